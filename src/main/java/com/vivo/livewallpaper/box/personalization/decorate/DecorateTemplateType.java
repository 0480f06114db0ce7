/*
 * Holds template type ids; TEMPLATE_STICKER is the only one defined.
 */
package com.vivo.livewallpaper.box.personalization.decorate;

public final class DecorateTemplateType {
    private DecorateTemplateType() {
    }

    public static final int TEMPLATE_STICKER = 10031;
}
