/*
 * Maps a source image to a cache key and finds, refreshes and trims the mesh files in one folder.
 * getCacheKey gives the prefix that callers put before the dash of a file name, and getCacheFile
 * looks files up by that prefix. touch resets a file's modification time. onMeshSaved trims the
 * folder and is meant to run once each new file is on disk.
 */
package app.cache;

import app.mesh.FileModifiedTimeFunction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The folder of generated 3D meshes. A mesh is stored as key-version.bin, where the key names the
 * source image (its path, size and modification time) and the version is the mesh algorithm's.
 * Use marks a file as recent; the least recently used files beyond MAX_FILES are deleted after a new
 * one is saved.
 */
public final class MeshFileCache {
    private static final int MAX_FILES = 10;

    public final File dir;

    public MeshFileCache(String cachePath) {
        this.dir = new File(cachePath);
    }

    /** MD5 of the source's path, length and modification time, in hex. */
    public static String getCacheKey(File source) {
        // Editing or replacing the source changes its length or modification time, so the key
        // changes and the old mesh is no longer found under it.
        String raw = source.getAbsolutePath() + '_' + source.length() + '_' + source.lastModified();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, high nibble first, so the
                // 16-byte MD5 gives a 32-character key; the & 0xF drops the sign extension of
                // negative bytes.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used when MD5 is unavailable: at most 8 hex digits, so distinct sources are likelier
            // to share a key.
            return Integer.toHexString(raw.hashCode());
        }
    }

    /** The most recently used file stored under key, or null when there is none. */
    public File getCacheFile(String key) {
        // The dash keeps key "ab" from matching files of key "abc"; listFiles returns null when
        // dir is missing or cannot be read.
        File[] files = dir.listFiles((folder, name) -> name.startsWith(key + "-"));
        if (files == null || files.length == 0) {
            return null;
        }
        // Ascending by the value FileModifiedTimeFunction gives, so the last element has the
        // largest.
        Arrays.sort(files, Comparator.comparingLong(new FileModifiedTimeFunction()));
        return files[files.length - 1];
    }

    /**
     * Called after a new mesh was written: deletes the least recently used meshes beyond
     * MAX_FILES.
     */
    public void onMeshSaved() {
        File[] files = dir.listFiles((folder, name) -> name.endsWith(".bin"));
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(new FileModifiedTimeFunction()));
        // Oldest first after the sort: with 13 files the first 3 are deleted and the 10 newest
        // stay.
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }

    /** Marks file as just used. */
    public static void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
    }
}
