/*
 * Holds one public int, applyType, with no behavior of its own.
 */
package com.vivo.livewallpaper.box.data.bean;

public class EngineApplyBean {

    public int applyType;
}
