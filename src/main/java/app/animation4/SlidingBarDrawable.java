/*
 * Draws an animated sliding bar: a rounded track filling the bounds, with a rounded segment over
 * it whose horizontal edges are startX and endX. Each setBounds call builds or refreshes two float
 * animators that sweep those edges from bounds.left to bounds.right. The animators play together
 * in one AnimatorSet, and ValueUpdateListener writes each frame's value into its field. The set's
 * SwitchAnimatorListener (type 0) resets the edges on start and calls startAnimators on end, so
 * the sweep repeats until stopAnimators sets stopped.
 */
package app.animation4;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.R;

public final  class SlidingBarDrawable extends Drawable {
  /**
   * Both edges stay at -1 until the animators run. ValueUpdateListener type 0 writes startX, type
   * 1 writes endX, and draw uses them as the segment's left and right.
   */
  public float startX;
  public float endX;

  public AnimatorSet animatorSet;

  public ValueAnimator startAnimator;
  public ValueAnimator endAnimator;

  /**
   * Copied from bounds.left and bounds.right in initAnimators and used as the from and to values
   * of both animators.
   */
  public int startBound;
  public int endBound;

  public final float cornerRadius;

  public final RectF progressRect;
  public final RectF trackRect;

  public final Paint foregroundPaint;
  public final Paint backgroundPaint;

  /**
   * stopped makes draw paint nothing and stops the end callback from looping. needsRestart records
   * that stopAnimators removed listeners, which startAnimators must add back.
   */
  public boolean stopped;
  public boolean needsRestart;
  public final ValueUpdateListener startUpdateListener;
  public final ValueUpdateListener endUpdateListener;
  public final SwitchAnimatorListener animatorListener;


  public SlidingBarDrawable(Context context) {
    // Stroke width and corner radius come from systemDpToPx with 1 and 2. Both paints fill: the
    // foreground for the moving segment, the background for the track.
    int stroke = e_2.systemDpToPx(1);
    cornerRadius = e_2.systemDpToPx(2);
    this.startX = -1;
    this.endX = -1;
    this.foregroundPaint = new Paint();
    this.backgroundPaint = new Paint();
    this.progressRect = new RectF();
    this.trackRect = new RectF();
    this.stopped = false;
    this.needsRestart = false;
    this.startUpdateListener = new ValueUpdateListener(this, 0);
    this.endUpdateListener = new ValueUpdateListener(this, 1);
    this.animatorListener = new SwitchAnimatorListener(0, this);
    k_2.b("g", " init");
    this.foregroundPaint.setColor(WallpaperDisplayHelper.getColorSafe(context, R.color.sliding_bar_drawable_sliding_bar_drawable_2));
    this.foregroundPaint.setStrokeWidth(stroke);
    this.foregroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setColor(WallpaperDisplayHelper.getColorSafe(context, R.color.sliding_bar_drawable_sliding_bar_drawable));
    this.backgroundPaint.setStrokeWidth(stroke);
    this.backgroundPaint.setStyle(Paint.Style.FILL);

  }

  /**
   * Runs on every setBounds call. The animators and the set are created only once, but the float
   * range is reset each time, so a resize moves the sweep to the new edges. Example: bounds 0..300
   * gives both animators 0f to 300f over 1000 ms, with the end edge starting 200 ms later.
   */
  public final void initAnimators() {
    k_2.b("g", "initAnimation");
    Rect bounds = getBounds();
    this.startBound = bounds.left;
    this.endBound = bounds.right;
    if (this.startAnimator == null) {
      this.startAnimator = new ValueAnimator();
      this.startAnimator.setDuration(1000);
      // startX follows a fast-starting curve, so it pulls ahead as the leading edge.
      this.startAnimator.setInterpolator(new PathInterpolator(0.32f, 0.94f, 0.6f, 1f));
      this.startAnimator.addUpdateListener(startUpdateListener);
    }
    if (this.startAnimator != null) {
      this.startAnimator.setFloatValues(this.startBound, this.endBound);
    }

    if (this.endAnimator == null) {
      this.endAnimator = new ValueAnimator();
      this.endAnimator.setDuration(1000);
      this.endAnimator.setStartDelay(200);
      // After its delay, endX follows a slow-starting curve, so it trails startX and the gap
      // opens, then closes as both reach endBound.
      this.endAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.68f, 0.06f));
      this.endAnimator.addUpdateListener(endUpdateListener);
    }

    if (this.endAnimator != null) {
      this.endAnimator.setFloatValues(this.startBound, this.endBound);
    }

    // The set is built only once. playTogether starts both children at the same moment, and
    // endAnimator's own delay makes it lag.
    if (this.animatorSet == null) {
      this.animatorSet = new AnimatorSet();
      this.animatorSet.playTogether(this.startAnimator, this.endAnimator);
      this.animatorSet.addListener(this.animatorListener);
    }
  }

  /**
   * Clears stopped and reattaches listeners if a stop removed them. It then resumes a paused set
   * or starts an idle one and leaves a running set alone. Before initAnimators has run, the set is
   * null and nothing starts.
   */
  public final void startAnimators() {
    this.stopped = false;
    // Listeners were removed by stopAnimators(), so they are attached again before restarting.
    if (this.startAnimator != null && this.endAnimator != null && this.needsRestart) {
      this.startAnimator.addUpdateListener(this.startUpdateListener);
      this.endAnimator.addUpdateListener(this.endUpdateListener);
      this.animatorSet.playTogether(this.startAnimator, this.endAnimator);
      this.animatorSet.addListener(this.animatorListener);
      this.needsRestart = false;
    }
    if (animatorSet != null && !animatorSet.isRunning()) {
      if (this.animatorSet.isPaused()) {
        this.animatorSet.resume();
      } else {
        this.animatorSet.start();
      }
    }
  }

  /**
   * stopped is set first so that, when cancel reports the set's end, the type-0 end callback sees
   * it and does not restart. Each animator is paused and cancelled only if running, and its
   * listeners are removed either way.
   */
  public final void stopAnimators() {
    k_2.b("g", " stopAnimation");
    this.stopped = true;
    if (this.startAnimator != null) {
      if (this.startAnimator.isRunning()) {
        this.startAnimator.pause();
        this.startAnimator.cancel();
      }
      this.startAnimator.removeAllUpdateListeners();
    }
    if (this.endAnimator != null) {
      if (this.endAnimator.isRunning()) {
        this.endAnimator.pause();
        this.endAnimator.cancel();
      }
      this.endAnimator.removeAllUpdateListeners();
    }
    if (this.animatorSet != null) {
      if (this.animatorSet.isRunning()) {
        this.animatorSet.pause();
        this.animatorSet.cancel();
      }
      this.animatorSet.removeAllListeners();
      // Set only when the set exists, since only then were listeners removed that startAnimators
      // must restore.
      this.needsRestart = true;
    }
  }

  @Override
  public final void setBounds(Rect bounds) {
    // The Rect form of super.setBounds reaches the four-int override, so initAnimators can run
    // twice; repeating it only resets the same float range.
    super.setBounds(bounds);
    initAnimators();
  }

  @Override
  public final void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);
    initAnimators();
  }


  @Override
  public final void draw(Canvas canvas) {
    // While stopped, nothing is drawn at all, not even the track.
    if (this.stopped) {
      return;
    }
    // trackRect and progressRect are reused each frame instead of being allocated inside draw.
    RectF rect = this.trackRect;
    rect.set(getBounds());
    canvas.save();
    // Mirror horizontally for right-to-left layouts.
    if (WallpaperDisplayHelper.isRtlLayout()) {
      // Translating by the width and then scaling x by -1 maps x to width - x, so an edge at 50 in
      // a 300-wide bar is drawn at 250.
      canvas.translate((float) getBounds().width(), 0.0f);
      canvas.scale(-1.0f, 1.0f);
    } else {
      canvas.translate(0.0f, 0.0f);
    }
    canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
    rect = this.progressRect;
    // The segment spans the last startX and endX written by the update listeners, across the full
    // height measured from 0.
    rect.set(this.startX, 0.0f, this.endX, (float) getBounds().height());
    canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.foregroundPaint);
    canvas.restore();
  }

  @Override
  public final void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public final void setAlpha(int alpha) {
    // The same alpha goes to both paints, and invalidateSelf makes the next draw use it.
    this.foregroundPaint.setAlpha(alpha);
    this.backgroundPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public final void setColorFilter(ColorFilter colorfilter) {
  }

  @Override
  public final int getOpacity() {
    // -3 is PixelFormat.TRANSLUCENT, so the framework treats the drawable as possibly having
    // transparent pixels.
    return -3;
  }
}
