/*
 * Holds one page's light-shadow choice (service, innerId and lightStyle). The helper parses it
 * from JSON, and RenderEditImp copies it with clone to keep a snapshot for comparison.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

public class LightShadowCustomDataBean implements Cloneable{
    private String service;
    private int innerId;
    private int lightStyle;

    /**
     * Only lightStyle is compared: two beans with different service or innerId but the same
     * lightStyle count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightShadowCustomDataBean that = (LightShadowCustomDataBean) o;
        return lightStyle == that.lightStyle;
    }

    public int getInnerId() {
        return innerId;
    }

    public int getLightStyle() {
        return lightStyle;
    }

    public String getService() {
        return service;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public void setLightStyle(int lightStyle) {
        this.lightStyle = lightStyle;
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "LightShadowCustomDataBean{" +
                "service=" + service +
                ", innerId=" + innerId +
                ", lightStyle=" + lightStyle +
                '}';
    }

    /**
     * Copies each field through Object.clone. The fields are a String and ints, so setters on the
     * copy never alter the original. The catch cannot run, because the class implements Cloneable.
     */
    @Override
    public  LightShadowCustomDataBean clone() {
        LightShadowCustomDataBean o = null;
        try {
            o = (LightShadowCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
        return o;
    }
}
