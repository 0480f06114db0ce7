/*
 * Source-only annotation that groups two int layout constants: WORD_UP is 0 and WORD_DOWN is 1.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PririTraLayout {
    int WORD_UP = 0;
    int WORD_DOWN = 1;
}
