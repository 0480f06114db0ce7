/*
 * Binds to a video DOF service inside the system UI package and relays the foreground and
 * background surfaces it sends back to a RequestSurfaceCallback. Control runs in order:
 * bindKeyguardService starts the bind, mConnection.onServiceConnected wraps the binder and
 * registers the callback stub with the service, and requestSurface then asks for surfaces with a
 * one-way transaction. The stub's surface events set two created flags, which requestSurface reads
 * so it can skip the request once both surfaces exist. A disconnect or unbindKeyguardService
 * clears those flags and the provider.
 */
package com.vivo.livewallpaper.box.protocol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.bumptech.glide.e_2;
import com.vivo.wallpaper.NoOpCallback;
import com.vivo.wallpaper.NoOpCallbackProxy;
import com.vivo.wallpaper.NoOpCallbackStub;
import com.vivo.wallpaper.VideoDofCallback;
import com.vivo.wallpaper.VideoDofCallbackStub;

import java.util.UUID;

public class KeyguardServiceManager {

    private Context mContext;
    /**
     * Receives every surface event; when it is null, events are dropped and the created flags stay
     * false.
     */
    private RequestSurfaceCallback mCallback;
    private static final String TAG = "KeyguardServiceManager";
    private static final String KEYGUARD_PACKAGE = "com.android.systemui";
    private static final String KEYGUARD_ACTION = "com.vivo.systemuiplugin.keyguard.video.dof";
    private static final String KEYGUARD_SERVICE_UNIQUE_ID = "keyguard_service_unique_id";
    private static final String KEYGUARD_VIDEO_DOF_CLASS = "com.vivo.wallpaper.VideoDOFService";
    private NoOpCallback mSurfaceProvider;
    /**
     * Random per instance and sent as an extra with each bind; only the constructor creates one,
     * and unbindKeyguardService clears it.
     */
    private String mKeyguardServiceUniqueId;
    /**
     * Set when the stub reports a created surface and cleared on destroy, disconnect or unbind;
     * requestSurface keeps sending while either flag is false.
     */
    private boolean mIsFgSurfaceCreated = false;
    private boolean mIsBgSurfaceCreated = false;

    /**
     * Surface events, four for the foreground and four for the background, delivered from the
     * service through the stub below.
     */
    public interface RequestSurfaceCallback {
        void onFgSurfaceCreated(Surface surface);
        void onFgSurfaceUpdated(Surface surface);
        void onFgSurfaceSizeChanged(Surface surface,int width,int height);
        void onFgSurfaceDestroyed();

        void onBgSurfaceCreated(Surface surface);
        void onBgSurfaceUpdated(Surface surface);
        void onBgSurfaceSizeChanged(Surface surface, int width, int height);
        void onBgSurfaceDestroyed();
    }

    public KeyguardServiceManager(Context context, RequestSurfaceCallback callback) {
        mContext = context;
        mCallback = callback;
        mKeyguardServiceUniqueId = UUID.randomUUID().toString();
    }

    public void bindKeyguardService() {
        e_2.logDebug(TAG, "[bindKeyguardService], uniqueId = "
                + mKeyguardServiceUniqueId + ", packageName = "
                + mContext.getPackageName());
        final Intent intent = new Intent();
        intent.setAction(KEYGUARD_ACTION);
        intent.setPackage(KEYGUARD_PACKAGE);
        // setClassName fixes the component, so only that service in the system UI package is
        // bound.
        intent.setClassName(KEYGUARD_PACKAGE, KEYGUARD_VIDEO_DOF_CLASS);
        intent.putExtra(KEYGUARD_SERVICE_UNIQUE_ID, mKeyguardServiceUniqueId);
        intent.setType(mContext.getPackageName());
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later on mConnection,
        // so mSurfaceProvider is still null right after this returns.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void requestSurface() {
        // A request goes out only when connected and at least one surface is missing. With the
        // foreground created and the background not, it is sent; with both created, it is skipped
        // and logged.
        if (mSurfaceProvider != null && (!mIsFgSurfaceCreated || !mIsBgSurfaceCreated)) {
            try {
                NoOpCallbackProxy proxy = (NoOpCallbackProxy) mSurfaceProvider;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.wallpaper.IVideoDOFService");
                    // 单向请求 Surface
                    proxy.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
                e_2.logDebug(TAG, "mSurfaceProvider requestSurface");
            } catch (RemoteException e) {
                e_2.logError(TAG,"mSurfaceProvider requestSurface error, \n" + e);
            }
        } else if (mSurfaceProvider == null) {
            e_2.logError(TAG, "mSurfaceProvider is null");
        } else {
            e_2.logDebug(TAG, "Surface is Created");
        }
    }

    public void unbindKeyguardService() {
        e_2.logDebug(TAG, "[unbindKeyguardService]");
        try {
            e_2.logDebug(TAG, "unbindKeyguardService " + mKeyguardServiceUniqueId);
            // unbindService throws when this connection is not bound, for example on a second
            // call; the error is logged and the finally block still resets state.
            mContext.unbindService(mConnection);
        } catch (Exception e) {
            e_2.logError(TAG, "unbindKeyguardService error, " + e);
        } finally {
            mKeyguardServiceUniqueId = "";
            mSurfaceProvider = null;
            mIsFgSurfaceCreated = false;
            mIsBgSurfaceCreated = false;
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            e_2.logDebug(TAG, "[onServiceConnected] success");
            int stubValue = NoOpCallbackStub.DEFAULT_VALUE;
            NoOpCallback provider;
            if (service == null) {
                provider = null;
            } else {
                // A service in the same process returns its own interface object here; otherwise
                // the raw binder is wrapped in a proxy whose remote field carries the
                // transactions.
                IInterface localInterface = service.queryLocalInterface("com.vivo.wallpaper.IVideoDOFService");
                if (localInterface instanceof NoOpCallback) {
                    provider = (NoOpCallback) localInterface;
                } else {
                    NoOpCallbackProxy remoteProxy = new NoOpCallbackProxy();
                    remoteProxy.remote = service;
                    provider = remoteProxy;
                }
            }
            // Stored before registration, so requestSurface can proceed even if the registration
            // transaction fails.
            mSurfaceProvider = provider;
            try {
                e_2.logDebug(TAG, "[onServiceConnected] callback: " + callback);
                NoOpCallbackProxy proxy = (NoOpCallbackProxy) mSurfaceProvider;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // 向服务注册 Surface 回调
                    data.writeInterfaceToken("com.vivo.wallpaper.IVideoDOFService");
                    data.writeStrongInterface(callback);
                    // This call is synchronous and waits for a reply; readException turns an error
                    // the service wrote into an exception thrown on this side.
                    proxy.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException e) {
                e_2.logError(TAG,"VideoDOFService setServiceCallback error, \n" + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            e_2.logDebug(TAG, "[onServiceDisconnected]");
            // Tells the listener that both surfaces are gone, background first, and clears the
            // flags so the next requestSurface after a reconnect asks again.
            mSurfaceProvider = null;
            if (mCallback != null) {
                mCallback.onBgSurfaceDestroyed();
                mCallback.onFgSurfaceDestroyed();
            }
            mIsFgSurfaceCreated = false;
            mIsBgSurfaceCreated = false;
        }
    };

    private final VideoDofCallback callback = new VideoDofCallbackStub() {
        {
            // Registers this stub under the callback descriptor, so a local queryLocalInterface
            // call returns it directly instead of a proxy.
            attachInterface(this, "com.vivo.wallpaper.IVideoDOFCallback");
        }

        @Override
        public void onBgSurfaceCreated(Surface surface) {
            e_2.logDebug(TAG, "[onBgSurfaceCreated]");
            if (mCallback != null) {
                mCallback.onBgSurfaceCreated(surface);
                mIsBgSurfaceCreated = true;
            } else {
                e_2.logError(TAG, "[onBgSurfaceCreated] mVideoRender or surface is null");
            }
        }

        @Override
        public void onBgSurfaceUpdated(Surface surface) {
            if (mCallback != null) {
                mCallback.onBgSurfaceUpdated(surface);
            }
        }

        @Override
        public void onBgSurfaceSizeChanged(Surface surface, int format, int width) {
            if (mCallback != null) {
                mCallback.onBgSurfaceSizeChanged(surface, format, width);
            }
        }

        @Override
        public void onBgSurfaceDestroyed() {
            e_2.logDebug(TAG, "[onBgSurfaceDestroyed]");
            if (mCallback != null) {
                mCallback.onBgSurfaceDestroyed();
            }
            // Cleared even when there is no listener, so requestSurface will ask for the
            // background surface again.
            mIsBgSurfaceCreated = false;
        }

        @Override
        public void onFgSurfaceCreated(Surface surface) {
            e_2.logDebug(TAG, "[onFgSurfaceCreated]");
            if (mCallback != null) {
                mCallback.onFgSurfaceCreated(surface);
                mIsFgSurfaceCreated = true;
            } else {
                e_2.logError(TAG, "[onFgSurfaceCreated] mVideoRender or surface is null");
            }
        }

        @Override
        public void onFgSurfaceUpdated(Surface surface) {
            if (mCallback != null) {
                mCallback.onFgSurfaceUpdated(surface);
            }
        }

        @Override
        public void onFgSurfaceSizeChanged(Surface surface, int format, int width) {
            if (mCallback != null) {
                mCallback.onFgSurfaceSizeChanged(surface, format, width);
            }
        }

        @Override
        public void onFgSurfaceDestroyed() {
            e_2.logDebug(TAG, "[onFgSurfaceDestroyed]");
            if (mCallback != null) {
                mCallback.onFgSurfaceDestroyed();
            }
            mIsFgSurfaceCreated = false;
        }
    };
}
