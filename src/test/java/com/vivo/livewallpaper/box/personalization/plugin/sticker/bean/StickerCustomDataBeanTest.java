package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StickerCustomDataBeanTest {

    private static StickerCustomDataBean bean() {
        StickerCustomDataBean b = new StickerCustomDataBean();
        b.setService("Sticker");
        b.setInnerId(3);
        b.setCurColor(0xFF112233);
        b.setHuePercent(0.5f);
        return b;
    }

    @Test
    public void subjectFlagsTakeNoPartInEqualityButColourDoes() {
        StickerCustomDataBean a = bean();
        StickerCustomDataBean b = a.clone();
        b.setHasSubject(true);
        b.setHasStickerUnderSubject(true);
        assertEquals(a, b);

        b.setHuePercent(-0.0f);
        a.setHuePercent(0.0f);
        assertNotEquals(a, b);
    }
}
