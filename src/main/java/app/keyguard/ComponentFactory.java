package app.keyguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import app.collection.DefaultEntryCollection;

import com.torviria.widget.vgearseekbar.B_2;
import com.torviria.widget.vgearseekbar.I_2;
import com.torviria.widget.vgearseekbar.K_2;
import com.torviria.widget.vgearseekbar.S_2;
import com.torviria.widget.vgearseekbar.W_2;
import com.torviria.widget.vgearseekbar.z_2;

import crypto.CryptoInfoWrapper;
import engine.EngineHost;
import gif.GifDrawable;
import app.grid.GridRuleState;
import io.BufferFileWriter;
import app.ipc.ResourceHolder;
import layout.GridSpacing;
import lifecycle.EventListener;
import lifecycle.LifecycleCallback;
import lifecycle.ListenerRegistry;
import load.EncodeOptions;
import load.Encoder;
import menu.MenuItem;
import menu.MenuPresenter;
import resource.BitmapHandle;
import util.Refreshable;
import app.log.WallpaperUtils;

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

/**
 * Serves as the GLThread lock (SurfaceCallback.LOCK) and as a set of small callbacks. kind matters
 * only where a switch reads it.
 */
public final class ComponentFactory implements Encoder, ListenerRegistry, LifecycleCallback, MenuPresenter, EngineHost, Refreshable {
    public static ComponentFactory primaryInstance;
    public static ComponentFactory secondaryInstance;
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Searches the base APK, then each split, for lib/<abi>/<libName>, trying abis in the given
     * order. With {"arm64-v8a", "armeabi-v7a"} and "libx.so", lib/arm64-v8a/libx.so is checked
     * first. On a match the ZipFile stays open in the returned wrapper and the caller must close
     * it; otherwise it is closed. Returns null when no APK holds the library.
     */
    public static CryptoInfoWrapper findNativeLibraryInApk(Context context, String[] abis, String libName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        String[] apkPaths;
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
            // Opening is tried up to five times per APK; mode 1 is ZipFile.OPEN_READ.
            while (openAttempt < 5) {
                openAttempt++;
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                } catch (IOException e) {
                    continue;
                }
                break;
            }
            if (zipFile != null) {
                int searchRound = 0;
                while (searchRound < 5) {
                    searchRound++;
                    for (String abi : abis) {
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libName;
                        ResourceHolder.logFormatted("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            CryptoInfoWrapper cryptoInfoWrapper = new CryptoInfoWrapper(0);
                            cryptoInfoWrapper.zipFile = zipFile;
                            cryptoInfoWrapper.zipEntry = entry;
                            return cryptoInfoWrapper;
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Ignores null and swallows the IOException from close.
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
     * "foo" becomes "libfoo.so" on Android and "libfoo.so" is kept. "libfoo" lacks the suffix and
     * becomes "liblibfoo.so".
     */
    public static String toLibraryFileName(String name) {
        return (!name.startsWith("lib") || !name.endsWith(".so")) ? System.mapLibraryName(name) : name;
    }

    /**
     * Styled bars get a range of 0 to 10000. B_2 is used only when gearEnabled, W_2.e is false and
     * the ROM version is at least 14.
     */
    public static I_2 createSeekBar(Context context, boolean styled, boolean gearEnabled) {
        if (styled) {
            Field field = W_2.a;
            if (WallpaperUtils.getMergedRomVersion(context) >= 14.0F && !W_2.e && gearEnabled) {
                B_2 gearSeekBar = new B_2(context);
                gearSeekBar.f = 500;
                gearSeekBar.g = -1;
                gearSeekBar.h = -1;
                gearSeekBar.i = null;
                gearSeekBar.j = 1;
                gearSeekBar.o = false;
                gearSeekBar.q = false;
                gearSeekBar.r = false;
                gearSeekBar.v = -1;
                gearSeekBar.w = -1;
                gearSeekBar.x = false;
                gearSeekBar.z_3 = true;
                gearSeekBar.B = -1;
                gearSeekBar.C = -10000.0F;
                gearSeekBar.D = false;
                gearSeekBar.F = true;
                gearSeekBar.G = true;
                gearSeekBar.I = false;
                gearSeekBar.K = true;
                gearSeekBar.N = com.bumptech.glide.e_2.j(30);
                gearSeekBar.O = false;
                gearSeekBar.P = -1.0F;
                gearSeekBar.Q = true;
                gearSeekBar.R = true;
                gearSeekBar.S = false;
                gearSeekBar.T = false;
                gearSeekBar.a0 = 700L;
                gearSeekBar.b0 = new Handler();
                gearSeekBar.c0 = new z_2(gearSeekBar);
                gearSeekBar.setMax(10000);
                return gearSeekBar;
            }
            I_2 seekBar = new K_2(context);
            seekBar.setMax(10000);
            return seekBar;
        }
        return new S_2(context, null, 0, 2131755926);
    }

    @Override
    public void onItemChanged(MenuItem menuItem, boolean changed) {
    }

    @Override
    public void dispatchStart(EventListener eventListener) {
        eventListener.onStart();
    }

    @Override
    public void refresh() {
        switch (this.kind) {
            case 24:
                com.torviria.core.utils.f_2.N(true);
                return;
            case 25:
                com.torviria.core.utils.f_2.N(true);
                return;
            case 26:
                com.torviria.core.utils.f_2.N(true);
                return;
            case 27:
                com.torviria.core.utils.f_2.N(true);
                return;
            case 28:
                com.torviria.core.utils.f_2.N(true);
                return;
            default:
                com.torviria.core.utils.f_2.N(true);
                return;
        }
    }

    @Override
    public void removeListener(EventListener eventListener) {
    }

    @Override
    public GridRuleState createSession(int index, GridSpacing gridSpacing) {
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
     * Synchronized on the object GLThread waits on, so setting finished and calling notifyAll
     * releases requestExitAndWait and the other waits in GLThread.
     */
    public synchronized void onThreadExit(GLThread glThread) {
        glThread.finished = true;
        notifyAll();
    }

    @Override
    public int getEncodeType(EncodeOptions encodeOptions) {
        return 1;
    }

    /**
     * Writes a read-only duplicate, so the decoder buffer's own position is not moved. Returns
     * false on IOException, and logs only when warnings are loggable for the tag.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions encodeOptions) {
        GifDrawable gifDrawable = (GifDrawable) ((BitmapHandle) data).get();
        try {
            BufferFileWriter.writeBuffer(gifDrawable.state.frameStore.decoder.buffer.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    public ComponentFactory(androidx.fragment.app.g_2 owner) {
        kind = 2;
        new CopyOnWriteArrayList<>();
    }

    public ComponentFactory(androidx.fragment.app.e_2 owner) {
        kind = 5;
        new AtomicReference<>();
        new DefaultEntryCollection();
        new HashMap<>();
        new ArrayList<>();
        new WeakReference<>(owner);
    }

    public ComponentFactory(androidx.fragment.app.d_2 owner) {
        kind = 1;
    }
}
