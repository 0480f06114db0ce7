/*
 * Defers one of three actions, picked by kind, with target and flag captured at construction: a
 * seekbar stretch or relayout, a mode flag change on a color holder, or an animated view refresh.
 */
package com.torviria.widget.vgearseekbar;

import anim.AnimHolder;
import animview.AnimatedView;
import color.ColorHolder;
import color.ModeChangeListener;
import state.ColorState;
import theme.ThemeUtils;

/**
 * 按 kind 分发：0 为拉伸动画/位置刷新，1 为模式状态更新，其他为动画视图刷新。
 */
public final class RunnableTask implements Runnable {

    public final Object target;
    public final int kind;
    public final boolean flag;

    public RunnableTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AbstractVSeekbar seekbar = (AbstractVSeekbar) target;
                // Flag false starts the stretch-shrink animation; flag true only recomputes thumb
                // and track positions for the current size.
                if (!flag) {
                    seekbar.startStretchShrinkAnim();
                } else {
                    seekbar.updateThumbAndTrackPos(seekbar.getWidth(), seekbar.getHeight());
                }
                break;
            }
            case 1: {
                ColorHolder holder = (ColorHolder) target;
                ThemeUtils.checkState();
                ColorState state = holder.state;
                boolean oldMode = state.rdtMode;
                state.rdtMode = flag;
                // The owner hears about the mode only when it actually changes, so running with
                // the same value twice notifies once.
                if (oldMode != flag) {
                    ((ModeChangeListener) state.owner).onModeChanged(flag);
                }
                break;
            }
            default: {
                AnimHolder holder = (AnimHolder) target;
                ((AnimatedView) holder.target).helper.refresh();
                // The enter animation starts only after the refresh, and only when flag is set.
                if (flag) {
                    ((AnimatedView) holder.target).enterAnimator.start();
                }
                break;
            }
        }
    }
}
