package com.evmerel.theme.bizsticker.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The theme app's sticker service (interface token com.evmerel.theme.bizsticker.service.IStickerService);
 * StickerServiceProxy carries the remote calls.
 */
public interface StickerService extends IInterface {

    boolean hasBox() throws RemoteException;

    void clearBox() throws RemoteException;

    String selectSticker(String str, IBinder binder) throws RemoteException;

    boolean generateStyles(StickerCallback stickerCallback) throws RemoteException;
}
