/*
 * Positions and animates a capsule indicator for a tab layout. layoutIndicator centres it in the
 * selected tab's equal-width cell, mirrored for RTL and scaled to 0.95 while isShrunk is set.
 * animateToTab springs a value from startOffset to currentOffset, with a factor chosen from the
 * release velocity. It hands each frame to TabIndicatorListener, which moves the drawn bounds and
 * blends the tab text. pulseScale runs the shrink or restore animator, and isInsideSelectedTab
 * tests a touch against the selected tab view.
 */
package tabindicator;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import animation.AnimationHandler;
import animation.spring.SpringAnimationSet;
import animation.spring.EndActionCallback;
import animation.spring.FloatValueHolder2;

import com.torviria.resmap.bridge.ContextBridge;

import tabs.indicator.VTabLayout;

/**
 * 指示条控制器
 */
public final class TabIndicatorController {
    public TabLayoutView tabLayout;

    public int currentOffset;
    public boolean isRtl;     // 是否是 RTL 语言
    public float tabWidth;    // 每个 Tab 的宽度

    // 胶囊条尺寸
    public int indicatorWidth;
    public int indicatorHeight;

    // 动画时指示条缩小比例
    static final float ANIMATION_SCALE = 0.95f;

    // 动画状态
    public ValueAnimator animator;
    public boolean isDragging;
    public boolean isSettling;
    // 指示条是否处于缩小状态
    public boolean isShrunk;

    // 相关位置数据
    public int startOffset;
    public int targetIndex;
    public int pendingIndex;

    public int[] positions;
    public Rect indicatorBounds;
    public Rect previousBounds;
    public ContextBridge contextBridge;
    public VelocityTracker velocityTracker;

    public SpringAnimationSet motionAnimator;
    // 当前选中的Tab索引
    public int selectedIndex;
    public int pointerId;

    public static void layoutIndicator(TabIndicatorController bubbleController) {

        Rect indicatorBoundsRef = bubbleController.indicatorBounds;

        // tabWidth is recomputed here and read later by the frame listener. With zero tabs the
        // float division gives infinity or NaN instead of throwing.
        TabLayoutView vTabLayout = bubbleController.tabLayout;

        // 获取有效宽度 (去除两侧 Padding)
        int availableWidth = vTabLayout.getMeasuredWidth()
                - vTabLayout.getPaddingStart()
                - vTabLayout.getPaddingEnd();

        // 格子宽度 = 有效宽度 / Tab 数量
        bubbleController.tabWidth = (float) availableWidth / vTabLayout.getTabCount();

        // 确定缩放比例
        float scale = bubbleController.isShrunk ? ANIMATION_SCALE : 1.0f;
        // The casts truncate: a 101-pixel width at 0.95 is 95.95, stored as 95.
        int w = (int) (bubbleController.indicatorWidth * scale);
        int h = (int) (bubbleController.indicatorHeight * scale);

        // 计算目标索引 (适配 RTL)
        int targetIdx = bubbleController.isRtl ? (vTabLayout.getTabCount() - 1 - bubbleController.selectedIndex) : bubbleController.selectedIndex;

        // 计算中心点 X
        // 逻辑：(当前索引 * 格子宽度) + (格子宽度 / 2)
        int centerX = (int) (targetIdx * bubbleController.tabWidth + (bubbleController.tabWidth / 2.0f));
        // Example: 1000 available pixels over 4 tabs gives a 250 cell. Index 1 in LTR has centerX
        // 375; in RTL it maps to visual index 2 and centerX 625. The half sizes use integer
        // division, so an odd width loses one pixel.
        int centerY = vTabLayout.getHeight() / 2;

        // 设置 Bounds
        indicatorBoundsRef.set(
                centerX - w / 2,
                centerY - h / 2,
                centerX + w / 2,
                centerY + h / 2
        );

        // 应用给 Layout
        vTabLayout.setSegmentIndicatorBounds(indicatorBoundsRef);

        // 应用文字缩放
        vTabLayout.applySegmentScale(scale, bubbleController.selectedIndex);
    }

    /**
     * 开始动画，将指示条从开始位置移动到目标位置
     */
    public final void animateToTab() {
        isSettling = true;
        // 1. 创建数值模型，初始值为开始位置
        FloatValueHolder2 valueHolder = new FloatValueHolder2();
        // The spring runs from startOffset to currentOffset, so the caller must set both first.
        valueHolder.value = startOffset;
        // 2. 如果上一段动画还在运行，先取消
        if (motionAnimator != null && motionAnimator.isRunning()) {
            motionAnimator.cancel();
            // Setting the flag again after cancel() keeps it true even if the cancelled spring's
            // end handling changed it.
            isSettling = true;
        }
        // 3. 创建动画
        SpringAnimationSet springAnim = AnimationHandler.createAnimation(valueHolder);
        // 4. 目标位置
        float endPos = currentOffset;
        // 5. 获取松手瞬间的水平速度
        float velocity = Math.abs(velocityTracker.getXVelocity());
        // 6. 根据速度计算动画系数：
        // 速度 < 1000 时为 0.35，速度 > 5000 时为 0.15，其间线性递减
        float factor;
        // velocityTracker must exist and have computed a velocity. Example: 3000 px/s gives 0.35 -
        // 0.5*0.2 = 0.25, and the blend meets 0.15 at 5000, so the factor has no jump at either
        // end.
        if (velocity < 1000) factor = 0.35f;
        else if (velocity > 5000) factor = 0.15f;
        else factor = 0.35f + ((velocity - 1000) / 4000f) * -0.19999999f;
        // 7. 配置动画
        springAnim.animateToTarget(null, endPos, factor, 0.0f);
        // 8. 设置限制
        springAnim.setAllLimits(0f, true);
        // 每一帧更新都交给 TabIndicatorListener
        TabIndicatorListener listener = new TabIndicatorListener(this);
        springAnim.addUpdateListener(listener);
        // The set is stored before it starts, so a later call finds it here and can cancel it.
        this.motionAnimator = springAnim;
        // 9. 监听动画结束
        springAnim.addEndListener(null, new EndActionCallback(this));
        // 10. 启动动画
        this.motionAnimator.startAnimations();
    }

    /**
     * 应用缩放动画（1.0 -> 0.95 或 0.95 -> 1.0）
     */
    public final void pulseScale() {
        // The caller sets isShrunk first to choose a direction: shrinking takes 200 ms and
        // restoring 250 ms.
        if (isShrunk) {
            // 缩小（1.0 -> 0.95）
            animator.setDuration(200);
            animator.setFloatValues(1.0f, ANIMATION_SCALE);
        } else {
            // 恢复（0.95 -> 1.0）
            animator.setDuration(250);
            animator.setFloatValues(ANIMATION_SCALE, 1.0f);
        }
        if (animator.isRunning()) {
            // Duration and values are already set, so after cancel() the restart runs the new
            // range from its first value; cancel() also fires the animator's cancel and end
            // listeners.
            animator.cancel();
        }
        animator.start();
    }

    public final boolean isInsideSelectedTab(MotionEvent motionEvent) {
        VTabLayout vTabLayout = tabLayout;
        // The tab view's edges are relative to its parent, so the event must be in that parent's
        // coordinates; points on an edge count as inside.
        View popup = vTabLayout.getTabAt(vTabLayout.getSelectedTabPosition()).tabView;
        int popupX = popup.getLeft();
        int popupY = popup.getTop();
        int popupW = popup.getRight();
        int popupH = popup.getBottom();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        return x >= (float) popupX
            && x <= (float) popupW
            && y >= (float) popupY
            && y <= (float) popupH;
    }
}
