/*
 * Wraps a single EditThemeInfoBean, which stays null until assigned.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class EditThemeBean {

    public EditThemeInfoBean editThemeInfo;
}
