/*
 * Decides whether the app window is in a split or embedded layout by reading hidden
 * window-configuration methods through reflection, and falls back to asking the window extensions
 * SplitController whether the activity is embedded. The static initializer resolves the controller
 * and its method once, at class load. isSplitLayout looks up the configuration field and methods
 * on first use and caches them in the static fields. Phones in phone mode skip all reflection and
 * get false.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.UiDeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SplitLayoutChecker {
    /**
     * Lookup caches filled by isSplitLayout; while a field is still null, the next call repeats
     * its reflective lookup.
     */
    public static Field windowConfigurationField;
    public static Method isEmbeddingMethod;
    public static Method getWindowingModeMethod;
    public static Method inSplitScreenModeMethod;
    public static final Method isActivityEmbeddedMethod;
    /**
     * Null when the extensions class or getInstance is missing or getInstance returns null, which
     * makes the fallback in isSplitLayout yield false without a call.
     */
    public static final Object splitControllerInstance;

    static {
        // androidx.window.extensions.embedding.SplitController 通过反射机制获取 SplitController 实例，并在实例存在时动态加载并获取 isActivityEmbedded 方法。
        Object splitController = null;
        Method isActivityEmbedded = null;
        try {
           // 获取 SplitController 类的实例
            Class<?> cls = Class.forName("androidx.window.extensions.embedding.SplitController");
            splitController = cls.getDeclaredMethod("getInstance").invoke(null);
            if (splitController != null) {
                isActivityEmbedded = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                isActivityEmbedded.setAccessible(true);
            }
        } catch (Throwable e) {
            LogUtils2.logError("VGridDelegateUtils", "get mActivityEmbedding error", e);
        }
        // Assigned after the try so each final field gets exactly one value even when the lookup
        // throws.
        splitControllerInstance = splitController;
        isActivityEmbeddedMethod = isActivityEmbedded;
    }

    // 用于判断当前应用是否处于分屏布局模式。此方法结合了反射调用的安卓API和SplitController接口来实现这一功能
    public static boolean isSplitLayout(Context context) {
        boolean result = false;
        if (UiDeviceUtils.isPhoneType() && UiDeviceUtils.isPhoneMode()) {
            LogUtils2.log("VGridDelegateUtils", "currentDeviceType is phone");
            return false;
        }
        try {
            Class<?> c = Class.forName("android.content.res.Configuration");
            if (windowConfigurationField == null) {
                windowConfigurationField = c.getField("windowConfiguration");
            }
            // The hidden windowConfiguration object is read from the context's current resource
            // configuration on every call, so the answer follows the latest configuration.
            Object windowConfiguration = windowConfigurationField.get(context.getResources().getConfiguration());
            Class<?> w = windowConfiguration.getClass();
            if (isEmbeddingMethod == null) {
                isEmbeddingMethod = w.getDeclaredMethod("isEmbedding");
                isEmbeddingMethod.setAccessible(true);
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = w.getDeclaredMethod("getWindowingMode");
                getWindowingModeMethod.setAccessible(true);
            }
            // Example of the main expression below: embedding true, mode 6 and inSplitScreenMode
            // true gives true && true && (false || false) = false; the same values with
            // inSplitScreenMode false give true; mode 1 gives false at once.
            try {
                if (inSplitScreenModeMethod == null) {
                    inSplitScreenModeMethod = w.getDeclaredMethod("inSplitScreenMode");
                    inSplitScreenModeMethod.setAccessible(true);
                }
            } catch (Exception e) {
                LogUtils2.log("VGridDelegateUtils", "inSplitScreenMode error: " + e);
                // WindowConfiguration.WINDOWING_MODE_FULLSCREEN 表示应用窗口处于全屏模式。
                // WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW 表示应用窗口处于多窗口模式
                result = ((boolean) isEmbeddingMethod.invoke(windowConfiguration))
                        && (((int) getWindowingModeMethod.invoke(windowConfiguration)) != 1)//WINDOWING_MODE_FULLSCREEN
                        && (((int) getWindowingModeMethod.invoke(windowConfiguration)) != 6);//WINDOWING_MODE_MULTI_WINDOW
            }
            // 调用inSplitScreenMode方法，判断是否处于分屏模式；该方法不存在时调用失败，保留上面的结果
            result = (boolean) isEmbeddingMethod.invoke(windowConfiguration)
                    && (int) getWindowingModeMethod.invoke(windowConfiguration) != 1
                    && (!(boolean) inSplitScreenModeMethod.invoke(windowConfiguration)
                            || (int) getWindowingModeMethod.invoke(windowConfiguration) != 6);
        } catch (Exception e) {
            // Any reflection failure lands here and leaves result as last assigned, so a failure
            // before any assignment reports false.
            LogUtils2.log("VGridDelegateUtils", "isSplitLayout error: " + e);
        }
        // The SplitController check runs only when the configuration checks did not already report
        // a split layout.
        if(!result) {
            // 通过androidx.window.extensions.embedding.SplitController 类的isActivityEmbedded方法判断是否分屏，如果检测到Activity处于嵌入状态，则结果为true
            try {
                // invoke passes the Context where the method takes an Activity; a non-Activity
                // context makes invoke throw IllegalArgumentException, which is caught below and
                // keeps result false.
                result = splitControllerInstance != null && (boolean) (isActivityEmbeddedMethod.invoke(splitControllerInstance, context));
            } catch (Exception e) {
            LogUtils2.log("VGridDelegateUtils", "activityEmbeddingControllerError: " + e);
            }
        LogUtils2.log("VGridDelegateUtils", "activityEmbeddingController isSplit=" + result);
        }
        return result;
    }
}
