package app.render;

import parser.BinaryReader;

/**
 * The box being parsed: its bytes, positioned at the box's start.
 */
public final class RenderContext {
    public final BinaryReader reader;

    public RenderContext(BinaryReader reader) {
        this.reader = reader;
    }
}
