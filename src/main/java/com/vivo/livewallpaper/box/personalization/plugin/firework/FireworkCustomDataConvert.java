/*
 * Converts the background alpha between the bean's 0–100 progress and the 0–1 float the renderer
 * takes. A missing bean falls back to half alpha.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;

public class FireworkCustomDataConvert {

    private FireworkCustomDataBean mCustomDataBean;

    public FireworkCustomDataConvert() {

    }

    public FireworkCustomDataConvert(FireworkCustomDataBean fireWorkCustomData){
        mCustomDataBean = fireWorkCustomData;
    }

    /**
     * 透明度 绘制背景的透明度为 百分比0-100，提供给渲染端的为 0-1的小数，所以这里要换算一下
     */
    public int getBgColorProgressFromRender(float alpha) {
        // The cast truncates toward zero: 0.35f gives 35, and 0.999f gives 99, not 100.
        return (int) (alpha * 100);
    }

    public float getRenderBackgroundAlpha() {
        if (mCustomDataBean != null) {
            // A progress of 35 gives 0.35f.
            return mCustomDataBean.getBgColorProgress() / 100.0f;
        }
        return 0.5f;
    }

    public void setData(FireworkCustomDataBean customDataBean) {
        mCustomDataBean = customDataBean;
    }
}
