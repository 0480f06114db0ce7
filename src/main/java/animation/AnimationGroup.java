/*
 * Holds an id, a mutable list of steps and a parent that stays null unless set. The dispatcher's
 * stop matches a group by identity or by this parent.
 */
package animation;

import java.util.ArrayList;

/**
 * The steps an effect registers under one id. Playing a group plays a copy whose parent is the
 * registered group, so stopping the group also finds the copies in play.
 */
public final class AnimationGroup {
    public final int id;
    public final ArrayList<AnimationConfig> animations = new ArrayList<>();
    public AnimationGroup parent;

    public AnimationGroup(int id) {
        this.id = id;
    }
}
