/*
 * Declares three no-argument callbacks for panel dialog show, dismiss and destroy.
 */
package com.vivo.livewallpaper.box.personalization.plugin.listener;

public interface PanelDialogShowListener {
    void onPanelDialogDismiss();
    void onPanelDialogDestroy();
    void onPanelDialogShow();
}
