/*
 * Lays out children at a fixed width-to-height ratio: after a normal measure it derives one side
 * from aspectRatio and measures again with both sides exact. resizeMode 1 keeps the width, 2 keeps
 * the height, 3 disables resizing, and any other value shrinks the side that is too long. Both
 * setters request layout only when the value actually changes.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
    public float aspectRatio;
    public int resizeMode;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resizeMode = 0;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.resizeMode != 3) {
            // Zero or negative ratios, including the unset default, leave the measured size
            // untouched.
            if (!(this.aspectRatio <= 0.0f)) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                float viewAspectRatio = (float) width / height;
                // Example: ratio 1.5 in a 1000x1000 view gives 1.5; in the default mode that is
                // above 1, so height becomes (int)(1000/1.5) = 666.
                float contentAspectRatio = this.aspectRatio / viewAspectRatio;
                // Differences of one percent or less skip the second measure pass.
                if (!(Math.abs(contentAspectRatio - 1.0f) <= 0.01f)) {
                    switch (this.resizeMode) {
                        default:
                            // Fit: shrink whichever dimension is too large for the aspect ratio
                            if (contentAspectRatio - 1.0f > 0.0f) {
                                height = (int) (width / this.aspectRatio);
                                break;
                            } else {
                                width = (int) (height * this.aspectRatio);
                                break;
                            }
                        case 1:
                            height = (int) (width / this.aspectRatio);
                            break;
                        case 2:
                            width = (int) (height * this.aspectRatio);
                            break;
                    }
                    // Children are measured again at the new size.
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
            }
        }
    }

    public void setAspectRatio(float widthHeightRatio) {
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
