/*
 * Builds the text-editing panel: an editor for the wallpaper text and a horizontal list of three
 * layout choices. Every text change and every tap on an unselected layout calls
 * setPririTraTextRequestDraw with the same shared pair, mCurrTextString and mSelectedPos, so the
 * renderer always receives both values together. The length limit comes from the custom data bean,
 * or 98 if there is none. When the text reaches that limit, doErroTips shows an error stroke and a
 * tip. The host calls OnKeyBoardChange when the keyboard shows or hides; this hides or restores
 * the layout list and forwards the keyboard height.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import com.torviria.core.utils.CommonUtils;
import app.reflect.FoldWallpaperUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.FtBuild;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import edittext.style.VEditText;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.t_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.livewallpaper.box.R;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.EmojiFilter;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraRenderEditImp;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.wallpaper.DeviceUtils;
import app.wallpaper.ResUtils;
import app.wallpaper.ThemeColorHelper;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import util.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the missing standard view constructors, so this view can only be
 * created in code with these four arguments.
 */
@SuppressLint({"ViewConstructor"})
public class PanelTextView extends LinearLayout {
    private static final String TAG = "PanelTextView";
    private final PageContext.Data mData;
    private TextView inputTips;
    private boolean isFoldInner;
    private NestedScrollLayout scrollLayout;
    private VRecyclerView rv;
    VEditText vEditText;
    protected Context mContext;
    protected int mWallpaperResId;
    private final PririTraRenderEditImp mRenderInterface;
    private final PririTraCustomDataBean mPririTraBean;
    private PanelTextLayoutAdapter mAdapter;
    private final Activity mActivity;
    // Index into mPririTraLayoutConfig of the chosen layout; it is sent to the renderer and
    // compared against each position during bind.
    private int mSelectedPos = 0;
    // The selection held just before the last tap; bindItemView uses it to treat the item losing
    // selection differently from the other unselected items.
    private int mLastSelectedPos = 0;
    // Mirrors the editor content. afterTextChanged keeps it updated, and it is sent with every
    // draw request.
    private String mCurrTextString = "";
    // True once the text length has reached max; doErroTips reads it to choose between the error
    // state and the normal state.
    private boolean isMax = false;
    // Used only when there is no bean. It must hold its final value before initView builds the
    // LengthFilter from it.
    private int max = 98;
    // One drawable id per layout item. Its size is the adapter's item count and the last index
    // that the item decoration tests for, so it must hold exactly three entries to match the
    // three-item width formula in initView.
    private List<Integer> mPririTraLayoutConfig = new ArrayList();

    public PanelTextView(Context context, Activity activity, PririTraRenderEditImp renderEditImp, PageContext.Data data) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mRenderInterface = renderEditImp;
        this.mPririTraBean = data.mPririTraCustomData;
        this.mData = data;
        // The page context comes from the page manager for this data's screen range; the resource
        // id stays 0 when no context is found.
        PageContext bean = renderEditImp.getPageManager().getPageContext(5, data.mScreenRange);
        this.mWallpaperResId = bean != null ? d_2.parseIntOrZero(bean.mData.mWallpaperInfo.id.resId) : 0;
        initView();
    }

    private void initView() {
        // True only on a fold device whose secondary display is not active. It selects the
        // narrower 452 or 493 panel width and the fold item dimensions, both here and in
        // bindItemView.
        boolean foldDevice = DeviceUtils.isFoldDevice() && !FoldWallpaperUtils.isSecondaryDisplayActive(this.mActivity);
        this.isFoldInner = foldDevice;
        PririTraCustomDataBean pririTraCustomDataBean = this.mPririTraBean;
        // With no bean, the selection falls back to position 0, the text to "GRACE" and the limit
        // to the field default.
        this.mSelectedPos = pririTraCustomDataBean != null ? pririTraCustomDataBean.getTextPos() : 0;
        PririTraCustomDataBean pririTraCustomDataBean2 = this.mPririTraBean;
        this.mCurrTextString = pririTraCustomDataBean2 != null ? pririTraCustomDataBean2.getText() : "GRACE";
        PririTraCustomDataBean pririTraCustomDataBean3 = this.mPririTraBean;
        this.max = pririTraCustomDataBean3 != null ? pririTraCustomDataBean3.getTextMax() : this.max;
        if (this.mPririTraLayoutConfig == null || this.mPririTraLayoutConfig.isEmpty()) {
            loadLayoutType();
        }
        loadLayoutType();
        // The content is inflated with no parent; its layout params are supplied later, when
        // addView is called at the end of this method.
        ViewGroup contentView = (ViewGroup) View.inflate(this.mContext, R.layout.panel_text_layout, null);
        this.scrollLayout = (NestedScrollLayout) contentView.findViewById(R.id.scroll_layout);
        VRecyclerView vRecyclerView = (VRecyclerView) contentView.findViewById(R.id.rv);
        this.rv = vRecyclerView;
        ((SimpleItemAnimator) vRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.rv.getItemAnimator().setChangeDuration(0L);
        e_2.disableFocusAndAccessibility(this.rv);
        this.vEditText = (VEditText) contentView.findViewById(R.id.text_editor);
        // On pads the editor gets 24 on each side, the same margin the layout list uses on pads,
        // so both line up.
        if (DeviceUtils.isPad()) {
            ViewGroup.LayoutParams vEditLayoutParams = this.vEditText.getLayoutParams();
            if (vEditLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) vEditLayoutParams).leftMargin = f_2.dpToPx(this.mContext, 24.0f);
                ((ViewGroup.MarginLayoutParams) vEditLayoutParams).rightMargin = f_2.dpToPx(this.mContext, 24.0f);
            }
            this.vEditText.setLayoutParams(vEditLayoutParams);
        }
        // The focus listener, together with setSelectAllOnFocus, makes each focus gain select the
        // whole text.
        this.vEditText.setOnFocusChangeListener(new PanelTextFocusListener(this));
        this.vEditText.setSelectAllOnFocus(true);
        this.vEditText.setTextIsSelectable(true);
        this.vEditText.setLongClickable(true);
        this.vEditText.setFocusable(true);
        this.vEditText.setFocusableInTouchMode(true);
        this.inputTips = (TextView) contentView.findViewById(R.id.input_tips);
        // The filters are set before setText, so the initial text is capped at max characters and
        // passes the EmojiFilter as well.
        InputFilter[] filters = {new InputFilter.LengthFilter(this.max), new EmojiFilter()};
        this.vEditText.setFilters(filters);
        // The text is set before the TextWatcher is attached, so loading the initial value sends
        // no draw request; isMax and the tips are therefore computed by hand further down.
        this.vEditText.setText(this.mCurrTextString);
        this.vEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                e_2.logInfo(PanelTextView.TAG, "onLongClick");
                return false;
            }
        });
        this.vEditText.setKeyBoardFocusedViewEnabled(false);
        this.vEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PanelTextView.this.mCurrTextString = s.toString();
                // Because the LengthFilter caps the text at max, this is true exactly when the
                // text is full. For example, with max 98, a length of 98 gives 98 > 97, so isMax
                // is true.
                PanelTextView.this.isMax = s.length() > PanelTextView.this.max - 1;
                PanelTextView panelTextView = PanelTextView.this;
                panelTextView.doErroTips(panelTextView.vEditText, PanelTextView.this.inputTips);
                // Each edit redraws with the new text and the currently selected layout.
                PanelTextView.this.mRenderInterface.setPririTraTextRequestDraw(PanelTextView.this.mData, PanelTextView.this.mCurrTextString, PanelTextView.this.mSelectedPos);
            }
        });
        ArrayList<TextView> viewList = new ArrayList<TextView>() {
            {
                add(PanelTextView.this.vEditText);
                add(PanelTextView.this.inputTips);
            }
        };
        FoldWallpaperUtils.resetFontSizeForViews(getContext(), viewList, 3);
        // Repeats the watcher's rule for the initial text, since the watcher did not run during
        // setText.
        boolean overMax = this.mCurrTextString.length() > this.max - 1;
        this.isMax = overMax;
        doErroTips(this.vEditText, this.inputTips);
        this.mAdapter = new PanelTextLayoutAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        this.rv.setLayoutManager(linearLayoutManager);
        this.rv.setAdapter(this.mAdapter);
        // Defaults are a 28 margin and either the full screen width or 452 on a fold inner screen.
        // The overseas block and then the pad block can each replace these values, and the pad
        // values win.
        int margin = f_2.dpToPx(this.mContext, 28.0f);
        int panelWidth = this.isFoldInner ? f_2.dpToPx(this.mContext, 452.0f) : f_2.getScreenWidth(this.mContext);
        int dimenID = this.isFoldInner ? R.dimen.panel_text_view_dimen_id_2 : R.dimen.panel_text_view_dimen_id;
        if (FtBuild.isOverSeas()) {
            panelWidth = this.isFoldInner ? f_2.dpToPx(this.mContext, 493.0f) : f_2.getScreenWidth(this.mContext);
            dimenID = this.isFoldInner ? R.dimen.panel_text_view_dimen_id_3 : R.dimen.panel_text_view_dimen_id_5;
        }
        if (DeviceUtils.isPad()) {
            margin = f_2.dpToPx(this.mContext, 24.0f);
            panelWidth = f_2.dpToPx(this.mContext, 482.0f);
            dimenID = R.dimen.panel_text_view_dimen_id_4;
        }
        // bindItemView sizes each item with the same dimension choice, so this width matches the
        // real item width.
        int itemWidth = ResUtils.getDimensionPixelSize(this.mContext, dimenID);
        // Subtracts both end margins and three item widths, leaving two gaps between the items.
        // For example, a 1080-pixel panel with 84-pixel margins and 280-pixel items gives (1080 −
        // 168 − 840) / 2 = 36 pixels per gap.
        int spaceWidth = (panelWidth - (margin * 2)) - (itemWidth * 3);
        int space = spaceWidth / 2;
        // Copied into locals that are never reassigned, so the anonymous decoration can capture
        // them.
        int finalSpace = space;
        int finalMarginStartEnd = margin;
        this.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // In right-to-left layouts the start side is the right, so every left and right
                // value below is mirrored.
                boolean isRtl = DeviceUtils.isRtl(contentView);
                // The first item gets the outer margin on its start side and one gap on its end
                // side.
                if (holder.getAdapterPosition() == 0) {
                    if (isRtl) {
                        outRect.right = finalMarginStartEnd;
                        outRect.left = finalSpace;
                        return;
                    }
                    outRect.left = finalMarginStartEnd;
                    outRect.right = finalSpace;
                } else if (holder.getAdapterPosition() == PanelTextView.this.mPririTraLayoutConfig.size() - 1) {
                    if (isRtl) {
                        outRect.left = finalMarginStartEnd;
                        return;
                    }
                    outRect.right = finalMarginStartEnd;
                } else if (isRtl) {
                    outRect.left = finalSpace;
                } else {
                    outRect.right = finalSpace;
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Font levels above 3 get an 8 top margin. Otherwise pads end up with 16 and other devices
        // with 20.
        if (FoldWallpaperUtils.getCurrentFontLevel(this.mContext) > 3) {
            layoutParams.topMargin = f_2.dpToPx(this.mContext, 8.0f);
        } else {
            layoutParams.topMargin = f_2.dpToPx(this.mContext, 20.0f);
            if (DeviceUtils.isPad()) {
                layoutParams.topMargin = f_2.dpToPx(this.mContext, 16.0f);
            } else {
                layoutParams.topMargin = f_2.dpToPx(this.mContext, 20.0f);
            }
        }
        addView(contentView, layoutParams);
    }

    @SuppressLint({"RestrictedApi"})
    private void doErroTips(VEditText editText, TextView textView) {
        // Returns without doing anything if either view is missing.
        if (editText == null || textView == null) {
            return;
        }
        // At the limit, the editor stroke uses the error colour and the tip is made visible.
        if (this.isMax) {
            editText.setVbackgroundStrokeColor(this.mContext.getColor(R.color.panel_text_view_do_erro_tips), true);
            t_2.h(textView, 1.0f);
            if (textView.getVisibility() != View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            // Below the limit, the stroke colour is cleared and the tip becomes INVISIBLE, so it
            // still keeps its space in the layout.
            editText.setVbackgroundStrokeColor(0, true);
            t_2.h(textView, 0.0f);
            if (textView.getVisibility() != View.INVISIBLE) {
                textView.setVisibility(View.INVISIBLE);
            }
            // The scroll layout's translation is reset only in this branch.
            this.scrollLayout.setTranslationY(f_2.dpToPx(this.mContext, 0.0f));
        }
        if (this.isMax) {
            // Posted on every call made at the limit. After 100 ms a hover-enter event lets
            // accessibility services announce the tip.
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }, 100L);
        }
    }

    // Expected to be called by the host on each keyboard change.
    public void OnKeyBoardChange(boolean isShow, int keyBoardHeight) {
        if (!isShow) {
            // Clearing focus on hide means the next tap on the editor is a new focus gain, which
            // selects all the text again.
            this.vEditText.clearFocus();
        }
        // INVISIBLE rather than GONE keeps the list's space while the keyboard is up.
        this.rv.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        if (this.mRenderInterface != null) {
            // Reports a height of 0 when the bean's current layout is 0. Otherwise it passes the
            // given height through, including when there is no bean.
            int keyBoardHeight2 = (this.mData.mPririTraCustomData != null && this.mData.mPririTraCustomData.getCurLayout() == 0) ? 0 : keyBoardHeight;
            this.mRenderInterface.onKeyBoardStateChange(this.mData.mPageType, this.mData.mScreenRange, isShow, keyBoardHeight2);
        }
    }

    // Clearing first keeps the list at exactly three entries however often this runs. Each entry
    // picks its night or day drawable when the method is called.
    public void loadLayoutType() {
        this.mPririTraLayoutConfig.clear();
        this.mPririTraLayoutConfig.add(Integer.valueOf(d_2.isNightModeOpen(this.mContext) ? R.drawable.panel_text_view_load_layout_type_4 : R.drawable.panel_text_view_load_layout_type_3));
        this.mPririTraLayoutConfig.add(Integer.valueOf(d_2.isNightModeOpen(this.mContext) ? R.drawable.panel_text_view_load_layout_type_2 : R.drawable.panel_text_view_load_layout_type));
        this.mPririTraLayoutConfig.add(Integer.valueOf(d_2.isNightModeOpen(this.mContext) ? R.drawable.panel_text_view_load_layout_type_6 : R.drawable.panel_text_view_load_layout_type_5));
    }

    // Shows one item per entry in mPririTraLayoutConfig, with the selection and accessibility
    // state driven by mSelectedPos.
    public class PanelTextLayoutAdapter extends RecyclerView.Adapter<PanelTextLayoutAdapter.PanelTextLayoutViewHolder> {
        private PanelTextLayoutAdapter() {
        }

        @Override
        public PanelTextLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the RecyclerView's layout params apply
            // and the RecyclerView adds the item itself.
            View itemView = LayoutInflater.from(PanelTextView.this.mContext).inflate(R.layout.panel_text_item, parent, false);
            return new PanelTextLayoutViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PanelTextLayoutViewHolder holder, int position) {
            holder.bindItemView(position);
            // The description joins the selection-state string, a ",,,," separator and the layout
            // name. The accessibility delegate later looks for the unselected string in it.
            String text = PanelTextView.this.mSelectedPos == position ? PanelTextView.this.mContext.getString(R.string.talkback_state_selected) : PanelTextView.this.mContext.getString(R.string.talkback_state_unselected);
            holder.itemView.setContentDescription(PathUtils.newBuilder(text, ",,,,").append(getLayoutString(position)).toString());
            // The same delegate instance is shared by every item; it decides from each view's own
            // content description.
            ViewCompat.setAccessibilityDelegate(holder.itemView, this.accessibilityDelegateCompat);
        }

        AccessibilityDelegateCompat accessibilityDelegateCompat = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                // Action id 16 is the platform click action, relabelled with the activate string.
                AccessibilityActionCompat accessibilityActionCompat = new AccessibilityActionCompat(16, PanelTextView.this.mContext.getString(R.string.talkback_activate));
                // Only unselected items are offered a click action. The selected item is marked
                // not clickable and loses ACTION_CLICK, because handleItemClick ignores taps on
                // it.
                if (v.getContentDescription().toString().contains(PanelTextView.this.mContext.getString(R.string.talkback_state_unselected))) {
                    info.addAction(accessibilityActionCompat);
                    info.setClickable(true);
                    return;
                }
                info.setClickable(false);
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
            }
        };

        @Override
        public int getItemCount() {
            // This count comes from the layout list, which loadLayoutType fills with three
            // entries.
            return PanelTextView.this.mPririTraLayoutConfig.size();
        }

        /**
         * Position 1 is vertical and 2 is curved; 0 and any other position fall back to
         * horizontal.
         */
        private String getLayoutString(int pos) {
            switch (pos) {
                case 1:
                    return PanelTextView.this.mContext.getString(R.string.text_layout_vertical);
                case 2:
                    return PanelTextView.this.mContext.getString(R.string.text_layout_curved);
                default:
                    return PanelTextView.this.mContext.getString(R.string.text_layout_horizontal);
            }
        }

        public class PanelTextLayoutViewHolder extends RecyclerView.ViewHolder {
            private final FrameLayout rootView;
            private final ImageView mBorder;
            private final ImageView iv_text;

            public PanelTextLayoutViewHolder(View itemView) {
                super(itemView);
                this.mBorder = (ImageView) itemView.findViewById(R.id.iv_border);
                this.iv_text = (ImageView) itemView.findViewById(R.id.iv_preview);
                this.rootView = (FrameLayout) itemView.findViewById(R.id.root);
            }

            @SuppressLint("NotifyDataSetChanged")
            public void bindItemView(int pos) {
                ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
                // Must pick the same dimension as initView, or the gaps computed there will not
                // fit the real items. On pads, both places use panel_text_view_dimen_id_4.
                int dimenID = FtBuild.isOverSeas() ? PanelTextView.this.isFoldInner ? R.dimen.panel_text_view_dimen_id_3 : R.dimen.panel_text_view_dimen_id_5 : PanelTextView.this.isFoldInner ? R.dimen.panel_text_view_dimen_id_2 : R.dimen.panel_text_view_dimen_id;
                layoutParams.width = ResUtils.getDimensionPixelSize(PanelTextView.this.mContext, dimenID);
                layoutParams.height = ResUtils.getDimensionPixelSize(PanelTextView.this.mContext, FtBuild.isOverSeas() ? R.dimen.panel_text_view_height_3 : R.dimen.panel_text_view_height);
                if (DeviceUtils.isPad()) {
                    layoutParams.width = ResUtils.getDimensionPixelSize(PanelTextView.this.mContext, R.dimen.panel_text_view_dimen_id_4);
                    layoutParams.height = ResUtils.getDimensionPixelSize(PanelTextView.this.mContext, R.dimen.panel_text_view_height_2);
                }
                this.rootView.setLayoutParams(layoutParams);
                CommonUtils.setNightMode(0, this.rootView);
                // The selected item and the previously selected item call
                // startSelectAlphaAnimation with true as the last argument. Every other item calls
                // it with false.
                if (PanelTextView.this.mSelectedPos == pos) {
                    c_2.startSelectAlphaAnimation(this.mBorder, 0, true);
                } else {
                    c_2.startSelectAlphaAnimation(this.mBorder, 1, PanelTextView.this.mLastSelectedPos == pos);
                }
                // Shows the preview drawable stored at this position.
                this.iv_text.setImageResource(PanelTextView.this.mPririTraLayoutConfig.get(pos).intValue());
                if (FtBuild.isOverSeas()) {
                    ThemeColorHelper.setPlainBackground(PanelTextView.this.mContext, this.mBorder, R.drawable.panel_label_view_on_load_cleared);
                } else {
                    ThemeColorHelper.setDynamicColorBackground(PanelTextView.this.mContext, this.mBorder, R.drawable.panel_label_view_on_load_cleared);
                }
                // Kind 3 reaches the default branch of SwitchClickListener, which calls
                // onItemClick on this holder with this position.
                this.itemView.setOnClickListener(new SwitchClickListener(this, pos, 3));
            }

            /**
             * Static bridge so SwitchClickListener can reach the private handleItemClick.
             */
            public static void onItemClick(PanelTextLayoutViewHolder panelTextLayoutViewHolder, int position, View view) {
                panelTextLayoutViewHolder.handleItemClick(position, view);
            }

            private void handleItemClick(int position, View view) {
                // A tap on the item that is already selected does nothing, which avoids a
                // redundant redraw and rebind.
                if (PanelTextView.this.mSelectedPos != position) {
                    PanelTextView panelTextView = PanelTextView.this;
                    // The old selection is saved before it is overwritten, so that bind can tell
                    // which item is losing selection.
                    panelTextView.mLastSelectedPos = panelTextView.mSelectedPos;
                    PanelTextView.this.mSelectedPos = position;
                    e_2.logInfo(PanelTextView.TAG, "click pos:" + position);
                    if (PanelTextView.this.mRenderInterface != null) {
                        PanelTextView.this.mRenderInterface.setPririTraTextRequestDraw(PanelTextView.this.mData, PanelTextView.this.mCurrTextString, PanelTextView.this.mSelectedPos);
                    }
                    // Rebinds all items, so that both the old and new borders and both content
                    // descriptions update.
                    PanelTextLayoutAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }
}
