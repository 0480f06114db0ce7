/*
 * Handles connection events for MeshManager's binding. The first connection marks the service
 * ready, queries the spatial-scene algorithm for its mesh version through the kind 0 controller's
 * AlgoContextHolder, and stores the answer in meshVersion. The version falls back to 0 when the
 * holder is missing or the query throws. A waiting pendingCallback then receives true once and is
 * dropped. A disconnect clears serviceReady, so the next connection queries the version again.
 */
package app.mesh;

import algo.client.AlgoContext;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.enumeration.MetadataTag;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * AlgoService 初始化的 MeshManager 自用 ServiceCallback。
 */
public final class MeshServiceCallback extends ServiceCallback {
    public final MeshManager outer;
    public MeshServiceCallback(MeshManager outer) {
        this.outer = outer;
    }
    @Override
    public void onServiceConnected() {
        d_2.logSpatialInfo(MeshManager.TAG, "onServiceConnected");
        // Connection events that arrive while the service is already ready do nothing, so the
        // version is queried once per connection.
        if (outer.serviceReady) return;
        // Set before the query, so MeshGenerateTask can pass its readiness check while meshVersion
        // still holds its earlier value.
        outer.serviceReady = true;
        String version = "0";
        AlgoContextHolder spatialSceneProcess = (AlgoContextHolder) AlgoServiceController.getInstance().delegate;
        if (spatialSceneProcess != null) {
                CaptureResultComposition request = new CaptureResultComposition();
                List<String> algorithmTypes = new ArrayList<>();
                algorithmTypes.add("spatialScene");
                request.putMetadata(MetadataTag.CommonTag.ALGORITHM_TYPE, algorithmTypes.toArray(new String[0]));
                request.putMetadata(AlgoContextHolder.PARAMETER_SPATIAL_SCENE, 1);
                CaptureResultComposition algoResult = null;
                try {
                    AlgoContext algoContext = spatialSceneProcess.getAlgoContext();
                    algoResult = algoContext.query(request);
                } catch (Exception e) {
                    d_2.logSpatialError("SpatialSceneProcess", "algoProcess failed, InvalidInputException " + e.getMessage());
                }

                if (algoResult != null) {
                    try {
                        // If the metadata value is null, version becomes null, and
                        // MeshGenerateTask then accepts a cached mesh of any version. If
                        // getMetadata throws, version stays 0.
                        version = (String) algoResult.getMetadata(AlgoContextHolder.MESH_VERSION);
                    } catch (Exception e) {
                        d_2.logSpatialError("SpatialSceneProcess", "getVersionCode failed, getMetadata Exception " + e.getMessage());
                    }
                }
                d_2.logSpatialDebug("SpatialSceneProcess", "meshVersion " + version);
        }
        outer.meshVersion = version;
        d_2.logSpatialInfo(MeshManager.TAG, "onServiceConnected meshVersionCode," + outer.meshVersion);
        Consumer<Boolean> cb = outer.pendingCallback;
        if (cb != null) {
            // Always reports true; the consumer is called before the field is cleared.
            cb.accept(true);
            outer.pendingCallback = null;
        }
    }
    @Override
    public void onServiceDisconnected() {
        outer.serviceReady = false;
        d_2.logSpatialInfo(MeshManager.TAG, "onServiceDisconnected");
    }
}
