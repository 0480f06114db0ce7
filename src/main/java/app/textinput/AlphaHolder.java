/*
 * Runs the end icon's checked-state change as two fades. updateEndIcon records the new state and
 * starts the 50 ms fade-out. The fade-out's end listener flips the icon, and nextAnimator fades it
 * back in over 67 ms. Both animators report each frame to the same AnimationUpdateListener of mode
 * 16, built around this holder.
 */
package app.textinput;

import android.animation.ValueAnimator;
import android.view.View;

import animation2.AnimationUpdateListener;

import app.animation4.SwitchAnimatorListener;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * End icon of a dropdown text field: the arrow's checked state follows the popup. A change fades
 * the icon out, flips its checked state when the fade ends (SwitchAnimatorListener mode 6) and
 * fades it back in. view and checkView are the same icon, the first as the fade target.
 * isFocusHandled marks a focus change that has already opened or closed the popup.
 */
public final class AlphaHolder extends EndIconDelegate {
    public final CheckableImageButton checkView;
    public final View view;
    public final ValueAnimator nextAnimator;
    private final ValueAnimator fadeOutAnimator;
    public boolean checked;
    public boolean isFocusHandled;

    public AlphaHolder(TextInputLayout inputLayout) {
        super(inputLayout);
        this.checkView = inputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        this.view = this.checkView;
        // nextAnimator runs from 0 to 1 over 67 ms and is not started here; it waits for the
        // fade-out to finish.
        this.nextAnimator = fadeAnimator(67, 0.0f, 1.0f);
        this.fadeOutAnimator = fadeAnimator(50, 1.0f, 0.0f);
        // The fade-out alone carries the end listener, so the icon flips only once it is fully
        // faded.
        this.fadeOutAnimator.addListener(new SwitchAnimatorListener(6, this));
    }

    private ValueAnimator fadeAnimator(int duration, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new AnimationUpdateListener(16, this));
        return animator;
    }

    /** Shows the arrow as checked (popup open) or not, fading over the change. */
    public void updateEndIcon(boolean checked) {
        // A call with the state already held does nothing, so a fade in progress is not restarted.
        if (this.checked != checked) {
            this.checked = checked;
            // Any fade-in still running is cancelled first, so it cannot fight the new fade-out.
            this.nextAnimator.cancel();
            this.fadeOutAnimator.start();
        }
    }

    @Override
    public void onAttach() {
        // The icon is made checkable, so the layout can draw its checked state.
        this.inputLayout.setEndIconCheckable(true);
    }
}
