/*
 * Callback told about a move between two ScreenState values, with each side's animation sets and
 * an animated flag.
 */
package app.animation2;

import java.util.ArrayList;

public interface TransitionListener {
    void onTransition(ScreenState fromState, ScreenState toState, AnimationSet fromSet, ArrayList fromSets, AnimationSet toSet, ArrayList toSets, boolean animated);
}
