/*
 * Declares no members, so it carries only what it inherits from ThemeApplyBean.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;

public class WallpaperInfoBean extends ThemeApplyBean {

}
