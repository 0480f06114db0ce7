/*
 * Holds an int texture together with a Size and two rectangles, rect and bigRect, as a mutable
 * bean. Fields are filled by one of three constructors or by the setters. The getters return the
 * stored references as they are, without copying.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import android.graphics.Rect;
import android.util.Size;

public class ThemeSourceData {
    private Rect bigRect;
    private Rect rect;
    private Size size;
    private int texture;

    public Rect getBigRect() {
        return this.bigRect;
    }

    public Rect getRect() {
        return this.rect;
    }

    public Size getSize() {
        return this.size;
    }

    public int getTexture() {
        return this.texture;
    }

    public void setBigRect(Rect bigRect) {
        this.bigRect = bigRect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public ThemeSourceData() {
    }

    /**
     * Sets only the texture and a new Size built from width and height; rect and bigRect stay
     * null.
     */
    public ThemeSourceData(int texture, int width, int height) {
        this.texture = texture;
        this.size = new Size(width, height);
    }

    public ThemeSourceData(int texture, Size size, Rect rect, Rect bigRect) {
        this.texture = texture;
        this.size = size;
        this.rect = rect;
        this.bigRect = bigRect;
    }
}
