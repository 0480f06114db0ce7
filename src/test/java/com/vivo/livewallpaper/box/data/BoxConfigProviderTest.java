package com.vivo.livewallpaper.box.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < assets.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + assets[i]));
                zip.write(assets[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.livewallpaper.boxconfig";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(AUTHORITY + path), null, null, null, null);
    }

    private static void assertSingleRow(Cursor cursor, String type, int depth) {
        assertArrayEquals(new String[]{"wallpaper_type", "raster_depth_type"}, cursor.getColumnNames());
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(type, cursor.getString(0));
        assertEquals(depth, cursor.getInt(1));
    }

    @Test
    public void otherAppReadsRasterDepthFromTheConfigPackage() throws Exception {
        installConfigPackage("configure.json", "{\"Raster\":{\"supportDepthType\":2}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 2);
    }

    @Test
    public void firstPathSegmentChoosesTheType() throws Exception {
        installConfigPackage("configure.json", "{\"Raster\":{\"supportDepthType\":3}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster/anything"), "Raster", 3);
        assertSingleRow(query("/All"), "All", 3);
        // not supported yet, unknown, or no type at all: the columns without a row
        for (String path : new String[]{"/PririTra", "/Sticker", ""}) {
            Cursor cursor = query(path);
            assertEquals(path, 2, cursor.getColumnCount());
            assertFalse(path, cursor.moveToFirst());
        }
    }

    @Test
    public void genericConfigWinsOverTheModelConfig() throws Exception {
        installConfigPackage("configure_" + DeviceUtils.getProductModel() + ".json", "{\"Raster\":{\"supportDepthType\":5}}",
                "configure.json", "{\"Raster\":{\"supportDepthType\":1}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 1);
    }

    @Test
    public void modelConfigServesWhenTheGenericOneIsAbsent() throws Exception {
        installConfigPackage("configure_" + DeviceUtils.getProductModel() + ".json", "{\"Raster\":{\"supportDepthType\":5}}",
                "configure_OTHER.json", "{\"Raster\":{\"supportDepthType\":4}}");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 5);
    }

    @Test
    public void withoutTheConfigPackageTheDefaultDepthIsAnswered() {
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 0);
    }

    @Test
    public void emptyConfigAnswersTheDefaultDepth() throws Exception {
        installConfigPackage("configure.json", "");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/All"), "All", 0);
    }

    @Test
    public void unreadableConfigAnswersTheDefaultDepth() throws Exception {
        installConfigPackage("configure.json", "{\"Raster\": not json");
        Robolectric.setupContentProvider(BoxConfigProvider.class);

        assertSingleRow(query("/Raster"), "Raster", 0);
    }
}
