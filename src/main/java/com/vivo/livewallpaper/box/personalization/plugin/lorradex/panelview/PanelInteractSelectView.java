/*
 * Shows a horizontal, single-choice list of interaction effect cards and reports the chosen one to
 * the render editor. The constructor reads the starting state from the page context bean, then
 * initView builds the list, and mCurrentSelected is kept in step with the adapter's own selection.
 * The adapter maps display positions to data indices: with a subject every entry is shown, and
 * without one data entries 1 and 2 are hidden. Taps reach handleItemClick through
 * AdapterClickListener with type 2. Outside changes arrive through onImageChangedSelectBySubject,
 * which rebuilds the adapter when the subject state flips.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.ThemeColorHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import log.LogFormatter;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.FtBuild;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.CommonUtils;
import com.bumptech.glide.c_2;
import com.bumptech.glide.Glide;
import com.torviria.core.utils.DimenUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexRenderPreEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class PanelInteractSelectView extends LinearLayout {
    private static final String TAG = "PanelInteractSelectView";
    private final Activity mActivity;
    private final LorraDexRenderPreEditImp mRenderEditImp;
    /**
     * Display position of the selected card, not the effect position; without a subject the two
     * differ.
     */
    private int mCurrentSelected;
    private final int mScreenRange;
    /**
     * Read by the adapter when binding card 0, where it decides whether the edit button shows. It
     * also decides whether a tap on card 0 enters smear mode or only selects the card.
     */
    private boolean mHasDoodled = false;
    /**
     * Chooses the display mapping in effectPositionToDisplayPosition and is passed to each new
     * adapter, which keeps its own copy.
     */
    private boolean mHasSubject = false;
    private List<String> mInteractIconPaths = new ArrayList<>();
    private List<String> mInteractLabels = new ArrayList<>();
    /**
     * Replaced whenever the subject state flips; the item decoration reads this field on every
     * call, so it always sees the current adapter.
     */
    private LorraDexInteractAdapter mAdapter;

    public PanelInteractSelectView(Context context, Activity activity, LorraDexRenderPreEditImp renderEditImp, int screenRange) {
        super(context);
        mRenderEditImp = renderEditImp;
        mActivity = activity;
        mScreenRange = screenRange;
        mCurrentSelected = 0; // 默认选中第 0 项
        
        // 初始化数据
        if (mRenderEditImp != null) {
            PageContext pageContext = mRenderEditImp.getPageManager().getPageContext(5, screenRange);
            if (pageContext != null) {
                PageContext.Data data = pageContext.mData;
                if (data != null) {
                    LorraDexCustomDataBean bean = data.mLorraDexCustomData;
                    if (bean != null) {
                        CommonUtils.logDebug(TAG, "bean.getEffectArea()=" + bean.getEffectArea() + " isHasSubject=" + bean.isHasSubject());

                        // An effect area of 1 counts as doodled as well, so the edit button can
                        // show even when the bean's doodle flag is false.
                        mHasDoodled = bean.isHasDoodled() || bean.getEffectArea() == 1;
                        
                        if (bean.getInteractIconPaths() != null) {
                            mInteractIconPaths = bean.getInteractIconPaths();
                        }
                        if (bean.getInteractLabels() != null) {
                            mInteractLabels = bean.getInteractLabels();
                        }
                        
                        // Each branch sets mHasSubject before calling
                        // effectPositionToDisplayPosition, because that method reads the flag to
                        // choose the mapping.
                        if (!bean.isHasSubjectCallbackFired()) {
                            // 未收到主体回调时，采用缓存的主体状态
                            mHasSubject = bean.isSubjectState();
                            mCurrentSelected = effectPositionToDisplayPosition(effectAreaToPosition(bean.getEffectArea()));
                        } else if (!bean.isHasSubject()) {
                            // 无主体：选中 position 3
                            mHasSubject = false;
                            // Without a subject, effect position 3 maps to display position 1, the
                            // first card after card 0.
                            mCurrentSelected = effectPositionToDisplayPosition(3);
                        } else {
                            // 有主体：按照 effectArea 计算选中位置
                            mHasSubject = true;
                            // For example, effectArea 4 gives effect position 3, and with a
                            // subject that is also display position 3.
                            mCurrentSelected = effectPositionToDisplayPosition(effectAreaToPosition(bean.getEffectArea()));
                        }
                    }
                }
            }
        }
        // Runs last so the adapter is created from the icon paths, labels, selection and subject
        // flag that were set above.
        initView(context);
    }
    
    /**
     * 将effectArea转换为position：effectArea 小于等于 1 时为 0，否则减 1
     */
    private static int effectAreaToPosition(int effectArea) {
        if (effectArea <= 1) {
            return 0;
        } else {
            // For example, effectArea 3 gives position 2.
            return effectArea - 1;
        }
    }
    
    /**
     * 将 effect 对应的 position 转换为当前展示用的 position
     * 有 Subject 时 1:1 映射；无 Subject 时 0 保持为 0，其余向前偏移 2
     */
    private int effectPositionToDisplayPosition(int effectPosition) {
        // For example, without a subject effect position 4 shows at display position 2, and 3
        // shows at 1.
        if (mHasSubject) {
            return effectPosition;
        }
        if (effectPosition <= 0) {
            return 0;
        }
            return effectPosition - 2;
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.interact_select_view, null);
        NestedScrollLayout scrollLayout = rootView.findViewById(
                R.id.scroll_layout);
        RecyclerView recyclerView = (VRecyclerView) rootView.findViewById(
                R.id.recyclerview);

        // 禁止父容器拦截
        scrollLayout.setDisallowIntercept(true);

        // Built once here; onImageChangedSelectBySubject swaps in a new adapter when the subject
        // state changes.
        mAdapter = new LorraDexInteractAdapter(context, mInteractIconPaths, mInteractLabels, mCurrentSelected, mHasSubject);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        CommonUtils.disableFocus(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                // Read on every offset pass, so after an adapter swap the end spacing moves to the
                // new last card.
                int lastItem = mAdapter.getItemCount() - 1;
 
                int paddingLeft = DimenUtils.dp2px(context, 24.0f);
                int paddingRight = DimenUtils.dp2px(context, 24.0f);
                int normalPadding = DimenUtils.dp2px(context, 10.0f);
                // In a one-card list the card-0 branch wins, so the single card gets 24dp at its
                // start and 10dp at its end.
                if (viewHolder.getAdapterPosition() == 0) {
                    // 第一个item的起始侧设置间距为 paddingLeft
                    if (isLayoutRtl(rootView)) {
                        outRect.right = paddingLeft;
                        outRect.left = normalPadding;
                    } else {
                        outRect.left = paddingLeft;
                        outRect.right = normalPadding;
                    }
                } else if (viewHolder.getAdapterPosition() == lastItem) {
                    // 最后一个item的末尾侧设置间距为 paddingRight
                    if (isLayoutRtl(rootView)) {
                        outRect.left = paddingRight;
                    } else {
                        outRect.right = paddingRight;
                    }
                } else {
                    // Middle cards get 10dp only on their end side; the start gap comes from the
                    // previous card's end spacing.
                    if (isLayoutRtl(rootView)) {
                        outRect.left = normalPadding;
                    } else {
                        outRect.right = normalPadding;
                    }
                }
            }
        });
        // The root was inflated without a parent, so explicit layout params are given here.
        this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    private boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    private void selectPositionUI(int position) {
        // Callers pass an effect position; it is converted here so the check below compares
        // display positions.
        int displayPosition = effectPositionToDisplayPosition(position);
        if (mAdapter == null || mCurrentSelected == displayPosition) {
            return;
        }
        mCurrentSelected = displayPosition;
        
        // setSelectedType rebinds every card without setting the animation flags, so the check
        // mark moves without the tap animations.
        mAdapter.setSelectedType(displayPosition);
    }

    // 根据Subject选中状态调整选中位置
    public void onImageChangedSelectBySubject(boolean isHasSubject, int row, int effectPosition) {
        // A change in subject state changes the item count and the display mapping, which the
        // adapter fixes at construction, so a new adapter is needed.
        if (isHasSubject != mHasSubject) {
            mHasSubject = isHasSubject;
            mCurrentSelected = effectPositionToDisplayPosition(effectPosition);
            mAdapter = new LorraDexInteractAdapter(getContext(), mInteractIconPaths, mInteractLabels, mCurrentSelected, mHasSubject);
            RecyclerView recyclerView = findViewById(R.id.recyclerview);
            recyclerView.setAdapter(mAdapter);
        } else {
            selectPositionUI(effectPosition);
        }
        if (mRenderEditImp != null) {
            // Runs in both branches, so the effect area is reported even when the selection did
            // not change.
            mRenderEditImp.setEffectArea(effectPosition, row);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制高度 wrap_content
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED height lets the content set the height whatever limit the parent imposes.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void refreshDoodleState() {
        mHasDoodled = true;
        if (mAdapter != null) {
            // Only card 0 can show the edit button, so only it is rebound; the button appears only
            // if card 0 is also selected.
            mAdapter.notifyItemChanged(0);
        }
    }


    /**
     * Inner class that reads mHasDoodled, mActivity, mRenderEditImp and mScreenRange from the
     * enclosing view and writes its mCurrentSelected on taps.
     */
    public class LorraDexInteractAdapter extends RecyclerView.Adapter {

        private final List<String> mIconPaths;
        private final List<String> mLabels;
        private final Context mContext;
        private int mLastSelectedType;
        /**
         * mSelectedType and mLastSelectedType are display positions; together with the two
         * animation flags they decide how each check mark is drawn.
         */
        private int mSelectedType;
        private boolean mIsNeedShowAnim = false;
        private boolean mIsNeedFadeAnim = false;
        /**
         * Fixed for the adapter's lifetime; getItemCount and displayPosToDataIndex both depend on
         * it.
         */
        private final boolean mHasSubject;

        public LorraDexInteractAdapter(Context context, List<String> iconPaths, List<String> labels, int selectedType, boolean hasSubject) {
            mContext = context;
            mIconPaths = iconPaths;
            mLabels = labels;
            mLastSelectedType = selectedType;
            mSelectedType = selectedType;
            mHasSubject = hasSubject;
        }

        public static void dispatchItemClick(LorraDexInteractAdapter adapter, int position, View view) {
            adapter.handleItemClick(position, view);
        }

        private int displayPosToDataIndex(int position) {
            if (mHasSubject) {
                return position;
            }
            // 无 Subject：除展示索引 0 外，数据索引向后偏移 2 个。
            // 展示索引 0 -> 数据索引 0; 展示索引 1 -> 数据索引 3
            if (position <= 0) {
                return 0;
            }
            // For example, display positions 0, 1 and 2 map to data indices 0, 3 and 4.
            return position + 2;
        }

        private int displayPosToEffectPosition(int position) {
            return displayPosToDataIndex(position);
        }

        @Override
        public int getItemCount() {
            if (mIconPaths == null) {
                return 0;
            }
            // For example, 5 icon paths give 3 cards without a subject; fewer than 2 paths give 0
            // cards rather than a negative count.
            if (!mHasSubject) {
                // 没有主体时跳过数据索引 1 和 2，展示数量减 2
                return Math.max(0, mIconPaths.size() - 2);
            }
            return mIconPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            onBindViewHolder((InteractViewHolder) holder, position);
        }

        public void setSelectedType(int type) {
            // Keeping the old selection lets the next bind tell the newly selected card from the
            // previously selected one.
            mLastSelectedType = mSelectedType;
            mSelectedType = type;
            notifyDataSetChanged();
        }
        
        /**
         * Binds icon, label, accessibility text, check mark and edit button for one card, and
         * installs a type-2 AdapterClickListener carrying this display position.
         */
        public void onBindViewHolder(InteractViewHolder holder, @SuppressLint("RecyclerView") int position) {
            int dataPos = displayPosToDataIndex(position);
            // The index check skips cards whose data index has no icon path, and empty paths are
            // not loaded.
            if (holder.ivIcon != null && mIconPaths != null && dataPos < mIconPaths.size()) {
                String path = mIconPaths.get(dataPos);
                if (!TextUtils.isEmpty(path)) {
                    // The memory cache is skipped and DiskCacheStrategy.DATA keeps only the source
                    // data on disk.
                    Glide.with(mActivity)
                            .load(path)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(holder.ivIcon);
                }
            }

            if (holder.tvLabel != null && mLabels != null && dataPos < mLabels.size()) {
                holder.tvLabel.setText(mLabels.get(dataPos));
                FoldWallpaperUtils.resetFontSizeForViews(mContext, new ArrayList<TextView>(){{add(holder.tvLabel);}}, 5);
            }
            
            // 选中状态：使用position进行比较
            boolean isSelected = mSelectedType == position;

            // If there is no label, the fallback is the one-based display position, so display
            // position 2 reads as 3.
            String content;
            if (mLabels != null && dataPos < mLabels.size()) {
                content = mLabels.get(dataPos);
            } else {
                content = String.valueOf(position + 1);
            }

            // The delegate below reads the selected or unselected prefix from this description, so
            // both must keep the same format.
            if (isSelected) {
                content = mContext.getString(R.string.talkback_selected) + ",,,," + content;
            } else {
                content = mContext.getString(R.string.talkback_unselected) + ",,,," + content;
            }
            holder.itemView.setContentDescription(content);
            holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ViewCompat.setAccessibilityDelegate(holder.itemView, accessibilityDelegateCompat);
            if(holder.tvLabel != null){
                CommonUtils.disableFocus(holder.tvLabel);
            }
            // 打勾按钮单选
            if (holder.ivSelected != null) {
                // Selected and last selected are equal on first binds and after a repeat
                // selection, so the mark shows with no animation.
                if (mSelectedType == position && mLastSelectedType == position) {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                } else if (mSelectedType == position) {
                    // The show flag is cleared after one use, so only the first rebind after a tap
                    // animates in.
                    c_2.startSelectAlphaAnimation(holder.ivSelected, View.VISIBLE, mIsNeedShowAnim);
                    mIsNeedShowAnim = false;
                } else if (mLastSelectedType == position) {
                    // The previously selected card also goes through the helper, with its own
                    // flag, which is cleared after one use.
                    c_2.startSelectAlphaAnimation(holder.ivSelected, 1, mIsNeedFadeAnim);
                    mIsNeedFadeAnim = false;
                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                }
                
                // Only the way the check drawable's background is applied depends on this build
                // check.
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(mContext, holder.ivSelected, R
                            .drawable.vigour_select_check);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(mContext, holder.ivSelected, R
                            .drawable.vigour_select_check);
                }
            }


            // 第 0 项处理
            if (position == 0) {
                // 编辑按钮
                if (holder.ivEditBtn != null) {
                    // The edit button shows only when card 0 is selected and a doodle exists.
                    boolean showEditBtn = isSelected && mHasDoodled;
                    holder.ivEditBtn.setVisibility(showEditBtn ? View.VISIBLE : View.GONE);
                    // The button's click enters smear mode directly and does not change the
                    // selection.
                    holder.ivEditBtn.setOnClickListener(v -> {
                        if (mRenderEditImp != null) {
                            mRenderEditImp.intoSmearMode(mScreenRange);
                        }
                    });
                    if (showEditBtn) {
                        if (FtBuild.isOverSeas()) {
                            if (mContext != null) {
                                holder.ivEditBtn.setBackgroundResource(R.drawable.vigour_dynamic_brush_icon_bg);
                            }
                        } else if (mContext != null) {
                            holder.ivEditBtn.setBackgroundResource(R.drawable.vigour_dynamic_brush_icon_bg);
                            // 动态取色开启时，用主题色填充背景
                            if (ThemeColorHelper.isDynamicColorEnabled()) {
                                // The cast fails if the background is not a GradientDrawable; any
                                // exception is logged and the plain background stays.
                                try {
                                    ((GradientDrawable) holder.ivEditBtn.getBackground())
                                            .setColor(ThemeColorHelper.getDynamicColors(mContext)[0]);
                                } catch (Exception e) {
                                    LogFormatter.logException(e,
                                            new StringBuilder("setDynamicFillColorDomestic exception: "),
                                            "ThemeIconManager");
                                }
                            }
                        }
                        holder.ivEditBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        holder.ivEditBtn.setContentDescription(mContext.getString(R.string.talkback_btn_edit));
                    } else {
                        CommonUtils.disableFocus(holder.ivEditBtn);
                    }
                }
            } else { // 其它项隐藏编辑按钮
                if (holder.ivEditBtn != null) {
                    holder.ivEditBtn.setVisibility(View.GONE);
                    CommonUtils.disableFocus(holder.ivEditBtn);
                }
            }

            // 添加点击监听
            holder.itemView.setOnClickListener(new AdapterClickListener(this, position, 2));
        }

        @Override
        public InteractViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View item = inflater.inflate(
                    R.layout.interact_select_item, viewGroup, false);

            // A fold device counts as large only while its secondary display is inactive.
            boolean isLargeDisplay = DeviceUtils.isPadDevice() ||
                    (DeviceUtils.isFoldDevice()
                            && !FoldWallpaperUtils.isSecondaryDisplayActive(mActivity));
            // Cards are 96 by 140 dp on large displays and 86 by 130 dp otherwise.
            int width = isLargeDisplay ? 96 : 86;
            int height = isLargeDisplay ? 140 : 130;
            item.getLayoutParams().width = DimenUtils.dp2px(mContext, width);
            item.getLayoutParams().height = DimenUtils.dp2px(mContext, height);
            return new InteractViewHolder(item);
        }

        public class InteractViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvLabel;
            ImageView ivEditBtn;
            ImageView ivSelected;

            public InteractViewHolder(View itemView) {
                super(itemView);
                com.torviria.core.utils.CommonUtils.setNightMode(-2, itemView);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvLabel = itemView.findViewById(R.id.tv_label);
                ivEditBtn = itemView.findViewById(R.id.iv_edit_btn);
                ivSelected = itemView.findViewById(R.id.iv_selected);
            }
        }

        /**
         * Receives display positions from AdapterClickListener.
         */
        void handleItemClick(int position, View view) {
            // 第 0 项且未涂鸦：切换选中后进入涂抹模式
            if (position == 0 && !mHasDoodled) {
                // On card 0 before any doodle, the card is selected if needed, and smear mode is
                // entered even if it was already selected; no effect area is reported in this
                // branch.
                if (mSelectedType != position) {
                    mLastSelectedType = mSelectedType;
                    mSelectedType = position;
                    mCurrentSelected = position;
                    mIsNeedShowAnim = true;
                    mIsNeedFadeAnim = true;
                    notifyItemChanged(mLastSelectedType);
                    notifyItemChanged(mSelectedType);
                }
                if (mRenderEditImp != null) {
                    mRenderEditImp.intoSmearMode(mScreenRange);
                }
            } else { // 其它Card走切换逻辑
                // Once a doodle exists, card 0 takes this branch too, so tapping it selects it and
                // reports effect position 0.
                if (mSelectedType == position) {
                    return; // 已选中
                }

                // Both animation flags are set before the two rebinds, so the new card animates in
                // and the old card's animation plays, each once.
                mLastSelectedType = mSelectedType;
                mSelectedType = position;
                // Updates the enclosing view's field so selectPositionUI compares against the
                // tapped card.
                mCurrentSelected = position;
                mIsNeedShowAnim = true;
                mIsNeedFadeAnim = true;
                notifyItemChanged(mLastSelectedType);
                notifyItemChanged(mSelectedType);

                if (mRenderEditImp != null) {
                    // For example, without a subject a tap on display position 1 reports effect
                    // position 3.
                    int effectArea = displayPosToEffectPosition(position);
                    mRenderEditImp.setEffectArea(effectArea, mScreenRange);
                }
            }
        }

        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityActionCompat actionClick = new AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        mContext.getString(R.string.talkback_btn_click));
                // Relies on onBindViewHolder having set the description before the node is built.
                CharSequence des = host.getContentDescription();
                String desStr = des.toString();
                // Only unselected cards expose the click action; a selected card is reported as
                // not clickable.
                if (desStr.contains(mContext.getString(R.string.talkback_unselected))) {
                    info.addAction(actionClick);
                    info.setClickable(true);
                } else {
                    info.setClickable(false);
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        };
    }
}
