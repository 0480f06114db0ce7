/*
 * Adapts DispatchHolder to an AndroidX AnimatedVectorDrawableCompat. loadDrawable inflates the
 * vector from a resource id, and getDrawable returns the inherited payload after mutate(). The
 * status and set callbacks do nothing, and setAnimatedCallBack only makes one call with the
 * drawable.
 */
package app.animation4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import app.delegate.DispatchHolder;

import com.torviria.core.utils.k_2;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class AnimatedVectorDrawableProvider extends DispatchHolder {
  @Override
  public final void setAnimatedCallBack(Drawable drawable) {
    k_2.b("VCustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
  }

  @Override
  public final void onStatus(int w, String str) {
  }

  @Override
  public final Drawable getDrawable() {
    // payload must already hold an AnimatedVectorDrawableCompat, or the cast throws
    // ClassCastException.
    return (AnimatedVectorDrawableCompat) ((Drawable) this.payload).mutate();
  }

  @Override
  public final Drawable loadDrawable(Context context, int resId) {
    // mutate() keeps state changes from reaching other drawables inflated from the same resource.
    // create returns null when inflation fails, and this line then throws NullPointerException.
    return (AnimatedVectorDrawableCompat) AnimatedVectorDrawableCompat.create(new ContextThemeWrapper(context, 0), resId).mutate();
  }

  public AnimatedVectorDrawableProvider(Context context, int resId) {
    super(context, resId);
  }

  @Override
  public final void setDrawableSetCallback(Drawable drawable) {
  }
}
