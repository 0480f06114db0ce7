/*
 * Calls a service bound in another package through Messenger messages and waits for the reply,
 * turning an asynchronous exchange into a blocking string call. call() binds on demand and polls
 * until onServiceConnected builds two Messengers: a send Messenger on the service binder and a
 * receive Messenger whose handler runs on the main looper. It then sends a MESSAGE_CALL message
 * tagged with a fresh id, with the key and value in a Bundle. MessengerHandler stores each reply
 * in mRetValue, and call() polls that field every 2 ms until a reply carrying its id arrives or
 * the single deadline passes.
 */
package com.vivo.livewallpaper.box.protocol.com;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.vivo.livewallpaper.box.protocol.LogUtils;

public class ComMessageServiceClient implements IComClientInterface{

    public static final int MESSAGE_CALL = 111;
    public static final String CALL_RETURN_NAME = "result";
    public static final String CALL_KEY_NAME = "key";
    public static final String CALL_VALUE_NAME = "value";
    private static final String TAG = "ComMessageServiceClient";
    private static final String PKG_NAME = "com.vivo.livewallpaper.box";
    private static final String SERVICE_NAME = "com.vivo.livewallpaper.box.protocolimp.com.ComMessageService";
    private Context mAppContext;

    private static final int CONNECT_STATE_DISCONNECTED     = 0;
    private static final int CONNECT_STATE_CONNECTING       = 1;
    private static final int CONNECT_STATE_CONNECTED        = 2;

    private int mConnectState           = CONNECT_STATE_DISCONNECTED;
    private RetValue mRetValue;
    private HandlerThread mMessageThread;
    private MessengerHandler mMessageHandler;
    private final Object mLock = new Object();

    /**
     * Reply record: id echoes the reply's arg1, errorCode is set to 0 by the handler, and data is
     * the reply Bundle's result string.
     */
    public class RetValue{
        int id;
        int errorCode;
        String data;
    }

    public ComMessageServiceClient(Context context)
    {
        mAppContext = context;
    }

    /**
     * Request counter that genId increments before returning it. genId is called only from the
     * synchronized call(), so the ids run 1, 2, 3 with no two callers racing.
     */
    private int mIdCount = 0;
    private Messenger mSendMessenger;
    private Messenger mReceiveMessenger;

    private int genId()
    {
        mIdCount++;
        return mIdCount;
    }

    private void tryToSleep(long time)
    {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }

    public class MessengerHandler extends Handler {
        public MessengerHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "msg.what = " + msg.what);
            RetValue ret = new RetValue();
            ret.id = msg.arg1;
            ret.errorCode = 0;
            ret.data = msg.getData().getString(CALL_RETURN_NAME);
            mRetValue = ret;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d(TAG, "[onServiceConnected]service connected");
            mSendMessenger = new Messenger(service);
            // Replies are delivered to a handler on the main looper, which is one reason call()
            // refuses to run on that thread.
            mReceiveMessenger = new Messenger(new MessengerHandler(mAppContext.getMainLooper()));
            // Set last, after both Messengers exist, so a caller polling for CONNECTED can send at
            // once.
            mConnectState = CONNECT_STATE_CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(TAG, "[onServiceDisconnected]service disconnected");
            mConnectState = CONNECT_STATE_DISCONNECTED;
            // Clears pending work on the helper handler and thread if they exist. The state
            // becomes DISCONNECTED, so the next call() binds again.
            if (mMessageHandler != null) {
                mMessageHandler.removeCallbacksAndMessages(null);
            }
            if (mMessageThread != null) {
                mMessageThread.quitSafely();
            }
        }
    };

    private void unBindService() {
        LogUtils.d(TAG, "[unBindService]");
        if (mConnectState != CONNECT_STATE_DISCONNECTED) {
            mAppContext.unbindService(mServiceConnection);
        }
    }

    public boolean bindService(){
        if (mConnectState == CONNECT_STATE_CONNECTED) return true;

        mConnectState = CONNECT_STATE_CONNECTING;

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PKG_NAME, SERVICE_NAME));
        try {
            return mAppContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.e(TAG, "bindService:" + e.getMessage());
            mConnectState = CONNECT_STATE_DISCONNECTED;
            return false;
        }
    }

    @Override
    public synchronized String call(String key, String value, long timeOut) {
        LogUtils.d(TAG, "call:" + key);

        // Refused on the main thread because the connection callback and the reply handler both
        // run there, and blocking that thread would stop either one from arriving.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogUtils.e(TAG, "call: " + key + " failed, main thread");
            return null;
        }

        long startTime = SystemClock.elapsedRealtime();
        // One deadline covers both the connect wait and the reply wait; for example, timeOut 1000
        // with a 300 ms connect leaves about 700 ms for the reply.
        long endTime = startTime + timeOut;
        int id;

        mRetValue = null;

        if (!bindService()) {
            LogUtils.e(TAG, "call: " + key + " failed, error connected");
            return null;
        }

        while(endTime > SystemClock.elapsedRealtime() && mConnectState != CONNECT_STATE_CONNECTED) {
            tryToSleep(1);
        }
        if (mConnectState != CONNECT_STATE_CONNECTED) {
            LogUtils.e(TAG, "call:" + key + " failed, connected time out");
            return null;
        }

        // Cleared again after connecting so that a reply stored during the wait is not examined;
        // the id check guards as well.
        mRetValue = null;
        id = genId();

        Message msg = new Message();
        msg.what = MESSAGE_CALL;
        // A reply is accepted only if its arg1 equals this id.
        msg.arg1 = id;
        msg.arg2 = 0;
        // replyTo routes the service's answer to the main-looper MessengerHandler.
        msg.replyTo = mReceiveMessenger;

        Bundle bundle = new Bundle();
        bundle.putString(CALL_KEY_NAME, key);
        bundle.putString(CALL_VALUE_NAME, value);
        msg.setData(bundle);

        // If sending throws RemoteException, for example because the service has died, the call
        // ends with null at once.
        try {
            mSendMessenger.send(msg);
        }catch (RemoteException e){
            LogUtils.d(TAG, "call:error send message");
            return null;
        }

        // Poll until the reply with this id arrives or the deadline passes
        while(endTime > SystemClock.elapsedRealtime()) {
            // Takes a snapshot of the field so the null check and the id comparison see the same
            // object while the handler may replace it.
            RetValue retValue = mRetValue;
            if (retValue != null && retValue.id == id) {
                LogUtils.i(TAG, "call: " + key + " OK, du= " + (SystemClock.elapsedRealtime()-startTime) + ", id= " + mRetValue.id + ", err=" + mRetValue.errorCode + ", data=" + mRetValue.data);
                return mRetValue.data;
            }
            tryToSleep(2);
        }
        LogUtils.e(TAG, "call: " + key + " failed, time out");
        return null;
    }


}
