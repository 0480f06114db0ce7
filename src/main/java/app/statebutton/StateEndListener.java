/*
 * Commits the final value of a VButtonStateHelper colour animation when it ends and clears the
 * owner's animating flag. In mode 0 the value becomes stateColor and, with touch exploration on, a
 * selected-state announcement is made. Any other mode makes the value the text colour and applies
 * it to the primary text view. Android animators also call onAnimationEnd after cancelling a
 * running animation, so the value is committed either way.
 */
package app.statebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

public final class StateEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final VButtonStateHelper owner;
    public final int value;

    /**
     * The argument order is owner, value, mode, while the fields are listed mode first; swapping
     * the ints would commit the mode as a colour.
     */
    public StateEndListener(VButtonStateHelper vButtonStateHelper, int i, int i2) {
        this.mode = i2;
        this.owner = vButtonStateHelper;
        this.value = i;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                VButtonStateHelper vButtonStateHelper = this.owner;
                // Storing the end value directly keeps stateColor exact even if the last frame
                // stopped short of it.
                vButtonStateHelper.stateColor = this.value;
                vButtonStateHelper.animating = false;
                // The announcement is made only while touch exploration is on. defaultSelected
                // wins over the view's selected state, and when neither is set nothing is announced.
                if (VButtonStateHelper.isTouchExplorationEnabled(vButtonStateHelper.contextBridge)) {
                    boolean defaultSelected = vButtonStateHelper.defaultSelected;
                    View view = vButtonStateHelper.button;
                    if (defaultSelected) {
                        view.announceForAccessibility(WallpaperDisplayHelper.getStringSafe(vButtonStateHelper.contextBridge, R.string.button_state_selected));
                    } else if (view.isSelected()) {
                        view.announceForAccessibility(WallpaperDisplayHelper.getStringSafe(vButtonStateHelper.contextBridge, R.string.button_announce_selected));
                    }
                }
                break;
            default:
                VButtonStateHelper vButtonStateHelper2 = this.owner;
                int textColor = this.value;
                vButtonStateHelper2.textColor = textColor;
                // Assumes primaryTextView is non-null here; this path does not check it, unlike
                // FocusChangeHandler.
                vButtonStateHelper2.primaryTextView.setTextColor(textColor);
                vButtonStateHelper2.animating = false;
                break;
        }
    }
}
