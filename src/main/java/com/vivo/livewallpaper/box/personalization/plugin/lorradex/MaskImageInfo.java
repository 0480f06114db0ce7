/*
 * Plain holder of a path, a width and height, a sampled count, and nonZero and max counters for
 * each of R, G and B, filled in by callers; toString lays them out one group per line.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

public class MaskImageInfo {
    public String path;
    public int width;
    public int height;
    public int totalSampled;

    public int nonZeroR;
    public int nonZeroG;
    public int nonZeroB;

    public int maxR;
    public int maxG;
    public int maxB;

    @Override
    public String toString() {
        return "{ path=" + path +
                "\n  size=" + width + "x" + height +
                "\n  sampled=" + totalSampled +
                "\n  R: nonZero=" + nonZeroR + " max=" + maxR +
                "\n  G: nonZero=" + nonZeroG + " max=" + maxG +
                "\n  B: nonZero=" + nonZeroB + " max=" + maxB +
                "}";
    }
}
