/*
 * Runs LorraDexCustomDataApplyHelperNew.reset over a temporary template folder and checks the
 * LorraDexConfig it fills. setUp starts a fresh process and writes a dump_imgs.json that turns the
 * prefix on with source prefix fx, plus an empty effect file under content/fx. Each reset builds a
 * new SourceConfig and helper, so it reads whatever is on disk at that moment; tests rewrite files
 * between calls.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.config2.SourceConfig;
import app.state.WallpaperState;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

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
 * The effect wallpapers' (TorlaVik, FlashCard) applied template: which service and setting read
 * the effect file, and where the images are looked for under the dump's source prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class LorraDexCustomDataApplyHelperNewTest {
    private static final String TORLAVIK = "com.vivo.livewallpaper.box.wallpaper.TorlaVik";
    private static final String FLASHCARD = "com.vivo.livewallpaper.box.wallpaper.FlashCard";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String name;

    @Before
    public void setUp() throws IOException {
        WallpaperHost.freshProcess();
        // The trailing slash matters because expected paths below are formed as name plus a path
        // relative to the folder.
        name = tmp.getRoot().getPath() + "/";
        write("content/res/dump_imgs.json", "{\"useprefix\":true,\"sourceprefix\":\"fx\"}");
        write("content/fx/effect.json", "{}");
    }

    private void write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private LorraDexConfig reset(String service) {
        SourceConfig source = new SourceConfig();
        source.name = name;
        source.sourceId = new SourceIdBean();
        LorraDexConfig config = new LorraDexConfig();
        // Apply type 0, with a new WallpaperState on every call.
        new LorraDexCustomDataApplyHelperNew(new WallpaperState(), 0).reset(source, service, config);
        return config;
    }

    @Test
    public void onlyTheEffectSettingOfItsOwnServiceReadsTheEffectFile() throws IOException {
        // effectType 1 yields an effect for TorlaVik but not for FlashCard; below, effectType 2
        // reverses this.
        write("content/lv_custom_data.json", "{\"effectType\":1,\"effectArea\":4}");
        assertNotNull(reset(TORLAVIK).effect);
        assertNull(reset(FLASHCARD).effect);
        write("content/lv_custom_data.json", "{\"effectType\":2,\"effectArea\":5}");
        assertNull(reset(TORLAVIK).effect);
        assertNotNull(reset(FLASHCARD).effect);
        // The desk data stands in when the lock screen has none.
        new File(tmp.getRoot(), "content/lv_custom_data.json").delete();
        write("content/lv_custom_data_desk.json", "{\"effectType\":1}");
        assertNotNull(reset(TORLAVIK).effect);
    }

    @Test
    public void imagesSitUnderThePrefixAndTheMaskFallsBackToRes() throws IOException {
        write("content/res/wallpaper_mask.jpg", "");
        LorraDexConfig config = reset(TORLAVIK);
        assertEquals("fx", config.sourcePrefixPath);
        // user_lock.jpg is never written, so this path is built under the prefix folder without
        // checking that the file exists.
        assertEquals(name + "content/fx/user_lock.jpg", config.userLockImagePath.path);
        // The mask exists only in res, so it is taken from res; once fx has its own mask, the next
        // reset prefers the fx one.
        assertEquals(name + "content/res/wallpaper_mask.jpg", config.wallpaperMaskPath.path);
        write("content/fx/wallpaper_mask.jpg", "");
        assertEquals(name + "content/fx/wallpaper_mask.jpg", reset(TORLAVIK).wallpaperMaskPath.path);
    }
}
