/*
 * Selects all of the panel editor's text whenever the editor gains focus. onFocusChange posts a
 * SwitchRunnable of kind 2 to the editor, and that runnable's default branch calls
 * runSelectAllText, which reaches the private selectAllText.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import android.view.View;

import log.LogFormatter;

class PanelTextFocusListener implements View.OnFocusChangeListener {
    final PanelTextView panelView;

    /**
     * Static bridge so that SwitchRunnable, a separate class, can call the private selectAllText.
     */
    public static void runSelectAllText(PanelTextFocusListener listener) {
        listener.selectAllText();
    }

    public PanelTextFocusListener(PanelTextView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogFormatter.logFlag("onFocusChange:", "PanelTextView", hasFocus);
        if (hasFocus) {
            // select the whole text once the focus change has been processed
            this.panelView.vEditText.post(new SwitchRunnable(2, this));
        }
    }

    private void selectAllText() {
        this.panelView.vEditText.selectAll();
    }
}
