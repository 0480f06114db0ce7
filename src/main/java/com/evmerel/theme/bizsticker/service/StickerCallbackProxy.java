/*
 * Wraps a binder from asInterface when no local callback exists. It returns only that binder.
 */
package com.evmerel.theme.bizsticker.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public final class StickerCallbackProxy implements StickerCallback {

    /**
     * Set by StickerCallbackStub.asInterface right after construction, so asBinder returns null
     * until then.
     */
    public IBinder iBinder;

    @Override
    public final IBinder asBinder() {
        return iBinder;
    }

    // The remote proxy only exposes its binder; callback calls are not forwarded.
    @Override
    public void callBackStartActivity(String str, Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCommandCallback(String str, int i, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onGenerateStylesResult(String str, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPanelDismiss(String str) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStickerAddResult(String str, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStickerSelected(String str, Bundle bundle) {
        throw new UnsupportedOperationException();
    }
}
