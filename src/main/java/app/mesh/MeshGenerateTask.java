/*
 * run makes the cheap checks first: a missing source file, or a manager whose service is not
 * ready, fails at once. Otherwise a cache key derived from the source file selects a cached mesh.
 * That mesh is reused only when its name carries the manager's mesh version, or the manager has
 * none, and the file is both readable and writable. A reused file is touched and its path
 * reported; a stale or unusable one is deleted and regenerated under the same key. Every
 * exception, including those thrown by generateMesh, ends in onMeshFailed.
 */
package app.mesh;

import app.cache.MeshFileCache;

import com.bumptech.glide.d_2;

import java.io.File;

/**
 * 生成 Mesh 的后台任务：校验参数、查缓存、缓存命中或重新生成 Mesh。
 */
public final class MeshGenerateTask implements Runnable {
    public final MeshManager outer;
    public final String filePath;
    public final MeshCallback callback;
    public final String maskPath;
    public final boolean maskExpand;
    public final float expandRatio;

    public MeshGenerateTask(MeshManager outer, String filePath, MeshCallback callback,
                     String maskPath, boolean maskExpand, float expandRatio) {
        this.outer = outer;
        this.filePath = filePath;
        this.callback = callback;
        this.maskPath = maskPath;
        this.maskExpand = maskExpand;
        this.expandRatio = expandRatio;
    }

    @Override
    public void run() {
        try {
            if (!new File(filePath).exists()) {
                callback.onMeshFailed("no file");
                return;
            }
            if (!outer.serviceReady) {
                callback.onMeshFailed("vas not enable");
                return;
            }
            String key = MeshFileCache.getCacheKey(new File(filePath));
            File meshFile = outer.cacheHelper.getCacheFile(key);
            if (meshFile == null || !meshFile.exists()) {
                d_2.logSpatialInfo(MeshManager.TAG, "no cache meshFile:");
                outer.generateMesh(filePath, maskPath, maskExpand, expandRatio, callback, key);
                return;
            }
            d_2.logSpatialInfo(MeshManager.TAG, "cache meshFile:" + meshFile + ",meshViesionCode:" + outer.meshVersion);
            // 文件名形如 xxx-<版本>.<后缀>，取 '-' 与 '.' 之间的部分作为版本
            String name = meshFile.getName();
            // Example: scene-3.bin gives dash 5 and dot 7, so the version is 3. A name without a
            // dash, or with its last dot before its last dash, yields null, and that file is kept
            // only when meshVersion is null too.
            int dashIndex = name.lastIndexOf('-');
            int dotIndex = name.lastIndexOf('.');
            String versionInName;
            if (dashIndex >= 0 && dotIndex >= 0 && dotIndex > dashIndex) {
                versionInName = name.substring(dashIndex + 1, dotIndex);
            } else {
                d_2.logSpatialError("MeshFileCacheHelp", "extractVersionFromName: invalid filename: ".concat(name));
                versionInName = null;
            }
            boolean readable = meshFile.canRead();
            boolean writable = meshFile.canWrite();
            d_2.logSpatialDebug(MeshManager.TAG, "canRead: " + readable + ", canWrite: " + writable);
            if ((outer.meshVersion == null || outer.meshVersion.equals(versionInName)) && readable && writable) {
                MeshFileCache.touch(meshFile);
                callback.onMeshGenerated(meshFile.getPath());
            } else {
                //版本不一致或无法读写时需要重新生成
                meshFile.delete();
                outer.generateMesh(filePath, maskPath, maskExpand, expandRatio, callback, key);
            }
        } catch (Exception e) {
            callback.onMeshFailed("Exception: " + e.getMessage());
        }
    }
}
