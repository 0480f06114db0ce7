/*
 * Bottom-sheet panel that lets the user pick one of four sticker layouts, each shown as an icon
 * card with a selection border. The selected layout type lives in one field, seeded from the
 * page's sticker data at construction and again on every show(), and changed by card taps,
 * setCurrentLayoutType and showCurrentReset. Each show() builds a fresh dialog and content view;
 * the card and border fields stay null until then and are cleared again by destroy(), so refresh
 * methods check for null first. A tap updates borders and spoken descriptions and asks the render
 * editor to redraw with the new layout.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import app.evtato.BoxResourceManager;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.c_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerRenderEditImp;

import app.bottomsheet.VBottomSheetDialog;
import log.LogFormatter;

/**
 * 贴纸动态布局配置面板：展示 4 套布局图标，用户单选切换。
 */
public class StickerLayoutPanel {

    private static final String TAG = "StickerLayoutPanel";

    /**
     * These values double as the icon file index in applyLayoutIcons and, plus one, as the number
     * in each card's spoken label.
     */
    public static final int LAYOUT_TYPE_LEFT = 0;
    public static final int LAYOUT_TYPE_CENTER = 1;
    public static final int LAYOUT_TYPE_RIGHT = 2;
    public static final int LAYOUT_TYPE_RIGHT_2 = 3;

    /**
     * 该布局为空
     */
    public static final int LAYOUT_TYPE_NONE = -1;

    /**
     * Prefix of each icon resource path; applyLayoutIcons appends the file name.
     */
    private static final String LAYOUT_RES_DIR = "content/layout_res/";

    private final Context mContext;
    private final Context mPluginContext;
    private final PageContext.Data mPageData;
    private final StickerRenderEditImp mRenderEditImp;

    private View mItemLeft;
    private View mItemCenter;
    private View mItemRight;
    private View mItemRight2;

    private ImageView mIvLayoutLeft;
    private ImageView mIvLayoutCenter;
    private ImageView mIvLayoutRight;
    private ImageView mIvLayoutRight2;
    private ImageView mIvBorderLeft;
    private ImageView mIvBorderCenter;
    private ImageView mIvBorderRight;
    private ImageView mIvBorderRight2;

    private VBottomSheetDialog mBottomSheetDialog;
    /**
     * Starts at the center layout and stays there when page data is absent or holds a value
     * outside -1 to 3.
     */
    private int mCurrentLayoutType = LAYOUT_TYPE_CENTER;
    private int mWallpaperResId;
    private boolean mIsNight;

    /**
     * Shared by all four cards: it adds the standard click action id 16 under an activation label
     * and marks the node clickable, so screen readers offer activation alongside the separately
     * set click listener.
     */
    private final AccessibilityDelegateCompat mCardAccessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, mPluginContext.getString(R.string.talkback_activate)));
            info.setClickable(true);
        }
    };

    public StickerLayoutPanel(Context context, Context pluginContext,
                              PageContext.Data pageData, StickerRenderEditImp renderEditImp) {
        mContext = context;
        mPluginContext = pluginContext;
        mPageData = pageData;
        mRenderEditImp = renderEditImp;
        // Read once here; missing page data or wallpaper info gives 0, and every later icon lookup
        // reuses this value.
        mWallpaperResId = (pageData != null && pageData.mWallpaperInfo != null)
                ? com.bumptech.glide.d_2.parseIntOrZero(pageData.mWallpaperInfo.id.resId)
                : 0;
        // Night mode is captured only once, so icons built later keep the day or night variant
        // chosen at construction.
        mIsNight = com.bumptech.glide.d_2.isNightModeOpen(context);
        syncStateFromPageData();
    }

    /**
     * Views are dropped but mCurrentLayoutType is kept; a later show() builds new views, and until
     * then setCurrentLayoutType only stores the value.
     */
    public void destroy() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
        mItemLeft = null;
        mItemCenter = null;
        mItemRight = null;
        mItemRight2 = null;
        mIvLayoutLeft = null;
        mIvLayoutCenter = null;
        mIvLayoutRight = null;
        mIvLayoutRight2 = null;
        mIvBorderLeft = null;
        mIvBorderCenter = null;
        mIvBorderRight = null;
        mIvBorderRight2 = null;
    }

    public boolean isShowing() {
        // A dialog still held in the field after dismiss() counts as closed when it reports not
        // showing, so show() builds a replacement.
        return mBottomSheetDialog != null && mBottomSheetDialog.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Re-reading page data here overwrites a value set earlier through setCurrentLayoutType
        // whenever the stored layout is -1 to 3.
        syncStateFromPageData();
        // A new dialog, and with it new card views, is built on each show.
        mBottomSheetDialog = buildSheetDialog();
        mBottomSheetDialog.show();
        com.bumptech.glide.e_2.logInfo(TAG, "show: layout panel shown");
    }

    public void dismiss() {
        // Only the dialog is dismissed; this method does not clear the field.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    public int getCurrentLayoutType() {
        return mCurrentLayoutType;
    }

    public void setCurrentLayoutType(int type) {
        mCurrentLayoutType = type;
        // mItemCenter stands in for "views exist"; refreshCardSelection rechecks all four cards.
        if (mItemCenter != null) {
            refreshCardSelection();
        }
    }

    private void syncStateFromPageData() {
        // Only -1 and 0 to 3 are accepted; for example a stored 5 leaves the previous type, center
        // at first, unchanged.
        if (mPageData != null && mPageData.mStickerCustomData != null) {
            int layout = mPageData.mStickerCustomData.getCurLayout();
            if (layout == LAYOUT_TYPE_NONE) {
                mCurrentLayoutType = LAYOUT_TYPE_NONE;
            } else if (layout >= LAYOUT_TYPE_LEFT && layout <= LAYOUT_TYPE_RIGHT_2) {
                mCurrentLayoutType = layout;
            }
        }
    }

    private VBottomSheetDialog buildSheetDialog() {
        final VBottomSheetDialog dialog = new VBottomSheetDialog(mPluginContext);
        dialog.setTitle(R.string.sticker_layout_title);
        dialog.layoutVariant = 1;
        dialog.contentHolder.state = dialog.themeContext.getString(R.string.sticker_layout_dialog_confirm);
        dialog.alphaLocked = true;
        dialog.useDefaultDim = false;
        dialog.softInputMode = 32;
        dialog.setCanceledOnTouchOutside(true);

        // Corner radius in dp: 25 on pads, 20 on folds whose secondary display is not active, 8
        // otherwise, then converted to pixels.
        float radius;
        if (DeviceUtils.isPadDevice()) {
            radius = 25.0f;
        } else if (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mPluginContext)) {
            radius = 20.0f;
        } else {
            radius = 8.0f;
        }
        dialog.getBehavior().cornerRadius = f_2.dpToPx(mPluginContext, radius);
        dialog.getBehavior().setForcedLargeLayout(true);

        // 插件 Context 不是 Activity 时，借用宿主 Activity 的窗口 token 显示
        if (!(mPluginContext instanceof Activity)) {
            Window window = dialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            // The host token is set only when an Activity is found behind mContext; otherwise only
            // the window type changes.
            Activity activity = findActivity(mContext);
            if (activity != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.token = activity.getWindow().getDecorView().getWindowToken();
                window.setAttributes(params);
            }
        }

        // FLAG_LAYOUT_NO_LIMITS lets the sheet window lay out beyond the screen bounds.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Content must be assigned before setupContent(); the handle bar is read only after it and
        // may be null.
        dialog.setContentView(buildContentView());
        dialog.setupContent();

        View bottomView = dialog.handleBar;
        if (bottomView != null) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            // The handle bar gets a fixed 10 dp bottom margin, converted to pixels for the plugin
            // context.
            layoutParams.bottomMargin = f_2.dpToPx(mPluginContext, 10.0F);
            bottomView.setLayoutParams(layoutParams);
        }

        // The menu button cancels rather than dismisses, so the cancel listener below runs and
        // clears the dialog field.
        dialog.menuButton.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        });

        // Runs on menu button or outside-touch cancel; besides destroy(), this is the only place
        // that nulls mBottomSheetDialog.
        dialog.setOnCancelListener(dialogInterface -> {
            mBottomSheetDialog = null;
            com.bumptech.glide.e_2.logInfo(TAG, "onCancel: layout panel dismissed");
        });

        return dialog;
    }

    private View buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(mPluginContext);
        // Inflated with no parent; the dialog's setContentView attaches it.
        View view = inflater.inflate(R.layout.sticker_layout_panel, null);

        mItemLeft = view.findViewById(R.id.sticker_layout_panel_item_left);
        mItemCenter = view.findViewById(R.id.sticker_layout_panel_item_center);
        mItemRight = view.findViewById(R.id.sticker_layout_panel_item_right);
        mItemRight2 = view.findViewById(R.id.sticker_layout_panel_item_right2);

        mIvLayoutLeft = view.findViewById(R.id.sticker_layout_panel_iv_layout_left);
        mIvLayoutCenter = view.findViewById(R.id.sticker_layout_panel_iv_layout_center);
        mIvLayoutRight = view.findViewById(R.id.sticker_layout_panel_iv_layout_right);
        mIvLayoutRight2 = view.findViewById(R.id.sticker_layout_panel_iv_layout_right2);

        mIvBorderLeft = view.findViewById(R.id.sticker_layout_panel_iv_border_left);
        mIvBorderCenter = view.findViewById(R.id.sticker_layout_panel_iv_border_center);
        mIvBorderRight = view.findViewById(R.id.sticker_layout_panel_iv_border_right);
        mIvBorderRight2 = view.findViewById(R.id.sticker_layout_panel_iv_border_right2);

        // Borders and descriptions are set before icons load; refreshCardSelection returns early
        // unless all four cards were found.
        refreshCardSelection();
        applyLayoutIcons();

        // Icons and borders are excluded so only the cards themselves carry accessibility labels.
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvLayoutLeft);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvLayoutCenter);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvLayoutRight);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvLayoutRight2);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvBorderLeft);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvBorderCenter);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvBorderRight);
        com.bumptech.glide.e_2.disableFocusAndAccessibility(mIvBorderRight2);

        // Each card's tag stores its layout type, the same value its click passes to
        // onCardClicked.
        setupCardAccessibility(mItemLeft, LAYOUT_TYPE_LEFT);
        setupCardAccessibility(mItemCenter, LAYOUT_TYPE_CENTER);
        setupCardAccessibility(mItemRight, LAYOUT_TYPE_RIGHT);
        setupCardAccessibility(mItemRight2, LAYOUT_TYPE_RIGHT_2);

        mItemCenter.setOnClickListener(v -> onCardClicked(LAYOUT_TYPE_CENTER));
        mItemLeft.setOnClickListener(v -> onCardClicked(LAYOUT_TYPE_LEFT));
        mItemRight.setOnClickListener(v -> onCardClicked(LAYOUT_TYPE_RIGHT));
        mItemRight2.setOnClickListener(v -> onCardClicked(LAYOUT_TYPE_RIGHT_2));

        return view;
    }

    private void applyLayoutIcons() {
        boolean night = mIsNight;
        ImageView[] views = {mIvLayoutLeft, mIvLayoutCenter, mIvLayoutRight, mIvLayoutRight2};

        int i = 0;
        while (i < views.length) {
            BoxResourceManager manager = BoxResourceManager.getInstance();
            int wallpaperId = mWallpaperResId;
            // Example: i = 2 in day mode gives content/layout_res/layout_2_light.webp; at night
            // the suffix is dropped, giving layout_2.webp. BoxResourceManager resolves that name
            // for the wallpaper id under Sticker.
            StringBuilder sb = new StringBuilder(LAYOUT_RES_DIR + "layout_" + i);
            sb.append(night ? "" : "_light");
            String iconPath = (String) BoxResourceManager.getResourcePath(wallpaperId, "Sticker", sb.append(".webp").toString()).path;
            loadIconInto(views[i], iconPath);
            i++;
        }
    }

    private void loadIconInto(final ImageView iv, String iconPath) {
        // Skipped when the view is missing, the path is empty, or no Activity is found behind
        // mContext, leaving the icon blank.
        if (iv == null || TextUtils.isEmpty(iconPath)) {
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null) {
            return;
        }
        try {
            // Glide is tied to the Activity's lifecycle; disk caching is off so each load reads
            // the resource path afresh, scaled with fitCenter.
            RequestBuilder<Drawable> bitmapRequestBuilder =
                    Glide.with(activity).as(Drawable.class)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
            final RequestBuilder<Drawable> loadRequest =
                    bitmapRequestBuilder.fitCenter().load(iconPath);
            loadRequest.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    iv.setImageDrawable(resource);
                }
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            // Any failure setting up the request is logged and the icon stays unset.
            LogFormatter.error(e, new StringBuilder("loadIconInto failed: "), TAG);
        }
    }

    /**
     * Walks the ContextWrapper chain through base contexts until an Activity appears; the first
     * context that is neither ends the search with null.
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

    private void setupCardAccessibility(View card, int index) {
        if (card == null) {
            return;
        }
        card.setTag(index);
        updateCardContentDescription(card, index);
        ViewCompat.setAccessibilityDelegate(card, mCardAccessibilityDelegate);
    }

    private void updateCardContentDescription(View card, int index) {
        if (card == null) {
            return;
        }
        boolean selected = mCurrentLayoutType == index;
        // Example: for index 0 the label is the layout title followed by 1, and the description is
        // the selected or unselected state string, four commas, then that label.
        String label = mPluginContext.getString(R.string.sticker_layout_title) + (index + 1);
        String description = selected
                ? mPluginContext.getString(R.string.talkback_state_selected) + ",,,," + label
                : mPluginContext.getString(R.string.talkback_state_unselected) + ",,,," + label;
        card.setContentDescription(description);
    }

    private void onCardClicked(int layoutType) {
        // Tapping the already selected card does nothing, including no redraw request.
        if (mCurrentLayoutType == layoutType) {
            return;
        }
        mCurrentLayoutType = layoutType;
        refreshCardSelection();
        final View card = getCardByLayoutType(layoutType);
        if (card != null) {
            // Focus is requested 100 ms after the tap through the card's message queue.
            card.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    card.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }, 100L);
        }
        // The selection changes even when no renderer or page data exists; only the redraw request
        // is skipped.
        if (mRenderEditImp != null && mPageData != null) {
            mRenderEditImp.setStickerLayoutRequestDraw(layoutType, mPageData);
        }
        LogFormatter.debug(layoutType, "onLayoutSelected: type=", TAG);
    }

    private View getCardByLayoutType(int layoutType) {
        // LAYOUT_TYPE_NONE and any other value give null, so no focus event is posted.
        switch (layoutType) {
            case LAYOUT_TYPE_LEFT:
                return mItemLeft;
            case LAYOUT_TYPE_CENTER:
                return mItemCenter;
            case LAYOUT_TYPE_RIGHT:
                return mItemRight;
            case LAYOUT_TYPE_RIGHT_2:
                return mItemRight2;
            default:
                return null;
        }
    }

    private void refreshCardSelection() {
        // Runs only once all four cards exist; with LAYOUT_TYPE_NONE every border gets the
        // unselected state.
        if (mItemCenter == null || mItemLeft == null
                || mItemRight == null || mItemRight2 == null) {
            return;
        }
        applyBorder(mIvBorderLeft, mCurrentLayoutType == LAYOUT_TYPE_LEFT);
        applyBorder(mIvBorderCenter, mCurrentLayoutType == LAYOUT_TYPE_CENTER);
        applyBorder(mIvBorderRight, mCurrentLayoutType == LAYOUT_TYPE_RIGHT);
        applyBorder(mIvBorderRight2, mCurrentLayoutType == LAYOUT_TYPE_RIGHT_2);
        refreshAccessibility();
    }

    private void applyBorder(ImageView iv, boolean selected) {
        if (iv == null) {
            return;
        }
        // The animation call gets 0 for the selected card and 1 for the others.
        c_2.startSelectAlphaAnimation(iv, selected ? 0 : 1, false);
        // The same border drawable is reapplied on each refresh, as a plain background on overseas
        // builds and a dynamic-color one otherwise.
        if (FtBuild.isOverSeas()) {
            ThemeColorHelper.setPlainBackground(
                    mContext, iv, R.drawable.sticker_layout_panel_apply_border);
        } else {
            ThemeColorHelper.setDynamicColorBackground(
                    mContext, iv, R.drawable.sticker_layout_panel_apply_border);
        }
    }

    /**
     * Rewrites all four descriptions so the spoken selected state follows mCurrentLayoutType.
     */
    private void refreshAccessibility() {
        updateCardContentDescription(mItemLeft, LAYOUT_TYPE_LEFT);
        updateCardContentDescription(mItemCenter, LAYOUT_TYPE_CENTER);
        updateCardContentDescription(mItemRight, LAYOUT_TYPE_RIGHT);
        updateCardContentDescription(mItemRight2, LAYOUT_TYPE_RIGHT_2);
    }

    public void showCurrentReset() {
        // Clears every border without telling the renderer or page data; the next show() re-reads
        // page data and may select a layout again.
        mCurrentLayoutType = LAYOUT_TYPE_NONE;
        refreshCardSelection();
    }
}
