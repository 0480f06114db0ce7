/*
 * Adds a screen orientation, defaulting to 1, to the screen range and page type from BaseBean.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class PageLoadCompleteBean extends BaseBean {
    public int screenOrientation = 1;
}
