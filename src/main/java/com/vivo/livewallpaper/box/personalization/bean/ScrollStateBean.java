/*
 * Holds one scroll-state number behind a getter and setter. It starts at 0, which the header lists
 * as scrolling ended.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 发送当前页面的左右滑动手势状态
 *
 * @param scrollState 1正在滑动 0滑动结束
 */
public class ScrollStateBean {

    /**
     * Private, so other code changes it only through setScrollState. There is no check that the
     * value is 0 or 1.
     */
    private int scrollState;

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public String toString() {
        return "ScrollStateBean{" +
                "scrollState=" + scrollState +
                '}';
    }
}
