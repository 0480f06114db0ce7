/*
 * Hosts one top TextView whose text and colour depend on the bound template type and prompt. Every
 * text change goes through one shared Runnable. updateTopText stores the latest text and reposts
 * that Runnable with a 200 ms delay, so a burst of calls applies only the last text.
 * updateTopTextImmediate cancels any pending post and applies the text at once. When the Runnable
 * runs, it hides the view for empty text and otherwise sets the text and colour. release cancels
 * pending work and drops the view reference, after which the Runnable returns without doing
 * anything.
 */
package com.vivo.livewallpaper.box.personalization.decorate;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.livewallpaper.box.R;

public class DecorateViewContainer extends FrameLayout {

    private static final String TAG = "DecorateViewContainer";
    // 文本更新防抖：只做“合并短时间内的连续调用”，避免 Runnable 堆积与反复排队。
    private static final long TEXT_UPDATE_DEBOUNCE_MS = 200L;

    private TextView mTopTextView;

    private int mTemplateType = -1;

    private int mPromptText = 0;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CharSequence mPendingText;

    private final Runnable mApplyTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTopTextView == null) {
                return;
            }
            CharSequence text = mPendingText;
            if (TextUtils.isEmpty(text)) {
                mTopTextView.setVisibility(GONE);
                return;
            }
            mTopTextView.setText(text);
            // The colour is worked out when the Runnable runs, not when the text was queued. So a
            // prompt set through updateTopText(text, prompt) during the delay decides the colour.
            mTopTextView.setTextColor(resolveTopTextColor());
            mTopTextView.setVisibility(VISIBLE);
        }
    };

    public DecorateViewContainer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.decorate_top_text_layout, this, true);

        mTopTextView = findViewById(R.id.top_text);
        FoldWallpaperUtils.resetTextViewFontLimit(context, mTopTextView, 3);

        setClipChildren(false);
        setClipToPadding(false);
    }

    private static int resolveDefaultTextRes(int templateType) {
        return resolveTextResByPrompt(templateType, 0);
    }

    /**
     * Only the sticker template has text. Prompt 1 maps to the cat string and any other prompt, 0
     * included, maps to the dog string. Every other template gets 0, meaning no text.
     */
    private static int resolveTextResByPrompt(int templateType, int promptType) {
        if (templateType != DecorateTemplateType.TEMPLATE_STICKER) {
            return 0;
        }
        if (promptType == 1) {
            return R.string.find_the_cat;
        }
        return R.string.find_the_dog;
    }

    private int resolveTopTextColor() {
        // The sticker template with prompt 0 gets translucent white. Every other case, including
        // no bound template (-1), gets opaque white.
        if (mTemplateType == DecorateTemplateType.TEMPLATE_STICKER && mPromptText == 0) {
            return 0x99FFFFFF;
        }
        return Color.WHITE;
    }

    public void bindTemplate(int templateType) {
        bindTemplate(templateType, 0);
    }

    public void bindTemplate(int templateType, int promptText) {
        mTemplateType = templateType;
        mPromptText = promptText;

        int defaultRes = resolveTextResByPrompt(templateType, promptText);
        // A resource of 0 means this template has no text, so null is queued and the view ends up
        // hidden once the delay passes.
        if (defaultRes != 0) {
            updateTopText(getContext().getString(defaultRes));
        } else {
            updateTopText(null);
        }
    }

    public int getTemplateType() {
        return mTemplateType;
    }

    public void updateTopText(CharSequence topText) {
        mPendingText = topText;
        // Removing the earlier post before reposting keeps at most one apply queued and restarts
        // the 200 ms wait on each call.
        mMainHandler.removeCallbacks(mApplyTextRunnable);
        mMainHandler.postDelayed(mApplyTextRunnable, TEXT_UPDATE_DEBOUNCE_MS);
    }

    public void updateTopText(CharSequence topText, int promptText) {
        mPromptText = promptText;
        updateTopText(topText);
    }

    public void updateTopTextImmediate(CharSequence topText) {
        mPendingText = topText;
        mMainHandler.removeCallbacks(mApplyTextRunnable);
        // The Runnable runs on the calling thread and touches the view, so this must be called on
        // the main thread.
        mApplyTextRunnable.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the delayed apply so it does not run on a detached view. The pending text stays
        // stored but is not reposted when the view is reattached.
        mMainHandler.removeCallbacks(mApplyTextRunnable);
    }

    public void release() {
        mMainHandler.removeCallbacks(mApplyTextRunnable);
        mPendingText = null;
        mTopTextView = null;
        mTemplateType = -1;

        WallpaperUtils.logLvSdkInfo(TAG, "release: container resources released");
    }
}
