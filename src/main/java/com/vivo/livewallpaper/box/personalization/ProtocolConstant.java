/*
 * Shared codes for the wallpaper protocol: screen ranges, wallpaper service class names, layer
 * names, wallpaper types and subtypes, effect-type names, scenes, keyguard layers, pages and
 * filter types. Several groups reuse the same numbers, so a value has meaning only together with
 * the field it is compared against.
 */
package com.vivo.livewallpaper.box.personalization;

public class ProtocolConstant {
    /**
     * Screen-range codes run from 1001 to 1004, apart from the page and scene codes below.
     */
    public static final int WALLPAPER_APPLYSCREENRANGE_MAIN = 1001;
    public static final int WALLPAPER_APPLYSCREENRANGE_SECONDARY = 1002;
    public static final int WALLPAPER_APPLYSCREENRANGE_ALL = 1003;
    public static final int WALLPAPER_APPLYSCREENRANGE_LAND = 1004;
    /**
     * Each service name is PACKAGE_NAME followed by ".wallpaper." and a class name. NaturalScenery
     * and NorteVio have no matching type string further down.
     */
    public static final String SERVICE_NATURAL_SCENERY = "com.vivo.livewallpaper.box.wallpaper.NaturalScenery";
    public static final String SERVICE_NATURAL_EFFECTS = "com.vivo.livewallpaper.box.wallpaper.TorlaVik";
    public static final String SERVICE_MOUNTAIN_SEA = "com.vivo.livewallpaper.box.wallpaper.NorteVio";
    public static final String SERVICE_FIREWORK = "com.vivo.livewallpaper.box.wallpaper.CustomOneShot";
    public static final String SERVICE_GRAPHICS = "com.vivo.livewallpaper.box.wallpaper.Graphics";
    public static final String SERVICE_LIGHT_SHADOW = "com.vivo.livewallpaper.box.wallpaper.LightShadow";
    public static final String SERVICE_FLASHCARD = "com.vivo.livewallpaper.box.wallpaper.FlashCard";
    public static final String SERVICE_RASTER = "com.vivo.livewallpaper.box.wallpaper.Raster";
    public static final String SERVICE_STICKER = "com.vivo.livewallpaper.box.wallpaper.Sticker";
    public static final String SERVICE_THREE_DIMENSION = "com.vivo.livewallpaper.box.wallpaper.ThreeDimensional";
    public static final String SERVICE_TEXT_DEPTH = "com.vivo.livewallpaper.box.wallpaper.PririTra";
    public static final String PACKAGE_NAME = "com.vivo.livewallpaper.box";

    /**
     * LAYER_COMMON_BG and LAYER_IMG_BG_WALLPAPER hold the same string, so comparing a layer name
     * against either gives the same result. LAYER_IMG_BG is a different, shorter name.
     */
    public static final String LAYER_COMMON_BG = "layer_img1_bg_wallpaper";
    public static final String LAYER_IMG_BG_WALLPAPER = "layer_img1_bg_wallpaper";

    public static final String LAYER_IMG_BG = "layer_img1_bg";
    public static final String LAYER_IMG_FG = "layer_img1_fg";

    public static final int STATUS_DESK_TOP_FOLLOW = 0;

    /**
     * 动态动效
     */
    public static final int FIRE_NUMBER_INNERID = 1; //数字烟花
    public static final int FIRE_REALISM_INNERID = 2; //写实烟花
    public static final int FIRE_ABSTRACT_INNERID = 3; //抽象烟花

    public static final int TYPE_DYNAMIC_WALLPAPER = 2; //dynamic wallpaper
    public static final int TYPE_STATIC_WALLPAPER = 9; //static wallpaper
    public static final int TYPE_BEHAVIORAL_WALLPAPER = 13; //action wallpaper
    public static final int TYPE_TEMPLATE_WALLPAPER = 16; //template wallpaper
    /**
     * begin subtype for  static wallpaper,dynamic wallpaper,video wallpaper
     */
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_THEME_THIRD_PARTY_VIDEO_RINGTONE = 7;
    /**
     * Subtype values overlap between types: 1 appears for static, dynamic and template subtypes,
     * and 8 for both live-photo subtypes. A subtype must therefore be read together with its TYPE_
     * code.
     */
    public static final int SUBTYPE_STATIC_WALLPAPER_THEME_THIRD_PARTY = 1; //wallpaper from 3rd party theme
    public static final int SUBTYPE_STATIC_WALLPAPER_ALBUM_IMAGE = 2; //wallpaper from album
    public static final int SUBTYPE_STATIC_WALLPAPER_APP_THIRD_PARTY = 3; //wallpaper from third party app
    public static final int SUBTYPE_STATIC_WALLPAPER_AIGC = 4; //wallpaper from ai Graphics
    public static final int SUBTYPE_STATIC_WALLPAPER_OFFICIAL = 6; //wallpaper from official

    public static final int SUBTYPE_DYNAMIC_WALLPAPER_THEME_THIRD_PARTY = 1; //dynamic wallpaper from 3rd party theme
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_CUSTOM = 2; //custom dynamic wallpaper
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_OFFICIAL = 3; //dynamic wallpaper from offical
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_WINDOW = 4; //dynamic wallpaper from window
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_VIVO_SHORT_VIDEO = 5; //short video wallpaper
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_APP_THIRD_PARTY = 6; //dynamic wallpaper from third party app
    public static final int SUBTYPE_DYNAMIC_WALLPAPER_LIVEPHOTO = 8; //dynamic wallpaper from LIVEPHOTO

    public static final int SUBTYPE_STATIC_WALLPAPER_LIVEPHOTO = 8; //static wallpaper from LIVEPHOTO

    public static final int SUBTYPE_TEMPLATE_WALLPAPER_DEFAULT_STATIC = 1; // 系统默认静态模版
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_DEFAULT_DYNAMIC = 2; // 系统默认动态模版

    /**
     * These template subtypes 1001 to 1004 share their values with the WALLPAPER_APPLYSCREENRANGE
     * codes, so a raw int cannot be told apart without knowing which field it came from.
     */
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_COLOR_FRAME = 1001; // 渐变壁纸
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_REAL_SCENE_FRAME = 1002; // 真实场景
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_DOUBLE_EXPOSURE = 1003; // 双重曝光
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_DUAL_VIDEO_WORLD = 1004; // 双动中的世界
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_FILM_FILTER = 1005; // 电影滤镜

    public static final int SUBTYPE_TEMPLATE_WALLPAPER_MOUNTAIN = 2001; // 山水
    public static final int SUBTYPE_TEMPLATE_WALLPAPER_FIREWORK = 3001; // 烟花

    /**
     * Each type string equals the last segment of a SERVICE_ name. For example,
     * CUSTOM_ONE_SHOT_WALLPAPER_TYPE pairs with SERVICE_FIREWORK, and
     * NATURAL_EFFECTS_WALLPAPER_TYPE pairs with SERVICE_NATURAL_EFFECTS.
     */
    public static final String FLASHCARD_WALLPAPER_TYPE = "FlashCard";
    public static final String RASTER_WALLPAPER_TYPE = "Raster";
    public static final String THREE_DIMENSION_WALLPAPER_TYPE = "ThreeDimensional";
    public static final String GRAPHICS_WALLPAPER_TYPE = "Graphics";
    public static final String STICKER_WALLPAPER_TYPE = "Sticker";
    public static final String LIGHT_SHADOW_WALLPAPER_TYPE = "LightShadow";
    public static final String NATURAL_EFFECTS_WALLPAPER_TYPE = "TorlaVik";
    public static final String TEXT_DEPTH_WALLPAPER_TYPE = "PririTra";
    public static final String CUSTOM_ONE_SHOT_WALLPAPER_TYPE = "CustomOneShot";

    public static final int IMMERSIVE_MODEL = 1; //ImmersiveMode
    public static final int LIVE_MODEL = 2; //ImmerseAnti-Screen-Off-Animation

    /**
     * Values 1 to 3 match the entry positions given on PageContext.Data.mScene.
     */
    public static final int SCENE_IN_USE = 1;
    public static final int SCENE_FROM_HISTORY = 2;
    public static final int SCENE_FROM_NEW = 3;

    public static final int KEYGUARD_BACKGROUND = 1;
    public static final int KEYGUARD_FOREGROUND = 2;

    public static final int PAGE_LOCKSCREEN = 5;
    public static final int PAGE_AODSCREEN = 7;
    public static final int PAGE_FULLAODSCREEN = 9;
    /**
     * The value 3 is the page type for which PageManager.resolveKey gives slots above 1 their own
     * keys (30 + slot). Those keys lie clear of the page codes 3, 5, 7 and 9.
     */
    public static final int PAGE_DESKTOPSCREEN = 3;

    /**
     * Zero, so an int field left at its default means no filter.
     */
    public static final int FILTER_TYPE_NONE = 0;

    public static final int FILTER_TYPE_SILHOUETTE = 1;


}
