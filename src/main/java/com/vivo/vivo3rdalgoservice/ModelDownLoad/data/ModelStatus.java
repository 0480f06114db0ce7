/*
 * Snapshot of a model's download state: one of the STATE_ constants plus size, progress, a numeric
 * message, an update flag and a shutdown state. The no-argument constructor yields an idle
 * snapshot, while the full constructor stores each value as given without validation.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * ModelStatus 模型下载结果类
 */
public class ModelStatus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD_WAITING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_INSTALLING = 5;
    public static final int STATE_INSTALLED = 6;
    float mProgress;
    /**
     * This message is numeric, unlike the String messages held by the result-code classes.
     */
    int mMsg;
    int mStatus;
    long mModelSize;
    boolean mIsHaveUpdate;
    int mShutDownState;

    /**
     * Only mStatus is set here; size, progress, message and shutdown state stay 0 and the update
     * flag stays false by Java defaults.
     */
    public ModelStatus() {
        this.mStatus=STATE_IDLE;
    }

    public ModelStatus(int status, long modelSize,float progress,int msg,boolean isHaveUpdate,int shutDownState) {
        this.mStatus = status;
        this.mModelSize=modelSize;
        this.mProgress=progress;
        this.mMsg=msg;
        this.mIsHaveUpdate=isHaveUpdate;
        this.mShutDownState=shutDownState;
    }

    public int getCode() {
        return mStatus;
    }

    public long getSize() {
        return mModelSize;
    }

    public float getProgress(){
        return mProgress;
    }

    public int getMsg(){
        return mMsg;
    }

    public boolean getHaveUpdate() {
        return mIsHaveUpdate;
    }

    public int getShutDownState(){
        return  mShutDownState;
    }

    @Override
    public String toString() {
        return "ModelStatus{" +
                "code=" + mStatus +
                ", mModelSize='" + mModelSize +
                ", mProgress='" + mProgress +
                ", mMsg='" + mMsg +
                ", mIsHaveUpdate='" + mIsHaveUpdate +
                ", mShutDownState='" + mShutDownState + '\'' +
                '}';
    }
}
