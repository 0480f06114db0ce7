/*
 * Adapts the result callback for receivers that need only one handler. Both the blocking and the
 * oneway calls go to the abstract onProcessCompleted, then log the result and forward it to
 * LightStream.onResultCallback. Because onProcessCompleted runs first, an exception from it skips
 * both the log and the forwarding.
 */
package com.vivo.vivo3rdalgoservice.callback;

import android.os.RemoteException;

import algo.client.AlgoContext;

import com.vivo.vivo3rdalgoservice.algorithm.LightStream;
import com.vivo.vivo3rdalgoservice.datastruct.VResult;
import com.vivo.vivo3rdalgoservice.debug.Log;

/**
 * 带有callback的算法处理
 */
public abstract class ProcessRequestCallback extends IResultCallback.Stub{
    private static final Log.Tag TAG = new Log.Tag("VivoAlgoContext");
    public abstract void onProcessCompleted(int requestCode, VResult result) throws RemoteException;

    @Override
    public void onResultCallback(int requestCode, VResult result) throws RemoteException {
        onProcessCompleted(requestCode, result);
        Log.d(TAG, "process callback, " + result);
        Log.Tag contextTag = AlgoContext.TAG;

        LightStream.onResultCallback(requestCode, result);
    }

    @Override
    public void onResultCallbackAsync(int requestCode, VResult result) throws RemoteException {
        onProcessCompleted(requestCode, result);
        Log.d(TAG, "process callback, " + result);
        Log.Tag contextTag = AlgoContext.TAG;

        LightStream.onResultCallback(requestCode, result);
    }
}
