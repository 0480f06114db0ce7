/*
 * Relays activity resume and pause transactions from another process to the
 * ActivityObserverListener held in the owning manager's callback field, under a different
 * interface descriptor from ActivityObserverCompatStub. onTransact decodes the parcel and
 * dispatches to activityResumed or activityPaused. Those methods look up callback on each call, so
 * nothing is delivered until a listener has been registered.
 */
package app.wallpaper;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bumptech.glide.LogUtils;
import oneshot.render.ActivityObserverListener;
import vivo.contentcatcher.IActivityObserver;

public final class ActivityObserverStub extends Binder implements IActivityObserver {
    public final ActivityObserverManager manager;

    public ActivityObserverStub(ActivityObserverManager activityObserverManager) {
        this.manager = activityObserverManager;
        attachInterface(this, "vivo.contentcatcher.IActivityObserver");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Only user-range transaction codes carry an interface token, so the descriptor is checked
        // for those alone.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("vivo.contentcatcher.IActivityObserver");
        }
        // A query for the interface descriptor is answered by writing the descriptor string into
        // the reply parcel.
        if (code == 1598968902) {
            parcel2.writeString("vivo.contentcatcher.IActivityObserver");
            return true;
        } else if (code == 1) {
            // Two ints come first, then a presence flag; a ComponentName is unparcelled only when
            // the flag is nonzero, and null is passed otherwise.
            activityResumed(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null);
            return true;
        } else if (code != 2) {
            return super.onTransact(code, parcel, parcel2, flags);
        } else {
            activityPaused(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(parcel) : null);
            return true;
        }
    }

    @Override
    public final void activityPaused(int i, int i2, ComponentName componentName) {
        LogUtils.logDebug("ActivityObserverUtils", "[ActivityObserver] activityPaused");
        ActivityObserverListener activityObserverListener = (ActivityObserverListener) this.manager.callback;
        if (activityObserverListener != null) {
            activityObserverListener.onActivityPaused(i, i2, componentName);
        }
    }

    @Override
    public final void activityResumed(int i, int i2, ComponentName componentName) {
        LogUtils.logDebug("ActivityObserverUtils", "[ActivityObserver] activityResumed, PackageName =" + (componentName != null ? componentName.getPackageName() : null));
        // Reading the field once keeps the check and the call on one object if the listener is
        // cleared concurrently.
        ActivityObserverListener activityObserverListener = (ActivityObserverListener) this.manager.callback;
        if (activityObserverListener != null) {
            activityObserverListener.onActivityResumed(i, i2, componentName);
        }
    }
}
