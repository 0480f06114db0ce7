/*
 * Records why a model download paused as the raw reason code the service sent. The progress is set
 * separately after creation, and toString prints both for logs.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * Why a model download paused, with the download progress at the time of the pause.
 */
public class DownloadPauseReason {
    int mReason;
    /**
     * Stays 0 until setProgress is called.
     */
    float mProgress;

    private DownloadPauseReason(int reason) {
        this.mReason = reason;
    }

    /**
     * The reason code is kept as the service sent it; no value is rejected.
     */
    public static DownloadPauseReason fromValue(int reason) {
        return new DownloadPauseReason(reason);
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
    }

    @Override
    public String toString() {
        return "DownloadPauseReason{" +
                "reason=" + mReason +
                ", progress=" + mProgress +
                '}';
    }
}
