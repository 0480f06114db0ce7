/*
 * Drives the water effect's preview animation. onCreate builds a WaterAnimationController from the
 * config and registers it on the given FrameAnimationLoop. playPreview resets and retargets the
 * controller's spring and starts the host loop, and onUpdateAnimationData copies the controller's
 * angle, cosine and sine values into the scene's effect node and drawer. onCreate has to run
 * first; before it, and after destroy, the other two methods do nothing beyond logging.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import log.LogFormatter;

import effects.water.WaterLorraDexConfig;

import animation2.DelayedTask;
import animation2.FrameAnimationLoop;
import animation2.WaterAnimationController;
import animation2.WaterSpring;

import render.node.NaturalEffectNode;
import render.node.TorlaVikScene;

import app.gldraw.TexturedDrawer;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.e_2;

public class WaterPreviewStrategy {

    private static final String TAG = "WaterPreviewStrategy";

    private final Context mContext;
    private final WaterLorraDexConfig mConfig;

    private WaterAnimationController mWaterAnimCtrl;

    public WaterPreviewStrategy(Context context, WaterLorraDexConfig config) {
        mContext = context;
        mConfig = config;
    }

    /**
     * Clearing the controller makes later update and preview calls return early until onCreate
     * runs again.
     */
    public void destroy() {
        if (mWaterAnimCtrl != null) {
            mWaterAnimCtrl.stop();
            mWaterAnimCtrl = null;
        }
    }

    public void onCreate(final FrameAnimationLoop looper) {
        mWaterAnimCtrl = new WaterAnimationController(mContext, looper, mConfig);
        looper.addAnimation(mWaterAnimCtrl);
        if (mConfig != null && mConfig.waterConfig != null) {
            e_2.logInfo(TAG, "onCreate: WaterDrawConfig=" + mConfig.waterConfig.toString());
        }
    }

    /**
     * Each call copies current controller values: angleValue becomes both the node speed and the
     * drawer scale, and cosValue and sinValue become scaleX, scaleY and the drawer offset. A null
     * drawer only skips the drawer writes.
     */
    public void onUpdateAnimationData(TorlaVikScene scene) {
        WaterAnimationController waterAnimationController = mWaterAnimCtrl;
        if (waterAnimationController == null) {
            return;
        }
        NaturalEffectNode effectNode = scene.effectNode;
        float scale = waterAnimationController.angleValue;
        effectNode.speed = scale;
        TexturedDrawer drawer = effectNode.drawer;
        if (drawer != null) {
            drawer.scale = scale;
        }
        float cX= waterAnimationController.cosValue;
        float cY= waterAnimationController.sinValue;
        effectNode.scaleX = cX;
        effectNode.scaleY = cY;
        if (drawer != null){
            drawer.setOffset(cX, cY);
        }
    }

    public void playPreview() {
        LogFormatter.appendAndLog(new StringBuilder("playPreview effectType="), mConfig.effectType, TAG);
        if (mWaterAnimCtrl == null) {
            return;
        }
        Handler handler = mWaterAnimCtrl.handler;
        // A null token removes every pending callback and message, so starting the preview again
        // cancels the delayed task posted by the previous run.
        handler.removeCallbacksAndMessages(null);

        WaterSpring spring = mWaterAnimCtrl.spring;
        spring.reset();

        // Restores the angle-zero state, cos 0 = 1 and sin 0 = 0, before the new target is set.
        mWaterAnimCtrl.cosValue = 1.0f;
        mWaterAnimCtrl.sinValue = 0.0f;
        mWaterAnimCtrl.angleValue = 0.0f;

        // Swing target offset (0, 0.6) from the center, as range and angle
        final float targetRange = (float) Math.sqrt(0.36f);
        // sqrt(0.36) is 0.6, the length of the offset, and atan2(0.6, 0) is pi/2, about 1.5708.
        final float targetAngle = (float) Math.atan2(0.6f, 0.0f);
        spring.duration = 1.5f;
        spring.dampingInput = 0.0f;
        spring.setTarget(targetRange);
        spring.setAngleTarget(targetAngle);

        // The 1500 ms delay matches the spring duration of 1.5 set above.
        handler.postDelayed(new DelayedTask(mWaterAnimCtrl, 1), 1500);
        mWaterAnimCtrl.host.startLoop(3000, false);
    }
}
