/*
 * Process-wide singleton for the current effect-editing state: the effect config, the parsed
 * effect JSON bean and six boolean flags. Every field is volatile, so a value written on one
 * thread is seen by readers on another without any lock. reset holds the instance lock, as do the
 * setters for the effect bean and the highlight and duang flags, so those three never interleave
 * with it. The other setters and all getters rely only on volatile visibility.
 */
package com.vivo.livewallpaper.box.personalization;

import log.LogFormatter;

import com.vivo.livewallpaper.box.personalization.bean.EffectJsonBean;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;

/**
 * Effect state holder class
 */
public class EffectStateHolder {
    public static String TAG = "EffectStateHolder";
    private static volatile EffectStateHolder sInstance;

    private volatile LorraDexConfig mConfig;
    private volatile EffectJsonBean mEffectJsonBean;
    private volatile boolean mIsHighlight;
    private volatile boolean mIsDuang;
    private volatile boolean mIsNewPicture = false;
    private volatile boolean isBackground;
    private volatile boolean isMaskChange;
    private volatile boolean hasDoodled = false;

    private EffectStateHolder() {
    }

    /**
     * Double-checked locking. The unlocked null check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from building two
     * instances. Because sInstance is volatile, no thread can see a half-built object.
     */
    public static EffectStateHolder getInstance() {
        if (null == sInstance) {
            synchronized (EffectStateHolder.class) {
                if (null == sInstance) {
                    sInstance = new EffectStateHolder();
                }
            }
        }
        return sInstance;
    }

    public LorraDexConfig getConfig() {
        return mConfig;
    }

    public EffectJsonBean getEffectJsonBean() {
        return mEffectJsonBean;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isDuang() {
        return mIsDuang;
    }

    public boolean isHasDoodled() {
        return hasDoodled;
    }

    public boolean isHighlight() {
        return mIsHighlight;
    }

    public boolean isMaskChange() {
        return isMaskChange;
    }

    public boolean isNewPicture() {
        return mIsNewPicture;
    }

    /**
     * Puts every field back to its starting value, null references and false flags, so the next
     * edit session begins empty.
     */
    public synchronized void reset() {
        mEffectJsonBean = null;
        mIsHighlight = false;
        mIsDuang = false;
        mConfig = null;
        mIsNewPicture = false;
        isBackground = false;
        isMaskChange = false;
        hasDoodled = false;
    }

    public void setBackground(boolean isBg) {
        isBackground = isBg;
    }

    public void setConfig(LorraDexConfig config) {
        mConfig = config;
    }

    public synchronized void setEffectJsonBean(EffectJsonBean bean) {
        mEffectJsonBean = bean;
    }

    /**
     * Logs the new flag through LogFormatter before storing it, as setMaskChange does too.
     */
    public void setHasDoodled(boolean flag) {
        LogFormatter.logFlag("setHasDoodled = ", TAG, flag);
        hasDoodled = flag;
    }

    public synchronized void setIsDuang(boolean isDuang) {
        mIsDuang = isDuang;
    }

    public synchronized void setIsHighlight(boolean isHighlight) {
        mIsHighlight = isHighlight;
    }

    public void setIsNewPicture(boolean isNewPict) {
        mIsNewPicture = isNewPict;
    }

    public void setMaskChange(boolean maskChange) {
        LogFormatter.logFlag("setMaskChange = ", TAG, maskChange);
        isMaskChange = maskChange;
    }
}
