/*
 * Builds and runs a floating list of sticker layers that is shown over the current Activity's
 * decor view. The list can be reordered by vertical drag or tapped to select a layer. `show` finds
 * the Activity, optionally pulls fresh layer data from the render editor, lazily builds the panel
 * and adds a full-screen interceptor below it. That interceptor dismisses the panel on an outside
 * tap or the back key. Reorders rewrite each item's z-order and go back through `mRenderEditImp`.
 * `dismiss` plays an exit spring and then detaches and releases the views, so the next `show`
 * rebuilds them from `mPendingData` or fresh data.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import log.LogFormatter;

import animation.spring.SpringAnimationSet;

import animation.AnimationHandler;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerLayerAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerRenderEditImp;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerLayerPanel {
    private static final String TAG = "StickerLayerPanel";
    private static final long ANIM_DURATION = 280;

    /**
     * `mContext` is used to find the host Activity and to create the interceptor, while
     * `mPluginContext` is used for inflation and size conversion.
     */
    private final Context mContext;
    private final Context mPluginContext;
    private final StickerRenderEditImp mRenderEditImp;

    private View mPanelRoot;
    private VRecyclerView mRecyclerView;
    private NestedScrollLayout mNestedScrollLayout;
    private StickerLayerAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ViewGroup mAttachedParent;
    private View mOutsideInterceptor;
    private View mMenuExclusionView;
    /**
     * Holds data that arrives before the adapter exists; `buildPanel` consumes it once and clears
     * it.
     */
    private List<StickerLayerItemBean> mPendingData;

    /**
     * True only while a gesture that began outside the panel and outside the menu exclusion area
     * is being consumed by the interceptor.
     */
    private boolean mIsExternalGesture = false;
    /**
     * Set for the length of the exit animation; `isShowing` reports false while it is set, so
     * `toggle` then re-shows instead of dismissing twice.
     */
    private boolean mExiting = false;

    public StickerLayerPanel(Context context, Context pluginContext, StickerRenderEditImp renderEditImp) {
        mContext = context;
        mPluginContext = pluginContext;
        mRenderEditImp = renderEditImp;
    }

    /**
     * 销毁 View 层级与临时状态，下次显示会从 {@link #show} 重新创建。
     */
    public void destroy() {
        // Unlike `dismiss`, this detaches both views at once with no animation, whether or not an
        // exit is in progress.
        if (mPanelRoot != null && mPanelRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPanelRoot.getParent()).removeView(mPanelRoot);
        }
        if (mOutsideInterceptor != null && mOutsideInterceptor.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOutsideInterceptor.getParent()).removeView(mOutsideInterceptor);
        }
        mPanelRoot = null;
        mRecyclerView = null;
        mAdapter = null;
        mItemTouchHelper = null;
        mAttachedParent = null;
        mOutsideInterceptor = null;
        mMenuExclusionView = null;
        mPendingData = null;
        mIsExternalGesture = false;
        mExiting = false;
    }

    /**
     * Inflates the panel, wires the adapter to the list and installs drag handling; `show` calls
     * it only when `mPanelRoot` is null.
     */
    private void buildPanel() {
        mPanelRoot = View.inflate(mPluginContext, R.layout.sticker_layer_panel, null);
        mRecyclerView = mPanelRoot.findViewById(R.id.layer_recycler_view);
        mNestedScrollLayout = mPanelRoot.findViewById(R.id.layer_nested_scroll_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mPluginContext, RecyclerView.VERTICAL, false));
        mNestedScrollLayout.setOrientation(LinearLayout.VERTICAL);
        e_2.disableFocusAndAccessibility(mRecyclerView);

        // Takes any cached data and clears the cache, so the same list is never handed to a second
        // adapter build.
        List<StickerLayerItemBean> data = mPendingData != null ? mPendingData : new ArrayList<>();
        mPendingData = null;

        mAdapter = new StickerLayerAdapter(mPluginContext, mContext, data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyclerView);

        // Drag-only callback: items move up or down and are never swiped. Long-press drag is off;
        // the helper is handed to the adapter through `setItemTouchHelper`.
        ItemTouchHelper.Callback helperCallback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        0
                );
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Each hover over a chosen target asks the adapter to move the item; the returned
                // boolean tells ItemTouchHelper whether the move happened.
                return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // No swipe used
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Once the drag ends, the row's selected look is restored from its bean, because
                // `onSelectedChanged` forced it on for the drag. An out-of-range position falls
                // back to unselected.
                super.clearView(recyclerView, viewHolder);
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION
                        && adapterPosition < mAdapter.getData().size()) {
                    StickerLayerItemBean bean = mAdapter.getData().get(adapterPosition);
                    viewHolder.itemView.setSelected(bean.isSelected());
                } else {
                    viewHolder.itemView.setSelected(false);
                }
                mAdapter.onDragEnd();
            }

            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize,
                                                    int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                // When the item lies more than its own height outside the list, auto-scroll uses a
                // fixed step of 6 dp in the direction of the overflow instead of the default
                // curve. For example, a value of -300 against a view size of 120 gives a negative
                // step.
                if (Math.abs(viewSizeOutOfBounds) > viewSize) {
                    int speed = f_2.dpToPx(mPluginContext, 6);
                    return viewSizeOutOfBounds > 0 ? speed : -speed;
                }
                return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
            }

            @Override
            public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
                // A move is considered only after the item has crossed half of its height.
                return 0.5f;
            }

            @Override
            public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected,
                                              List<RecyclerView.ViewHolder> dropTargets,
                                              int curX, int curY) {
                // Clamps the dragged box to the list's padded area, then picks the target it
                // overlaps most, as long as that overlap is over half the dragged height. For
                // example, with height 100, curY 20 and top padding 40, the box becomes 40..140. A
                // target at 100..200 overlaps by 40 and is rejected, while one at 60..160 overlaps
                // by 80 and is chosen. With no match the result is null and no move happens.
                int draggedHeight = selected.itemView.getHeight();
                int effectiveTop = curY;
                int effectiveBottom = curY + draggedHeight;
                int rvTop = mRecyclerView.getPaddingTop();
                int rvBottom = mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom();
                if (effectiveTop < rvTop) {
                    effectiveTop = rvTop;
                    effectiveBottom = rvTop + draggedHeight;
                } else if (effectiveBottom > rvBottom) {
                    effectiveTop = rvBottom - draggedHeight;
                    effectiveBottom = rvBottom;
                }
                RecyclerView.ViewHolder best = null;
                int maxOverlap = 0;
                for (RecyclerView.ViewHolder target : dropTargets) {
                    View targetView = target.itemView;
                    int targetTop = targetView.getTop();
                    int targetBottom = targetView.getBottom();
                    int overlap = Math.min(effectiveBottom, targetBottom)
                            - Math.max(effectiveTop, targetTop);
                    if (overlap > draggedHeight * 0.5f && overlap > maxOverlap) {
                        maxOverlap = overlap;
                        best = target;
                    }
                }
                return best;
            }

            @Override
            public int getBoundingBoxMargin() {
                // Using the whole list height as margin lets every visible row count as a possible
                // drop target.
                return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // Starting a drag also makes the dragged layer the only selected one and reports
                // it to the renderer. This only runs when the position is valid and a renderer
                // exists.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    viewHolder.itemView.setSelected(true);
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION
                            && position < mAdapter.getData().size() && mRenderEditImp != null) {
                        mAdapter.clearOtherSelection(position);
                        StickerLayerItemBean selectedItem = mAdapter.getData().get(position);
                        selectedItem.setSelected(true);
                        mRenderEditImp.onStickerLayerSelect(selectedItem);
                    }
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY,
                                    int actionState,
                                    boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        mItemTouchHelper = new ItemTouchHelper(helperCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setItemTouchHelper(mItemTouchHelper);

        // The adapter reports the new order after a drag, and a tap on a row goes through
        // `onLayerItemClick`.
        mAdapter.setOnLayerOrderChangedListener(this::onLayerOrderChanged);

        mAdapter.setOnLayerItemClickListener(this::onLayerItemClick);
    }

    /**
     * Rewrites z-order to match list position, so the first item gets 0; three items get 0, 1 and
     * 2. The renderer then gets the whole reordered list.
     */
    void onLayerOrderChanged(List<StickerLayerItemBean> sortedData) {
        e_2.logInfo(TAG, "onOrderChanged size=" + sortedData.size());
        for (int i = 0; i < sortedData.size(); i++) {
            sortedData.get(i).setZOrder(i);
        }
        if (mRenderEditImp != null) {
            mRenderEditImp.onStickerLayerMove(sortedData);
        }
    }

    /**
     * The tapped item is marked selected only when a renderer exists, but the panel is dismissed
     * either way.
     */
    void onLayerItemClick(StickerLayerItemBean item) {
        e_2.logInfo(TAG, "onLayerItemClick: " + item);
        if (mRenderEditImp != null) {
            item.setSelected(true);
            mRenderEditImp.onStickerLayerSelect(item);
        }
        dismiss();
    }

    /**
     * Creates the transparent full-screen touch and key catcher once and reuses it across shows.
     * Each call takes focus so the back key reaches its key listener, and resets the gesture flag.
     */
    private void ensureOutsideInterceptor() {
        if (mOutsideInterceptor == null) {
            mOutsideInterceptor = new FrameLayout(mContext);
            mOutsideInterceptor.setBackgroundColor(Color.TRANSPARENT);
            mOutsideInterceptor.setClickable(false);
            mOutsideInterceptor.setOnTouchListener((v, event) -> onOutsideTouch(v, event));
            mOutsideInterceptor.setFocusable(true);
            mOutsideInterceptor.setFocusableInTouchMode(true);
            mOutsideInterceptor.setOnKeyListener((v, keyCode, event) -> {
                // Only ACTION_DOWN of BACK dismisses, so the matching ACTION_UP is not handled a
                // second time here.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
        mOutsideInterceptor.requestFocus();
        mIsExternalGesture = false;
    }

    private boolean onOutsideTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // A DOWN inside the menu exclusion view returns false, so that gesture falls through to
        // the views beneath. Any other DOWN is claimed, and the rest of that gesture is consumed
        // until its UP dismisses the panel.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isInsideMenuExclusion(event)) {
                mIsExternalGesture = false;
                return false;
            }
            mIsExternalGesture = true;
            return true;
        } else if (mIsExternalGesture) {
            if (action == MotionEvent.ACTION_UP) {
                dismiss();
                mIsExternalGesture = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Hit test in screen coordinates with inclusive edges. For a view at (100, 200) sized 50×40, a
     * raw point of (150, 240) counts as inside. A null or hidden view never excludes anything.
     */
    private boolean isInsideMenuExclusion(MotionEvent event) {
        if (mMenuExclusionView == null || !mMenuExclusionView.isShown()) {
            return false;
        }
        int[] location = new int[2];
        mMenuExclusionView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = mMenuExclusionView.getWidth();
        int h = mMenuExclusionView.getHeight();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        return rawX >= x && rawX <= x + w && rawY >= y && rawY <= y + h;
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found; returns null if the chain ends
     * without one.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void show(boolean isNeedRequestData) {
        LogFormatter.logWithFlag("StickerLayerPanel show! requestImmediately=", TAG, isNeedRequestData);
        boolean isFold = !FoldWallpaperUtils.isSecondaryDisplayActive(mContext)
                && DeviceUtils.isFoldDevice();
        boolean isPad = DeviceUtils.isPadDevice();
        // A second show while already visible is ignored. During an exit `isShowing` is false, so
        // this can reverse a dismiss in progress; the cleared `mExiting` then makes the exit end
        // listener skip removal.
        if (isShowing()) {
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null) {
            e_2.logError(TAG, "show: cannot find Activity");
            return;
        }
        // This runs before `buildPanel`, so on a first show `setLayerData` caches the data in
        // `mPendingData` and the new adapter picks it up.
        if (isNeedRequestData) {
            requestAndRefreshLayerData();
        }
        mExiting = false;
        mAttachedParent = (ViewGroup) activity.getWindow().getDecorView();

        if (mPanelRoot == null) {
            buildPanel();
        }
        // Starts hidden and shrunk before attaching, so the frame before the posted animation does
        // not show the panel at full size.
        mPanelRoot.setAlpha(0f);
        mPanelRoot.setScaleX(0.1f);
        mPanelRoot.setScaleY(0.1f);

        ensureOutsideInterceptor();
        FrameLayout.LayoutParams interceptorLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The interceptor is added before the panel, so the panel sits above it and receives its
        // own touches first.
        if (mOutsideInterceptor.getParent() == null) {
            mAttachedParent.addView(mOutsideInterceptor, interceptorLp);
        }
        mOutsideInterceptor.setVisibility(View.VISIBLE);

        // Layout params, and so the margins, are applied only when attaching. On a pad the
        // portrait or landscape margins replace the fold or phone values whatever `isFold` is.
        if (mPanelRoot.getParent() == null) {
            FrameLayout.LayoutParams layerLp = new FrameLayout.LayoutParams(
                    f_2.dpToPx(mPluginContext, 84), ViewGroup.LayoutParams.WRAP_CONTENT);
            layerLp.gravity = Gravity.END | Gravity.BOTTOM;
            layerLp.bottomMargin = f_2.dpToPx(mPluginContext, isFold? 125f : 115f);
            layerLp.rightMargin = f_2.dpToPx(mPluginContext, isFold? 174f : 24f);
            if (isPad) {
                layerLp.bottomMargin = f_2.dpToPx(mPluginContext, DeviceUtils.isPortrait(mPluginContext) ? 166f : 149f);
                layerLp.rightMargin = f_2.dpToPx(mPluginContext, DeviceUtils.isPortrait(mPluginContext) ? 239f : 470f);
            }
            mAttachedParent.addView(mPanelRoot, layerLp);
        }
        mPanelRoot.setVisibility(View.VISIBLE);

        // Posted so that measured size and laid-out X and Y are known before pivots and spring
        // targets are set.
        mPanelRoot.post(() -> {
            // The panel may have been released before this runs
            if (mPanelRoot == null) {
                return;
            }
            // The pivot at the bottom-end corner makes the panel grow out of the corner it is
            // anchored to.
            mPanelRoot.setPivotX(mPanelRoot.getMeasuredWidth());
            mPanelRoot.setPivotY(mPanelRoot.getMeasuredHeight());

            // Position springs start and end at the laid-out spot, so only scale and alpha visibly
            // change, from 0.1 to 1 and from 0 to 1.
            float finalTranslationX = mPanelRoot.getX();
            float finalTranslationY = mPanelRoot.getY();
            float startTranslationX = finalTranslationX;
            float startTranslationY = finalTranslationY;
            mPanelRoot.setScaleX(0.1f);
            mPanelRoot.setScaleY(0.1f);
            mPanelRoot.setAlpha(0f);

            SpringAnimationSet springAnimation = AnimationHandler.forView(mPanelRoot);
            springAnimation.setTargetAndSpring(View.X, startTranslationX, 0.2f, 0.55f, 0.67f);
            springAnimation.setStartValue(View.X, finalTranslationX);
            springAnimation.setStartVelocity(View.X, 0f, true);
            springAnimation.setTargetAndSpring(View.Y, startTranslationY, 0.1f, 0.55f, 0.67f);
            springAnimation.setStartValue(View.Y, finalTranslationY);
            springAnimation.setStartVelocity(View.Y, 0f, true);
            springAnimation.setTargetAndSpring(View.SCALE_X, 1.0f, 0.3f, 0.55f, 0.69f);
            springAnimation.setStartValue(View.SCALE_X, 0.1f);
            springAnimation.setStartVelocity(View.SCALE_X, 0f, true);
            springAnimation.setTargetAndSpring(View.SCALE_Y, 1.0f, 0.28f, 0.32f, 0.60f);
            springAnimation.setStartValue(View.SCALE_Y, 0.1f);
            springAnimation.setStartVelocity(View.SCALE_Y, 5f, true);
            springAnimation.start();

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mPanelRoot, View.ALPHA, 0f, 1f);
            alphaAnim.setDuration(300);
            alphaAnim.setInterpolator(new PathInterpolator(0.16f, 0.0f, 0.25f, 1.0f));
            alphaAnim.start();
        });
        e_2.logInfo(TAG, "show: layer panel attached");
    }

    /**
     * Lets the renderer prepare data first and call back into `show(true)`. Without a renderer it
     * shows straight away.
     */
    public void showForReshow() {
        if (mRenderEditImp == null) {
            show(true);
            return;
        }
        mRenderEditImp.requestLayerDataForReshow(() -> show(true));
    }

    /**
     * Ignored when not showing or already exiting. The panel is captured in a local so the end
     * listener still works on the same view after fields are released.
     */
    public void dismiss() {
        e_2.logDebug(TAG, "StickerLayerPanel dismiss!");
        if (!isShowing() || mExiting) {
            return;
        }
        mExiting = true;
        final View panel = mPanelRoot;
        panel.setPivotX(panel.getMeasuredWidth());
        panel.setPivotY(panel.getMeasuredHeight());

        float startTranslationX = panel.getX();
        float startTranslationY = panel.getY();
        float endTranslationX = startTranslationX;
        float endTranslationY = startTranslationY;

        SpringAnimationSet dismissAnim = AnimationHandler.forView(panel);
        dismissAnim.setTarget(View.X, startTranslationX, 0.26f, 0.0f);
        dismissAnim.setStartValue(View.X, endTranslationX);
        dismissAnim.setStartVelocity(View.X, 8f, true);
        dismissAnim.setTarget(View.Y, startTranslationY, 0.41f, 0.0f);
        dismissAnim.setStartValue(View.Y, endTranslationY);
        dismissAnim.setStartVelocity(View.Y, 0f, true);
        dismissAnim.setTarget(View.SCALE_X, 0.05f, 0.32f, 0.01f);
        dismissAnim.setStartValue(View.SCALE_X, 1.0f);
        dismissAnim.setStartVelocity(View.SCALE_X, 8f, true);
        dismissAnim.setTarget(View.SCALE_Y, 0.05f, 0.39f, 0.1f);
        dismissAnim.setStartValue(View.SCALE_Y, 1.0f);
        dismissAnim.setStartVelocity(View.SCALE_Y, 8f, true);
        // Cleanup is tied to the SCALE_Y spring end only. On cancel the views are detached but
        // fields are kept, so the next `show` re-adds the same panel instead of rebuilding it.
        dismissAnim.addEndListener(View.SCALE_Y, (anim, canceled, value, velocity) -> {
            // A show that ran during the exit has reset `mExiting`; returning here keeps the
            // re-shown panel attached.
            if (!mExiting) {
                return;
            }
            if (panel.getParent() instanceof ViewGroup) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            if (mOutsideInterceptor != null && mOutsideInterceptor.getParent() instanceof ViewGroup) {
                ((ViewGroup) mOutsideInterceptor.getParent()).removeView(mOutsideInterceptor);
            }
            mExiting = false;
            if (!canceled) {
                releasePanel();
            }
        });
        dismissAnim.start();
        // The 200 ms fade runs in parallel with the springs and has no effect on when the views
        // are removed.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(panel, View.ALPHA, 1f, 0f);
        alphaAnim.setDuration(200);
        alphaAnim.setInterpolator(new PathInterpolator(0.16f, 0.0f, 0.25f, 1.0f));
        alphaAnim.start();
        e_2.logInfo(TAG, "dismiss: layer panel exit animation");
    }

    /**
     * Drops the view references so the next `show` calls `buildPanel`. `mMenuExclusionView` is
     * kept across this, unlike in `destroy`.
     */
    private void releasePanel() {
        mPanelRoot = null;
        mRecyclerView = null;
        mNestedScrollLayout = null;
        mAdapter = null;
        mItemTouchHelper = null;
        mAttachedParent = null;
        mOutsideInterceptor = null;
        mPendingData = null;
        mIsExternalGesture = false;
    }

    public void toggle() {
        if (isShowing() && !mExiting) {
            dismiss();
        } else {
            show(true);
        }
    }

    public void toggleForReshow() {
        if (isShowing() && !mExiting) {
            dismiss();
        } else {
            showForReshow();
        }
    }

    /**
     * Requires the panel to exist, be attached and visible, and not be mid-exit; all four must
     * hold.
     */
    public boolean isShowing() {
        return mPanelRoot != null
                && mPanelRoot.getParent() != null
                && mPanelRoot.getVisibility() == View.VISIBLE
                && !mExiting;
    }

    /**
     * With an adapter, the list is replaced in place and the panel is re-laid out for its new
     * height. Without one, the list is cached until the next build, and the cache is lost if
     * `releasePanel` or `destroy` runs first.
     */
    public void setLayerData(List<StickerLayerItemBean> items) {
        if (mAdapter != null) {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(items);
            mAdapter.notifyDataSetChanged();
            if (mPanelRoot != null) {
                mPanelRoot.requestLayout();
            }
        } else {
            mPendingData = items;
            e_2.logInfo(TAG, "setLayerData: mAdapter not ready, cached size=" + items.size());
        }
    }

    /**
     * The exclusion view is read on each outside touch, so it can be set before or after `show`.
     */
    public void setMenuExclusionView(View view) {
        mMenuExclusionView = view;
    }

    private void requestAndRefreshLayerData() {
        if (mRenderEditImp == null) {
            e_2.logWarn(TAG, "requestAndRefreshLayerData: mRenderEditImp null");
            return;
        }
        // The renderer's result is passed untyped to `fromStickerEntryList`, which converts it to
        // layer items.
        Object entries = mRenderEditImp.requestStickerBitmap(true);
        e_2.logInfo(TAG, "requestAndRefreshLayerData result=" + entries);
        List<StickerLayerItemBean> layerItems = StickerLayerItemBean.fromStickerEntryList(entries);
        setLayerData(layerItems);
    }
}
