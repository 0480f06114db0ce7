/*
 * Shared direction heuristics: the first-strong pair uses DirectionAlgorithm.INSTANCE with flag
 * false or true, while ltrHeuristic and rtlHeuristic carry a null algorithm and only the flag.
 */
package text.bidi;

import app.media.chunk.ResourcePath;

public abstract class TextDirectionHeuristics {
    public static final ResourcePath firstStrongLtr;
    public static final ResourcePath firstStrongRtl;
    public static final ResourcePath ltrHeuristic = new ResourcePath((DirectionAlgorithm) null, false);
    public static final ResourcePath rtlHeuristic = new ResourcePath((DirectionAlgorithm) null, true);

    static {
        DirectionAlgorithm directionAlgorithm = DirectionAlgorithm.INSTANCE;
        firstStrongLtr = new ResourcePath(directionAlgorithm, false);
        firstStrongRtl = new ResourcePath(directionAlgorithm, true);
    }
}
