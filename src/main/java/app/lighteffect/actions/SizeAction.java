package app.lighteffect.actions;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Sizes a border highlight to the area it outlines; kind 2 is a tab indicator.
 */
public final class SizeAction implements Consumer {
    public final int width;
    public final int height;
    public final int kind;

    public SizeAction(int width, int height, int kind) {
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void accept(Object effect) {
        ((BorderHighLightEffect) effect).updateSize(width, height);
    }
}
