/*
 * Receives activity resume and pause calls from another process over Binder and relays them to the
 * listener held in the owning ActivityObserverManager's callback field. onTransact unpacks each
 * incoming parcel and calls activityResumed or activityPaused. Those methods read callback on
 * every call, so a listener set later by registerObserver, or cleared by unregisterObserver, takes
 * effect without rebuilding the stub.
 */
package app.wallpaper;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bumptech.glide.LogUtils;
import oneshot.render.ActivityObserverListener;
import vivo.accessibilityenhance.IActivityObserverCompat;

public final class ActivityObserverCompatStub extends Binder implements IActivityObserverCompat {
    public final ActivityObserverManager manager;

    public ActivityObserverCompatStub(ActivityObserverManager activityObserverManager) {
        this.manager = activityObserverManager;
        // Attaching the descriptor lets queryLocalInterface return this object to callers in the
        // same process, and lets the token check in onTransact match.
        attachInterface(this, "vivo.accessibilityenhance.IActivityObserverCompat");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Only codes in Binder's user call range (FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION)
        // carry an interface token, so only those are checked; a mismatched token makes
        // enforceInterface throw.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("vivo.accessibilityenhance.IActivityObserverCompat");
        }
        if (code == 1598968902) {
            parcel2.writeString("vivo.accessibilityenhance.IActivityObserverCompat");
            return true;
        } else if (code == 1) {
            // The payload is two ints, then an int flag: a nonzero flag means a ComponentName
            // follows, and zero yields null. The reads must stay in the sender's order.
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
        // Reading callback once into a local keeps the null check and the call on the same object,
        // even if unregisterObserver clears the field in between.
        ActivityObserverListener activityObserverListener = (ActivityObserverListener) this.manager.callback;
        if (activityObserverListener != null) {
            activityObserverListener.onActivityPaused(i, i2, componentName);
        }
    }

    @Override
    public final void activityResumed(int i, int i2, ComponentName componentName) {
        LogUtils.logDebug("ActivityObserverUtils", "[IActivityObserverCompat] activityResumed, PackageName =" + (componentName != null ? componentName.getPackageName() : null));
        ActivityObserverListener activityObserverListener = (ActivityObserverListener) this.manager.callback;
        if (activityObserverListener != null) {
            activityObserverListener.onActivityResumed(i, i2, componentName);
        }
    }
}
