/*
 * Holds one shared table of attribute resource ids for the state button: twenty-one literal
 * integer ids in ascending order, then references to the app's own vbutton attributes and one
 * wallpaper attribute. Anything that reads values against this table finds each attribute by its
 * position, so the array order is part of its contract.
 */
package app.statebutton;

import com.vivo.livewallpaper.box.R;

public abstract class AttributeIds {
    /**
     * Entries are found by index, so inserting, removing or reordering an id shifts the index of
     * every later entry. Keep the literal ids ascending, and place new R.attr references where
     * they match any code that indexes into this array.
     */
    public static final int[] attrIds = {
            16842766, 16842901, 16842904, 16842923, 16842927, 16842964, 16842967, 16842969,
            16842970, 16842971, 16843039, 16843072, 16843087, 16843091, 16843101, 16843103, 16843293, 16843379,
            16843551, 16843883, 16844165, R.attr.vbutton_emphasis, R.attr.vbutton_button_type, R.attr.wallpaper_attr_ids_a_12, R.attr.vbutton_has_state_background, R.attr.vbutton_fill_color, R.attr.vbutton_fillet,
            R.attr.vbutton_follow_system_color, R.attr.vbutton_follow_fillet, R.attr.vbutton_font_weight, R.attr.vbutton_icon_res_id, R.attr.vbutton_icon_size, R.attr.vbutton_is_dialog_button, R.attr.vbutton_state_anim_enabled, R.attr.vbutton_force_animate, R.attr.vbutton_attr_35,
            R.attr.vbutton_normal_scale_x, R.attr.vbutton_normal_scale_y, R.attr.vbutton_attr_38, R.attr.vbutton_state_fill_color, R.attr.vbutton_default_selected, R.attr.vbutton_state_text_color, R.attr.vbutton_selected_multiple_access, R.attr.vbutton_state_selected_fill_color, R.attr.vbutton_state_selected_text_color,
            R.attr.vbutton_stroke_color_res_id, R.attr.vbutton_pressed_stroke_width, R.attr.vbutton_stroke_width, R.attr.vbutton_sub_font_weight, R.attr.vbutton_attr_49, R.attr.vbutton_attr_50, R.attr.vbutton_brari_zo_enabled, R.attr.vbutton_button_size, R.attr.vbutton_fallback_fillet,
            R.attr.vbutton_down_bg_color, R.attr.vbutton_sub_text_status_color_res_id, R.attr.vbutton_text_status_color_res_id, R.attr.vbutton_state_enabled, R.attr.vbutton_follow_night_color, R.attr.vbutton_ambient_light_enabled, R.attr.vbutton_pending_animation, R.attr.vbutton_two_line_mode, R.attr.vbutton_large_font_mode,
            R.attr.vbutton_marquee_is_cover_cn, R.attr.vbutton_loading_mode, R.attr.vbutton_material_layer_enabled, R.attr.vbutton_vibrancy_enabled, R.attr.vbutton_reverse_icon_order, R.attr.vbutton_miro_zo_enabled, R.attr.vbutton_left_bottom_radius, R.attr.vbutton_left_top_radius, R.attr.vbutton_liquid_enabled,
            R.attr.vbutton_attr_72, R.attr.vbutton_overseas_stroke, R.attr.vbutton_right_bottom_radius, R.attr.vbutton_right_top_radius, R.attr.vbutton_set_sub_text, R.attr.vbutton_sub_text_color, R.attr.vbutton_icon_margin, R.attr.vbutton_auto_fit_enabled, R.attr.vbutton_font_level
    };
}
