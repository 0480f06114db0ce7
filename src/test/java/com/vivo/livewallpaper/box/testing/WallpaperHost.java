/*
 * Plays the system side of a wallpaper binding under Robolectric. The constructor creates the
 * service, first resetting app singletons when a new test application appears. attach binds the
 * service and calls its attach, and the connection stub captures the engine the service reports
 * back. Every later call goes to that engine, so attach must run first or engine stays null. Each
 * call idles the main looper, so work posted there has run before it returns. Static helpers write
 * a user template, wait on GL work and clear stored wallpaper bitmaps.
 */
package com.vivo.livewallpaper.box.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import java.util.function.BooleanSupplier;

import app.config2.ThemeDataManager;
import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the system's part for a wallpaper service: binds it, attaches an engine through the
 * service's binder as the wallpaper manager does, and sends the engine what the system sends.
 */
public final class WallpaperHost<S extends WallpaperService> {
    public final ServiceController<S> controller;
    public final S service;
    /**
     * Set by attachEngine on the connection; it stays null until the service calls back.
     */
    public IWallpaperEngine engine;
    /**
     * Set once engineShown arrives and never reset.
     */
    public boolean shown;

    /**
     * Records only the engine and the shown flag: setWallpaper returns null, and colour changes
     * are ignored.
     */
    private final IWallpaperConnection connection = new IWallpaperConnection.Stub() {
        @Override
        public void attachEngine(IWallpaperEngine e, int displayId) {
            engine = e;
        }

        @Override
        public void engineShown(IWallpaperEngine e) {
            shown = true;
        }

        @Override
        public ParcelFileDescriptor setWallpaper(String name) {
            return null;
        }

        @Override
        public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
        }

        @Override
        public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
        }
    };

    /** The application of the test that bound the last service: a new one is a new process. */
    private static Application process;

    public WallpaperHost(Class<S> serviceClass) {
        // Each test runs with a new application, so a changed identity marks the first host of a
        // test. The reset comes before the service is created, so the service sees fresh state.
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            freshProcess();
            clearBackground();
        }
        // create() runs the service's onCreate only; binding and attaching happen in attach.
        controller = Robolectric.buildService(serviceClass, new Intent(WallpaperService.SERVICE_INTERFACE)).create();
        service = controller.get();
    }

    /** Binds the service and attaches one engine, as the wallpaper manager does. */
    public WallpaperHost<S> attach(boolean preview) throws RemoteException {
        IBinder binder = service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE));
        // Passes the window type, the preview flag, a 1080 x 2400 size, an empty padding rect, the
        // default display and the system wallpaper flag.
        IWallpaperService.Stub.asInterface(binder).attach(connection, new Binder(),
                WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 2400, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Runs what the attach posted, so attachEngine has set engine before this returns.
        idle();
        return this;
    }

    public void setVisibility(boolean visible) throws RemoteException {
        engine.setVisibility(visible);
        idle();
    }

    public void command(String action) throws RemoteException {
        // x, y and z are zero and there are no extras.
        engine.dispatchWallpaperCommand(action, 0, 0, 0, null);
        idle();
    }

    /** Sends a command with its extras, as the system does for waking up (pmWakeReason) and keyguard. */
    public void command(String action, Bundle extras) throws RemoteException {
        engine.dispatchWallpaperCommand(action, 0, 0, 0, extras);
        idle();
    }

    /** Sends a command whose x carries the event, as SystemUI does for fingerprint unlock (x=1 press). */
    public void command(String action, int x, Bundle extras) throws RemoteException {
        engine.dispatchWallpaperCommand(action, x, 0, 0, extras);
        idle();
    }

    public void destroy() throws RemoteException {
        // The engine is destroyed before the service, and the main looper is idled after each, so
        // the engine's teardown runs first.
        engine.destroy();
        idle();
        controller.destroy();
        idle();
        clearBackground();
    }

    /**
     * Deletes the wallpaper bitmaps that the app writes to the device's /data/bbkcore/background
     * (absolute paths; here they land on this machine), so that no test starts with another's.
     */
    private static void clearBackground() {
        File background = new File("/data/bbkcore/background");
        if (background.exists()) {
            try (Stream<File> files = Files.walk(background.toPath()).map(path -> path.toFile())) {
                // Reverse order puts children before their parents, so each folder is already
                // empty when it is deleted; the background folder itself goes last.
                files.sorted(Comparator.reverseOrder()).forEach(File::delete);
            } catch (IOException e) {
                // IOException is rethrown unchecked so that callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the test as a fresh process would: drops the device-form cache and the singletons
     * that hold an earlier test's application.
     */
    public static void freshProcess() {
        // Puts the fold check back in its pending state and nulls the singletons, so they are
        // rebuilt against the new application.
        DeviceUtils.mFoldCheckPending = true;
        DeviceUtils.sIsFold = false;
        DeviceUtils.sProductModel = null;
        BoxResourceManager.instance = null;
        ThemeDataManager.instance = null;
    }

    /** Waits up to five seconds for the wallpaper's GL thread to bring the check about. */
    public static boolean awaitGl(BooleanSupplier check) throws InterruptedException {
        // 500 polls, 10 ms apart, take about five seconds plus idling time; the last check's
        // result is returned, so a timeout gives false instead of throwing.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return check.getAsBoolean();
    }

    /**
     * Writes what the theme app leaves in a template that the user made from their photos: the
     * photos in content/res and the dump record (content/res/dump_imgs.json) naming that folder.
     * Returns the template's path as the apply record names it.
     */
    public static String userTemplate(File template) throws IOException {
        File res = new File(template, "content/res");
        res.mkdirs();
        for (String photo : new String[] {"user_lock.jpg", "user_lock_1.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(res, photo))) {
                // Two 108 x 240 ARGB_8888 bitmaps, saved as JPEG at quality 90.
                Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Files.write(new File(res, "dump_imgs.json").toPath(),
                "{\"useprefix\":true,\"sourceprefix\":\"res\"}".getBytes(StandardCharsets.UTF_8));
        // The path ends with "/", as in ".../files/template/".
        return template.getPath() + "/";
    }

    public static void idle() {
        // Runs the tasks due on the main looper; work on other threads, such as the GL thread, is
        // not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
