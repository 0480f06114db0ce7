/*
 * Holds a single int set from the parsed message; toString prints it as, for example,
 * PreviewBean{type=0}.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * The theme editor's preview callback, parsed from its JSON message. type is the preview button
 * state that the pre-edit plugins pass to setButtonType; it reads 0 when the message has none.
 */
public class PreviewBean {
    public int type;

    @Override
    public String toString() {
        return "PreviewBean{" +
                "type=" + type +
                '}';
    }
}
