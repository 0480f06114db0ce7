/*
 * Acts as a filter with a side effect: each test both decides whether a group matches and strips a
 * matching group's steps from the dispatcher's running list. owner.groups is read as a HashMap of
 * registered groups, and owner.dispatcher as the AnimationDispatcher.
 */
package animation;

import java.util.HashMap;
import java.util.function.Predicate;

import crypto.CryptoInfoWrapper;

/**
 * Matches the playing groups of one effect (the groups its CryptoInfoWrapper registered) and takes
 * their steps out of the dispatcher's running list as it matches them.
 */
public final class GroupRemovePredicate implements Predicate<AnimationGroup> {
    public final int kind;
    public final CryptoInfoWrapper owner;

    public GroupRemovePredicate(int kind, CryptoInfoWrapper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean test(AnimationGroup group) {
        HashMap registered = (HashMap) this.owner.groups;
        // A copy matches through its parent, so one pass catches both the registered group and the
        // copies of it in play.
        boolean match = registered.containsValue(group) || (group.parent != null && registered.containsValue(group.parent));
        if (match) {
            ((AnimationDispatcher) this.owner.dispatcher).animations.removeAll(group.animations);
        }
        return match;
    }
}
