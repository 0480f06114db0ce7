/*
 * Bundles spring, video-frame and curve settings into three sub-objects. Each one is created at
 * construction, so none of them starts null.
 */
package com.vivo.livewallpaper.box.wallpaper.oneshot.bean;

public class AnimConfigBean {
    /**
     * 解锁动画弹簧参数
     * */
    public SpringAnimBean springAnim = new SpringAnimBean();
    /**
     * 动态与静态流程转换时特殊逻辑参数配置
     * */
    public VideoDataBean videoData = new VideoDataBean();

    public DynamicEffectCurve curve = new DynamicEffectCurve();


    public AnimConfigBean() {
    }

}
