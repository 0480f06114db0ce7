/*
 * Holds the mutable state of one running wave: the active flag, the elapsed and total time, and a
 * length and an amplitude for each of its three segments.
 */
package shader.effects;

/**
 * The wave WaveShader is playing: whether one is running, the time since it started and its
 * total duration, and the length and amplitude of each of its three segments.
 */
public final class WaveState {
    public boolean active;
    public float elapsed;
    public float duration;
    public float waveLength0;
    public float waveLength1;
    public float waveLength2;
    public float amplitude0;
    public float amplitude1;
    public float amplitude2;
}
