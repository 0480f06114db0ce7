package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 恢复绘制
 * @param noFollow 不跟随主页滑动
 * @param pageType pageType 当前显示页面：0 主页，1 加解锁
 * @param screenRange screenRange 设定参数作用屏幕：0 前屏，1 副屏,2 全部
 * @param data data.duration 恢复绘制延迟时间，默认0就行了
 */
public class RequestDrawBean {
    public boolean noFollow;
    public int pageType;
    public int screenRange;
    /**
     * Created eagerly, so callers can set data.duration directly. Left alone, duration is 0, which
     * means no delay.
     */
    public Data data = new Data();

    public static class Data {
        public int duration;
    }
}
