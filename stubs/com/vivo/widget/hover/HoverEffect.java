// Stand-in for the maker's framework class com.vivo.widget.hover.HoverEffect: the hover highlight that follows
// a mouse or stylus pointer over tabs. It remembers where the pointer is; resetPointer forgets it, so the
// highlight is laid out again from scratch.
package com.vivo.widget.hover;

public class HoverEffect {
    public float pointerX = Float.NaN;
    public float pointerY = Float.NaN;
    public boolean pointerDown;

    public void resetPointer(boolean down) {
        pointerX = Float.NaN;
        pointerY = Float.NaN;
        pointerDown = down;
    }
}
