/*
 * An abstract type joining AnimatorListenerAdapter with AnimatorUpdateListener; it declares no
 * members of its own.
 */
package edittext.style;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public abstract class StrokeAnimListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

}
