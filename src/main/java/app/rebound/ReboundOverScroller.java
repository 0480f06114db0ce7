/*
 * Coordinates two per-axis scrollers as one two-dimensional scroll that a caller advances frame by
 * frame. fling conditions the requested velocities and then starts both axes in mode 1.
 * Conditioning speeds up quick repeated flings in the same direction and caps the result.
 * computeScrollOffset then advances whichever axes are still running, according to the mode. The
 * scroll counts as finished only when both axes report finished. The fling thresholds and the
 * frame duration are static, so a value written by one instance is seen by all of them.
 */
package app.rebound;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.lang.reflect.Method;

import sybenix.SybeNixLog;

public final class ReboundOverScroller
{
    /**
     * Overwritten from a system property every time an instance is constructed, as is the flywheel
     * threshold below.
     */
    public static int THRESHOLD_FLING_VELOCITY = 24000;
    public static int THRESHOLD_FLING_VELOCITY_FLYWHEEL = 30000;
    /**
     * Frame length in milliseconds, refreshed from the display refresh rate on every fling.
     */
    public static int vsync_duration = 16;
    /**
     * Cached after the first reflective lookup, so later calls skip the class and method search.
     */
    public static Method method_currentAnimationTimeMillis;
    public int mMode;
    /**
     * The mode of the scroller that last started a spring-back, shared by all scrollers.
     */
    public static int sModeState;
    /**
     * Wall-clock time of the previous fling, used to decide whether a new fling continues a
     * flywheel streak.
     */
    public long lastFlingTime = 0L;
    /**
     * Count of consecutive qualifying flings for each axis; 1 means no streak.
     */
    public int mFlywheelCountX = 1;
    public int mFlywheelCountY = 1;
    public final Object mLockedObject = new Object();
    public Interpolator mSplineInterpolator;
    public final boolean mFlywheel;
    public final ReboundScroller mScrollerX;
    public final ReboundScroller mScrollerY;

    // Used to look up the display refresh rate for the vsync duration
    public final Context mContext;

    /**
     * A null interpolator is replaced by a ReboundInterpolator, which then shapes timed scrolls in
     * mode 0.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator)
    {
        SybeNixLog.verbose("ReboundOverScroller", "flywheel=true");
        if (interpolator == null)
            mSplineInterpolator = new ReboundInterpolator();
        else
            mSplineInterpolator = interpolator;
        mFlywheel = true;
        mScrollerX = new ReboundScroller(context);
        mScrollerY = new ReboundScroller(context);
        mContext = context;
        // Both values are parsed with Integer.valueOf, with the defaults passed in as strings.
        // Because the fields are static, constructing any instance resets them for every other
        // instance.
        THRESHOLD_FLING_VELOCITY = Integer.valueOf(com.bumptech.glide.e_2.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000))).intValue();
        SybeNixLog.verbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + THRESHOLD_FLING_VELOCITY);
        THRESHOLD_FLING_VELOCITY_FLYWHEEL = Integer.valueOf(com.bumptech.glide.e_2.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000))).intValue();
        SybeNixLog.verbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + THRESHOLD_FLING_VELOCITY_FLYWHEEL);
    }

    public static float readDebugFloat(String name, float defaultValue)
    {
        return Float.parseFloat(com.bumptech.glide.e_2.getSystemProperty("persis.debug." + name, String.valueOf(defaultValue)));
    }

    /**
     * Reads the animation clock through reflection. Any failure in the lookup or the call is
     * logged and answered with SystemClock.uptimeMillis instead.
     */
    public static long getStartTime()
    {
        try
        {
            if (method_currentAnimationTimeMillis == null)
            {
                method_currentAnimationTimeMillis = Class.forName("android.view.animation.AnimationUtils").getMethod("currentAnimationTimeMillis", new Class[0]);
            }
            return ((Long)method_currentAnimationTimeMillis.invoke(null, new Object[0])).longValue();
        }
        catch (Exception exception)
        {
            SybeNixLog.error("ReboundOverScroller", "getCurrentAnimationTimeMillis error: " + exception.getMessage());
            return SystemClock.uptimeMillis();
        }
    }

    public final void abortAnimation()
    {
        mScrollerX.abort();
        mScrollerY.abort();

        synchronized (mLockedObject)
        {
            return;
        }
    }

    public final boolean computeScrollOffset()
    {
        SybeNixLog.verbose("test_log >>", "computeScrollOffset");
        if (isFinished())
            return false;
        // In mode 0 the position follows elapsed time through the interpolator; in mode 1 each
        // axis steps its own fling or spring.
        int mode = mMode;
        if (mode == 0)
        {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - mScrollerX.mStartTime;
            int duration = mScrollerX.mDuration;
            // Once the duration has passed, both axes are stopped, but true is still returned so
            // the caller processes this last frame.
            if (elapsed >= duration)
            {
                abortAnimation();
                return true;
            }
            // The fraction of the duration elapsed is mapped through the interpolator and applied
            // to both unfinished axes. For example, 150 ms of a 300 ms duration gives 0.5.
            float interpolation = mSplineInterpolator.getInterpolation((float)elapsed / duration);
            if (!mScrollerX.mFinished)
                mScrollerX.update(interpolation);
            if (!mScrollerY.mFinished)
                mScrollerY.update(interpolation);
        }
        else if (mode == 1)
        {
            // An axis whose springOver returns false is aborted while the other axis keeps
            // running.
            if ((!mScrollerX.mFinished) && (!mScrollerX.springOver()))
                mScrollerX.abort();
            if ((!mScrollerY.mFinished) && (!mScrollerY.springOver()))
            {
                mScrollerY.abort();
                return true;
            }
        }
        return true;
    }

    public final void fling(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        SybeNixLog.verbose("ReboundOverScroller", "fling: Vx=" + velocityX + " , Vy=" + velocityY + " , minVel=" + 750 + " , sX=" + 0 + " , sY=" + 0);
        // The fling is zeroed only when both components are under 750. For example, 500 and 600
        // both become 0, while 500 and 800 keep their values.
        if ((Math.abs(velocityX) < 750) && (Math.abs(velocityY) < 750))
        {
            velocityX = 0;
            mScrollerX.mVelocity = 0;
            mScrollerX.mDisplacement = 0;
            mScrollerY.mVelocity = 0;
            mScrollerY.mDisplacement = 0;
            velocityY = 0;
        }
        long now = System.currentTimeMillis();
        boolean flywheel = mFlywheel;
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheel=" + flywheel);
        if (flywheel)
        {
            float currVelocityX = mScrollerX.mCurrVelocity;
            float currVelocityY = mScrollerY.mCurrVelocity;
            // A fling more than 700 ms after the previous one starts a new streak. A quicker fling
            // may add the velocity each axis is still carrying.
            if (Math.abs(now - lastFlingTime) > 700L)
            {
                mFlywheelCountX = 1;
                mFlywheelCountY = 1;
                SybeNixLog.verbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            }
            else
            {
                velocityX = adjustFlywheelVelocity(mFlywheelCountX, currVelocityX, velocityX, "X");
                velocityY = adjustFlywheelVelocity(mFlywheelCountY, currVelocityY, velocityY, "Y");
            }
        }
        lastFlingTime = now;
        // Caps each magnitude at 180000 and keeps the sign, so -200000 becomes -180000.
        if (Math.abs(velocityX) > 180000)
            velocityX = (int)Math.signum(velocityX) * 180000;
        if (Math.abs(velocityY) > 180000)
            velocityY = (int)Math.signum(velocityY) * 180000;
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountX=" + mFlywheelCountX + " ,velocityX=" + velocityX);
        SybeNixLog.verbose("ReboundOverScroller", "mFlywheelCountY=" + mFlywheelCountY + " ,velocityY=" + velocityY);
        vsync_duration = getDeltaCurrTime();

        mMode = 1;
        mScrollerX.fling(velocityX, minX, maxX);
        mScrollerY.fling(velocityY, minY, maxY);
    }

    /**
     * Returns the possibly boosted velocity and stores the new streak count for the named axis.
     * The count passed in is that axis's current count.
     */
    public final int adjustFlywheelVelocity(int mFlywheelCount, float estimateVelocity, int velocity, String axis)
    {
        int j = 1;

        SybeNixLog.verbose("ReboundOverScroller", axis + "-> " + Math.abs(estimateVelocity) + " >2300:" + (Math.abs(estimateVelocity) > 2300) +
                "-> " + Math.abs(velocity) + " >12000:" + (Math.abs(velocity) > 12000));

        // An opposite direction breaks the streak and leaves the velocity unchanged. A carried
        // velocity of zero also counts as a different sign unless the new velocity is zero too.
        if (Math.signum((float)velocity) != Math.signum(estimateVelocity))
        {
            SybeNixLog.verbose("ReboundOverScroller", "Signum mFlywheelCount" + axis + " = 1!");
        }
        else if ((Math.abs(estimateVelocity) > 2300) && (Math.abs(velocity) > 12000))
        {
            // The streak continues only if the carried speed is above 2300 and the new speed above
            // 12000. Example: count 7, carried 3000 and new 15000 give count 8 and a sum of 18000,
            // which is multiplied by 1.5 to give 27000. Counts 9 to 13 double the sum, and other
            // counts only add.
            j = mFlywheelCount + 1;
            velocity = (int)(velocity + estimateVelocity);
            switch (j)
            {
            case 8:
                velocity = (int)(1.5F * velocity);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                velocity = (int)(2.0F * velocity);
                break;
            default:
                break;
            }
            SybeNixLog.verbose("ReboundOverScroller", "Satisfied mFlywheelCount" + axis + " = " + j + "!");
        }
        else
        {
            // A weak carried or new speed resets the count to 1 without boosting.
            SybeNixLog.verbose("ReboundOverScroller", "Unsatisfied mFlywheelCount" + axis + " = 1!");
        }
        // Any axis name other than X or Y updates no count.
        if (axis.equals("X"))
        {
            mFlywheelCountX = j;
            return velocity;
        }
        if (axis.equals("Y"))
        {
            mFlywheelCountY = j;
        }
        return velocity;
    }

    /**
     * Maps the refresh rate to a frame length in whole milliseconds, rounded down, so 90 Hz gives
     * 11 ms. A null context or an unlisted rate keeps 16.
     */
    public final int getDeltaCurrTime(){
    	int flag=16;
		int rate;
		if(this.mContext!=null){
			rate = com.bumptech.glide.e_2.getRefreshRate(this.mContext);
			SybeNixLog.verbose("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
	        switch (rate)
	        {
	        case 30:
	        	flag=33;
	            break;
	        case 60:
	        	flag=16;
	            break;
	        case 72:
	        	flag=14;
	            break;
	        case 90:
	        	flag=11;
	            break;
	        case 120:
	        	flag=8;
	            break;
	        case 144:
	        	flag=7;
	        	break;
	        }
		}
    	 return flag;
    }

    /**
     * The current mode: 0 a timed scroll, 1 a fling or spring.
     */
    public final int getModeState()
    {
        return mMode;
    }

    public final boolean isFinished()
    {
        return (mScrollerX.mFinished) && (mScrollerY.mFinished);
    }

    public final void setRestVelocityThreshold(int threshold)
    {
        // A negative threshold is stored as its magnitude, so -5 becomes 5, and the same value
        // goes to both axes.
        if (threshold < 0)
            threshold = Math.abs(threshold);
        mScrollerX.mRestVelocityThreshold = threshold;
        mScrollerY.mRestVelocityThreshold = threshold;
        SybeNixLog.verbose("ReboundOverScroller", "mRestVelocityThreshold = " + threshold);
    }
}
