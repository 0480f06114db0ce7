/*
 * Reacts to a font becoming available in one of two roles picked by mKind. Kind 0 treats the owner
 * as a Chip: it sets the text again, then requests layout and redraw. Any other kind treats the
 * owner as a ChipDelegate, marks it dirty and, if the delegate still references a drawable,
 * recomputes that drawable's size and invalidates it. A failed retrieval runs the same drawable
 * update for every non-zero kind and does nothing for kind 0.
 */
package app.chip;

import android.graphics.Typeface;

import app.text.ChipDelegate;
import app.text.ChipDrawableCallback;

import com.google.android.material.chip.Chip;

/** Listens for changes to the font a chip needs.  */
public final class FontCallback extends com.bumptech.glide.d_2 {

    public final int mKind;
    public final Object mOwner;

    public FontCallback(int kind, Object owner) {
        super();
        mKind = kind;
        mOwner = owner;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean defaultIfMissing) {
        switch (this.mKind) {
            // Chip-view font callback.
            case 0: {
                Chip chip = (Chip) this.mOwner;
                LoadFramesTask chipDrawable = chip.d;
                // Re-apply the current text so the chip picks up the new typeface metrics.
                chip.setText(chipDrawable.drawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            // Chip-drawable font callback.
            default: {
                // When defaultIfMissing is true, the delegate is neither marked dirty nor updated.
                if (defaultIfMissing) {
                    break;
                }
                ChipDelegate delegate = (ChipDelegate) this.mOwner;
                delegate.dirty = true;
                ChipDrawableCallback drawable = (ChipDrawableCallback) delegate.delegateRef.get();
                // The delegate stays marked dirty even when no drawable is left to update.
                if (drawable == null) {
                    break;
                }
                LoadFramesTask chipDrawable = (LoadFramesTask) drawable;
                chipDrawable.updateSize();
                chipDrawable.invalidateSelf();
                break;
            }
        }
    }

    @Override
    public void onFontRetrievalFailed(int modeHint) {
        // The Chip-view kind ignores this callback; every other kind repeats the drawable update
        // from onFontRetrieved.
        switch (this.mKind) {
            case 0:
                return;
            default:
                break;
        }
        ChipDelegate delegate = (ChipDelegate) this.mOwner;
        delegate.dirty = true;
        ChipDrawableCallback drawable = (ChipDrawableCallback) delegate.delegateRef.get();
        if (drawable == null) {
            return;
        }
        LoadFramesTask chipDrawable = (LoadFramesTask) drawable;
        chipDrawable.updateSize();
        chipDrawable.invalidateSelf();
    }
}
