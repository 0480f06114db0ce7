/*
 * Runs one wallpaper service through the system's sequence and prints the fields that change at
 * each step. start first lays out what the theme app and the box package would leave on the
 * device: a user template with photos and per-type extra files, a resource apk with video tracks
 * for some types, and the apply record in Settings.Secure. run then binds the service through
 * WallpaperHost, shows it, sends the chosen commands, hides it and destroys it. step compares
 * against the snapshot kept in state and prints only differences, so the first step prints just
 * its header. run sets parts before the first step, and every step reads it.
 */
package com.vivo.livewallpaper.box.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.Display;

import app.evtato.BoxResourceManager;
import app.galmelix.WallpaperServiceBase;
import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.render3d.player.ShadowSpatialPhotoPlayer;
import wallpaper2.WallpaperEngineBase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts one wallpaper as the system does and prints what came up at each step (README: the start
 * command). Not a test: it asserts nothing, and its name keeps it out of `mvn test`.
 * -Dwallpaper: a service of com.vivo.livewallpaper.box.wallpaper (Raster0);
 * -Dcommands: wakingup, goingtosleep, keyguard (keyguard hidden) or any command action, comma-separated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCommittedDisplay.class, ShadowSpatialPhotoPlayer.class})
public class StartWallpaper {
    // Either the attached engine alone, or the engine, its app, its renderer and its controller;
    // step labels them by position, so this order must match its labels.
    private Object[] parts;
    // The previous step's field values, keyed "label.field"; the TreeMap prints them sorted by
    // name.
    private Map<String, String> state = new TreeMap<>();

    /** The aod and animation configuration of a OneShot-like resource, its frames and its video. */
    private static final String[] ONE_SHOT = {"animation/local_aod_config.json", "{\"videoData\":{\"totalFrameCount\":600}}",
            "aod/aod_configure.json", "{\"designWidth\":1080,\"designOffsetY\":300,\"imageInfo\":{\"width\":400}}",
            "content/first_frame.astc", AssetPackages.ASTC_8X8, "content/lock_frame.astc", AssetPackages.ASTC_8X8,
            "content/end_frame.astc", AssetPackages.ASTC_8X8, "content/video.mp4", "video"};
    // Path and text pairs under the resource's folder, shared by LightShadow and NaturalScenery;
    // the player's extractor reads the .mp4 entry through the track that installResource
    // registers, not through its text.
    private static final String[] LIGHT = {"configure/wallpaper.json", "{\"gearType\":\"nightMode\"}",
            "animation/animation_data.json", "{\"videoData\":{\"totalFrameCount\":180,\"aod2lockEndFrameIndex\":89}}",
            "content/picture/light_first.astc", AssetPackages.ASTC_8X8, "content/picture/light_end.astc", AssetPackages.ASTC_8X8,
            "content/light.mp4", "video"};
    /**
     * The wallpapers drawn from a resource of the box package (com.vivo.livewallpaper.evtato) rather
     * than from the user's photos: the files of that resource, as their tests give them (path under
     * the resource's folder, text). A video file gets its track, as the phone's extractor reads it.
     */
    private static final Map<String, String[]> RESOURCES = Map.ofEntries(Map.entry("OneShot", ONE_SHOT),
            Map.entry("LargerOneShot", ONE_SHOT), Map.entry("VideoFullAod", ONE_SHOT),
            Map.entry("StyleOneShot", ONE_SHOT), Map.entry("ScreenOn", ONE_SHOT),
            Map.entry("WavesBase", new String[] {"content/small1.astc", AssetPackages.ASTC_8X8, "content/small2.astc", AssetPackages.ASTC_8X8,
                    "content/large.astc", AssetPackages.ASTC_8X8, "content/last_small.astc", AssetPackages.ASTC_8X8,
                    "content/last_small_rand.astc", AssetPackages.ASTC_8X8, "content/last_large.astc", AssetPackages.ASTC_8X8}),
            Map.entry("LightShadow", LIGHT), Map.entry("NaturalScenery", LIGHT),
            Map.entry("PririTra", new String[] {"content/style/style_1/wallpaper_style0.xml",
                    "<Wallpaper><Scene><SceneNode name=\"pririTraBlur\"><SceneNode name=\"decoration\"/></SceneNode></Scene></Wallpaper>"}),
            Map.entry("NorteVio", new String[] {"configure/wallpaper.json", "{\"gearType\":\"alarmTime\"}"}),
            Map.entry("Graphics", new String[] {"content/style_config.json", "{\"styleId\":0,\"colorConfigList\":[{"
                    + "\"bgColorTop\":[0,0,80],\"bgColorBottom\":[0,120,160],\"color0\":[255,200,0],\"color1\":[255,120,0]}]}"}),
            Map.entry("FoldAngle", new String[] {"content/video.mp4", "video", "animation_data.json", "{\"videoFrameCount\":120,"
                    + "\"screenOnDampingRatio\":1.0,\"screenOnStiffness\":2.0,\"foldDampingRatio\":1.0,\"foldStiffness\":50}"}),
            Map.entry("GalmeLix", new String[] {"content/video.mp4", "video", "anim_config.json", "{\"videoFrameCount\":60,"
                    + "\"videoFrameCountFlip\":30,\"screenOnStiffness\":2.0,\"screenOnDamping\":1.0,\"startVecMul\":2.4}"}),
            Map.entry("KeyguardSlide", new String[] {"content/video.mp4", "video", "animation_data.json", "{\"slideDampingRatio\":0.9,"
                    + "\"slideStiffness\":200,\"pauseDampingRatio\":1.0,\"pauseStiffness\":300,\"unlockDampingRatio\":1.0,"
                    + "\"unlockStiffness\":200,\"startPauseValue\":0.3,\"slideCountThreshold\":3,\"drawTime\":16,"
                    + "\"splitIndex\":30,\"reverseStiffness\":200}"}));
    /**
     * What the theme app writes into the template besides the user's photos, as the tests give it
     * (path under the template folder, text; "photo" is the user's photo): the custom data of a
     * firework (CustomOneShot) or sticker template, and the sticker's image and background photo.
     */
    private static final Map<String, String[]> TEMPLATES = Map.of("CustomOneShot", new String[] {"content/lv_custom_data.json",
            "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.CustomOneShot\",\"fireworkStyle\":3,\"bgColorProgress\":75,\"innerId\":2}"},
            "Sticker", new String[] {"content/lv_custom_data.json", "{\"colorType\":2,\"curLayout\":1}", "content/res/lv_sticker_data.json",
                    "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.Sticker\",\"bgMode\":1,\"bgColor\":-16776961,\"stickers\":["
                    + "{\"slotIndex\":0,\"stickerId\":\"s1\",\"x\":0.5,\"y\":0.5,\"scale\":1.0}]}",
                    "content/res/s1", "photo", "content/res/user_background.jpg", "photo"});
    /**
     * The 3D photo's still frame seen straight on, a 1536 x 2560 RGBA frame that the theme editor
     * leaves in its folder on the device (here on this machine), drawn until the 3D player is ready.
     */
    private static final File STILL_FRAME = new File("/data/bbkcore/bbkthemeres/editTheme/content/res/bg0");

    // Everything is laid out and the record written before run binds the service, so all of it is
    // already in place when the engine attaches.
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Shows whether WallpaperApplication.instance is the application Robolectric created.
        System.out.println("application: " + application.getClass().getName() + ", WallpaperApplication.instance "
                + (WallpaperApplication.instance == application ? "set" : "unset") + ", mainHandler " + WallpaperApplication.mainHandler);
        String name = System.getProperty("wallpaper", "Raster0");
        String service = "com.vivo.livewallpaper.box.wallpaper." + name;
        // Drops trailing digits, so numbered variants share the table entries: "Raster0" becomes
        // "Raster", and "OneShot" stays as it is.
        String type = name.replaceAll("[0-9]+$", "");
        // The theme app's part before the system binds the service: the user's two photos in a
        // downloaded template, and the apply record naming the service and that template.
        File templateDir = new File(application.getFilesDir(), "template");
        // Creates content/res holding user_lock.jpg and user_lock_1.jpg; every extra file below
        // lies in content/ or content/res/, so no folder has to be made here.
        String template = WallpaperHost.userTemplate(templateDir);
        // A type with no entry writes nothing extra.
        String[] files = TEMPLATES.getOrDefault(type, new String[0]);
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(templateDir, files[i]);
            // A "photo" entry copies the user's first photo. Files.copy throws
            // FileAlreadyExistsException if the target already exists.
            if (files[i + 1].equals("photo")) {
                Files.copy(new File(templateDir, "content/res/user_lock.jpg").toPath(), file.toPath());
            } else {
                Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        if (type.equals("ThreeDimensional")) {
            STILL_FRAME.getParentFile().mkdirs();
            // Writes 1536 * 2560 * 4 = 15,728,640 zero bytes, one RGBA frame. The path is
            // absolute, so its folders are made first, and the finally block below deletes the
            // file.
            Files.write(STILL_FRAME.toPath(), new byte[1536 * 2560 * 4]);
        }
        // ... or a resource that the box package brings (ids below 200000000).
        int resId = RESOURCES.containsKey(type) ? 7 : 200000001;
        // Only types listed in RESOURCES get resId 7 and an installed resource apk; every other
        // type gets 200000001 and uses the template alone.
        if (resId == 7) {
            installResource(application, type, RESOURCES.get(type));
        }
        // The inner id names the box's own style that the template was made from (a bundled resource: its id).
        String record = "{\"id\":{\"resId\":" + resId + ",\"innerId\":" + (resId == 7 ? 7 : 2) + "},\"service\":\"" + service
                + "\",\"templatePath\":\"" + template + "\"}";
        // For Raster0 the record is
        // {"id":{"resId":200000001,"innerId":2},"service":"…Raster0","templatePath":"…/template/"}.
        Settings.Secure.putString(application.getContentResolver(), "wallpaper_apply_info_lock", record);
        System.out.println("applied: wallpaper_apply_info_lock=" + record);
        // The still frame lives on the machine's own disk, outside the application's folders, so
        // it is deleted even when the run throws; deleting a file that was never written just
        // returns false.
        try {
            run(Class.forName(service).asSubclass(WallpaperService.class));
        } finally {
            STILL_FRAME.delete();
        }
    }

    private static void installResource(Application application, String type, String[] files) throws Exception {
        // The shared arrays, such as ONE_SHOT, serve several types, so the paths are rewritten in
        // a copy.
        String[] assets = files.clone();
        for (int i = 0; i < assets.length; i += 2) {
            // Each path under the resource's folder becomes its full asset path through
            // getSystemVideoPath for resource 7 of this type; the texts stay as they are.
            assets[i] = BoxResourceManager.getSystemVideoPath(7, type, files[i]);
        }
        AssetPackages.install("com.vivo.livewallpaper.evtato", new File(application.getCacheDir(), "evtato.apk"), assets);
        // The context is created after install, so openFd in videoTrack finds the new apk's
        // assets.
        Context box = application.createPackageContext("com.vivo.livewallpaper.evtato", Context.CONTEXT_IGNORE_SECURITY);
        for (String asset : assets) {
            if (asset.endsWith(".mp4")) {
                // Every video gets a two-second track.
                AssetPackages.videoTrack(box, asset, 2_000_000L);
            }
        }
    }

    private <S extends WallpaperService> void run(Class<S> serviceClass) throws Exception {
        WallpaperHost<S> host = new WallpaperHost<>(serviceClass).attach(false);
        // The engine that the system attached, behind the binder it holds; the flip, fold and
        // KeyguardSlide engines have no app, renderer or interaction.
        WallpaperService.Engine attached = ReflectionHelpers.getField(host.engine, "mEngine");
        // By default step inspects only the engine, which fits engines that are not a
        // WallpaperEngineBase.
        parts = new Object[] {attached};
        if (attached instanceof WallpaperEngineBase) {
            WallpaperEngineBase engine = (WallpaperEngineBase) attached;
            // Any of app, renderer or controller may be null; name prints "none" for them, and
            // step walks no fields for them.
            parts = new Object[] {engine, engine.app, engine.app.renderer, engine.app.controller};
        }
        System.out.println("service: " + serviceClass.getName() + ", engine: " + name(attached) + (parts.length == 1 ? ""
                : ", app: " + name(parts[1]) + ", renderer: " + name(parts[2]) + ", interaction: " + name(parts[3])));
        step("attached");
        // shown becomes true only when the engine calls engineShown on the host's connection.
        host.setVisibility(true);
        step("shown, engineShown=" + host.shown);
        KeyguardManager keyguard = host.service.getSystemService(KeyguardManager.class);
        // The keyguard and display come from the service itself; their shadows are changed below
        // before each command is sent.
        Display display = host.service.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // Any word other than the three known ones is sent unchanged as the action, with empty
        // extras.
        for (String command : System.getProperty("commands", "wakingup,goingtosleep,keyguard").split(",")) {
            Bundle extras = new Bundle();
            String action = command;
            if (command.equals("wakingup")) {
                action = "android.wallpaper.wakingup";
                extras.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
                // The display turns on before the command is sent; with ShadowCommittedDisplay the
                // committed state follows it.
                shadowOf(display).setState(Display.STATE_ON);
            } else if (command.equals("goingtosleep")) {
                action = "android.wallpaper.goingtosleep";
                // The keyguard is locked and the display turned off before the sleep command is
                // sent.
                shadowOf(keyguard).setKeyguardLocked(true);
                shadowOf(display).setState(Display.STATE_OFF);
            } else if (command.equals("keyguard")) {
                action = "com.vivo.systemui.keyguard";
                extras.putBoolean("keyguard_showing", false);
                shadowOf(keyguard).setKeyguardLocked(false);
            }
            host.command(action, extras);
            // The broadcast is sent after the keyguard command, so the engine sees the command
            // first; it is delivered when step idles the main looper.
            if (command.equals("keyguard")) {
                // With SystemUI's keyguard command the system broadcasts that the user is present.
                host.service.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            }
            // The label shows the extras through Bundle's toString, for example the pmWakeReason
            // for waking up.
            step(action + " " + extras);
        }
        host.setVisibility(false);
        step("hidden");
        host.destroy();
        // The cast requires the service class to extend WallpaperServiceBase.
        step("destroyed, active engines " + ((WallpaperServiceBase) host.service).activeEngines.size());
    }

    private static String name(Object part) {
        // null prints as "none" instead of throwing.
        return part == null ? "none" : part.getClass().getName();
    }

    /** Prints the step and each field of the engine, app, renderer and interaction that it changed. */
    private void step(String step) throws Exception {
        // The GL thread draws on its own: give it a moment, then run what it posted back.
        Thread.sleep(300);
        // After the sleep, runs whatever tasks have been posted to the main looper by then.
        WallpaperHost.idle();
        // parts[0] is always the attached engine.
        System.out.println("[" + step + ", visible=" + ((WallpaperService.Engine) parts[0]).isVisible() + "]");
        String[] labels = {"engine", "app", "renderer", "interaction"};
        Map<String, String> now = new TreeMap<>();
        for (int i = 0; i < parts.length; i++) {
            // Walks from the runtime class up to the first android.* or java.* superclass, so
            // framework fields are skipped. A null part starts at Object.class, which ends the
            // walk at once and adds no fields.
            for (Class<?> c = parts[i] == null ? Object.class : parts[i].getClass(); !c.getName().matches("(android|java)\\..*"); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Class<?> type = field.getType();
                    // Only instance fields of primitive, enum or String type are recorded; every
                    // other reference is skipped.
                    if (!Modifier.isStatic(field.getModifiers()) && (type.isPrimitive() || type.isEnum() || type == String.class)) {
                        field.setAccessible(true);
                        // Fields with the same name in a subclass and its superclass share one
                        // key, and the superclass, visited later, wins.
                        now.put(labels[i] + "." + field.getName(), String.valueOf(field.get(parts[i])));
                    }
                }
            }
        }
        now.forEach((key, value) -> {
            // Nothing is printed on the first step, while state is still empty. A key new since
            // the last step prints null as its old value, and a key that disappeared is not
            // printed.
            if (!value.equals(state.get(key)) && !state.isEmpty()) {
                System.out.println("  " + key + ": " + state.get(key) + " -> " + value);
            }
        });
        state = now;
    }
}
