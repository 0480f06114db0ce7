/*
 * Holds a screen range, a page type and a slot as public ints.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class ExportCustomDataBean {
    public int screenRange;
    public int pageType;
    public int slot;
}
