/*
 * Shapes what accessibility services report for a state button, reading and writing the shared
 * VButtonStateHelper it is given. Event initialization tracks in state.hasFocus whether the button
 * holds accessibility focus. For a style-4 button still in progress under touch exploration, it
 * queues message 2 on the state's handler, and focus loss empties that handler's queue. Node
 * initialization picks one of four cases: an in-progress style-4 button, a completed style-4
 * button, a size-5 toggle or a plain button. It then sets the description, class name,
 * clickability and click-action label to match.
 */
package app.statebutton;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import com.torviria.core.utils.LogUtils2;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

public final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * Shared with the button; this delegate reads progress, style, size, flags and text views from
     * it and writes only hasFocus.
     */
    public final VButtonStateHelper state;

    public ButtonAccessibilityDelegate(VButtonStateHelper state) {
        this.state = state;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        Handler handler = state.messageHandler;
        // Every other event type counts as focus loss
        // and clears hasFocus.
        boolean isAccessibilityFocused = accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED;
        if (isAccessibilityFocused) {
            if (LogUtils2.debugEnabled) {
                LogUtils2.logDebug("vbutton_7.0.0.11", state.primaryTextView.getText() + " play has focus.");
            }
            state.hasFocus = true;
            // Scheduling applies only to a style-4 button whose progress is below 1.0 and whose
            // description is the percentage rather than the primary text.
            if (state.buttonStyle == 4 && state.progress < 1.0f && !state.useTextDescription) {
                // hasMessages(2) stops repeated focus events from queuing a second message. The
                // delay is accessAnnInterval plus 7000 ms, e.g. 500 gives 7500 ms.
                if (VButtonStateHelper.isTouchExplorationEnabled(state.contextBridge) && !handler.hasMessages(2) && state.hasFocus) {
                    handler.sendEmptyMessageDelayed(2, state.accessAnnInterval + 7000L);
                } else if (VButtonStateHelper.isTouchExplorationEnabled(state.contextBridge) && state.progress >= 1.0f) {
                    handler.removeCallbacksAndMessages(null);
                    state.button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }
        } else {
            if (LogUtils2.debugEnabled) {
                LogUtils2.logDebug("vbutton_7.0.0.11", state.primaryTextView.getText() + " play has no focus.----isAccessibilityFocused:" + state.button.isAccessibilityFocused());
            }
            state.hasFocus = false;
            // Pending messages are dropped only for style 4 and only when the view no longer
            // reports accessibility focus, so another event type while the button keeps focus
            // leaves the queue alone.
            if (state.buttonStyle == 4 && !state.button.isAccessibilityFocused() && handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // Defaults are filled in first so each branch below only overrides fields; in every branch
        // a non-empty contentDescriptionText leaves the node's description untouched.
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        if (state.buttonStyle == 4 && state.progress < 1.0f) {
            if (TextUtils.isEmpty(state.contentDescriptionText)) {
                if (state.useTextDescription) {
                    if (state.primaryTextView != null) {
                        accessibilityNodeInfo.setContentDescription(state.primaryTextView.getText());
                    }
                } else {
                    // Progress is scaled and truncated, not rounded: 0.456 gives 45 and the
                    // description "45%".
                    accessibilityNodeInfo.setContentDescription(((int) (state.progress * 100.0f)) + "%");
                }
                accessibilityNodeInfo.setClassName(Button.class.getName());
            }
            accessibilityNodeInfo.setClickable(true);
        } else if (state.buttonStyle == 4 && state.progress >= 1.0f) {
            if (TextUtils.isEmpty(state.contentDescriptionText)) {
                // Without a completedDescription the localized button_completed string is read;
                // this case is also made non-clickable, and ACTION_CLICK is removed further down.
                if (TextUtils.isEmpty(state.completedDescription)) {
                    accessibilityNodeInfo.setContentDescription(WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_completed));
                } else {
                    accessibilityNodeInfo.setContentDescription(state.completedDescription);
                }
            }
            accessibilityNodeInfo.setClickable(false);
        } else if (state.buttonSize == 5) {
            if (TextUtils.isEmpty(state.contentDescriptionText)) {
                StringBuilder stringBuilder = new StringBuilder();
                if (state.button.isSelected()) {
                    stringBuilder.append(state.defaultSelected ? WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_state_selected) : WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_state_unselected));
                    if (state.primaryTextView != null) {
                        stringBuilder.append(",");
                        stringBuilder.append(state.primaryTextView.getText());
                    }
                } else if (state.defaultSelected) {
                    stringBuilder.append(WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_state_selected));
                    if (state.primaryTextView != null) {
                        stringBuilder.append(",");
                        stringBuilder.append(state.primaryTextView.getText());
                    }
                    accessibilityNodeInfo.setClickable(false);
                } else {
                    if (state.primaryTextView != null) {
                        stringBuilder.append(state.primaryTextView.getText());
                    }
                    accessibilityNodeInfo.setClickable(true);
                }
                accessibilityNodeInfo.setContentDescription(stringBuilder.toString());
                stringBuilder.setLength(0);
            }
            accessibilityNodeInfo.setClassName(Button.class.getName());
        } else {
            // Plain buttons read the primary text, then a comma and the subtext only when the
            // subtext view exists and is non-empty, e.g. "Save,Draft".
            if (TextUtils.isEmpty(state.contentDescriptionText)) {
                StringBuilder stringBuilder2 = new StringBuilder();
                if (state.primaryTextView != null) {
                    stringBuilder2.append(state.primaryTextView.getText());
                }
                TextView subTextView = state.subTextView;
                if (subTextView != null && !TextUtils.isEmpty(subTextView.getText())) {
                    stringBuilder2.append(",");
                    stringBuilder2.append(state.subTextView.getText());
                }
                accessibilityNodeInfo.setContentDescription(stringBuilder2.toString());
                stringBuilder2.setLength(0);
            }
            // A click-disabled button is marked not clickable and does not get the Button class
            // name.
            if (state.clickDisabled) {
                accessibilityNodeInfo.setClickable(false);
            } else {
                accessibilityNodeInfo.setClickable(true);
                accessibilityNodeInfo.setClassName(Button.class.getName());
            }
        }
        // Actions change only while the view is enabled and clickable; otherwise the node keeps
        // what the superclass added. Id 16 is ACTION_CLICK, so each labelled action gives the
        // click a spoken label.
        if (state.button.isEnabled() && state.button.isClickable()) {
            if (state.buttonStyle == 4 && state.progress < 1.0f) {
                // While in progress, useTextDescription selects the cancel-select label, otherwise
                // the select label.
                if (state.useTextDescription) {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_action_cancel_select)));
                } else {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_action_select)));
                }
            } else if (state.buttonStyle == 4 && state.progress >= 1.0f) {
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            } else if (state.buttonSize == 5) {
                // Matches the size-5 description: selected offers deactivate, unselected with
                // defaultSelected has no click, otherwise activate.
                if (state.button.isSelected()) {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_action_deactivate)));
                } else if (state.defaultSelected) {
                    accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, WallpaperDisplayHelper.getStringSafe(state.contextBridge, R.string.button_action_activate)));
                }
            } else if (state.clickDisabled) {
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            } else {
                accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }
}
