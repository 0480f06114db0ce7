/*
 * One class serves several unrelated roles chosen by kind at construction. Kind 0 is the
 * process-wide algorithm-service binder returned by getInstance. Kind 4 tracks requests in a
 * weak-keyed set plus a strong HashSet. Kinds 1, 2, 3, 5, 6 and 7 keep an owner in delegate and a
 * task in holder. For kind 0, init stores the context and builds the AlgoContextHolder that
 * MeshManager and MeshServiceCallback cast delegate to, so delegate is null until init reports
 * support. uninit destroys the algorithm context, then unregisters and unbinds the client, then
 * drops the context.
 */
package app.mesh;

import algo.client.AlgoClient;
import algo.client.AlgoContext;
import algo.client.AlgoInterface;
import app.error.FailureException;

import android.content.Context;
import android.os.RemoteException;

import app.animation2.AnimationController;
import app.animation2.ChoreographerFrameTask;
import app.animation3.RasterAnimationHost;
import app.handler.NorteVioRender;
import app.render4.DeskRender;
import com.bumptech.glide.request.Request;
import app.scene.GraphicsRender;
import app.task.DispatchRunnable;
import app.wallpaper.preview.CustomOneshotRender;
import app.wallpaper.preview.TaskDispatcher;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.datastruct.DestroyParam;
import com.vivo.vivo3rdalgoservice.debug.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 字段含义随 kind 不同而不同：kind 为 0 时 context 为 Context、delegate 为 AlgoContextHolder；
 * kind 为 4 时二者为请求集合。
 */
public final class AlgoServiceController {

    private static final String TAG = "VivoAlgoExternalInterface";

    /**
     * Holds the kind 0 controller; volatile so the double-checked read in getInstance sees a fully
     * built object.
     */
    public static volatile AlgoServiceController instance;

    public final int kind;

    public Object context;

    /**
     * For kinds 1, 2, 3, 5, 6 and 7 this is the owner passed to the constructor.
     */
    public Object delegate;

    /**
     * For kind 0 this is the outcome of the support check in init, and getInstance starts it
     * false; for kind 4, toString reports it as isPaused.
     */
    public boolean supported;

    /**
     * For the frame and delayed-pause kinds (1, 2, 3, 5, 6, 7): the task bound to this controller,
     * and whether its owner is running. A pending pause task does nothing once bound is set again.
     */
    public Object holder;

    public boolean bound;

    /**
     * Kind 2 gets a frame task instead of a dispatch task, and unlike the other owner constructors
     * it does not assign bound, which keeps its default false.
     */
    public AlgoServiceController(AnimationController delegate) {
        kind = 2;
        this.delegate = delegate;
        holder = new ChoreographerFrameTask(1, this);
    }

    /**
     * Lazily creates the kind 0 controller with double-checked locking on the class, so concurrent
     * first calls share one instance.
     */
    public static AlgoServiceController getInstance() {
        if (instance == null) {
            synchronized (AlgoServiceController.class) {
                if (instance == null) {
                    AlgoServiceController ctrl = new AlgoServiceController(0);
                    ctrl.supported = false;
                    instance = ctrl;
                }
            }
        }
        return instance;
    }

    /**
     * Kind 4 only: removes the request from both sets, clears it only if either set held it, and
     * returns whether one did. Both removals always run, because the strong-set removal is the
     * first operand of the condition. A null request returns true and nothing is cleared. Example:
     * a request held only by the weak set is removed there, the strong removal returns false,
     * removed stays true, and clear() runs.
     */
    public boolean clearAndRemove(Request request) {
        boolean removed = true;
        if (request == null) {
            return true;
        }
        boolean removedFromSet = ((Set<?>) context).remove(request);
        if (!((HashSet<?>) delegate).remove(request) && !removedFromSet) {
            removed = false;
        }
        if (removed) {
            request.clear();
        }
        return removed;
    }

    /**
     * 绑定算法服务，成功返回 0，否则返回 -1。
     */
    public int init(Context context, ServiceCallback callback) {
        // Stored first, so a later uninit unbinds with this context even when the support check or
        // binding fails.
        this.context = context;
        Log.d(AlgoInterface.LOG_TAG, "sdkVersion 1.1.0.49");
        AlgoInterface algoInterface = AlgoInterface.INSTANCE;
        int ret = -1;
        int supportRet;
        // The result is 0 only when the support check completes, reports support, and bindService
        // returns without throwing; any exception leaves -1. If isSupported throws, supported
        // keeps its earlier value.
        try {
            supported = AlgoInterface.isSupported(context);
            supportRet = 0;
        } catch (Exception e) {
            e.printStackTrace();
            supportRet = -1;
        }
        if (supported)
        {
            try {
                algoInterface.bindService(context, callback);
                ret = supportRet;
            } catch (Exception e) {
                d_2.logSpatialError(TAG, "init to bind service failed, ServiceConnectFailedException " + e.getMessage());
            }
            // The holder replaces delegate whenever support is reported, even if binding threw. It
            // starts with contextCreated false, so uninit skips the destroy step until that flag
            // becomes true.
            AlgoContextHolder holder = new AlgoContextHolder();
            holder.contextCreated = false;
            new AtomicBoolean(false);
            holder.algoFactory = algoInterface;
            delegate = holder;
        }
        return ret;
    }

    /**
     * Calling it twice is harmless: after the first call contextCreated and context are already
     * cleared, so the second call skips both teardown blocks.
     */
    public void uninit() {
        d_2.logSpatialInfo(TAG, "uninit");
        AlgoContextHolder holder = (AlgoContextHolder) delegate;
        if (holder != null && holder.algoContext != null && holder.contextCreated) {
            AlgoContext algoContext = holder.algoContext;
            try {
                d_2.logSpatialDebug("SpatialSceneProcess", "destroyAlgoContext " + algoContext);
                Log.Tag tag = AlgoInterface.LOG_TAG;
                Log.d(tag, "destroy algo context");
                try {
                    if (false) {
                        throw (FailureException) null;
                    }
                    algoContext.destroy(new DestroyParam(false));
                } catch (FailureException e) {
                    Log.e(tag, "destroy algo context, ServiceNotConnectException: " + e.message);
                }
                holder.algoFactory = null;
            } catch (Exception e) {
                d_2.logSpatialError("SpatialSceneProcess", "destroyAlgoContext fail:" + e.getMessage());
            }
            // Reset even when destroy threw, so the next uninit does not try the destroy again.
            holder.contextCreated = false;
        }

        // The steps below mirror the client's instant unbind: unregister by client id when a
        // service binder exists, reset id and state to 0, unbind the connection, then notify the
        // client's stored callback.
        if ((Context) context != null) {
            Log.Tag tag = AlgoInterface.LOG_TAG;
            Log.d(tag, "sdkVersion 1.1.0.49");
            Context appContext = (Context) context;
            Log.d(tag, new StringBuilder("unbindService E ").append(appContext != null).toString());
            AlgoClient client = AlgoClient.INSTANCE;
            Log.Tag clientTag = AlgoClient.LOG_TAG;
            Log.d(clientTag, "unbindServiceInstantly E " + appContext);
            client.context = appContext;
            IVivo3rdAlgoInterface service = client.service;
            if (service != null) {
                try {
                    service.unregister(client.clientId);
                } catch (RemoteException e) {
                    Log.e(clientTag, "unbindServiceInstantly unregister failed, " + e.getMessage());
                }
            }
            client.clientId = 0L;
            client.state = 0;
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // for example after a failed bind; it is only logged, so teardown continues.
            try {
                client.context.unbindService(client.serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.e(clientTag, "" + e);
            }
            ServiceCallback callback = client.serviceCallback;
            if (callback != null) {
                callback.onServiceDisconnected();
            }
            Log.d(clientTag, "unbindServiceInstantly X");
            Log.d(tag, "unbindService X");
        }

        // Cleared last; this limits the unbind block to one run per init.
        context = null;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 4:
                return super.toString() + "{numRequests=" + ((Set<?>) context).size() + ", isPaused=" + supported + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Only kind 4 allocates anything here. Its weak-keyed set lets a request drop out once nothing
     * else references it, while the HashSet in delegate holds its entries strongly. Other kinds
     * leave every field except kind at its default.
     */
    public AlgoServiceController(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                context = Collections.newSetFromMap(new WeakHashMap<>());
                delegate = new HashSet<>();
                return;
            default:
                return;
        }
    }

    /**
     * The owner constructors for kinds 3, 6, 7, 1 and 5 share one pattern: store the owner, clear
     * bound, and bind a new task to this controller; the integer passed to each task differs by
     * kind.
     */
    public AlgoServiceController(RasterAnimationHost delegate) {
        kind = 3;
        this.delegate = delegate;
        bound = false;
        holder = new DispatchRunnable(11, this);
    }

    public AlgoServiceController(DeskRender delegate) {
        kind = 6;
        this.delegate = delegate;
        bound = false;
        holder = new TaskDispatcher(14, this);
    }

    public AlgoServiceController(GraphicsRender delegate) {
        kind = 7;
        this.delegate = delegate;
        bound = false;
        holder = new TaskDispatcher(18, this);
    }

    public AlgoServiceController(NorteVioRender delegate) {
        kind = 1;
        this.delegate = delegate;
        bound = false;
        holder = new DispatchRunnable(1, this);
    }

    public AlgoServiceController(CustomOneshotRender delegate) {
        kind = 5;
        this.delegate = delegate;
        bound = false;
        holder = new TaskDispatcher(0, this);
    }
}
