/*
 * Client-side binder proxy: queryString packs an interface token and one string, sends transaction
 * code 3 to the remote binder and returns the string read from the reply; remote must be set
 * before any call.
 */
package app.wallpaper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class DmServiceProxy implements IInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final String queryString(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        data.writeInterfaceToken("IVivoDmService");
        data.writeString(value);
        // Flags 0 make the call block until the reply is written.
        this.remote.transact(3, data, reply, 0);
        String result = reply.readString();

        reply.recycle();
        data.recycle();
        return result;
    }
}
