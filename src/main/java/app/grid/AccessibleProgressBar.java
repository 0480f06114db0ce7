/*
 * BaseStateManager reads the breakpoint through getContext. It calls onBindResponsive on the first
 * delegate update and onResponsiveLayout on every later one and on each real change.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;

/**
 * A grid delegate as its state manager sees it: bound to the breakpoint of its window once, then
 * laid out again for each new breakpoint.
 */
public interface AccessibleProgressBar {
    void onBindResponsive(BreakPointInfo bpInfo);

    void onResponsiveLayout(BreakPointInfo bpInfo);

    Activity getActivity();

    Context getContext();
}
