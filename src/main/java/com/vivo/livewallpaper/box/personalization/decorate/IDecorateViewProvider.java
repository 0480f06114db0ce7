/*
 * Builds a decorate view group from a template type plus text and image resource ids.
 */
package com.vivo.livewallpaper.box.personalization.decorate;

import android.view.ViewGroup;

public interface IDecorateViewProvider {

    ViewGroup buildDecorateView(int templateType, int topTextRes, int imageRes);
}
