/*
 * Runs StickerCustomDataApplyHelper.reset over a temporary template folder and checks the
 * NodeConfig it fills. The helper reads custom data and sticker data, falling back to the desk
 * variants. It places images under the dump's source prefix only when useprefix is set, and
 * otherwise under res. Values missing from a file leave the config's existing fields unchanged.
 * The helper's lookup methods re-read the disk on each call, so files written after reset still
 * change their answers.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import app.config2.SourceConfig;
import app.state.WallpaperState;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import render.NodeConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the sticker wallpaper's applied files (custom data, dump_imgs.json, sticker data) turn into
 * the render config: the file fallbacks, the dump's source prefix and the res-folder lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerCustomDataApplyHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String name;
    private SourceConfig source;

    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
        // The applied template's folder; the helpers join it without a separator.
        name = tmp.getRoot().getPath() + "/";
        source = new SourceConfig();
        source.name = name;
        source.sourceId = new SourceIdBean();
    }

    private void write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Fills and returns the caller's config, so a test can preset fields and check which ones
     * survive.
     */
    private NodeConfig reset(int applyType, NodeConfig config) {
        new StickerCustomDataApplyHelper(new WallpaperState(), applyType).reset(source, "Sticker", config);
        return config;
    }

    @Test
    public void deskFilesStandInAndTheDumpPrefixPlacesTheImages() throws IOException {
        write("content/lv_custom_data_desk.json", "{\"colorType\":3}");
        write("content/res/dump_imgs.json", "{\"useprefix\":true,\"sourceprefix\":\"crop\",\"width\":1080,\"height\":2400}");
        // Only the desk variant of the sticker data exists, and it sits under the crop prefix.
        write("content/crop/lv_sticker_data_desk.json", "{\"bgColor\":-65536,\"stickers\":[{}],\"subject\":{\"exists\":true}}");

        // There is no lv_custom_data.json, so colorType 3 comes from the desk file.
        NodeConfig config = reset(0, new NodeConfig());
        assertEquals(3, config.colorType);
        assertEquals("crop", config.sourcePrefixPath);
        assertEquals(1080, config.primaryWidth);
        assertEquals(2400, config.primaryHeight);
        assertEquals(name + "content/crop/user_lock.jpg", config.userLockImage.path);
        // The sticker resource path ends with a slash after the prefix folder.
        assertEquals(name + "content/crop/", config.stickerData.resPath);
        assertEquals(1, config.stickerData.stickers.size());
        // -65536 is the ARGB int of opaque red, which is what Color.RED holds.
        assertEquals(Color.RED, config.bgColor);
        // The mask is set because the subject exists, and it is placed under the prefix folder.
        assertEquals(name + "content/crop/wallpaper_mask.jpg", config.wallpaperMaskImage.path);
    }

    @Test
    public void missingOrPartialFilesKeepTheDefaults() throws IOException {
        // A dump without a size or prefix leaves the size as it was and the images in res.
        write("content/res/dump_imgs.json", "{\"sourceprefix\":\"crop\",\"width\":1080}");
        NodeConfig config = new NodeConfig();
        config.colorType = 7;
        config.primaryWidth = 720;
        reset(0, config);
        assertEquals(7, config.colorType);
        assertEquals(720, config.primaryWidth);
        assertEquals("res", config.sourcePrefixPath);
        assertEquals(name + "content/res/user_background.jpg", config.userBackgroundImage.path);
        // With no sticker data file, stickerData stays null, bgColor stays transparent and no mask
        // is set.
        assertNull(config.stickerData);
        assertEquals(Color.TRANSPARENT, config.bgColor);
        assertNull(config.wallpaperMaskImage);

        // Sticker data whose subject is absent sets no mask.
        write("content/res/lv_sticker_data.json", "{\"bgColor\":-1,\"subject\":{\"exists\":false}}");
        assertNull(reset(0, new NodeConfig()).wallpaperMaskImage);
    }

    @Test
    public void lookupsPreferTheirOwnFileThenFallBackToTheSharedOne() throws IOException {
        // Apply type 1 takes the desk-side files; apply type 5, below, takes the lock-side ones.
        StickerCustomDataApplyHelper desk = new StickerCustomDataApplyHelper(new WallpaperState(), 1);
        desk.reset(source, "Sticker", new NodeConfig());
        // No dump at all gives null; the desk type takes the shared dump when it has none of its own.
        assertNull(desk.getDumpImagePath());
        write("content/res/dump_imgs.json", "{}");
        assertEquals(name + "content/res/dump_imgs.json", desk.getDumpImagePath());
        write("content/res/dump_imgs_desk.json", "{}");
        assertEquals(name + "content/res/dump_imgs_desk.json", desk.getDumpImagePath());
        StickerCustomDataApplyHelper lock = new StickerCustomDataApplyHelper(new WallpaperState(), 5);
        lock.reset(source, "Sticker", new NodeConfig());
        // The lock type ignores dump_imgs_desk.json even though it exists.
        assertEquals(name + "content/res/dump_imgs.json", lock.getDumpImagePath());

        // A file is looked up in its source folder, then in res, else the path is empty.
        write("content/res/a.png", "");
        write("content/crop/b.png", "");
        // a.png exists only in res, so the crop folder is tried first and then res. A null folder
        // goes straight to res.
        assertEquals(name + "content/res/a.png", desk.getFileFullPath("a.png", "crop"));
        assertEquals(name + "content/crop/b.png", desk.getFileFullPath("b.png", "crop"));
        assertEquals(name + "content/res/a.png", desk.getFileFullPath("a.png", null));
        // A file found in neither folder gives an empty string, not null.
        assertEquals("", desk.getFileFullPath("c.png", "crop"));
    }
}
