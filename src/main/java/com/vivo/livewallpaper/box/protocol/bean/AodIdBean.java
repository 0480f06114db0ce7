/*
 * Public-field holder for a main and a sub AOD id.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class AodIdBean {
    public int mainAodId;
    public int subAodId;
}
