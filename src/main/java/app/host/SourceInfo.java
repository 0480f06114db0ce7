/*
 * Holder tying a KFramePlayer to a frame list, a name and an index, all assigned once in the
 * constructor.
 */
package app.host;

import java.util.ArrayList;

public final class SourceInfo {

    public final KFramePlayer player;
    public final ArrayList frames;
    public final String name;
    public final int index;

    public SourceInfo(KFramePlayer player, ArrayList list, String str, int i) {
        this.index = i;
        this.player = player;
        this.frames = list;
        this.name = str;
    }
}
