/*
 * The int constructor builds the payload for several kinds itself; every other kind looks up a
 * system service binder, which sendBoostRequest then sends transactions to. Each interface method
 * casts payload to the one type it needs, so a holder only works through the callbacks that match
 * its payload; any other call fails with a ClassCastException. Several holders wrap animation or
 * effect controllers and change their fields in place. The rest act as Glide loaders and encoders,
 * a one-segment index, a manifest parser or a canvas clipper.
 */
package app.delegate;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import app.animation3.VideoRasterAnimationCtrl;
import app.animation4.AnimatedVectorDrawableProvider;
import app.animation4.LoopingAnimationCallback;
import app.bottomsheet.BottomSheetListener;
import base.ParserException;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.manager.RequestManagerFragment;
import fragment.FragmentOwner;
import media.TrackGroup;
import upstream.BandwidthMeter;
import app.config.DefaultEffectConfig;
import app.drawable.CanvasDecorator;
import app.drawable.RoundRectNode;
import app.galmelix.CallbackRunnable;
import app.galmelix.KeyguardSlideEngine;
import app.reflect.FoldWallpaperUtils;
import app.rotation.SensorValueListener;
import app.rotation.TiltListener;
import app.video.CodecEventListener;
import app.video.VideoKFramePlayer;
import app.wallpaper.WallpaperDisplayHelper;
import animation2.WaterAnimationController;
import animation2.WaterSpring;
import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.vivo.fastrenderengine.lighteffect.PanelSurfaceLightEffect;
import com.vivo.fastrenderengine.lighteffect.WavesBoundScanLightEffect;
import com.vivo.fastrenderengine.surface.SurfaceEdgeEffect;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import light.effect.DiffusionLightPaint;
import logic.CustomLogicListener;
import quaternion.FlagListener;
import app.state.WallpaperStateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shared implementation of several callbacks; {@link #kind} selects the behaviour
 * and {@link #payload} holds the object it works on.
 */
public class DispatchHolder implements TiltListener, AnimationCallback, CanvasDecorator,
    a1.ErrorRethrower, K0.DashSegmentIndex, AnimationUpdateCallback,
    a1.UriDataParser, SensorValueListener, ModelLoaderFactory, Encoder, Option.CacheKeyUpdater, FlagListener,
    FragmentOwner, CustomLogicListener, CodecEventListener, BottomSheetListener, bottomsheet.ResponsiveListener {
  /**
   * Created lazily by getInstance with kind 0, which takes the default constructor branch, so its
   * payload is the service binder or null.
   */
  public static volatile DispatchHolder instance;
  /**
   * Read by the switches in onAnimationEnd, onAuxValueChanged, build and toString; the int
   * constructor also uses it to choose which payload to create.
   */
  public final int kind;
  /**
   * Typed as Object; each callback casts it to what it expects, and nothing checks that the type
   * fits the kind.
   */
  public final Object payload;

  /**
   * Stores the payload as given, so the caller must pass the type that the kind's callbacks will
   * cast to.
   */
  public DispatchHolder(int kind, Object payloadObject) {
    this.kind = kind;
    this.payload = payloadObject;
  }

  /**
   * Always kind 19, with the mutated drawable from loadDrawable as payload, so getDrawable can
   * cast it back.
   */
  public DispatchHolder(Context context, int resId) {
    this.kind = 19;
    this.payload = loadDrawable(context, resId);
  }

  // Rethrows a checked exception without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to the type parameter is unchecked and erased, so the throwable leaves unchanged.
    // The RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
    // sees that the branch ends.
    throw (E) thrown;
  }

  public void setDrawableSetCallback(Drawable drawable) {
  }

  private final void setFraction(float fraction) {
  }

  @Override
  public boolean isExplicit() {
    return true;
  }

  /**
   * Together with getSegmentCount 1, getSegmentNum 0, getTimeUs 0 and getDurationUs returning the
   * whole period, this index describes one segment. It is numbered 0, starts at time 0, spans the
   * period, and its URL is the payload.
   */
  @Override
  public long getFirstSegmentNum() {
    return 0L;
  }

  /**
   * Loads the compat drawable class by name first and, if it loads, returns an
   * AnimatedVectorDrawableProvider. Only when that lookup throws does it fall back to the platform
   * AnimatedVectorDrawable wrapped in a kind-19 holder. If the fallback also throws, the result is
   * null.
   */
  public static DispatchHolder createAnimatable(Context context, int resId) {
    DispatchHolder animatable = null;
    try {
      Class<?> compatClass = Class.forName("com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat");
      String className = compatClass.getName();
      if (!TextUtils.isEmpty(className)) {
        DispatchHolder compatAnimatable = new AnimatedVectorDrawableProvider(context, resId);
        return compatAnimatable;
      }
    } catch (Exception e) {
      com.torviria.core.utils.k_2.e("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
      try {
        Class<?> platformClass = Class.forName("android.graphics.drawable.AnimatedVectorDrawable");
        String platformClassName = platformClass.getName();
        if (!TextUtils.isEmpty(platformClassName)) {
          // The context constructor always sets kind 19, which getDrawable relies on.
          DispatchHolder platformAnimatable = new DispatchHolder(context, resId);
          animatable = platformAnimatable;
        }
      } catch (Exception e2) {
        com.torviria.core.utils.k_2.e("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e);
      }
      return animatable;
    }
    return null;
  }

  @Override
  public void onTiltChanged(float accX, float accY, float accZ) {
    // Only X and Y acceleration set the ripple; Z is only logged. For example, accX 3 and accY 4
    // give magnitude 5, and accX 0.6 and accY 0.8 give 1.
    float magnitude = (float) Math.sqrt((accX * accX) + (accY * accY));
    float absMagnitude = Math.abs(magnitude);
    DefaultEffectConfig.getInstance().updateStrength(absMagnitude);
    // Outside interactive mode, a timeout from the frame counter stops the ripple. Pending
    // callbacks are cancelled, the ticker is unregistered, the spring is reset and the rotation
    // returns to angle 0 (cos 1, sin 0). The host loop is then restarted with 1000 and false, and
    // the reading is dropped.
    if (!((WaterAnimationController) this.payload).effectConfig.useInteractiveMode && ((WaterAnimationController) this.payload).frameCounter.checkTimeout(magnitude)) {
      com.bumptech.glide.e_2.logWarn("WaterAnimationCtrl", "screen on time out");
      ((WaterAnimationController) this.payload).cancelCallbacks();
      ((WaterAnimationController) this.payload).ticker.unregisterListener();
      ((WaterAnimationController) this.payload).spring.reset();
      ((WaterAnimationController) this.payload).angleValue = 0.0f;
      ((WaterAnimationController) this.payload).cosValue = 1.0f;
      ((WaterAnimationController) this.payload).sinValue = 0.0f;
      ((WaterAnimationController) this.payload).host.startLoop(1000, false);
      return;
    }
    // Shake strength is the magnitude above 1, clamped to [0, 1].
    float strength = magnitude - 1.0f;
    // Magnitude 5 gives strength 4, clamped to 1; magnitude 1 or less gives 0.
    if (strength < 0.0f) {
      strength = 0.0f;
    } else if (strength > 1.0f) {
      strength = 1.0f;
    }
    // A reading that arrives no later than lastUpdateTime and is weaker than lastProgress is
    // ignored, so a weaker reading cannot lower the target before that time.
    if (SystemClock.elapsedRealtime() <= ((WaterAnimationController) this.payload).lastUpdateTime && strength < ((WaterAnimationController) this.payload).lastProgress) {
      return;
    }
    // A positive strength cancels pending callbacks and sets the spring to duration 7 with no
    // damping input before it is retargeted; a zero strength only sets the target to 0.
    if (strength > 0.0f) {
      ((WaterAnimationController) this.payload).cancelCallbacks();
      WaterSpring spring = ((WaterAnimationController) this.payload).spring;
      spring.duration = 7.0f;
      spring.dampingInput = 0.0f;
    }
    ((WaterAnimationController) this.payload).spring.setTarget(strength);
    if (strength > 0.0f) {
      // X is the first argument of atan2, so the angle is measured from the Y axis: accX 1 with
      // accY 0 gives π/2.
      float angle = (float) Math.atan2(accX, accY);
      ((WaterAnimationController) this.payload).spring.setAngleTarget(angle);
      StringBuilder sb = new StringBuilder();
      sb.append("accX: ");
      sb.append(accX);
      sb.append(", accY:");
      sb.append(accY);
      sb.append(", accZ:");
      sb.append(accZ);
      sb.append(", shakeStrength:");
      androidx.exifinterface.media.a_2.appendFloatAndLogInfo(sb, strength, "onAccelerometerUpdated");
    }
  }

  public static DispatchHolder getInstance() {
    // Double-checked locking on the volatile field creates at most one instance even when threads
    // race.
    if (instance == null) {
      synchronized (DispatchHolder.class) {
        if (instance == null) {
          instance = new DispatchHolder(0);
        }
      }
    }
    return instance;
  }

  /**
   * Kinds 12, 13, 15, 18, 20, 24 and 28 get a new payload of their own. Every other kind, 0
   * included, gets the service binder, or null when the lookup fails.
   */
  public DispatchHolder(int kind) {
    this.kind = kind;
    switch (kind) {
      case 12:
        try {
          this.payload = XmlPullParserFactory.newInstance();
          break;
        } catch (XmlPullParserException e) {
          // Wrapping the failure as unchecked means this constructor declares no checked
          // exception.
          throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
      case 13:
        this.payload = new ArrayDeque();
        break;
      case 15:
        this.payload = new V.ByteArrayConverter(7);
        break;
      case 18:
        this.payload = new TaggedDelegate(15);
        break;
      case 20:
        // Four bytes hold exactly one int; update reuses this buffer as scratch space for each
        // digest.
        this.payload = ByteBuffer.allocate(4);
        break;
      case 24:
        this.payload = new HashMap();
        break;
      case 28:
        this.payload = new ArrayList();
        break;
      default:
        // Look up the "vboost" system service through the hidden ServiceManager API.
        if (TypedDelegate.INSTANCE == null) {
          synchronized (TypedDelegate.class) {
            if (TypedDelegate.INSTANCE == null) {
              TypedDelegate.INSTANCE = new TypedDelegate(0, false);
            }
          }
        }
        // The reflected ServiceManager.getService method is looked up once and cached in the
        // TypedDelegate singleton's delegate field, so later holders skip the lookup.
        TypedDelegate typedDelegate = TypedDelegate.INSTANCE;
        typedDelegate.getClass();
        IBinder service = null;
        try {
          if (((Method) typedDelegate.delegate) == null) {
            Method method = ServiceManager.class.getMethod("getService", String.class);
            typedDelegate.delegate = method;
            method.setAccessible(true);
          }
          // getService is static, so invoke gets a null receiver.
          service = (IBinder) ((Method) typedDelegate.delegate).invoke(null, "vboost");
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e2) {
          // After a reflection failure the payload stays null, and sendBoostRequest then returns
          // -2 without a transaction.
          Log.e(WallpaperDisplayHelper.withVBoostTag("ServiceManagerDelegate"), Log.getStackTraceString(e2));
        }
        this.payload = service;
        break;
    }
  }

  public Z0.TrackChooser createLoadControl(TrackGroup trackGroup, int[] tracks) {
    // The payload must be a BandwidthMeter; the chooser covers only the listed track indices of
    // the group.
    return new Z0.BandwidthTrackChooser(trackGroup, tracks, (BandwidthMeter) this.payload, 10000, 25000L, 25000L);
  }

  public Drawable loadDrawable(Context context, int id) {
    // The theme comes from a ContextThemeWrapper built with theme resource 0 around the given
    // context.
    Context contextThemeWrapper = new ContextThemeWrapper(context, 0);
    Drawable drawable = context.getResources().getDrawable(id, contextThemeWrapper.getTheme());
    // The cast means any drawable type other than AnimatedVectorDrawable throws here. mutate gives
    // the instance its own state, apart from other drawables loaded from the same resource.
    Drawable mutated = ((AnimatedVectorDrawable) drawable).mutate();
    return mutated;
  }

  public Drawable getDrawable() {
    // Only valid for kind-19 holders, whose payload is the AnimatedVectorDrawable from
    // loadDrawable.
    return (AnimatedVectorDrawable) ((Drawable) this.payload).mutate();
  }

  @Override
  public void onAnimationEnd() {
    // Kind 3 only dereferences its payload. Kind 8 clears night mode, sets the particle emitter to
    // state 0 and redraws it. Every other kind does the same to a panel effect's scan emitter
    // after clearing its animating flag.
    switch (this.kind) {
      case 3:
        ((SurfaceEdgeEffect) this.payload).getClass();
        break;
      case 8:
        ((WavesBoundScanLightEffect) this.payload).nightMode = false;
        ((WavesBoundScanLightEffect) this.payload).particleEmitter.state = 0;
        ((WavesBoundScanLightEffect) this.payload).particleEmitter.invalidate();
        break;
      default:
        ((PanelSurfaceLightEffect) this.payload).isAnimating = false;
        ((PanelSurfaceLightEffect) this.payload).scanParticleEmitter.state = 0;
        ((PanelSurfaceLightEffect) this.payload).scanParticleEmitter.invalidate();
        break;
    }
  }

  @Override
  public void maybeThrowError() {
    // The loader may throw its own error first; only then is a stored stale-manifest error thrown.
    // Either one, checked or not, passes through rethrow unchanged.
    try {
      K0.ManifestErrorHolder wrapper = (K0.ManifestErrorHolder) this.payload;
      wrapper.loader.maybeThrowError();
      K0.ManifestStaleException error = wrapper.staleManifestError;
      if (error != null) {
        throw error;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public long getTimeUs(long segmentNum) {
    return 0L;
  }

  @Override
  public void onAuxValueChanged(float value) {
    // Kind 2 ignores the value; other kinds store it as angleStep, which onSecondaryValueChanged
    // reads as the fold angle.
    switch (this.kind) {
      case 2:
        break;
      default:
        ((VideoRasterAnimationCtrl) this.payload).angleStep = value;
        ((VideoRasterAnimationCtrl) this.payload).getClass();
        break;
    }
  }

  @Override
  public void onFrameDecoded(long presentationTime) {
    ((KeyguardSlideEngine) this.payload).outFrameTime = presentationTime;
  }

  @Override
  public long getDurationUs(long segmentNum, long periodDuration) {
    return periodDuration;
  }

  @Override
  public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    // A null value returns before anything is digested, so the key bytes are skipped too.
    Integer number = (Integer) value;
    if (number == null) {
      return;
    }
    messageDigest.update(keyBytes);
    // The shared buffer is locked and rewound before each putInt. Without the rewind, the second
    // call would overflow the 4-byte buffer; without the lock, concurrent calls could mix their
    // bytes. The int goes in big-endian, so 1 adds 00 00 00 01 after the key.
    synchronized (((ByteBuffer) this.payload)) {
      ((ByteBuffer) this.payload).position(0);
      messageDigest.update(((ByteBuffer) this.payload).putInt(number.intValue()).array());
    }
  }

  @Override
  public ModelLoader build(MultiModelLoaderFactory loaderFactory) {
    // Kind 15 wraps the byte array converter. Kind 16 reads resources through a
    // Uri-to-AssetFileDescriptor loader taken from the factory. Any other kind expects a
    // TaggedDelegate payload whose target is a ModelCache.
    switch (this.kind) {
      case 15:
        return new ByteArrayLoader((V.ByteArrayConverter) this.payload);
      case 16:
        return new ResourceLoader((Resources) this.payload, loaderFactory.build(Uri.class, AssetFileDescriptor.class));
      default:
        return new HttpGlideUrlLoader((ModelCache) ((TaggedDelegate) this.payload).target);
    }
  }

  /**
   * The loaders hold nothing that outlives them, so there is nothing to tear down.
   */
  @Override
  public void teardown() {
  }

  @Override
  public void onOutputBuffer(int index, long presentationTime) {
    // Preview mode or released media skips the frame entirely. Otherwise the oldest entry waiting
    // to render is dropped, if a player exists, and the time is recorded.
    KeyguardSlideEngine keyguardSlideEngine = (KeyguardSlideEngine) this.payload;
    if (keyguardSlideEngine.isPreview() || keyguardSlideEngine.mediaReleased) {
      return;
    }
    SystemClock.elapsedRealtime();
    VideoKFramePlayer videoKFramePlayer = keyguardSlideEngine.videoPlayer;
    if (videoKFramePlayer != null) {
      videoKFramePlayer.mWaitToRenderFrames.poll();
    }
    keyguardSlideEngine.outFrameTime = presentationTime;
  }

  @Override
  public void onStreamEnd() {
    KeyguardSlideEngine keyguardSlideEngine = (KeyguardSlideEngine) this.payload;
    com.bumptech.glide.e_2.logError(keyguardSlideEngine.tag, "onQueueInputBufferError, restart mediacodec.");
    // The flag is cleared before the restart runnable with mode 1 is posted, so it is already
    // false when that runnable runs. Unlike onCodecError, this path has no restart limit.
    keyguardSlideEngine.playerPrepared = false;
    keyguardSlideEngine.mainHandler.post(new CallbackRunnable(this, 1));
  }

  public void setAnimatedCallBack(Drawable drawable) {
    // Drawables that are not AnimatedVectorDrawable are only logged.
    com.torviria.core.utils.k_2.b("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
    if (drawable instanceof AnimatedVectorDrawable) {
      AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
      animatedVectorDrawable.start();
      // Clearing before registering leaves the looping callback as the only one on the drawable.
      animatedVectorDrawable.clearAnimationCallbacks();
      animatedVectorDrawable.registerAnimationCallback(new LoopingAnimationCallback());
    }
  }

  @Override
  public L0.RangedUri getSegmentUrl(long segmentNum) {
    // The same range is returned for every segment number, matching the single-segment index.
    return (L0.RangedUri) this.payload;
  }

  @Override
  public long getSegmentNum(long time, long periodDuration) {
    return 0L;
  }

  @Override
  public Object parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      // A new parser is made for each call; the null encoding lets the parser detect it from the
      // stream. Only XmlPullParserException is wrapped in ParserException; IOException from the
      // stream passes through.
      XmlPullParser parser = ((XmlPullParserFactory) this.payload).newPullParser();
      parser.setInput(inputStream, null);
      return new P0.SmoothStreamingManifestParser(uri.toString()).parse(parser);
    } catch (XmlPullParserException e) {
      throw new ParserException(e);
    }
  }

  public void onStatus(int code, String message) {
  }

  @Override
  public void onCodecError(MediaCodec.CodecException codecException) {
    KeyguardSlideEngine keyguardSlideEngine = (KeyguardSlideEngine) this.payload;
    com.bumptech.glide.e_2.logErrorWithThrowable(keyguardSlideEngine.tag, "onMediaCodecError, restart mediacodec: ", codecException);
    // playerPrepared is cleared on every error, but restarts are posted only while restartCount is
    // below 10. Counts 0 to 9 post one each, and from the tenth restart on the player stays down.
    keyguardSlideEngine.playerPrepared = false;
    if (keyguardSlideEngine.restartCount < 10) {
      keyguardSlideEngine.mainHandler.post(new CallbackRunnable(this, 0));
      keyguardSlideEngine.restartCount++;
    }
  }

  @Override
  public int getSegmentCount(long periodDuration) {
    return 1;
  }

  @Override
  public void onChanged(boolean blurSuccess) {
    com.torviria.core.utils.k_2.h("VDialog/VCustomRoundRectLayout", "isBlurSuccess:" + blurSuccess + ",mBlurEnabled:" + ((VCustomRoundRectLayout) this.payload).blurEnabled + ",setNightModeBlur:false");
    // On success only the log is written. On failure the layout falls back to its backgroundResId
    // drawable and the helper is called with true.
    if (!blurSuccess) {
      ((VCustomRoundRectLayout) this.payload).setBackground(((VCustomRoundRectLayout) this.payload).getContext().getDrawable(((VCustomRoundRectLayout) this.payload).backgroundResId));
      com.torviria.core.utils.p_2.i(((VCustomRoundRectLayout) this.payload).getContext(), true, (VCustomRoundRectLayout) this.payload, 0);
    }
  }

  @Override
  public boolean encode(Object data, File file, Options options) {
    InputStream inputStream = (InputStream) data;
    com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) this.payload;
    // The 64 KiB buffer is borrowed from the payload pool; the finally block returns it to the
    // pool on every path, including a failure.
    byte[] buffer = arrayPool.get(65536, byte[].class);
    OutputStream outputStream = null;
    boolean success = false;
    try {
      outputStream = new FileOutputStream(file);
      while (true) {
        int read = inputStream.read(buffer);
        if (read != -1) {
          outputStream.write(buffer, 0, read);
        } else {
          break;
        }
      }
      // Closing inside the try means a failed close also counts as failure. The finally block
      // closes again only for the case where the copy itself threw.
      outputStream.close();
      success = true;
    } catch (IOException e) {
      if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
        Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
      }
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      arrayPool.put(buffer);
    }
    return success;
  }

  @Override
  public void onAnimationUpdate(float fraction) {
    DiffusionLightPaint diffusionLightPaint = (DiffusionLightPaint) this.payload;
    // The gradient width comes from lerpFloat between the start and end widths at this fraction,
    // and is pushed to the shader uniform on every update.
    float width = FoldWallpaperUtils.lerpFloat(diffusionLightPaint.startGradientWidth, diffusionLightPaint.endGradientWidth, fraction, diffusionLightPaint.endGradientWidth);
    diffusionLightPaint.shader.setFloatUniform("uDiffusionInGradientWidth", width);
  }

  @Override
  public void apply(Canvas canvas) {
    // Nothing is clipped unless easy mode is on. Shape type 2 with a G2 inner node uses the
    // effect's own path clipping; every other case clips the canvas to the same path directly.
    if (!((BorderHighLightEffect) this.payload).mEasyMode) {
      return;
    }
    if (((BorderHighLightEffect) this.payload).mShapeType == 2) {
      if (((RoundRectNode) ((BorderHighLightEffect) this.payload).mInnerEffect).useG2) {
        ((BorderHighLightEffect) this.payload).clipCanvasPath(canvas, ((BorderHighLightEffect) this.payload).mPath);
      } else {
        canvas.clipPath(((BorderHighLightEffect) this.payload).mPath);
      }
    } else {
      canvas.clipPath(((BorderHighLightEffect) this.payload).mPath);
    }
  }

  @Override
  public void onSecondaryValueChanged(float angle) {
    EffectConfigure effectConfigure = ((VideoRasterAnimationCtrl) this.payload).config;
    float foldAngle = ((VideoRasterAnimationCtrl) this.payload).angleStep;
    // On fold devices the reading is ignored while the fold angle from onAuxValueChanged is
    // strictly between 15 and 170.
    if (effectConfigure.isFoldDevice() && 15.0f < foldAngle && foldAngle < 170.0f) {
      return;
    }
    // With offset type 1, each reading while animationType is below 2 raises it by one and becomes
    // the new baseline, so its delta is 0.
    if (((VideoRasterAnimationCtrl) this.payload).angleOffsetType == 1 && ((VideoRasterAnimationCtrl) this.payload).animationType < 2) {
      ((VideoRasterAnimationCtrl) this.payload).animationType++;
      ((VideoRasterAnimationCtrl) this.payload).lastAngle = angle;
    }
    // The dead zone notResponseAngle is removed from the offset, which is capped at endAngle minus
    // the dead zone, and then the sign of the delta is restored. Take dead zone 5 and end angle
    // 60: delta 20 gives 15, delta 3 gives 0 and delta -70 gives -55.
    float delta = angle - ((VideoRasterAnimationCtrl) this.payload).lastAngle;
    float offset = Math.abs(delta);
    if (offset <= effectConfigure.notResponseAngle) {
      offset = 0.0f;
    } else if (offset > ((VideoRasterAnimationCtrl) this.payload).endAngle) {
      com.bumptech.glide.e_2.logInfo("VideoRasterAnimationCtrl", "sensorAngleFix: angle is max angle=" + offset + ",mAngleOffset=" + ((VideoRasterAnimationCtrl) this.payload).lastAngle + ",mEndAngle=" + ((VideoRasterAnimationCtrl) this.payload).endAngle);
      offset = ((VideoRasterAnimationCtrl) this.payload).endAngle - effectConfigure.notResponseAngle;
    } else {
      offset -= effectConfigure.notResponseAngle;
    }
    ((VideoRasterAnimationCtrl) this.payload).accumulatedAngle = offset;
    ((VideoRasterAnimationCtrl) this.payload).accumulatedAngle = delta >= 0.0f ? ((VideoRasterAnimationCtrl) this.payload).accumulatedAngle : -((VideoRasterAnimationCtrl) this.payload).accumulatedAngle;
    // The animator is retargeted only when the offset changes. The shared wallpaper state gets the
    // angle only outside plugin and preview use.
    if (((VideoRasterAnimationCtrl) this.payload).running) {
      if (((VideoRasterAnimationCtrl) this.payload).accumulatedAngle != ((VideoRasterAnimationCtrl) this.payload).swipeOffset) {
        ((VideoRasterAnimationCtrl) this.payload).swipeOffset = ((VideoRasterAnimationCtrl) this.payload).accumulatedAngle;
        ((VideoRasterAnimationCtrl) this.payload).animator.animateToAngle(((VideoRasterAnimationCtrl) this.payload).accumulatedAngle);
      }
      if (!effectConfigure.isPlugin() && !effectConfigure.isPreview()) {
        WallpaperStateManager.getInstance().updateAngle(((VideoRasterAnimationCtrl) this.payload).accumulatedAngle);
      }
    }
  }

  // Sends a boost request to the vboost service; returns -2 when it cannot be delivered.
  public int sendBoostRequest(int type, Bundle bundle) {
    // With no binder the transaction is never attempted.
    IBinder binder = (IBinder) this.payload;
    if (binder == null) {
      return -2;
    }
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    int result = -2;
    try {
      // The request is written as the interface token (empty when there is no descriptor), then
      // 2004, the type, and the bundle after caller info is added to it.
      String interfaceDescriptor = binder.getInterfaceDescriptor();
      data.writeInterfaceToken(interfaceDescriptor != null ? interfaceDescriptor : "");
      data.writeInt(2004);
      data.writeInt(type);
      com.bumptech.glide.e_2.putCallerInfo(bundle, false);
      data.writeBundle(bundle);
      // The reply is read only when the transaction reports success; otherwise, or on any
      // exception, the result stays -2.
      if (binder.transact(1, data, reply, 0)) {
        result = reply.readInt();
      }
    } catch (Exception e) {
      Log.e(WallpaperDisplayHelper.withVBoostTag("VBoostServiceUtils"), Log.getStackTraceString(e));
    } finally {
      // Both parcels are recycled on every path so they go back to the Parcel pool.
      try {
        data.recycle();
        reply.recycle();
      } catch (Exception e) {
        Log.e(WallpaperDisplayHelper.withVBoostTag("VBoostServiceUtils"), Log.getStackTraceString(e));
      }
    }
    return result;
  }

  @Override
  public String toString() {
    switch (this.kind) {
      // Kind 25 adds the fragment from its payload; every other kind uses the default Object text.
      case 25:
        return super.toString() + "{fragment=" + ((RequestManagerFragment) this.payload) + "}";
      default:
        return super.toString();
    }
  }
}
