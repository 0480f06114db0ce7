/*
 * Sets up a dialog's window and keeps the state for its buttons and its two scroll areas. The
 * constructor reads theme attributes and sets the dim. It then picks gravity and window animation
 * from the device type and from a few process-wide checks cached in SeekbarDelegate statics.
 * setButton stores each button's text together with a handler Message wrapping its listener, and
 * releaseLifecycle later clears that listener. updateScrollViewState and
 * resetButtonScrollViewHeight share mOriginButtonHeight and the scroll flags to split vertical
 * space between the content scroll view and the button scroll view.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;
import com.torviria.widget.dialog.VMiroZoLinearLayout;

import text.StringConcat;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.R;

public final class DialogController {
    public View mTopPanel;
    public View mContentPanel;
    public View customView;
    public View bottomView;
    public boolean hasPositiveButton;
    public boolean hasNegativeButton;
    public boolean hasNeutralButton;
    public boolean hasIcon;
    public CharSequence title;
    public VButton positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public VButton negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public VButton neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView summaryView;
    public TextView subtitleView;
    public View frameView;
    /** Whether the dialog's title block is shown when a title is set; on unless turned off. */
    public boolean shouldAnimate = true;
    public VCustomRoundRectLayout roundRectLayout;
    public VMiroZoLinearLayout miroZoLayout;
    public VDialogButtonPanel buttonPanel;
    public VCustomScrollView contentScrollView;
    public VBoundsCoverView coverView;
    public VCustomScrollView buttonScrollView;
    /**
     * Full height of the button area, -1 until updateScrollViewState first measures it; any value
     * at or below 0 makes that method measure again, and resetButtonScrollViewHeight caps heights
     * at it.
     */
    public int mOriginButtonHeight = -1;
    public int cachedButtonHeight = -1;
    /**
     * Smallest height the button scroll view is given, from 60 passed through systemDpToPx;
     * updateScrollViewState also does nothing when the full button area is already below it.
     */
    public final int mMinButtonScrollHeight = com.bumptech.glide.e_2.systemDpToPx(60.0F);
    /**
     * Together with hasBottomScroll this picks the branch taken in updateScrollViewState; with
     * both false that method changes nothing.
     */
    public boolean hasTopScroll = false;
    public boolean hasBottomScroll = false;
    /** Whether the custom view was last shown because a scroll view could scroll. */
    public boolean showCustomView = false;
    public boolean isShowing = false;
    public boolean isDismissing = false;
    public final ButtonClickListener controllerCallback = new ButtonClickListener(0, this);
    public final ContextBridge resMapBridge;
    public final VDialog dialog;
    public final Window window;
    public final DialogHandler handler;
    public final int themeResId;
    /**
     * Theme boolean at attribute index 113, true when the theme leaves it out.
     */
    public final boolean mEnabledByTheme;
    public final int mSmallSpacing;
    public final int mDialogMargin;

    /**
     * Only devices that are not tablet, pad or foldable get past the early return and reach the
     * cached product and spring checks.
     */
    public DialogController(VDialog dialog, Context context, Window window) {
        this.resMapBridge = ResMapManager.byRomVer(context);
        this.dialog = dialog;
        this.window = window;
        this.handler = new DialogHandler(dialog, 0);
        // Must run before the dialog's content is added, because Window.requestFeature throws once
        // content exists; feature 1 is Window.FEATURE_NO_TITLE.
        window.requestFeature(1);
        // The dialog style is the fallback when the theme gives no value; the TypedArray must be
        // recycled, which happens once all reads below are done.
        TypedArray attrs = ResMapManager.obtainTypedArray(this.resMapBridge, null, StyleableArrays.DIALOG, R.attr.dialog_controller_attrs, R.style.v_dialog_default_style);
        this.themeResId = attrs.getResourceId(0, 0);
        attrs.getResourceId(109, 0);
        attrs.getResourceId(110, 0);
        attrs.getResourceId(114, 0);
        attrs.getResourceId(108, 0);
        WallpaperUtils.getMergedRomVersion(this.resMapBridge);
        this.mEnabledByTheme = attrs.getBoolean(113, true);
        attrs.getDimensionPixelSize(7, 0);
        this.mSmallSpacing = com.bumptech.glide.e_2.systemDpToPx(4);
        this.mDialogMargin = attrs.getDimensionPixelSize(22, 0);
        attrs.recycle();
        // The dim is 0.6 when d_2.isNightUiMode is true and 0.3 otherwise.
        window.setDimAmount(com.bumptech.glide.d_2.isNightUiMode(this.resMapBridge) ? 0.6f : 0.3f);
        com.torviria.core.utils.f_2.invokeMethod(window, "setDimEnterDuration", new Class[]{long.class}, new Object[]{300});
        // Tablet, pad and foldable windows are centered and keep one
        // animation. The early return skips the bottom-sheet animation choice below.
        if (com.torviria.core.utils.f_2.isDeviceType("tablet") || SeekbarDelegate.isPad(this.resMapBridge) || SeekbarDelegate.isFoldable(this.resMapBridge)) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_controller_window_window_animations);
            return;
        }
        // Other devices anchor the dialog at the bottom.
        window.setGravity(Gravity.BOTTOM);
        // The product version check is computed once and cached
        boolean productVersionMatched;
        // The cache lives in SeekbarDelegate statics, so every controller in the process shares
        // it.
        if (SeekbarDelegate.productVersionChecked) {
            productVersionMatched = SeekbarDelegate.productVersionMatched;
        } else {
            // If reading or splitting the property throws, this dialog treats it as no match, but
            // productVersionChecked stays false, so the next controller tries again.
            try {
                // Only the text before the first underscore of the property is searched, so the
                // code appearing after an underscore does not count.
                productVersionMatched = com.bumptech.glide.c_2.getProperty("ro.vivo.product.version", "").split("_")[0].contains("2236");
                SeekbarDelegate.productVersionMatched = productVersionMatched;
                SeekbarDelegate.productVersionChecked = true;
            } catch (Exception e) {
                productVersionMatched = false;
            }
        }
        // A matching product always gets animations_4 and skips both the spring and the bottom
        // animation choices.
        if (productVersionMatched) {
            this.window.setWindowAnimations(R.style.dialog_controller_window_window_animations_4);
        } else {
            // The spring animation is only considered on SDK 37 and above when
            // isSpringAnimationEnabled agrees; otherwise control falls through to the bottom
            // animation choice.
            if (Build.VERSION.SDK_INT >= 37 && SeekbarDelegate.isSpringAnimationEnabled(this.resMapBridge)) {
                boolean springSupported;
                if (SeekbarDelegate.springInterpolatorChecked) {
                    springSupported = SeekbarDelegate.springInterpolatorSupported;
                } else {
                    // The checked flag is set before the lookup, so a failed lookup is cached as
                    // unsupported and never retried, unlike the product version check.
                    SeekbarDelegate.springInterpolatorChecked = true;
                    try {
                        // Supported only when the interpolator comes from the boot class loader
                        ClassLoader classLoader = Class.forName("android.view.animation.VSpringInterpolator").getClassLoader();
                        SeekbarDelegate.springInterpolatorSupported = classLoader != null && classLoader.getParent() == null;
                    } catch (ClassNotFoundException e) {
                        com.torviria.core.utils.k_2.b("VDialogUtils", "isSupportVSpringInterpolator: not found, " + e.getMessage());
                        SeekbarDelegate.springInterpolatorSupported = false;
                    }
                    springSupported = SeekbarDelegate.springInterpolatorSupported;
                }
                // With spring support the constructor returns here, so animations_2 is never
                // applied over animations_3.
                if (springSupported) {
                    this.window.setWindowAnimations(R.style.dialog_controller_window_window_animations_3);
                    return;
                }
            }
            boolean useBottomAnimation = true;
            // When f_2.isFuntouchOs() is true and the merged ROM version is below 14.0, no bottom animation
            // is set.
            if (com.torviria.core.utils.f_2.isFuntouchOs() && WallpaperUtils.getMergedRomVersion(this.resMapBridge) < 14.0f) {
                useBottomAnimation = false;
            }
            if (useBottomAnimation) {
                this.window.setWindowAnimations(R.style.dialog_controller_window_window_animations_2);
            }
        }
    }

    /**
     * Acts only once both scroll views exist. It records the button area's full height once,
     * returns while that height is below the minimum, and changes nothing unless hasTopScroll or
     * hasBottomScroll is set. Each branch then shrinks or restores the button area through
     * resetButtonScrollViewHeight. Comparisons with +1 let heights within one pixel count as
     * equal.
     */
    public static void updateScrollViewState(DialogController controller) {
        if (controller.contentScrollView != null && controller.buttonScrollView != null) {
            if (controller.mOriginButtonHeight <= 0) {
                controller.mOriginButtonHeight = controller.buttonScrollView.getMeasuredHeight();
                androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("originButtonHeight = "), controller.mOriginButtonHeight, "VDialog/VController");
            }
            if (controller.mOriginButtonHeight < controller.mMinButtonScrollHeight) {
                return;
            }
            if (controller.hasTopScroll || controller.hasBottomScroll) {
                int currentBottomHeight = controller.buttonScrollView.getVerticalScrollRange();
                int titleContentRange = controller.contentScrollView.getVerticalScrollRange();
                int titleContentHeight = controller.contentScrollView.getHeight();
                int buttonHeight = controller.buttonScrollView.getHeight();
                int totalHeight = titleContentHeight + buttonHeight;
                boolean debug = com.torviria.core.utils.k_2.a;
                if (debug) {
                    StringBuilder logMessage = androidx.exifinterface.media.a_2.buildWithIntPair(titleContentRange, titleContentHeight,
                            "updateScrollViewState titleContentRange = ", ", titleContentHeight = ", ", buttonHeight = ");
                    StringConcat.appendPair(logMessage, buttonHeight, ", totalHeight = ", totalHeight, ", originButtonHeight = ");
                    com.torviria.core.utils.k_2.b("VDialog/VController",
                            logMessage.append(controller.mOriginButtonHeight).append(", currentBottomHeight = ").append(currentBottomHeight).toString());
                }
                int halfScrollHeight = totalHeight / 2;
                // The larger of half the total and the button height minus how far the content
                // overflows. Example: content height 800 with range 1000 overflows by 200; buttons
                // of 400 give 200, and a total of 1200 gives 600, so this is 600.
                int maxButtonScroll = Math.max(halfScrollHeight, buttonHeight - (titleContentRange - titleContentHeight));
                // When the button range no longer matches the stored full height, the stored value
                // is updated and the buttons are restored to it before any branch below shrinks
                // them again.
                if (controller.mOriginButtonHeight != currentBottomHeight) {
                    controller.mOriginButtonHeight = currentBottomHeight;
                    controller.resetButtonScrollViewHeight(controller.mOriginButtonHeight);
                }
                // Only the content scrolls. Example: content 300 and buttons 500 with full height
                // 500 give a total of 800 and a half of 400; 300 is not above 501, and a content
                // range of 450 exceeds 401, so the buttons get 400.
                if (controller.hasTopScroll && !controller.hasBottomScroll) {
                    if (titleContentHeight > controller.mOriginButtonHeight + 1) {
                        return;
                    }
                    if (titleContentRange > halfScrollHeight + 1) {
                        controller.resetButtonScrollViewHeight(halfScrollHeight);
                    } else {
                        controller.resetButtonScrollViewHeight(maxButtonScroll);
                    }
                }
                // Only the buttons scroll: content taller than the full button height sends the
                // buttons back to full height, else the content is compared with the current
                // button height instead.
                if (!controller.hasTopScroll && controller.hasBottomScroll) {
                    if (titleContentHeight > controller.mOriginButtonHeight + 1) {
                        controller.resetButtonScrollViewHeight(controller.mOriginButtonHeight);
                    } else {
                        int tempOriginButtonHeight = buttonHeight + 1;
                        if (titleContentHeight > tempOriginButtonHeight) {
                            if (titleContentRange > halfScrollHeight + 1) {
                                controller.resetButtonScrollViewHeight(halfScrollHeight);
                            } else {
                                controller.resetButtonScrollViewHeight(maxButtonScroll);
                            }
                        } else {
                            // Both parts fit under the round rect's max height, so the buttons
                            // grow back toward full height only as far as the space left. Example:
                            // max 1000, content 300 and full buttons 800 sum past 1000, so the
                            // buttons get 700.
                            int maxHeight = controller.roundRectLayout.getMaxHeight();
                            if (debug) {
                                com.torviria.core.utils.k_2.b("VDialog/VController", "updateScrollViewState maxHeight = " + maxHeight);
                            }
                            if (totalHeight < maxHeight) {
                                int temp = controller.mOriginButtonHeight;
                                if (temp + titleContentHeight < maxHeight) {
                                    controller.resetButtonScrollViewHeight(temp);
                                    return;
                                } else {
                                    controller.resetButtonScrollViewHeight(maxHeight - titleContentHeight);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
                // Both scroll: nothing changes while the round rect measures taller than its max
                // height; otherwise the same half-or-max choice as the content-only case applies.
                if (controller.hasTopScroll && controller.hasBottomScroll) {
                    if (controller.roundRectLayout.getMeasuredHeight() > controller.roundRectLayout.getMaxHeight()) {
                        return;
                    }
                    if (titleContentRange > halfScrollHeight + 1) {
                        controller.resetButtonScrollViewHeight(halfScrollHeight);
                    } else {
                        controller.resetButtonScrollViewHeight(maxButtonScroll);
                    }
                }
            }
        }
    }

    /**
     * Clamps the request to at most mOriginButtonHeight, then to at least mMinButtonScrollHeight,
     * so the minimum wins when the full height is smaller. Example: full 500 and a request of 700
     * give 500. Layout params are written, and the round rect relaid out, only when the height
     * actually changes.
     */
    public final void resetButtonScrollViewHeight(int newButtonHeight) {
        if (this.buttonScrollView != null) {
            int newButtonHeight2 = newButtonHeight > this.mOriginButtonHeight ? this.mOriginButtonHeight : newButtonHeight;
            if (newButtonHeight2 < this.mMinButtonScrollHeight) {
                newButtonHeight2 = this.mMinButtonScrollHeight;
            }
            ViewGroup.LayoutParams buttonParams = this.buttonScrollView.getLayoutParams();
            if (buttonParams.height != newButtonHeight2) {
                if (com.torviria.core.utils.k_2.a) {
                    com.torviria.core.utils.k_2.b("VDialog/VController", "resetButtonScrollViewHeight height = " + newButtonHeight2);
                }
                buttonParams.height = newButtonHeight2;
                this.buttonScrollView.setLayoutParams(buttonParams);
                VCustomRoundRectLayout vCustomRoundRectLayout = this.roundRectLayout;
                if (vCustomRoundRectLayout != null) {
                    vCustomRoundRectLayout.requestLayout();
                }
            }
        }
    }

    /**
     * Button ids follow DialogInterface: -1 positive, -2 negative, -3 neutral; any other id throws
     * IllegalArgumentException. A null listener stores a null Message but still stores the text;
     * otherwise the listener is wrapped in a DelegatingClickListener and carried as the obj of a
     * handler Message whose what is the id.
     */
    public final void setButton(int whichButton, String text, DialogInterface.OnClickListener listener) {
        Message msg = null;
        if (listener != null) {
            DelegatingClickListener delegatingListener = new DelegatingClickListener();
            delegatingListener.listener = listener;
            msg = this.handler.obtainMessage(whichButton, delegatingListener);
        }
        switch (whichButton) {
            case -3:
                this.neutralText = text;
                this.neutralMessage = msg;
                return;
            case -2:
                this.negativeText = text;
                this.negativeMessage = msg;
                return;
            case -1:
                this.positiveText = text;
                this.positiveMessage = msg;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Drops the listener held in a Message built by setButton, so the Message no longer references
     * it; a null Message, or one whose obj is not a DelegatingClickListener, is ignored.
     */
    public static void releaseLifecycle(Message buttonMessage) {
        Object m = buttonMessage != null ? buttonMessage.obj : null;
        if (m instanceof DelegatingClickListener) {
            DelegatingClickListener listener = (DelegatingClickListener) m;
            if (listener.listener != null) {
                com.torviria.core.utils.k_2.h("VDialog/VController", "release(), [DialogLifecycle], base:" + listener.listener);
            }
            listener.listener = null;
        }
    }

    /**
     * With first null, second is returned, inflated first if it is a ViewStub, and null comes back
     * when both are null. Otherwise second is removed from its parent and first is returned,
     * inflated if it is a ViewStub. A result that is not a ViewGroup makes the cast throw
     * ClassCastException.
     */
    public static ViewGroup resolveViewGroup(View first, View second) {
        ViewGroup resolved;
        if (first == null) {
            if (second instanceof ViewStub) {
                second = ((ViewStub) second).inflate();
            }
            return (ViewGroup) second;
        }
        if (second != null) {
            ViewParent parent = second.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(second);
            }
        }
        if (first instanceof ViewStub) {
            resolved = (ViewGroup) ((ViewStub) first).inflate();
        } else {
            resolved = (ViewGroup) first;
        }
        return resolved;
    }
}
