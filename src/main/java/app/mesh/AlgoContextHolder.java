/*
 * Declares typed metadata keys for spatial-scene parameters and feedback, and lazily creates one
 * algorithm context through algoFactory using double-checked locking. algoFactory must be assigned
 * before the first getAlgoContext call, because creation dereferences it. Later calls return the
 * same context.
 */
package app.mesh;

import algo.client.AlgoContext;
import algo.client.AlgoInterface;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

public final class AlgoContextHolder {
    /**
     * Volatile so that a thread seeing it non-null outside the lock also sees the fully built
     * context.
     */
    public volatile AlgoContext algoContext;
    public boolean contextCreated;
    public AlgoInterface algoFactory;

    // Parameter keys
    public static final CaptureResultComposition.Key PARAMETER_SPATIAL_SCENE = new CaptureResultComposition.Key<>("vivo.parameter.spatialScene", Integer.class);

    public static final CaptureResultComposition.Key MESH_VERSION = new CaptureResultComposition.Key<>("vivo.feedback.mesh_version", String.class);

    public static final CaptureResultComposition.Key SPATIAL_SCENE_RESULT = new CaptureResultComposition.Key<>("vivo.feedback.spatialSceneResult", Integer.class);

    /**
     * MeshGenerationCallback reads this back as a Long to size the mesh output, and reads
     * SPATIAL_SCENE_RESULT the same way as an Integer.
     */
    public static final CaptureResultComposition.Key MESH_SIZE = new CaptureResultComposition.Key<>("vivo.feedback.meshSize", Long.class);

    public static final CaptureResultComposition.Key HAVE_MASK = new CaptureResultComposition.Key<>("vivo.parameter.haveMask", Integer.class);

    public static final CaptureResultComposition.Key ENABLE_EXPAND = new CaptureResultComposition.Key<>("vivo.parameter.enableExpand", Integer.class);

    public static final CaptureResultComposition.Key EXPAND_SIZE = new CaptureResultComposition.Key<>("vivo.parameter.expandSize", Integer.class);

    public final AlgoContext getAlgoContext() {
        if (algoContext == null) {
            // The lock is the class object, so creation is serialized across every holder
            // instance. The second null check stops a thread that waited here from building a
            // second context.
            synchronized (AlgoContextHolder.class) {
                if (algoContext == null) {
                    d_2.logSpatialInfo("SpatialSceneProcess", "mAlgoInterface.createAlgoContext");
                    algoContext = algoFactory.createAlgoContext();
                    contextCreated = true;
                }
            }
        }
        return algoContext;
    }
}
