/*
 * Holds a screen range and a page type as two public int fields.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class BaseBean {
    public int screenRange;

    public int pageType;
}
