/*
 * Static helpers plus two abstract font callbacks. The helpers cover HSL and RGBA colour
 * conversion, a string-scanning JSON value reader, a JSON escaper and builders for typed JSON
 * messages, and HDR info pushed into Paint and Shader by reflection. They also apply vibrancy
 * materials to views through reflective calls with preset parameter sets, wrap logging with tag
 * prefixes, shrink multi-line TextView text to fit, shift animation track timings, and compute
 * lock-screen grid margins. The only shared state is the HDR group of static fields:
 * isHdrSupported fills them lazily through checkHdrSupport, and the Paint and Shader setters check
 * it before every reflective call.
 */
package com.bumptech.glide;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import app.animation2.AnimationSet;
import app.animation2.AnimationSpec;
import app.animation2.ScreenState;
import app.utils.ScreenUtils;
import app.utils.SystemEffectFlags;
import app.reflect.FoldWallpaperUtils;
import app.drawable.FocusPoint;
import render.node2.TransitionScene;
import screen.ScreenConfig;
import text.StringHelpers;
import app.log.WallpaperUtils;

import com.torviria.core.utils.k_2;
import com.torviria.core.utils.TextSizeParams;
import com.torviria.core.utils.t_2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import vivo.util.VLog;

/**
 * Abstract only because of the two font callbacks at the end; every other member is static and is
 * used without an instance.
 */
public abstract class d_2 {
  // Whether HDR support has already been checked.
  public static boolean hdrSupportChecked;
  // Whether the display supports Ultra HDR UI.
  public static boolean ultraHdrUiSupported;
  // Cached HDR enabled state.
  public static Boolean hdrEnabled;
  // Cached Paint.setHdrInfo method.
  public static Method paintSetHdrInfoMethod;
  // Cached Shader.setHdrInfo method.
  public static Method shaderSetHdrInfoMethod;
  // Application context obtained via reflection.
  public static Context applicationContext;
  public static Boolean g;
  public static Field h;

  /**
   * Maps 0 to 2, 1 to 3, 2 to 1 and 3 to 4; any other value, negatives included, gives 0.
   */
  public static int toMaterialPositionType(int value) {
    switch (value) {
      case 0:
        return 2;
      case 1:
        return 3;
      case 2:
        return 1;
      case 3:
        return 4;
      default:
        return 0;
    }
  }

  // Converts HSL (hue 0..360, saturation and lightness 0..1) to an opaque color.
  public static int hslToColor(float h, float s, float l) {
    // Out-of-range inputs are clamped rather than rejected, so h = -30 behaves as 0 and l = 1.4 as
    // 1.
    h = Math.min(Math.max(h, 0), 360);
    s = Math.min(Math.max(s, 0), 1);
    l = Math.min(Math.max(l, 0), 1);

    // Alpha is fixed at 1, so every result has alpha 255 whatever the inputs.
    float alpha = 1f;
    alpha = Math.min(Math.max(alpha, 0), 1);

    float r = 0, g = 0, b = 0;
    float c, x, m;

    // Zero saturation is pure gray: l = 0.5 gives round(127.5) = 128 for each channel, that is
    // 0xFF808080.
    if (s == 0) {
      r = g = b = l;
      int red = Math.round(r * 255);
      int green = Math.round(g * 255);
      int blue = Math.round(b * 255);
      int a = Math.round(alpha * 255);
      return Color.argb(a, red, green, blue);
    }

    // c is the chroma, x the second-largest component and m the offset that lifts all three to the
    // target lightness. For h = 120, s = 1, l = 0.5: c = 1, x = 1 × (1 − |2 % 2 − 1|) = 0, m = 0,
    // so the 120..180 branch gives r 0, g 255, b 0.
    c = (1 - Math.abs(2 * l - 1)) * s;
    x = c * (1 - Math.abs(((h / 60) % 2) - 1));
    m = l - c / 2;

    // Each branch covers one 60-degree sector of the hue circle and decides which channel gets c,
    // which gets x and which stays 0.
    if (h >= 0 && h < 60) {
      r = c;
      g = x;
      b = 0;
    } else if (h >= 60 && h < 120) {
      r = x;
      g = c;
      b = 0;
    } else if (h >= 120 && h < 180) {
      r = 0;
      g = c;
      b = x;
    } else if (h >= 180 && h < 240) {
      r = 0;
      g = x;
      b = c;
    } else if (h >= 240 && h < 300) {
      r = x;
      g = 0;
      b = c;
    } else {
      r = c;
      g = 0;
      b = x;
    }

    // Adding m back and scaling to 0..255 with rounding turns each 0..1 component into an 8-bit
    // channel.
    int red = Math.round((r + m) * 255);
    int green = Math.round((g + m) * 255);
    int blue = Math.round((b + m) * 255);
    int a = Math.round(alpha * 255);

    return Color.argb(a, red, green, blue);
  }

  /**
   * Tags get the "Spatial_" prefix; logWeatherVerbose and logWeatherError use "WeatherSdk-".
   */
  public static void logSpatialInfo(String tag, String message) {
    VLog.i("Spatial_".concat(tag), message);
  }

  // Languages whose scripts need extra vertical room.
  public static boolean isHighAscenderLanguage(Locale locale) {
    // Only the bare language code is compared, so a locale with a region such as ar-EG matches
    // just like ar. The set is rebuilt on every call.
    String language = locale.getLanguage();
    return new HashSet<>(Arrays.asList(new String[] {"ar", "lo", "my", "ta", "gu", "kn", "ml", "or", "te", "th"}))
        .contains(language);
  }

  /**
   * Unlike isNightModeOpen, only the night bits of this context's configuration are read, so
   * UI_MODE_NIGHT_UNDEFINED also counts as not night.
   */
  public static boolean isNightUiMode(Context context) {
    if (context == null) {
      return false;
    }
    // A null context gives false.
    return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
  }

  public static boolean isNightModeOpen(Context context) {
    // True only for mode 1. On the vos path that means the configuration is in night mode;
    // elsewhere the stored setting value must be exactly 1.
    int mode = getCurrentNightMode(context);
    StringHelpers.logWithInt(mode, "[isNightModeOpen] ", "NightModeUtils");
    return 1 == mode;
  }

  /**
   * True only when the display supports Ultra HDR UI and hdrEnabled is not false. The support check runs
   * once, the first time an application context is available.
   */
  public static boolean isHdrSupported() {
    if (!hdrSupportChecked) {
      // With no cached context, the current Application is fetched by reflection through
      // ActivityThread.currentApplication and its context cached in applicationContext.
      Context context = applicationContext;
      if (context == null) {
        // Stays null unless the reflective lookup below finds an Application.
        context = null;
        try {
          Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
          Method currentApplicationMethod =
              activityThreadClass.getDeclaredMethod("currentApplication");
          currentApplicationMethod.setAccessible(true);
          Application application = (Application) currentApplicationMethod.invoke(null);
          if (application != null) {
            applicationContext = application.getApplicationContext();
            WallpaperUtils.logDebug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
            context = applicationContext;
          } else {
            WallpaperUtils.logWarn("ViewHdrUtils", "ApplicationContext is not available");
          }
        } catch (Exception exception) {
          WallpaperUtils.logWarn("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + exception.getMessage());
          WallpaperUtils.logWarn("ViewHdrUtils", "ApplicationContext is not available");
        }
      }

      // With no context found, hdrSupportChecked stays false and the check is retried on the next call.
      if (context != null) {
        checkHdrSupport(context);
      }
    }

    // hdrEnabled is a public static field, so code elsewhere can set it to false and turn HDR off
    // even when the display supports it.
    if (ultraHdrUiSupported) {
      Boolean bool = hdrEnabled;
      // hdrEnabled defaults to true the first time support is confirmed.
      if (bool == null) {
        bool = true;
        hdrEnabled = bool;
      }

      if (bool) {
        return true;
      }
    }
    return false;
  }

  public static void H(InputConnection connection, EditorInfo info, TextView view) {
    if (connection != null && info.hintText == null) {
      for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {}
    }
  }

  public static int parseIntOrZero(String value) {
    // TextUtils.isEmpty also treats null as empty, so null and "" both give 0 without logging.
    if (TextUtils.isEmpty(value)) {
      return 0;
    }
    try {
      // Integer.parseInt accepts an optional sign but no spaces. " 5", "1.5" and "2147483648" all
      // throw and so give 0 after the error is logged.
      return Integer.parseInt(value);
    } catch (NumberFormatException exception) {
      e_2.logErrorWithThrowable("StringUtils", "parseInt fail", exception);
      return 0;
    }
  }

  // Reads the raw value of a top-level key from a JSON string without a parser.
  public static String readJsonValue(String json, String key) {
    // The first occurrence of the quoted key wins, wherever it is in the text. Example: for {"a":
    // "x\"y", "b": 12}, key a gives x"y and key b gives 12. A missing key, a missing colon, or a
    // string with no closing quote gives null.
    if (json != null) {
      String quotedKey = "\"" + key + "\"";
      int keyIndex = json.indexOf(quotedKey);
      if (keyIndex >= 0) {
        // The colon is searched for only after the end of the quoted key, so a colon inside the
        // key itself cannot match.
        int pos = json.indexOf(':', quotedKey.length() + keyIndex);
        if (pos >= 0) {
          int valueStart;
          // Skips only space characters after the colon; tabs or newlines are left in place and
          // end up in an unquoted value or stop a quoted value from being detected.
          while (true) {
            valueStart = pos + 1;
            if (valueStart >= json.length() || json.charAt(valueStart) != ' ') {
              break;
            }
            pos = valueStart;
          }
          // A colon followed only by spaces up to the end of the text yields null rather than an
          // empty string.
          if (valueStart >= json.length()) {
            return null;
          }
          if (json.charAt(valueStart) == '"') {
            // pos is the index just before the opening quote, so adding 2 starts reading at the
            // first character inside the string.
            pos += 2;
            StringBuilder builder = new StringBuilder();
            while (pos < json.length()) {
              char ch = json.charAt(pos);
              if (ch == '\\') {
                int next = pos + 1;
                if (next < json.length()) {
                  char escaped = json.charAt(next);
                  switch (escaped) {
                    case '"':
                      builder.append('"');
                      break;
                    case '/':
                      builder.append('/');
                      break;
                    case '\\':
                      builder.append('\\');
                      break;
                    case 'b':
                      builder.append('\b');
                      break;
                    case 'f':
                      builder.append('\f');
                      break;
                    case 'n':
                      builder.append('\n');
                      break;
                    case 'r':
                      builder.append('\r');
                      break;
                    case 't':
                      builder.append('\t');
                      break;
                    default:
                      builder.append(escaped);
                      break;
                  }
                  pos += 2;
                  continue;
                }
              }
              // The first unescaped quote ends the value; an escaped quote was consumed above and
              // never reaches this check.
              if (ch == '"') {
                return builder.toString();
              }
              builder.append(ch);
              pos++;
            }
            return null;
          }
          int valueEnd;
          // An unquoted value such as a number, true or null runs up to the next comma or closing
          // brace and is trimmed. A nested object or array is therefore cut at its first comma or
          // brace.
          for (valueEnd = valueStart;
              valueEnd < json.length() && json.charAt(valueEnd) != ',' && json.charAt(valueEnd) != '}';
              valueEnd++) {}
          return json.substring(valueStart, valueEnd).trim();
        }
      }
    }
    return null;
  }

  public static void setFixedSizeAllowed(Object engine) {
    try {
      WallpaperUtils.logLvSdkInfo("FoldFlipUtils", "[setFixedSizeAllowed] start");
      // setFixedSizeAllowed is looked up on WallpaperService.Engine and invoked with true on the
      // given object. Any failure, including an object of another type, is caught and logged.
      Method setFixedSizeAllowedMethod =
          WallpaperService.Engine.class.getDeclaredMethod("setFixedSizeAllowed", Boolean.TYPE);
      setFixedSizeAllowedMethod.invoke(engine, Boolean.TRUE);
      WallpaperUtils.logLvSdkInfo("FoldFlipUtils", "[setFixedSizeAllowed] end");
    } catch (Exception exception) {
      WallpaperUtils.logErrorWithException(exception, "FoldFlipUtils", "[setFixedSizeAllowed] error");
    }
  }

  /**
   * Does nothing unless isHdrSupported() reports HDR as enabled.
   */
  public static void setPaintHdrInfo(Paint paint, boolean enabled, float value) {
    if (isHdrSupported()) {
      try {
        // The Method is looked up once and cached in paintSetHdrInfoMethod. A failed lookup leaves it null, so it is
        // tried again on the next call. Errors are logged, never thrown.
        if (paintSetHdrInfoMethod == null) {
          paintSetHdrInfoMethod = Paint.class.getDeclaredMethod("setHdrInfo", Boolean.TYPE, Float.TYPE);
          paintSetHdrInfoMethod.setAccessible(true);
        }
        paintSetHdrInfoMethod.invoke(paint, enabled, value);
      } catch (Exception exception) {
        WallpaperUtils.logError("ViewHdrUtils", "sSetPaintHdrInfo error");
      }
    }
  }

  /**
   * Follows setPaintHdrInfo but always passes true as the first argument and caches its Method in
   * shaderSetHdrInfoMethod. Errors are logged and never thrown.
   */
  public static void setShaderHdrInfo(Shader shader, float value) {
    if (isHdrSupported()) {
      try {
        if (shaderSetHdrInfoMethod == null) {
          shaderSetHdrInfoMethod = Shader.class.getDeclaredMethod("setHdrInfo", Boolean.TYPE, Float.TYPE);
          shaderSetHdrInfoMethod.setAccessible(true);
        }
        shaderSetHdrInfoMethod.invoke(shader, Boolean.TRUE, value);
      } catch (Exception exception) {
        WallpaperUtils.logError("ViewHdrUtils", "sSetShaderHdrInfo error");
      }
    }
  }

  public static void setVibrancyEffect(
      View view, int materialMetaData, int materialPositionType, int vibrancyType, int colorLevel) {
    int screenType = ScreenConfig.screenType;
    // The effect is applied when SystemEffectFlags.enabled is false, or when the debug property is
    // true, which is its default when unset. Only enabled = true together with the property set to
    // false skips the call.
    if (!SystemEffectFlags.enabled ||
        SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true)) {
      try {
        // Step one of three: setVibrancyEffect with the content type, then an optional
        // setMaterialCustomized, then setVibrancyEffectOptLevel. An exception at any step is
        // caught, and the later steps are skipped.
        FoldWallpaperUtils.invokeViewMethod(view, "setVibrancyEffect", 301, 1, materialMetaData, materialPositionType);
        Context context = view.getContext();
        // Debug mode: when the global ambient_debug_key value is 1, each setMaterialCustomized
        // argument is read from its own ambient_debug key, with the literal shown as the fallback.
        // The 14 arguments are, in order: blur radius, saturation, then a mask colour, opacity and
        // fusion value for each of layers 1 to 3, then final opacity, final fusion and the
        // position type.
        if (c_2.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
          WallpaperUtils.logDebug("VibrancyUtils", "setVibrancyEffect debug mode");
          FoldWallpaperUtils.invokeViewMethod(view, "setMaterialCustomized",
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_blur_radius_key", 0.5f)),
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_saturation_key", 100.0f)),
                Integer.valueOf(Color.rgb(c_2.getGlobalInt(context, "ambient_debug_vibrance_mask1_r_key", 255),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask1_g_key", 255),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask1_b_key", 255))),
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_opacity1_key", 0.0f)),
                Integer.valueOf(c_2.getGlobalInt(context, "ambient_debug_vibrance_fusion1_key", 10)),
                Integer.valueOf(Color.rgb(c_2.getGlobalInt(context, "ambient_debug_vibrance_mask2_r_key", 200),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask2_g_key", 200),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask2_b_key", 200))),
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_opacity2_key", 1.0f)),
                Integer.valueOf(c_2.getGlobalInt(context, "ambient_debug_vibrance_fusion2_key", 6)),
                Integer.valueOf(Color.rgb(c_2.getGlobalInt(context, "ambient_debug_vibrance_mask3_r_key", 0),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask3_g_key", 0),
                            c_2.getGlobalInt(context, "ambient_debug_vibrance_mask3_b_key", 0))),
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_opacity3_key", 0.0f)),
                Integer.valueOf(c_2.getGlobalInt(context, "ambient_debug_vibrance_fusion3_key", 0)),
                Float.valueOf(c_2.getGlobalFloat(context, "ambient_debug_vibrance_opacity_final_key", 1.0f)),
                Integer.valueOf(c_2.getGlobalInt(context, "ambient_debug_vibrance_fusion_final_key", 0)),
                Integer.valueOf(materialPositionType));
        } else {
          // vibrancyType 1 has separate presets for the systemui and systemuiplugin packages. For
          // every other package it uses saturation 60 with a 200-gray second mask.
          if (vibrancyType == 1) {
            String pkg = context != null ? context.getApplicationInfo().packageName : null;
            if (context != null
                && ("com.android.systemui".equals(pkg) || "com.vivo.systemuiplugin".equals(pkg))) {
              // colorLevel 11 uses saturation 55; 21 and 12 use a dark (10,10,10) mask at low
              // opacity with fusion 11; any other level uses saturation 50.
              if (colorLevel == 11) {
                FoldWallpaperUtils.invokeViewMethod(
                    view, "setMaterialCustomized",
                    Float.valueOf(0.5f),
                    Float.valueOf(55.0f),
                    Integer.valueOf(Color.rgb(255, 255, 255)),
                    Float.valueOf(0.0f),
                    Integer.valueOf(10),
                    Integer.valueOf(Color.rgb(120, 120, 120)),
                    Float.valueOf(1.0f),
                    Integer.valueOf(6),
                    Integer.valueOf(Color.rgb(0, 0, 0)),
                    Float.valueOf(0.0f),
                    Integer.valueOf(0),
                    Float.valueOf(1.0f),
                    Integer.valueOf(0),
                    Integer.valueOf(materialPositionType));
              } else if (colorLevel == 21 || colorLevel == 12) {
                FoldWallpaperUtils.invokeViewMethod(
                    view, "setMaterialCustomized",
                    Float.valueOf(0.2f),
                    Float.valueOf(40.0f),
                    Integer.valueOf(Color.rgb(10, 10, 10)),
                    Float.valueOf(0.1f),
                    Integer.valueOf(6),
                    Integer.valueOf(Color.rgb(10, 10, 10)),
                    Float.valueOf(0.1f),
                    Integer.valueOf(11),
                    Integer.valueOf(Color.rgb(0, 0, 0)),
                    Float.valueOf(0.0f),
                    Integer.valueOf(0),
                    Float.valueOf(1.0f),
                    Integer.valueOf(0),
                    Integer.valueOf(materialPositionType));
              } else {
                FoldWallpaperUtils.invokeViewMethod(
                    view, "setMaterialCustomized",
                    Float.valueOf(0.5f),
                    Float.valueOf(50.0f),
                    Integer.valueOf(Color.rgb(255, 255, 255)),
                    Float.valueOf(0.0f),
                    Integer.valueOf(10),
                    Integer.valueOf(Color.rgb(120, 120, 120)),
                    Float.valueOf(1.0f),
                    Integer.valueOf(6),
                    Integer.valueOf(Color.rgb(0, 0, 0)),
                    Float.valueOf(0.0f),
                    Integer.valueOf(0),
                    Float.valueOf(1.0f),
                    Integer.valueOf(0),
                    Integer.valueOf(materialPositionType));
              }
            } else {
              FoldWallpaperUtils.invokeViewMethod(
                  view, "setMaterialCustomized",
                  Float.valueOf(0.5f),
                  Float.valueOf(60.0f),
                  Integer.valueOf(Color.rgb(255, 255, 255)),
                  Float.valueOf(0.0f),
                  Integer.valueOf(10),
                  Integer.valueOf(Color.rgb(200, 200, 200)),
                  Float.valueOf(1.0f),
                  Integer.valueOf(6),
                  Integer.valueOf(Color.rgb(0, 0, 0)),
                  Float.valueOf(0.0f),
                  Integer.valueOf(0),
                  Float.valueOf(1.0f),
                  Integer.valueOf(0),
                  Integer.valueOf(materialPositionType));
            }
          } else if (vibrancyType == 2) {
            FoldWallpaperUtils.invokeViewMethod(
                view, "setMaterialCustomized",
                Float.valueOf(0.2f),
                Float.valueOf(55.0f),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(0.1f),
                Integer.valueOf(10),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(1.0f),
                Integer.valueOf(6),
                Integer.valueOf(Color.rgb(0, 0, 0)),
                Float.valueOf(0.0f),
                Integer.valueOf(0),
                Float.valueOf(1.0f),
                Integer.valueOf(0),
                Integer.valueOf(materialPositionType));
          } else if (vibrancyType == 3) {
            FoldWallpaperUtils.invokeViewMethod(
                view, "setMaterialCustomized",
                Float.valueOf(0.2f),
                Float.valueOf(90.0f),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(0.0f),
                Integer.valueOf(10),
                Integer.valueOf(Color.rgb(150, 150, 150)),
                Float.valueOf(1.0f),
                Integer.valueOf(6),
                Integer.valueOf(Color.rgb(0, 0, 0)),
                Float.valueOf(0.0f),
                Integer.valueOf(0),
                Float.valueOf(1.0f),
                Integer.valueOf(0),
                Integer.valueOf(materialPositionType));
          } else if (vibrancyType == 4) {
            FoldWallpaperUtils.invokeViewMethod(
                view, "setMaterialCustomized",
                Float.valueOf(0.0f),
                Float.valueOf(30.0f),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(0.4f),
                Integer.valueOf(6),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(0.2f),
                Integer.valueOf(10),
                Integer.valueOf(Color.rgb(0, 0, 0)),
                Float.valueOf(0.0f),
                Integer.valueOf(0),
                Float.valueOf(1.0f),
                Integer.valueOf(0),
                Integer.valueOf(materialPositionType));
          } else if (vibrancyType == 5) {
            FoldWallpaperUtils.invokeViewMethod(
                view, "setMaterialCustomized",
                Float.valueOf(0.5f),
                Float.valueOf(100.0f),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(0.0f),
                Integer.valueOf(10),
                Integer.valueOf(Color.rgb(255, 255, 255)),
                Float.valueOf(1.0f),
                Integer.valueOf(6),
                Integer.valueOf(Color.rgb(0, 0, 0)),
                Float.valueOf(0.0f),
                Integer.valueOf(0),
                Float.valueOf(1.0f),
                Integer.valueOf(0),
                Integer.valueOf(materialPositionType));
          }
        }
        // Runs on every path, after the material is set, with level 4 and the same position type.
        FoldWallpaperUtils.invokeViewMethod(view, "setVibrancyEffectOptLevel", 4, materialPositionType);
        WallpaperUtils.logDebug(
            "VibrancyUtils",
            "setVibrancyEffect and setVibrancyEffectOptLevel success contentType = "
                + materialMetaData + "; materialPositionType = " + materialPositionType
                + "; lightType = " + vibrancyType + "; view = " + view);
      } catch (Exception e) {
        WallpaperUtils.logError("VibrancyUtils", "setVibrancyEffectOptLevel error = " + e);
      }
    }
  }

  public static int roundToPx(float value, float scaleFactor) {
    // Converts a size by multiplying by the density-style factor. Example: 16 sp at a scale of
    // 2.75 gives 44.0, which rounds to 44; results within 0.2 of zero give 0.
    float result = value * scaleFactor;
    if (Math.abs(result) <= 0.2f) {
      return 0;
    }
    return Math.round(result);
  }

  public static void logWeatherVerbose(String tag, String message) {
    VLog.v("WeatherSdk-".concat(tag), message);
  }

  public static void logSpatialWarn(String tag, String message) {
    VLog.w("Spatial_".concat(tag), message);
  }

  // Escapes a value for embedding in a JSON string literal.
  public static String escapeJson(String value) {
    // null gives an empty string rather than throwing.
    if (value == null) {
      return "";
    }
    // Backslashes are replaced first so the backslashes added for quotes and control characters
    // are not doubled again. Example: a"b becomes a\"b. Control characters other than newline,
    // carriage return and tab pass through unchanged.
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
        .replace("\t", "\\t");
  }

  /**
   * Example: ("a=", true, ", b=", false, ";") gives a=true, b=false;.
   */
  public static StringBuilder newBuilderWithBooleans(String prefix, boolean first, String middle, boolean second, String suffix) {
    return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
  }

  public static void appendFloats(float first, StringBuilder builder, String middle, float second, String suffix) {
    // Note that the builder is the second parameter here, but it is passed first to
    // StringHelpers.appendWithFloats.
    StringHelpers.appendWithFloats(builder, first, middle, second, suffix);
  }

  public static float[] flatten(float[][] matrix) {
    // The output size is rows × length of the first row, so all rows must be that long. A longer
    // later row makes arraycopy throw, and an empty matrix throws on matrix[0]. Example:
    // {{1,2},{3,4}} gives {1,2,3,4}.
    float[] flatArr = new float[matrix.length * (matrix[0].length)];

    int k = 0;
    for (float[] row : matrix) {
      System.arraycopy(row, 0, flatArr, k, row.length);
      k += row.length;
    }
    return flatArr;
  }

  // 自动测量获取最小sp
  public static void adjustMultiLineTextSize(TextView textView, TextSizeParams autoTextSizeConfig) {
    // Shrinks the text in at most two steps when it does not fit the view's width, height and line
    // limit. The view must already be laid out, since getHeight and possibly getMeasuredWidth are
    // read.
    if (textView == null || textView.getContext() == null) {
      return;
    }
    CharSequence text = textView.getText();
    if (TextUtils.isEmpty(text)) {
      return;
    }
    if (k_2.a) {
      k_2.b("VTextUtils", "adjustMultiLineTextSize textView=" + textView.getText() + ",context=" + textView.getContext());
    }

    // minSp holds the config's maxSize and is the starting size; maxSp holds the config's minSize
    // and is the lower bound. Both are in sp and are converted with density.
    int levelLimit = autoTextSizeConfig.fontLevel;
    float currentLevel = textView.getContext().getResources().getConfiguration().fontScale;
    float minSp = autoTextSizeConfig.maxSize;
    float maxSp = autoTextSizeConfig.minSize;
    float step = autoTextSizeConfig.step;
    float density = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
    // -1 means "start from the view's current size": its px text size is converted back to sp
    // through e_2.pxToSp.
    if (minSp == -1) {
      minSp = e_2.pxToSp(textView.getContext(), textView.getTextSize());
    }

    // A nonzero fontLevel caps the system font level. When the current level exceeds it, density
    // becomes that level's scale times the plain density, replacing the scaledDensity read above.
    if (levelLimit != 0) {
      // 判断是不是大于限制字体字号
      int currentFontLevel = FoldWallpaperUtils.getCurrentFontLevel(textView.getContext());
      int limitFontLevel = levelLimit;

      if (currentFontLevel > limitFontLevel) {
        // 需要使用限制字体字号的缩放比例重新计算当前字号
        textView.getContext();
        density = FoldWallpaperUtils.getFontLevelScale(limitFontLevel)
            * textView.getContext().getResources().getDisplayMetrics().density;
      }
    }

    // Returns when the starting size is below the lower bound; equal sizes continue, and the loop
    // below then never runs.
    if (minSp < maxSp) {
      k_2.h("VTextUtils", "minSp big maxSp");
      return;
    }
    // One shrink step in px, for example step 1 at density 3 gives 3 px.
    float minSizePx = step * density;
    // 获取可用宽高
    int availableWidth = autoTextSizeConfig.viewWidth > 0 ? autoTextSizeConfig.viewWidth
        : textView.getMeasuredWidth();
    availableWidth = availableWidth - textView.getPaddingLeft() - textView.getPaddingRight();
    int availableHeight =
        textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
    if (availableWidth <= 0 || availableHeight <= 0) {
      k_2.h("VTextUtils", "availableWidth <= 0 || availableHeight <= 0");
      return;
    }

    // 获取最大行数
    int maxLines =
        textView.getMaxLines() > 0 ? textView.getMaxLines() : Integer.MAX_VALUE;
    // Works on a copy so trial sizes never change the TextView's own paint.
    TextPaint paint = new TextPaint(textView.getPaint());
    Typeface initialTypeface = paint.getTypeface();
    if (initialTypeface == null) {
      k_2.b("VTextUtils", "paint typeface为空, 使用default");
      paint.setTypeface(Typeface.DEFAULT);
    }
    float startSizePx;
    if (minSp == -1) {
      startSizePx = textView.getTextSize();
    } else {
      startSizePx = roundToPx(minSp, density);
    }
    DisplayMetrics displayMetrics = textView.getContext().getResources().getDisplayMetrics();
    // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the paint is set to
    // startSizePx as is.
    paint.setTextSize(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, startSizePx, displayMetrics));
    int maxLineWidth = 0;
    int maxEllipsisCount = 0;
    StaticLayout roughLayout;
    try {
      // This first layout at the starting size decides whether any shrinking is needed at all. It
      // uses the view's spacing, padding, ellipsize and line limit; a build failure ends the
      // method without changes.
      roughLayout =
          StaticLayout.Builder.obtain(text, 0, text.length(), paint, availableWidth)
              .setAlignment(Layout.Alignment.ALIGN_NORMAL)
              .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
              .setIncludePad(textView.getIncludeFontPadding())
              .setEllipsize(textView.getEllipsize())
              .setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE)
              .build();
    } catch (Exception e) {
      if (k_2.a) {
        k_2.f("VTextUtils", "Failed to create StaticLayout: " + e.getMessage());
      }
      return;
    }
    // Collects the widest line and the largest ellipsis count over all lines; any ellipsized line
    // means the text does not fit.
    for (int i = 0; i < roughLayout.getLineCount(); i++) {
      float lineWidth = roughLayout.getLineWidth(i);
      if (lineWidth > maxLineWidth) {
        maxLineWidth = (int) lineWidth;
      }
      if (maxEllipsisCount < roughLayout.getEllipsisCount(i)) {
        maxEllipsisCount = roughLayout.getEllipsisCount(i);
      }
    }
    // When everything fits, the starting size is applied and the method ends.
    if (roughLayout.getLineCount() <= maxLines && maxLineWidth <= availableWidth
        && maxEllipsisCount == 0) {
      t_2.g(textView, roundToPx(minSp, density));
      textView.setEllipsize(textView.getEllipsize());
      return; // 无需缩放直接返回
    }

    float scaleStepPx = minSizePx;
    int maxLinesLimit =
        textView.getMaxLines() > 0 ? textView.getMaxLines() : Integer.MAX_VALUE;

    // Example: maxSize 16, minSize 12, step 1 at density 3 gives startingPx 48, floor 36 and a
    // step of 3.
    float startingPx = roundToPx(minSp, density);
    float minSpPx = roundToPx(maxSp, density);
    float currentSize = startingPx;
    int maxDigitsCount = 2;

    // maxDigitsCount starts at 2 and drops by 1 on each pass, so at most two sizes are tried. In
    // the example, 45 is kept if it fits; otherwise the second pass stops at 42 whether or not it
    // fits. If the size reaches the floor first, the floor is kept.
    while (currentSize <= startingPx && currentSize > minSpPx) {
      currentSize -= scaleStepPx;
      currentSize = currentSize < minSpPx ? minSpPx : currentSize;
      paint.setTextSize(currentSize);

      // Trial layouts use the plain StaticLayout constructor without a line limit or ellipsize, so
      // the ellipsis check on the last line sees no truncation here.
      StaticLayout currentLayout =
          new StaticLayout(
              text,
              paint,
              availableWidth,
              Layout.Alignment.ALIGN_NORMAL,
              textView.getLineSpacingMultiplier(),
              textView.getLineSpacingExtra(),
              true);
      maxDigitsCount = maxDigitsCount - 1;
      // 检查是否满足条件：行数、宽度、省略号
      if (maxDigitsCount <= 0
          || (currentLayout.getLineCount() <= maxLinesLimit
              && currentLayout.getWidth() <= availableWidth
              && currentLayout.getEllipsisCount(currentLayout.getLineCount() - 1) == 0)) {
        minSpPx = currentSize;
        break;
      }
    }

    // Applied only when the chosen size is below the starting px size; otherwise the view keeps
    // its current size.
    if (minSpPx < roundToPx(minSp, density)) {
      // 应用调整后的字号
      t_2.g(textView, minSpPx);
    }
  }

  // Color to {r, g, b, a} in the range 0..1.
  public static float[] colorToRgba(int color) {
    // Alpha comes last. Example: 0x80FF0000 gives {1, 0, 0, 128/255 ≈ 0.502}. The & 0xFF mask
    // stops the sign-extending shift from leaking into the alpha value.
    return new float[] {
        (float) ((color >> 16) & 0xFF) / 255f, (float) ((color >> 8) & 0xFF) / 255f,
        (float) (color & 0xFF) / 255f, (float) ((color >> 24) & 0xFF) / 255f};
  }

  public static String canvasCommandsJson(int canvasWidth, int canvasHeight, String effectId, String commands) {
    // effectId is escaped, but commands is inserted raw, so it must already be valid JSON. The
    // time field is wall-clock milliseconds at the moment of the call.
    return "{\"type\":\"canvasCommands\",\"effectId\":\"" + escapeJson(effectId) + "\",\"canvasW\":" + canvasWidth
        + ",\"canvasH\":" + canvasHeight + ",\"commands\":" + commands + ",\"time\":"
        + System.currentTimeMillis() + "}";
  }

  public static String effectParamsJson(String schemas) {
    // schemas is inserted raw and must already be valid JSON; the message ends with the current
    // time in milliseconds and a closing brace.
    return androidx.exifinterface.media.a_2.buildWithString("{\"type\":\"effectParams\",\"schemas\":", schemas, ",\"time\":")
        .append(System.currentTimeMillis()).append("}").toString();
  }

  public static String effectParamsByClassJson(String schemas) {
    // Same shape as effectParamsJson, differing only in the type value.
    return androidx.exifinterface.media.a_2.buildWithString("{\"type\":\"effectParamsByClass\",\"schemas\":", schemas, ",\"time\":")
        .append(System.currentTimeMillis()).append("}").toString();
  }

  public static String errorJson(String message) {
    // Example: errorJson("bad \"x\"") gives {"type":"error","msg":"bad \"x\""}; a null message
    // gives an empty msg.
    return "{\"type\":\"error\",\"msg\":\"" + escapeJson(message) + "\"}";
  }

  public static String resultJson(String command, String message, boolean success) {
    // Example: resultJson("ping", "ok", true) gives
    // {"type":"result","cmd":"ping","success":true,"msg":"ok"}.
    return "{\"type\":\"result\",\"cmd\":\"" + escapeJson(command) + "\",\"success\":" + success + ",\"msg\":\""
        + escapeJson(message) + "\"}";
  }

  public static String viewHierarchyJson(String targetId, String views) {
    // views is inserted raw and must already be valid JSON; only targetId is escaped.
    return "{\"type\":\"viewHierarchy\",\"targetId\":\"" + escapeJson(targetId) + "\",\"views\":" + views + ",\"time\":"
        + System.currentTimeMillis() + "}";
  }

  public static void checkHdrSupport(Context context) {
    // hdrSupportChecked is set before the query, so a failed query is not retried and ultraHdrUiSupported stays false.
    if (!hdrSupportChecked) {
      hdrSupportChecked = true;
      try {
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        // isUltraHdrUiSupport is found by reflection and its result unboxed. A missing method, or
        // a null result that fails to unbox, lands in the catch.
        ultraHdrUiSupported = (Boolean) DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport").invoke(displayManager);
        WallpaperUtils.logDebug("ViewHdrUtils", "checkIsSupportHDR:" + ultraHdrUiSupported);
      } catch (Exception exception) {
        WallpaperUtils.logDebug("ViewHdrUtils", "checkIsSupportHDR: false");
      }
    }
  }

  /**
   * Same gating as setVibrancyEffect. Clears the vibrancy effect first, then the material.
   */
  public static void clearVibrancyEffect(View view, int materialPositionType, int vibrancyType) {
    int screenType = ScreenConfig.screenType;
    if (!SystemEffectFlags.enabled ||
        SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true)) {
      try {
        // Both calls get the same position type. If the first throws, clearMaterial is skipped and
        // the error is logged.
        FoldWallpaperUtils.invokeViewMethod(view, "clearVibrancyEffect", materialPositionType);
        FoldWallpaperUtils.invokeViewMethod(view, "clearMaterial", materialPositionType);
        WallpaperUtils.logDebug(
            "VibrancyUtils",
            "clearVibrancyEffect success materialPositionType = " + materialPositionType + "; "
                + "lightType = " + vibrancyType + "; view info " + view);
      } catch (Exception e) {
        WallpaperUtils.logError("VibrancyUtils", "clearVibrancyEffect error = " + e);
      }
    }
  }

  public static void logSpatialDebug(String tag, String message) {
    VLog.d("Spatial_".concat(tag), message);
  }

  public static void logSpatialException(Exception exception, String tag, String message) {
    // The exception comes first here but is passed last to VLog.e, so the stack trace is logged
    // with the message.
    VLog.e("Spatial_".concat(tag), message, exception);
  }

  public static void logWeatherError(String tag, String message) {
    VLog.e("WeatherSdk-".concat(tag), message);
  }

  public static void logSpatialError(String tag, String message) {
    VLog.e("Spatial_".concat(tag), message);
  }

  public static String rasterDataFileName(int index) {
    return StringHelpers.formatWithInt(index, "d1_raster", ".data");
  }

  // Shifts each spec of the set forward by the elapsed time.
  public static ArrayList trimTracksToRemaining(AnimationSet animationSet, float elapsed) {
    // Mutates the specs in place and returns the same list; a null set gives null. With delay 100
    // and duration 300: elapsed 50 leaves delay 50, elapsed 200 gives delay 0 and duration 200,
    // and elapsed 500 zeroes both.
    if (animationSet != null) {
      // The list is shared with the set, so the changes are visible to anyone holding the set.
      ArrayList specs = animationSet.tracks;
      int size = specs.size();
      int index = 0;
      while (index < size) {
        Object item = specs.get(index);
        index++;
        AnimationSpec spec = (AnimationSpec) item;
        float delay = spec.startPosition;
        if (elapsed <= delay) {
          spec.startPosition = delay - elapsed;
          continue;
        }
        if (elapsed > delay) {
          float duration = spec.length;
          // Elapsed exactly at the end leaves duration 0 with delay 0, the same as a finished
          // spec.
          if (elapsed <= delay + duration) {
            spec.startPosition = 0.0F;
            spec.length = duration + delay - elapsed;
            continue;
          }
        }
        spec.startPosition = 0.0F;
        spec.length = 0.0F;
      }
      return specs;
    }
    return null;
  }

  public static ArrayList findTracksForState(ScreenState state, List list) {
    // Returns the tracks of the first set whose state is the same reference as state, or null if
    // none matches. A null element in the list throws.
    Iterator iterator = list.iterator();
    AnimationSet match;
    do {
      if (!iterator.hasNext()) {
        match = null;
        break;
      }
      match = (AnimationSet) iterator.next();
    } while (match.state != state);
    if (match != null) {
      return match.tracks;
    }
    return null;
  }

  /**
   * Like trimTracksToRemaining, but a running spec's duration becomes the elapsed time itself. Delay 100, duration 300
   * and elapsed 200 give delay 0 and duration 200. The set must not be null.
   */
  public static ArrayList trimTracksForReverse(AnimationSet animationSet, float elapsed) {
    ArrayList specs = animationSet.tracks;
    int size = specs.size();
    int index = 0;
    while (index < size) {
      Object item = specs.get(index);
      index++;
      AnimationSpec spec = (AnimationSpec) item;
      float delay = spec.startPosition;
      if (elapsed <= delay) {
        spec.startPosition = delay - elapsed;
        continue;
      }
      // Past the end, delay 100 with duration 300 and elapsed 500 gives delay 0 and duration 0.
      // Note that the new duration depends only on elapsed, not on the old delay.
      if (elapsed > delay && elapsed <= delay + spec.length) {
        spec.startPosition = 0.0F;
        spec.length = elapsed;
        continue;
      }
      spec.startPosition = 0.0F;
      spec.length = 0.0F;
    }
    return specs;
  }

  // Gives specs without a duration the time left on the reference set.
  public static ArrayList fillEmptyDurations(AnimationSet target, AnimationSet reference) {
    // target must not be null. Its tracks are changed in place and the same list is returned.
    ArrayList specs = target.tracks;
    int index = 0;
    ArrayList referenceSpecs;
    float leftTime;
    // leftTime is the latest end time of any reference spec minus the reference's currentTime,
    // never below 0. Example: currentTime 150 with specs (delay 100, duration 300) and (delay 0,
    // duration 200) gives max(250, 50) = 250.
    if (reference != null && (referenceSpecs = reference.tracks) != null) {
      int size = referenceSpecs.size();
      int referenceIndex = 0;
      leftTime = 0.0F;
      while (referenceIndex < size) {
        Object item = referenceSpecs.get(referenceIndex);
        referenceIndex++;
        AnimationSpec spec = (AnimationSpec) item;
        float remaining = spec.length + spec.startPosition - reference.currentTime;
        if (leftTime < remaining) {
          leftTime = remaining;
        }
      }
    } else {
      leftTime = 0.0F;
    }
    // With no time left, or no reference, the target is returned unchanged; otherwise each
    // non-null spec with duration exactly 0 gets leftTime.
    if (!(leftTime <= 0.0F)) {
      e_2.logDebug("AnimationUtils", "getAnimationInterpolatorForFullAod leftTime" + leftTime);
      int size = specs.size();
      while (index < size) {
        Object item = specs.get(index);
        index++;
        AnimationSpec spec = (AnimationSpec) item;
        if (spec != null && spec.length == 0.0F) {
          spec.length = leftTime;
        }
      }
    }
    return specs;
  }

  // Top margin of the lock screen boundary grid.
  public static float getBoundaryMarginTop(TransitionScene layout, Context context, boolean secondaryScreen) {
    // On tablets the margin scales with the smallest width in dp relative to 787 before going
    // through f_2.dpToPx. At 800dp in portrait with mainPos 1.0: scale 800/787 ≈ 1.0165, and floor(0.5
    // × 82 × 1.0165 + 94) = floor(135.68) = 135.
    FocusPoint boundaryGrid = layout.config;
    // The tablet path ignores secondaryScreen and always uses mainGridNum. Its result goes through
    // f_2.dpToPx, while the other path returns its own px-like value directly.
    if (ScreenUtils.isTabletDevice()) {
      float gridPos = boundaryGrid.mainGridNum;
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      int widthPixels = displayMetrics.widthPixels;
      int heightPixels = displayMetrics.heightPixels;
      float density = displayMetrics.density;
      float widthDp = widthPixels / density;
      float heightDp = heightPixels / density;
      float smallestWidth = Math.min(widthDp, heightDp);
      e_2.logDebug("LockScreenGridUtil", "Density: " + density);
      e_2.logDebug("LockScreenGridUtil", "Width dp: " + widthDp + ", Height dp: " + heightDp);
      androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("Smallest Width (sw): "), smallestWidth, "LockScreenGridUtil");
      int currentSw = (int) smallestWidth;
      float scaleFactor = currentSw / 787.0F;
      e_2.logDebug("LockScreenGridUtil", "getBoundaryMarginTop: currentSW " + currentSw + ",scaleFactor " + scaleFactor);
      boolean landscape = ScreenUtils.isLandscape(context);
      int baseMargin = 94;
      // Base margin for tablets: below 700 dp it is 74 in portrait and 94 in landscape; from 700
      // dp up it is 94 in portrait and 114 in landscape.
      if (currentSw < 700) {
        if (!landscape) {
          baseMargin = 74;
        }
      } else if (landscape) {
        baseMargin = 114;
      }
      return com.torviria.core.utils.f_2.dpToPx(context, (float) Math.floor((gridPos - 0.5F) * 82.0F * scaleFactor + baseMargin));
    }
    float boundaryPos;
    if (secondaryScreen) {
      boundaryPos = boundaryGrid.secondGridNum;
    } else {
      boundaryPos = boundaryGrid.mainGridNum;
    }
    e_2.logInfo("LockScreenGridUtil", "getBoundaryMarginTop:boundaryGridPos" + boundaryPos);
    float ppiScale = 1.0F;
    float sizeScale = 1.0F;
    try {
      // Foldables use the current screen width over 1080 for the secondary screen and the PPI
      // ratio for the main screen. Other phones use the shorter real side over 1080. A failure
      // keeps whatever scales were set so far, starting from 1.
      if (ScreenUtils.isFoldableDevice()) {
        if (secondaryScreen) {
          int[] screenSize = FoldWallpaperUtils.getCurScreenSize(context, secondaryScreen);
          if (screenSize != null) {
            int width = screenSize[0];
            if (width > 0 && screenSize[1] > 0) {
              sizeScale = width * 1.0F / 1080.0F;
              e_2.logInfo("LockScreenGridUtil", "getBoundaryMarginTop:screenSize[0]" + screenSize[0]);
            } else {
              sizeScale = 1.0F;
            }
          } else {
            sizeScale = 1.0F;
          }
        } else {
          ppiScale = FoldWallpaperUtils.getScreenPpiRatio(context);
          e_2.logInfo("LockScreenGridUtil", "getBoundaryMarginTop:ppi" + ppiScale);
          sizeScale = 1.0F;
        }
      } else {
        int[] screenSize = ScreenUtils.getRealScreenSize(context);
        int screenWidth = Math.min(screenSize[0], screenSize[1]);
        sizeScale = screenWidth * 1.0F / 1080.0F;
        e_2.logInfo("LockScreenGridUtil", "getBoundaryMarginTop:screenWidth" + screenWidth + ",scaleFactor=" + sizeScale);
      }
    } catch (Exception exception) {
      e_2.logErrorWithThrowable("LockScreenGridUtil", "getBoundaryMarginTop fail", exception);
    }
    // The floor is taken before the ×3 and size scale, and the product is not rounded again.
    // Example: grid position 1.5 with both scales at 1 gives floor(82 + 66) × 3 = 444; a
    // 1440-px-wide screen gives 444 × 1440/1080 = 592.
    return (float) Math.floor((boundaryPos - 0.5F) * 82.0F * ppiScale + 66.0F) * 3.0F * sizeScale;
  }

  public static int getCurrentNightMode(Context context) {
    // On vos the mode comes from the configuration: 1 for night, -2 for day, and 0 when undefined.
    // Otherwise it is the stored vivo_nightmode_used system setting, defaulting to 0, and a null
    // context also gives 0.
    boolean isVos = "vos".equals(WallpaperUtils.getOsName());
    int mode = 0;
    if (isVos) {
      int nightMask = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      if (nightMask == Configuration.UI_MODE_NIGHT_YES) {
        mode = 1;
      } else if (nightMask == Configuration.UI_MODE_NIGHT_NO) {
        mode = -2;
      }
    } else if (context != null) {
      mode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", 0);
    }
    StringHelpers.logWithInt(mode, "[getCurrentNightMode], mode = ", "NightModeUtils");
    return mode;
  }

  // Color to {hue, saturation, lightness}.
  public static float[] colorToHsl(int color) {
    // Alpha is ignored, and grays give hue and saturation 0. 0xFF00FF00 gives {120, 1, 0.5},
    // matching hslToColor in reverse.
    float r = Color.red(color) / 255f;
    float g = Color.green(color) / 255f;
    float b = Color.blue(color) / 255f;

    float max = Math.max(r, Math.max(g, b));
    float min = Math.min(r, Math.min(g, b));
    float l = (max + min) / 2f;
    float s = 0f;
    float h = 0f;

    if (max != min) {
      float d = max - min;
      // Saturation divides the spread by the sum or by its complement, depending on which side of
      // 0.5 the lightness falls, mirroring the chroma formula in hslToColor.
      s = (l > 0.5f) ? (d / (2f - max - min)) : (d / (max + min));

      // The hue sector offset is 0, 2 or 4 for red, green or blue as the largest channel. Red adds
      // 6 when g < b so the result stays positive: 0xFFFF0080 gives (0 − 0.502) + 6 = 5.498, times
      // 60 ≈ 329.9.
      if (max == r) {
        h = (g - b) / d + (g < b ? 6 : 0);
      } else if (max == g) {
        h = (b - r) / d + 2;
      } else {
        h = (r - g) / d + 4;
      }

      h *= 60f;
    }

    return new float[] {h < 0 ? h + 360 : h, s, l};
  }

  /**
   * Implemented by subclasses; the value is passed through as is.
   */
  public abstract void onFontRetrievalFailed(int value);

  public abstract void onFontRetrieved(Typeface typeface, boolean flag);
}
