/*
 * A mutable builder whose fields callers set directly; only resolveThemeResId has logic.
 */
package builder;

import android.content.Context;
import android.util.TypedValue;
import com.vivo.livewallpaper.box.R;

import params.DialogParams;

/**
 * Collects what a kit dialog is built from: the feature flags, the show listener, the context and
 * the params. resolveThemeResId gives the theme the dialog is built with.
 */
public final class DialogBuilder {
    public int flags;
    public Object showListener;
    public Context context;
    public Object params;

    /**
     * The params' theme once params exist; before that the dialog theme attribute of the context's
     * theme, and 0 (the context's own theme) while there is no context yet.
     */
    public int resolveThemeResId() {
        // Params of any other type fall through to the context's theme.
        if (params instanceof DialogParams) {
            return ((DialogParams) params).themeResId;
        }
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference attribute is followed to its resource, and resourceId
        // stays 0 when the theme lacks the attribute.
        context.getTheme().resolveAttribute(R.attr.v_dialog_resolve_theme_res_id, value, true);
        return value.resourceId;
    }
}
