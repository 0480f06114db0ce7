/*
 * Builds a vertical panel for editing a live-wallpaper style. It reads the saved settings from a
 * page context and sends each user change to LorraDexRenderPreEditImp for the given screen range.
 * A horizontal row of effect thumbnails is always built. Flash-card services also get a row of
 * pattern thumbnails, and all other services get a four-tick gear slider for the refraction gear.
 * The two inner adapters share the outer fields: an effect click updates mCurrentEffectType and
 * then shows or hides the pattern row or the slider, while a pattern click updates
 * mCurrentPatternStyle. Effect types and gears are 1-based, but adapter positions and slider ticks
 * are 0-based.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.FtBuild;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.CommonUtils;
import com.bumptech.glide.c_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.core.utils.DimenUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.torviria.widget.vgearseekbar.VGearSeekbarListener;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexRenderPreEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

import vivo.restrictedusage.RestrictedUsageLogUtils;

public class PanelEffectSelectView extends LinearLayout {
    private static final String TAG = "PanelEffectSelectView";
    /**
     * Shortest gap between two accepted clicks. Each adapter keeps its own timer, and the gap is
     * measured with elapsedRealtime, so changing the wall clock does not affect it.
     */
    private static final long CLICK_THROTTLE_MS = 500L;

    private final Context mContext;
    private final Activity mActivity;
    private final LorraDexRenderPreEditImp mRenderEditImp;
    /**
     * Passed unchanged to the page-context lookup and to every setter on mRenderEditImp, so all
     * edits from this panel go to the same target.
     */
    private final int mScreenRange;

    private EffectAdapter mEffectAdapter;
    private PatternAdapter mPatternAdapter;
    private View mRippleSliderContainer;
    private VGearSeekbarCompat mSeekBarRipple;

    /**
     * 1-based effect type, where the effect list position is type - 1. For example, a stored type
     * of 3 selects the third thumbnail and, in flash-card mode, makes the pattern row visible.
     */
    private int mCurrentEffectType;
    private String mCurrentPatternStyle = "";
    /**
     * 1-based refraction gear that defaults to 1 when no data is loaded. The slider shows it as
     * tick level gear - 1.
     */
    private int mCurrentRefractionGear = 1;
    /**
     * Set once in the constructor. It decides whether initView builds the pattern row or the
     * ripple slider, and it changes how effect items are named for accessibility.
     */
    private boolean mIsFlashCard;
    private View mPatternRowContainer;

    /**
     * These start as empty lists so the adapters and item decorations still work without data. The
     * constructor replaces each one with the list returned by the data bean when that list is
     * non-null.
     */
    private List<String> mEffectIconPaths = new ArrayList<>();
    private List<String> mPatternIconPaths = new ArrayList<>();
    private List<String> mPatternNames = new ArrayList<>();

    public PanelEffectSelectView(Context context, Activity activity,
                                  LorraDexRenderPreEditImp imp, int screenRange) {
        super(context);
        mContext = context;
        mActivity = activity;
        mRenderEditImp = imp;
        mScreenRange = screenRange;

        // If imp, the page context, its data or the custom data bean is null, every field keeps
        // its default and the panel is still built, with empty rows.
        if (imp != null) {
            PageContext pageContext = imp.getPageManager().getPageContext(5, screenRange);
            if (pageContext != null && pageContext.mData != null) {
                LorraDexCustomDataBean data = pageContext.mData.mLorraDexCustomData;
                if (data != null) {
                    // Flash-card mode is detected only by the service name prefix. A null service
                    // counts as non-flash-card.
                    mIsFlashCard = data.getService() != null
                            && data.getService().startsWith("com.vivo.livewallpaper.box.wallpaper.FlashCard");
                    mCurrentEffectType = data.getEffectType();
                    mCurrentPatternStyle = data.getPatternStyle() != null ? data.getPatternStyle() : "";
                    mCurrentRefractionGear = data.getRefractionGear();
                    if (data.getEffectIconPaths() != null) {
                        mEffectIconPaths = data.getEffectIconPaths();
                    }
                    if (data.getPatternIconPaths() != null) {
                        mPatternIconPaths = data.getPatternIconPaths();
                    }
                    if (data.getPatternNames() != null) {
                        mPatternNames = data.getPatternNames();
                    }
                }
            }
        }

        // Runs last because initView reads every field assigned above.
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);

        // Inflated without a parent and then attached below with explicit MATCH_PARENT width and
        // WRAP_CONTENT height.
        View effectRootView = LayoutInflater.from(context).inflate(R.layout.panel_effect_select_layout, null);
        final NestedScrollLayout nestedScrollLayout = effectRootView.findViewById(R.id.panel_nested_scroll_layout);
        final VRecyclerView recyclerView = effectRootView.findViewById(R.id.panel_effect_recycler_view);
        nestedScrollLayout.setDisallowIntercept(true);
        // The effect adapter takes a 0-based position, so the stored type is reduced by one. For
        // example, type 2 selects position 1.
        mEffectAdapter = new EffectAdapter(context, mEffectIconPaths, mCurrentEffectType - 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(mEffectAdapter);
        CommonUtils.disableFocus(recyclerView);
        // The first item gets 24dp on its leading edge and 10dp on its trailing edge, the last
        // item gets 24dp on its trailing edge only, and middle items get 10dp on their trailing
        // edge. In RTL, left and right are swapped. With three LTR items: item 0 has left 24 and
        // right 10, item 1 has right 10, item 2 has right 24. A single item matches the first
        // branch, so it gets 24 and 10.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView rv, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, rv, state);
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                if (holder.getAdapterPosition() == 0) {
                    if (isLayoutRtl(effectRootView)) {
                        outRect.right = DimenUtils.dp2px(context, 24);
                        outRect.left = DimenUtils.dp2px(context, 10);
                    } else {
                        outRect.left = DimenUtils.dp2px(context, 24);
                        outRect.right = DimenUtils.dp2px(context, 10);
                    }
                } else if (holder.getAdapterPosition() == mEffectIconPaths.size() - 1) {
                    if (isLayoutRtl(effectRootView)) {
                        outRect.left = DimenUtils.dp2px(context, 24);
                    } else {
                        outRect.right = DimenUtils.dp2px(context, 24);
                    }
                } else if (isLayoutRtl(effectRootView)) {
                    outRect.left = DimenUtils.dp2px(context, 10);
                } else {
                    outRect.right = DimenUtils.dp2px(context, 10);
                }
            }
        });

        addView(effectRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The pattern row exists only in flash-card mode. Otherwise mPatternAdapter and
        // mPatternRowContainer stay null.
        if (mIsFlashCard) {
            View patternRootView = LayoutInflater.from(context).inflate(R.layout.panel_pattern_select_layout, null);
            final NestedScrollLayout patternNestedScrollLayout = patternRootView.findViewById(R.id.panel_nested_scroll_layout);
            final VRecyclerView patternRecyclerView = patternRootView.findViewById(R.id.panel_pattern_recycler_view);
            patternNestedScrollLayout.setDisallowIntercept(true);

            // The selected pattern is the index of the stored style in mPatternNames, which runs
            // parallel to mPatternIconPaths. It falls back to 0 when the style is empty or not
            // found.
            int patternSelectedIndex = 0;
            if (!TextUtils.isEmpty(mCurrentPatternStyle)) {
                int idx = mPatternNames.indexOf(mCurrentPatternStyle);
                if (idx >= 0) {
                    patternSelectedIndex = idx;
                }
            }
            mPatternAdapter = new PatternAdapter(context, mPatternIconPaths, patternSelectedIndex);
            patternRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            patternRecyclerView.setAdapter(mPatternAdapter);
            CommonUtils.disableFocus(patternRecyclerView);
            // Same spacing scheme as the effect row, but with 23dp and 9dp. Both values are
            // computed once here rather than on every getItemOffsets call.
            final int patternStartEndMargin = DimenUtils.dp2px(context, 23);
            final int patternMiddleMargin = DimenUtils.dp2px(context, 9);
            patternRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView rv, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, rv, state);
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                    boolean rtl = isLayoutRtl(patternRootView);
                    int pos = holder.getAdapterPosition();
                    if (pos == 0) {
                        if (rtl) {
                            outRect.right = patternStartEndMargin;
                            outRect.left = patternMiddleMargin;
                        } else {
                            outRect.left = patternStartEndMargin;
                            outRect.right = patternMiddleMargin;
                        }
                    } else if (pos == mPatternIconPaths.size() - 1) {
                        if (rtl) {
                            outRect.left = patternStartEndMargin;
                        } else {
                            outRect.right = patternStartEndMargin;
                        }
                    } else {
                        if (rtl) {
                            outRect.left = patternMiddleMargin;
                        } else {
                            outRect.right = patternMiddleMargin;
                        }
                    }
                }
            });

            // Kept so updatePatternRowVisibility can toggle this row. It stays null outside
            // flash-card mode, and that method then does nothing.
            mPatternRowContainer = patternRootView;
            addView(patternRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        if (!mIsFlashCard) {
            // Width in dp is 460 on an overseas foldable with its secondary display inactive, 336
            // on such a foldable otherwise, and 316 on every other device.
            boolean isFold = DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity);
            int sliderContainerWidth = isFold ? (FtBuild.isOverSeas() ? 460 : 336) : 316;
            // Inflated against this view without attaching, so the layout root's params resolve
            // before the view is added at the end of this block.
            mRippleSliderContainer = LayoutInflater.from(context).inflate(R.layout.panel_ripple_slider_layout, this, false);
            int sliderHeight;
            // Overseas builds use a 20dp slider height and all others 18dp. Each branch also logs
            // its own restricted-usage code.
            if (FtBuild.isOverSeas()) {
                RestrictedUsageLogUtils.logRestrictedUsage(6);
                sliderHeight = DimenUtils.dp2px(context, 20.0f);
            } else {
                RestrictedUsageLogUtils.logRestrictedUsage(1);
                sliderHeight = DimenUtils.dp2px(context, 18.0f);
            }
            mSeekBarRipple = mRippleSliderContainer.findViewById(R.id.panel_ripple_seek_bar);
            mSeekBarRipple.getLayoutParams().width = DimenUtils.dp2px(mActivity, sliderContainerWidth);
            mSeekBarRipple.getLayoutParams().height = sliderHeight;
            mSeekBarRipple.vigourEnabled = true;
            mSeekBarRipple.initSeekBar(-2, true);
            // Four ticks hold gears 1 to 4 as levels 0 to 3. For example, gear 3 starts the slider
            // on tick 2.
            mSeekBarRipple.setTickCount(4);
            mSeekBarRipple.setCurrentTickLevel(mCurrentRefractionGear - 1);
            // Turn off tick vibration on the underlying gear seekbar
            if (mSeekBarRipple.hasGearSeekBar()) {
                mSeekBarRipple.gearSeekBar.enableVibrator(false);
            }
            mSeekBarRipple.setFollowSystemColor(true);
            mSeekBarRipple.setOnSeekBarChangeListener(new VGearSeekbarListener() {
                @Override
                public void onProgressChanged(VGearSeekbarCompat seekBar, int progress, boolean fromUser) {
                    // Converts the tick back to a gear, so tick 1 becomes gear 2. The renderer is
                    // called only when the gear actually changes, so repeated progress callbacks
                    // within one tick do not resend it.
                    int level = seekBar.getCurrentTickLevel() + 1;
                    if (mCurrentRefractionGear != level) {
                        mCurrentRefractionGear = level;
                        if (mRenderEditImp != null) {
                            mRenderEditImp.setRefractionGear(level, mScreenRange);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(VGearSeekbarCompat seekBar) {
                }

                @Override
                public void onStopTrackingTouch(VGearSeekbarCompat seekBar) {
                }
            });

            addView(mRippleSliderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Sets the starting visibility after every row exists, so it matches the loaded effect
        // type.
        if (mIsFlashCard) {
            updatePatternRowVisibility(mCurrentEffectType);
        } else {
            updateRippleSliderVisibility(mCurrentEffectType);
        }
    }

    private boolean isLayoutRtl(View v) {
        return v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The pattern row is shown only for effect type 3. Every other type hides it with GONE, so it
     * takes no space.
     */
    private void updatePatternRowVisibility(int effectType) {
        if (mPatternRowContainer != null) {
            mPatternRowContainer.setVisibility(effectType == 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The slider is shown only outside flash-card mode and only for types above 1. For example,
     * type 1 hides it and type 2 shows it.
     */
    private void updateRippleSliderVisibility(int effectType) {
        if (mRippleSliderContainer != null) {
            mRippleSliderContainer.setVisibility(
                    !mIsFlashCard && effectType > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tracks both the current and the previous selected position, so a rebind can tell which two
     * items changed. The two animation flags are used once after each click and then cleared.
     */
    public class EffectAdapter extends RecyclerView.Adapter {
        private final Context mContext;
        private final List<String> mIconPaths;
        private int mSelectedType;
        private int mLastSelectedType;
        private boolean mIsNeedShowAnim = false;
        private boolean mIsNeedFadeAnim = false;

        /**
         * Offers a click action only when an item's description contains the unselected state
         * string. The selected item is reported as not clickable. This depends on onBindViewHolder
         * setting the description before the node info is requested.
         */
        private final AccessibilityDelegateCompat mAccessibilityDelegate =
                new AccessibilityDelegateCompat() {

                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        AccessibilityActionCompat clickAction = new AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                mContext.getString(R.string.talkback_activate));

                        CharSequence contentDescription = host.getContentDescription();
                        if (contentDescription != null && contentDescription.toString().contains(
                                mContext.getString(R.string.talkback_state_unselected))) {
                            info.addAction(clickAction);
                            info.setClickable(true);
                        } else {
                            info.setClickable(false);
                            info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }
                };
        /**
         * When true, the progress bar is shown on the first item in non-flash-card mode. Every
         * other item always hides its bar.
         */
        private boolean mDuangLoading = false;

        private long mLastEffectClickTime = 0;

        public EffectAdapter(Context context, List<String> iconPaths, int selectedType) {
            mContext = context;
            mIconPaths = iconPaths;
            mSelectedType = selectedType;
            mLastSelectedType = selectedType;
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item size is 96x112dp on a pad, or on a foldable whose secondary display is
            // inactive, and 85x100dp otherwise. onBindViewHolder repeats the same test to size the
            // loaded image.
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_effect_select_item, parent, false);
            boolean isFold = DeviceUtils.isPadDevice()
                    || (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity));
            int width = isFold ? 96 : 85;
            int height = isFold ? 112 : 100;
            view.getLayoutParams().width = DimenUtils.dp2px(mContext, width);
            view.getLayoutParams().height = DimenUtils.dp2px(mContext, height);
            return new EffectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            onBindViewHolder((EffectViewHolder) holder, position);
        }

        public void onBindViewHolder(EffectViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Only the first item outside flash-card mode can show the progress bar, and only
            // while mDuangLoading is true.
            boolean isRefractEffect = !mIsFlashCard && position == 0;
            boolean isDownloaded = mDuangLoading && isRefractEffect;
            if (holder.vProgressBar != null) {
                if (isRefractEffect) {
                    holder.vProgressBar.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
                } else {
                    holder.vProgressBar.setVisibility(View.GONE);
                }
            }
            if (holder.ivIcon != null) {
                // An icon loads only when its path exists at this position and is non-empty.
                if (mIconPaths != null && position < mIconPaths.size()) {
                    String iconPath = mIconPaths.get(position);
                    if (!TextUtils.isEmpty(iconPath)) {
                        boolean isFold = DeviceUtils.isPadDevice() || (DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity));
                        int imgWidth = DimenUtils.dp2px(mContext, isFold ? 96 : 85);
                        int imgHeight = DimenUtils.dp2px(mContext, isFold ? 112 : 100);
                        int radius = DimenUtils.dp2px(mContext, 14);
                        // Loads at the item size, center-crops and then rounds the corners by
                        // 14dp, keeps the source data in the disk cache and skips the memory
                        // cache. The custom target sets the result on this holder's icon, and
                        // clearing does nothing.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                                .as(Drawable.class)
                                .load(iconPath)
                                .override(imgWidth, imgHeight)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .skipMemoryCache(true)
                                .transform(new CenterCrop(), new RoundedCorners(radius));
                        CustomTarget<Drawable> ct = new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.ivIcon.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        };
                        requestBuilder.into(ct);
                    }
                }
            }
            // The description has the form "state,,,,name". The delegate above reads the state
            // part to decide whether the item is clickable.
            int selectedType = mSelectedType;
            String selectedString = selectedType == position
                    ? mContext.getString(R.string.talkback_state_selected)
                    : mContext.getString(R.string.talkback_state_unselected);
            String effectStyleString;
            // Flash-card items at positions 0 to 4 take their names from FLASH_STYLE_NAMES. Other
            // items look up a string resource named effect_style_N, with N = position + 1, and
            // fall back to the pattern-effect label plus N. For example, flash-card position 5
            // looks up effect_style_6.
            if (mIsFlashCard && position < FLASH_STYLE_NAMES.length) {
                effectStyleString = mContext.getString(FLASH_STYLE_NAMES[position]);
            } else {
                int styleResId = mContext.getResources().getIdentifier("effect_style_" + (position + 1), "string", mContext.getPackageName());
                effectStyleString = styleResId != 0
                        ? mContext.getString(styleResId)
                        : mContext.getString(R.string.lorradex_tab_pattern_effect) + (position + 1);
            }
            String contentDescription = selectedString + ",,,," + effectStyleString;
            holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemView.setContentDescription(contentDescription);
            ViewCompat.setAccessibilityDelegate(holder.itemView, mAccessibilityDelegate);
            // There are four cases: an item that is selected and was already selected is shown
            // directly; a newly selected item calls c_2 with 0 and the show flag; the previously
            // selected item calls c_2 with 1 and the fade flag; all other items are hidden. Each
            // flag is cleared after its first use. Because mLastSelectedType keeps the old value
            // until the next click, later rebinds of those two items take the same branches but
            // pass false.
            if (holder.ivSelected != null) {
                int selectedType1 = mSelectedType;
                if (selectedType1 == position && mLastSelectedType == position) {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                } else if (selectedType1 == position) {
                    c_2.startSelectAlphaAnimation(holder.ivSelected, 0, mIsNeedShowAnim);
                    mIsNeedShowAnim = false;
                } else if (mLastSelectedType == position) {
                    c_2.startSelectAlphaAnimation(holder.ivSelected, 1, mIsNeedFadeAnim);
                    mIsNeedFadeAnim = false;
                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                }
                // Overseas builds use a plain background for the selection marker, and all others
                // use the dynamic-color version of the same drawable.
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, holder.ivSelected, R.drawable.panel_effect_select_view_theme_color_helper_plain_background);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, holder.ivSelected, R.drawable.panel_effect_select_view_theme_color_helper_plain_background);
                }
            }
            // The listener gets this adapter, the position and 0, while the pattern adapter passes
            // 1.
            holder.itemView.setOnClickListener(new AdapterClickListener(this, position, 0));
        }

        /**
         * Ignores taps on the current selection and any tap within 500ms of the last accepted
         * click. The same-item check comes first, so tapping the selected item does not reset the
         * timer. For example, with clicks at 1000, 1300 and 1600ms, the second is dropped and the
         * third is accepted. An accepted click saves the old position, sets the 1-based type, arms
         * both flags and notifies the renderer before the rebind.
         */
        void onItemClick(int position, View v) {
            int selectedType2 = mSelectedType;
            if (selectedType2 == position) {
                return;
            }
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - mLastEffectClickTime < CLICK_THROTTLE_MS) {
                return;
            }
            mLastEffectClickTime = currentTime;
            mLastSelectedType = mSelectedType;
            mSelectedType = position;
            mCurrentEffectType = position + 1;
            mIsNeedShowAnim = true;
            mIsNeedFadeAnim = true;
            if (mRenderEditImp != null) {
                mRenderEditImp.setEffectType(mCurrentEffectType, mScreenRange);
            }
            // Rebinds everything, because both the old and new items need new markers and
            // descriptions.
            notifyDataSetChanged();
            // Runs after the rebind so the pattern row or slider follows the new type. For
            // example, selecting position 2 makes type 3, which shows the pattern row in
            // flash-card mode.
            if (mIsFlashCard) {
                updatePatternRowVisibility(mCurrentEffectType);
            } else {
                updateRippleSliderVisibility(mCurrentEffectType);
            }
        }

        @Override
        public int getItemCount() {
            // The item count follows the icon list, so a path list with no matching name still
            // produces items.
            return mIconPaths == null ? 0 : mIconPaths.size();
        }

        /**
         * Each child view is looked up by id and null-checked before use. The progress bar gets
         * its current and default colors from resources, then refreshColors applies them.
         */
        public class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            ImageView ivSelected;
            VProgressBar vProgressBar;

            public EffectViewHolder(View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.panel_effect_iv_icon);
                ivSelected = itemView.findViewById(R.id.panel_effect_iv_selected);
                vProgressBar = itemView.findViewById(R.id.panel_effect_progress_bar);
                if (vProgressBar != null) {
                    int progressColor = itemView.getContext().getResources().getColor(R.color.panel_effect_select_view_progress_color);
                    int progressBgColor = itemView.getContext().getResources().getColor(R.color.panel_effect_select_view_progress_bg_color);
                    vProgressBar.mProgressColor = progressColor;
                    vProgressBar.mProgressColorDefault = progressColor;
                    vProgressBar.mBackgroundColor = progressBgColor;
                    vProgressBar.mBackgroundColorDefault = progressBgColor;
                    vProgressBar.refreshColors();
                }
            }
        }

        /**
         * Holds five flash-card style names, indexed by effect position. Positions from 5 up use
         * the name-lookup fallback instead.
         */
        private final int[] FLASH_STYLE_NAMES = {
                R.string.flash_style_name_1,
                R.string.flash_style_name_2,
                R.string.flash_style_name_3,
                R.string.flash_style_name_4,
                R.string.flash_style_name_5
        };
    }

    /**
     * Icons come from mPatternList, and item names come from the outer mPatternNames at the same
     * index. The selection handling matches EffectAdapter.
     */
    public class PatternAdapter extends RecyclerView.Adapter {
        private final Context mContext;
        private final List<String> mPatternList;
        private int mSelectedIndex;
        private int mLastSelectedIndex;
        private boolean mIsNeedShowAnim = false;
        private boolean mIsNeedFadeAnim = false;

        private final AccessibilityDelegateCompat mAccessibilityDelegate =
                new AccessibilityDelegateCompat() {

                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        AccessibilityActionCompat clickAction = new AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                mContext.getString(R.string.talkback_activate));
                        CharSequence contentDescription = host.getContentDescription();
                        if (contentDescription != null && contentDescription.toString().contains(
                                mContext.getString(R.string.talkback_state_unselected))) {
                            info.addAction(clickAction);
                            info.setClickable(true);
                        } else {
                            info.setClickable(false);
                            info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }
                };

        private long mLastPatternClickTime = 0;

        public PatternAdapter(Context context, List<String> patternList, int selectedIndex) {
            mContext = context;
            mPatternList = patternList;
            mSelectedIndex = selectedIndex;
            mLastSelectedIndex = selectedIndex;
        }

        @Override
        public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_pattern_select_item, parent, false);
            return new PatternViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            this.onBindViewHolder((PatternViewHolder) holder, position);
        }

        public void onBindViewHolder(PatternViewHolder holder, @SuppressLint("RecyclerView") int position) {
            int selectedIndex = mSelectedIndex;
            String selectedString = selectedIndex == position
                    ? mContext.getString(R.string.talkback_state_selected)
                    : mContext.getString(R.string.talkback_state_unselected);
            // A position with no name gets an empty string. Hyphens become underscores before the
            // resource lookup, because Android resource names cannot contain hyphens. For example,
            // "wave-1" looks up the string wave_1, and if no such resource exists the description
            // uses position + 1.
            String patternName = position < mPatternNames.size() ? mPatternNames.get(position) : "";
            if (!TextUtils.isEmpty(patternName)) {
                patternName = patternName.replace('-', '_');
            }
            String patternString;
            int resId;
            if (!TextUtils.isEmpty(patternName)) {
                resId = mContext.getResources().getIdentifier(patternName, "string", mContext.getPackageName());
            } else {
                resId = 0;
            }
            if (resId != 0) {
                patternString = mContext.getString(resId);
            } else {
                patternString = String.valueOf(position + 1);
            }
            String desc = selectedString + ",,,," + patternString;
            holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemView.setContentDescription(desc);
            ViewCompat.setAccessibilityDelegate(holder.itemView, mAccessibilityDelegate);
            // The position is always below getItemCount, so get is in range. Unlike effect icons,
            // patterns load at their own size with no crop or corner transform.
            String iconPath = mPatternList.get(position);
            if (holder.ivPattern != null && !TextUtils.isEmpty(iconPath)) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                        .as(Drawable.class)
                        .load(iconPath)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(true);
                CustomTarget<Drawable> ct = new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.ivPattern.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                };
                requestBuilder.into(ct);
            }
            // Same four-case marker logic as the effect adapter, using the pattern indices and
            // this adapter's one-shot flags.
            if (holder.ivSelected != null) {
                int selectedIndex1 = mSelectedIndex;
                if (selectedIndex1 == position && mLastSelectedIndex == position) {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                } else if (selectedIndex1 == position) {
                    c_2.startSelectAlphaAnimation(holder.ivSelected, 0, mIsNeedShowAnim);
                    mIsNeedShowAnim = false;
                } else if (mLastSelectedIndex == position) {
                    c_2.startSelectAlphaAnimation(holder.ivSelected, 1, mIsNeedFadeAnim);
                    mIsNeedFadeAnim = false;
                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                }
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, holder.ivSelected, R.drawable.panel_effect_select_view_theme_color_helper_plain_background_2);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, holder.ivSelected, R.drawable.panel_effect_select_view_theme_color_helper_plain_background_2);
                }
            }
            // Passes 1 so the listener can tell this adapter apart from the effect adapter, which
            // passes 0.
            holder.itemView.setOnClickListener(new AdapterClickListener(this, position, 1));
        }

        /**
         * Uses the same same-item and 500ms checks as the effect adapter, with its own timer. It
         * rebinds only the old and new items, because no other item's state changes. The style
         * becomes an empty string when the position has no name, and that value is what the
         * renderer receives. No row visibility changes here.
         */
        void onItemClick(int position, View v) {
            int selectedIndex2 = mSelectedIndex;
            if (selectedIndex2 == position) {
                return;
            }
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - mLastPatternClickTime < CLICK_THROTTLE_MS) {
                return;
            }
            mLastPatternClickTime = currentTime;
            mLastSelectedIndex = mSelectedIndex;
            mSelectedIndex = position;
            mCurrentPatternStyle = position < mPatternNames.size() ? mPatternNames.get(position) : "";
            mIsNeedShowAnim = true;
            mIsNeedFadeAnim = true;
            notifyItemChanged(mLastSelectedIndex);
            notifyItemChanged(mSelectedIndex);
            if (mRenderEditImp != null) {
                mRenderEditImp.setPatternStyle(mCurrentPatternStyle, mScreenRange);
            }
        }

        @Override
        public int getItemCount() {
            return mPatternList == null ? 0 : mPatternList.size();
        }

        public class PatternViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPattern;
            ImageView ivSelected;

            public PatternViewHolder(View itemView) {
                super(itemView);
                com.torviria.core.utils.CommonUtils.setNightMode(-2, itemView);
                ivPattern = itemView.findViewById(R.id.panel_pattern_iv_pattern);
                ivSelected = itemView.findViewById(R.id.panel_pattern_iv_selected);
            }
        }
    }
}
