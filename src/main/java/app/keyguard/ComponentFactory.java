/*
 * Gathers unrelated helpers in one class: a static lookup of a native library inside the app's
 * base and split APKs, a seek bar factory, a Glide encoder that writes a GIF's raw bytes to a
 * file, and small implementations of lifecycle, menu and session interfaces. Instances differ only
 * by kind, which refresh and createSession switch on and which the owner-typed constructors fix.
 * One instance serves as SurfaceCallback.LOCK, the monitor GLThread waits on. Its synchronized
 * onThreadExit marks a render thread finished and wakes every waiter.
 */
package app.keyguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import app.collection.DefaultEntryCollection;

import com.torviria.widget.vgearseekbar.AbstractVSeekbar;
import com.torviria.widget.vgearseekbar.SeekBarDrawables;
import com.torviria.widget.vgearseekbar.SimpleSeekbarStub;
import com.torviria.widget.vgearseekbar.TickSeekbarStub;
import com.torviria.widget.vgearseekbar.GearToastDismissRunnable;
import com.torviria.widget.vgearseekbar.VGearSeekBar;

import crypto.CryptoInfoWrapper;
import engine.EngineHost;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.ByteBufferUtil;
import app.grid.GridRuleState;
import app.ipc.ResourceHolder;
import breakpoint.GridSpacing;
import lifecycle.LifecycleCallback;
import menu.MenuItem;
import menu.MenuPresenter;
import util.Refreshable;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ComponentFactory implements ResourceEncoder, Lifecycle, LifecycleCallback, MenuPresenter, EngineHost, Refreshable {
    public static ComponentFactory primaryInstance;
    public static ComponentFactory secondaryInstance;
    /**
     * Read by refresh and createSession; the FragmentManager, LifecycleOwner and DialogFragment
     * constructors set it to 2, 5 and 1.
     */
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Searches the base APK first, then each split in order; within an APK the ABIs are tried in
     * the given order, so the preferred ABI belongs first. For abis {"arm64-v8a", "armeabi-v7a"}
     * and libName "libfoo.so", the first entry tried is lib/arm64-v8a/libfoo.so, since
     * File.separatorChar is '/' on Android. On a hit the open ZipFile is returned inside the
     * wrapper and stays open for the holder to close. An APK with no match is closed and the next
     * path is tried. Null means no APK had the entry.
     */
    public static CryptoInfoWrapper findNativeLibraryInApk(Context context, String[] abis, String libName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        String[] apkPaths;
        // A null or empty split list leaves only sourceDir to search.
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            apkPaths = new String[splitSourceDirs.length + 1];
            apkPaths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        } else {
            apkPaths = new String[]{applicationInfo.sourceDir};
        }
        ZipFile zipFile = null;
        for (String apkPath : apkPaths) {
            // up to 5 attempts to open the APK
            int openAttempt = 0;
            // An IOException counts as one failed attempt and retries; a successful open breaks
            // out at once.
            while (openAttempt < 5) {
                openAttempt++;
                try {
                    // Mode 1 is ZipFile.OPEN_READ, so the archive is opened read-only.
                    zipFile = new ZipFile(new File(apkPath), 1);
                } catch (IOException e) {
                    continue;
                }
                break;
            }
            if (zipFile != null) {
                int searchRound = 0;
                // Each round repeats the same lookups, and the first matching entry returns at
                // once, so a second round runs only when the first found nothing.
                while (searchRound < 5) {
                    searchRound++;
                    for (String abi : abis) {
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libName;
                        ResourceHolder.logFormatted("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            // The entry and its ZipFile travel together because reading the entry
                            // needs the archive still open.
                            CryptoInfoWrapper cryptoInfoWrapper = new CryptoInfoWrapper(0);
                            cryptoInfoWrapper.zipFile = zipFile;
                            cryptoInfoWrapper.zipEntry = entry;
                            return cryptoInfoWrapper;
                        }
                    }
                }
                // When no ABI matched, this archive is closed before the next path, and a close
                // failure is ignored.
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Null is skipped, and an IOException from close is swallowed rather than passed to the
     * caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Names already shaped lib*.so pass through unchanged. Anything else goes through
     * System.mapLibraryName, so "foo" becomes "libfoo.so" on Android, while "libfoo" becomes
     * "liblibfoo.so" because it lacks the .so suffix.
     */
    public static String toLibraryFileName(String name) {
        return (!name.startsWith("lib") || !name.endsWith(".so")) ? System.mapLibraryName(name) : name;
    }

    /**
     * Styled bars get a range of 0 to 10000. The gear bar is used only when gearEnabled, vigour is
     * not supported and the ROM version is at least 14.
     */
    public static AbstractVSeekbar createSeekBar(Context context, boolean styled, boolean gearEnabled) {
        if (styled) {
            Field field = SeekBarDrawables.vectorStateField;
            // The gear bar needs all three conditions: a merged ROM version of 14 or higher, no
            // vigour support, and gearEnabled. If any one fails, the code falls back to the simple
            // stub.
            if (WallpaperUtils.getMergedRomVersion(context) >= 14.0F && !SeekBarDrawables.vigourSupported && gearEnabled) {
                VGearSeekBar gearSeekBar = new VGearSeekBar(context);
                gearSeekBar.velocityThreshold = 500;
                gearSeekBar.tickMarkColor = -1;
                gearSeekBar.highlightTickIndex = -1;
                gearSeekBar.highlightDrawable = null;
                gearSeekBar.keyIncrement = 1;
                gearSeekBar.isScrollIntercepted = false;
                gearSeekBar.isTickDirty = false;
                gearSeekBar.isTickRefreshNeeded = false;
                gearSeekBar.lastTickIndex = -1;
                gearSeekBar.lastProgressValue = -1;
                gearSeekBar.isTickChangePending = false;
                gearSeekBar.isVibrateEnabled = true;
                gearSeekBar.lastCallbackProgress = -1;
                gearSeekBar.lastTouchX = -10000.0F;
                gearSeekBar.isMovingForward = false;
                gearSeekBar.isStrengthenEnabled = true;
                gearSeekBar.isInitialTouchPending = true;
                gearSeekBar.isSkipStopCallback = false;
                gearSeekBar.isFirstMove = true;
                gearSeekBar.tickGapPx = com.bumptech.glide.e_2.systemDpToPx(30);
                gearSeekBar.isProgressChangeImmediate = false;
                gearSeekBar.pendingTargetProgress = -1.0F;
                gearSeekBar.isStickEnabled = true;
                gearSeekBar.isHighlightProgressEnabled = true;
                gearSeekBar.isRefreshColorOnAttach = false;
                gearSeekBar.isForceShowTickMark = false;
                gearSeekBar.toastDelayMillis = 700L;
                // new Handler() binds to the calling thread's Looper, so the gear path must run on
                // a thread that has one.
                gearSeekBar.toastHandler = new Handler();
                gearSeekBar.dismissToastRunnable = new GearToastDismissRunnable(gearSeekBar);
                gearSeekBar.setMax(10000);
                return gearSeekBar;
            }
            AbstractVSeekbar seekBar = new SimpleSeekbarStub(context);
            seekBar.setMax(10000);
            return seekBar;
        }
        // On the unstyled path, range and look come from the component_factory_create_seek_bar
        // style and the stub's constructor, and setMax is not called.
        return new TickSeekbarStub(context, null, 0, R.style.component_factory_create_seek_bar);
    }

    @Override
    public void onItemChanged(MenuItem menuItem, boolean changed) {
    }

    @Override
    public void addListener(LifecycleListener eventListener) {
        eventListener.onStart();
    }

    @Override
    public void refresh() {
        // Every kind, whether listed or not, ends in reportVBoost(true).
        switch (this.kind) {
            case 24:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
            case 25:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
            case 26:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
            case 27:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
            case 28:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
            default:
                com.torviria.core.utils.f_2.reportVBoost(true);
                return;
        }
    }

    @Override
    public void removeListener(LifecycleListener eventListener) {
    }

    @Override
    public GridRuleState createSession(int index, GridSpacing gridSpacing) {
        // Returns null for every kind, so callers must cope with a missing session.
        switch (this.kind) {
            case 22:
                return null;
            default:
                return null;
        }
    }

    @Override
    public boolean isItemVisible(MenuItem menuItem) {
        return false;
    }

    /**
     * Called from GLThread.run's finally, which takes this monitor by entering the method. Setting
     * finished and notifying releases requestExitAndWait, acquireSurface, releaseSurface and
     * onWindowResize, which all stop waiting once finished is true.
     */
    public synchronized void onThreadExit(GLThread glThread) {
        glThread.finished = true;
        notifyAll();
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options encodeOptions) {
        // SOURCE tells Glide that the cache holds the original encoded data, which matches encode
        // writing the GIF's bytes unchanged.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object data, File file, Options encodeOptions) {
        // Assumes a Resource wrapping a GifDrawable; anything else throws ClassCastException
        // before the try.
        GifDrawable gifDrawable = (GifDrawable) ((Resource) data).get();
        try {
            // A read-only view is written, so the drawable's own buffer keeps its position and
            // cannot be changed through this call.
            ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // A failure returns false instead of throwing. The warning is logged only when the
            // GifEncoder tag is loggable at WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    public ComponentFactory(androidx.fragment.app.FragmentManager owner) {
        kind = 2;
        new CopyOnWriteArrayList<>();
    }

    public ComponentFactory(androidx.lifecycle.LifecycleOwner owner) {
        kind = 5;
        new AtomicReference<>();
        new DefaultEntryCollection();
        new HashMap<>();
        new ArrayList<>();
        new WeakReference<>(owner);
    }

    public ComponentFactory(androidx.fragment.app.DialogFragment owner) {
        kind = 1;
    }
}
