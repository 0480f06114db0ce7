/*
 * Lists attribute identifiers in a fixed order: seven raw integer values followed by fourteen
 * app-defined vedittext attributes.
 */
package edittext.style;

import com.vivo.livewallpaper.box.R;

public abstract class StyleAttrs {

    /**
     * Code that reads attributes by index relies on this order, so inserting or moving an entry
     * shifts every later index.
     */
    public static final int[] attrs = {
            16842901,
            16842904,
            16842905,
            16842906,
            16842964,
            16843618,
            16844165,
            R.attr.vedittext_single_line,
            R.attr.vedittext_single_line_only,
            R.attr.vedittext_corner_radius,
            R.attr.vedittext_insets_applied,
            R.attr.vedittext_unused_dimen_res_id,
            R.attr.vedittext_inset_top,
            R.attr.vedittext_stroke_width,
            R.attr.vedittext_stroke_color_res,
            R.attr.vedittext_solid_color_res,
            R.attr.vedittext_gravity_flags,
            R.attr.vedittext_stroke_color_attr,
            R.attr.vedittext_stroke_width_alt_res_id,
            R.attr.vedittext_state,
            R.attr.vedittext_mode
    };
}
