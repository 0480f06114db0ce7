/*
 * Runs the spring-lattice physics behind the preview. onCreate builds a DuangAnimationCtrl,
 * registers it with the frame loop and builds a lattice at the configured screen size, and
 * onGLSurfaceChange rebuilds it at the surface size. Each rebuild shares one lattice between this
 * class, the controller's physicsModel and the scene's effect node. onUpdateAnimationData advances
 * it by the real frame interval, playPreview restarts the controller's impulse, and destroy stops
 * the controller and drops the lattice.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import log.LogFormatter;

import effects.water.WaterLorraDexConfig;

import animation2.DuangAnimationCtrl;
import animation2.FrameAnimationLoop;

import render.node.NaturalEffectNode;
import render.node.TorlaVikScene;

import app.gldraw.SpringLattice;

import com.bumptech.glide.e_2;

import androidx.exifinterface.media.a_2;

import android.content.Context;

public class SpringLatticePreviewStrategy {
    private static final String TAG = "SpringLatticePreviewStrategy";
    private final Context mContext;
    private final WaterLorraDexConfig mConfig;

    /**
     * Replaced by a new object on every rebuild and cleared by destroy; volatile makes each new
     * reference visible to any thread that reads it.
     */
    private volatile SpringLattice mLattice;

    public SpringLatticePreviewStrategy(Context context, WaterLorraDexConfig config){
        this.mContext = context;
        this.mConfig = config;
    }

    /**
     * Does nothing when either is null; otherwise it applies fixed tuning, where only
     * maxDisplacement depends on the device: 0.04 on a pad and 0.075 otherwise.
     */
    private void applyLatticeConfig(SpringLattice lattice) {
        if (lattice == null || mConfig == null) {
            return;
        }
        lattice.frequency = 3.9F;
        lattice.forceScale = 10.6F;
        lattice.damping = 2.1F;
        lattice.mass = 0.8F;
        if(mConfig.isPadDevice){
            lattice.maxDisplacement = 0.04F;
        }else {
            lattice.maxDisplacement = 0.075F;
        }
        lattice.maxForce = 8.1F;
        lattice.decayTime = 0.95F;

    }

    /** 销毁弹簧晶格物理动画 */
    public void destroy() {
        // Stops the controller before dropping it; with the lattice also cleared, later updates
        // skip the physics step until a rebuild.
        if(mSpringAnimCtrl != null){
            mSpringAnimCtrl.stop();
            mSpringAnimCtrl = null;
        }
        mLattice = null;
    }

    private DuangAnimationCtrl mSpringAnimCtrl;
    /**
     * Zero marks that there is no previous frame, so the next update takes a zero-length step.
     */
    private long mLastFrameNano = 0;
    /**
     * 创建 DuangAnimationCtrl 并注册到 FrameAnimationLoop。
     *
     */
    public void onCreate(FrameAnimationLoop frameAnimationLoop, TorlaVikScene torlaVikScene ){
        mSpringAnimCtrl = new DuangAnimationCtrl(mContext,frameAnimationLoop, mConfig);
        frameAnimationLoop.addAnimation(mSpringAnimCtrl);
        // The lattice takes the screen size that the mask weights were computed for. If either
        // side is not positive, no lattice is built until the surface size arrives.
        resetSpringLattice(mConfig.screenWidth,mConfig.screenHeight,torlaVikScene);
    }

    /** GL 表面尺寸变化时重建弹簧晶格 */
    public void onGLSurfaceChange(int width, int height, TorlaVikScene torlaVikScene){
        // Invalid sizes return before the log below, which reads mLattice and so needs a rebuilt
        // lattice.
        if (width <= 0 || height <= 0) {
            return;
        }
        resetSpringLattice(width, height,torlaVikScene);
        StringBuilder builder = new StringBuilder("onGLSurfaceChange rebuilt lattice ");
        LogFormatter.appendSize(builder, width, "x", height, " COLS=");
        LogFormatter.appendIntAndLog(builder.append(mLattice.COLUMNS).append(" ROWS="), mLattice.ROWS, TAG);

    }

    /**
     * 每帧调用：按真实帧间隔推进弹簧晶格。
     */
    public void onUpdateAnimationData(TorlaVikScene torlaVikScene) {
        // 真实帧间隔（秒）：首帧间隔为 0，本帧不推进物理
        long timeNs = System.nanoTime();
        float deltaTimeSec = 0f;
        // For example, frames 16 ms apart step 0.016 s, a 70 ms gap is capped at 0.05 s, and a 150
        // ms gap skips the step.
        if (mLastFrameNano != 0L) {
            deltaTimeSec = (timeNs  - mLastFrameNano) * 1e-9f;
        }
        mLastFrameNano = timeNs ;
        if (deltaTimeSec > 0.1f) {
            // 卡顿/切后台后恢复：丢弃本帧物理步进，避免积分一步过大（像总重置、画面乱跳）
            // 保留上面已更新的 mLastFrameNano，下一帧用「恢复后第一帧」的间隔正常积分
            deltaTimeSec = 0F;
        } else {
            deltaTimeSec = Math.min(deltaTimeSec, 0.05f);
        }

        if (mLattice != null) {
            mLattice.update(deltaTimeSec);
        }
    }

    public void playPreview() {
        e_2.logInfo(TAG, "playPreview: ");
        if (mSpringAnimCtrl != null) {
            e_2.logDebug("DuangAnimationCtrl",
                    "startPreviewAnimation mLattice=".concat(mSpringAnimCtrl.physicsModel != null ? "ok" : "null"));
            if (mSpringAnimCtrl.physicsModel != null) {
                // The model here is the current lattice once resetSpringLattice has run; resetting
                // it clears earlier motion before the impulse.
                mSpringAnimCtrl.physicsModel.reset();
            }
            mSpringAnimCtrl.startScreenOnImpulse();
        }
        // Zeroing the timestamp makes the first frame after the impulse a zero step, so the idle
        // gap before playback is not integrated.
        mLastFrameNano = 0L;
    }

    /**
     * Order matters: build, tune, inject weights, then hand the lattice to the controller and the
     * scene node. torlaVikScene and its effectNode must be non-null.
     */
    public void resetSpringLattice(int width, int height, TorlaVikScene torlaVikScene) {
        if (width <= 0 || height <= 0) {
            a_2.logIntPairError(width, height, "resetSpringLattice skip: invalid size ", "x", TAG);
            return;
        }
        // A new lattice starts from rest; no motion carries over from the previous one.
        mLattice = new SpringLattice(width, height);
        applyLatticeConfig(mLattice);
        // 弹簧晶格重建后必须重新注入权重 mask
        mLattice.setWeights(mConfig.waveOffsets);

        StringBuilder builder = new StringBuilder("resetSpringLattice weights=");
        a_2.appendStringAndLogDebug(builder, mConfig.waveOffsets == null ? "null" : ("len=" + mConfig.waveOffsets.length), TAG);
        if (mSpringAnimCtrl != null) {
            // The assignment inside this log argument is what hands the lattice to the controller,
            // so removing the log would drop it. It runs only when the controller exists, which
            // onCreate ensures by creating it first.
            e_2.logDebug("DuangAnimationCtrl",
                    "setLattice ".concat((mSpringAnimCtrl.physicsModel = mLattice) != null ? "ok" : "null"));
        }

        NaturalEffectNode topNode = torlaVikScene.effectNode;
        topNode.lattice = mLattice;
        // The node's drawer is released for a rebuild only when it already holds one.
        if (topNode.drawer != null) {
            topNode.needsDrawerRelease = true;
        }
    }
}
