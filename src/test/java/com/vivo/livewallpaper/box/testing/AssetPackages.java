/*
 * Builds a zip-format apk on disk from path and text pairs and registers it with Robolectric's
 * package manager, so that a context for that package can open its assets; it then registers, for
 * a video asset, the extractor track and an AVC decoder that a player needs to play it. install
 * must run before videoTrack, because videoTrack opens the asset through a context of the
 * installed package. Both methods fill Robolectric's static shadow registries, which stay filled
 * for the rest of the test.
 */
package com.vivo.livewallpaper.box.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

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

    /**
     * Only static helpers; no instance is ever made.
     */
    private AssetPackages() {
    }

    /**
     * Writes apk with the given assets (path, text pairs; a path ending in '/' is a folder, its
     * text unused) and installs it as packageName.
     */
    public static void install(String packageName, File apk, String... assets) throws IOException {
        // Holds the folder entries already written, so a folder shared by several assets is
        // written once; for "a/x" and "a/y", "assets/" and "assets/a/" are each written one time.
        Set<String> folders = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Assets are read two at a time, so each file path must be followed by its text.
            for (int i = 0; i < assets.length; i += 2) {
                // each folder gets its own entry, as an apk's packager writes them
                String path = "assets/" + assets[i];
                // Visits every '/', including the one after "assets", so each prefix up to a slash
                // is a folder; "assets/content/video.mp4" gives "assets/" and "assets/content/".
                for (int slash = path.indexOf('/'); slash >= 0; slash = path.indexOf('/', slash + 1)) {
                    if (folders.add(path.substring(0, slash + 1))) {
                        zip.putNextEntry(new ZipEntry(path.substring(0, slash + 1)));
                        zip.closeEntry();
                    }
                }
                // A path ending in '/' was fully written as a folder by the loop above, so its
                // text is never read.
                if (!path.endsWith("/")) {
                    byte[] data = assets[i + 1].getBytes(StandardCharsets.UTF_8);
                    ZipEntry entry = new ZipEntry(path);
                    // media is stored uncompressed, as aapt packs it, so it opens as a file descriptor
                    if (path.endsWith(".mp4")) {
                        // A STORED entry must carry its size and CRC before putNextEntry, or
                        // ZipOutputStream throws a ZipException; every other entry keeps the
                        // default DEFLATED method, which works both out itself.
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
        // sourceDir and publicSourceDir both name the apk written above, the file the package's
        // assets are read from.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Registers the one track of an installed package's video asset as the phone's extractor
     * reads it (30 fps, durationUs long), and the phone's AVC decoder for it.
     */
    public static void videoTrack(Context box, String asset, long durationUs) throws IOException {
        // Every track gets the same format: AVC at 1080 x 2400 and 30 fps, with the caller's
        // duration in microseconds, so 2_000_000 is a two-second clip.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 2400);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        // The extractor knows an asset by its place in the package, whether the player hands it
        // the asset's descriptor or the file descriptor with the place; the descriptor stays open,
        // as closing one needs java.io opened to Robolectric.
        AssetFileDescriptor fd = box.getAssets().openFd(asset);
        // The track is registered under two keys: one for the AssetFileDescriptor itself, and one
        // for its raw descriptor with start offset and length. These are the two ways a player may
        // open the asset.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(fd), format, new byte[64]);
        // The transform keys a raw descriptor by its offset alone. It is set before the second
        // addTrack, so that registration and any later lookup with the same offset both resolve to
        // "asset@<offset>".
        DataSource.setFileDescriptorTransform((descriptor, offset) -> "asset@" + offset);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
                format, new byte[64]);
        deviceDecoder();
    }

    /** The phone's AVC decoder, found in the codec list and decoding each sample into a frame. */
    private static void deviceDecoder() {
        // The codec list entry describes a hardware AVC decoder with surface output, so a lookup
        // by MIME type finds it; addDecoder below supplies how it decodes.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vivo.avc.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(false)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        // Each input sample is copied unchanged into the output buffer. Both buffers are 64 bytes,
        // the size of the samples given to the extractor.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
    }
}
