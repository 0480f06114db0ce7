/*
 * Exposes a bottom sheet's drag handle to accessibility as a scrollable seek bar whose description
 * follows an integer sheet state. Scroll actions are turned into setState calls on the
 * VBottomSheetBehavior linked with setBehavior. The behavior pushes its state back through
 * setState, which stores it and announces changes. Background setters are redirected to the handle
 * icon.
 */
package com.torviria.widget.sheet;

import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.CommonUtils;

public class VSheetHandleBar extends RelativeLayout {

    public final ImageView handleBarIcon;
    /**
     * Starts at 5, which setState treats as no state yet, so the first real state is stored
     * without an announcement.
     */
    public int state = 5;
    /**
     * Set through setBehavior; performAccessibilityAction calls it to move the sheet.
     */
    public VBottomSheetBehavior behavior ;

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View handleBar = LayoutInflater.from(context).inflate(R.layout.vigour_sheet_handle_bar,this);
        handleBarIcon = handleBar.findViewById(R.id.handleBarIcon);
        CommonUtils.setNightMode(0, handleBarIcon);
        handleBarIcon.setForceDarkAllowed(false);
    }

    public ImageView getHandleBarIcon() {
        return handleBarIcon;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        Bundle bundle = info.getExtras();
        // Puts the handle role string in the node extras under the role description key, so
        // services speak that role instead of the seek bar role.
        bundle.putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.sheet_handle_role));
        info.setScrollable(true);
        // The SeekBar class name together with the two scroll actions lets services offer adjust
        // gestures on the handle.
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        // Only states 3, 6 and 4 get a state description; any other value leaves it unset.
        switch (state) {
            case 3:
                info.setStateDescription(getResources().getString(R.string.sheet_handle_state_collapsed));
                break;
            case 6:
                info.setStateDescription(getResources().getString(R.string.sheet_handle_state_expanded));
                break;
            case 4:
                info.setStateDescription(getResources().getString(R.string.sheet_handle_state_half_expanded));
                break;
        }
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle args) {
        Resources target = getResources();
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                // Forward from 3 only announces, since the sheet does not move. From 6 it goes to
                // 3. From 4 it goes to 6, or straight to 3 when fitToContents is true.
                switch (state) {
                    case 3:
                        announceForAccessibility(target.getString(R.string.sheet_handle_announce_collapsed));
                        return true;
                    case 6:
                        behavior.setState(3);
                        return true;
                    case 4:
                        if (behavior != null) {
                            if (!behavior.fitToContents) {
                                behavior.setState(6);
                            } else {
                                behavior.setState(3);
                            }
                        }
                        return true;
                }
            }
            // An unmatched state breaks out to the final return true, so the action is still
            // reported as handled.
            break;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                // Backward from 3 goes to 6, or to 4 when fitToContents is true. From 4 it only
                // announces. From 6 it goes to 4.
                switch (state) {
                    case 3:
                        if (behavior != null) {
                            if (!behavior.fitToContents) {
                                behavior.setState(6);
                            } else {
                                behavior.setState(4);
                            }
                        }
                        return true;
                    case 4:
                        announceForAccessibility(target.getString(R.string.sheet_handle_announce_half_expanded));
                        return true;
                    case 6:
                        behavior.setState(4);
                        return true;
                }
            }
            break;
            default:
                // Actions other than the two scrolls get the default View handling.
                return super.performAccessibilityAction(action, args);
        }
        return true;
    }

    public void setBehavior(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
    public void setState(int state) {
        // Updates are ignored while the handle is not visible, and states 1 and 2 are never
        // stored.
        if (getVisibility() == VISIBLE && state != 2 && state != 1) {
            // Example: the stored 5 followed by 3 stores 3 silently; a later 4 stores 4 and
            // announces the half-expanded string; repeating 4 announces nothing.
            if (this.state == 5 || this.state == state) {
                this.state = state;
            } else {
                this.state = state;
                Resources target = getResources();
                switch (state) {
                    case 3:
                        announceForAccessibility(target.getString(R.string.sheet_handle_announce_collapsed));
                        break;
                    case 6:
                        announceForAccessibility(target.getString(R.string.sheet_handle_announce_expanded));
                        break;
                    case 4:
                        announceForAccessibility(target.getString(R.string.sheet_handle_announce_half_expanded));
                        break;
                }
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // The null check is needed because the View constructor can apply a background attribute
        // before handleBarIcon is assigned.
        if (handleBarIcon != null) {
            handleBarIcon.setBackground(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (handleBarIcon != null) {
            handleBarIcon.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (handleBarIcon != null) {
            handleBarIcon.setBackgroundResource(resid);
        }
    }
}
