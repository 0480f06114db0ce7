/*
 * Builds a horizontal bar of export buttons from a list of items and slides it in or out of view.
 * The constructor turns each ExportMenuItem into a clickable column with the icon above the title.
 * It gives each column a generated view id and links the columns into a spread-inside
 * ConstraintLayout chain pinned to both edges. The click listener receives only an item's order,
 * through dispatchItemClick. enterOrExitImmersiveMode runs a combined slide and fade, then tells
 * the listener from setShowAnimationListener whether the bar was shown or hidden; that listener is
 * read when the animation ends, so it may be set after the call.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import animation5.AnimationEndListener;

import app.reflect.FoldWallpaperUtils;

import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.ActionClickListener;

import java.util.List;

/**
 * 文件功能：沉浸态导出菜单栏（按钮容器），按钮水平排成一条链。
 * <p>
 * 外部入口：构造函数、enterOrExitImmersiveMode、setShowAnimationListener
 */
public class StickerExportMenuBar extends ConstraintLayout {

    /**
     * Level passed to FoldWallpaperUtils.resetTextViewFontLimit for every title, after the 12sp
     * size has been set.
     */
    private static final int TITLE_FONT_LIMIT_LEVEL = 3;

    public static final int BAR_WIDTH_DP = 348;
    public static final int BAR_HEIGHT_DP = 98;
    private static final int ICON_SIZE_DP = 50;
    private static final int ICON_TOP_MARGIN_DP = 12;
    private static final int ICON_BOTTOM_MARGIN_DP = 8;
    private static final int TITLE_BOTTOM_MARGIN_DP = 10;
    private static final int TITLE_TEXT_SIZE_SP = 12;
    /**
     * Inset in dp applied only to the outer sides of the first and last items in the chain.
     */
    private static final int EDGE_MARGIN_DP = 24;
    /**
     * The slide lasts 350 ms and the fade 150 ms, so the fade is finished well before the bar
     * stops moving.
     */
    private static final int ANIM_TRANSLATE_DURATION_MS = 350;
    private static final int ANIM_DURATION_MS = 150;

    public interface OnExportMenuItemClickListener {
        void onItemClick(int order);
    }

    public static class ExportMenuItem {
        final String title;
        final Drawable icon;
        /**
         * Value handed to onItemClick; the title also serves as the item's content description.
         */
        final int order;

        public ExportMenuItem(Drawable icon, String title, int order) {
            this.icon = icon;
            this.title = title;
            this.order = order;
        }
    }

    /**
     * Called with true after the enter animation and false after the exit animation; may stay
     * null.
     */
    private AnimationEndListener mShowAnimationListener;

    public StickerExportMenuBar(Context context, List<ExportMenuItem> items,
                                OnExportMenuItemClickListener itemClickListener) {
        super(context);
        setBackground(null);
        // Turning clipping off lets children draw beyond their bounds, such as the borderless
        // ripple foreground and the title shadow.
        setClipChildren(false);
        setClipToPadding(false);
        // The chain is built right here, so a list of exactly one item makes the constructor
        // throw.
        buildItems(items, itemClickListener);
    }

    private void buildItems(List<ExportMenuItem> items, OnExportMenuItemClickListener itemClickListener) {
        // Clears earlier children so the chain holds only this list; a null or empty list leaves
        // the bar empty without throwing.
        removeAllViews();
        if (items == null || items.isEmpty()) return;

        int itemCount = items.size();
        int[] itemIds = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            View itemView = buildItemView(items.get(i), itemClickListener);
            int viewId = View.generateViewId();
            itemView.setId(viewId);
            itemIds[i] = viewId;
            addView(itemView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }

        ConstraintSet cs = new ConstraintSet();
        // Cloning after the views are added copies their wrap-content layout params into the set,
        // so applyTo keeps them.
        cs.clone(this);
        for (int itemId : itemIds) {
            cs.connect(itemId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        }

        // The check runs only after the views are added, so with one item the child is already in
        // the bar when the exception propagates.
        if (itemCount < 2) {
            throw new IllegalArgumentException("must have 2 or more widgets in a chain");
        }
        // Spread-inside keeps the first and last items at the edges (plus margins) and spaces the
        // rest evenly; with three items the middle one sits centred in the remaining width.
        cs.getConstraint(itemIds[0]).layout.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE;
        cs.connect(itemIds[0], ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, -1);
        // Each neighbour pair is linked both ways, which is what makes ConstraintLayout treat the
        // row as a chain.
        for (int i = 1; i < itemCount; i++) {
            cs.connect(itemIds[i], ConstraintSet.LEFT, itemIds[i - 1], ConstraintSet.RIGHT, -1);
            cs.connect(itemIds[i - 1], ConstraintSet.RIGHT, itemIds[i], ConstraintSet.LEFT, -1);
        }
        cs.connect(itemIds[itemCount - 1], ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, -1);

        int margin = f_2.dpToPx(getContext(), EDGE_MARGIN_DP);
        // Only the chain's outer ends get the 24 dp inset; the inner gaps come from the chain
        // spread.
        cs.setMargin(itemIds[0], ConstraintSet.LEFT, margin);
        cs.setMargin(itemIds[itemCount - 1], ConstraintSet.RIGHT, margin);

        cs.applyTo(this);
    }

    private View buildItemView(ExportMenuItem itemData, OnExportMenuItemClickListener itemClickListener) {
        Context context = getContext();

        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setClickable(true);
        itemView.setFocusable(true);
        itemView.setContentDescription(itemData.title);

        TypedValue outValue = new TypedValue();
        // When the theme has no value for this attribute, resourceId stays 0 and the item gets no
        // foreground.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        if (outValue.resourceId != 0) {
            itemView.setForeground(context.getDrawable(outValue.resourceId));
        }

        ImageView iconView = new ImageView(context);
        // The icon box is 50 dp square with 12 dp above and 8 dp below; FIT_CENTER scales any
        // drawable to fit without cropping.
        int iconSize = f_2.dpToPx(context, ICON_SIZE_DP);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.topMargin = f_2.dpToPx(context, ICON_TOP_MARGIN_DP);
        iconLp.bottomMargin = f_2.dpToPx(context, ICON_BOTTOM_MARGIN_DP);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(iconLp);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageDrawable(itemData.icon);
        itemView.addView(iconView);

        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.bottomMargin = f_2.dpToPx(context, TITLE_BOTTOM_MARGIN_DP);
        titleLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleLp);
        titleView.setText(itemData.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        FoldWallpaperUtils.resetTextViewFontLimit(context, titleView, TITLE_FONT_LIMIT_LEVEL);
        titleView.setTextColor(context.getColor(R.color.sticker_export_menu_bar_build_item_view));
        titleView.setShadowLayer(4f, 0f, 1f, Color.parseColor("#66000000"));
        itemView.addView(titleView);

        // The listener object receives the bar's click listener and the item, the same pair that
        // dispatchItemClick takes.
        itemView.setOnClickListener(new ActionClickListener(1, itemClickListener, itemData));
        return itemView;
    }

    /**
     * Static entry that forwards a click for one item; the view argument is not passed on.
     */
    public static void dispatchItemClick(
            OnExportMenuItemClickListener itemClickListener,
            ExportMenuItem itemData, View view) {
        invokeItemClickListener(itemClickListener, itemData, view);
    }

    private static void invokeItemClickListener(
            OnExportMenuItemClickListener itemClickListener,
            ExportMenuItem itemData, View view) {
        // A null listener turns the click into a no-op; only the item's order reaches the
        // listener.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemData.order);
        }
    }

    /**
     * 沉浸态切入/退出动画：菜单栏从屏幕下方滑入/滑出。
     *
     * @param enter        true=渐显，false=渐隐
     * @param screenHeight 滑入/滑出的位移距离（px）
     */
    public void enterOrExitImmersiveMode(boolean enter, int screenHeight) {
        // Enter slides from screenHeight px below up to 0 and fades from 0 to 1; exit runs the
        // same ranges backwards. For example, screenHeight 2400 gives 2400 to 0 on enter.
        float startTranslateY = enter ? screenHeight : 0f;
        float endTranslateY = enter ? 0f : screenHeight;

        float startAlpha = enter ? 0f : 1f;
        float endAlpha = enter ? 1f : 0f;

        // Start values are set before the animators begin, so the first frame already shows the
        // bar off-screen or at rest.
        setTranslationY(startTranslateY);
        setAlpha(startAlpha);

        AnimatorSet animatorSet = new AnimatorSet();

        // 位移动画：屏幕外 ↔ 目标位置，PathInterpolator(0.2, 0.15, 0, 1)，350ms
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, startTranslateY, endTranslateY);
        translateAnimator.setDuration(ANIM_TRANSLATE_DURATION_MS);
        translateAnimator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1f));

        // 透明度动画：0↔1，PathInterpolator(0.33, 0, 0.67, 1)，150ms
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, startAlpha, endAlpha);
        alphaAnimator.setDuration(ANIM_DURATION_MS);
        alphaAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));

        // Both run in parallel; the set ends with the longer 350 ms slide, and only then is the
        // listener called with the enter flag from this call.
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                notifyAnimationEnd(enter);
            }
        });
        animatorSet.start();
    }

    private void notifyAnimationEnd(boolean show) {
        if (mShowAnimationListener != null) {
            mShowAnimationListener.onAnimationEnd(show);
        }
    }

    public void setShowAnimationListener(AnimationEndListener mShowAnimationListener) {
        // Replaces any earlier listener; null stops end notifications.
        this.mShowAnimationListener = mShowAnimationListener;
    }
}
