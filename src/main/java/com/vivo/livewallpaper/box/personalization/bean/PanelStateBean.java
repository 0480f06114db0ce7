/*
 * Adds the panel's visibility to the page type and screen range inherited from BaseBean; toString
 * prints all three.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * Tells the picture side whether the edit panel of a page is showing (isShow true) or hidden.
 */
public class PanelStateBean extends BaseBean {
    public boolean isShow;

    @Override
    public String toString() {
        return "PanelStateBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", isShow=" + isShow +
                '}';
    }
}
