/*
 * Binder base for the sticker service, and subclasses implement every service method.
 */
package com.evmerel.theme.bizsticker.service;

import android.os.Binder;

public abstract class StickerServiceStub extends Binder implements StickerService {
    public static final int DEFAULT_CODE = 0;
}
