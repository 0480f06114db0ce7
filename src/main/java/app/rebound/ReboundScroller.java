/*
 * State of one axis of a rebound scroller, driven in two ways. In scroll mode the owner passes an
 * interpolated fraction to update, which places the position between mStart and mFinal. In fling
 * mode, fling or springBack set up the motion and the owner then calls springOver once per frame
 * until it returns false; the exact position lives in mPosition and is rounded into
 * mCurrentPosition after every step. mMin and mMax bound the fling, and springOver switches from
 * friction to the spring once the position is outside them.
 */
package app.rebound;

import android.content.Context;

import spring.SpringConfig;

/**
 * One axis of a rebound scroller. A scroll moves from mStart to mFinal along the interpolated
 * fraction the owner passes to update. A fling slows down by friction frame by frame; once it
 * passes mMin or mMax a spring (springConfig) pulls it back to that edge, and it stops when its
 * speed is below mRestVelocityThreshold (and, on a spring, it is back at the edge).
 */
public final class ReboundScroller {
    /** Spring pulling an overscrolled fling back, shared by every scroller. */
    public static SpringConfig springConfig = new SpringConfig(250.0, 30.0);
    /** Fling deceleration, per second, of an exponential decay of the speed. */
    private static final float FLING_FRICTION = 4.2f;
    /** Distance from the edge, in px, under which a spring counts as settled. */
    private static final float REST_DISPLACEMENT = 0.5f;

    public final Context mContext;
    /**
     * Used by update to interpolate toward mFinal, and reset by fling and springBack.
     */
    public int mStart;
    public int mFinal;
    public int mCurrentPosition;
    public long mStartTime;
    /**
     * fling and springBack set it to 0: those motions are stepped frame by frame and have no fixed
     * length.
     */
    public int mDuration;
    /**
     * Starts true, so a new scroller counts as idle until a motion is set up.
     */
    public boolean mFinished = true;
    /** Velocity the fling started with, px/s. */
    public float mVelocity;
    /** Distance the fling would travel if nothing stopped it. */
    public float mDisplacement;
    /** Velocity at the last step, px/s. */
    public float mCurrVelocity;
    /** Speed, px/s, under which a fling or spring stops. */
    public int mRestVelocityThreshold = 50;
    /** Distance from the edge, in px, under which a spring counts as settled. */
    public float restDisplacementThreshold = REST_DISPLACEMENT;
    /** When set, a fling stops at the edge it reaches instead of springing past it. */
    public boolean lockEdge = true;
    private int mMin;
    private int mMax;
    /**
     * Kept as a double so that small per-frame steps add up instead of being lost to rounding into
     * mCurrentPosition.
     */
    private double mPosition;

    public ReboundScroller(Context context) {
        this.mContext = context;
    }

    /** Scroll mode: places the position at the given fraction of the way to mFinal. */
    public void update(float interpolation) {
        // With mStart 100, mFinal 300 and a fraction of 0.5, the position becomes 200.
        this.mCurrentPosition = this.mStart + Math.round(interpolation * (this.mFinal - this.mStart));
    }

    public void abort() {
        // Jumps to the target and clears the speed; the next springOver call recomputes from
        // mPosition, which this does not change.
        this.mCurrentPosition = this.mFinal;
        this.mCurrVelocity = 0.0f;
        this.mFinished = true;
    }

    /**
     * Starts a spring from start back to end, with the given starting velocity (px/s); reason
     * tags what started it. springOver then steps it until it rests at end.
     */
    public void springBack(int start, int end, int velocity, int reason) {
        this.mStart = start;
        this.mCurrentPosition = start;
        this.mPosition = start;
        // With mMin equal to mMax equal to end, any position other than end counts as past an
        // edge, so springOver uses the spring branch and pulls toward end.
        this.mMin = end;
        this.mMax = end;
        this.mFinal = end;
        this.mVelocity = velocity;
        this.mCurrVelocity = velocity;
        // Unlike the fling, this is simply the full distance to end.
        this.mDisplacement = end - start;
        this.mStartTime = ReboundOverScroller.getStartTime();
        this.mDuration = 0;
        // Already finished only when it starts at end with no velocity; otherwise springOver has
        // work to do.
        this.mFinished = start == end && velocity == 0;
    }

    public void fling(int velocity, int min, int max) {
        // The fling starts from wherever the scroller currently is.
        this.mStart = this.mCurrentPosition;
        this.mPosition = this.mCurrentPosition;
        this.mMin = min;
        this.mMax = max;
        this.mVelocity = velocity;
        this.mCurrVelocity = velocity;
        // The total distance of a speed decaying as e^(-4.2 t): a speed of 4200 px/s gives 1000
        // px.
        this.mDisplacement = velocity / FLING_FRICTION;
        // The target is clamped to the range: from 0 with that 1000 px and a range of 0 to 500,
        // mFinal becomes 500.
        this.mFinal = Math.max(min, Math.min(max, Math.round(this.mStart + this.mDisplacement)));
        this.mStartTime = ReboundOverScroller.getStartTime();
        this.mDuration = 0;
        // A start outside the range counts as unfinished even with zero velocity, because a spring
        // still has to pull it back.
        this.mFinished = velocity == 0 && this.mStart >= min && this.mStart <= max;
    }

    /**
     * Advances the fling by one frame (ReboundOverScroller.vsync_duration ms). Returns false once
     * it has come to rest, true while it still moves.
     */
    public boolean springOver() {
        // Converts the frame time from ms to seconds; at 16 ms this is 0.016.
        double dt = ReboundOverScroller.vsync_duration / 1000.0;
        double velocity = this.mCurrVelocity;
        // NaN marks a position inside the range; otherwise edge is the bound that has been passed.
        double edge = this.mPosition < this.mMin ? this.mMin : (this.mPosition > this.mMax ? this.mMax : Double.NaN);
        if (Double.isNaN(edge)) {
            // Exact exponential decay over one frame: at 0.016 s the speed is multiplied by about
            // 0.935.
            velocity *= Math.exp(-FLING_FRICTION * dt);
            this.mPosition += velocity * dt;
            this.mCurrVelocity = (float) velocity;
            // A locked edge stops the fling where it reaches the edge.
            if (this.lockEdge && (this.mPosition < this.mMin || this.mPosition > this.mMax)) {
                // Because lockEdge is true by default, the spring branch below is reached only by
                // a motion that starts outside the range, or when lockEdge is off.
                this.mPosition = this.mPosition < this.mMin ? this.mMin : this.mMax;
                this.mFinal = (int) this.mPosition;
                this.mCurrentPosition = this.mFinal;
                this.mCurrVelocity = 0.0f;
                return false;
            }
            this.mCurrentPosition = (int) Math.round(this.mPosition);
            // Stopping here on low speed leaves mFinal at its fling estimate rather than at the
            // position where the motion stopped.
            return Math.abs(velocity) >= this.mRestVelocityThreshold;
        }
        // Past an edge: semi-implicit Euler step of a damped spring anchored at that edge.
        SpringConfig config = springConfig;
        // Hooke's law force toward the edge plus damping proportional to the speed, both taken
        // from the shared springConfig.
        double acceleration = -config.tension * (this.mPosition - edge) - config.friction * velocity;
        // The velocity is updated first and the new velocity then moves the position, which keeps
        // the stepping stable.
        velocity += acceleration * dt;
        this.mPosition += velocity * dt;
        this.mCurrVelocity = (float) velocity;
        // Both speed and distance must be small to stop, so a slow spring that is still far from
        // the edge keeps moving.
        if (Math.abs(velocity) < this.mRestVelocityThreshold && Math.abs(this.mPosition - edge) < this.restDisplacementThreshold) {
            // Snaps exactly onto the edge, so the motion ends there without a leftover sub-pixel
            // offset.
            this.mPosition = edge;
            this.mFinal = (int) edge;
            this.mCurrentPosition = (int) edge;
            return false;
        }
        this.mCurrentPosition = (int) Math.round(this.mPosition);
        return true;
    }
}
