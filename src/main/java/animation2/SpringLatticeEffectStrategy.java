/*
 * Serves two roles, chosen by the constructor. Built with a renderer and a water config, it makes
 * a spring lattice sized to the surface and adds a DuangAnimationCtrl to the frame loop. In that
 * role it pushes Gaussian forces for touches, steps the lattice with a clamped time each frame,
 * and maps start modes and visibility to sensor, impulse and reset calls. Built with a directory,
 * it is a disk file cache: keys are hashed, each put holds a per-key lock from a pooled lock
 * table, and the store opens on first use. The Object fields hold different types in each role, so
 * a method of one role throws ClassCastException on an instance built for the other.
 */
package animation2;

import android.util.Log;

import androidx.exifinterface.media.a_2;

import app.anim2.WallpaperSensorManager;
import app.cache.FileCache;
import lock.LockEntry;
import app.cache.LruFileStore;
import app.delegate.DispatchHolder;
import app.delegate.TaggedDelegate;
import app.effects.DynamicHolder;
import app.gldraw.SpringLattice;
import app.ipc.ResourceHolder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import androidx.exifinterface.media.LogHelper;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.EffectJsonBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import effects.water.WaterLorraDexConfig;
import render.node.NaturalEffectNode;
import render.node.TorlaVikScene;
import sheet.AnimationSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;

public final class SpringLatticeEffectStrategy implements EffectStrategy, FileCache {

    /**
     * Effect role: the nanoTime of the previous frame, 0 until the first frame. Cache role: the
     * size limit passed to LruFileStore.open.
     */
    public long lastFrameNanos;
    /**
     * Effect role: the current SpringLattice, replaced on every applyLatticeConfig. Cache role:
     * the LruFileStore, null until getDiskCache opens it.
     */
    public Object lattice;
    /**
     * Holds the WaterLorraDexConfig in the effect role and the cache directory in the cache role.
     */
    public final Object effectHost;
    /**
     * Holds the GLImageRenderer in the effect role and the DynamicHolder that hashes keys in the
     * cache role.
     */
    public final Object hostView;
    /**
     * Holds the DuangAnimationCtrl from create in the effect role and the DynamicHolder lock table
     * in the cache role.
     */
    public Object rippleManager;

    public SpringLatticeEffectStrategy(GLImageRenderer hostView, WaterLorraDexConfig effectHost) {
        this.lastFrameNanos = 0L;
        this.hostView = hostView;
        this.effectHost = effectHost;
    }

    /**
     * Builds a fresh lattice for a w by h surface, tunes it, picks mask weights for the device and
     * orientation, and hands the lattice to the controller and the scene's effect node. Called
     * from create, from onSurfaceResize and, in interactive mode, from onGLSurfaceChange. Each
     * call discards the old lattice with all its motion.
     */
    public void applyLatticeConfig(int w, int h, TorlaVikScene scene) {
        SpringLattice lattice = new SpringLattice(w, h);
        this.lattice = lattice;
        WaterLorraDexConfig water = (WaterLorraDexConfig) this.effectHost;
        if (water != null) {
            AnimationSettings helper = water.causticHelper;
            helper.getClass();
            lattice.frequency = 3.9f;
            lattice.forceScale = 10.6f;
            lattice.damping = 2.1f;
            lattice.mass = 0.8f;
            // Only maxDisplacement depends on the device: pads get 0.04 and other devices 0.075.
            // The other tuning values are fixed.
            if (((WaterLorraDexConfig) this.effectHost).isPadDevice) {
                lattice.maxDisplacement = 0.04f;
            } else {
                lattice.maxDisplacement = 0.075f;
            }
            lattice.maxForce = 8.1f;
            lattice.decayTime = 0.95f;
            StringBuilder sb = new StringBuilder();
            sb.append("applyLatticeConfig:frequency ");
            sb.append(lattice.frequency);
            sb.append("lattice.coupling");
            sb.append(lattice.forceScale);
            sb.append("lattice.damping");
            sb.append(lattice.damping);
            sb.append("lattice.mass");
            sb.append(lattice.mass);
            sb.append("lattice.maxDisplace");
            a_2.appendFloatAndLogDebug(sb, lattice.maxDisplacement, "SpringLatticeEffectStrategy");
        }
        // The main effect supplies the default weights; fold and pad devices may replace them
        // below.
        float[] weight = null;
        EffectJsonBean effect = ((WaterLorraDexConfig) this.effectHost).effect;
        if (effect != null) {
            weight = effect.maskWeights;
        }
        e_2.logInfo("SpringLatticeEffectStrategy", "maskWeights:" + weight);
        // On a fold device whose w by h FoldWallpaperUtils reports as the fold screen, the second
        // effect's weights replace the default, even when they are null.
        if (((WaterLorraDexConfig) this.effectHost).isFoldDevice) {
            boolean isFold = FoldWallpaperUtils.isFoldScreen(((GLImageRenderer) this.hostView).getContext(), w, h);
            if (isFold) {
                EffectJsonBean effectSecond = ((WaterLorraDexConfig) this.effectHost).effectSecond;
                float[] weight2 = null;
                if (effectSecond != null) {
                    weight2 = effectSecond.maskWeights;
                }
                e_2.logInfo("SpringLatticeEffectStrategy", "maskWeights:effectSecond" + weight2);
                weight = weight2;
            }
        } else if (((WaterLorraDexConfig) this.effectHost).isPadDevice) {
            // A pad counts as portrait when w <= h, so a square surface keeps the default weights.
            // Landscape switches to effectLand's weights, again even when they are null.
            boolean isPortrait = w <= h;
            if (!isPortrait) {
                EffectJsonBean effectLand = ((WaterLorraDexConfig) this.effectHost).effectLand;
                float[] weight3 = null;
                if (effectLand != null) {
                    weight3 = effectLand.maskWeights;
                }
                e_2.logInfo("SpringLatticeEffectStrategy", "maskWeights:land " + weight3);
                weight = weight3;
            }
        }
        if (weight != null) {
            e_2.logInfo("SpringLatticeEffectStrategy", "maskWeights:" + weight.toString());
        }
        SpringLattice springLattice = (SpringLattice) this.lattice;
        // setWeights gets null when no source supplied weights.
        springLattice.setWeights(weight);
        // The controller is null before create. Within create it was assigned just before this
        // call, so it receives the first lattice too.
        DuangAnimationCtrl tapRippleManager = (DuangAnimationCtrl) this.rippleManager;
        if (tapRippleManager != null) {
            tapRippleManager.physicsModel = (SpringLattice) this.lattice;
            e_2.logDebug("DuangAnimationCtrl", "setLattice ".concat(tapRippleManager.physicsModel != null ? "ok" : "null"));
        }
        NaturalEffectNode entity = scene.effectNode;
        entity.lattice = (SpringLattice) this.lattice;
        // An existing drawer was built for the previous lattice, so it is flagged for release.
        // With no drawer there is nothing to flag.
        if (entity.drawer != null) {
            entity.needsDrawerRelease = true;
        }
    }

    @Override // animation2.EffectStrategy
    public void create(FrameAnimationLoop loop, TorlaVikScene scene) {
        GLImageRenderer renderer = (GLImageRenderer) this.hostView;
        DuangAnimationCtrl controller = new DuangAnimationCtrl(renderer.getContext(), loop, (WaterLorraDexConfig) this.effectHost);
        this.rippleManager = controller;
        loop.addAnimation(controller);
        int w = DeviceUtils.getScreenWidth(renderer.getContext());
        int h = DeviceUtils.getScreenHeight(renderer.getContext());
        applyLatticeConfig(w, h, scene);
        e_2.logInfo("SpringLatticeEffectStrategy", "onCreate: pre-created lattice with screen size " + w + "x" + h);
    }

    @Override // animation2.EffectStrategy
    public void onTouchEvent(boolean isWide, int action, float x, float y, int surfaceW, int surfaceH) {
        // Touches are ignored until a lattice exists and the surface has a positive size, which
        // also keeps the normalization from dividing by zero.
        if (((SpringLattice) this.lattice) == null || surfaceW <= 0 || surfaceH <= 0) {
            e_2.logWarn("SpringLatticeEffectStrategy", "onTouchEvent skip: lattice=" + (((SpringLattice) this.lattice) != null) + " surfaceW=" + surfaceW + " surfaceH=" + surfaceH);
        } else {
            // Wide mode maps pixels to -1..1 with y flipped. On a 1000x2000 surface, a touch at
            // (750, 500) becomes (0.5, 0.5). Otherwise x and y are used as given.
            if (isWide) {
                x = ((x / surfaceW) * 2.0f) - 1.0f;
                y = 1.0f - ((y / surfaceH) * 2.0f);
            }
            e_2.logDebug("SpringLatticeEffectStrategy", "onTouchEvent nx=" + x + " ny=" + y);
            AnimationSettings ss = ((WaterLorraDexConfig) this.effectHost).causticHelper;
            // Action 0 adds a force with parameters 0.018 and -0.08. Actions 1 and 3 add one with
            // both set to zero. Any other action adds nothing.
            if (action != 0) {
                if (action == 1 || action == 3) {
                    ss.getClass();
                    ((SpringLattice) this.lattice).addGaussianForce(x, y, 0.0f, -0.0f);
                }
            } else {
                ss.getClass();
                ((SpringLattice) this.lattice).addGaussianForce(x, y, 0.018f, -0.08f);
            }
        }
    }

    @Override // animation2.EffectStrategy
    public void onVisibleChange(boolean isVisible) {
        DuangAnimationCtrl ctrl = (DuangAnimationCtrl) this.rippleManager;
        if (ctrl != null) {
            ctrl.visible = isVisible;
            LogHelper.appendAndLog(new StringBuilder("onVisibleChange: isVisible=").append(isVisible).append(", mLastAnimationType="), ctrl.lastIndex, "DuangAnimationCtrl");
            int type = ctrl.lastIndex;
            // Visibility only affects animation types 0 and 6.
            if (type == 0 || type == 6) {
                if (ctrl.visible) {
                    ctrl.sensorListener.registerListener();
                    return;
                }
                ctrl.stopScreenOnAnimation();
                ctrl.sensorListener.unregisterListener();
                if (ctrl.physicsModel != null) {
                    ctrl.physicsModel.reset();
                }
            }
        }
    }

    @Override // animation2.EffectStrategy
    public String getStrategyTag() {
        return "";
    }

    @Override // animation2.EffectStrategy
    public void onSurfaceResize(int w, int h, TorlaVikScene scene) {
        applyLatticeConfig(w, h, scene);
    }

    @Override // animation2.EffectStrategy
    public void onDestroy() {
        SpringLattice springLattice = (SpringLattice) this.lattice;
        if (springLattice != null) {
            springLattice.reset();
        }
    }

    @Override // animation2.EffectStrategy
    public void onGLSurfaceChange(int width, int height, TorlaVikScene scene) {
        StringBuilder sb = new StringBuilder();
        sb.append("onGLSurfaceChange: updated lattice to ");
        sb.append(width);
        sb.append("x");
        sb.append(height);
        sb.append(" COLS=");
        sb.append(((SpringLattice) this.lattice).COLUMNS);
        sb.append(" ROWS=");
        LogHelper.appendAndLog(sb, ((SpringLattice) this.lattice).ROWS, "SpringLatticeEffectStrategy");
        if (((WaterLorraDexConfig) this.effectHost).useInteractiveMode) {
            applyLatticeConfig(width, height, scene);
        }
    }

    @Override // animation2.EffectStrategy
    public void onDrawFrame(TorlaVikScene scene) {
        long now = System.nanoTime();
        float elapsedSec = 0.0f;
        if (this.lastFrameNanos != 0) {
            elapsedSec = (now - this.lastFrameNanos) * 1.0E-9f;
        }
        this.lastFrameNanos = now;
        if (elapsedSec > 0.1f) {
            elapsedSec = 0.0f;
        }
        float dt = Math.min(elapsedSec, 0.05f);
        SpringLattice springLattice = (SpringLattice) this.lattice;
        if (springLattice != null) {
            springLattice.update(dt);
        }
    }

    @Override // animation2.EffectStrategy
    public void onPause() {
        DuangAnimationCtrl ctrl = (DuangAnimationCtrl) this.rippleManager;
        if (ctrl != null) {
            ctrl.stop();
        }
    }

    @Override // animation2.EffectStrategy
    public void startAnimation(int startMode) {
        DuangAnimationCtrl tapRippleManager = (DuangAnimationCtrl) this.rippleManager;
        if (tapRippleManager != null) {
            e_2.logInfo("SpringLatticeEffectStrategy", "startAnimation");
            tapRippleManager.lastIndex = startMode;
            a_2.appendStringAndLogDebug(new StringBuilder("startAnimation type=").append(startMode).append(" mLattice="), tapRippleManager.physicsModel != null ? "ok" : "null", "DuangAnimationCtrl");
            switch (startMode) {
                case 0:
                    // Stops the impulse tracker before the new screen-on impulse begins.
                    tapRippleManager.impulseTracker.stop();
                    // Screen on: the burst and ramp impulse is applied to the lattice.
                    tapRippleManager.startScreenOnImpulse();
                    tapRippleManager.sensorListener.registerListener();
                    return;
                // Modes 1 and 3 stop sensor input and the screen-on animation but keep the
                // lattice's motion.
                case 1:
                case 3:
                    tapRippleManager.sensorListener.unregisterListener();
                    tapRippleManager.stopScreenOnAnimation();
                    return;
                // Modes 2, 5 and 8 also reset the lattice to rest.
                case 2:
                case 5:
                case 8:
                    tapRippleManager.stopScreenOnAnimation();
                    tapRippleManager.sensorListener.unregisterListener();
                    if (tapRippleManager.physicsModel != null) {
                        tapRippleManager.physicsModel.reset();
                    }
                    return;
                // Mode 6 only resumes sensor input.
                case 6:
                    tapRippleManager.sensorListener.registerListener();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Opens the store on first use and keeps it in lattice. The method is synchronized, so callers
     * racing on first use share a single open store.
     */
    public synchronized LruFileStore getDiskCache() throws IOException {
        if (((LruFileStore) this.lattice) == null) {
            this.lattice = LruFileStore.open((File) this.effectHost, this.lastFrameNanos);
        }
        return (LruFileStore) this.lattice;
    }

    @Override // app.cache.FileCache
    public File getFromDiskCache(Key key) {
        // Hashes the key to the store's safe name. A hit returns the first file of the entry. A
        // miss or an IOException returns null, and the IOException is logged at warn level when
        // that level is enabled.
        String safeKey = ((DynamicHolder) this.hostView).computeHashKey(key);
        if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
            Log.v("DiskLruCacheWrapper", "Get: Obtained: " + safeKey + " for for Key: " + key);
        }
        try {
            LruFileStore cache = getDiskCache();
            TaggedDelegate value = cache.get(safeKey);
            if (value != null) {
                return ((File[]) value.target)[0];
            }
            return null;
        } catch (IOException e) {
            if (Log.isLoggable("DiskLruCacheWrapper", Log.WARN)) {
                Log.w("DiskLruCacheWrapper", "Unable to get from disk cache", e);
                return null;
            }
            return null;
        }
    }

    @Override // app.cache.FileCache
    public void putToDiskCache(Key key, ResourceHolder writer) {
        LockEntry removeLock;
        String safeKey = ((DynamicHolder) this.hostView).computeHashKey(key);
        DynamicHolder holder = (DynamicHolder) this.rippleManager;
        // Under the table's monitor, this finds the key's LockEntry, else takes one from the pool,
        // else creates one, and counts this thread as interested. The finally block calls
        // releaseLock for the same key, pairing with this step.
        synchronized (holder) {
            removeLock = (LockEntry) ((HashMap) holder.first).get(safeKey);
            if (removeLock == null) {
                DispatchHolder pool = (DispatchHolder) holder.second;
                // The pool deque is guarded by its own monitor, separate from the table's.
                synchronized (pool.payload) {
                    removeLock = (LockEntry) ((ArrayDeque) pool.payload).poll();
                }
                if (removeLock == null) {
                    removeLock = new LockEntry();
                }
                ((HashMap) holder.first).put(safeKey, removeLock);
            }
            removeLock.interestedThreads++;
        }
        // Puts for the same key run one at a time; different keys take different locks and proceed
        // in parallel.
        removeLock.lock.lock();
        try {
            if (Log.isLoggable("DiskLruCacheWrapper", Log.VERBOSE)) {
                Log.v("DiskLruCacheWrapper", "Put: Obtained: " + safeKey + " for for Key: " + key);
            }
            try {
                LruFileStore cache = getDiskCache();
                // The first write wins: if the entry already exists, this put writes nothing.
                TaggedDelegate current = cache.get(safeKey);
                if (current != null) {
                    return;
                }
                WallpaperSensorManager editor = cache.edit(safeKey);
                if (editor == null) {
                    // A null editor means the key is already being edited. With the per-key lock
                    // held, that is treated as an error.
                    throw new IllegalStateException("Had two simultaneous puts for: ".concat(safeKey));
                }
                try {
                    File file = editor.getFile();
                    // Commits only when the encoder reports success; rdtMode marks the commit so
                    // the abort is skipped. A failed encode or a throw aborts the edit, and a
                    // failing abort is ignored.
                    if (((Encoder) writer.first).encode(writer.second, file, (Options) writer.third)) {
                        LruFileStore.completeEdit((LruFileStore) editor.driver, editor, true);
                        editor.rdtMode = true;
                    }
                    if (!editor.rdtMode) {
                        try {
                            editor.abort();
                        } catch (IOException e) {
                        }
                    }
                } catch (Throwable th) {
                    if (!editor.rdtMode) {
                        try {
                            editor.abort();
                        } catch (IOException e2) {
                        }
                    }
                    throw th;
                }
            } catch (IOException e3) {
                if (Log.isLoggable("DiskLruCacheWrapper", Log.WARN)) {
                    Log.w("DiskLruCacheWrapper", "Unable to put to disk cache", e3);
                }
            }
        } finally {
            ((DynamicHolder) this.rippleManager).releaseLock(safeKey);
        }
    }

    // Disk cache mode: the fields hold the lock table, the cache directory, the size limit and the key generator.
    public SpringLatticeEffectStrategy(File directory) {
        // putToDiskCache reads this holder's first as the key-to-lock map and its second as the
        // lock pool.
        this.rippleManager = new DynamicHolder(15);
        this.effectHost = directory;
        // 262144000 equals 250 * 1024 * 1024.
        this.lastFrameNanos = 262144000L;
        this.hostView = new DynamicHolder(16);
    }
}
