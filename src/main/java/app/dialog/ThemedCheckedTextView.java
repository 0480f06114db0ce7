/*
 * Checked text view with a list selector background and, when useSystemTextColor agrees, a system
 * dialog text color. The constructor and onConfigurationChanged both rebuild the background,
 * colored on ROM 15 and above. Subclasses refresh their own theme through updateTheme on each
 * configuration change.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.selector.VivoListSelectorDrawable;
import app.log.WallpaperUtils;

import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.vivo.livewallpaper.box.R;

public abstract class ThemedCheckedTextView extends CheckedTextView {
    public ThemedCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Any exception while theming is caught, so the view is still created with default looks.
        try {
            if (WallpaperUtils.getMergedRomVersion(context) >= 15.0f) {
                setBackground(new VivoListSelectorDrawable(context, context.getResources().getColor(R.color.themed_checked_text_view_themed_checked_text_view)));
            } else {
                setBackground(new VivoListSelectorDrawable(context));
            }
            if (SeekbarDelegate.useSystemTextColor(context)) {
                int textColorId = com.torviria.core.utils.j_2.d(context, "dialog_text_color", "color", "vivo");
                // An id of 0 means the color lookup found nothing, so the text color is left
                // unchanged.
                if (textColorId != 0) {
                    setTextColor(context.getResources().getColor(textColorId));
                }
                BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(this);
                if (viewAttr instanceof TextViewAttr) {
                    ((TextViewAttr) viewAttr).setGlobalTextColor(textColorId);
                }
            }
        } catch (Exception e) {
            com.torviria.core.utils.k_2.e("error = " + e);
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateTheme runs before the background is rebuilt.
        updateTheme();
        if (WallpaperUtils.getMergedRomVersion(getContext()) >= 15.0f) {
            setBackground(new VivoListSelectorDrawable(getContext(), getContext().getResources().getColor(R.color.themed_checked_text_view_themed_checked_text_view)));
        } else {
            setBackground(new VivoListSelectorDrawable(getContext()));
        }
    }

    @Override // android.view.View
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(com.torviria.core.utils.e_2.c(background));
    }

    @Override // android.widget.TextView
    public final void setText(CharSequence text, TextView.BufferType type) {
        String _text;
        // When e_2.a is set, the text gets a prefix from e_2.d; otherwise a null text becomes an
        // empty string. Either way a plain String reaches super.setText, so any spans in the text
        // are dropped.
        if (com.torviria.core.utils.e_2.a) {
            _text = com.torviria.core.utils.e_2.d("7.0.0.14") + text;
        } else {
            _text = text == null ? "" : text.toString();
        }
        super.setText(_text, type);
    }

    public abstract void updateTheme();
}
