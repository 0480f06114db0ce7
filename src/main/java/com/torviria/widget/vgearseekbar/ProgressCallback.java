/*
 * Reports progress updates, flagged fromUser, plus tracking start and stop.
 */
package com.torviria.widget.vgearseekbar;

public interface ProgressCallback {

    void onProgressUpdate(int progress, boolean fromUser);

    void onStartTracking();

    void onStopTracking();
}
