/*
 * Process-wide, mutable tuning values read by the 3D photo renderer and player; the static fields
 * act as shared global state, so a write is seen by every reader.
 */
package app.motion;

import java.util.HashMap;

/**
 * Tuning of the 3D photo's motion: the spring transitions between screen states, the reset
 * animation of the player and its sensor-driven rotation. The values below are the defaults;
 * ThreeDimensionalRender overwrites each one from the system setting of the same purpose when one
 * is set, before any player is created.
 */
public final class MotionParams {
    /** Rotation range of the AOD and lock transitions, in degrees; animMinValue is its negative. */
    public static float animMaxValue = 30.0f;
    /**
     * Not derived from animMaxValue, so code that changes one must set the other to keep the range
     * symmetric.
     */
    public static float animMinValue = -30.0f;
    /** Rest angle of those transitions, in degrees, between animMinValue and animMaxValue. */
    public static float centerAngle = 0.0f;
    /** Largest rotation the player follows from the sensors, in degrees. */
    public static float maxRotateRange = 30.0f;
    /** Reset animation of the player: duration in ms, type (0 spring), stiffness and damping. */
    public static int resetAnimDuration = 500;
    /**
     * Selects how the reset animates, and only 0 is described; the two values below apply to the
     * spring form.
     */
    public static int resetType = 0;
    public static float resetSpringStiffness = 200.0f;
    public static float resetDampingCoefficient = 0.9f;
    /** Springs of the three transitions: duration in s, bounce and start velocity. */
    public static float duration0 = 0.5f;
    /**
     * Each transition keeps its own triple, so 1 and 2 can be tuned apart from 0 even though their
     * defaults match.
     */
    public static float bounce0 = 0.0f;
    public static float startVelocity0 = 0.0f;
    public static float duration1 = 0.5f;
    public static float bounce1 = 0.0f;
    public static float startVelocity1 = 0.0f;
    public static float duration2 = 0.5f;
    public static float bounce2 = 0.0f;
    public static float startVelocity2 = 0.0f;
    /** Share of the image kept when cropping for motion, and the height of the rotation centre. */
    public static float cropRatio = 0.9f;
    public static float rotationCenterRatio = 0.5f;
    /** Render angle ranges, in degrees, and their scale factors. */
    public static float yawRange = 15.0f;
    public static float pitchRange = 15.0f;
    /**
     * Used alongside yawRange and pitchRange above.
     */
    public static float yawScaleFactor = 1.0f;
    public static float pitchScaleFactor = 1.0f;
    /** Player frame rate, and 1 to render on the GL thread. */
    public static float fps3d = 60.0f;
    /**
     * Kept as a float even though it acts as an on/off switch.
     */
    public static float isOnRender = 1.0f;
    /** Sensor sampling rate, ms of stillness before the view settles, and acceleration filter. */
    public static int imuFps = 100;
    public static int staticTime = 3000;
    public static float motionAccDecay = 0.9f;
    /**
     * Both values lie between 0 and 1 by default.
     */
    public static float motionAccLag = 0.1f;
    /**
     * Poses (quaternion x, y, z, w) the editor renders still frames of, by frame type; type 0 is
     * the photo seen straight on, saved as "bg0".
     */
    public static final HashMap<Integer, float[]> specialFrameAngles = new HashMap<>();

    static {
        // (0, 0, 0, 1) is the identity quaternion, meaning no rotation. The map is an
        // unsynchronized HashMap, so only one thread should write to it.
        specialFrameAngles.put(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    }
}
