/*
 * Gives many unrelated callback roles one class: each instance pairs an int type with an Object
 * delegate, and each interface method casts that delegate to the one class its role works on. The
 * roles include element callbacks that fill a MatroskaParser's current track, cue lists and seek
 * state, a big-endian byte reader over a ByteBuffer, DASH load callbacks, a GL render view that
 * talks to its render thread through a shared lock, menu and hover callbacks, Glide model-loader
 * factories, media-player forwarding, and animation and light-effect ticks. The static methods
 * manage a session state held in SessionManager.requestCode and a capability value cached in
 * SparseCounts. An instance works only through the methods of the role its constructor set up.
 */
package app.delegate;

import app.anim.ScaleEffect;
import animation.AnimationUpdateCallback;
import app.anim.listener.ProgressListener;
import app.base.DispatchRunnable;
import app.buffer.BufferPool;
import base.ParserException;
import app.dialog.Tab;
import app.drawable.CanvasDecorator;
import app.drawable.RoundRectNode;
import com.bumptech.glide.load.Encoder;
import app.extractor.SeekMap;
import header.EndOfFileException;
import header.HeaderReader;
import app.ipc.ResourceHolder;
import app.keyguard.ComponentFactory;
import app.keyguard.GLThread;
import app.keyguard.SurfaceCallback;
import app.keyguard.SurfaceStateHolder;
import wallpaper2.WallpaperAppBase;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory;
import log.LogFormatter;
import app.log.WallpaperUtils;
import asyncmanager.BaseManager;
import nightmode.NightModeManager;
import app.manager.CompositeManager;
import app.media.CodecInfoHolder;
import app.events.MediaEventDispatcher;
import media.player.IMediaPlayer;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import app.menu.ChainEntry;
import app.menu.DelayedTask;
import app.menu.MenuHolder;
import menu.MeshBorderEffect;
import app.eldabex.RasterResource;
import app.dash.DashMediaSource;
import app.stream.MatroskaParser;
import app.stream.TrackEntry;
import app.mirozo.LightStrategyHost;
import app.trace.TraceLog;
import app.typecache.TypeEntry;
import app.loader.ParsingLoadable;
import media.upstream.DataSpec;
import app.loader.LoaderCallback;
import loader.Loadable;
import vtab.util.ValueSupplier;
import app.animation3.AngleListener;
import style.SheetStyle;
import app.animation3.VideoRasterAnimationCtrl;
import app.wallpaper.BehaviorManager;
import app.wallpaper.WallpaperDisplayHelper;
import app.widget.LegacySeekBarChangeListener;
import com.vivo.fastrenderengine.lighteffect.ArcScanSurfaceLightEffect;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;
import com.vivo.livewallpaper.sdk.r2d.render.WallpaperRenderer;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RuntimeShader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single adapter for many interfaces. Each method casts delegate to the class it needs, so an
 * instance built for one role throws ClassCastException if it is called through another role's
 * method. Only build and onProgress check type.
 */
public final class TypedDelegate implements CanvasDecorator, LoaderCallback, AnimationUpdateCallback, ValueSupplier, AngleListener, ModelLoaderFactory, LocalUriFetcherFactory, HeaderReader, Tab, RenderHost, LegacySeekBarChangeListener, MenuPresenter.Callback, MenuItemHoverListener, IMediaPlayer, ProgressListener, SheetStyle {
    public static volatile TypedDelegate INSTANCE;
    /**
     * Only build, pause and onAnimationUpdate read this value. Every other method chooses its
     * behaviour from the cast it applies to delegate alone.
     */
    public final int type;
    /**
     * Set by the constructors and cast again on every call. The (int, boolean) constructor leaves
     * it null, so any role method called on such an instance fails on its first dereference of
     * delegate.
     */
    public Object delegate;

    public TypedDelegate(int type, Object delegateObject) {
        this.type = type;
        this.delegate = delegateObject;
    }

    /**
     * The state check and the reset happen under the SessionManager class lock, so concurrent
     * deinit calls cannot both see 3002. Only the first caller resets the state and reports 0.
     * Later callers report 3001.
     */
    public static void deinit(PlayerCallback playerCallback) {
        AtomicInteger atomicInteger;
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.getClass();
        synchronized (SessionManager.class) {
            atomicInteger = SessionManager.requestCode;
            // The session is released only from state 3002. In that case the state becomes 3001
            // and the callback receives 0. From any other state nothing changes, the described
            // 3001 code is logged, and the callback receives 3001.
            if (atomicInteger.get() == 3002) {
                atomicInteger.set(3001);
                com.bumptech.glide.e_2.describeResultCode(0);
                playerCallback.onResult(0);
            } else {
                String resultDescription = com.bumptech.glide.e_2.describeResultCode(3001);
                Log.e(WallpaperDisplayHelper.withVBoostTag("VBoostSDKDelegate"), resultDescription);
                playerCallback.onResult(3001);
            }
        }
    }

    /**
     * Does the work on the handler held by the shared TaggedDelegate, not on the caller's thread.
     * The callback is passed into the posted DispatchRunnable with role 2, so any result reaches
     * it from there and not from init itself.
     */
    public static void init(Application application, PlayerCallback playerCallback) {
        SessionManager sessionManager = SessionManager.getInstance();
        // Double-checked creation of the shared TaggedDelegate. The second null check inside the
        // class lock keeps two racing callers from each building an instance.
        if (TaggedDelegate.instance == null) {
            synchronized (TaggedDelegate.class) {
                if (TaggedDelegate.instance == null) {
                    TaggedDelegate.instance = new TaggedDelegate(0);
                }
            }
        }
        // The shared instance's target is cast to Handler, so the TaggedDelegate built just above
        // must carry a Handler as its target.
        Handler handler = (Handler) TaggedDelegate.instance.target;
        sessionManager.getClass();
        handler.post(new DispatchRunnable(2, application, playerCallback));
    }

    /**
     * Returns the session state itself whenever that state is not 3002, so callers get a
     * capability only from state 3002. Otherwise the value is read from the cache, or fetched once
     * and cached.
     */
    public static int queryCapability() {
        SessionManager.getInstance().getClass();
        int state = SessionManager.requestCode.get();
        if (state != 3002) {
            return state;
        }
        SparseIntArray sparseIntArray = SparseCounts.counts;
        int capability;
        synchronized (SparseCounts.class) {
            SparseIntArray counts = SparseCounts.counts;
            capability = counts.get(2004);
            // A cached 0 means nothing has been stored yet, so the boost request is sent under the
            // SparseCounts class lock. Results below 1 are not cached. A result of 0 or less is
            // returned as it is, and the next call sends the request again.
            if (capability == 0) {
                capability = DispatchHolder.getInstance().sendBoostRequest(1, new Bundle());
                if (capability >= 1) {
                    counts.put(2004, capability);
                }
            }
        }
        return capability;
    }

    /**
     * Reports the failure to the event dispatcher as an error, then calls resolveManifest(true)
     * again, and returns 2 to the loader. The loader is the part that decides what to do with that
     * code.
     */
    @Override
    public int onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error) {
        ParsingLoadable chunk = (ParsingLoadable) loadable;
        DashMediaSource dashMediaSource = (DashMediaSource) this.delegate;
        MediaEventDispatcher mediaSource = dashMediaSource.eventDispatcher;
        DataSpec dataSpec = chunk.dataSpec;
        mediaSource.loadError(error, true);
        dashMediaSource.resolveManifest(true);
        return 2;
    }

    /**
     * Scans the list in the order entries were added and returns the extension of the first entry
     * whose type is cls or a supertype of it. A broad entry such as Object, added early, therefore
     * hides any narrower entry added later. Returns null on an empty list or when nothing matches.
     * Holding this object's monitor keeps the scan from running alongside other code that also
     * locks this instance.
     */
    public Encoder findExtension(Class cls) {
        synchronized (this) {
            int size = ((ArrayList) this.delegate).size();
            for (int index = 0; index < size; index++) {
                TypeEntry entry = (TypeEntry) ((ArrayList) this.delegate).get(index);
                if (entry.type.isAssignableFrom(cls)) {
                    return entry.extension;
                }
            }
            return null;
        }
    }

    /**
     * Handles integer elements by id. Most ids store the value in currentTrack or in a parser
     * field. Version and algorithm ids throw ParserException for any value other than the accepted
     * ones. Unknown ids are ignored. Ids that write currentTrack need a track that
     * onMasterElementStart has already created.
     */
    public void onIntegerElement(int id, long value) throws ParserException {
        MatroskaParser matroskaParser = (MatroskaParser) this.delegate;
        // The two outer ids are checks only: the first accepts only 0 and the second only 1. Any
        // other value throws ParserException with the matching name.
        if (id != 20529) {
            if (id != 20530) {
                switch (id) {
                    case 131:
                        matroskaParser.currentTrack.trackNumber = (int) value;
                        break;
                    case 136:
                        matroskaParser.currentTrack.flagDefault = value == 1;
                        break;
                    case 155:
                        matroskaParser.blockDurationUs = matroskaParser.scaleTimecode(value);
                        break;
                    case 159:
                        matroskaParser.currentTrack.flagForced = (int) value;
                        break;
                    case 176:
                        matroskaParser.currentTrack.pixelWidth = (int) value;
                        break;
                    case 179: {
                        // Append the cue time to the growable long array, doubling it when full.
                        CodecInfoHolder cueTimes = matroskaParser.cueTimesUs;
                        long timeUs = matroskaParser.scaleTimecode(value);
                        int size = cueTimes.code;
                        long[] values = (long[]) cueTimes.data;
                        // Capacity starts at 32 when the cue list is created, so the 33rd entry
                        // grows the array to 64.
                        if (size == values.length) {
                            cueTimes.data = Arrays.copyOf(values, size * 2);
                        }
                        ((long[]) cueTimes.data)[cueTimes.code++] = timeUs;
                        break;
                    }
                    case 186:
                        matroskaParser.currentTrack.pixelHeight = (int) value;
                        break;
                    case 215:
                        matroskaParser.currentTrack.trackType = (int) value;
                        break;
                    case 231:
                        matroskaParser.timecodeUs = matroskaParser.scaleTimecode(value);
                        break;
                    case 241:
                        // Stores only the first cluster position of each cue point.
                        // onMasterElementStart clears cueClusterPositionSeen when the cue-point
                        // element starts, so cueClusterPositions ends up with one entry per cue
                        // time that has a position.
                        if (!matroskaParser.cueClusterPositionSeen) {
                            CodecInfoHolder positions = matroskaParser.cueClusterPositions;
                            int size = positions.code;
                            long[] values = (long[]) positions.data;
                            // Same doubling growth as the cue-time list: a full array of n entries
                            // is copied into one of 2n before the append.
                            if (size == values.length) {
                                positions.data = Arrays.copyOf(values, size * 2);
                            }
                            ((long[]) positions.data)[positions.code++] = value;
                            matroskaParser.cueClusterPositionSeen = true;
                            break;
                        }
                        break;
                    case 251:
                        matroskaParser.inBlockGroup = true;
                        break;
                    default:
                        switch (id) {
                            case 16980:
                                // These ids accept one value each. Only the DocTypeReadVersion id
                                // below accepts a range, 1 through 2. For example, a value of 4
                                // for the first id throws "ContentCompAlgo 4 not supported".
                                if (value != 3) {
                                    throw new ParserException("ContentCompAlgo " + value + " not supported");
                                }
                                break;
                            case 17029:
                                if (value < 1 || value > 2) {
                                    throw new ParserException("DocTypeReadVersion " + value + " not supported");
                                }
                                break;
                            case 17143:
                                if (value != 1) {
                                    throw new ParserException("EBMLReadVersion " + value + " not supported");
                                }
                                break;
                            case 18401:
                                if (value != 5) {
                                    throw new ParserException("ContentEncAlgo " + value + " not supported");
                                }
                                break;
                            case 18408:
                                if (value != 1) {
                                    throw new ParserException("AESSettingsCipherMode " + value + " not supported");
                                }
                                break;
                            case 21420:
                                // The stored value is an offset from the segment start. With
                                // segmentPosition 1,000 and value 250, seekPosition becomes 1,250.
                                // This depends on the segment start recorded in
                                // onMasterElementStart before this element arrives.
                                matroskaParser.seekPosition = matroskaParser.segmentPosition + value;
                                break;
                            case 21432: {
                                int stereoMode = (int) value;
                                // Maps stored values 0, 1, 3 and 15 to 0, 2, 1 and 3. Any other
                                // value leaves stereoMode at the -1 set when the track started.
                                if (stereoMode != 0) {
                                    if (stereoMode != 1) {
                                        if (stereoMode != 3) {
                                            if (stereoMode != 15) {
                                                break;
                                            } else {
                                                matroskaParser.currentTrack.stereoMode = 3;
                                                break;
                                            }
                                        } else {
                                            matroskaParser.currentTrack.stereoMode = 1;
                                            break;
                                        }
                                    } else {
                                        matroskaParser.currentTrack.stereoMode = 2;
                                        break;
                                    }
                                } else {
                                    matroskaParser.currentTrack.stereoMode = 0;
                                    break;
                                }
                            }
                            case 21680:
                                matroskaParser.currentTrack.displayWidth = (int) value;
                                break;
                            case 21682:
                                matroskaParser.currentTrack.displayUnit = (int) value;
                                break;
                            case 21690:
                                matroskaParser.currentTrack.displayHeight = (int) value;
                                break;
                            case 21930:
                                matroskaParser.currentTrack.flagEnabled = value == 1;
                                break;
                            case 22186:
                                matroskaParser.currentTrack.codecDelayNs = value;
                                break;
                            case 22203:
                                matroskaParser.currentTrack.seekPreRollNs = value;
                                break;
                            case 25188:
                                matroskaParser.currentTrack.projectionType = (int) value;
                                break;
                            case 2352003:
                                matroskaParser.currentTrack.trackId = (int) value;
                                break;
                            case 2807729:
                                matroskaParser.timecodeScale = value;
                                break;
                            default:
                                switch (id) {
                                    case 21945: {
                                        int primaries = (int) value;
                                        // Input 1 gives 2 and input 2 gives 1. Every other input
                                        // leaves colorPrimaries at its starting -1.
                                        if (primaries != 1) {
                                            if (primaries != 2) {
                                                break;
                                            } else {
                                                matroskaParser.currentTrack.colorPrimaries = 1;
                                                break;
                                            }
                                        } else {
                                            matroskaParser.currentTrack.colorPrimaries = 2;
                                            break;
                                        }
                                    }
                                    case 21946: {
                                        int transfer = (int) value;
                                        if (transfer != 1) {
                                            // Inputs 1, 6 and 7 all end at colorTransfer 3 through
                                            // the shared assignment below. 16 gives 6, 18 gives 7,
                                            // and anything else leaves the field as it was.
                                            if (transfer == 16) {
                                                matroskaParser.currentTrack.colorTransfer = 6;
                                                break;
                                            }
                                            if (transfer == 18) {
                                                matroskaParser.currentTrack.colorTransfer = 7;
                                                break;
                                            }
                                            if (transfer != 6 && transfer != 7) {
                                                break;
                                            }
                                        }
                                        matroskaParser.currentTrack.colorTransfer = 3;
                                        break;
                                    }
                                    case 21947: {
                                        TrackEntry trackEntry = matroskaParser.currentTrack;
                                        // colorInfoPresent is set before the value is checked, so
                                        // even an unmapped value marks the track as having color
                                        // info. Values 1 and 9 give 1 and 6, values 4 through 7
                                        // give 2, and others leave colorRange unchanged.
                                        trackEntry.colorInfoPresent = true;
                                        int range = (int) value;
                                        if (range != 1) {
                                            if (range != 9) {
                                                if (range != 4 && range != 5 && range != 6 && range != 7) {
                                                    break;
                                                } else {
                                                    trackEntry.colorRange = 2;
                                                    break;
                                                }
                                            } else {
                                                trackEntry.colorRange = 6;
                                                break;
                                            }
                                        } else {
                                            trackEntry.colorRange = 1;
                                            break;
                                        }
                                    }
                                    case 21948:
                                        matroskaParser.currentTrack.maxContentLight = (int) value;
                                        break;
                                    case 21949:
                                        matroskaParser.currentTrack.maxFrameAverageLight = (int) value;
                                        break;
                                }
                        }
                }
            } else if (value != 1) {
                throw new ParserException("ContentEncodingScope " + value + " not supported");
            }
        } else if (value != 0) {
            throw new ParserException("ContentEncodingOrder " + value + " not supported");
        }
    }

    public void onHandleInteraction(int event, Bundle bundle, Object obj, int... args) {
        dispatch(event, bundle, obj, args);
    }

    public void dispatch(int event, Bundle bundle, Object obj, int... args) {
        WallpaperAppBase wallpaperAppBase = (WallpaperAppBase) this.delegate;
        // Stamps startTime before any forwarding, so it records when the event arrived rather than
        // when handling finished.
        wallpaperAppBase.startTime = SystemClock.elapsedRealtime();
        WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onHandleInteractionEvent] event:" + event);
        WallpaperRenderer wallpaperRenderer = wallpaperAppBase.renderer;
        if (wallpaperRenderer != null) {
            // The renderer sees the event first and is skipped when none is attached.
            // handleInteractionEvent on the app base always runs afterwards, whether or not a
            // renderer was present.
            wallpaperRenderer.onHandleInteractionEvent(event, bundle, obj, args);
        }
        wallpaperAppBase.handleInteractionEvent(event, bundle);
    }

    /**
     * Role 29: wraps a new GestureDetector built with a null handler.
     */
    public TypedDelegate(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.type = 29;
        this.delegate = new GestureDetector(context, onGestureListener, null);
    }

    /**
     * Called when a master element starts. Depending on the id it resets per-element flags,
     * creates a fresh TrackEntry, records where the single segment lies, allocates new cue lists,
     * or publishes a seek map. Ids that are not handled are ignored.
     */
    public void onMasterElementStart(int id, long position, long size) throws ParserException {
        MatroskaParser matroskaParser = (MatroskaParser) this.delegate;
        if (id != 160) {
            if (id != 174) {
                if (id != 187) {
                    if (id != 19899) {
                        if (id != 20533) {
                            if (id != 21968) {
                                if (id != 408125543) {
                                    if (id != 475249515) {
                                        // The seek map is published at most once, guarded by
                                        // seekMapPublished.
                                        if (id == 524531317 && !matroskaParser.seekMapPublished) {
                                            // Without usable cues, a SeekMap built from durationUs
                                            // alone is published at once. When cues exist at a
                                            // known position, only pendingSeek is set and
                                            // seekMapPublished stays false, so a later element of
                                            // this id can still publish.
                                            if (!matroskaParser.cuesPresent || matroskaParser.cuesPosition == -1) {
                                                matroskaParser.output.seekMap(new SeekMap(matroskaParser.durationUs));
                                                matroskaParser.seekMapPublished = true;
                                            } else {
                                                matroskaParser.pendingSeek = true;
                                            }
                                        }
                                    } else {
                                        // Creates new cue-time and cluster-position lists,
                                        // discarding any collected before. The id-179 and id-241
                                        // branches of onIntegerElement append to these lists.
                                        matroskaParser.cueTimesUs = new CodecInfoHolder(10, (byte) 0);
                                        matroskaParser.cueClusterPositions = new CodecInfoHolder(10, (byte) 0);
                                    }
                                } else {
                                    long segmentPosition = matroskaParser.segmentPosition;
                                    // A repeated segment start at the same position is accepted
                                    // and overwrites the size. A different position throws. For
                                    // example, a recorded 40 followed by a new 40 passes, while 40
                                    // followed by 900 fails.
                                    if (segmentPosition != -1 && segmentPosition != position) {
                                        throw new ParserException("Multiple Segment elements not supported");
                                    }
                                    matroskaParser.segmentPosition = position;
                                    matroskaParser.segmentSize = size;
                                }
                            } else {
                                matroskaParser.currentTrack.colorInfoPresent = true;
                            }
                        } else {
                            matroskaParser.currentTrack.flagHasContentEncoding = true;
                        }
                    } else {
                        matroskaParser.seekId = -1;
                        matroskaParser.seekPosition = -1L;
                    }
                } else {
                    // Lets the first cluster position of this cue point be recorded in
                    // onIntegerElement.
                    matroskaParser.cueClusterPositionSeen = false;
                }
            } else {
                // Each track element starts from fresh defaults, so values from the previous track
                // never carry over. Fields the stream never sets keep these values, such as -1 for
                // sizes and color fields and "eng" for language.
                TrackEntry trackEntry = new TrackEntry();
                trackEntry.pixelWidth = -1;
                trackEntry.pixelHeight = -1;
                trackEntry.displayWidth = -1;
                trackEntry.displayHeight = -1;
                trackEntry.displayUnit = 0;
                trackEntry.codecPrivate = null;
                trackEntry.stereoMode = -1;
                trackEntry.colorInfoPresent = false;
                trackEntry.colorRange = -1;
                trackEntry.colorTransfer = -1;
                trackEntry.colorPrimaries = -1;
                // Light levels start at 1000 and 200 instead of -1. A track with no light-level
                // element therefore still reports these two numbers.
                trackEntry.maxContentLight = 1000;
                trackEntry.maxFrameAverageLight = 200;
                trackEntry.primaryRx = -1.0f;
                trackEntry.primaryRy = -1.0f;
                trackEntry.primaryGx = -1.0f;
                trackEntry.primaryGy = -1.0f;
                trackEntry.primaryBx = -1.0f;
                trackEntry.primaryBy = -1.0f;
                trackEntry.whitePointX = -1.0f;
                trackEntry.whitePointY = -1.0f;
                trackEntry.maxLuminance = -1.0f;
                trackEntry.minLuminance = -1.0f;
                trackEntry.flagForced = 1;
                trackEntry.projectionType = -1;
                trackEntry.sampleRate = 8000;
                trackEntry.codecDelayNs = 0L;
                trackEntry.seekPreRollNs = 0L;
                trackEntry.flagEnabled = true;
                trackEntry.language = "eng";
                matroskaParser.currentTrack = trackEntry;
            }
        } else {
            // Clears the flag that the id-251 integer element sets, so each new block group starts
            // unmarked.
            matroskaParser.inBlockGroup = false;
        }
    }

    /**
     * Stores codec id and language on the current track and checks the doc type. Only "webm" and
     * "matroska" pass that check, and any other doc type throws. All other ids are ignored.
     */
    public void onStringElement(int id, String value) throws ParserException {
        MatroskaParser matroskaParser = (MatroskaParser) this.delegate;
        if (id != 134) {
            if (id != 17026) {
                if (id == 2274716) {
                    matroskaParser.currentTrack.language = value;
                    return;
                }
            } else if (!"webm".equals(value) && !"matroska".equals(value)) {
                throw new ParserException("DocType " + value + " not supported");
            }
            return;
        }
        matroskaParser.currentTrack.codecId = value;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuNode, boolean allMenusAreClosing) {
        // A closing sub menu closes its whole menu tree before the listener is told.
        if (menuNode instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuNode).getRootMenu().close(false);
        }
        // The close is forwarded only when a listener is set. The root-menu close above still
        // happens without one.
        MenuPresenter.Callback navigationListener = ((MenuHolder) this.delegate).listener;
        if (navigationListener != null) {
            navigationListener.onCloseMenu(menuNode, allMenusAreClosing);
        }
    }

    /**
     * The player methods below pass each call unchanged to the wrapped IMediaPlayer, so this role
     * needs an IMediaPlayer delegate.
     */
    @Override
    public void prepare() {
        ((IMediaPlayer) this.delegate).prepare();
    }

    /**
     * Cancels the delayed task that onItemHoverEnter posted with this same menu as its token. Once
     * the pointer leaves, that task does not run.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menuNode, MenuItem menuItem) {
        ((MeshBorderEffect) this.delegate).handler.removeCallbacksAndMessages(menuNode);
    }

    @Override
    public void seekTo(long position) {
        ((IMediaPlayer) this.delegate).seekTo(position);
    }

    @Override
    public void onAngleChanged(float angle) {
        // Updates the video frame from the rotation angle, at most once per 13 ms. Calls that
        // arrive sooner only count toward frameCount.
        long nanoTime = System.nanoTime();
        VideoRasterAnimationCtrl videoRasterAnimationCtrl = (VideoRasterAnimationCtrl) this.delegate;
        // Elapsed nanoseconds are divided by 1,000,000 to get milliseconds. Calls 5 ms apart fall
        // through to the counting branch below.
        if ((nanoTime - videoRasterAnimationCtrl.lastTime) / 1000000.0d >= 13.0d) {
            videoRasterAnimationCtrl.lastTime = nanoTime;
            RasterResource rasterResource = (RasterResource) videoRasterAnimationCtrl.timer.target;
            // Uses the smaller of the resource's and the player's frame counts when both are
            // positive. If the resource count is below 1, the error is logged and the player's
            // count is used even when it is also below 1.
            int frames = rasterResource.frameCount;
            if (frames < 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("getVideoFramesCount error, mFramesCount=");
                sb.append(frames);
                WallpaperUtils.logVLogError("RVRes", sb.toString());
                frames = rasterResource.videoPlayer.frameCount;
            } else {
                int videoFrames = rasterResource.videoPlayer.frameCount;
                if (videoFrames >= 1) {
                    frames = Math.min(frames, videoFrames);
                }
            }
            // The angle's magnitude is a fraction of the usable sweep, endAngle minus
            // notResponseAngle. With a sweep of 60 and an angle of -30, progress is 0.5. This
            // value is stored in pendingAngle.
            float progress = Math.abs(angle / (videoRasterAnimationCtrl.endAngle - videoRasterAnimationCtrl.config.notResponseAngle));
            videoRasterAnimationCtrl.pendingAngle = progress;
            int frame = (int) (frames * progress);
            int lastFrame = frames - 1;
            // Clamps to the last frame, so overshoot cannot pass the end. With 120 frames and
            // progress 1.5, the raw frame is 180 and it is clamped to 119. A zero frame count
            // gives -1 here.
            if (frame >= lastFrame) {
                frame = lastFrame;
            }
            // Frame is only requested when the target frame differs from the last one stored in
            // pendingType, so repeated angles that map to one frame cost nothing.
            if (frame != videoRasterAnimationCtrl.pendingType) {
                RasterResource rasterResource2 = (RasterResource) videoRasterAnimationCtrl.timer.target;
                synchronized (rasterResource2) {
                    // Playback is allowed only in bind state 3, checked under the resource's lock.
                    // In any other state the request is logged and dropped, but pendingType still
                    // records the frame below.
                    if (rasterResource2.bindState != 3) {
                        WallpaperUtils.logVLogWarn(rasterResource2.tag, "can not play frame, error state, state=" + rasterResource2.bindState);
                    } else {
                        rasterResource2.videoPlayer.play(frame, 0);
                    }
                }
            }
            videoRasterAnimationCtrl.pendingType = frame;
            ((VideoRasterAnimationCtrl) this.delegate).frameCount = 0;
            return;
        }
        // Counts calls skipped by the 13 ms throttle since the last frame update. A debug line is
        // logged from the second skipped call onward, and the counter is reset to 0 when a frame
        // update runs.
        int intervalCount = videoRasterAnimationCtrl.frameCount + 1;
        videoRasterAnimationCtrl.frameCount = intervalCount;
        if (intervalCount >= 2) {
            StringBuilder sb2 = new StringBuilder("mIntervalCount=");
            sb2.append(((VideoRasterAnimationCtrl) this.delegate).frameCount);
            sb2.append(", in_time=");
            com.bumptech.glide.e_2.logDebug("VideoRasterAnimationCtrl", LogFormatter.formatDelta(nanoTime, ((VideoRasterAnimationCtrl) this.delegate).lastTime, sb2));
        }
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menuNode, MenuItem menuEntry) {
        // Drops every pending hover task before finding the entry for the hovered menu. If that
        // menu is not in the chain, nothing is posted.
        MeshBorderEffect effect = (MeshBorderEffect) this.delegate;
        Handler handler = effect.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList chain = effect.chain;
        int size = chain.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (menuNode == ((ChainEntry) chain.get(i)).node) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        index++;
        // The delayed task gets the entry after the hovered menu, or null when the hovered menu is
        // the last in the chain.
        ChainEntry next = index < chain.size() ? (ChainEntry) chain.get(index) : null;
        // Runs 200 ms later. The token is menuNode so onItemHoverExit can cancel it.
        handler.postAtTime(new DelayedTask(this, next, menuEntry, menuNode), menuNode, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory loaderRegistry) {
        // Type 12 reads from Resources through the registry's Uri-to-ParcelFileDescriptor loader.
        // Every other type loads through this object as the fetcher factory.
        switch (this.type) {
            case 12:
                return new ResourceLoader((Resources) this.delegate, loaderRegistry.build(Uri.class, ParcelFileDescriptor.class));
            default:
                return new UriLoader(this);
        }
    }

    /**
     * The loaders hold nothing that outlives them, so there is nothing to tear down.
     */
    @Override
    public void teardown() {
    }

    @Override
    public void setSurface(Surface surface) {
        ((IMediaPlayer) this.delegate).setSurface(surface);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuNode) {
        MenuHolder menuHolder = (MenuHolder) this.delegate;
        // Returns false without notifying the listener when the opened menu is the current one.
        // Any other menu is cast to SubMenuBuilder, so a menu of another kind throws
        // ClassCastException here.
        if (menuNode == menuHolder.current) {
            return false;
        }
        ((SubMenuBuilder) menuNode).getItem().getClass();
        menuHolder.getClass();
        MenuPresenter.Callback navigationListener = menuHolder.listener;
        if (navigationListener != null) {
            return navigationListener.onOpenSubMenu(menuNode);
        }
        return false;
    }

    /**
     * Builds a new CompositeManager on every call from the engine's base and night-mode managers,
     * so callers do not share one instance.
     */
    @Override
    public Object supply() {
        BehaviorManager wallpaperEngine = (BehaviorManager) this.delegate;
        return new CompositeManager((BaseManager) wallpaperEngine.mBaseManager, (NightModeManager) wallpaperEngine.mNightModeManager);
    }

    @Override
    public int getUInt16() throws EndOfFileException {
        // Big-endian. Bytes 0x12 then 0x34 give 0x1234 (4660). If only one byte remains, it is
        // consumed before EndOfFileException is thrown.
        int high = getUInt8() << 8;
        return getUInt8() | high;
    }

    @Override
    public void reset() {
        ((IMediaPlayer) this.delegate).reset();
    }

    @Override
    public void notifySurfaceChanged(int width, int height) {
        SurfaceCallback view = (SurfaceCallback) this.delegate;
        WallpaperUtils.logVLogDebug("GLTextureView", "updateSurfaceSize:width=" + width + "height = " + height);
        GLThread thread = view.renderThread;
        thread.getClass();
        ComponentFactory lock = SurfaceCallback.LOCK;
        // The new size and sizeChanged are written under the shared lock, and notifyAll wakes
        // every thread waiting on it. The render thread therefore sees the width, height and flag
        // together.
        synchronized (lock) {
            WallpaperUtils.logVLogDebug("GLThread", "updateSurfaceSize: w=" + width + ",h=" + height);
            thread.width = width;
            thread.height = height;
            thread.sizeChanged = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        ParsingLoadable chunk = (ParsingLoadable) loadable;
        MediaEventDispatcher mediaSource = ((DashMediaSource) this.delegate).eventDispatcher;
        DataSpec dataSpec = chunk.dataSpec;
        mediaSource.loadCanceled(null, -9223372036854775807L, -9223372036854775807L);
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor, long offset, long length) {
        ((IMediaPlayer) this.delegate).setDataSource(fileDescriptor, offset, length);
    }

    @Override
    public void pause() {
        // Type 24 wraps a media player, which shares this pause with the render host.
        if (this.type == 24) {
            pausePlayback();
            return;
        }
        // Pausing happens only when the view is attached. A second pause finds attached false and
        // only logs.
        SurfaceCallback view = (SurfaceCallback) this.delegate;
        WallpaperUtils.logLvSdkInfo("GLTextureRenderView", "onPause(): mIsResumeState = " + view.attached);
        if (view.attached) {
            GLThread thread = view.renderThread;
            thread.getClass();
            ComponentFactory lock = SurfaceCallback.LOCK;
            synchronized (lock) {
                thread.paused = true;
                lock.notifyAll();
                // Blocks the caller until the render thread either finishes or sets
                // pauseRequested. An interrupt puts the thread's interrupt flag back and the loop
                // checks its condition again.
                while (!thread.finished && !thread.pauseRequested) {
                    try {
                        SurfaceCallback.LOCK.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // attached is cleared only after the wait ends, so resume sees the view as paused only
            // once the render thread has acknowledged.
            view.attached = false;
        }
        WallpaperUtils.logLvSdkInfo("GLTextureRenderView", "pause");
    }

    @Override
    public void apply(Canvas canvas) {
        // Clips the canvas to the effect's path, and only in easy mode. For shape type 2 the
        // canvas is first shifted down by mInnerOffset, and that translation stays on the canvas
        // after this returns. The inner effect's useG2 flag decides between clipCanvasPath and a
        // plain clipPath.
        BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) this.delegate;
        boolean enabled = borderHighLightEffect.mEasyMode;
        Path path = borderHighLightEffect.mPath;
        // Clipping happens only when mEasyMode is set.
        if (enabled) {
            if (borderHighLightEffect.mShapeType == 2) {
                canvas.translate(0.0f, borderHighLightEffect.mInnerOffset);
                RoundRectNode node = (RoundRectNode) borderHighLightEffect.mInnerEffect;
                if (node.useG2) {
                    borderHighLightEffect.clipCanvasPath(canvas, path);
                } else {
                    canvas.clipPath(path);
                }
            } else {
                canvas.clipPath(path);
            }
        }
    }

    /**
     * The runnable is passed to the render thread's queue, and the log line is written after it is
     * queued.
     */
    @Override
    public void queueEvent(Runnable runnable) {
        ((SurfaceCallback) this.delegate).renderThread.queueEvent(runnable);
        WallpaperUtils.logLvSdkInfo("GLTextureRenderView", "queueEvent");
    }

    @Override
    public void setDataSource(String path) {
        ((IMediaPlayer) this.delegate).setDataSource(path);
    }

    @Override
    public void release() {
        ((IMediaPlayer) this.delegate).release();
    }

    /**
     * Sets renderRequested under the shared lock and wakes any waiting thread. Only the flag
     * changes, so several requests before the thread runs count as one.
     */
    @Override
    public void requestRending() {
        GLThread thread = ((SurfaceCallback) this.delegate).renderThread;
        thread.getClass();
        ComponentFactory lock = SurfaceCallback.LOCK;
        synchronized (lock) {
            thread.renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * The mirror of pause. When the view is detached, it clears paused, requests a render and
     * clears renderNotified, then waits until the thread finishes, stops requesting pause, or
     * reports a render. A second resume finds attached true and only logs.
     */
    @Override
    public void resume() {
        SurfaceCallback view = (SurfaceCallback) this.delegate;
        WallpaperUtils.logLvSdkInfo("GLTextureRenderView", "onResume(): mIsResumeState= " + view.attached);
        if (!view.attached) {
            GLThread thread = view.renderThread;
            thread.getClass();
            ComponentFactory lock = SurfaceCallback.LOCK;
            synchronized (lock) {
                thread.paused = false;
                thread.renderRequested = true;
                thread.renderNotified = false;
                lock.notifyAll();
                while (!thread.finished && thread.pauseRequested && !thread.renderNotified) {
                    try {
                        SurfaceCallback.LOCK.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            view.attached = true;
        }
        WallpaperUtils.logLvSdkInfo("GLTextureRenderView", "resume");
    }

    public void pausePlayback() {
        ((IMediaPlayer) this.delegate).pause();
    }

    @Override
    public void prepareAsync() {
        ((IMediaPlayer) this.delegate).prepareAsync();
    }

    @Override
    public void setSpeed(float speed) {
        ((IMediaPlayer) this.delegate).setSpeed(speed);
    }

    /**
     * Links the holder and the view both ways. Each later replaces the link set by the previous
     * call.
     */
    @Override
    public void setKeyguardSurfaceHolder(SurfaceStateHolder holder) {
        SurfaceCallback view = (SurfaceCallback) this.delegate;
        view.callbacks = holder;
        holder.callback = view;
    }

    @Override
    public long skip(long count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Skips no more than what remains. With 10 bytes left and a count of 25, the position
        // advances 10 and 10 is returned. A negative count gives a negative move, which
        // ByteBuffer.position rejects if it would go below zero.
        int skipped = (int) Math.min(byteBuffer.remaining(), count);
        byteBuffer.position(byteBuffer.position() + skipped);
        return skipped;
    }

    @Override
    public void start() {
        ((IMediaPlayer) this.delegate).start();
    }

    @Override
    public void stop() {
        ((IMediaPlayer) this.delegate).stop();
    }

    @Override
    public void setVolume(float volume) {
        ((IMediaPlayer) this.delegate).setVolume(volume);
    }

    /**
     * Creates a file-descriptor fetcher on the wrapped ContentResolver. The default branch of
     * build hands this object to UriLoader as its factory, so roles built that way need a
     * ContentResolver delegate.
     */
    @Override
    public DataFetcher build(Uri uri) {
        return new FileDescriptorLocalUriFetcher((ContentResolver) this.delegate, uri);
    }

    @Override
    public int read(byte[] buffer, int length) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        int count = Math.min(length, byteBuffer.remaining());
        // Returns -1 both when the buffer is empty and when length is 0. Otherwise it copies up to
        // length bytes into the start of buffer. With 3 bytes left and a length of 8, it copies 3
        // and returns 3.
        if (count == 0) {
            return -1;
        }
        byteBuffer.get(buffer, 0, count);
        return count;
    }

    @Override
    public short getUInt8() throws EndOfFileException {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfFileException();
        }
        // Masking with 255 turns the signed byte into 0 to 255. Byte 0xFF reads as -1 in Java and
        // is returned as 255.
        return (short) (byteBuffer.get() & 255);
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // Role 7 advances an arc-scan shader, while every other role scales a ScaleEffect's
        // animator.
        switch (this.type) {
            case 7: {
                ArcScanSurfaceLightEffect effect = (ArcScanSurfaceLightEffect) this.delegate;
                // Progress 0 marks the start of a run, so the arc is switched to moving once. A
                // missing shader is logged here, but the uniform writes below still use arcShader.
                if (progress == 0.0f) {
                    WallpaperUtils.logInfo("ArcScanSurfaceLightEffect", "[setArcMove] move:true");
                    RuntimeShader shader = effect.arcShader;
                    if (shader != null) {
                        shader.setIntUniform("isArcMoving", 1);
                    } else {
                        WallpaperUtils.logError("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
                    }
                }
                // arcAngle grows by 0.01 and arcProgress by 0.005 on every tick and are never
                // reset here. The radii therefore keep widening across runs.
                float outerOffset = effect.arcAngle += 0.01f;
                effect.arcProgress += 0.005f;
                effect.arcShader.setFloatUniform("outerRadius", effect.outerRadius + outerOffset);
                effect.arcShader.setFloatUniform("insideRadius", effect.innerRadius + effect.arcProgress);
                effect.arcShader.setFloatUniform("brightness", effect.scale - progress);
                effect.arcShader.setFloatUniform("iTime", progress);
                // The HDR ratio falls linearly from 6 at progress 0 to 1 at progress 1, so
                // progress 0.5 gives 3.5. It is applied only when a paint exists.
                float hdrRatio = 6.0f - progress * 5.0f;
                WallpaperUtils.logValue("[switchHdrInfo] hdrEnable:true, hdrRatio:", hdrRatio, "ArcScanSurfaceLightEffect");
                Paint paint = effect.arcPaint;
                if (paint != null) {
                    com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, hdrRatio);
                }
                return;
            }
            default: {
                ScaleEffect effect = (ScaleEffect) this.delegate;
                // Maps progress from 0 to 1 into scale and alpha from 0.5 to 1, so progress 0.6
                // gives 0.8. Progress 0 or below leaves the animator as it was.
                if (progress > 0.0f) {
                    float scale = progress * 0.5f + 0.5f;
                    effect.animator.setScale(scale);
                    effect.animator.setAlpha(scale);
                }
                return;
            }
        }
    }

    @Override
    public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        ParsingLoadable chunk = (ParsingLoadable) loadable;
        DashMediaSource dashMediaSource = (DashMediaSource) this.delegate;
        MediaEventDispatcher mediaSource = dashMediaSource.eventDispatcher;
        DataSpec dataSpec = chunk.dataSpec;
        mediaSource.loadCompleted();
        // The loaded result is treated as a Long timestamp, and the offset is that value minus the
        // local elapsed time. A result of 1,000,500 with elapsedRealtimeMs 500 gives clockOffset
        // 1,000,000. resolveManifest then runs with the new offset.
        dashMediaSource.clockOffset = (Long) chunk.result - elapsedRealtimeMs;
        dashMediaSource.resolveManifest(true);
    }

    @Override
    public void onProgress(float progress, int frame) {
        // Advances the light strategy only when the effect is initialized and has a strategy. A
        // pending count of 0 stops the frame loop, and anything else runs one step.
        MiroZoEffect effect = (MiroZoEffect) this.delegate;
        com.bumptech.glide.c_2.traceBegin("[LightEffect]TL#onTick");
        try {
            boolean running = effect.initialized;
            LightStrategyHost strategy = effect.strategy;
            if (running && strategy != null) {
                if (strategy.getPendingCount() == 0) {
                    // Clearing frameLoop first means stopFrameLoop runs once per loop, not on
                    // every idle tick.
                    if (effect.frameLoop) {
                        effect.frameLoop = false;
                        effect.stopFrameLoop();
                        TraceLog.info("[TL-Renderer] frame loop stopped");
                    }
                } else {
                    strategy.step();
                }
            }
        } finally {
            // The finally block pairs traceEnd with traceBegin even when a step throws.
            com.bumptech.glide.c_2.traceEnd();
        }
    }

    /**
     * Sets only the role. The delegate stays null until it is assigned elsewhere.
     */
    public TypedDelegate(int type, boolean unused) {
        this.type = type;
    }

    /**
     * Chooses the delegate by role: 10 gets a LargePool, 21 a list for findExtension, and any
     * other value a SparseArray.
     */
    public TypedDelegate(int type) {
        this.type = type;
        switch (type) {
            case 10:
                // Each of these objects is created in order, but only the LargePool built last is
                // kept as the delegate.
                new BufferPool(BufferPool.maxSize);
                new NormalPool(NormalPool.maxSize);
                new StandardPool(StandardPool.maxSize);
                new BasicPool(BasicPool.maxSize);
                new MediumPool(MediumPool.maxSize);
                new SmallPool(SmallPool.maxSize);
                new ListenerPool(ListenerPool.maxSize);
                new CallbackBinder();
                this.delegate = new LargePool(LargePool.maxSize);
                break;
            case 21:
                this.delegate = new ArrayList();
                break;
            default:
                this.delegate = new SparseArray();
                break;
        }
    }

    public TypedDelegate(DispatchHolder holder) {
        this.type = 17;
        // Copies the holder's payload into a new HashMap and wraps it read-only. Later changes to
        // the payload do not show up here, and writes through the delegate throw
        // UnsupportedOperationException.
        this.delegate = Collections.unmodifiableMap(new HashMap((HashMap) holder.payload));
    }

    public TypedDelegate(ByteBuffer byteBuffer) {
        this.type = 14;
        this.delegate = byteBuffer;
        // Fixes the buffer's byte order for any multi-byte ByteBuffer reads made on it. getUInt16
        // builds its big-endian value from single bytes and does not depend on this setting.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public int getVideoWidth() {
        throw null;
    }

    @Override
    public long getCurrentPosition() {
        throw null;
    }

    @Override
    public int getVideoHeight() {
        throw null;
    }

    @Override
    public long getDuration() {
        throw null;
    }

    @Override
    public boolean isPlaying() {
        throw null;
    }
}
