package com.vivo.livewallpaper.box.personalization.plugin.firework;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each category has a drawable, a tip and a color list of equal length that line up by position:
 * live has 8 entries, digital and abstract 6 each. Position 0 has the same drawable and tip in all
 * three categories, with color #FF000000.
 */
public class PersonalizedPanelConstants {

    public static final ArrayList<Integer> LIVE_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            2131165307,
            2131165308,
            2131165348,
            2131165350,
            2131165352,
            2131165351,
            2131165353,
            2131165349));

    public static final ArrayList<Integer> DIGITAL_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            2131165307,
            2131165300,
            2131165302,
            2131165301,
            2131165304,
            2131165303));

    public static final ArrayList<Integer> ABSTRACT_FOREGROUND_FILTER_SELECT_DRAWABLE_LIST = new ArrayList(Arrays.asList(
            2131165307,
            2131165275,
            2131165272,
            2131165274,
            2131165276,
            2131165273));


    public static final ArrayList<Integer> LIVE_FOREGROUND_FILTER_SELECT_TIP_LIST = new ArrayList(Arrays.asList(
            2131690026,
            2131690029,
            2131690022,
            2131690024,
            2131690028,
            2131690027,
            2131690031,
            2131690023));



    /**
     * Colors are ARGB hex strings with full alpha.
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
            2131690026,
            2131690022,
            2131690027,
            2131690025,
            2131690031,
            2131690028));


    public static final ArrayList<String> DIGITAL_FOREGROUND_FILTER_SELECT_COLOR_LIST = new ArrayList(Arrays.asList(
            "#FF000000",
            "#FF93AEE4",
            "#FFE881E7",
            "#FF9CDADC",
            "#FFFF8B64",
            "#FFFF6868"));


    public static final ArrayList<Integer> ABSTRACT_FOREGROUND_FILTER_SELECT_TIP_LIST = new ArrayList(Arrays.asList(
            2131690026,
            2131690028,
            2131690022,
            2131690027,
            2131690031,
            2131690025));


    public static final ArrayList<String> ABSTRACT_FOREGROUND_FILTER_SELECT_COLOR_LIST = new ArrayList(Arrays.asList(
            "#FF000000",
            "#FFB48383",
            "#FF6B6DB4",
            "#FF8F6BB4",
            "#FFB38776",
            "#FF839B90"));
}
