/*
 * Watches how much a rotation angle varies after start and publishes a delay-screen-off verdict as
 * JSON in secure settings. start moves the controller out of idle. updateAngle feeds samples
 * through a timed state machine that tracks the min-max spread via onUpdateAngle. notify writes
 * each result through write, to the internal screen key and, if enabled, the external one. reset
 * must run first: it sets the context and wallpaper identity and force-writes a bean, because
 * later unforced writes only replace a stored bean with the same service, innerId and resId.
 */
package app.wallpaper;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.exifinterface.media.LogHelper;
import com.google.gson.Gson;
import log.LogFormatter;
import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.data.bean.DelayScreenOffBean;

public abstract class DelayScreenOffController {
    public Context mContext;
    public float mAngleMinValue = 0.0f;
    public float mAngleMaxValue = 0.0f;
    public float mAngleDiff = 0.0f;
    /**
     * Spread in degrees at or above which a measuring window counts as moving.
     */
    public float mAngleThreshold = 15.0f;
    /**
     * 0 idle, 1 awaiting first sample, 2 settling until 4 s after start, 3 measuring until 6 s, 4
     * settling for 4 s after the first verdict, 5 measuring until 6 s after that verdict.
     */
    public int mState = 0;
    public long mStartTime = 0;
    public long mStateStartTime = 0;
    /**
     * Shared payload: write sets its delayType in place before each serialization.
     */
    public final DelayScreenOffBean delayScreenOffBean = new DelayScreenOffBean();
    public boolean isFoldInternal = false;
    public boolean isFoldExternal = false;

    /**
     * Writes the delay type to the internal screen key, and to the external key only when enabled.
     * With force set, the write skips the stored-owner check. Errors are only logged.
     */
    public final void notify(int delayType, boolean force) {
        StringBuilder builder = new StringBuilder("notify(): START du=");
        builder.append(SystemClock.elapsedRealtime() - this.mStartTime);
        builder.append(", state=");
        LogFormatter.appendIntFields(builder, this.mState, ", value=", delayType, ", minAngle=");
        LogHelper.appendFloatAndLog(builder.append(this.mAngleMinValue).append(", maxAngle=").append(this.mAngleMaxValue).append(", diffAngle="),
                this.mAngleDiff, "DelayScreenOffCtrl");
        try {
            if (this.isFoldInternal) {
                write(delayType, "wallpaper_delay_screen_off", force);
            }
            if (this.isFoldExternal) {
                write(delayType, "wallpaper_delay_screen_off_second", force);
            }
        } catch (Exception e) {
            LogFormatter.appendExceptionAndLog(e, new StringBuilder("notify(): error -> "), "DelayScreenOffCtrl");
        }
    }

    /** A new angle sample from the rotation sensor. */
    public final void updateAngle(float angle) {
        onAngleChanged(angle);
    }

    public final void onAngleChanged(float angle) {
        if (this.mState == 0) {
            return;
        }
        // Times in this method are relative to mStartTime, not absolute.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.mStartTime;
        int state = this.mState;
        if (state == 1) {
            // The first sample only seeds min and max; no spread is measured yet.
            this.mAngleMinValue = angle;
            this.mAngleMaxValue = angle;
            this.mState = 2;
            return;
        }
        if (state == 2) {
            if (elapsedRealtime < 4000) {
                return;
            }
            this.mState = 3;
            this.mAngleMinValue = angle;
            this.mAngleMaxValue = angle;
            // Seeding min and max with one sample and then calling onUpdateAngle resets mAngleDiff
            // to 0 for the new window.
            onUpdateAngle(angle);
            return;
        }
        if (state != 3) {
            if (state != 4) {
                if (state == 5) {
                    // Closes the second window: a spread below the threshold publishes 0,
                    // otherwise 2, and the controller returns to idle. The closing sample is not
                    // added to the window.
                    if (elapsedRealtime >= this.mStateStartTime + 6000) {
                        if (this.mAngleDiff < this.mAngleThreshold) {
                            notify(0, false);
                            this.mState = 0;
                            return;
                        } else {
                            notify(2, false);
                            this.mState = 0;
                            return;
                        }
                    }
                    onUpdateAngle(angle);
                    return;
                }
                return;
            }
            // mStateStartTime here is the relative time stored when state 3 ended, so this waits 4
            // s after the first verdict.
            if (elapsedRealtime < this.mStateStartTime + 4000) {
                return;
            }
            this.mState = 5;
            this.mAngleMinValue = angle;
            this.mAngleMaxValue = angle;
            onUpdateAngle(angle);
            return;
        }
        if (elapsedRealtime < 6000) {
            onUpdateAngle(angle);
            return;
        }
        // Example: a spread of 20 degrees at the 6 s check publishes 1 and enters state 4 with
        // mStateStartTime near 6000. State 5 then starts near 10000, and at 12000 a spread of 5
        // degrees publishes 0.
        if (this.mAngleDiff < this.mAngleThreshold) {
            notify(0, false);
            this.mState = 0;
        } else {
            notify(1, false);
            this.mState = 4;
            // Storing the relative time keeps states 4 and 5 on the same clock as the elapsed
            // value above. The absolute value set in start is overwritten before either state
            // reads it.
            this.mStateStartTime = elapsedRealtime;
            this.mAngleMinValue = angle;
            this.mAngleMaxValue = angle;
        }
    }

    public final void reset(Context context, String serviceName, int innerId, int resId, boolean secondaryScreen) {
        LogUtils.logInfo("DelayScreenOffCtrl", "reset():  serviceName=" + serviceName + ", innerId=" + innerId + ", resId=" + resId + ", mainScreen=true, secondaryScreen=" + secondaryScreen);
        this.mContext = context;
        this.delayScreenOffBean.wallpaperService = serviceName;
        this.delayScreenOffBean.innerId = innerId;
        this.delayScreenOffBean.resId = resId;
        this.mAngleMinValue = 0.0f;
        this.mAngleMaxValue = 0.0f;
        this.mAngleDiff = 0.0f;
        this.mState = 0;
        this.mStartTime = 0L;
        this.mStateStartTime = 0L;
        this.isFoldInternal = true;
        this.isFoldExternal = secondaryScreen;
        // The forced write claims the keys for this wallpaper, so later unforced writes pass the
        // owner check in write.
        notify(0, true);
    }

    public final void start() {
        LogUtils.logInfo("DelayScreenOffCtrl", "start()");
        // Starting is refused unless idle, so a running measurement is never restarted.
        if (this.mState != 0) {
            LogUtils.logError("DelayScreenOffCtrl", "start(): state is not idle");
            return;
        }
        if (!this.isFoldInternal && !this.isFoldExternal) {
            LogUtils.logInfo("DelayScreenOffCtrl", "start(): mainScreen and secondaryScreen false");
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        this.mStartTime = elapsedRealtime;
        this.mStateStartTime = elapsedRealtime;
        this.mAngleMaxValue = 0.0f;
        this.mAngleMinValue = 0.0f;
        this.mAngleDiff = 0.0f;
        this.mState = 1;
        notify(0, false);
    }

    public final void stop() {
        LogUtils.logInfo("DelayScreenOffCtrl", "stop()");
        // Dropping to idle makes onAngleChanged ignore further samples, and the published value
        // returns to 0.
        this.mState = 0;
        notify(0, false);
    }

    public final void write(int delayType, String key, boolean force) {
        this.delayScreenOffBean.delayType = delayType;
        Gson jsonParser = new Gson();
        String json = jsonParser.toJson(this.delayScreenOffBean);
        // Without a context nothing is written; reset is where the context is set.
        if (this.mContext == null) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): context is null, " + json);
            return;
        }
        if (force) {
            if (Settings.Secure.putString(this.mContext.getContentResolver(), key, json)) {
                LogFormatter.concatAndLog("notify(): success, force, ", json, "DelayScreenOffCtrl");
                return;
            } else {
                LogUtils.logError("DelayScreenOffCtrl", "notify(): set error, force, " + json);
                return;
            }
        }
        String string = Settings.Secure.getString(this.mContext.getContentResolver(), key);
        // An empty or missing value means no bean is stored, so an unforced write gives up instead
        // of claiming the key.
        if (TextUtils.isEmpty(string)) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): read error");
            return;
        }
        // Malformed JSON makes Gson throw, and notify catches and logs that.
        DelayScreenOffBean delayScreenOffBean = jsonParser.fromJson(string, DelayScreenOffBean.class);
        if (delayScreenOffBean == null) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): format error, " + string);
            return;
        }
        // Writes only when the stored bean names the same service, innerId and resId, so one
        // wallpaper does not overwrite another's verdict. A null service name passed to reset
        // throws here, and notify logs it.
        if (this.delayScreenOffBean.wallpaperService.equals(delayScreenOffBean.wallpaperService) && this.delayScreenOffBean.innerId == delayScreenOffBean.innerId && this.delayScreenOffBean.resId == delayScreenOffBean.resId) {
            if (Settings.Secure.putString(this.mContext.getContentResolver(), key, json)) {
                LogFormatter.concatAndLog("notify(): success, ", json, "DelayScreenOffCtrl");
                return;
            } else {
                LogUtils.logError("DelayScreenOffCtrl", "notify(): set error, force, " + json);
                return;
            }
        }
        LogUtils.logWarn("DelayScreenOffCtrl", "notify(): current db bean, " + string);
    }

    public final void onUpdateAngle(float angle) {
        float maxAngle = this.mAngleMaxValue;
        if (maxAngle < angle) {
            this.mAngleMaxValue = angle;
        }
        float minAngle = this.mAngleMinValue;
        if (minAngle > angle) {
            this.mAngleMinValue = angle;
        }
        float maxValue = this.mAngleMaxValue;
        float minValue = this.mAngleMinValue;
        // Example: samples 10, 22 and 16 give max 22, min 10 and diff 12, which is below the
        // default threshold of 15.
        float diff = maxValue - minValue;
        this.mAngleDiff = diff;
        StringBuilder sb = new StringBuilder("onUpdateAngle(): mAngleMaxValue = ");
        sb.append(this.mAngleMaxValue);
        sb.append(", mAngleMinValue=");
        sb.append(this.mAngleMinValue);
        sb.append(", mAngleDiff=");
        LogHelper.appendFloatAndPrint(sb, diff, "DelayScreenOffCtrl");
    }
}
