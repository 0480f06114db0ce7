package com.vivo.livewallpaper.box.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.Display;

import app.galmelix.WallpaperServiceBase;
import com.vivo.livewallpaper.box.WallpaperApplication;
import wallpaper2.WallpaperEngineBase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts one wallpaper as the system does and prints what came up at each step (README: the start
 * command). Not a test: it asserts nothing, and its name keeps it out of `mvn test`.
 * -Dwallpaper: a service of com.vivo.livewallpaper.box.wallpaper (Raster0);
 * -Dcommands: wakingup, goingtosleep, keyguard (keyguard hidden) or any command action, comma-separated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommittedDisplay.class)
public class StartWallpaper {
    private Object[] parts;
    private Map<String, String> state = new TreeMap<>();

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName() + ", WallpaperApplication.instance "
                + (WallpaperApplication.instance == application ? "set" : "unset") + ", mainHandler " + WallpaperApplication.mainHandler);
        String service = "com.vivo.livewallpaper.box.wallpaper." + System.getProperty("wallpaper", "Raster0");
        // The theme app's part before the system binds the service: the user's two photos in a
        // downloaded template, and the apply record naming the service and that template.
        File res = new File(application.getFilesDir(), "template/content/res");
        res.mkdirs();
        for (String photo : new String[] {"user_lock.jpg", "user_lock_1.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(res, photo))) {
                Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        String record = "{\"id\":{\"resId\":200000001,\"innerId\":200000001},\"service\":\"" + service
                + "\",\"templatePath\":\"" + application.getFilesDir() + "/template/\"}";
        Settings.Secure.putString(application.getContentResolver(), "wallpaper_apply_info_lock", record);
        System.out.println("applied: wallpaper_apply_info_lock=" + record);
        run(Class.forName(service).asSubclass(WallpaperService.class));
    }

    private <S extends WallpaperService> void run(Class<S> serviceClass) throws Exception {
        WallpaperHost<S> host = new WallpaperHost<>(serviceClass).attach(false);
        WallpaperEngineBase engine = (WallpaperEngineBase) ((WallpaperServiceBase) host.service).activeEngines.get(0);
        parts = new Object[] {engine, engine.app, engine.app.renderer, engine.app.controller};
        System.out.println("service: " + serviceClass.getName() + ", engine: " + name(engine) + ", app: " + name(engine.app)
                + ", renderer: " + name(engine.app.renderer) + ", interaction: " + name(engine.app.controller));
        step("attached");
        host.setVisibility(true);
        step("shown, engineShown=" + host.shown);
        KeyguardManager keyguard = host.service.getSystemService(KeyguardManager.class);
        Display display = host.service.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        for (String command : System.getProperty("commands", "wakingup,goingtosleep,keyguard").split(",")) {
            Bundle extras = new Bundle();
            String action = command;
            if (command.equals("wakingup")) {
                action = "android.wallpaper.wakingup";
                extras.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
                shadowOf(display).setState(Display.STATE_ON);
            } else if (command.equals("goingtosleep")) {
                action = "android.wallpaper.goingtosleep";
                shadowOf(keyguard).setKeyguardLocked(true);
                shadowOf(display).setState(Display.STATE_OFF);
            } else if (command.equals("keyguard")) {
                action = "com.vivo.systemui.keyguard";
                extras.putBoolean("keyguard_showing", false);
                shadowOf(keyguard).setKeyguardLocked(false);
            }
            host.command(action, extras);
            step(action + " " + extras);
        }
        host.setVisibility(false);
        step("hidden");
        host.destroy();
        step("destroyed, active engines " + ((WallpaperServiceBase) host.service).activeEngines.size());
    }

    private static String name(Object part) {
        return part == null ? "none" : part.getClass().getName();
    }

    /** Prints the step and each field of the engine, app, renderer and interaction that it changed. */
    private void step(String step) throws Exception {
        // The GL thread draws on its own: give it a moment, then run what it posted back.
        Thread.sleep(300);
        WallpaperHost.idle();
        System.out.println("[" + step + ", visible=" + ((WallpaperEngineBase) parts[0]).isVisible() + "]");
        String[] labels = {"engine", "app", "renderer", "interaction"};
        Map<String, String> now = new TreeMap<>();
        for (int i = 0; i < parts.length; i++) {
            for (Class<?> c = parts[i] == null ? Object.class : parts[i].getClass(); !c.getName().matches("(android|java)\\..*"); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Class<?> type = field.getType();
                    if (!Modifier.isStatic(field.getModifiers()) && (type.isPrimitive() || type.isEnum() || type == String.class)) {
                        field.setAccessible(true);
                        now.put(labels[i] + "." + field.getName(), String.valueOf(field.get(parts[i])));
                    }
                }
            }
        }
        now.forEach((key, value) -> {
            if (!value.equals(state.get(key)) && !state.isEmpty()) {
                System.out.println("  " + key + ": " + state.get(key) + " -> " + value);
            }
        });
        state = now;
    }
}
