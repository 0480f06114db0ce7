/*
 * Handles the algorithm service's completion callback for one mesh-generation request. It reads
 * the scene result and mesh size from the first parameter set's metadata. It then copies the mesh
 * bytes from the output shared memory into a cache file and reports the outcome through the
 * request's MeshCallback. The MeshInput given at construction carries the manager, source path,
 * callback, and the shared memories and images made for the request, and these are closed here
 * once the result has been handled.
 */
package app.mesh;

import android.os.SharedMemory;

import app.glrender.ImgRenderObj;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.callback.ProcessRequestCallback;
import com.vivo.vivo3rdalgoservice.datastruct.VImageData;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class MeshGenerationCallback extends ProcessRequestCallback {

    public final MeshInput session;

    public MeshGenerationCallback(MeshInput session) {
        this.session = session;
    }

    @Override
    public final void onProcessCompleted(int requestId, VResult result) {
        d_2.logSpatialDebug("SpatialSceneProcess",
                "algoProcessSpatialScene onAlgoProcessCompleted E, ret = " + requestId + " VResult:" + result);
        VImageData imageData = (VImageData) result.getData();
        // The unboxing casts assume both feedback entries are present. Only the first parameter
        // set and the first output image are consulted.
        int sceneResult = (Integer) imageData.getParameters()[0].getMetadata(AlgoContextHolder.SPATIAL_SCENE_RESULT);
        long meshSize = (Long) imageData.getParameters()[0].getMetadata(AlgoContextHolder.MESH_SIZE);
        SharedMemory meshMemory =  imageData.getOutImages()[0].mImageDataShmem;

        // Extract the captured state
        MeshInput captured = session;
        
        MeshManager manager = captured.outer;
        String originalPath = captured.path;
        MeshCallback callback = captured.callback;
        SharedMemory inputMemory = captured.memory;
        ImgRenderObj currentImage = captured.image;
        ImgRenderObj currentMask = captured.maskImage;
        
        d_2.logSpatialInfo("MeshManager", "generateNewMesh result:" + sceneResult + "|meshSize:" + meshSize);
        
        // Success needs both a zero scene result and a positive size. For example, a result of 0
        // with meshSize 0 still reports "generate failed".
        if (sceneResult == 0 && meshSize > 0) {
            // Handle success
            try {
                // Save mesh to file - Use the captured manager
                String version = manager.meshVersion;
                // The file name is the source path, a dash, the manager's mesh version, then
                // ".bin". A path "a" with version "2" gives "a-2.bin" inside manager.cacheDir.
                String fileName = originalPath + "-" + version + ".bin";
                File outputFile = new File(manager.cacheDir, fileName);
                
                ByteBuffer buffer = meshMemory.mapReadOnly();
                // Limiting the buffer to meshSize makes the channel write only the valid mesh
                // bytes, not the rest of the mapped region.
                buffer.limit((int) meshSize);
                
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     FileChannel channel = fos.getChannel()) {
                    channel.write(buffer);
                }
                // Unmapped only after the try-with-resources has closed the stream and channel.
                SharedMemory.unmap(buffer);
                
                // Verify file size
                long actualSize = outputFile.length();
                // A short write is reported as a failure, and the file is only scheduled for
                // deletion at JVM exit, not removed now.
                if (actualSize != meshSize) {
                    d_2.logSpatialError("MeshManager", "mesh file size mismatch! meshSize=" + meshSize + " fileSize=" + actualSize);
                    outputFile.deleteOnExit();
                    callback.onMeshFailed("generate failed: size mismatch");
                } else {
                    // Use the captured callback
                    callback.onMeshGenerated(outputFile.getPath());
                    // The callback receives the file path before the cache helper is told a mesh
                    // was saved.
                    manager.cacheHelper.onMeshSaved();
                }
            } catch (Exception e) {
                // Exceptions from mapping, writing or the success callbacks all end here, with the
                // exception message passed to onMeshFailed.
                callback.onMeshFailed("save mesh error:" + e.getMessage());
                d_2.logSpatialError("MeshManager", "save mesh error:" + e.getMessage());
            }
        } else {
            // Handle failure
            callback.onMeshFailed("generate failed");
        }
        
        // Release all memories - Use the captured memories
        inputMemory.close();
        // These closes run after both branches, so the input memory, the mesh output memory, and
        // the image and mask effect memories are released whether the request succeeded or failed.
        meshMemory.close();
        ((SharedMemory) currentImage.effect).close();
        ((SharedMemory) currentMask.effect).close();
        d_2.logSpatialDebug("SpatialSceneProcess", "algoProcessSpatialScene onAlgoProcessCompleted X");
    }
}
