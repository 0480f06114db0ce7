/*
 * Holds parallel lookup lists for the foreground filter panel in three families: live, digital and
 * abstract. Each family has one list of drawable ids, one of string ids and one of color strings.
 * Within a family the three lists have equal length, eight for live and six for digital and
 * abstract, so one position matches a drawable with a tip and a color. Every family starts with
 * the same drawable, the first tip and opaque black.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import com.vivo.livewallpaper.box.R;
import java.util.ArrayList;
import java.util.Arrays;

public class PersonalizedPanelConstants {

    /**
     * Entries are not ordered by resource name. Reordering one list without its matching tip and
     * color lists would pair entries differently. The fields are final, but the ArrayList contents
     * are mutable, so a change made by any caller is seen by every reader.
     */
    public static final ArrayList<Integer> LIVE_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            R.drawable.personalized_panel_constants_res_11,
            R.drawable.personalized_panel_constants_res_12,
            R.drawable.personalized_panel_constants_res_13,
            R.drawable.personalized_panel_constants_res_15,
            R.drawable.personalized_panel_constants_res_17,
            R.drawable.personalized_panel_constants_res_16,
            R.drawable.personalized_panel_constants_res_18,
            R.drawable.personalized_panel_constants_res_14));

    public static final ArrayList<Integer> DIGITAL_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            R.drawable.personalized_panel_constants_res_11,
            R.drawable.personalized_panel_constants_res_6,
            R.drawable.personalized_panel_constants_res_8,
            R.drawable.personalized_panel_constants_res_7,
            R.drawable.personalized_panel_constants_res_10,
            R.drawable.personalized_panel_constants_res_9));

    public static final ArrayList<Integer> ABSTRACT_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            R.drawable.personalized_panel_constants_res_11,
            R.drawable.personalized_panel_constants_res_4,
            R.drawable.personalized_panel_constants_res,
            R.drawable.personalized_panel_constants_res_3,
            R.drawable.personalized_panel_constants_res_5,
            R.drawable.personalized_panel_constants_res_2));


    /**
     * Tip ids are shared across families in different orders. For example, tip_2 sits at position
     * 2 for live but position 1 for digital, so a position is only meaningful within its own
     * family.
     */
    public static final ArrayList<Integer> LIVE_FOREGROUND_FILTER_SELECT_TIP_LIST = new ArrayList(Arrays.asList(
            R.string.foreground_filter_tip_1,
            R.string.foreground_filter_tip_7,
            R.string.foreground_filter_tip_2,
            R.string.foreground_filter_tip_3,
            R.string.foreground_filter_tip_6,
            R.string.foreground_filter_tip_5,
            R.string.foreground_filter_tip_8,
            R.string.foreground_filter_tip_9));



    /**
     * Colors are #AARRGGBB strings, all with alpha FF, the form android.graphics.Color.parseColor
     * accepts. The first two live entries are both opaque black.
     */
    public static final ArrayList<String> LIVE_FOREGROUND_FILTER_SELECT_COLOR_LIST = new ArrayList(Arrays.asList(
            "#FF000000",
            "#FF000000",
            "#FF0C224F",
            "#FF381900",
            "#FF860717",
            "#FF544A87",
            "#FF802107",
            "#FF02102C"));

    public static final ArrayList<Integer> DIGITAL_FOREGROUND_FILTER_SELECT_TIP_LIST = new ArrayList(Arrays.asList(
            R.string.foreground_filter_tip_1,
            R.string.foreground_filter_tip_2,
            R.string.foreground_filter_tip_5,
            R.string.foreground_filter_tip_4,
            R.string.foreground_filter_tip_8,
            R.string.foreground_filter_tip_6));


    /**
     * Six entries, matching the six digital drawables and tips position by position.
     */
    public static final ArrayList<String> DIGITAL_FOREGROUND_FILTER_SELECT_COLOR_LIST = new ArrayList(Arrays.asList(
            "#FF000000",
            "#FF93AEE4",
            "#FFE881E7",
            "#FF9CDADC",
            "#FFFF8B64",
            "#FFFF6868"));


    public static final ArrayList<Integer> ABSTRACT_FOREGROUND_FILTER_SELECT_TIP_LIST = new ArrayList(Arrays.asList(
            R.string.foreground_filter_tip_1,
            R.string.foreground_filter_tip_6,
            R.string.foreground_filter_tip_2,
            R.string.foreground_filter_tip_5,
            R.string.foreground_filter_tip_8,
            R.string.foreground_filter_tip_4));


    /**
     * Six entries, matching the six abstract drawables and tips position by position.
     */
    public static final ArrayList<String> ABSTRACT_FOREGROUND_FILTER_SELECT_COLOR_LIST = new ArrayList(Arrays.asList(
            "#FF000000",
            "#FFB48383",
            "#FF6B6DB4",
            "#FF8F6BB4",
            "#FFB38776",
            "#FF839B90"));
}
