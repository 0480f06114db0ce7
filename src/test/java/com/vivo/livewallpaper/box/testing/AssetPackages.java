package com.vivo.livewallpaper.box.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Installs another package of the device (the box config or the preinstalled resource package) as
 * the system does: an apk whose assets the box opens through createPackageContext.
 */
public final class AssetPackages {
    /** A frame as the box ships it: an 8x8 .astc image in 4x4 blocks, the header then four empty blocks. */
    public static final String ASTC_8X8 = "\0\0\0\0\4\4\1\10\0\0\10\0\0\1\0\0" + new String(new char[64]);

    private AssetPackages() {
    }

    /**
     * Writes apk with the given assets (path, text pairs; a path ending in '/' is a folder, its
     * text unused) and installs it as packageName.
     */
    public static void install(String packageName, File apk, String... assets) throws IOException {
        Set<String> folders = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < assets.length; i += 2) {
                // each folder gets its own entry, as an apk's packager writes them
                String path = "assets/" + assets[i];
                for (int slash = path.indexOf('/'); slash >= 0; slash = path.indexOf('/', slash + 1)) {
                    if (folders.add(path.substring(0, slash + 1))) {
                        zip.putNextEntry(new ZipEntry(path.substring(0, slash + 1)));
                        zip.closeEntry();
                    }
                }
                if (!path.endsWith("/")) {
                    byte[] data = assets[i + 1].getBytes(StandardCharsets.UTF_8);
                    ZipEntry entry = new ZipEntry(path);
                    // media is stored uncompressed, as aapt packs it, so it opens as a file descriptor
                    if (path.endsWith(".mp4")) {
                        CRC32 crc = new CRC32();
                        crc.update(data);
                        entry.setMethod(ZipEntry.STORED);
                        entry.setSize(data.length);
                        entry.setCrc(crc.getValue());
                    }
                    zip.putNextEntry(entry);
                    zip.write(data);
                    zip.closeEntry();
                }
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
