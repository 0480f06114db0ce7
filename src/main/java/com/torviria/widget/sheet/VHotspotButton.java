/*
 * Inflates the hotspot button layout into this RelativeLayout, keeps its icon, and routes touches
 * through the shared press listener from ViewEffectUtils. Any touch listener already on the view
 * is read by reflection from View.getListenerInfo().mOnTouchListener and saved in a view tag. The
 * reflective Method and Field handles are cached in static fields of ViewEffectUtils, so later
 * instances skip the lookup. Background setters are redirected to the icon, and accessibility
 * reports the view as a Button.
 */
package com.torviria.widget.sheet;

import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.CommonUtils;
import com.torviria.core.utils.PressTouchListener;
import com.torviria.core.utils.ViewEffectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VHotspotButton extends RelativeLayout {

    public final ImageView buttonIcon;

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate(resource, root) with a non-null root attaches the layout and returns the root,
        // so inflate is this button itself, and the reflection and listener below act on it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.vigour_sheet_hotspot_button, this);
        buttonIcon = inflate.findViewById(R.id.buttonIcon);
        View.OnTouchListener touchListener = null;

        try {
            // Reads the current touch listener through View.getListenerInfo().mOnTouchListener
            if (ViewEffectUtils.getListenerInfoMethod == null) {
                // Looked up once and shared through a static field, so each later instance reuses
                // the same handle.
                ViewEffectUtils.getListenerInfoMethod = CommonUtils.findMethod(inflate, "getListenerInfo", new Class[0]);
            }
            Method getListenerInfo = ViewEffectUtils.getListenerInfoMethod;
            Object listenerInfo;
            if (getListenerInfo != null) {
                // getListenerInfo is not public, so it must be made accessible before invoke.
                getListenerInfo.setAccessible(true);
                listenerInfo = ViewEffectUtils.getListenerInfoMethod.invoke(inflate, (Object[]) null);
            } else {
                listenerInfo = null;
            }
            if (ViewEffectUtils.onTouchListenerField == null) {
                Field declaredField = null;
                if (listenerInfo != null) {
                    Class<?> clazz = listenerInfo.getClass();
                    // Walks up the class chain until mOnTouchListener is found; if it never is,
                    // null is cached and the search runs again on the next instance.
                    while (clazz != Object.class) {
                        try {
                            declaredField = clazz.getDeclaredField("mOnTouchListener");
                            break;
                        } catch (Exception e) {
                            clazz = clazz.getSuperclass();
                        }
                    }
                }
                ViewEffectUtils.onTouchListenerField = declaredField;
            }
            Field onTouchListenerField = ViewEffectUtils.onTouchListenerField;
            Object l;
            if (onTouchListenerField != null) {
                onTouchListenerField.setAccessible(true);
                // Reads the listener currently set on this view, which may be null if none was
                // ever set.
                l = ViewEffectUtils.onTouchListenerField.get(listenerInfo);
            } else {
                l = null;
            }
            if (l instanceof View.OnTouchListener) {
                touchListener = (View.OnTouchListener) l;
            }
        } catch (Exception e) {
            //ignore
        }
        Integer pressTag = 2;
        PathInterpolator pressInterpolator = ViewEffectUtils.pressInterpolator;
        inflate.setTag(R.id.v_hotspot_button_inflate_tag, pressTag);
        PressTouchListener pressTouchListener = ViewEffectUtils.pressTouchListener;
        // keep the previous listener and wrap the view with the press listener
        if (touchListener != pressTouchListener && touchListener != ViewEffectUtils.secondaryTouchListener) {
            inflate.setTag(R.id.v_hotspot_button_inflate_tag_2, touchListener);
            inflate.setOnTouchListener(pressTouchListener);
        }
        // Night mode 0 and disabling force dark keep the system from recoloring the icon in dark
        // theme.
        CommonUtils.setNightMode(0, buttonIcon);
        buttonIcon.setForceDarkAllowed(false);
    }

    public ImageView getButtonIcon() {
        return buttonIcon;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reporting the Button class makes accessibility services announce the view as a button
        // instead of a layout.
        info.setClassName(Button.class.getName());
    }


    @Override
    public void setBackground(Drawable background) {
        // The null check is needed because the View constructor can apply a background attribute
        // before buttonIcon is assigned.
        if (buttonIcon != null) {
            buttonIcon.setBackground(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (buttonIcon != null) {
            buttonIcon.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (buttonIcon != null) {
            buttonIcon.setBackgroundResource(resid);
        }
    }
}
