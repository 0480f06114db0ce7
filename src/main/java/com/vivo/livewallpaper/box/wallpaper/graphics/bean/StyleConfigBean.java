/*
 * Maps a style id to a list of color configurations; each ColorConfig holds float arrays for
 * several colors plus one edge size.
 */
package com.vivo.livewallpaper.box.wallpaper.graphics.bean;

import java.util.List;

public class StyleConfigBean {
    public int styleId;
    public List<ColorConfig> colorConfigList;

    public static class ColorConfig {
        /**
         * Array lengths are neither fixed nor checked here, so readers must agree on the component
         * count.
         */
        public float[] color0;
        public float[] color1;
        public float[] color2;
        public float[] color3;
		public float[] bgColorCenter;
		public float[] bgColorTop;
		public float[] bgColorBottom;
        public float[] fillColor0;
        public float[] fillColor1;
        public float[] outlineColor0;
        public float[] outlineColor1;
        public float edgeSize;
    }
}
