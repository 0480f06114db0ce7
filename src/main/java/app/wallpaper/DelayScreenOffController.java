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

/**
 * Two-pass fold angle check driven by angle samples. States: 0 idle, 1 seed on next sample, 2
 * settle until 4 s after start, 3 measure until 6 s, 4 wait 4 s after the first result, 5 measure
 * until 6 s after it. A swing below mAngleThreshold writes delay type 0. A larger swing writes 1,
 * then 0 or 2 after the second pass. Time advances only when a sample arrives.
 */
public abstract class DelayScreenOffController {
    public Context mContext;
    public float mAngleMinValue = 0.0f;
    public float mAngleMaxValue = 0.0f;
    public float mAngleDiff = 0.0f;
    public float mAngleThreshold = 15.0f;
    public int mState = 0;
    public long mStartTime = 0;
    public long mStateStartTime = 0;
    public final DelayScreenOffBean delayScreenOffBean = new DelayScreenOffBean();
    public boolean isFoldInternal = false;
    public boolean isFoldExternal = false;

    /**
     * Writes the delay type to the internal screen key, and to the external key only when enabled.
     * z forces the write without checking the stored owner. Errors are only logged.
     */
    public final void notify(int i, boolean z) {
        StringBuilder builder = new StringBuilder("notify(): START du=");
        builder.append(SystemClock.elapsedRealtime() - this.mStartTime);
        builder.append(", state=");
        LogFormatter.appendIntFields(builder, this.mState, ", value=", i, ", minAngle=");
        LogHelper.appendFloatAndLog(builder.append(this.mAngleMinValue).append(", maxAngle=").append(this.mAngleMaxValue).append(", diffAngle="),
                this.mAngleDiff, "DelayScreenOffCtrl");
        try {
            if (this.isFoldInternal) {
                write(i, "wallpaper_delay_screen_off", z);
            }
            if (this.isFoldExternal) {
                write(i, "wallpaper_delay_screen_off_second", z);
            }
        } catch (Exception e) {
            LogFormatter.appendExceptionAndLog(e, new StringBuilder("notify(): error -> "), "DelayScreenOffCtrl");
        }
    }

    /** A new angle sample from the rotation sensor. */
    public final void updateAngle(float f) {
        onAngleChanged(f);
    }

    public final void onAngleChanged(float f) {
        if (this.mState == 0) {
            return;
        }
        // Milliseconds since start(); every window below is measured on this offset.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.mStartTime;
        int i = this.mState;
        if (i == 1) {
            this.mAngleMinValue = f;
            this.mAngleMaxValue = f;
            // This seed is replaced when state 3 begins, so only the 4–6 s window counts.
            this.mState = 2;
            return;
        }
        if (i == 2) {
            if (elapsedRealtime < 4000) {
                return;
            }
            this.mState = 3;
            this.mAngleMinValue = f;
            this.mAngleMaxValue = f;
            onUpdateAngle(f);
            return;
        }
        if (i != 3) {
            if (i != 4) {
                if (i == 5) {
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
                    onUpdateAngle(f);
                    return;
                }
                return;
            }
            if (elapsedRealtime < this.mStateStartTime + 4000) {
                return;
            }
            this.mState = 5;
            this.mAngleMinValue = f;
            this.mAngleMaxValue = f;
            onUpdateAngle(f);
            return;
        }
        if (elapsedRealtime < 6000) {
            onUpdateAngle(f);
            return;
        }
        if (this.mAngleDiff < this.mAngleThreshold) {
            notify(0, false);
            this.mState = 0;
        } else {
            notify(1, false);
            this.mState = 4;
            // Stored as an offset from mStartTime, not a clock value, so states 4 and 5 compare
            // like units. Example: entering at 6100 ms ends the wait at 10100 and the second
            // window at 12100.
            this.mStateStartTime = elapsedRealtime;
            this.mAngleMinValue = f;
            this.mAngleMaxValue = f;
        }
    }

    /**
     * Points the controller at a new wallpaper and returns to idle. It force-writes type 0 so a
     * record owned by this wallpaper exists for later non-forced writes. The internal screen is
     * always enabled.
     */
    public final void reset(Context context, String str, int i, int i2, boolean z) {
        LogUtils.logInfo("DelayScreenOffCtrl", "reset():  serviceName=" + str + ", innerId=" + i + ", resId=" + i2 + ", mainScreen=true, secondaryScreen=" + z);
        this.mContext = context;
        this.delayScreenOffBean.wallpaperService = str;
        this.delayScreenOffBean.innerId = i;
        this.delayScreenOffBean.resId = i2;
        this.mAngleMinValue = 0.0f;
        this.mAngleMaxValue = 0.0f;
        this.mAngleDiff = 0.0f;
        this.mState = 0;
        this.mStartTime = 0L;
        this.mStateStartTime = 0L;
        this.isFoldInternal = true;
        this.isFoldExternal = z;
        notify(0, true);
    }

    /**
     * Acts only from idle with at least one screen enabled; otherwise nothing changes.
     */
    public final void start() {
        LogUtils.logInfo("DelayScreenOffCtrl", "start()");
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

    /**
     * Writes type 0 without force, so it lands only if the stored record still belongs to this
     * wallpaper.
     */
    public final void stop() {
        LogUtils.logInfo("DelayScreenOffCtrl", "stop()");
        this.mState = 0;
        notify(0, false);
    }

    /**
     * delayType is set on the shared bean before serializing, so the bean keeps the last value
     * written. A missing context skips the write.
     */
    public final void write(int i, String str, boolean z) {
        this.delayScreenOffBean.delayType = i;
        Gson jsonParser = new Gson();
        String json = jsonParser.toJson(this.delayScreenOffBean);
        if (this.mContext == null) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): context is null, " + json);
            return;
        }
        if (z) {
            if (Settings.Secure.putString(this.mContext.getContentResolver(), str, json)) {
                LogFormatter.concatAndLog("notify(): success, force, ", json, "DelayScreenOffCtrl");
                return;
            } else {
                LogUtils.logError("DelayScreenOffCtrl", "notify(): set error, force, " + json);
                return;
            }
        }
        String string = Settings.Secure.getString(this.mContext.getContentResolver(), str);
        // Non-forced writes need an existing record; an empty or missing one is left untouched.
        if (TextUtils.isEmpty(string)) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): read error");
            return;
        }
        DelayScreenOffBean delayScreenOffBean = jsonParser.fromJson(string, DelayScreenOffBean.class);
        if (delayScreenOffBean == null) {
            LogUtils.logError("DelayScreenOffCtrl", "notify(): format error, " + string);
            return;
        }
        // Overwrites only a record for the same service, innerId and resId, so another wallpaper's
        // record is kept.
        if (this.delayScreenOffBean.wallpaperService.equals(delayScreenOffBean.wallpaperService) && this.delayScreenOffBean.innerId == delayScreenOffBean.innerId && this.delayScreenOffBean.resId == delayScreenOffBean.resId) {
            if (Settings.Secure.putString(this.mContext.getContentResolver(), str, json)) {
                LogFormatter.concatAndLog("notify(): success, ", json, "DelayScreenOffCtrl");
                return;
            } else {
                LogUtils.logError("DelayScreenOffCtrl", "notify(): set error, force, " + json);
                return;
            }
        }
        LogUtils.logWarn("DelayScreenOffCtrl", "notify(): current db bean, " + string);
    }

    /**
     * Widens the min/max range with the sample and stores its width. Example: samples 30 and 22
     * after a seed of 10 give min 10, max 30, diff 20, which meets the default threshold of 15.
     */
    public final void onUpdateAngle(float f) {
        float f2 = this.mAngleMaxValue;
        if (f2 < f) {
            this.mAngleMaxValue = f;
        }
        float f3 = this.mAngleMinValue;
        if (f3 > f) {
            this.mAngleMinValue = f;
        }
        float f4 = this.mAngleMaxValue;
        float f5 = this.mAngleMinValue;
        float f6 = f4 - f5;
        this.mAngleDiff = f6;
        StringBuilder sb = new StringBuilder("onUpdateAngle(): mAngleMaxValue = ");
        sb.append(this.mAngleMaxValue);
        sb.append(", mAngleMinValue=");
        sb.append(this.mAngleMinValue);
        sb.append(", mAngleDiff=");
        LogHelper.appendFloatAndPrint(sb, f6, "DelayScreenOffCtrl");
    }
}
