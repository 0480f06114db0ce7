/*
 * Applies each spring frame to the tab strip. The animated value is the indicator's left edge. The
 * selected-indicator drawable's left and right are set from it, clamped to the strip, and a redraw
 * is posted. The same value, divided by the controller's tabWidth, gives the cell it lies in and
 * how far through that cell it is. The two neighbouring tabs get a text scale and a colour between
 * normal and selected from that fraction, and every other tab is reset.
 */
package tabindicator;

import android.animation.ArgbEvaluator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.spring.AnimationUpdateListener;

import app.wallpaper.WallpaperDisplayHelper;

import androidx.core.view.ViewCompat;

import tabs.indicator.TabIndicatorLayout;
import tabs.indicator.VTabLayout;

/**
 * 动画帧更新监听器
 * 1. 根据动画位置更新指示条的绘制区域
 * 2. 相邻两个 Tab 的文字按进度在 0.95 与 1.0 之间缩放并过渡颜色，其他 Tab 保持 1.0 和普通颜色
 */
public final class TabIndicatorListener implements AnimationUpdateListener {
    public final TabIndicatorController controller;

    public TabIndicatorListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(float value) {
        // value 是动画当前的 X 坐标 (float)，转为 int 用于绘制
        int left = (int) value;
        VTabLayout tabLayout = controller.tabLayout;
        Rect indicatorBounds = tabLayout.getSegmentIndicatorBounds();
        int animWidth = (int) (controller.indicatorWidth * TabIndicatorController.ANIMATION_SCALE);
        // The moving indicator always uses the shrunk width: a 200-pixel indicator spans 190
        // pixels from left.
        int right = left + animWidth;

        // 1. 获取格子宽度
        float fixedCellWidth = controller.tabWidth;
        
        // 2. 计算目标索引 (适配 RTL)
        int targetVisualIdx = controller.isRtl ? (tabLayout.getTabCount() - 1 - controller.targetIndex) : controller.targetIndex;

        // 3. 计算进度（结果未使用）
        Math.min(1.0f, Math.max(0.0f, (fixedCellWidth - (left - targetVisualIdx * fixedCellWidth)) / indicatorBounds.width()));

        // 4. 更新指示条的绘制区域
        TabIndicatorLayout slidingTabIndicator = tabLayout.mSlidingTabIndicator;
        Drawable indicatorDrawable = slidingTabIndicator.tabLayout.mSelectedTabIndicator;
        Rect bounds = indicatorDrawable.getBounds();
        bounds.width();
        
        // Clamping keeps the drawn bounds between 0 and the strip's measured width; the redraw is
        // then posted for the next animation frame.
        bounds.left = Math.max(0, left);
        bounds.right = Math.min(right, slidingTabIndicator.getMeasuredWidth());
        slidingTabIndicator.postInvalidateOnAnimation();

        // 5. 文字缩放与颜色过渡
        TabIndicatorLayout groupIndicator = tabLayout.mSlidingTabIndicator;
        VTabLayout mainTabLayout = groupIndicator.tabLayout;
        Drawable selectedIndicator = mainTabLayout.mSelectedTabIndicator;
        ArgbEvaluator evaluator = mainTabLayout.mArgbEvaluator;
        selectedIndicator.getBounds();
        int bw = (int) fixedCellWidth;
        // The tab width must be at least 1 or this integer division throws. With bw 200 and left 300,
        // the index is 1 and the remainder is 100.
        int viewIdx = left / bw;
        int remainderLeft = left % bw;
        // The next cell is the target tab. When the indicator is in the last cell this index is
        // past the children, so no child matches it in the loop.
        int mappedViewIdx = viewIdx + 1;
        
        int fromViewIdx = viewIdx;
        int toViewIdx = mappedViewIdx;
        // This mirror uses the platform-wide RTL check and the child count, while the earlier
        // index mirror uses the controller's isRtl and tab count.
        if (WallpaperDisplayHelper.isRtlLayout()) {
            fromViewIdx = groupIndicator.getChildCount() - viewIdx - 1;
            toViewIdx = groupIndicator.getChildCount() - mappedViewIdx - 1;
        }
                
        // Example: bw 200 and left 350 give tab 1 with fraction 0.75. Tab 1 gets scale 0.9875 and
        // a colour 25% of the way toward selected. Tab 2 gets scale 0.9625 and a colour 75% of the
        // way toward selected.
        float fraction = (remainderLeft + 0.0F) / bw;
        int fromColor = (Integer) evaluator.evaluate(1.0F - fraction, mainTabLayout.mTextColorNormal, mainTabLayout.mTextColorSelected);
        int toColor = (Integer) evaluator.evaluate(fraction, mainTabLayout.mTextColorNormal, mainTabLayout.mTextColorSelected);
        // Each child is visited, so tabs the indicator has left go back to scale 1.0 and the
        // normal colour.
        for(int childIdx = 0; childIdx < groupIndicator.getChildCount(); childIdx++) {
            if (childIdx == fromViewIdx) {
                View fromView = groupIndicator.getChildAt(fromViewIdx);
                VTabLayout.applyTextScaleAndColor(mainTabLayout, fromView, 0.05F * fraction + 0.95F, fromColor);
            } else if (childIdx == toViewIdx) {
                View toView = groupIndicator.getChildAt(toViewIdx);
                VTabLayout.applyTextScaleAndColor(mainTabLayout, toView, 1.0F - 0.05F * fraction, toColor);
            } else {
                View otherView = groupIndicator.getChildAt(childIdx);
                VTabLayout.applyTextScaleAndColor(mainTabLayout, otherView, 1.0F, mainTabLayout.mTextColorNormal);
            }
        }
    }
}
