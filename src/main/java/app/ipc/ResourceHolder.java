/*
 * Bundles a kind with three untyped slots, first, second and third; each constructor fills them
 * for one job and each method casts them back to that job's types, so a method works only on a
 * holder built by its matching constructor. The jobs include an animation queue advanced per
 * frame, a debug command registry, splice-section parsing, a single load task with error checks,
 * extractor sniffing, a trimmed line reader, an engine resource cache, an audio processor chain,
 * native library loading, image decoding and type detection, styled attribute lookups, grid
 * presets and a triangle mesh. Several jobs need calls in order, such as enqueueAnimation before
 * startNextAnimation and updateAnimation, or recycleArray after the last attribute lookup.
 */
package app.ipc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Choreographer;

import com.bumptech.glide.load.ImageHeaderParser;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import animation.spring.FrameCallbackAdapter;
import app.animation2.AnimationSet;
import app.debug.CommandHandler;
import app.debug.DebugCommandRouter;
import app.debug.DebugIpcClient;
import app.debug.QueryCommandHandler;
import app.delegate.TaggedDelegate;
import app.galmelix.CardViewHelper;
import com.bumptech.glide.util.ByteBufferUtil;
import app.io.LimitedInputStream;
import com.bumptech.glide.util.Preconditions;
import app.keyguard.ComponentFactory;
import app.keyguard.SurfaceCallback;
import app.log.WallpaperUtils;
import app.media.CodecInfoHolder;
import app.parcel.ItemFactory;
import app.parcel.RequestState;
import app.parcel.ItemArray;
import app.task.DispatchRunnable;
import app.wallpaper.NamedThreadFactory;
import audio.sink.AudioProcessor;
import audio.sink.SilenceSkippingProcessor;
import audio.sink.SpeedProcessor;
import parser.BinaryReader;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import bits.BitReader;
import cache.CacheProvider;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import constraint.Widget;
import constraint.WidgetContainer;
import com.bumptech.glide.load.engine.Resource;
import engine.EngineFactory;
import engine.EngineResource;
import engine.EngineThreadFactory;
import engine.ResourceListener;
import engine.ResourceReference;
import extractor.Extractor;
import extractor.ExtractorInput;
import app.wallpaper.WallpaperDisplayHelper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import breakpoint.GridOperation;
import breakpoint.GridSpacing;
import grid.SpringParams;
import gridspec.LargeGrid;
import gridspec.MediumGrid;
import gridspec.SmallGrid;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import imaging.MissingLibraryException;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import media.upstream.DataSource;
import loading.DataSourceFactory;
import loading.DefaultDataSource;
import app.loader.LoaderCallback;
import loading.LoadErrorThrower;
import loading.LoadTask;
import loader.Loadable;
import loading.ReleaseCallback;
import loading.ReleaseTask;
import upstream.BandwidthMeter;
import log.LogFormatter;
import measure.Measurement;
import app.extractor.ExtractorOutput;
import media.MediaParserException;
import util.Assertions;
import util.Equality;
import core.TimestampAdjuster;
import oneshot.render.ImageRenderObject;
import engine.PlaybackParams;
import androidx.core.util.Pools;
import relink.LibraryNameFilter;
import crypto.CryptoInfoWrapper;
import androidx.appcompat.content.res.AppCompatResources;
import scene.AnimationHost;
import splice.InsertCommand;
import splice.InsertComponent;
import splice.NullCommand;
import splice.PrivateCommand;
import splice.ScheduleCommand;
import splice.ScheduleComponent;
import splice.ScheduleEvent;
import splice.SpliceCommand;
import splice.TimeSignalCommand;
import timing.AnimatorTime;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import vtab.util.StateProvider;
import vtab.util.ValueSupplier;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements several interfaces at once, but which of them an instance can serve depends on the
 * constructor used, because each interface method reads the slots in its own layout.
 */
public final class ResourceHolder
        implements ItemFactory, DataSourceFactory, LoadErrorThrower, ResourceTranscoder,
                   Pools.Pool {

    /**
     * Set by the constructor; decodeBitmap and getImageType switch on it, taking a ByteBuffer in
     * first for 15, a stream rewinder in first for 16, and a file-descriptor rewinder in third for
     * any other value.
     */
    public int kind;

    /**
     * Contents depend on the constructor: for example the line reader keeps the current line in
     * first, its reader in second and pushed-back lines in third, while the loader keeps its
     * executor, the running LoadTask and a fatal IOException in that order.
     */
    public Object first, second, third;

    /**
     * Stores only the kind; the char argument is not kept and all three slots stay null.
     */
    public ResourceHolder(char marker, int kind) {
        this.kind = kind;
    }

    /**
     * Resolves the styled attributes with a defStyleRes of 0 and stores the context in first and
     * the TypedArray in second, the layout read by getColorStates, getDrawableRes, loadFont and
     * recycleArray. The caller must end with recycleArray, because a recycled TypedArray cannot be
     * read again.
     */
    public static ResourceHolder obtainAttributes(Context ctx, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new ResourceHolder(25, ctx, ctx.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    private void reset() {
    }

    private void release() {
    }

    public static void logFormatted(String format, Object... args) {
        String.format(Locale.US, format, args);
    }

    /**
     * Starts the head of the queue only when no set is running and one is queued, so repeated
     * calls while a set runs change nothing. The start time goes into both startTimeNanos and
     * lastTimeNanos so the first update sees zero elapsed time, and firstFrame tells
     * updateAnimation in VSync mode to use that stored time once.
     */
    public void startNextAnimation(AnimationHost host) {

        ArrayDeque arrayDeque = (ArrayDeque) this.second;

        if ((AnimationSet) this.third == null && !arrayDeque.isEmpty()) {

            this.third = ((AnimationSet) arrayDeque.remove());
            AnimatorTime time = (AnimatorTime) this.first;
            time.lastTimeNanos = time.startTimeNanos = SystemClock.elapsedRealtimeNanos();
            time.firstFrame = true;
            WallpaperUtils.logVLogDebug("AnimatorTimeUtils", "mStartTimeNanos: " + time.startTimeNanos);

            // A set that already reports itself started makes the host sync its state before the
            // first update reaches it.
            if (((AnimationSet) this.third).started) {
                host.syncState();
            }

        }

    }

    /**
     * Must be the last use of an attribute holder: getColorStates, getDrawableRes and loadFont all
     * read this same TypedArray.
     */
    public void recycleArray() {
        ((TypedArray) this.second).recycle();
    }

    /**
     * The map is a ConcurrentHashMap, so registering the same command name again replaces the
     * earlier handler.
     */
    public void registerHandler(String cmd, CommandHandler handler) {
        ((ConcurrentHashMap) this.second).put(cmd, handler);
        WallpaperUtils.logDebug("effectDebugRouter", "registered handler for cmd: " + cmd);
    }

    /**
     * Sets the child's size while its minimum width and height are 0, then restores the previous
     * minimums, writing 0 for any that were negative, and finally lays out the container held in
     * third. For example a previous minWidth of -1 comes back as 0, while 40 comes back as 40.
     */
    public void measureChild(WidgetContainer widget, int width, int height) {

        int previousMinWidth = widget.minWidth;
        int previousMinHeight = widget.minHeight;
        widget.minWidth = 0;
        widget.minHeight = 0;
        widget.setWidth(width);
        widget.setHeight(height);

        if (previousMinWidth < 0) {
            widget.minWidth = 0;
        } else {
            widget.minWidth = previousMinWidth;
        }

        if (previousMinHeight < 0) {
            widget.minHeight = 0;
        } else {
            widget.minHeight = previousMinHeight;
        }

        ((WidgetContainer) this.third).layout();
    }

    /**
     * Drops both the running set and every queued one, after which isIdle returns true.
     */
    public void clearQueue() {

        this.third = null;
        ((ArrayDeque) this.second).clear();

    }

    /**
     * Does nothing while no set is running. In VSync mode time moves forward by a fixed
     * frameIntervalNanos per call instead of reading the clock, so each frame advances the
     * animation by the same step; in the other mode the real clock is read.
     */
    public void updateAnimation() {
        AnimatorTime time = (AnimatorTime) this.first;
        AnimationSet animationSet =
                (AnimationSet) this.third;

        if (animationSet != null) {
            long elapsed;
            if (AnimatorTime.vsyncEnabled) { // VSync 模式
                if (time.firstFrame) {  // 第一帧，使用上次记录的时间
                    elapsed = time.lastTimeNanos;
                    time.firstFrame = false;
                } else {      // 后续帧，按帧间隔推进
                    elapsed = time.lastTimeNanos + AnimatorTime.frameIntervalNanos;
                }
            } else {          // 非 VSync 模式
                elapsed = SystemClock.elapsedRealtimeNanos();
            }

            // Both times are scaled by timeScale and passed in milliseconds: with a start at 0,
            // elapsed at 32,000,000 ns, the previous frame at 16,000,000 ns and a timeScale of
            // 0.5, update receives 16 ms in total and 8 ms since the last frame.
            float realDt = elapsed - time.startTimeNanos;
            float timeScale = AnimatorTime.timeScale;
            long dtNanos = (long) ((elapsed - time.lastTimeNanos) * timeScale);
            // lastTimeNanos keeps the unscaled time, so the next frame's delta is measured from
            // this frame's real time.
            time.lastTimeNanos = elapsed;
            animationSet.update((long) (realDt * timeScale) / 1E06F, dtNanos / 1E06F);

            // A finished set is logged with its state and counter and cleared from third, which
            // lets the next startNextAnimation take the following queued set.
            if (((AnimationSet) this.third).isComplete()) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[SequenceAnimation] isEnd, animation type: ");
                stringBuilder.append(((AnimationSet) this.third).state);
                stringBuilder.append(" queueId: ");
                LogFormatter.appendAndLog(stringBuilder, ((AnimationSet) this.third).counter, "AnimationQueue");
                this.third = null;
            }
        }
    }

    /**
     * Parses one splice information section from request.buffer into a single command, or into an
     * empty ItemArray when the command type is not recognised. A bit reader walks the fixed header
     * over the same bytes, while the byte reader skips those 14 header bytes and reads the command
     * body.
     */
    @Override
    public ItemArray createItems(RequestState request) {
        BinaryReader reader = (BinaryReader) this.first;
        BitReader sectionHeader = (BitReader) this.second;
        TimestampAdjuster adjuster = (TimestampAdjuster) this.third;
        // A new adjuster is built whenever none exists or the request's lastUpdated differs from
        // the current adjuster's offset, and it is primed with timestamp minus lastUpdated; every
        // command below converts its times through whichever adjuster is then in third.
        if (adjuster == null || request.lastUpdated != adjuster.getOffset()) {
            TimestampAdjuster newAdjuster = new TimestampAdjuster(request.timestamp);
            this.third = newAdjuster;
            newAdjuster.adjustSampleTimestamp(request.timestamp - request.lastUpdated);
        }

        ByteBuffer data = request.buffer;
        byte[] bytes = data.array();
        int limit = data.limit();
        // The bit reader is pointed at the same array and limit so both readers see one section;
        // its offsets are reset because it may still hold positions from the previous request.
        reader.reset(bytes, limit);
        sectionHeader.data = bytes;
        sectionHeader.byteOffset = 0;
        sectionHeader.bitOffset = 0;
        sectionHeader.byteLimit = limit;
        // 39 header bits are skipped before the 33-bit pts adjustment, which is read as one high
        // bit shifted left by 32 and OR-ed with the low 32 bits; for example a high bit of 1 and
        // low bits of 5 give 4,294,967,301.
        sectionHeader.skipBits(39);
        long ptsAdjustment = (long) sectionHeader.readBits(1) << 32 | sectionHeader.readBits(32);
        // After 20 more bits come a 12-bit command length and an 8-bit command type, so the header
        // ends at 39 + 33 + 20 + 12 + 8 = 112 bits, exactly the 14 bytes the byte reader skips
        // next.
        sectionHeader.skipBits(20);
        int commandLength = sectionHeader.readBits(12);
        int commandType = sectionHeader.readBits(8);
        reader.skipBytes(14);
        // Command types: 0 null, 4 schedule, 5 insert, 6 time signal, 255 private
        SpliceCommand command;
        if (commandType != 0) {
            if (commandType != 255) {
                // Long.MIN_VALUE + 1 is what this parser stores for any time or duration the
                // section does not carry.
                long breakDurationUs = -9223372036854775807L;
                if (commandType != 4) {
                    if (commandType != 5) {
                        if (commandType != 6) {
                            command = null;
                        } else {
                            // A time signal carries one splice time, parsed with the pts
                            // adjustment and also passed through the current adjuster; both values
                            // go into the command.
                            TimestampAdjuster current = (TimestampAdjuster) this.third;
                            long ptsTime = TimeSignalCommand.parseSpliceTime(reader, ptsAdjustment);
                            long playbackTime = current.adjustTimestamp(ptsTime);
                            command = new TimeSignalCommand(ptsTime, playbackTime);
                        }
                    } else {
                        TimestampAdjuster current = (TimestampAdjuster) this.third;
                        // An insert starts with a 32-bit event id and a byte whose top bit, 0x80,
                        // is the cancel indicator; a cancelled event has no further fields, so the
                        // else branch fills defaults instead of reading.
                        long eventId = reader.readUnsignedInt();
                        boolean cancelIndicator;
                        if ((reader.readUnsignedByte() & 0x80) != 0) {
                            cancelIndicator = true;
                        } else {
                            cancelIndicator = false;
                        }

                        List components = Collections.EMPTY_LIST;
                        boolean autoReturn;
                        int availsExpected;
                        int uniqueProgramId;
                        int availNum;
                        boolean outOfNetwork;
                        long programSplicePts;
                        boolean spliceImmediate;
                        boolean programSplice;
                        if (!cancelIndicator) {
                            // Flag bits are 0x80 out of network, 0x40 program splice, 0x20
                            // duration present and 0x10 splice immediate; for example 0xE0 sets
                            // out of network, program splice and duration but not immediate.
                            int flags = reader.readUnsignedByte();
                            outOfNetwork = (flags & 0x80) != 0;
                            if ((flags & 0x40) != 0) {
                                programSplice = true;
                            } else {
                                programSplice = false;
                            }

                            boolean durationFlag = (flags & 0x20) != 0;
                            if ((flags & 0x10) != 0) {
                                spliceImmediate = true;
                            } else {
                                spliceImmediate = false;
                            }

                            // A program-wide splice carries one splice time unless it is
                            // immediate, in which case nothing is read and the unset value is
                            // kept.
                            programSplicePts = programSplice && !spliceImmediate
                                    ? TimeSignalCommand.parseSpliceTime(reader, ptsAdjustment)
                                    : -9223372036854775807L;

                            // Without a program splice the command lists components, each a tag
                            // byte followed by its own splice time unless the splice is immediate;
                            // each component time is also converted by the adjuster.
                            if (!programSplice) {
                                int componentCount = reader.readUnsignedByte();
                                ArrayList componentList = new ArrayList<>(componentCount);

                                for (int index = 0; index < componentCount; ++index) {
                                    int componentTag = reader.readUnsignedByte();
                                    long componentSplicePts;
                                    if (!spliceImmediate) {
                                        componentSplicePts = TimeSignalCommand.parseSpliceTime(reader, ptsAdjustment);
                                    } else {
                                        componentSplicePts = -9223372036854775807L;
                                    }

                                    componentList.add(new InsertComponent(componentTag, componentSplicePts,
                                            current.adjustTimestamp(componentSplicePts)));
                                }

                                components = componentList;
                            }

                            // The duration field is 40 bits: the first byte's top bit is auto
                            // return and its lowest bit is bit 32 of a 33-bit count of 90 kHz
                            // ticks, which multiplying by 1000 and dividing by 90 turns into
                            // microseconds. For example a first byte of 0x80 followed by 2,700,000
                            // gives auto return and 2,700,000 × 1000 / 90 = 30,000,000
                            // microseconds.
                            if (durationFlag) {
                                long firstByte = reader.readUnsignedByte();
                                autoReturn = (firstByte & 0x80L) != 0L;
                                breakDurationUs = ((firstByte & 1L) << 32 | reader.readUnsignedInt()) * 1000L / 90L;
                            } else {
                                autoReturn = false;
                            }

                            // Every insert that is not cancelled ends with a 16-bit unique program
                            // id, then one byte each for avail number and avails expected.
                            uniqueProgramId = reader.readUnsignedShort();
                            availNum = reader.readUnsignedByte();
                            availsExpected = reader.readUnsignedByte();
                        } else {
                            // A cancelled insert has no body, so all flags are false, the counts
                            // are 0 and both times stay unset.
                            outOfNetwork = false;
                            programSplice = false;
                            spliceImmediate = false;
                            autoReturn = false;
                            uniqueProgramId = 0;
                            availNum = 0;
                            availsExpected = 0;
                            programSplicePts = -9223372036854775807L;
                            breakDurationUs = -9223372036854775807L;
                        }

                        // The program splice time is passed both as parsed and as converted by the
                        // current adjuster.
                        command = new InsertCommand(eventId, cancelIndicator, outOfNetwork, programSplice, spliceImmediate,
                                programSplicePts, current.adjustTimestamp(programSplicePts), components, autoReturn,
                                breakDurationUs, uniqueProgramId, availNum, availsExpected);
                    }
                } else {
                    // A schedule is a count byte followed by that many events; each is laid out
                    // like an insert but without a splice immediate flag, with a 32-bit UTC splice
                    // time instead of a pts time, and with 32-bit component times that are not
                    // converted by the adjuster.
                    int spliceCount = reader.readUnsignedByte();
                    ArrayList events = new ArrayList<>(spliceCount);

                    for (int index = 0; index < spliceCount; ++index) {
                        long eventId = reader.readUnsignedInt();
                        boolean cancelIndicator;
                        if ((reader.readUnsignedByte() & 0x80) != 0) {
                            cancelIndicator = true;
                        } else {
                            cancelIndicator = false;
                        }

                        ArrayList componentList = new ArrayList<>();
                        boolean autoReturn;
                        long breakDuration;
                        boolean outOfNetwork;
                        int uniqueProgramId;
                        int availNum;
                        int availsExpected;
                        boolean programSplice;
                        long utcSpliceTime;
                        if (!cancelIndicator) {
                            int flags = reader.readUnsignedByte();
                            outOfNetwork = (flags & 0x80) != 0;
                            if ((flags & 0x40) != 0) {
                                programSplice = true;
                            } else {
                                programSplice = false;
                            }

                            boolean durationFlag = (flags & 0x20) != 0;
                            // The UTC splice time is read only for a program splice; in component
                            // mode each component carries its own time.
                            utcSpliceTime = programSplice ? reader.readUnsignedInt() : -9223372036854775807L;

                            if (!programSplice) {
                                int componentCount = reader.readUnsignedByte();
                                componentList = new ArrayList<>(componentCount);

                                for (int componentIndex = 0; componentIndex < componentCount; ++componentIndex) {
                                    int componentTag = reader.readUnsignedByte();
                                    long componentTime = reader.readUnsignedInt();
                                    componentList.add(new ScheduleComponent(componentTag, componentTime));
                                }
                            }

                            if (durationFlag) {
                                long firstByte = reader.readUnsignedByte();
                                autoReturn = (firstByte & 0x80L) != 0L;
                                // Same 40-bit duration layout as in the insert command, converted
                                // from 90 kHz ticks to microseconds.
                                breakDuration = ((firstByte & 1L) << 32 | reader.readUnsignedInt()) * 1000L / 90L;
                            } else {
                                breakDuration = -9223372036854775807L;
                                autoReturn = false;
                            }

                            uniqueProgramId = reader.readUnsignedShort();
                            availNum = reader.readUnsignedByte();
                            availsExpected = reader.readUnsignedByte();
                        } else {
                            utcSpliceTime = -9223372036854775807L;
                            breakDuration = -9223372036854775807L;
                            outOfNetwork = false;
                            programSplice = false;
                            autoReturn = false;
                            uniqueProgramId = 0;
                            availNum = 0;
                            availsExpected = 0;
                        }

                        events.add(new ScheduleEvent(eventId, cancelIndicator, outOfNetwork, programSplice, componentList,
                                utcSpliceTime, autoReturn, breakDuration, uniqueProgramId, availNum, availsExpected));
                    }

                    command = new ScheduleCommand(events);
                }
            } else {
                // A private command starts with a 32-bit identifier, so its payload is the command
                // length minus those 4 bytes; a length of 10 gives a 6-byte payload, and a length
                // below 4 makes the array size negative and throws.
                long identifier = reader.readUnsignedInt();
                int payloadLength = commandLength - 4;
                byte[] payload = new byte[payloadLength];
                reader.readBytes(payload, 0, payloadLength);
                command = new PrivateCommand(identifier, payload, ptsAdjustment);
            }
        } else {
            command = new NullCommand();
        }

        ItemArray holder;
        // An unrecognised command type leaves command null and yields an empty ItemArray instead
        // of failing.
        if (command == null) {
            holder = new ItemArray();
        } else {
            holder = new ItemArray(command);
        }
        return holder;
    }

    /**
     * Throws the fatal error held in third first; otherwise it throws the running task's current
     * error only once errorCount exceeds minRetryCount, so with minRetryCount 3 the fourth error
     * is the first one reported. Checked IOExceptions leave through rethrowUnchecked although the
     * method declares none.
     */
    @Override
    public void checkErrors() {
        try {
            IOException fatalError = (IOException) this.third;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask loader = (LoadTask) this.second;
            if (loader != null) {
                int retryCount = loader.minRetryCount;
                IOException ioException = loader.currentError;
                if (ioException != null && loader.errorCount > retryCount) {
                    throw ioException;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Marks a StateProvider as recycled, clears the object as a List unless the helper in second
     * has kind 17, and hands it to the wrapped pool, whose answer is returned. With any other
     * helper kind the object must be a List or the cast throws.
     */
    @Override
    public boolean release(Object object) {
        if (object instanceof StateProvider) {
            ((StateProvider) object).getRecycleState().recycled = true;
        }
        CardViewHelper cardViewHelper = (CardViewHelper) this.second;
        switch (cardViewHelper.kind) {
            case 17:
                break;
            default:
                ((List) object).clear();
                break;
        }
        return ((Pools.Pool) this.third).release(object);
    }

    /**
     * Bitmap drawables are rewrapped as a BitmapResource backed by the bitmap pool in first and
     * transcoded by the object in second; GIF drawables go unchanged to the GIF transcoder in
     * third; any other drawable gives null.
     */
    @Override
    public Resource transcode(Resource res, Options encodeOptions) {
        Drawable drawable = (Drawable) res.get();

        if (drawable instanceof BitmapDrawable) {
            CodecInfoHolder bitmapTranscoder = (CodecInfoHolder) this.second;
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.first), encodeOptions);
        } else if (drawable instanceof GifDrawable) {
            return ((GifDrawableBytesTranscoder) this.third).transcode(res, encodeOptions);
        }

        return null;
    }

    /**
     * Takes an instance from the wrapped pool and creates one with the supplier only when the pool
     * returns null; either way a StateProvider is marked not recycled, undoing what release set.
     */
    @Override
    public Object acquire() {
        Pools.Pool pool = (Pools.Pool) this.third;
        Object instance = pool.acquire();
        if (instance == null) {
            instance = ((ValueSupplier) this.first).supply();
            // A creation is logged only when verbose logging is on for this tag.
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + instance.getClass());
            }
        }
        if (instance instanceof StateProvider) {
            ((StateProvider) instance).getRecycleState().recycled = false;
        }
        return instance;
    }

    /**
     * Builds a new DefaultDataSource on each call from the stored application context, the
     * bandwidth meter and a fresh renderer from the object in third.
     */
    @Override
    public DataSource createRequest() {
        return new DefaultDataSource((Context) this.first, (BandwidthMeter) this.second, ((ImageRenderObject) this.third).createRenderer());
    }

    /**
     * Must run on a thread with a Looper, which the task receives, and only while no task is held
     * in second; the checkState calls throw otherwise. It clears any earlier fatal error before
     * starting and returns the elapsedRealtime start time that is also given to the task.
     */
    public long startLoading(Loadable loadable, LoaderCallback callback, int retryCount) {
        Looper myLooper = Looper.myLooper();
        Assertions.checkState(myLooper != null);
        this.third = null;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        LoadTask loadTask = new LoadTask(this, myLooper, loadable, callback, retryCount, elapsedRealtime);
        Assertions.checkState((LoadTask) this.second == null);
        this.second = loadTask;
        loadTask.start();
        return elapsedRealtime;
    }

    /**
     * Returns the extractor chosen earlier without sniffing again. Otherwise candidates are tried
     * in array order, and the first whose sniff returns true is kept in third and initialised with
     * the output in second.
     */
    public Extractor extractFrom(ExtractorInput extractorInput) throws IOException, InterruptedException {
        Extractor[] list = (Extractor[]) this.first;
        Extractor extractor = (Extractor) this.third;
        if (extractor != null) return extractor;

        for (Extractor candidate : list) {
            try {
                if (candidate.sniff(extractorInput)) {
                    this.third = candidate;
                    break;
                }
            } catch (EOFException eofException) {
                // The input ended early; try the next extractor.
            } finally {
                // Resetting the peek position after every attempt, matched or not, makes each
                // candidate and the later read start from the same input position.
                extractorInput.resetPeekPosition();
            }
        }

        Extractor selected = (Extractor) this.third;

        if (selected != null) {
            selected.init((ExtractorOutput) this.second);
            return (Extractor) this.third;
        }

        // When nothing matches, the message lists the candidates' simple class names separated by
        // commas, giving for two extractors A and B the text None of the available extractors (A,
        // B) could read the stream.
        StringBuilder message = new StringBuilder();
        message.append("None of the available extractors (");
        int apiLevel = Equality.apiLevel;
        StringBuilder names = new StringBuilder();

        for (int index = 0; index < list.length; ++index) {
            names.append(list[index].getClass().getSimpleName());
            if (index < list.length - 1) {
                names.append(", ");
            }
        }

        message.append(names.toString());
        message.append(") could read the stream.");
        throw new MediaParserException(message.toString());
    }

    /**
     * Cancels the running task if there is one, queues the release callback on the same executor
     * and only then shuts it down; ExecutorService.shutdown still runs tasks submitted before it,
     * so the release task is not dropped.
     */
    public void shutdownLoader(ReleaseCallback loaderReleaseTask) {
        ExecutorService loadExecutor = (ExecutorService) this.first;
        LoadTask currentLoader = (LoadTask) this.second;
        if (currentLoader != null) {
            currentLoader.cancel(true);
        }
        if (loaderReleaseTask != null) {
            loadExecutor.execute(new ReleaseTask(loaderReleaseTask, Thread.currentThread()));
        }
        loadExecutor.shutdown();
    }

    /**
     * Returns true without reading when a line is already held in first, so it advances only after
     * first has been set back to null. Otherwise it takes the next pushed-back line from third as
     * it is, or reads from the reader, trimming each line and skipping blank ones. At end of input
     * first is left null and false is returned.
     */
    public boolean hasNextLine() throws IOException {
        ArrayDeque pendingLines = (ArrayDeque) this.third;
        if (((String) this.first) == null) {
            if (!pendingLines.isEmpty()) {
                this.first = ((String) pendingLines.poll());
                return true;
            }
            String trimmed;
            do {
                BufferedReader reader = (BufferedReader) this.second;
                String line = reader.readLine();
                this.first = line;
                if (line == null) {
                    return false;
                }
                trimmed = line.trim();
                this.first = trimmed;
            }
            while (trimmed.isEmpty());
        }
        return true;
    }

    /**
     * Synchronized on this holder, like releaseResource. A new reference tied to the queue in
     * second replaces any entry for the same key, and the replaced reference has its resource
     * dropped and is cleared.
     */
    public synchronized void cacheResource(Key key, EngineResource resource) {
        ResourceReference reference = new ResourceReference(key, resource, (ReferenceQueue) this.second);
        HashMap hashMap = (HashMap) this.first;
        ResourceReference previous = (ResourceReference) hashMap.put(key, reference);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * Logs and appends only; the set starts when startNextAnimation finds no running set, so sets
     * run one at a time in insertion order.
     */
    public void enqueueAnimation(AnimationSet animationSet) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[SequenceAnimation] add animation type: ");
        stringBuilder.append(animationSet.state);
        stringBuilder.append(" queueId: ");
        LogFormatter.appendAndLog(stringBuilder, animationSet.counter, "AnimationQueue");
        ((ArrayDeque) this.second).add(animationSet);
    }

    /**
     * The getClass calls only dereference, so a null argument or processor throws
     * NullPointerException at that point. The silence processor is flushed, then speed and pitch
     * are each clamped; for example a requested speed of 10 becomes 8.0 and a pitch of 0.05
     * becomes 0.1.
     */
    public PlaybackParams setPlaybackSpeed(PlaybackParams params) {
        SilenceSkippingProcessor silenceProcessor = (SilenceSkippingProcessor) this.second;
        params.getClass();
        silenceProcessor.getClass();
        silenceProcessor.flush();

        Object defaultParams = PlaybackParams.DEFAULT;

        SpeedProcessor speedProcessor = (SpeedProcessor) this.third;
        float requestedSpeed = params.speed;
        speedProcessor.getClass();
        int apiLevel = Equality.apiLevel;
        // Speed and pitch are clamped to [0.1, 8.0].
        float speed = Math.max(0.1F, Math.min(requestedSpeed, 8.0F));
        // A changed value drops the processor's current engine; the processor is flushed after
        // each setting whether or not it changed.
        if (speedProcessor.speed != speed) {
            speedProcessor.speed = speed;
            speedProcessor.engine = null;
        }
        speedProcessor.flush();
        float pitch = Math.max(0.1F, Math.min(params.pitch, 8.0F));
        if (speedProcessor.pitch != pitch) {
            speedProcessor.pitch = pitch;
            speedProcessor.engine = null;
        }
        speedProcessor.flush();

        // The returned params hold the clamped values, not the requested ones.
        return new PlaybackParams(speed, pitch);
    }

    /**
     * Resolves the platform file name for the library inside the app's private lib directory,
     * which getDir creates when it does not exist.
     */
    public File getLibraryFile(Context context, String templateLibName) {
        ((ComponentFactory) this.second).getClass();
        String fileName = ComponentFactory.toLibraryFileName(templateLibName);
        return new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
    }

    /**
     * True whenever second holds a task, as set by startLoading.
     */
    public boolean isLoaded() {
        return (LoadTask) this.second != null;
    }

    /**
     * Copies references, not values: the operation shares the spacing, spring params and helper
     * objects with this holder, so later edits through either are seen by both.
     */
    public GridOperation buildConfig() {
        GridSpacing gridSpacing = (GridSpacing) this.first;
        SpringParams springParams = (SpringParams) this.second;
        CardViewHelper cardViewHelper = (CardViewHelper) this.third;
        GridOperation operation = new GridOperation();
        operation.spacing = gridSpacing;
        operation.springParams = springParams;
        operation.cardHelper = cardViewHelper;
        return operation;
    }

    /**
     * Loads each name at most once, tracked in the HashSet in first. It tries System.loadLibrary
     * first; on UnsatisfiedLinkError it falls back to a copy in the private lib directory,
     * extracting it from the APK only when that file does not exist yet, then loads it by absolute
     * path. Any Throwable from extraction escapes unchecked through rethrowUnchecked.
     */
    public void loadLibrary(Context context, String libraryName) {
        try {
            ComponentFactory systemLoader = (ComponentFactory) this.second;
            HashSet hashSet = (HashSet) this.first;
            if (hashSet.contains(libraryName)) {
                logFormatted("%s already loaded previously!", libraryName);
                return;
            }
            CryptoInfoWrapper zipRef = null;
            try {
                systemLoader.getClass();
                System.loadLibrary(libraryName);
                hashSet.add(libraryName);
                logFormatted("%s (%s) was loaded normally!", libraryName, null);
                return;
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                logFormatted("Loading the library normally failed: %s", Log.getStackTraceString(unsatisfiedLinkError));
                logFormatted("%s (%s) was not loaded normally, re-linking...", libraryName, null);
                File libraryFile = this.getLibraryFile(context, libraryName);
                // Breaking out of this labelled block jumps to loading the file by absolute path;
                // reaching the throw at its end means extraction failed.
                relink:
                if (!libraryFile.exists()) {
                    File libDir = context.getDir("lib", Context.MODE_PRIVATE);
                    File currentFile = getLibraryFile(context, libraryName);
                    systemLoader.getClass();
                    String fileNamePrefix = ComponentFactory.toLibraryFileName(libraryName);
                    // Remove other copies of this library left in the directory
                    File[] staleFiles = libDir.listFiles(new LibraryNameFilter(fileNamePrefix));
                    if (staleFiles != null) {
                        for (File staleFile : staleFiles) {
                            // The target file itself is kept; only other matching files are
                            // deleted, and a SecurityException on one of them is printed and
                            // skipped.
                            if (!staleFile.getAbsolutePath().equals(currentFile.getAbsolutePath())) {
                                try {
                                    staleFile.delete();
                                } catch (SecurityException securityException) {
                                    securityException.printStackTrace();
                                }
                            }
                        }
                    }

                    ComponentFactory installer = (ComponentFactory) this.third;
                    // When SUPPORTED_ABIS is empty the list falls back to CPU_ABI, followed by
                    // CPU_ABI2 only if that is non-empty.
                    String[] abis = Build.SUPPORTED_ABIS;
                    if (abis.length <= 0) {
                        String secondaryAbi = Build.CPU_ABI2;
                        if (secondaryAbi != null && secondaryAbi.length() != 0) {
                            abis = new String[]{Build.CPU_ABI, secondaryAbi};
                        } else {
                            abis = new String[]{Build.CPU_ABI};
                        }
                    }

                    String fileName = ComponentFactory.toLibraryFileName(libraryName);
                    installer.getClass();
                    Throwable failure;
                    extract:
                    {
                        try {
                            // A null result means no entry for these ABIs; the
                            // MissingLibraryException thrown here is caught at once, stored as the
                            // failure and rethrown after the ZIP is closed.
                            zipRef = ComponentFactory.findNativeLibraryInApk(context, abis, fileName);
                            if (zipRef == null) {
                                throw new MissingLibraryException(fileName);
                            }
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break extract;
                        }

                        ZipFile zipFile = zipRef.zipFile;
                        int attempt = 0;
                        while (true) {
                            // Give up extracting after five attempts and try the file as it is
                            if (attempt++ >= 5) {
                                try {
                                    zipFile.close();
                                } catch (IOException ignored) {
                                }
                                break relink;
                            }
                            try {
                                logFormatted("Found %s! Extracting...", fileName);

                                try {
                                    // Each failing step below continues the loop and so uses up
                                    // one attempt: a file that cannot be created, an IOException
                                    // while copying, or a size mismatch.
                                    if (!libraryFile.exists() && !libraryFile.createNewFile()) {
                                        continue;
                                    }
                                } catch (IOException ioException) {
                                    continue;
                                }

                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                try {
                                    inputStream = zipFile.getInputStream(zipRef.zipEntry);
                                    fileOutputStream = new FileOutputStream(libraryFile);
                                    // Copies in 4096-byte chunks while counting bytes, then
                                    // flushes and syncs the descriptor so the length check below
                                    // sees everything on disk.
                                    byte[] buffer = new byte[4096];
                                    long extractedSize = 0L;

                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                        extractedSize += read;
                                    }

                                    fileOutputStream.flush();
                                    fileOutputStream.getFD().sync();
                                    // If the copied byte count differs from the file's length on
                                    // disk, the attempt is retried.
                                    if (extractedSize != libraryFile.length()) {
                                        continue;
                                    }
                                } catch (IOException ioException) {
                                    continue;
                                } finally {
                                    ComponentFactory.closeQuietly(inputStream);
                                    ComponentFactory.closeQuietly(fileOutputStream);
                                }

                                // The file is made readable and executable for everyone and
                                // writable by its owner before the ZIP is closed and loading
                                // continues.
                                libraryFile.setReadable(true, false);
                                libraryFile.setExecutable(true, false);
                                libraryFile.setWritable(true);

                                try {
                                    zipFile.close();
                                } catch (IOException ignored) {
                                }
                                break relink;
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break;
                            }
                        }
                    }

                    if (zipRef != null) {
                        try {
                            zipRef.zipFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                    throw failure;
                }

                // Reached after a successful extraction, after five failed attempts, or when the
                // file already existed; in each case System.load is tried on that file, and only a
                // successful load records the name.
                String absolutePath = libraryFile.getAbsolutePath();
                systemLoader.getClass();
                System.load(absolutePath);
                hashSet.add(libraryName);
                logFormatted("%s (%s) was re-linked!", libraryName, null);
                return;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Removes the key from the map under the lock, then returns early if the reference is not
     * cacheable or holds no resource. Otherwise the listener in third is notified with a new
     * EngineResource outside the lock, so the callback does not hold up cacheResource.
     */
    public void releaseResource(ResourceReference reference) {
        Resource resource;
        synchronized (this) {
            ((HashMap) this.first).remove(reference.key);
            if (!reference.cacheable || (resource = reference.resource) == null) {
                return;
            }
        }
        EngineResource engineResource = new EngineResource(resource, true, false, reference.key, (ResourceListener) this.third);
        ((ResourceListener) this.third).onResourceReleased(reference.key, engineResource);
    }

    /**
     * Rewinds the source before decoding so every call starts at the beginning: kind 15 resets the
     * ByteBuffer position to 0, kind 16 rewinds the stream wrapper in first, and any other kind
     * rewinds the file descriptor held in third.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {

        switch (kind) {
            case 15: {
                ByteBuffer source = (ByteBuffer) this.first;
                ByteBuffer buffer = (ByteBuffer) ((Buffer) source).position(0);
                return BitmapFactory.decodeStream(ByteBufferUtil.toStream(buffer), null, options);
            }
            case 16: {
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.bumptech.glide.load.data.InputStreamRewinder) this.first).rewindAndGet();
                return BitmapFactory.decodeStream(stream, null, options);
            }
            default:
                return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) this.third).rewindAndGet().getFileDescriptor(), null, options);
        }

    }

    /**
     * Prefers AppCompatResources for a resource reference; a missing value, a resource id of 0 or
     * a null compat result falls back to the TypedArray's own getColorStateList.
     */
    public ColorStateList getColorStates(int index) {
        TypedArray typedArray = (TypedArray) this.second;
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList((Context) this.first, id);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * A resource reference goes through AppCompatResources.getDrawable. Otherwise the TypedArray's own
     * value is used.
     */
    public Drawable getDrawableRes(int index) {
        TypedArray typedArray = (TypedArray) this.second;
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                return AppCompatResources.getDrawable((Context) this.first, id);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. The
     * TypedValue in third is created on first use and reused by later calls, so every call on one
     * holder shares it.
     */
    public Typeface loadFont(int index, int style, WallpaperDisplayHelper callback) {
        int id = ((TypedArray) this.second).getResourceId(index, 0);
        if (id != 0) {
            if (((TypedValue) this.third) == null) {
                this.third = new TypedValue();
            }

            Context context = (Context) this.first;
            TypedValue typedValue = (TypedValue) this.third;
            if (!context.isRestricted()) {
                return WallpaperUtils.loadFont(context, id, typedValue, style, callback, true, false);
            }
        }
        return null;
    }

    /**
     * Kinds 15 and 16 pass the rewound ByteBuffer or stream, with the parsers in second, to a
     * helper. Any other kind tries each parser in list order on a fresh stream over the file
     * descriptor in third, buffered with the array pool in first, and returns the first result
     * that is not UNKNOWN; an empty parser list yields UNKNOWN.
     */
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        switch (this.kind) {
            case 15: {
                List parsers = (List) this.second;
                ByteBuffer source = (ByteBuffer) this.first;
                return com.bumptech.glide.e_2.getTypeFromBuffer(parsers, (ByteBuffer) ((Buffer) source).position(0));
            }
            case 16: {
                List parsers = (List) this.second;
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.bumptech.glide.load.data.InputStreamRewinder) this.first).rewindAndGet();
                return com.bumptech.glide.e_2.getType(parsers, stream, (ArrayPool) this.third);
            }
        }

        List parsers = (List) this.second;
        com.bumptech.glide.load.data.ParcelFileDescriptorRewinder rewinder = (com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) this.third;
        ArrayPool arrayPool = (ArrayPool) this.first;
        int size = parsers.size();

        ImageHeaderParser.ImageType type;
        for (int index = 0; index < size; ++index) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(index);

            RecyclableBufferedInputStream stream = null;
            try {
                // Each parser gets its own buffered stream, and the descriptor is rewound after
                // every try so the next parser also reads from the start.
                stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                type = parser.getType(stream);
            } catch (Throwable throwable) {
                // On failure, the stream is closed and rewinder.rewindAndGet() is called before the throwable
                // propagates, just as on the normal path.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                rewinder.rewindAndGet();
                throw throwable;
            }

            try {
                stream.close();
            } catch (IOException ignored) {
            }
            rewinder.rewindAndGet();
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }

    /**
     * Idle means no running set in third and nothing queued in second.
     */
    public boolean isIdle() {
        return (AnimationSet) this.third == null && ((ArrayDeque) this.second).isEmpty();
    }

    /**
     * Loads the widget's dimension behaviours, current size and the useCurrentDimensions flag into
     * the Measurement in second, lets the measurer fill in results, and copies the measured size
     * and baseline back to the widget. Returns whether the measurer asked for a solver pass.
     */
    public boolean applyConstraints(androidx.constraintlayout.widget.WidgetMeasurer measurer, Widget widget, boolean useCurrentDimensions) {
        Measurement measure = (Measurement) this.second;
        int[] behaviors = widget.dimensionBehaviors;
        int[] matchConstraintDefaults = widget.matchConstraintDefaults;
        measure.horizontalBehavior = behaviors[0];
        measure.verticalBehavior = behaviors[1];
        measure.width = widget.getWidth();
        measure.height = widget.getHeight();
        measure.measuredNeedsSolverPass = false;
        measure.useCurrentDimensions = useCurrentDimensions;

        // A behaviour of 3 together with a positive dimensionRatio and a matchConstraintDefaults
        // entry of 4 is handed to the measurer as 1 for that axis; the widget's own arrays are
        // left unchanged.
        boolean horizontalMatch = measure.horizontalBehavior == 3;
        boolean verticalMatch = measure.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;

        if (horizontalRatio && matchConstraintDefaults[0] == 4) {
            measure.horizontalBehavior = 1;
        }

        if (verticalRatio && matchConstraintDefaults[1] == 4) {
            measure.verticalBehavior = 1;
        }

        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        int baseline = measure.measuredBaseline;
        widget.baselineDistance = baseline;
        // A positive baseline distance always means the widget has a baseline
        widget.hasBaseline = baseline > 0;
        // The shared Measurement is reset so the flag does not carry over to the next widget
        // measured with it.
        measure.useCurrentDimensions = false;
        return measure.measuredNeedsSolverPass;
    }

    /**
     * Fills first and second only, leaving third null; obtainAttributes uses it with kind 25 for a
     * context and a TypedArray.
     */
    public ResourceHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Takes the three slots in order, with the kind last.
     */
    public ResourceHolder(Object obj0, Object obj1, Object obj2, int kind1) {
        this.kind = kind1;
        this.first = obj0;
        this.second = obj1;
        this.third = obj2;
    }

    /**
     * Kind 7 prepares an animation queue with a clock and an empty deque, kind 10 an engine
     * reference cache, kind 24 a native library loader, and every other kind a splice parser; the
     * byte argument is not stored.
     */
    public ResourceHolder(int kind, byte marker) {
        this.kind = kind;
        switch (kind) {
            case 7: {
                AnimatorTime time = new AnimatorTime();
                time.firstFrame = false;
                this.first = time;
                this.second = new ArrayDeque<>();
                return;
            }
            case 10: {
                // The map and reference queue are assigned before the runnable is submitted, so
                // the executor thread sees both when it starts.
                Executor executor = Executors.newSingleThreadExecutor(new EngineThreadFactory(0));
                this.first = new HashMap<>();
                this.second = new ReferenceQueue<>();
                executor.execute(new DispatchRunnable(9, this));
                return;
            }
            case 24: {
                ComponentFactory systemLoader = new ComponentFactory(15);
                ComponentFactory installer = new ComponentFactory(14);
                this.first = new HashSet<>();
                this.second = systemLoader;
                this.third = installer;
                return;
            }
            // Third stays null, so the first createItems call builds a timestamp adjuster.
            default:
                this.first = new BinaryReader();
                this.second = new BitReader();
                return;
        }
    }

    /**
     * Builds a mesh of cols × rows cells: two float arrays with an x and y for each of the (rows +
     * 1) × (cols + 1) vertices, and six indices per cell stored as short, so vertex numbers must
     * fit in that type.
     */
    public ResourceHolder(int cols, int rows) {
        this.kind = 8;
        int numVertices = (rows + 1) * (cols + 1);
        this.first = new float[2 * numVertices];
        this.second = new float[2 * numVertices];
        this.third = new short[rows * cols * 6];
        int indexOffset = 0;
        int vertexIndex = 0;
        // Two triangles per grid cell
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                short[] indices = (short[]) this.third;
                // With vertices numbered row by row, a cell whose top-left vertex is v uses v, v +
                // cols + 1 and v + cols + 2, then v, v + cols + 2 and v + 1; for cols 2 and rows 1
                // the first cell gives 0, 3, 4 and 0, 4, 1.
                indices[indexOffset] = (short) vertexIndex;
                indices[indexOffset + 1] = (short) (vertexIndex + cols + 1);
                indices[indexOffset + 2] = (short) (vertexIndex + cols + 2);
                indices[indexOffset + 3] = (short) vertexIndex;
                indices[indexOffset + 4] = (short) (vertexIndex + cols + 2);
                indices[indexOffset + 5] = (short) (vertexIndex + 1);
                indexOffset += 6;
                ++vertexIndex;
            }
            // Each row has cols + 1 vertices but only cols cells, so the last vertex of a row is
            // skipped to start the next row at its first vertex.
            ++vertexIndex;
        }
    }

    /**
     * A null list becomes the shared empty list; otherwise an unmodifiable view is stored, which
     * still shows later changes made to the passed list.
     */
    public ResourceHolder(int ignored, String str, ArrayList arrayList, byte[] byteArray) {
        this.kind = 0;
        this.first = str;
        this.second = arrayList == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(arrayList);
        this.third = byteArray;
    }

    /**
     * Keeps the client, a concurrent command-to-handler map and a Handler on the main looper, then
     * registers sixteen handlers by command name; the map is created first because registerHandler
     * writes into second.
     */
    public ResourceHolder(DebugIpcClient client) {
        this.kind = 3;
        this.first = client;
        this.second = new ConcurrentHashMap<>();
        this.third = new Handler(Looper.getMainLooper());
        this.registerHandler("ping", new DebugCommandRouter(0));
        this.registerHandler("query", new QueryCommandHandler(this));
        this.registerHandler("log", new DebugCommandRouter(13));
        this.registerHandler("setParam", new DebugCommandRouter(14));
        this.registerHandler("play", new DebugCommandRouter(1));
        this.registerHandler("stop", new DebugCommandRouter(2));
        this.registerHandler("requestHierarchy", new DebugCommandRouter(3));
        this.registerHandler("requestCanvasCommands", new DebugCommandRouter(4));
        this.registerHandler("requestShaderCode", new DebugCommandRouter(5));
        this.registerHandler("getEffectParams", new DebugCommandRouter(6));
        this.registerHandler("setClassParam", new DebugCommandRouter(7));
        this.registerHandler("clearClassParam", new DebugCommandRouter(8));
        this.registerHandler("clearAllSticky", new DebugCommandRouter(9));
        this.registerHandler("setEffectParam", new DebugCommandRouter(10));
        this.registerHandler("clearStickyParams", new DebugCommandRouter(11));
        this.registerHandler("toggleCanvasCommand", new DebugCommandRouter(12));
    }

    /**
     * The map starts with a capacity of 2; the context and effect are kept as given.
     */
    public ResourceHolder(Context context, AmbientLightEffect ambientLightEffect) {
        this.kind = 1;
        this.first = new HashMap<>(2);
        this.second = context;
        this.third = ambientLightEffect;
    }

    /**
     * Holds a single-thread executor whose threads come from a NamedThreadFactory; the loader
     * methods then keep the running task in second and a fatal error in third.
     */
    public ResourceHolder(String threadName) {
        this.kind = 20;
        int apiLevel = Equality.apiLevel;
        this.first = Executors.newSingleThreadExecutor(new NamedThreadFactory(threadName));
    }

    /**
     * First stays null, so the first hasNextLine call takes a pushed-back line or reads from the
     * reader.
     */
    public ResourceHolder(ArrayDeque deque, BufferedReader reader) {
        this.kind = 9;
        this.third = deque;
        this.second = reader;
    }

    /**
     * Copies the given processors into an array two slots longer, leaving the caller's array
     * untouched, and fills those two slots with a silence skipper and then a speed processor.
     */
    public ResourceHolder(AudioProcessor[] audioProcessors) {
        this.kind = 29;

        AudioProcessor[] allProcessors = Arrays.copyOf(audioProcessors, audioProcessors.length + 2);
        this.first = allProcessors;

        SilenceSkippingProcessor silenceProcessor = new SilenceSkippingProcessor();

        ByteBuffer emptyBuffer = AudioProcessor.EMPTY_BUFFER;
        silenceProcessor.buffer = emptyBuffer;
        silenceProcessor.outputBuffer = emptyBuffer;

        // Both processors start with -1 for sample rate and channel count and the shared empty
        // buffer for input and output; the speed processor also starts at speed and pitch 1.0.
        silenceProcessor.sampleRate = -1;
        silenceProcessor.channelCount = -1;

        silenceProcessor.pendingBytes = new byte[0];
        silenceProcessor.paddingBytes = new byte[0];
        this.second = silenceProcessor;

        SpeedProcessor speedProcessor = new SpeedProcessor();
        speedProcessor.speed = 1.0f;
        speedProcessor.pitch = 1.0f;

        speedProcessor.sampleRate = -1;
        speedProcessor.channelCount = -1;

        speedProcessor.outputSampleRate = -1;

        speedProcessor.buffer = emptyBuffer;
        speedProcessor.shortBuffer = emptyBuffer.asShortBuffer();
        speedProcessor.outputBuffer = emptyBuffer;

        this.third = speedProcessor;

        // The two built-in processors run after the given ones
        allProcessors[audioProcessors.length] = silenceProcessor;
        allProcessors[audioProcessors.length + 1] = speedProcessor;
    }

    /**
     * Keeps the application context rather than the one passed in, so the holder does not retain a
     * shorter-lived context.
     */
    public ResourceHolder(Context context, BandwidthMeter listener, ImageRenderObject imageRenderObject) {
        this.kind = 19;
        this.first = context.getApplicationContext();
        this.second = listener;
        this.third = imageRenderObject;
    }

    /**
     * The Measurement in second is reused by every applyConstraints call, and the container in
     * third is what measureChild lays out.
     */
    public ResourceHolder(WidgetContainer container) {
        this.kind = 28;
        this.first = new ArrayList<>();
        this.second = new Measurement();
        this.third = container;
    }

    /**
     * Wraps a pool: acquire creates through the supplier when the pool is empty, and release
     * checks the helper's kind before clearing objects.
     */
    public ResourceHolder(Pools.Pool pool, ValueSupplier valueSupplier, CardViewHelper cardViewHelper) {
        this.kind = 27;
        this.third = pool;
        this.first = valueSupplier;
        this.second = cardViewHelper;
    }

    /**
     * Kind 16 layout read by decodeBitmap and getImageType: a stream rewinder in first, the parser
     * list in second and the array pool in third, which the rewinder also uses. A null pool or
     * list throws from checkNotNull.
     */
    public ResourceHolder(LimitedInputStream limitedInputStream, ArrayList arrayList, ArrayPool arrayPool) {
        this.kind = 16;

        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.third = arrayPool;

        Preconditions.checkNotNull(arrayList, "Argument must not be null");
        this.second = arrayList;

        this.first = new com.bumptech.glide.load.data.InputStreamRewinder(limitedInputStream, arrayPool);
    }

    /**
     * Choreographer.getInstance returns the calling thread's instance, so this constructor must
     * run on a thread with a Looper; the frame callback adapter is given this holder.
     */
    public ResourceHolder(TaggedDelegate taggedDelegate) {
        this.kind = 4;
        this.first = taggedDelegate;
        this.second = Choreographer.getInstance();
        this.third = new FrameCallbackAdapter(0, this);
    }

    /**
     * Kind 17 layout: array pool in first, parsers in second and a descriptor rewinder in third,
     * matching the default branches of decodeBitmap and getImageType.
     */
    public ResourceHolder(ParcelFileDescriptor fd, ArrayList arrayList, ArrayPool arrayPool) {
        this.kind = 17;

        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.first = arrayPool;

        Preconditions.checkNotNull(arrayList, "Argument must not be null");
        this.second = arrayList;

        this.third = new com.bumptech.glide.load.data.ParcelFileDescriptorRewinder(fd);
    }

    /**
     * Builds grid spacing for the given count, with column breakpoints 2, 4 and 8 and width
     * breakpoints 480, 920 and 2400.
     */
    public ResourceHolder(int gridCount) {
        this.kind = 26;
        GridSpacing spacing = new GridSpacing();
        spacing.mode = 1;
        spacing.columnBreakPoints = new ArrayList<>();
        spacing.widthBreakPoints = new ArrayList<>();

        // The mode of 1 set above is overwritten here, so only gridCount decides the preset.
        spacing.mode = gridCount;
        spacing.columnBreakPoints.add(2);
        spacing.columnBreakPoints.add(4);
        spacing.columnBreakPoints.add(8);

        spacing.widthBreakPoints.add(480);
        spacing.widthBreakPoints.add(920);
        spacing.widthBreakPoints.add(2400);

        // Counts 1, 2 and 4 pick 2, 4 and 8 columns with maximum widths 200, 524 and 920; counts 8
        // and 16 both pick 12 columns at 2400, and every preset uses a padding of 8. Any other
        // count leaves width, columns, margin, gutter and padding unset by this constructor.
        int gridCases = spacing.mode;
        if (gridCases != 1) {
            if (gridCases != 2) {
                if (gridCases != 4) {
                    if (gridCases != 8) {
                        if (gridCases == 16) {
                            spacing.maxWidth = 2400;
                            spacing.columnCount = 12;
                            spacing.margin = LargeGrid.MARGIN_END;
                            spacing.gutter = LargeGrid.MARGIN_START;
                            spacing.padding = 8;
                        }
                    } else {
                        spacing.maxWidth = 2400;
                        spacing.columnCount = 12;
                        spacing.margin = LargeGrid.MARGIN_END;
                        spacing.gutter = LargeGrid.MARGIN_START;
                        spacing.padding = 8;
                    }
                } else {
                    spacing.maxWidth = 920;
                    spacing.columnCount = 8;
                    spacing.margin = MediumGrid.MARGIN_END;
                    spacing.gutter = MediumGrid.MARGIN_START;
                    spacing.padding = 8;
                }
            } else {
                spacing.maxWidth = 524;
                spacing.columnCount = 4;
                spacing.margin = SmallGrid.MARGIN_END;
                spacing.gutter = SmallGrid.MARGIN_START;
                spacing.padding = 8;
            }
        } else {
            spacing.maxWidth = 200;
            spacing.columnCount = 2;
            spacing.margin = 8;
            spacing.gutter = 8;
            spacing.padding = 8;
        }

        this.first = spacing;

        // The spring params and a helper of kind 11 are new objects that buildConfig hands out
        // together with this spacing.
        this.second = new SpringParams();
        this.third = new CardViewHelper(11);
    }

    /**
     * Keeps the engine factory in first, the cache provider in second and the listener in third.
     */
    public ResourceHolder(ResourceListener listener, CacheProvider cacheProvider, EngineFactory engineFactory) {
        this.kind = 13;
        this.third = listener;
        this.second = cacheProvider;
        this.first = engineFactory;
    }

    /**
     * All three slots end up holding the same callback.
     */
    public ResourceHolder(SurfaceCallback surfaceCallback) {
        this.kind = 21;
        this.third = surfaceCallback;
        this.second = surfaceCallback;
        int[] eGLSurfaceFlags = new int[] {12324, 8, 12323, 8, 12322, 8, 12321, 0, 12325, 16, 12326, 0, 12344};
        this.kind = 21;
        this.first = surfaceCallback;
        if (surfaceCallback.targetState == 2 || surfaceCallback.targetState == 3) {

            // Insert one extra attribute pair before the terminating 12344
            int i0 = eGLSurfaceFlags.length;
            int[] newFlags = new int[i0 + 2];
            i0 = i0 - 1;
            System.arraycopy(eGLSurfaceFlags, 0, newFlags, 0, i0);
            newFlags[i0] = 12352;

            if (surfaceCallback.targetState == 2) {
                newFlags[i0+1] = 4;
            } else {
                newFlags[i0+1] = 64;
            }

            newFlags[i0+2] = 12344;
        }
    }

    /**
     * Throws its argument unchanged: T is inferred as RuntimeException at the call sites, so the
     * unchecked cast lets a checked exception escape undeclared. It never returns; callers write
     * throw rethrowUnchecked(...) only so the path visibly ends there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
