/*
 * Describes a set of dumped images: screen and image sizes, a form rectangle, an alpha image path,
 * prefix flags and an array of named DumpItem entries, each with a Coord of x, y, w, h floats.
 * getCoord and getDump scan that array for one entry by name.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;

public class DumpImgsBean {


    public Coord formRect;

    public DumpItem[] dump;

    public String sourceprefix;

    public String alpha_img_path;

    public boolean is_image_expand;

    public boolean useprefix;

    public int width;   //屏幕宽

    public int height;   //屏幕高

    public int image_width;     //图片宽

    public int image_height;   //图片高

    private boolean video_is_concat;

    public boolean isVideoIsConcat() {
        return video_is_concat;
    }

    /**
     * Returns the screen height field, not image_height.
     */
    public int getScreenHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public static class DumpItem {
        public String nm;
        public Coord coord;
        public Size imageSize;
        public Rect imageRect;
    }

    public static class Coord {
        public float x;
        public float y;
        public float w;
        public float h;

        /**
         * Prints the values in x, y, w, h order, for example [0.0, 12.5, 100.0, 200.0].
         */
        @Override
        public String toString() {
            return "[" + x + ", " + y
                    + ", " + w + ", " + h + "]";
        }
    }

    public static class LayerOut {
        public float x;
        public float y;
        public float w;
        public float h;
    }


    /**
     * Matches the whole name with equals, not a prefix; with entries named a, b, a it returns the
     * first a's coord. Null can mean an empty name, no array, no match, or a match whose coord is
     * null.
     */
    public Coord getCoord(String fileNamePrefix) {
        if (TextUtils.isEmpty(fileNamePrefix)) {
            return null;
        }
        if (dump == null) {
            return null;
        }
        for (int i = 0; i < dump.length; i++) {
            if (fileNamePrefix.equals(dump[i].nm)) {
                return dump[i].coord;
            }
        }
        return null;
    }

    /**
     * Same scan as getCoord but returns the whole item, including imageSize and imageRect; null on
     * an empty name, a null array or no match.
     */
    public DumpItem getDump(String fileNamePrefix) {
        if (TextUtils.isEmpty(fileNamePrefix)) {
            return null;
        }
        if (dump == null) {
            return null;
        }
        for (int i = 0; i < dump.length; i++) {
            if (fileNamePrefix.equals(dump[i].nm)) {
                return dump[i];
            }
        }
        return null;
    }


}
