package com.evmerel.theme.bizsticker.service;

import android.os.IInterface;

/**
 * Declares no methods; the remote calls exist only on StickerServiceProxy.
 */
public interface StickerService extends IInterface {

}
