/*
 * Checks how BoxResourceManager reads a resource package installed through AssetPackages, and how
 * ThemeDataManager turns that package's configure default into a SourceConfig. Each test installs
 * its own fake package, then reads it through freshly built singletons. The boot id tests override
 * system properties to steer which of the color map, the model map or the plain default answers.
 * setUp clears both singletons, so a test never reads a configure that an earlier test's package
 * loaded.
 */
package app.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.livewallpaper.box.testing.AssetPackages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

import app.config2.SourceConfig;
import app.config2.ThemeDataManager;

/**
 * Lookups in the preinstalled resource package com.vivo.livewallpaper.evtato: the default wallpaper
 * a type boots with (by theme color, then model, then the plain default), the template a default
 * apply points at, and whether a bundled resource carries an AOD part.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxResourceRulesTest {
    /**
     * NorteVio has all three lookups: color blue gives 11, model V2 gives 12, and the plain
     * default is 13. Waves has only a string default, which the lookup treats as no default (-1
     * below). Raster is absent altogether.
     */
    private static final String CONFIGURE = "{\"box\":{"
            + "\"NorteVio\":{\"defaultBootIdColor\":{\"blue\":11},\"defaultBootIdModel\":{\"V2\":12},\"defaultBootId\":13},"
            + "\"Waves\":{\"defaultBootId\":\"x\"}}}";

    @Before
    public void setUp() {
        // Both managers cache their instance in these fields, so clearing them makes the next
        // getInstance read the package this test installs.
        BoxResourceManager.instance = null;
        ThemeDataManager.instance = null;
    }

    /**
     * The varargs alternate asset name and content. The apk is written to the cache dir and
     * installed under the package name that BoxResourceManager reads.
     */
    private static void installBox(String apk, String... assets) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AssetPackages.install("com.vivo.livewallpaper.evtato", new File(app.getCacheDir(), apk), assets);
    }

    @Test
    public void defaultBootIdByThemeColorThenModelThenDefault() throws Exception {
        installBox("evtato.apk", "configure.json", CONFIGURE);
        BoxResourceManager box = BoxResourceManager.getInstance();
        // With the color blue the color map answers first, so 11 wins even though model V2 would
        // also match.
        ShadowSystemProperties.override("persist.sys.theme.color", "blue");
        ShadowSystemProperties.override("ro.vivo.oem.model", "V2");
        assertEquals(11, box.getConfigure().getDefaultBootId("NorteVio"));
        // Red is not in the color map, so the lookup falls through to the model map and gives 12.
        ShadowSystemProperties.override("persist.sys.theme.color", "red");
        assertEquals(12, box.getConfigure().getDefaultBootId("NorteVio"));
        // The string "null" in the OEM model property is passed over for the product model, which
        // still matches V2.
        ShadowSystemProperties.override("ro.vivo.oem.model", "null");
        ShadowSystemProperties.override("ro.vivo.product.model", "V2");
        assertEquals(12, box.getConfigure().getDefaultBootId("NorteVio"));
        ShadowSystemProperties.override("ro.vivo.product.model", "V9");
        // Neither map matches V9 any more, so the plain defaultBootId 13 is used.
        assertEquals(13, box.getConfigure().getDefaultBootId("NorteVio"));
        assertEquals(-1, box.getConfigure().getDefaultBootId("Waves"));
        assertEquals(-1, box.getConfigure().getDefaultBootId("Raster"));

        // With no apply record, a NorteVio engine takes the default and its bundled template.
        SourceConfig info = ThemeDataManager.getInstance().getCurrentWallpaperInfo(0, "NorteVio", false);
        // The default id 13 becomes the inner id, and the template path joins the box folder, the
        // type and that id.
        assertEquals(13, info.sourceId.innerId);
        assertEquals(3, info.level);
        assertEquals("box/NorteVio_13/", info.name);
        assertEquals(1, info.density);
        // A broken default is no default.
        assertNull(ThemeDataManager.getInstance().getCurrentWallpaperInfo(0, "Waves", false));
    }

    @Test
    public void missingConfigureGivesNoDefaultAndAodNeedsItsFolder() throws Exception {
        // Only OneShot_2 has an aod folder under livewallpaper/video_livewallpaper. OneShot_3 has
        // a video but no aod part, and containsResource tells the two apart by that folder.
        // readText paths are relative to video_livewallpaper.
        installBox("evtato.apk", "box/OneShot_2/livewallpaper/video_livewallpaper/aod/aod_configure.json", "{}",
                "box/OneShot_3/livewallpaper/video_livewallpaper/a.mp4", "");
        BoxResourceManager box = BoxResourceManager.getInstance();
        // This package has no configure.json, so getConfigure gives null rather than an empty
        // configure.
        assertNull(box.getConfigure());
        assertTrue(box.containsResource(2, "OneShot"));
        assertFalse(box.containsResource(3, "OneShot"));
        assertEquals("{}", box.readText(2, "OneShot", "aod/aod_configure.json"));
        // Id 4 has no folder at all, and readText returns null instead of throwing.
        assertNull(box.readText(4, "OneShot", "aod/aod_configure.json"));
        // No default either, so an engine with no apply record has nothing to show.
        assertNull(ThemeDataManager.getInstance().getCurrentWallpaperInfo(0, "OneShot", false));
    }

    /**
     * This test installs no package, so the read goes to device storage only because of the id
     * range.
     */
    @Test
    public void missingDownloadedFileReadsAsNoText() {
        // Ids from 200000000 on are downloaded, read from the device, where this file is not.
        assertNull(BoxResourceManager.getInstance().readText(200000004, "OneShot", "aod/aod_configure.json"));
    }
}
