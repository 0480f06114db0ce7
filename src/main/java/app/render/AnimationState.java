/*
 * Only getters are declared, so holders can read the record but not change it.
 */
package app.render;

/**
 * A record read from a box: whether it is active, its sequence number and its size.
 */
public interface AnimationState {
    boolean isActive();

    int getSeq();

    int getSize();
}
