/*
 * Handles binder transactions with code 1 while SessionManager.requestCode holds 3002: it reads a
 * message id and then a bundle from the parcel, and posts a ListenerDispatchTask for that id to
 * the handler kept in the TaggedDelegate singleton. Any other code goes to the default Binder
 * handling.
 */
package app.delegate;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackBinder extends Binder {
  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != 1) {
      return super.onTransact(code, data, reply, flags);
    }
    // getInstance is called only so the SessionManager singleton exists before requestCode is
    // read.
    SessionManager.getInstance().getClass();
    if (SessionManager.requestCode.get() == 3002) {
      int messageId = data.readInt();
      Bundle bundle = new Bundle();
      bundle.readFromParcel(data);
      if (TaggedDelegate.instance == null) {
        synchronized (TaggedDelegate.class) {
          if (TaggedDelegate.instance == null) {
            TaggedDelegate.instance = new TaggedDelegate(0);
          }
        }
      }
      ((Handler) TaggedDelegate.instance.target).post(new ListenerDispatchTask(messageId, bundle));
    }
    // Code 1 counts as handled even when requestCode differs and nothing is read.
    return true;
  }
}
