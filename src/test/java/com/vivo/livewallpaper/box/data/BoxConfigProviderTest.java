/*
 * Queries BoxConfigProvider through the application's ContentResolver, the way another app would,
 * after a config package whose assets are JSON files has been installed. The answer has the
 * columns wallpaper_type and raster_depth_type. The first path segment picks the type, and that
 * type's supportDepthType gives the depth. configure.json is read ahead of this model's configure
 * file, which serves only when configure.json is absent. Without the package the depth is 0.
 */
package com.vivo.livewallpaper.box.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.vivo.livewallpaper.box.testing.AssetPackages;

import app.config2.BoxConfigManager;
import app.wallpaper.DeviceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BoxConfigProvider as other apps query it, with the box config package installed the way the
 * system installs it: an apk whose assets hold the config.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxConfigProviderTest {
    private static final String AUTHORITY = "content://com.vivo.livewallpaper.box.boxconfig.provider";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void forgetConfigPackageOfEarlierTests() {
        // the manager is a process-wide singleton bound to the config package on first use
        BoxConfigManager.configManager = null;
    }

    /** Installs com.vivo.livewallpaper.boxconfig with the given assets (name, text pairs). */
    private void installConfigPackage(String... assets) throws Exception {
        // TemporaryFolder gives a new file for each call and removes it after the test.
        AssetPackages.install("com.vivo.livewallpaper.boxconfig", tmp.newFile(), assets);
    }

    private static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(AUTHORITY + path), null, null, null, null);
    }

    /**
     * Values are read by index, so the column order is checked as well as the values.
     */
    private static void assertSingleRow(Cursor cursor, String type, int depth) {
        assertArrayEquals(new String[]{"wallpaper_type", "raster_depth_type"}, cursor.getColumnNames());
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(type, cursor.getString(0));
        assertEquals(depth, cursor.getInt(1));
    }

    @Test
    public void otherAppReadsTheDepthOfTheTypeThatThePathsFirstSegmentNames() throws Exception {
        installConfigPackage("configure.json", "{\"Raster\":{\"supportDepthType\":3}}");
        // The provider is set up only after the package is in place.
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 3);
        // Only the first segment counts, so /Raster/anything still answers for Raster. /All
        // reports the same depth of 3 here.
        assertSingleRow(query("/Raster/anything"), "Raster", 3);
        assertSingleRow(query("/All"), "All", 3);
        // not supported yet, unknown, or no type at all: the columns without a row
        for (String path : new String[]{"/PririTra", "/Sticker", ""}) {
            // Each of these paths returns a cursor with both columns and no row, not a null
            // cursor.
            Cursor cursor = query(path);
            assertEquals(path, 2, cursor.getColumnCount());
            assertFalse(path, cursor.moveToFirst());
        }
    }

    @Test
    public void genericConfigWinsOverTheModelConfig() throws Exception {
        // Depth 1 from configure.json wins over 5 from this model's file.
        installConfigPackage("configure_" + DeviceUtils.getProductModel() + ".json", "{\"Raster\":{\"supportDepthType\":5}}",
                "configure.json", "{\"Raster\":{\"supportDepthType\":1}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 1);
    }

    @Test
    public void modelConfigServesWhenTheGenericOneIsAbsent() throws Exception {
        // The file for OTHER, with depth 4, is ignored, and only this device's model file, with
        // depth 5, is read.
        installConfigPackage("configure_" + DeviceUtils.getProductModel() + ".json", "{\"Raster\":{\"supportDepthType\":5}}",
                "configure_OTHER.json", "{\"Raster\":{\"supportDepthType\":4}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 5);
    }

    @Test
    public void withoutTheConfigPackageTheDefaultDepthIsAnswered() {
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        // Even with no package, one Raster row comes back, with depth 0.
        assertSingleRow(query("/Raster"), "Raster", 0);
    }
}
