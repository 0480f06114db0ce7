/*
 * Acts as a one-shot probe. On connection it asks whether the algorithm is supported, using the
 * context that AlgoServiceController.init stored in the singleton, and hands the consumer false if
 * the query throws. It then releases the whole MeshManager, and that release uninits the
 * controller and unbinds the service.
 */
package app.mesh;

import algo.client.AlgoInterface;

import android.content.Context;

import app.lighteffect.actions.EffectResultCallback;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.debug.Log;

/**
 * 查询算法支持用的 ServiceCallback：在 onServiceConnected 时查询算法是否支持，再回调 supportConsumer 并 release。
 */
public final class AlgoSupportCallback extends ServiceCallback {
    public final MeshManager outer;
    public final EffectResultCallback supportConsumer;

    public AlgoSupportCallback(MeshManager outer, EffectResultCallback support) {
        this.outer = outer;
        this.supportConsumer = support;
    }
    @Override
    public void onServiceConnected() {
        d_2.logSpatialInfo(MeshManager.TAG, "onServiceConnected");
        boolean support = false;
        AlgoServiceController controller = AlgoServiceController.getInstance();
        try {
            Log.d(AlgoInterface.LOG_TAG, "sdkVersion 1.1.0.49");
            support = AlgoInterface.queryAlgoSupport((Context) controller.context);
        } catch (Exception e) {
            d_2.logSpatialError("VivoAlgoExternalInterface", "queryAlgoSupport fail:" + e.getMessage());
            support = false;
        }
        supportConsumer.accept(support);
        // Because release also unbinds, the connection lasts only for this single query.
        outer.release();
    }
    @Override
    public void onServiceDisconnected() {
        d_2.logSpatialInfo(MeshManager.TAG, "onServiceDisconnected");
    }
}
