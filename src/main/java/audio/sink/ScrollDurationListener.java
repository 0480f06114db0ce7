package audio.sink;

/**
 * Listener of an AudioTrackPositionTracker for position mismatches and underruns. The tracker keeps
 * it in callback but reports nothing through it, so it declares no members.
 */
public interface ScrollDurationListener {
}
