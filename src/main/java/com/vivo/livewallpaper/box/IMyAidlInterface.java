/*
 * Binder interface: one call that sends two strings and a long and returns a string, plus callback
 * registration.
 */
package com.vivo.livewallpaper.box;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface {
    String call(String str, String str2, long j) throws RemoteException;

    void registerCallback(IServiceCallBack iServiceCallBack) throws RemoteException;
}
