/*
 * Carries five public preview fields that callers read and write directly, with no checks, and
 * formats them as text for logging.
 */
package com.vivo.livewallpaper.box.wallpaper.customoneshot.bean;

public class WallpaperPreviewBean {
    public String serviceName;
    public int intId;
    public int fireworkStyle;
    public int bgColor;
    public int bgColorProgress;

    /**
     * StringBuilder.append(String) writes a null serviceName as the text null, so this never
     * throws on unset fields.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WallpaperPreviewBean {")
          .append("serviceName=").append(this.serviceName)
          .append(", intId=").append(this.intId)
          .append(", fireworkStyle=").append(this.fireworkStyle)
          .append(", bgColor=").append(this.bgColor)
          .append(", bgColorProgress=").append(this.bgColorProgress);
        return sb.toString();
    }
}
