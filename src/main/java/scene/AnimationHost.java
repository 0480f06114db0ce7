/*
 * One-method interface called as each queued animation begins.
 */
package scene;

/**
 * Owner of a queued animation sequence, told to bring its state in line when the next animation
 * of the queue starts.
 */
public interface AnimationHost {
    void syncState();
}
