/*
 * Calls a service bound in another package over an AIDL interface and returns its string reply
 * synchronously. call() binds on demand through bindService(). It then polls in 1 ms steps until
 * the ServiceConnection callback sets mConnectState to connected, and passes the same key, value
 * and timeout to the remote call. The connection callback picks the in-process object or a proxy
 * around the binder, registers a callback that only logs, and marks the state connected.
 * Disconnection clears the server. mConnectState and mServer are written by connection callbacks
 * on the main thread and read on the caller's thread.
 */
package com.vivo.livewallpaper.box.protocol.com;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.vivo.livewallpaper.box.IMyAidlInterface;
import com.vivo.livewallpaper.box.MyAidlProxy;
import com.vivo.livewallpaper.box.IServiceCallBack;
import com.vivo.livewallpaper.box.ServiceCallBackStub;
import com.vivo.livewallpaper.box.protocol.LogUtils;

public class ComAIDLServiceClient implements IComClientInterface {

    /**
     * Protocol names that have the same values as those declared in ComMessageServiceClient.
     */
    public static final int MESSAGE_CALL = 111;
    public static final String CALL_RETURN_NAME = "result";
    public static final String CALL_KEY_NAME = "key";
    public static final String CALL_VALUE_NAME = "value";
    private static final String TAG = "ComAIDLServiceClient";
    private static final String PKG_NAME = "com.vivo.livewallpaper.box";
    private static final String SERVICE_NAME = "com.vivo.livewallpaper.box.protocolimp.com.ComAIDLService";
    private Context mAppContext;

    private static final int CONNECT_STATE_DISCONNECTED     = 0;
    private static final int CONNECT_STATE_CONNECTING       = 1;
    private static final int CONNECT_STATE_CONNECTED        = 2;

    /**
     * Goes from DISCONNECTED to CONNECTING in bindService and to CONNECTED in onServiceConnected,
     * then back to DISCONNECTED on disconnection or when the bind throws.
     */
    private int mConnectState           = CONNECT_STATE_DISCONNECTED;
    private ComMessageServiceClient.RetValue mRetValue;
    private IServiceCallBack mCallBack;

    private IMyAidlInterface mServer;
    public class RetValue{
        int id;
        int errorCode;
        String data;
    }

    public ComAIDLServiceClient(Context context)
    {
        mAppContext = context;
    }

    /**
     * Swallows interruption, which clears the thread's interrupt status, so the polling loops run
     * on until their deadline.
     */
    private void tryToSleep(long time)
    {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
        }
    }
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d(TAG, "[onServiceConnected]service connected");
            if (service == null) {
                mServer = null;
            } else {
                // Use the local object in the same process, otherwise wrap the binder in a proxy
                IInterface localInterface = service.queryLocalInterface("com.vivo.livewallpaper.box.IMyAidlInterface");
                if (localInterface instanceof IMyAidlInterface) {
                    mServer = (IMyAidlInterface) localInterface;
                } else {
                    MyAidlProxy proxy = new MyAidlProxy();
                    proxy.remote = service;
                    mServer = proxy;
                }
            }
            // The stub attaches itself under the callback descriptor, so queryLocalInterface on it
            // returns this object; its three handlers only log.
            mCallBack = new ServiceCallBackStub() {
                {
                    attachInterface(this, "com.vivo.livewallpaper.box.IServiceCallBack");
                }

                @Override
                public void onDataReturn() {
                    LogUtils.d(TAG, "client onDataReturn");
                }

                @Override
                public void onError() {
                    LogUtils.d(TAG, "client onError");
                }

                @Override
                public void onTimeOut() {
                    LogUtils.d(TAG, "client onTimeOut");
                }
            };
            // A failed registration is only logged, and the connection is still marked connected
            // below, so calls go ahead.
            try {
                mServer.registerCallback(mCallBack);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "registeCallback error", e);
            }

            // Set last, after mServer is assigned, so a caller that sees CONNECTED also finds the
            // server object in place.
            mConnectState = CONNECT_STATE_CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServer = null;
            LogUtils.d(TAG, "[onServiceDisconnected]service disconnected");

            mConnectState = CONNECT_STATE_DISCONNECTED;
        }
    };

    private void unBindService() {
        LogUtils.d(TAG, "[unBindService]");
        // Unbinds whenever a bind was attempted, and CONNECTING counts as attempted.
        if (mConnectState != CONNECT_STATE_DISCONNECTED) {
            mAppContext.unbindService(mServiceConnection);
        }
    }

    /**
     * Returns true at once when already connected. Otherwise a true result only means the bind was
     * requested, and readiness arrives later through onServiceConnected. A call made while
     * CONNECTING sends another bind request.
     */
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

        // Refused on the main thread because connection callbacks arrive there, and waiting on
        // that thread would block the very callback that ends the wait.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogUtils.e(TAG, "call: " + key + " failed, main thread");
            return null;
        }

        long startTime = SystemClock.elapsedRealtime();
        // The deadline bounds only the wait for a connection. The remote side still receives the
        // full timeOut, so with timeOut 3000 the connect wait can take up to 3000 ms before a call
        // that is itself given 3000.
        long endTime = startTime + timeOut;

        mRetValue = null;

        if (!bindService()) {
            LogUtils.e(TAG, "call: " + key + " failed, error connected");
            return null;
        }

        // Polls every 1 ms; a bind that never connects ends the loop when the deadline passes.
        while(endTime > SystemClock.elapsedRealtime() && mConnectState != CONNECT_STATE_CONNECTED) {
            tryToSleep(1);
        }
        if (mConnectState != CONNECT_STATE_CONNECTED) {
            LogUtils.e(TAG, "call:" + key + " failed, connected time out");
           return null;
        }

        String ret = null;
        try {
            // A blocking binder call when the server is a proxy. A null reply returns just like a
            // failure, so the caller cannot tell the two apart.
            ret = mServer.call(key, value, timeOut);
            LogUtils.d(TAG, "call: ret = "+ ret);
        }catch (RemoteException e){
            LogUtils.e(TAG, "call: error-3", e);
            LogUtils.e(TAG, "call: " + key + " failed");
            return null;
        }
        return ret;
    }


}
