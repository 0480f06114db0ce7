/*
 * Carries what the asynchronous mesh result handler needs: the manager, the cache key passed in as
 * path, the caller's callback, the output shared memory, and both input images, whose effect
 * fields hold their input shared memory.
 */
package app.mesh;

import app.glrender.ImgRenderObj;

import android.os.SharedMemory;

public final class MeshInput {
    public final MeshManager outer;
    public final String path;
    public final MeshCallback callback;
    public final SharedMemory memory;
    public final ImgRenderObj image;
    public final ImgRenderObj maskImage;

    public MeshInput(MeshManager outer, String path, MeshCallback callback,
                      SharedMemory memory, ImgRenderObj image, ImgRenderObj maskImage) {
        this.outer = outer;
        this.path = path;
        this.callback = callback;
        this.memory = memory;
        this.image = image;
        this.maskImage = maskImage;
    }
}
