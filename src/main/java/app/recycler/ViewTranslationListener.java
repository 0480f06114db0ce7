/*
 * Each axis has its own callback, and each receives the view whose translation changed.
 */
package app.recycler;

import android.view.View;

/**
 * Told when a VRecyclerView's translation on one axis changes.
 */
public interface ViewTranslationListener {
    void onScrolledX(View view);

    void onScrolledY(View view);

    void onScrolledZ(View view);
}
