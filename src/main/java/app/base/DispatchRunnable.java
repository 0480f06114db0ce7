/*
 * A single Runnable carries an int kind and two untyped objects. When run, it casts the objects to
 * the types that kind expects and performs one deferred action. The actions include view
 * invalidation, loading named resources into a renderer's cache, SDK session setup, chaining two
 * runnables, loading a PAG file, starting a custom scene animation, and one seek-and-decode step
 * of a video player. Any other kind removes animation groups from a dispatcher. Callers post it to
 * a handler so the action runs on that handler's thread. The caller must pass target and payload
 * of exactly the types the chosen kind casts to, or run throws ClassCastException.
 */
package app.base;

import animation.AnimationDispatcher;
import animation.GroupRemovePredicate;

import app.anim.TorlaVikRender;
import app.animation2.AnimationController;
import app.animation2.AnimationSet;
import app.animation2.FrameCallbackRunnable;
import app.animation2.ScreenState;
import app.delegate.DispatchHolder;
import app.delegate.ResultListener;
import app.delegate.SessionManager;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import app.mesh.AlgoServiceController;
import app.render4.PadPririTraRender;
import app.render4.PririTraRender;
import app.scene.runtime.FlashCardImageRender;
import app.sticker.StickerRender;
import app.utils.SystemEffectFlags;
import app.video.CodecEventListener;
import app.video.MediaCodecController;
import app.video.VideoKFramePlayer;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.test.StickerPanelDebugActivity;

import crypto.CryptoInfoWrapper;

import render.node2.TransitionScene;

import android.app.Application;
import android.media.MediaExtractor;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.libpag.PAGFile;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run. BaseCanvasEffect uses 12, which has no case of its own and so
     * reaches default.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int kindId, Object target, Object payload) {
        this.kind = kindId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String message;
        String entryName;
        switch (this.kind) {
            case 0:
                // The view is held weakly so that a pending redraw does not keep it alive. If it
                // was collected, the task does nothing.
                WeakReference weakReference = (WeakReference) this.target;
                BaseCanvasEffect baseCanvasEffect = (BaseCanvasEffect) this.payload;
                View view = (View) weakReference.get();
                if (view != null) {
                    c_2.traceBegin("[LightEffect]Redraw#postInvalidate");
                    view.postInvalidate();
                    // The debug log needs both the static flag and the system property. The
                    // property is read again on every run.
                    if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.animationCallbackLog", false)) {
                        StringBuilder builder = new StringBuilder("onRedrawCallback: viewInfo = ");
                        builder.append(view.getClass().getSimpleName());
                        builder.append("#");
                        // getResourceEntryName throws for views without a resource id, and those
                        // are logged as UNKNOWN instead of failing the redraw.
                        try {
                            entryName = view.getResources().getResourceEntryName(view.getId());
                        } catch (Exception ignored) {
                            entryName = "UNKNOWN";
                        }
                        builder.append(entryName);
                        builder.append("; targetId = ");
                        builder.append(baseCanvasEffect.name);
                        WallpaperUtils.logDebug("EffectUtils", builder.toString());
                    }
                    // traceEnd is reached only on the path that called traceBegin, so trace
                    // sections stay balanced.
                    c_2.traceEnd();
                    return;
                }
                return;
            case 1:
                TorlaVikRender torlaVikRender = (TorlaVikRender) this.target;
                String[] resourceNames = (String[]) this.payload;
                // Loads the named resources into the renderer's local cache, using its wallpaper
                // state and configured source prefix. Kinds 5, 6, 8 and 9 do the same for other
                // renderers.
                torlaVikRender.addToLocalCache(torlaVikRender.mWallpaperState, torlaVikRender.config.sourcePrefixPath, resourceNames);
                return;
            case 2:
                Application application = (Application) this.target;
                ResultListener resultListener = (ResultListener) this.payload;
                // A null application is reported as 3004 without touching the shared session
                // state.
                if (application == null) {
                    message = e_2.describeResultCode(3004);
                    Log.e(WallpaperDisplayHelper.withVBoostTag("VBoostSDKDelegate"), message);
                    resultListener.onResult(3004);
                    return;
                }
                // The check and update of requestCode happen under the class lock, so two
                // concurrent requests cannot both start a session. The listener is called while
                // the lock is held.
                synchronized (SessionManager.class) {
                    int requestCode = SessionManager.requestCode.get();
                    // Example: a first call with a binder present moves the code 3000 then 3002
                    // and reports 0. A second call sees 3002 and reports 3002. A call during setup
                    // sees 3000 and reports 3000.
                    if (requestCode == 3002) {
                        String describeResultCode = e_2.describeResultCode(3002);
                        Log.w(WallpaperDisplayHelper.withVBoostTag("VBoostSDKDelegate"), describeResultCode);
                        resultListener.onResult(3002);
                    } else if (requestCode == 3000) {
                        String describeResultCode2 = e_2.describeResultCode(3000);
                        Log.w(WallpaperDisplayHelper.withVBoostTag("VBoostSDKDelegate"), describeResultCode2);
                        resultListener.onResult(3000);
                    } else {
                        SessionManager.requestCode.set(3000);
                        SessionManager.application = application;
                        DispatchHolder dispatchHolder = DispatchHolder.getInstance();
                        IBinder iBinder = (IBinder) dispatchHolder.payload;
                        if (iBinder == null) {
                            // After a failure the code is 3003, which matches neither check above,
                            // so a later call retries the whole setup.
                            SessionManager.requestCode.set(3003);
                            message = e_2.describeResultCode(-1);
                            Log.w(WallpaperDisplayHelper.withVBoostTag("VBoostSDKDelegate"), message);
                            resultListener.onResult(-1);
                        } else {
                            // The listener receives 0 on success, while the stored code is 3002.
                            SessionManager.requestCode.set(3002);
                            e_2.describeResultCode(3002);
                            resultListener.onResult(0);
                        }
                    }
                }
                return;
            case 3:
                ((StickerPanelDebugActivity) this.target).onShowClick((Button) this.payload);
                return;
            case 4:
                Runnable runnable = (Runnable) this.target;
                Runnable runnable2 = (Runnable) this.payload;
                if (runnable != null) {
                    // target runs before payload, and either one may be null.
                    runnable.run();
                }
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
            case 5:
                StickerRender stickerRender = (StickerRender) this.target;
                String[] resourceNames2 = (String[]) this.payload;
                stickerRender.addToLocalCache(stickerRender.mWallpaperState, stickerRender.stickerConfig.sourcePrefixPath, resourceNames2);
                return;
            case 6:
                FlashCardImageRender flashCardImageRender = (FlashCardImageRender) this.target;
                String[] resourceNames3 = (String[]) this.payload;
                flashCardImageRender.addToLocalCache(flashCardImageRender.mWallpaperState, flashCardImageRender.mEffectConfigure.sourcePrefixPath, resourceNames3);
                return;
            case 7:
                PAGFile.b((String) this.target, (PAGFile.LoadListener) this.payload);
                return;
            case 8:
                PadPririTraRender padPririTraRender = (PadPririTraRender) this.target;
                String[] resourceNames4 = (String[]) this.payload;
                padPririTraRender.addToLocalCache(padPririTraRender.mWallpaperState, padPririTraRender.mPririTraConfigure.sourcePrefixPath, resourceNames4);
                return;
            case 9:
                PririTraRender pririTraRender = (PririTraRender) this.target;
                String[] resourceNames5 = (String[]) this.payload;
                pririTraRender.addToLocalCache(pririTraRender.mWallpaperState, pririTraRender.mPririTraConfigure.sourcePrefixPath, resourceNames5);
                return;
            case 10:
                PririTraRender pririTraRender2 = (PririTraRender) this.target;
                AnimationSet animationSet = (AnimationSet) this.payload;
                // The renderer state is reset even when the animator is not in mode 1, in which
                // case the set is then dropped.
                pririTraRender2.resetState();
                TransitionScene transitionScene = pririTraRender2.mSceneGraph;
                e_2.logDebug("Scene", "startCustomAnimation");
                AnimationController animationController = transitionScene.animator;
                if (animationController.mode == 1) {
                    ResourceHolder resourceHolder = animationController.customSequence;
                    ScreenState screenState = animationSet.state;
                    ScreenState screenState2 = ScreenState.TEXT_ASIDE;
                    // These state checks only choose a log line; every state is enqueued the same
                    // way.
                    if (screenState == screenState2) {
                        e_2.logDebug("TextAnimatorAsync", "startCustomAnimation:TEXT_ASIDE");
                    } else if (screenState == ScreenState.TEXT_SHOW) {
                        e_2.logDebug("TextAnimatorAsync", "startCustomAnimation:TEXT_SHOW");
                    }
                    resourceHolder.enqueueAnimation(animationSet);
                    // When the sequence is still busy after enqueueing, a kind-1
                    // FrameCallbackRunnable is posted on the controller's handler.
                    if (!resourceHolder.isIdle()) {
                        AlgoServiceController algoServiceController = (AlgoServiceController) animationController.callbackHolder;
                        ((AnimationController) algoServiceController.delegate).handler.post(new FrameCallbackRunnable(algoServiceController, 1));
                    }
                    return;
                }
                return;
            case 11:
                VideoKFramePlayer videoKFramePlayer = (VideoKFramePlayer) this.target;
                // first is the frame index and second is the codec input buffer index.
                Pair pair = (Pair) this.payload;
                int frameIndex = ((Integer) pair.first).intValue();
                int bufferIndex = ((Integer) pair.second).intValue();
                // The lock is the class object, so play steps of all VideoKFramePlayer instances
                // are serialized.
                synchronized (VideoKFramePlayer.class) {
                    if (videoKFramePlayer.mediaCodecWrapper != null && videoKFramePlayer.mediaCodecWrapper.extractor != null) {
                        int state = videoKFramePlayer.getState();
                        // A frame is decoded only in state 1003. Any other state is logged and the
                        // step is skipped.
                        if (state != 1003) {
                            e_2.logError("VideoKFramePlayer", "Error play frame, state == " + state);
                        } else {
                            long indexToTimeUs = videoKFramePlayer.indexToTimeUs(frameIndex);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // SEEK_TO_CLOSEST_SYNC moves to the sync sample nearest the frame's
                            // time, which may differ from the exact frame.
                            videoKFramePlayer.mediaCodecWrapper.extractor.seekTo(indexToTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            try {
                                // -1 means no input buffer is available yet
                                if (bufferIndex == -1) {
                                    videoKFramePlayer.mediaCodecWrapper.queueNextInputBuffer();
                                } else {
                                    MediaCodecController mediaCodecController = videoKFramePlayer.mediaCodecWrapper;
                                    // The attempt is counted even when getInputBuffer returns null
                                    // and nothing is queued.
                                    mediaCodecController.inputAttempts++;
                                    ByteBuffer inputBuffer = mediaCodecController.codec.getInputBuffer(bufferIndex);
                                    if (inputBuffer != null) {
                                        mediaCodecController.doQueueInputBuffer(inputBuffer, bufferIndex);
                                    }
                                }
                            } catch (Exception e) {
                                // A codec failure is reported to the player callback as end of
                                // stream instead of propagating out of the handler.
                                e_2.logErrorWithThrowable("VideoKFramePlayer", "[doPlay] error: ", e);
                                CodecEventListener codecEventListener = videoKFramePlayer.playerCallback;
                                if (codecEventListener != null) {
                                    codecEventListener.onStreamEnd();
                                }
                            }
                            // The latency is in milliseconds and covers the seek plus the
                            // queueing.
                            e_2.logDebug("VideoKFramePlayer", "[doPlay] index: " + frameIndex + " latency:" + (SystemClock.elapsedRealtime() - elapsedRealtime));
                        }
                        // Every path in this block returns, so control never falls through into
                        // default.
                        return;
                    }
                    // This message also covers the case where the extractor is null.
                    e_2.logDebug("VideoKFramePlayer", "Error play frame: mediaCodecWrapper = null");
                    return;
                }
            default:
                AnimationDispatcher animationDispatcher = (AnimationDispatcher) this.target;
                CryptoInfoWrapper cryptoInfoWrapper = (CryptoInfoWrapper) this.payload;
                try {
                    // Exceptions from the removal are logged and swallowed, because an exception
                    // escaping a posted Runnable would end the handler thread's loop.
                    animationDispatcher.groups.removeIf(new GroupRemovePredicate(0, cryptoInfoWrapper));
                    return;
                } catch (Exception e2) {
                    WallpaperUtils.logError("AnimationDispatcher", "removeAnimationGroups exception: " + e2);
                    return;
                }
        }
    }
}
