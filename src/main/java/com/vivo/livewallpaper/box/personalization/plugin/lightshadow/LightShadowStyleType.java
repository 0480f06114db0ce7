package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 光影特效样式类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LightShadowStyleType {
    /**
     * 一天的时分秒
     */
    int STYLE_FOLLOW_TIME = 0;

    /**
     * 固定黄色光
     */
    int STYLE_FOLLOW_YELLOW = 1;

    /**
     * 固定蓝色光
     */
    int STYLE_FOLLOW_BLUE = 2;

    /**
     * 固定红色
     */
    int STYLE_FOLLOW_RED = 3;
}
