/*
 * Mutable holder for one int, supportDepthType, which starts at 0 unless a value is given to the
 * constructor; it is read or written through the public field or the accessors, and toString
 * prints it.
 */
package com.vivo.livewallpaper.box.data.configbean;

public class PririTraConfigBean {
    public int supportDepthType;

    public PririTraConfigBean() {
        supportDepthType = 0;
    }

    public PririTraConfigBean(int supportDepthType) {
        this.supportDepthType = supportDepthType;
    }

    public int getSupportDepthType() {
        return supportDepthType;
    }

    public void setSupportDepthType(int supportDepthType) {
        this.supportDepthType = supportDepthType;
    }

    @Override
    public String toString() {
        return "PririTraConfigBean{" +
                "supportDepthType=" + supportDepthType +
                '}';
    }
}
