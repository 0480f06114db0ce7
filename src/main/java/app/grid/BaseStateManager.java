/*
 * Tracks the last breakpoint seen for the delegate and the host, and passes changes on to both.
 * attach and onDelegateUpdated each read the breakpoint again and pass it on, while
 * onConfigurationChanged first compares it with the stored one. bound belongs to this manager, not
 * to a delegate, so a second delegate set later gets onResponsiveLayout rather than a bind.
 */
package app.grid;

import android.content.Context;
import android.content.res.Configuration;

import app.wallpaper.WallpaperDisplayHelper;

import grid.ResponsiveHost;

/**
 * Keeps the breakpoint of one window owner, a dialog host or a view's grid delegate, and tells it
 * when the breakpoint moves: the first one binds, later ones lay out again. A configuration change
 * reports a new breakpoint only when the window's size, state or device type changed.
 */
public final class BaseStateManager {
    public ResponsiveHost host;
    public AccessibleProgressBar delegate;
    public BreakPointInfo state;
    public boolean bound;

    public void attach(ResponsiveHost host) {
        this.host = host;
        // On attach the host gets setLayoutState, not onResponsiveLayout.
        this.state = WallpaperDisplayHelper.getResponsiveState(host.getThemeContext());
        host.setLayoutState(state);
    }

    public void onDelegateUpdated(AccessibleProgressBar delegate) {
        this.delegate = delegate;
        this.state = WallpaperDisplayHelper.getResponsiveState(delegate.getContext());
        if (!bound) {
            bound = true;
            delegate.onBindResponsive(state);
        } else {
            delegate.onResponsiveLayout(state);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        // The delegate's context is preferred; with neither a delegate nor a host the change is
        // ignored.
        Context context = delegate != null ? delegate.getContext() : host != null ? host.getThemeContext() : null;
        if (context == null) {
            return;
        }
        BreakPointInfo newState = WallpaperDisplayHelper.getResponsiveState(context);
        // A null result keeps the old breakpoint. isSame is false when nothing was stored yet, so
        // the first readable breakpoint is always reported.
        if (newState == null || isSame(state, newState)) {
            return;
        }
        state = newState;
        if (delegate != null) {
            delegate.onResponsiveLayout(newState);
        }
        if (host != null) {
            host.onResponsiveLayout(newState);
        }
    }

    private static boolean isSame(BreakPointInfo a, BreakPointInfo b) {
        // Only window size, responsive state and device type count; other differences, such as in
        // gridRule, are ignored.
        return a != null && a.windowWidth == b.windowWidth && a.windowHeight == b.windowHeight
                && a.responsiveState == b.responsiveState && a.deviceTypeCode == b.deviceTypeCode;
    }
}
