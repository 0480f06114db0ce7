/*
 * Declares the callback the sticker service calls back into: selection, add and style results,
 * panel dismissal, activity start requests and generic commands. Each takes a leading string.
 */
package com.evmerel.theme.bizsticker.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

public interface StickerCallback extends IInterface {

    void callBackStartActivity(String str, Intent intent);

    void onCommandCallback(String str, int i, Bundle bundle);

    void onGenerateStylesResult(String str, Bundle bundle);

    void onPanelDismiss(String str);

    void onStickerAddResult(String str, Bundle bundle);

    void onStickerSelected(String str, Bundle bundle);
}
