/*
 * Manages the error and helper caption views under a TextInputLayout and animates switches between
 * them. Views go into a horizontal row created on first use: indices 0 and 1 go into a weighted
 * frame inside it, and other indices go directly into the row. A count hides the row once its last
 * view is removed. captionState is the caption shown and pendingCaptionState the one wanted.
 * updateCaptionViewsVisibility moves between them, either at once or through an AnimatorSet whose
 * listener completes the switch, and then calls back into the layout. hideError and
 * shouldAnimateCaption feed that method.
 */
package app.textinput;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import animation.AnimationInterpolators;
import com.vivo.livewallpaper.box.R;
import compat.ColorStateCache;
import widget.IndicatorTextView;

import java.util.ArrayList;

public final class IndicatorViewController {
    public final Context context;
    public final TextInputLayout inputLayout;
    
    public LinearLayout indicatorArea;
    /**
     * Incremented by every addIndicatorView and decremented by every removeIndicatorView that
     * finds a row. When it drops to 0, the row is set GONE.
     */
    public int visibleIndicatorCount;
    public FrameLayout indicatorFrame;
    
    /**
     * The set most recently built by an animated switch. cancelCaptionAnimator() stops it if one
     * exists.
     */
    public AnimatorSet captionAnimator;
    /**
     * Distance in pixels that a caption slides down from when it becomes the target. It is read
     * once from resources at construction.
     */
    public final float captionTranslationYPx;
    public int captionState;
    public CharSequence errorText;
    public IndicatorTextView errorView;
    public ColorStateList helperTextColor;
    public int helperTextAppearance;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public IndicatorTextView helperView;
    public Typeface typeface;
    public int pendingCaptionState;
    public CharSequence errorContentDescription;
    public int errorTextAppearance;
    public boolean errorEnabled;
    public ColorStateList errorTextColor;

    public IndicatorViewController(TextInputLayout textInputLayout) {
        context = textInputLayout.getContext();
        inputLayout = textInputLayout;
        captionTranslationYPx = context.getResources().getDimensionPixelSize(R.dimen.indicator_view_controller_caption_translation_y_px);
    }
    
    public final boolean shouldShowError() {
        // False when the wanted state is not the error (1), when no error view exists, or when the
        // error text is null or empty.
        if (pendingCaptionState == 1 && errorView != null && !TextUtils.isEmpty(errorText)) {
            return true;
        }
        return false;
    }

    public final void removeIndicatorView(IndicatorTextView view, int i) {
        ViewGroup viewGroup;
        // Before the row is built, nothing is removed and the count is left alone.
        if (indicatorArea == null) {
            return;
        }
        if ((i == 0 || i == 1) && (viewGroup = indicatorFrame) != null) {
            viewGroup.removeView(view);
        } else {
            indicatorArea.removeView(view);
        }
        int i2 = visibleIndicatorCount - 1;
        visibleIndicatorCount = i2;
        // Example: with a helper and an error added (count 2), removing both leaves 0 and hides
        // the whole row.
        if (i2 == 0) {
            indicatorArea.setVisibility(View.GONE);
        }
    }

    public final void cancelCaptionAnimator() {
        AnimatorSet animatorSet = captionAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public final void updateCaptionViewsVisibility(int i, int i2, boolean z) {
        TextView view;
        int i3;
        // Equal states return before the three layout calls at the end, so nothing is refreshed.
        if (i == i2) {
            return;
        }
        long j = 0;
        // The non-animated switch shows the target at full alpha and makes the old view INVISIBLE,
        // which keeps its layout space. Leaving state 1 also clears the error text. captionState
        // is updated at once.
        if (!z) {
            if (i != i2) {
                if (i2 != 0 && (view = getIndicatorView(i2)) != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1.0f);
                }
                if (i != 0) {
                    view = getIndicatorView(i);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                        if (i == 1) {
                            view.setText(null);
                        }
                    }
                }
                // In the animated path captionState is not set here. Both states and both views go
                // to CaptionAnimatorListener instead.
                captionState = i2;
            }
        } else {
            Animator animator;
            AnimatorSet animatorSet = new AnimatorSet();
            captionAnimator = animatorSet;
            ArrayList arrayList = new ArrayList();
            addCaptionAnimators(arrayList, helperTextEnabled, helperView, 2, i, i2);
            addCaptionAnimators(arrayList, errorEnabled, errorView, 1, i, i2);
            
            // Finds the longest duration plus start delay. Example: a helper fading in adds 167 ms
            // alpha and 217 ms translation, so j becomes 217.
            i3 = arrayList.size();
            for (int index = 0; index < i3; index++) {
                animator = (Animator) arrayList.get(index);
                j = Math.max(j, animator.getDuration() + animator.getStartDelay());
            }
            
            // A 0-to-0 ValueAnimator of that length goes first, so the set always holds at least
            // one animator spanning the longest child, even when neither view added any.
            animator = ValueAnimator.ofInt(0, 0);
            animator.setDuration(j);
            arrayList.add(0, animator);
            
            animatorSet.playTogether(arrayList);
            
            view = getIndicatorView(i);
            TextView indicatorView = getIndicatorView(i2);
            captionAnimator.addListener(new CaptionAnimatorListener(this, i2, view, i, indicatorView));
            captionAnimator.start();
        }
        
        TextInputLayout textInputLayout = inputLayout;
        textInputLayout.q();
        // Both paths reach these calls, and s receives the animate flag.
        textInputLayout.s(z, false);
        textInputLayout.z();
    }

    public final void hideError() {
        errorText = null;
        cancelCaptionAnimator();
        // Only a shown error changes the target: helper (2) if it is enabled with non-empty text,
        // else none (0). Example: captionState 1 with helper text "Required" gives a 1 to 2
        // switch.
        if (captionState == 1) {
            if (helperTextEnabled && !TextUtils.isEmpty(helperText)) {
                pendingCaptionState = 2;
            } else {
                pendingCaptionState = 0;
            }
        }
        // Compared against null text, so an error view still showing text counts as a change.
        boolean shouldAnimateCaption = shouldAnimateCaption(errorView, null);
        updateCaptionViewsVisibility(captionState, pendingCaptionState, shouldAnimateCaption);
    }
    
    public final boolean shouldAnimateCaption(IndicatorTextView textView, CharSequence charSequence) {
        int[] iArr = ColorStateCache.colors;
        TextInputLayout textInputLayout = inputLayout;
        // Needs the layout laid out and enabled, plus a state change, a missing view or differing
        // text. Example: equal states with the view showing "Bad" and null passed in give true.
        if (textInputLayout.isLaidOut() && textInputLayout.isEnabled() && (pendingCaptionState != captionState || textView == null || !TextUtils.equals(textView.getText(), charSequence))) {
            return true;
        }
        return false;
    }
    
    // Caption states: 1 shows the error view, 2 the helper view, anything else none.
    public final TextView getIndicatorView(int i) {
        if (i != 1) {
            if (i != 2) {
                return null;
            }
            return helperView;
        }
        return errorView;
    }

    public final void addCaptionAnimators(ArrayList arrayList, boolean z, IndicatorTextView textView, int i, int i2, int i3) {
        ObjectAnimator objectAnimatorOfFloat;
        if (textView == null || !z) {
            return;
        }
        // Only a view whose index is the old or the new state gets animators. Its alpha goes to 1
        // when it is the target and to 0 when it is leaving.
        if (i == i3 || i == i2) {
            float f = 0.0f;
            if (i3 == i) {
                f = 1.0f;
            }
            objectAnimatorOfFloat = ObjectAnimator.ofFloat(textView, View.ALPHA, f);
            objectAnimatorOfFloat.setDuration((long) 167);
            objectAnimatorOfFloat.setInterpolator(AnimationInterpolators.alphaInterpolator);
            arrayList.add(objectAnimatorOfFloat);
            // Only the incoming view also slides, from -captionTranslationYPx to 0 over 217 ms.
            // Example: an error leaving a 1 to 2 switch only fades out over 167 ms.
            if (i3 == i) {
                ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -this.captionTranslationYPx, 0.0f);
                objectAnimatorOfFloat2.setDuration((long) 217);
                objectAnimatorOfFloat2.setInterpolator(AnimationInterpolators.translationInterpolator);
                arrayList.add(objectAnimatorOfFloat2);
            }
        }
    }

    public final void addIndicatorView(IndicatorTextView textView, int i) {
        if (indicatorArea == null && indicatorFrame == null) {
            Context context = this.context;
            indicatorArea = new LinearLayout(context);
            indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
            TextInputLayout textInputLayout = inputLayout;
            // The row is added to the layout at match-parent width (-1) and wrap-content height
            // (-2). The frame below has width 0 and weight 1, so it takes the row's leftover
            // width.
            textInputLayout.addView(indicatorArea, -1, -2);
            indicatorFrame = new FrameLayout(context);
            indicatorArea.addView(indicatorFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            // Padding is set only if an edit text is already attached, because
            // updateIndicatorPadding returns early without one.
            if (textInputLayout.getEditText() != null) {
                updateIndicatorPadding();
            }
        }
        // Indices 0 and 1 share the frame; other indices are placed side by side in the row at
        // wrap size.
        if (i == 0 || i == 1) {
            indicatorFrame.setVisibility(View.VISIBLE);
            indicatorFrame.addView(textView);
        } else {
            indicatorArea.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        indicatorArea.setVisibility(View.VISIBLE);
        visibleIndicatorCount += 1;
    }

    /**
     * Lines the row up with the edit text's start and end padding and uses a fixed top dimension.
     * When c_2.isLargeFontScale(context) is true, fixed dimensions replace all three. Bottom padding is always 0.
     */
    public final void updateIndicatorPadding() {
        LinearLayout linearLayout = indicatorArea;
        if (linearLayout == null) {
            return;
        }
        TextInputLayout textInputLayout = inputLayout;
        if (textInputLayout.getEditText() == null) {
            return;
        }
        Context context = this.context;
        boolean zIsLargeFontScale = com.bumptech.glide.c_2.isLargeFontScale(context);
        View editText = textInputLayout.getEditText();
        int[] iArr = ColorStateCache.colors;
        int paddingStart = editText.getPaddingStart();
        int paddingStart2 = zIsLargeFontScale ? context.getResources().getDimensionPixelSize(R.dimen.indicator_view_controller_padding_start2) : paddingStart;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.indicator_view_controller_dimension_pixel_size);
        int dimensionPixelSize2 = zIsLargeFontScale ? context.getResources().getDimensionPixelSize(R.dimen.indicator_view_controller_dimension_pixel_size2) : dimensionPixelSize;
        int paddingEnd = editText.getPaddingEnd();
        // Under large font scale, end padding reuses the start dimension, so both sides get the
        // same value.
        int paddingEnd2 = zIsLargeFontScale ? context.getResources().getDimensionPixelSize(R.dimen.indicator_view_controller_padding_start2) : paddingEnd;
        linearLayout.setPaddingRelative(paddingStart2, dimensionPixelSize2, paddingEnd2, 0);
    }
}
