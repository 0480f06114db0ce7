package app.wallpaper;

import com.bumptech.glide.e_2;

import java.lang.reflect.Method;

/**
 * getMethod stays null if the class is absent. It is the public get that takes a key and a default,
 * as its caller passes them, whatever order getMethods returns.
 */
public abstract class SystemPropertiesReflector {
    public static Method getMethod;

    static {
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");

            for (Method method : spClass.getMethods()) {
                final String name = method.getName();
                if (name.equals("get") && method.getParameterCount() == 2) {
                    getMethod = method;
                } else if (name.equals("set")) {
                }
            }

        } catch (ClassNotFoundException e) {
            e_2.logError("SysProp", "SysProp getError: " + e.toString());
        }
    }
}
