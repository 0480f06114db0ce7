/*
 * Receiving side of the Binder callback, which turns incoming transactions into calls on the
 * abstract callback methods a subclass supplies. asInterface wraps a binder for a caller,
 * returning the local object when it is in-process and the proxy otherwise. onTransact checks the
 * interface token and reads arguments in a fixed order. It then dispatches on the transaction
 * code.
 */
package com.vivo.wallpaper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

public abstract class VideoDofCallbackStub extends Binder implements VideoDofCallback {
    /**
     * Transaction codes run from 2 to 9, and no code 1 appears; the switch in onTransact uses
     * these values as literals, so changing one means changing both places.
     */
    static final int TRANSACTION_onBgSurfaceCreated = 4;
    static final int TRANSACTION_onBgSurfaceDestroyed = 5;
    static final int TRANSACTION_onBgSurfaceSizeChanged = 8;
    static final int TRANSACTION_onBgSurfaceUpdated = 9;
    static final int TRANSACTION_onFgSurfaceCreated = 2;
    static final int TRANSACTION_onFgSurfaceDestroyed = 3;
    static final int TRANSACTION_onFgSurfaceSizeChanged = 6;
    static final int TRANSACTION_onFgSurfaceUpdated = 7;

    /**
     * A null binder gives null instead of a proxy.
     */
    public static VideoDofCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.wallpaper.IVideoDOFCallback");
        // Only a same-process object that already implements VideoDofCallback is returned
        // directly. Anything else, including a local object of another type, gets wrapped in a new
        // proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof VideoDofCallback)) {
            VideoDofCallbackProxy videoDofCallbackProxy = new VideoDofCallbackProxy();
            videoDofCallbackProxy.remote = iBinder;
            return videoDofCallbackProxy;
        }
        return (VideoDofCallback) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes 1 to 16777215 are the user transaction range. Each of these must start with the
        // descriptor token, or enforceInterface throws. System codes such as the interface query
        // skip the check.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.vivo.wallpaper.IVideoDOFCallback");
        }
        // INTERFACE_TRANSACTION: reply with the interface descriptor
        if (i == 1598968902) {
            parcel2.writeString("com.vivo.wallpaper.IVideoDOFCallback");
            return true;
        }
        // Each handled case calls the callback and ends with true. A reply parcel is never
        // written, so callers get an empty reply.
        switch (i) {
            case 2: {
                onFgSurfaceCreated(parcel.readTypedObject(Surface.CREATOR));
                break;
            }
            case 3:
                onFgSurfaceDestroyed();
                break;
            case 4: {
                onBgSurfaceCreated(parcel.readTypedObject(Surface.CREATOR));
                break;
            }
            case 5:
                onBgSurfaceDestroyed();
                break;
            case 6: {
                Parcelable.Creator<Surface> creator = Surface.CREATOR;
                // Java evaluates arguments left to right, so the Surface is read first, then
                // width, then height. The sender must write them in that same order; for example,
                // a Surface followed by 1080 and 2400 yields width 1080 and height 2400.
                onFgSurfaceSizeChanged(parcel.readTypedObject(creator), parcel.readInt(), parcel.readInt());
                break;
            }
            case 7: {
                onFgSurfaceUpdated(parcel.readTypedObject(Surface.CREATOR));
                break;
            }
            case 8: {
                onBgSurfaceSizeChanged(parcel.readTypedObject(Surface.CREATOR), parcel.readInt(), parcel.readInt());
                break;
            }
            case 9: {
                onBgSurfaceUpdated(parcel.readTypedObject(Surface.CREATOR));
                break;
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognize.
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
        return true;
    }
}
