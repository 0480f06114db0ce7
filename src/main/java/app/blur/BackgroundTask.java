/*
 * Packs a mode number and three untyped arguments into one Runnable so that unrelated jobs can be
 * posted to handlers, and run casts the arguments to the types that mode expects. Mode 0 is the
 * capture step that ScreenCaptureHelper.requestCapture queues on its capture thread. It throttles
 * itself, captures the view's surface at one tenth scale through reflected capture methods or a
 * solid green fallback bitmap, and records the vertically flipped image into both render nodes. It
 * then posts CaptureTask mode 1 to the main thread. Modes 1 to 5 forward their arguments to other
 * components or release effect resources. Mode 6, which the second constructor sets, checks
 * whether a mesh can be generated from an image file and an optional mask, and reports the answer
 * through a Boolean callback.
 */
package app.blur;

import app.effects.DynamicHolder;
import app.flashcard.effect.EffectPreController;
import app.flashcard.effect.FlashCardScene;
import app.glrender.ImgRenderObj;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import app.mesh.MeshManager;
import app.capture.LayerCaptureRequest;
import app.capture.ScreenCaptureCompat;
import app.capture.ScreenCaptureReflector;
import app.drawable.DispatchCallback;
import raster.effect.ImageResourceGroup;
import render.node.EffectResource;
import render.node.TorlaVikScene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceControl;

import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPreCtrl;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.render3d.mesh.MeshHelp;
import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;
import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;

import dispatch.SensorEventDispatch;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 多用途Runnable，按mode分派执行
 */
public final class BackgroundTask implements Runnable {
	/**
	 * Selects the branch in run: 0 to 5 have their own cases, and any other value, such as the 6
	 * set by the mesh constructor, takes the default branch.
	 */
	public final int mode;
	/**
	 * The three slots hold different types per mode, and run casts them without checks, so a
	 * caller must pass exactly the types its mode's case expects or run throws a
	 * ClassCastException.
	 */
	public final Object arg1;
	public final Object arg2;
	public final Object arg3;

	public BackgroundTask(Object arg1, Object arg2, Object arg3, int mode) {
		this.mode = mode;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}

	/**
	 * Runs on whatever thread the task was posted to. For mode 0 that is the ScreenCaptureHelper
	 * capture thread, so the render nodes are filled there and the main thread is reached again
	 * only through the posted CaptureTask.
	 */
	@Override
	public final void run() {
		long now;
		Bitmap captured;
		switch (mode) {
        case 0:
            final ScreenCaptureHelper screenCaptureHelper = (ScreenCaptureHelper) arg1;
            SurfaceControl surfaceControl = (SurfaceControl) arg2;
            Rect rect = (Rect) arg3;
            now = SystemClock.elapsedRealtime();
            AtomicLong lastCaptureTime = screenCaptureHelper.lastCaptureTime;
            // A capture runs only if at least 33 ms of elapsed realtime have passed since the last
            // one, which caps it near 30 per second. For example, a task at 1020 ms after one at
            // 1000 ms returns at once without touching the timestamp.
            if (Math.abs(now - lastCaptureTime.get()) >= 33L) {
                com.bumptech.glide.c_2.traceBegin("ScreenCaptureHelper#doCapture&blur");
                if (ScreenCaptureHelper.realCaptureEnabled) {
                    LayerCaptureRequest request = new LayerCaptureRequest(surfaceControl);
                    Rect sourceCrop = request.sourceCrop;
                    // A null crop becomes an empty source crop instead of being passed on.
                    if (rect == null) {
                        sourceCrop.setEmpty();
                    } else {
                        sourceCrop.set(rect);
                    }
                    // One tenth scale means a 1080 by 2400 crop comes back as roughly a 108 by 240
                    // bitmap.
                    request.frameScale = 0.1f;
                    request.pixelFormat = 1;
                    request.childrenOnly = false;
                    LayerCaptureRequest captureArgs = new LayerCaptureRequest(request);
                    ScreenCaptureReflector reflector = ScreenCaptureCompat.reflector;
                    // Both branches build and run the capture in the same way, through the
                    // reflected builder, setters, build, captureLayers and asBitmap methods. They
                    // differ only in the tag that failures are logged under, and a null buffer or
                    // any exception leaves captured null.
                    switch (reflector.apiLevel) {
                    case 0:
                        captured = null;
                        try {
                            Object[] captureParams = new Object[1];
                            Object builder = reflector.builderConstructor.newInstance(captureArgs.surface);
                            reflector.setSourceCropMethod.invoke(builder, captureArgs.sourceCrop);
                            reflector.setFrameScaleMethod.invoke(builder, captureArgs.frameScale);
                            reflector.setPixelFormatMethod.invoke(builder, captureArgs.pixelFormat);
                            reflector.setChildrenOnlyMethod.invoke(builder, captureArgs.childrenOnly);
                            captureParams[0] = reflector.buildMethod.invoke(builder, (Object[]) null);
                            Object buffer = reflector.captureLayersMethod.invoke(null, captureParams);
                            if (buffer == null) {
                                break;
                            }
                            captured = (Bitmap) reflector.asBitmapMethod.invoke(buffer, (Object[]) null);
                            break;
                        } catch (Exception ex) {
                            WallpaperUtils.logError("ScreeCaptureV36", "capture failed: " + ex.getMessage());
                            break;
                        }
                    default:
                        captured = null;
                        try {
                            Object[] captureParams = new Object[1];
                            Object builder = reflector.builderConstructor.newInstance(captureArgs.surface);
                            reflector.setSourceCropMethod.invoke(builder, captureArgs.sourceCrop);
                            reflector.setFrameScaleMethod.invoke(builder, captureArgs.frameScale);
                            reflector.setPixelFormatMethod.invoke(builder, captureArgs.pixelFormat);
                            reflector.setChildrenOnlyMethod.invoke(builder, captureArgs.childrenOnly);
                            captureParams[0] = reflector.buildMethod.invoke(builder, (Object[]) null);
                            Object buffer = reflector.captureLayersMethod.invoke(null, captureParams);
                            if (buffer == null) {
                                break;
                            }
                            captured = (Bitmap) reflector.asBitmapMethod.invoke(buffer, (Object[]) null);
                            break;
                        } catch (Exception ex) {
                            WallpaperUtils.logError("ScreenCaptureV37", "capture failed: " + ex.getMessage());
                            break;
                        }
                    }
                } else {
                    // With real capture switched off by the system property, a green bitmap one
                    // tenth the size of the first crop seen is made once. Because the field is
                    // static, it is then reused by every later capture of every helper.
                    if (ScreenCaptureHelper.fallbackBitmap == null) {
                        ScreenCaptureHelper.fallbackBitmap = Bitmap.createBitmap(
                                (int) (rect.width() * 0.1f),
                                (int) (rect.height() * 0.1f),
                                Bitmap.Config.ARGB_8888
                        );
                        new Canvas(ScreenCaptureHelper.fallbackBitmap).drawColor(Color.GREEN);
                    }
                    captured = ScreenCaptureHelper.fallbackBitmap;
                }
                Bitmap bitmap = captured;
                if (bitmap != null) {
                    DynamicHolder holder = screenCaptureHelper.renderNodes;
                    RenderNode result2 = (RenderNode) holder.second;
                    RenderNode result1 = (RenderNode) holder.first;
                    // Both nodes are re-recorded with the same image. Translating by the height
                    // and then scaling y by -1 flips it vertically, so in a 240 row bitmap row 0
                    // is drawn at y 240 and row 239 at y 1. A zero-sized bitmap skips recording
                    // but still posts the handoff below.
                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        result1.setPosition(0, 0, width, height);
                        Canvas canvas = result1.beginRecording();
                        canvas.save();
                        canvas.translate(0.0f, (float) height);
                        canvas.scale(1.0f, -1.0f);
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        canvas.restore();
                        result1.endRecording();
                        result2.setPosition(0, 0, width, height);
                        Canvas canvas2 = result2.beginRecording();
                        canvas2.save();
                        canvas2.translate(0.0f, (float) height);
                        canvas2.scale(1.0f, -1.0f);
                        canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        canvas2.restore();
                        result2.endRecording();
                    }
                    // Gives the refreshed nodes to the light effect on the main thread.
                    ScreenCaptureHelper.mainHandler.post(new CaptureTask(screenCaptureHelper, 1));
                } else {
                    WallpaperUtils.logError("ScreenCaptureHelper", "requestCapture: bitmap is null");
                }

                com.bumptech.glide.c_2.traceEnd();
                // Stored after every attempt, whether or not a bitmap came back, so a failed
                // capture also holds off the next one for 33 ms.
                lastCaptureTime.set(now);
            }
            return;

        case 1:
            ImageResourceGroup imageResourceGroup = (ImageResourceGroup) arg1;
            Handler handler = (Handler) arg2;
            DispatchCallback dispatchCallback = (DispatchCallback) arg3;

            // The group and callback are handed to a SensorEventDispatch of kind 1, which runs on
            // the given handler's thread rather than on this one.
            handler.post(new SensorEventDispatch(1, imageResourceGroup, dispatchCallback));
            return;

		case 2:
			final TorlaVikPreCtrl preCtrl = (TorlaVikPreCtrl) arg1;
			final TorlaVikScene scene = (TorlaVikScene) arg2;
			final EffectResource resource = (EffectResource) arg3;
			TorlaVikPreCtrl.runDestroyTask(preCtrl, scene, resource);
			return;
		case 3:
			final SensorAngleManager angleManager = (SensorAngleManager) arg1;
			final Context context = (Context) arg2;
			final SensorConfig sensorConfig = (SensorConfig) arg3;
			SensorAngleManager.runStartCalculator(angleManager, context, sensorConfig);
			return;
		case 4:
			final PAGView pagView = (PAGView) arg1;
			final String path = (String) arg2;
			final PAGFile.LoadListener listener = (PAGFile.LoadListener) arg3;
			PAGView.a(pagView, path, listener);
			return;
		case 5:
			final EffectPreController controller = (EffectPreController) arg1;
			final WaterEffectStrategy strategy = (WaterEffectStrategy) arg2;
            final FlashCardScene flashCardScene = (FlashCardScene) arg3;
			// The renderer is read before the try so that the finally block pauses it even if
			// releasing the strategy or destroying the scene throws. A null strategy or scene is
			// simply skipped.
			final AbstractGLRender render = controller.preRender;
			try {
				if (strategy != null) {
					strategy.releaseResource();
					WallpaperUtils.logLvSdkInfo(
							"RIEffectPreCtrl",
							"destroy_mRiRes=" + strategy
					);
				}
				if (flashCardScene != null) {
					flashCardScene.destroy();
					flashCardScene.reset();
				}
			} finally {
				render.pause();
			}
			return;
        default:
            String src = (String) arg1;
            Consumer<Boolean> callback = (Consumer<Boolean>) arg2;
            String mask = (String) arg3;

            File file = new File(src);
            // The source must be an existing, readable, non-empty regular file; otherwise the
            // answer is false and nothing is decoded.
            if (file.exists() && file.isFile() && file.canRead() && file.length() != 0L) {
                try {
                    String maskPath = mask;
                    // A null or blank mask path skips validation and falls through to the false
                    // answer below, so a true result needs a usable mask.
                    if (maskPath != null && !maskPath.trim().isEmpty()) {
                        boolean valid = false;
                        Bitmap maskBitmap = BitmapFactory.decodeFile(new File(maskPath).getAbsolutePath());
                        // A mask that cannot be decoded leaves valid false.
                        if (maskBitmap == null) {
                            com.bumptech.glide.d_2.logSpatialError("ImageToNV21Util", "isMaskValid --> maskFile is null");
                        } else {
                            int width = maskBitmap.getWidth();
                            int height = maskBitmap.getHeight();
                            boolean allBlack = true;

                            // The mask counts as valid only if some pixel has a non-zero colour.
                            // Alpha is masked off, so 0xFF000000 counts as black while 0xFF000001
                            // does not, and the outer loop condition ends the scan at the first
                            // non-black pixel.
                            for (int y = 0; y < height && allBlack; y++) {
                                for (int x = 0; x < width; x++) {
                                    int pixel = maskBitmap.getPixel(x, y) & 0x00FFFFFF;
                                    if (pixel != 0) {
                                        allBlack = false;
                                        break;
                                    }
                                }
                            }

                            com.bumptech.glide.d_2.logSpatialInfo("ImageToNV21Util", "isMaskValid --> isAllBlack:" + allBlack);
                            valid = !allBlack;
                        }

                        if (valid) {
                            ImgRenderObj imageData = com.bumptech.glide.c_2.imageToNv21(file);
                            if (imageData == null) {
                                com.bumptech.glide.d_2.logSpatialWarn("MeshManager", "isMeshGeneratable: failed to convert image to NV21 data");
                                callback.accept(false);
                                break;
                            }

                            // The image bytes and the two heights from imageToNv21 go to the mesh
                            // check, whose result 0 is reported as true and any other value, for
                            // example 1, as false.
                            int result = MeshHelp.isMeshGeneratable(
                                    (byte[]) imageData.image,
                                    imageData.height,
                                    imageData.screenOnResourceHeight
                            );
                            com.bumptech.glide.d_2.logSpatialDebug("MeshManager", "isMeshGeneratable: isEnable=" + result);
                            callback.accept(result == 0);
                            // These breaks leave the switch, so the fallback false after the if is
                            // not sent once an answer has been given.
                            break;
                        }
                    }
                    // Reached for a blank mask path, an undecodable mask or an all-black mask.
                    callback.accept(false);
                } catch (Exception ex) {
                    // Any exception while decoding, converting or checking is reported as false.
                    com.bumptech.glide.d_2.logSpatialError("MeshManager", "isMeshGeneratable, Exception: " + ex.getMessage());
                    callback.accept(false);
                }
            } else {
                com.bumptech.glide.d_2.logSpatialWarn("MeshManager", "isMeshGeneratable: invalid file:" + src);
                callback.accept(false);
            }
            break;
		}
	}

	/**
	 * Builds a mesh check task: mode 6 takes the default branch of run, with the image path, the
	 * Boolean callback and the mask path as the three arguments.
	 */
	public BackgroundTask(MeshManager manager, String src, Consumer<Boolean> callback, String mask) {
		this.mode = 6;
		this.arg1 = src;
		this.arg2 = callback;
		this.arg3 = mask;
	}
}
