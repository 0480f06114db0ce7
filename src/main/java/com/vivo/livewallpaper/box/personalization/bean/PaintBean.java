/*
 * Wraps one float paint width, set by the only constructor and changeable through setPaintWidth;
 * toString prints it, for example PaintBean{paintWidth=4.0}.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class PaintBean {
    //画笔的宽度
    public float paintWidth;

    public PaintBean(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    @Override
    public String toString() {
        return "PaintBean{" +
                "paintWidth=" + paintWidth +
                '}';
    }
}
