/*
 * Pairs an update-check status code, STATUS_NO_UPDATED or STATUS_HAVE_UPDATED, with a model size,
 * and exposes both through getters.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * ModeUpdateResult 更新结果类
 */
public class ModeUpdateResult {
    /**
     * The size is stored as given; no unit or range check is applied to it.
     */
    long mModelSize;
    int mResult;
    public static final int STATUS_NO_UPDATED = 1;
    public static final int STATUS_HAVE_UPDATED = 2;

    public ModeUpdateResult(int result,long modelSize){
        this.mResult = result;
        this.mModelSize=modelSize;
    }

    public int getCode() {
        return mResult;
    }

    public long getSize(){
        return mModelSize;
    }

    @Override
    public String toString() {
        return "mModelSize{" +
                "code=" + mResult +
                ", mModelSize='" + mModelSize + '\'' +
                '}';
    }
}
