/*
 * Answers key/value protocol calls that arrive over a Messenger. onCreate starts a HandlerThread,
 * and onBind hands out the binder of a Messenger whose CallHandler runs on that thread. Each
 * MESSAGE_CALL is answered through the one shared WallpaperBoxBinderStub, one message at a time in
 * arrival order, and the result goes back to the sender's replyTo Messenger. onDestroy stops the
 * thread.
 */
package com.vivo.livewallpaper.box.protocolimp.com;

import aidl.WallpaperBoxBinderStub;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.livewallpaper.box.protocol.LiveWallpaperBoxUtils;
import com.vivo.livewallpaper.box.protocol.LogUtils;
import com.vivo.livewallpaper.box.protocol.com.ComMessageServiceClient;

/**
 * The Messenger-based twin of ComAIDLService that ComMessageServiceClient binds. A MESSAGE_CALL
 * carries "key" and "value" in its bundle and its request id in arg1; the answer goes back to
 * replyTo with the same id in arg1 and the text under "result".
 */
public class ComMessageService extends Service {
    private static final String TAG = "ComMessageService";

    private HandlerThread mWorkThread;
    private Messenger mMessenger;
    /**
     * Answers the protocol keys exactly as the binder service does. The message path registers no
     * callbacks, so it is built without a ComAIDLService.
     */
    private WallpaperBoxBinderStub mProtocol;

    @Override
    public void onCreate() {
        super.onCreate();
        // The protocol keys read this package's manifest through LiveWallpaperBoxUtils.
        LiveWallpaperBoxUtils.getInstance().init(getApplicationContext());
        // Requests are answered off the main thread: some keys wait for other services to connect,
        // and those connections are delivered on the main thread.
        mWorkThread = new HandlerThread(TAG);
        mWorkThread.start();
        mProtocol = new WallpaperBoxBinderStub(null);
        mMessenger = new Messenger(new CallHandler(mWorkThread.getLooper()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        // quitSafely still handles the messages that are already due, then stops the looper;
        // messages posted after that are dropped.
        mWorkThread.quitSafely();
        super.onDestroy();
    }

    private final class CallHandler extends Handler {
        CallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != ComMessageServiceClient.MESSAGE_CALL) {
                // Any other what code goes to Handler's default handling, which does nothing.
                super.handleMessage(msg);
                return;
            }
            // getData never returns null, so a message without a bundle yields null for both key
            // and value.
            Bundle data = msg.getData();
            String key = data.getString(ComMessageServiceClient.CALL_KEY_NAME);
            String value = data.getString(ComMessageServiceClient.CALL_VALUE_NAME);
            LogUtils.d(TAG, "call: " + key + ", id = " + msg.arg1);
            String result = null;
            // A null key has no answer; the reply still goes back so the client stops waiting.
            if (key != null) {
                result = mProtocol.call(key, value, 0);
            }
            if (msg.replyTo == null) {
                LogUtils.e(TAG, "call: " + key + " has no replyTo");
                return;
            }
            // The request id comes back unchanged in arg1, for example 7 in and 7 out, so the
            // client can match the reply to its call; arg2 is always 0.
            Message reply = Message.obtain(null, ComMessageServiceClient.MESSAGE_CALL, msg.arg1, 0);
            Bundle bundle = new Bundle();
            // result may be null, either for a null key or when call returns nothing, and the
            // client then reads null under the result key.
            bundle.putString(ComMessageServiceClient.CALL_RETURN_NAME, result);
            reply.setData(bundle);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "call: " + key + " reply failed", e);
            }
        }
    }
}
