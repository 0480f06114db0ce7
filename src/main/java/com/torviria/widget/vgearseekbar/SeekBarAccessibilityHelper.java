/*
 * Supplies the accessibility behaviour for two kinds of seek bar, chosen by mode. It fills node
 * info with the current value, role and scroll actions, turns scroll actions into value steps, and
 * throttles outgoing events. Mode 0 casts the target to BaseVigourSeekbar and works on its
 * progress; any other mode casts to AbstractTickSeekbar and works in ticks. The helper keeps no
 * state of its own: it reads and writes fields on the target, such as isHover, lastSendEventTime
 * and the shared accessibilityBuilder.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.core.utils.LogUtils2;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.wallpaper.WallpaperDisplayHelper;

/**
 * Accessibility delegate shared by the seek bars: mode 0 serves {@link BaseVigourSeekbar},
 * any other mode serves {@link AbstractTickSeekbar}.
 */
public final class SeekBarAccessibilityHelper extends AccessibilityDelegateCompat {

    /**
     * Picks the branch in every callback and with it the class the target is cast to; a target of
     * the other kind fails with ClassCastException at that cast.
     */
    public final int mode;

    public final AbstractVSeekbar target;

    public SeekBarAccessibilityHelper(AbstractVSeekbar target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        // Only mode 0 reacts: isHover becomes true for an accessibility-focus event and false for
        // any other event type initialized here.
        switch (mode) {
            case 0 -> {
                ((BaseVigourSeekbar) target).isHover = event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED;
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                // Node info is filled only while enabled, but ACTION_SET_PROGRESS below is added
                // even when disabled.
                if (j_.isEnabled()) {
                    info.setClassName("android.widget.SeekBar");
                    int value = j_.getProgressInternal();
                    // With mFollowSystemTalkback set, no text is set here, so the node keeps the
                    // text it already had.
                    if (!j_.mFollowSystemTalkback) {
                        info.setText("" + value);
                    }
                    // The builder belongs to the target and is reused, so it is emptied first; for
                    // a component name "Volume" the role becomes "Volume," followed by the slide
                    // bar string.
                    j_.accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(j_.mBroadcastComponentName)) {
                        j_.accessibilityBuilder.append(j_.mBroadcastComponentName).append(",");
                    }
                    j_.accessibilityBuilder.append(WallpaperDisplayHelper.getStringSafe(j_.mContext, R.string.accessibility_slide_bar));
                    String roleDescription = j_.accessibilityBuilder.toString();
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
                    // Both scroll actions are offered when the value lies strictly between min and
                    // max; at min backward is removed and at max forward is removed, so a bar
                    // whose min equals max offers neither. The removals also drop any scroll
                    // action the node already carried.
                    if (value > j_.getMinCompat()) {
                        info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (value < j_.getMax()) {
                        info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (value >= j_.getMax()) {
                        info.removeAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (value <= j_.getMinCompat()) {
                        info.removeAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }
            default -> {
                AbstractTickSeekbar c_ = (AbstractTickSeekbar) target;
                if (c_.isEnabled()) {
                    // The tick branch blanks the class name and content description, so the spoken
                    // text comes only from setText below.
                    info.setClassName("");
                    info.setContentDescription("");
                    boolean useTickDescription = false;
                    // Falls back to the bare tick index, and logs, when tickContentDes is null or
                    // has no entry at currentTick; with 3 descriptions and currentTick 3 the text
                    // is "3".
                    if (c_.tickContentDes != null && c_.tickContentDes.size() > c_.currentTick) {
                        useTickDescription = true;
                        info.setText((CharSequence) c_.tickContentDes.get(c_.currentTick));
                    }
                    if (!useTickDescription) {
                        info.setText("" + c_.currentTick);
                        LogUtils2.log("com.torviria.widget.vgearseekbar.C",
                                "mTickContentDes is null or mTickContentDes Array out of bounds");
                    }

                    c_.accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(c_.mBroadcastComponentName)) {
                        c_.accessibilityBuilder.append(c_.mBroadcastComponentName).append(",");
                    }
                    c_.accessibilityBuilder.append(WallpaperDisplayHelper.getStringSafe(c_.mContext, R.string.accessibility_slide_bar));
                    String roleDescription = c_.accessibilityBuilder.toString();
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
                    // Scroll availability here uses raw progress, while the text above uses
                    // currentTick.
                    int progress = c_.getProgress();
                    if (progress > c_.getMinCompat()) {
                        info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < c_.getMax()) {
                        info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= c_.getMax()) {
                        info.removeAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= c_.getMinCompat()) {
                        info.removeAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // When the base delegate handled the action, the method returns true without touching
        // progress.
        boolean handled = super.performAccessibilityAction(view, action, bundle);
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar b1 = (BaseVigourSeekbar) target;
                if (!handled) {
                    // Goes on only when enabled and not scrolling backward at min or forward at
                    // max; any other action id, or a target that refuses user input, gives false.
                    if (b1.isEnabled() && (b1.getProgressInternal() > b1.getMinCompat() || action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) && (b1.getProgressInternal() < b1.getMax() || action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                            if (!b1.canUserSetProgress()) {
                                return false;
                            }
                            // One scroll step moves a twentieth of the range, at least 1
                            int increment = Math.max(1, Math.round((b1.getMax() - b1.getMinCompat()) / 20.0F));
                            // Worked step: min 0 and max 100 give 5; max 10 gives round(0.5) = 1;
                            // max 4 gives round(0.2) = 0, raised to 1. The sign flips for
                            // backward.
                            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                                increment = -increment;
                            }
                            int newValue = b1.getProgressInternal() + increment;
                            // With mNeedSetMinSlidingValue the value cannot drop below
                            // minSlidingValue: progress 12, step -5 and minSlidingValue 10 give 10
                            // instead of 7. The min and max clamps after this still apply, so max
                            // wins if minSlidingValue exceeds it.
                            if (b1.mNeedSetMinSlidingValue) {
                                newValue = Math.max(b1.minSlidingValue, b1.getProgressInternal() + increment);
                            }
                            // With mUseAllCallbackForAccessibility a scroll is reported like a
                            // drag: tracking starts before the set and stops after a successful
                            // one.
                            if (b1.mUseAllCallbackForAccessibility) {
                                b1.onStartTrackingTouch();
                            }
                            if (newValue <= b1.getMinCompat()) {
                                newValue = b1.getMinCompat();
                            }
                            if (newValue >= b1.getMax()) {
                                newValue = b1.getMax();
                            }
                            // onStopTrackingTouch and onKeyChange run only when
                            // setProgressInternal returns true; otherwise the action reports
                            // false.
                            if (b1.setProgressInternal(newValue, true, true, false)) {
                                if (b1.mUseAllCallbackForAccessibility) {
                                    b1.onStopTrackingTouch();
                                }
                                b1.onKeyChange();
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
            default -> {
                AbstractTickSeekbar b1 = (AbstractTickSeekbar) target;
                if (!handled) {
                    if (b1.isEnabled() && (b1.getProgress() > b1.getMinCompat() || action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) && (b1.getProgress() < b1.getMax() || action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                            if (!b1.canUserSetProgress()) {
                                return false;
                            }
                            // One scroll step moves to the neighbouring tick
                            int increment = Math.max(1, Math.round((float) (b1.getMax() - b1.getMinCompat()) / (float) (b1.tickCount - 1)));
                            // Worked step: range 0 to 100 with 5 ticks gives round(100 / 4) = 25;
                            // range 0 to 10 with 4 ticks gives round(3.33) = 3.
                            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                                increment = -increment;
                            }
                            if (b1.mUseAllCallbackForAccessibility) {
                                b1.onStartTrackingTouch();
                            }
                            // fromTouch is cleared before the set, marking this change as not
                            // coming from touch.
                            b1.fromTouch = false;
                            // Unlike mode 0, the sum is passed without clamping here to min, max
                            // or a minimum sliding value.
                            if (b1.setProgressInternal(b1.getProgress() + increment, true, true)) {
                                if (b1.mUseAllCallbackForAccessibility) {
                                    b1.onStopTrackingTouch();
                                }
                                b1.onKeyChange();
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        switch (mode) {
            case 0 -> {
                // timeDiff holds the current time, and timeLimit is the time elapsed since the
                // last event this helper forwarded.
                long timeDiff = System.currentTimeMillis();
                BaseVigourSeekbar b1 = (BaseVigourSeekbar) target;
                long timeLimit = timeDiff - b1.lastSendEventTime;
                // Throttle state-description updates and stay silent while the thumb is dragged
                if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || event.getContentChangeTypes() != AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION || timeLimit > b1.accessibilityUpdateTime) {
                    // Events that pass the throttle are still dropped while the thumb is dragged,
                    // and lastSendEventTime is then not advanced.
                    if (b1.isTouchMoving) {
                        return;
                    }
                    // Any forwarded event, not only a state-description change, restarts the
                    // window: with accessibilityUpdateTime 100 and a send at 1000, a state change
                    // at 1050 is dropped and one at 1101 goes out.
                    b1.lastSendEventTime = timeDiff;
                    super.sendAccessibilityEventUnchecked(host, event);
                    return;
                }
            }
            // A throttled event leaves case 0 without reaching super and is never sent; other
            // modes always forward.
            default -> super.sendAccessibilityEventUnchecked(host, event);
        }


    }
}
