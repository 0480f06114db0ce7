/*
 * Checks the image file, then the optional mask, then the service flag, and stops at the first
 * failure. Each outcome is logged under the MeshManager tag. The consumer is called once, on
 * whatever thread runs the task, so it must handle that thread itself.
 */
package check;

import app.mesh.MeshManager;

import com.bumptech.glide.d_2;

import java.io.File;
import java.util.function.Consumer;

/**
 * Runs on the mesh work thread and tells whether a mesh can be generated for an image: the image
 * must be a readable file, a given mask must exist too, and the algorithm service must be ready.
 * The answer goes to the result consumer; a failure while checking answers false.
 */
public final class MeshCheckTask implements Runnable {
    public final MeshManager outer;
    public final String imagePath;
    public final Consumer<Boolean> result;
    public final String maskPath;

    public MeshCheckTask(MeshManager outer, String imagePath, Consumer<Boolean> result, String maskPath) {
        this.outer = outer;
        this.imagePath = imagePath;
        this.result = result;
        this.maskPath = maskPath;
    }

    @Override
    public void run() {
        boolean generatable;
        try {
            File image = new File(imagePath);
            // A directory or an unreadable file counts as no image.
            if (!image.isFile() || !image.canRead()) {
                d_2.logSpatialInfo("MeshManager", "isMeshGeneratable: no image file " + imagePath);
                generatable = false;
            } else if (maskPath != null && !maskPath.isEmpty() && !new File(maskPath).isFile()) {
                d_2.logSpatialInfo("MeshManager", "isMeshGeneratable: no mask file " + maskPath);
                generatable = false;
            } else {
                // serviceReady is read at the moment of the check, so the service becoming ready
                // later does not change this answer.
                generatable = outer.serviceReady;
                d_2.logSpatialInfo("MeshManager", "isMeshGeneratable: serviceReady=" + generatable);
            }
        } catch (Exception e) {
            d_2.logSpatialWarn("MeshManager", "isMeshGeneratable failed: " + e.getMessage());
            generatable = false;
        }
        result.accept(generatable);
    }
}
