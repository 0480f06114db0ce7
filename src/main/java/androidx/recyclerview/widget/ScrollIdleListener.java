/*
 * Forwards RecyclerView scroll-state changes to an owner object whose class is chosen by kind.
 * Only kind 1 acts; for any other kind the listener receives the callbacks and does nothing.
 */
package androidx.recyclerview.widget;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

/**
 * Scroll listener the project adds to a RecyclerView; kind picks what the owner is. Kind 1: the
 * owner is the NestedScrollLayout holding the list, which is told whether the list's scroll has
 * come to rest.
 */
public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public ScrollIdleListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The flag is true only for SCROLL_STATE_IDLE, so dragging and settling both report false.
        if (this.kind == 1) {
            ((NestedScrollLayout) this.owner).setPageScrollStateChangeEnd(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
