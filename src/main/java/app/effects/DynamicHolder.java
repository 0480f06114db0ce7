/*
 * Holds two untyped slots, first and second, whose contents are chosen by the constructor, plus a
 * fixed kind that records which role the instance plays. The roles are unrelated: a grouped linked
 * map of pooled values, a registry of counted locks, a digest-key cache, a parser for
 * program-table sections in a transport stream, a growable int array with full-span items,
 * reflective calls on a View, window-insets dispatch, backup-aware file writing, AGSL blend-shader
 * generation, and several Glide callbacks. Instance methods cast first and second to the types
 * their role expects, so each one must be called on an instance built for that role. Some roles
 * pair a constructor with methods: the kind-17 constructor loads the shader template that
 * buildFusionShader fills in, and the kind-14 constructor sets up the list and map that put,
 * getAndMoveToFront, removeLast and toString share.
 */
package app.effects;

import ambient.AnimationEndListener;

import app.anim.util.VAnimationLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.recyclerview.widget.ViewBoundFlags;
import androidx.recyclerview.widget.ViewBoundsCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.FullSpanItem;

import app.anim.util.AnimatedDrawableHolder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import app.anim.util.DecodeCallbacks;
import app.anim.util.ViewPagerPageListener;
import app.ipc.GearSeekbarDelegate;
import app.ipc.ResourceHolder;
import app.ipc.PoolHolder;
import app.ipc.SectionConsumer;
import app.ipc.SectionReader;
import app.ipc.StreamExtractor;
import app.ipc.TrackIdGenerator;
import app.lighteffect.actions.EffectActionConsumer;
import app.lighteffect.actions.ViewEffectHolder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import bitmap.LinkedEntry;
import bitmap.Poolable;

import app.wallpaper.DeviceUtils;
import app.wallpaper.SystemPropertiesReflector;
import app.wallpaper.WallpaperDisplayHelper;

import app.evtato.BoxConfig;
import app.evtato.BoxResourceManager;
import app.evtato.ResourceValue;

import com.bumptech.glide.load.data.DataFetcher;
import com.torviria.core.utils.LogUtils2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import pelviMex.PelviMex;

import util.Assertions;
import core.FileSink;
import core.TimestampAdjuster;
import bits.BitReader;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import app.delegate.DispatchHolder;


import engine.DataCacheKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import engine.FetcherCallback;
import com.bumptech.glide.load.engine.Resource;
import engine.WallpaperWriteTask;

import factory.PoolFactory;

import androidx.core.graphics.Insets;

import app.image.ImageSource;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import load.ResourceEncoder;

import lock.DigestHolder;
import lock.LockEntry;

import app.log.WallpaperUtils;

import model.Segment;
import model.ShapeData;

import engine.Format;

import com.bumptech.glide.load.model.ModelLoader.LoadData;

import app.extractor.ExtractorOutput;
import output.TrackOutput;

import parse.ByteReader;

import pools.FactoryPools;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.glrender.TextureDrawer;

import app.glass.GlassEffectShader;

import state.Span;


import text.Concat;

import util.ExceptionCatchingStream;
import util.Hex;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Preconditions;

import androidx.viewpager.widget.ViewPager;
import com.vivo.livewallpaper.box.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DynamicHolder implements SectionConsumer, AnimationEndListener, OnApplyWindowInsetsListener,
        DataFetcher.DataCallback, ResourceEncoder, DecodeCallbacks {

    /**
     * Every constructor sets kind, and it never changes. onAnimationEnd and toString branch on it;
     * every other method relies on the slot types instead.
     */
    public final int kind;
    /**
     * The slots are reassigned by several methods, for example ensureCapacity swaps in a larger
     * array and scanBoxItems replaces the list, so callers should not keep old references to them.
     */
    public Object first;
    public Object second;

    /**
     * The parameter order is second before first, the reverse of the field order.
     */
    public DynamicHolder(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Writes the low 32 bits of value, most significant byte first, and drops the higher bits; for
     * 0x1_0000_0102 the bytes written are 00 00 01 02.
     */
    public static void writeIntBigEndian(DataOutputStream dataOutputStream, long value) throws IOException {
        dataOutputStream.writeByte(((int) (value >>> 24)) & 255);
        dataOutputStream.writeByte(((int) (value >>> 16)) & 255);
        dataOutputStream.writeByte(((int) (value >>> 8)) & 255);
        dataOutputStream.writeByte(((int) value) & 255);
    }

    /**
     * config.segments must have at least three entries, and each entry's indices must hold at
     * least three colour components; otherwise an array index exception is thrown before the
     * reflective call.
     */
    public static void applyMaterialConfig(View view, ShapeData config) throws Exception {
        if (config == null) {
            throw new Exception("Must initialize config first!");
        }
        Segment layer = config.segments[0];
        Segment layer2 = config.segments[1];
        Segment layer3 = config.segments[2];
        // The arguments passed, in order, are the scale, a constant 0, then a colour, weight and
        // index for each of the three segments, then the constants 1.0f and 0.
        WallpaperDisplayHelper.invokeMethod(view, "setMaterialCustomized", new Object[]{config.scale, 0.0f,
                Color.rgb(layer.indices[0], layer.indices[1], layer.indices[2]), layer.weight, layer.index,
                Color.rgb(layer2.indices[0], layer2.indices[1], layer2.indices[2]), layer2.weight, layer2.index,
                Color.rgb(layer3.indices[0], layer3.indices[1], layer3.indices[2]), layer3.weight, layer3.index,
                1.0f, 0});
    }

    /**
     * The width, height and options go to the header listener, which is applied while ImageDecoder
     * reads the image header.
     */
    public static AnimatedDrawableHolder decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // A still image decodes to a non-animated drawable, so it is rejected here with an
        // IOException rather than being wrapped.
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
        }
        return new AnimatedDrawableHolder(2, (AnimatedImageDrawable) drawable);
    }

    /**
     * Counts only complete rows when perRow is positive: inRow is reset to zero each time it
     * reaches perRow, so it ends below perRow and the final test adds nothing. For example, 7
     * items at 3 per row close rows at items 3 and 6, leaving inRow at 1, so the result is 2.
     */
    public static int computeRowCount(int itemCount, int perRow) {
        int inRow = 0;
        int rows = 0;
        for (int i = 0; i < itemCount; i++) {
            if (++inRow == perRow) {
                rows++;
                inRow = 0;
            } else if (inRow > perRow) {
                rows++;
                inRow = 1;
            }
        }
        return inRow + 1 > perRow ? rows + 1 : rows;
    }

    /**
     * Overwrites the shared flags object with the current parent and child edges before testing,
     * so the fields it holds afterwards belong to the last view checked.
     */
    public boolean isViewInBounds(View view) {
        ViewBoundFlags flags = (ViewBoundFlags) this.second;
        ViewBoundsCallback callback = (ViewBoundsCallback) this.first;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int childStart = callback.getChildStart(view);
        int childEnd = callback.getChildEnd(view);
        flags.parentStart = parentStart;
        flags.parentEnd = parentEnd;
        flags.childStart = childStart;
        flags.childEnd = childEnd;
        // the child has to lie completely inside the parent's bounds
        flags.boundFlags = 24579;
        return flags.boundsMatch();
    }

    // shifts the entries from start on by count places towards the end
    public void removeRange(int start, int count) {
        // A null array, or a start at or past the current length, leaves the array and the items
        // untouched.
        int[] data = (int[]) this.first;
        if (data != null && start < data.length) {
            int end = start + count;
            // Grows the array so that index end exists, which lets the copy below address
            // positions up to start plus count.
            ensureCapacity(end);
            int[] grown = (int[]) this.first;
            // With start 1 and count 2, the old entries at 1 and 2 move to 3 and 4, and the last
            // two entries of the array fall off the end. The freed slots at 1 and 2 are then set
            // to -1.
            System.arraycopy(grown, start, grown, end, grown.length - start - count);
            Arrays.fill((int[]) this.first, start, end, -1);
            List items = (ArrayList) this.second;
            if (items != null) {
                // Full-span items at or after start move by the same count, so their positions
                // keep matching the shifted array.
                for (int index = items.size() - 1; index >= 0; index--) {
                    FullSpanItem item = (FullSpanItem) ((ArrayList) this.second).get(index);
                    int position = item.position;
                    if (position >= start) {
                        item.position = position + count;
                    }
                }
            }
        }
    }

    /**
     * Closes the gap of count entries that begins at start, pulling later entries back and filling
     * the vacated tail with -1. With start 1 and count 2, the entry at 3 moves to 1 and the last
     * two slots become -1.
     */
    public void offsetForRemoval(int start, int count) {
        int[] data = (int[]) this.first;
        if (data != null && start < data.length) {
            int end = start + count;
            ensureCapacity(end);
            int[] grown = (int[]) this.first;
            System.arraycopy(grown, end, grown, start, grown.length - start - count);
            int[] shifted = (int[]) this.first;
            Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
            List items = (ArrayList) this.second;
            if (items != null) {
                // The loop walks backwards, so removing an item does not shift the items it has
                // still to visit.
                for (int index = items.size() - 1; index >= 0; index--) {
                    FullSpanItem item = (FullSpanItem) ((ArrayList) this.second).get(index);
                    int position = item.position;
                    if (position >= start) {
                        // Items inside the removed range are dropped; items after it move back by
                        // count.
                        if (position < end) {
                            ((ArrayList) this.second).remove(index);
                        } else {
                            item.position = position - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends value to the group for key and creates the group when the key is new. Several values
     * can share one key, and they are popped last-in first-out.
     */
    public void put(Poolable key, Object value) {
        HashMap entries = (HashMap) this.second;
        LinkedEntry entry = (LinkedEntry) entries.get(key);
        if (entry == null) {
            // A new entry is linked just before the sentinel head. That is the end where
            // removeLast starts, whereas getAndMoveToFront links entries just after the head.
            entry = new LinkedEntry(key);
            entry.prev = entry;
            LinkedEntry head = (LinkedEntry) this.first;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            entries.put(key, entry);
        } else {
            // The map keeps the key object it stored first, so a second, equal key passed in is
            // handed back through offer.
            key.offer();
        }
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    /**
     * Decrements the holder count for safeKey and, when the count reaches zero, removes the entry
     * from the map. The lock itself is unlocked only after this bookkeeping, outside the holder's
     * monitor.
     */
    public void releaseLock(String safeKey) {
        LockEntry lockEntry;
        synchronized (this) {
            Object found = ((HashMap) this.first).get(safeKey);
            // Releasing a key that has no entry fails here with a null-argument error instead of a
            // cast exception.
            Preconditions.checkNotNull(found, "Argument must not be null");
            lockEntry = (LockEntry) found;
            int holders = lockEntry.interestedThreads;
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lockEntry.interestedThreads);
            }
            int remaining = holders - 1;
            lockEntry.interestedThreads = remaining;
            if (remaining == 0) {
                LockEntry removed = (LockEntry) ((HashMap) this.first).remove(safeKey);
                // The removed entry must be the same one whose count just reached zero, otherwise
                // the map and the counts disagree.
                if (!removed.equals(lockEntry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                DispatchHolder dispatchHolder = (DispatchHolder) this.second;
                synchronized (((ArrayDeque) dispatchHolder.payload)) {
                    // At most 10 spare entries are kept in the deque; further ones are not offered
                    // and are left to the garbage collector.
                    if (((ArrayDeque) dispatchHolder.payload).size() < 10) {
                        ((ArrayDeque) dispatchHolder.payload).offer(removed);
                    }
                }
            }
        }
        lockEntry.lock.unlock();
    }

    /**
     * Walks backwards from the entry before the sentinel and pops the last value of the first
     * group that still has one. Groups found empty are unlinked, removed from the map and have
     * their key offered. It returns null once the walk reaches the sentinel.
     */
    public Object removeLast() {
        LinkedEntry head = (LinkedEntry) this.first;
        LinkedEntry last = head.prev;
        while (true) {
            boolean isHead = last.equals(head);
            Object key = last.key;
            Object removed = null;
            if (isHead) {
                return null;
            }
            ArrayList values = last.values;
            int size;
            if (values != null) {
                size = values.size();
            } else {
                size = 0;
            }
            if (size > 0) {
                ArrayList lastValues = last.values;
                size--;
                removed = lastValues.remove(size);
            }
            if (removed != null) {
                return removed;
            }
            // Unlinking leaves last.prev unchanged, so the step further down still reaches the
            // predecessor.
            LinkedEntry prev = last.prev;
            prev.next = last.next;
            last.next.prev = prev;
            ((HashMap) this.second).remove(key);
            ((Poolable) key).offer();
            last = last.prev;
        }
    }

    /**
     * Returns the cached list when it is non-empty. An empty result is not treated as cached, so
     * the next call lists the assets again.
     */
    public List scanBoxItems() {
        ArrayList items = (ArrayList) this.second;
        if (items != null && !items.isEmpty()) {
            return (ArrayList) this.second;
        }
        this.second = new ArrayList<>();
        Context context = BoxResourceManager.getInstance().getContext();
        if (context == null) {
            com.bumptech.glide.e_2.logError("BoxResourceConfigure", "scanInnerItem: error-1");
            return (ArrayList) this.second;
        }
        try {
            // Lists the asset directory "box"; an IOException is logged and whatever was collected
            // so far is returned.
            String[] fileNames = context.getAssets().list("box");
            if (fileNames.length > 0) {
                for (String fileName : fileNames) {
                    ResourceValue resourceValue = new ResourceValue();
                    // Each asset name is read as value_version; for a name "x_3" the value is "x"
                    // and the version is 3.
                    String[] parts = fileName.split("_");
                    resourceValue.value = parts[0];
                    resourceValue.version = Integer.parseInt(parts[1]);
                    ((ArrayList) this.second).add(resourceValue);
                    com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "scanInnerItem: " + resourceValue.value + " " + resourceValue.version);
                }
            }
        } catch (IOException e) {
            com.bumptech.glide.e_2.logError("BoxResourceConfigure", "scanInnerItem: " + e.getMessage());
        }
        return (ArrayList) this.second;
    }

    /**
     * Builds the AGSL function fusionCompute from exactly five segments, inserts it into the
     * template held in second, and stores the compiled RuntimeShader in first. Each segment adds
     * one blend step, whose type comes from its index and whose opacity comes from its weight.
     */
    public void buildFusionShader(ArrayList list) {
        int[] types = new int[5];
        float[] opacities = new float[5];
        // Any other size is logged and the method returns, leaving first unchanged.
        if (list.size() != 5) {
            LogUtils2.logException(new Exception(), "FifthFilterShader", "Set params size not match agsl!");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Segment layer = (Segment) list.get(i);
            types[i] = layer.index;
            opacities[i] = layer.weight;
        }
        // The steps form a chain: step i reads variable names[i] and writes names[i+1], so step 0
        // reads origin and step 4 writes result, which the function returns.
        String[] names = {"origin", "first", "second", "third", "fourth", "result"};
        StringBuilder sb = new StringBuilder("\nhalf3 fusionCompute(half3 O) {\n      half3 origin = O;\n");
        for (int i = 1; i < 6; i++) {
            sb.append("      half3 ");
            sb.append(names[i]);
            sb.append(" = O;\n");
        }
        int next;
        // next serves both as the loop's next value and as the target variable's index, so step i
        // writes names[i+1] and uses mask number i+1.
        for (int i = 0; i < 5; i = next) {
            String source = names[i];
            next = i + 1;
            String target = names[next];
            String mask = Concat.indexed(next, "uCustomMask");
            String opacity = Concat.bracketed(i, "uCustomOpacity[", "]");
            StringBuilder part;
            String expression;
            String function;
            // Most cases mix the source toward a blended colour by the step's opacity. Cases 1 and
            // 2 take the per-channel max and min against the mask.
            switch (types[i]) {
                case 1:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", half3(max(", source, ".r, ").append(mask)
                            .append(".r), max(").append(source).append(".g, ").append(mask).append(".g), max(").append(source)
                            .append(".b, ").append(mask).append(".b)), ").append(opacity).append(")").toString();
                    break;
                case 2:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", half3(min(", source, ".r, ").append(mask)
                            .append(".r), min(").append(source).append(".g, ").append(mask).append(".g), min(").append(source)
                            .append(".b, ").append(mask).append(".b)), ").append(opacity).append(")").toString();
                    break;
                // The small constant added to the divisor keeps a zero mask channel from dividing
                // by zero; case 7 uses it the same way.
                case 3:
                    part = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", half3((", source, " + ");
                    part.append(mask);
                    part.append(" - 1.0) / (");
                    part.append(mask);
                    part.append(" + 0.0000001)), ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                // Cases 4, 13, 14 and 15 call luminosity, sat, hue and color helpers, which the
                // template must define for the shader to compile.
                case 4:
                    function = "luminosity(";
                    part = androidx.exifinterface.media.a_2.buildWithStringPair(function, source, ", ", mask, ", ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                // Cases 5 and 6 produce the same expression except for the argument of step: case
                // 5 switches on the mask and case 6 on the source.
                case 5:
                    part = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", mix(", source, " * ");
                    part.append(mask);
                    part.append(" * 2.0, 1.0 - 2.0 * (1.0 - ");
                    part.append(source);
                    part.append(") * (1.0 - ");
                    part.append(mask);
                    part.append("), step(0.5, ");
                    part.append(mask);
                    part.append(")), ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                case 6:
                    part = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", mix(", source, " * ");
                    part.append(mask);
                    part.append(" * 2.0, 1.0 - 2.0 * (1.0 - ");
                    part.append(source);
                    part.append(") * (1.0 - ");
                    part.append(mask);
                    part.append("), step(0.5, ");
                    part.append(source);
                    part.append(")), ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                case 7:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", ", source, " / (1.0 - ").append(mask)
                            .append(" + 0.0000001), ").append(opacity).append(")").toString();
                    break;
                // Chooses between two curves per channel depending on whether the mask channel
                // reaches 0.5.
                case 8:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", mix((2.0 * ", mask, " - 1.0) * (").append(source)
                            .append(" - ").append(source).append(" * ").append(source).append(") + ").append(source)
                            .append(", (2.0 * ").append(mask).append(" - 1.0) * (sqrt(").append(source).append(") - ")
                            .append(source).append(") + ").append(source).append(", step(half3(0.5, 0.5, 0.5), ").append(mask)
                            .append(")), ").append(opacity).append(")").toString();
                    break;
                case 9:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", ", source, " * ").append(mask).append(", ")
                            .append(opacity).append(")").toString();
                    break;
                case 10:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", ", source, " + ").append(mask).append(", ")
                            .append(opacity).append(")").toString();
                    break;
                case 11:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", ", source, " + ").append(mask).append(" - 1.0, ")
                            .append(opacity).append(")").toString();
                    break;
                case 12:
                    expression = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", 1.0 - (1.0 - ", source, ") * (1.0 - ").append(mask)
                            .append("), ").append(opacity).append(")").toString();
                    break;
                case 13:
                    function = "sat(";
                    part = androidx.exifinterface.media.a_2.buildWithStringPair(function, source, ", ", mask, ", ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                case 14:
                    function = "hue(";
                    part = androidx.exifinterface.media.a_2.buildWithStringPair(function, source, ", ", mask, ", ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                case 15:
                    function = "color(";
                    part = androidx.exifinterface.media.a_2.buildWithStringPair(function, source, ", ", mask, ", ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
                // Any type outside 1 to 15, including 0 and negative values, mixes straight toward
                // the mask colour.
                default:
                    part = androidx.exifinterface.media.a_2.buildWithStringPair("mix(", source, ", ", mask, ", ");
                    expression = androidx.exifinterface.media.a_2.finishWithString(part, opacity, ")");
                    break;
            }
            sb.append("      // [");
            sb.append(i);
            sb.append("] type=");
            sb.append(types[i]);
            sb.append(": ");
            String blendName;
            // Labels each step in the generated source with its type number and blend name; the
            // labels are comments in the shader and do not change its output.
            switch (types[i]) {
                case 1:
                    blendName = "lighten";
                    break;
                case 2:
                    blendName = "darken";
                    break;
                case 3:
                    blendName = "colorBurn";
                    break;
                case 4:
                    blendName = "luminosity";
                    break;
                case 5:
                    blendName = "hardLight";
                    break;
                case 6:
                    blendName = "overlay";
                    break;
                case 7:
                    blendName = "colorDodge";
                    break;
                case 8:
                    blendName = "softLight";
                    break;
                case 9:
                    blendName = "multiply";
                    break;
                case 10:
                    blendName = "linearDodge";
                    break;
                case 11:
                    blendName = "linearBurn";
                    break;
                case 12:
                    blendName = "screen";
                    break;
                case 13:
                    blendName = "saturation";
                    break;
                case 14:
                    blendName = "hue";
                    break;
                case 15:
                    blendName = "color";
                    break;
                default:
                    blendName = "normal";
                    break;
            }
            sb.append(blendName);
            sb.append("\n      ");
            sb.append(target);
            // saturate clamps each step's output to 0 to 1 before the next step reads it.
            sb.append(" = saturate(");
            sb.append(expression);
            sb.append(");\n");
        }
        String string = sb.append("      return result;\n}\n").toString();
        if (LogUtils2.debugEnabled) {
            LogUtils2.debug("BlurMultiFilterShader", "compute function code is: \n" + string);
        }
        // The template is expected to contain the placeholder $FUSION_COMPUTE$; the kind-17
        // constructor loads it into second, and an empty template leaves nothing to replace.
        String shaderSource = ((String) this.second).replace("$FUSION_COMPUTE$", string);
        RuntimeShader shader = new RuntimeShader(shaderSource);
        this.first = shader;
        // uType is fixed at 2 and uSaturation at 0 for every shader built here.
        shader.setIntUniform("uType", 2);
        ((RuntimeShader) this.first).setFloatUniform("uSaturation", 0.0f);
        int index = 0;
        // Sets uCustomMask1 to uCustomMask5 from the segments' colours scaled to 0 to 1; a segment
        // with colour (255, 51, 0) gives (1.0, 0.2, 0.0).
        while (index < list.size()) {
            Segment layer = (Segment) list.get(index);
            RuntimeShader runtimeShader = (RuntimeShader) this.first;
            index++;
            String uniformName = "uCustomMask" + index;
            int[] rgb = layer.indices;
            runtimeShader.setFloatUniform(uniformName, new float[]{rgb[0] / 255.0f, rgb[1] / 255.0f, rgb[2] / 255.0f});
        }
        ((RuntimeShader) this.first).setFloatUniform("uCustomOpacity", opacities);
    }

    /**
     * Calls the View method reflectively with x and y first, then the scales and pivots, which is
     * a different order from this method's own parameters. Failures are logged, not thrown.
     */
    public void updateLeashPosition(float scaleX, float scaleY, float pivotX, float pivotY, int x, int y) {
        try {
            getCachedMethod("updateWindowAnimationLeashPosition", Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE).invoke((View) this.first, Integer.valueOf(x), Integer.valueOf(y), Float.valueOf(scaleX), Float.valueOf(scaleY), Float.valueOf(pivotX), Float.valueOf(pivotY));
        } catch (Exception e) {
            VAnimationLog.debug("ViewProxy", "updateWindowAnimationLeashPosition(x,y,sx,sy,px,py) failed: " + e);
        }
    }

    /**
     * Parses a program-association section. Each 4-byte entry holds a 16-bit program number, 3
     * skipped bits and a 13-bit PID. Every program with a nonzero number gets a section reader on
     * its PID.
     */
    @Override
    public void consume(ByteReader data) {
        StreamExtractor extractor = (StreamExtractor) this.second;
        SparseArray readers = extractor.readers;
        BitReader bits = (BitReader) this.first;
        // Sections whose first byte is not 0 are ignored. For table 0, seven more header bytes are
        // skipped and the rest is treated as 4-byte entries.
        if (data.readUnsignedByte() == 0) {
            data.skipBytes(7);
            int programCount = data.bytesLeft() / 4;
            for (int i = 0; i < programCount; i++) {
                // Each entry is copied into the 4-byte buffer of the reader and read from bit 0,
                // so no state carries over between entries.
                data.readBytes(bits.data, 0, 4);
                bits.setPosition(0);
                int programNumber = bits.readBits(16);
                bits.skipBits(3);
                // Program number 0 carries a PID that is skipped, not registered.
                if (programNumber == 0) {
                    bits.skipBits(13);
                } else {
                    int pid = bits.readBits(13);
                    // Each newly registered PID adds one to the count of program tables still expected.
                    if (readers.get(pid) == null) {
                        readers.put(pid, new SectionReader(new GearSeekbarDelegate(extractor, pid)));
                        extractor.remainingPmts++;
                    }
                }
            }
            // Unless the extractor's mode is 2, any reader under key 0 is dropped after the first
            // table is handled.
            if (extractor.mode != 2) {
                readers.remove(0);
            }
        }
    }

    /**
     * Kind 3 logs the finished appear animation and reports it to the effect held in the resource
     * holder's third slot. Every other kind, when the effect in first is enabled, dispatches
     * action 16 to the view-effect holder in second.
     */
    @Override
    public void onAnimationEnd() {
        switch (this.kind) {
            case 3: {
                ResourceHolder holder = (ResourceHolder) this.second;
                StringBuilder sb = new StringBuilder("startAppearAnimation onAnimationEnd effectId:");
                PelviMex state = (PelviMex) this.first;
                com.bumptech.glide.e_2.appendFloatAndLog(sb.append(state.effectId).append("; hdrRatio = "), state.hdrRatio, "AmbientLightEffectImpl");
                // The extra call on the paint runs only when hdrRatio is above 1.0.
                if (state.hdrRatio > 1.0f) {
                    com.bumptech.glide.d_2.setPaintHdrInfo(state.paint, false, 1.0f);
                }
                ((AmbientLightEffect) holder.third).onAppearAnimationEnd(state);
                return;
            }
            default:
                if (((AmbientLightEffect) this.first).enabled) {
                    ((ViewEffectHolder) this.second).forView(new EffectActionConsumer(16));
                }
                return;
        }
    }

    /**
     * Routes to the same handling as onAnimationEnd.
     */
    public void onAppearAnimationEnd() {
        onAnimationEnd();
    }

    /**
     * Does nothing, so the only setup this role gets is what its constructor did.
     */
    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
    }

    /**
     * Forwards the failure only when the task still points at the same LoadData this holder was
     * built for; callbacks from a superseded load are ignored.
     */
    @Override
    public void onLoadFailed(Exception exc) {
        WallpaperWriteTask task = (WallpaperWriteTask) this.second;
        LoadData loadData = (LoadData) this.first;
        LoadData current = task.loadData;
        if (current != null && current == loadData) {
            FetcherCallback callback = task.callback;
            DataCacheKey originalKey = task.originalKey;
            DataFetcher fetcher = loadData.fetcher;
            callback.onDataFetcherFailed(originalKey, exc, fetcher, fetcher.getDataSource());
        }
    }

    /**
     * When the wrapped stream recorded an IOException during decoding, the decoded bitmap is
     * returned to the pool before the exception is rethrown, so it is not leaked.
     */
    @Override
    public void onDecodeComplete(BitmapPool pool, Bitmap bitmap) {
        IOException exception = ((ExceptionCatchingStream) this.second).exception;
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap);
            }
            // rethrows the stored IOException unchanged
            throw sneakyThrow(exception);
        }
    }

    /**
     * Under the stream's lock, widens the mark limit to the whole current buffer so a later reset
     * can still reach the marked position.
     */
    @Override
    public void onObtainBounds() {
        ViewPagerPageListener stream = (ViewPagerPageListener) this.first;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Ignores data from a load the task no longer tracks. Non-null data from a source the disk
     * strategy caches is stored and the job is rescheduled; anything else, null included, goes
     * straight to the callback.
     */
    @Override
    public void onDataReady(Object data) {
        WallpaperWriteTask task = (WallpaperWriteTask) this.second;
        LoadData loadData = (LoadData) this.first;
        LoadData current = task.loadData;
        if (current != null && current == loadData) {
            DiskCacheStrategy strategy = task.helper.diskCacheStrategy;
            if (data != null && strategy.isDataCacheable(loadData.fetcher.getDataSource())) {
                task.dataToCache = data;
                task.callback.reschedule();
                return;
            }
            FetcherCallback callback = task.callback;
            Key sourceKey = loadData.sourceKey;
            DataFetcher fetcher = loadData.fetcher;
            callback.onDataFetcherReady(sourceKey, data, fetcher, fetcher.getDataSource(), task.originalKey);
        }
    }

    /**
     * Creates one caption track per format in first and stores it at the same index in the array
     * from the list constructor, whose length equals the list size.
     */
    public void buildCaptionTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
        TrackOutput[] trackOutputs = (TrackOutput[]) this.second;
        for (int i = 0; i < trackOutputs.length; i++) {
            // A new id is generated before checkInitialized, so each track gets its own id.
            idGenerator.generateNewId();
            idGenerator.checkInitialized();
            TrackOutput trackOutput = output.track(idGenerator.trackId, 3);
            Format format = (Format) ((List) this.first).get(i);
            String mimeType = format.sampleMimeType;
            boolean isCaption = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            // Only CEA-608 and CEA-708 mime types pass; any other type throws.
            Assertions.checkArgument("Invalid closed caption mime type provided: " + mimeType, isCaption);
            String id = format.id;
            // A format without an id takes the generator's current format id instead.
            if (id == null) {
                idGenerator.checkInitialized();
                id = idGenerator.formatId;
            }
            trackOutput.format(Format.createTextFormat(id, mimeType, format.selectionFlags, format.language, format.accessibilityChannel, null, Long.MAX_VALUE, Collections.EMPTY_LIST));
            trackOutputs[i] = trackOutput;
        }
    }

    /**
     * Builds an unmodifiable copy of the map in first on the first call and returns that same
     * snapshot afterwards. Later changes to first do not show up in it.
     */
    public synchronized Map getCachedMap() {
        if (((Map) this.second) == null) {
            this.second = Collections.unmodifiableMap(new HashMap<>((HashMap) this.first));
        }
        return (Map) this.second;
    }

    /**
     * Lets the pager apply the insets itself first, then passes the same insets to every child.
     * Each side of the result is the smallest value any child returned.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewGroup viewGroup = (ViewPager) this.second;
        WindowInsets windowInsets = insets.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets applied = view.onApplyWindowInsets(windowInsets);
            // The result of the pager's own handling replaces the incoming insets only when it
            // differs from them.
            if (!applied.equals(windowInsets)) {
                insets = WindowInsetsCompat.toWindowInsetsCompat(applied, view);
            }
        }
        // Insets the pager already consumed are returned without reaching the children.
        if (insets.isConsumed()) {
            return insets;
        }
        Rect rect = (Rect) this.first;
        rect.left = insets.getSystemWindowInsetLeft();
        rect.top = insets.getSystemWindowInsetTop();
        rect.right = insets.getSystemWindowInsetRight();
        rect.bottom = insets.getSystemWindowInsetBottom();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), insets);
            // With a top inset of 80 where one child returns 80 and another 0, the top becomes 0.
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
        builder.setSystemWindowInsets(Insets.of(left, top, right, bottom));
        return builder.build();
    }

    /**
     * Opens the base file for writing while keeping the last good copy. If the base exists and no
     * backup does, the base is renamed to the backup. If a backup already exists, the base is
     * deleted and the backup is kept.
     */
    public FileSink startWrite() throws IOException {
        File backupFile = (File) this.second;
        File baseFile = (File) this.first;
        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    Objects.toString(baseFile);
                    Objects.toString(backupFile);
                }
            } else {
                baseFile.delete();
            }
        }
        try {
            return new FileSink(baseFile);
        } catch (FileNotFoundException e) {
            // The first open fails when the parent directory is missing, so the directories are
            // created and the open is tried once more.
            if (!baseFile.getParentFile().mkdirs()) {
                throw new IOException("Couldn't create directory " + baseFile, e);
            }
            try {
                return new FileSink(baseFile);
            } catch (FileNotFoundException e2) {
                throw new IOException("Couldn't create " + baseFile, e2);
            }
        }
    }

    /**
     * Returns the same strategy, 2, whatever options are given.
     */
    @Override
    public int getEncodeStrategy(Options options) {
        return 2;
    }

    /**
     * Calls the no-argument View method reflectively through the method cache; a failure is only
     * logged.
     */
    public void destroyRootLeash() {
        try {
            getCachedMethod("destroyRootWindowAnimationLeash").invoke((View) this.first, new Object[0]);
        } catch (Exception e) {
            VAnimationLog.debug("ViewProxy", "destroyRootWindowAnimationLeash failed: " + e);
        }
    }

    public void releaseImage() {
        addImage();
    }

    /**
     * Draws the image in second with the texture drawer in first; releaseImage does the same.
     */
    public void addImage() {
        ((TextureDrawer) this.first).drawImage((GLImage) this.second);
    }

    /**
     * Takes the bitmap out of the drawable resource and encodes it through the bitmap encoder in
     * second, wrapped together with the pool in first.
     */
    @Override
    public boolean encode(Object data, File file, Options options) {
        Resource resource = (Resource) data;
        BitmapEncoder encoder = (BitmapEncoder) this.second;
        Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        BitmapPool pool = (BitmapPool) this.first;
        return encoder.encode(new BitmapResource(bitmap, pool), file, options);
    }

    /**
     * A null array is created with length max(index, 10) + 1, so index 4 gives 11 slots. A full
     * array doubles until index fits, so index 30 with length 11 grows to 44. New slots are always
     * filled with -1.
     */
    public void ensureCapacity(int index) {
        int[] data = (int[]) this.first;
        if (data == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.first = created;
            Arrays.fill(created, -1);
        } else if (index >= data.length) {
            int length = data.length;
            while (length <= index) {
                length *= 2;
            }
            int[] grown = new int[length];
            this.first = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            int[] filled = (int[]) this.first;
            Arrays.fill(filled, data.length, filled.length, -1);
        }
    }

    /**
     * Scans children from from toward to, excluding to, one step at a time in either direction. It
     * returns the first child that matches preferredFlags; failing that, the last child that
     * matched acceptableFlags, or null.
     */
    public View findMatchingView(int from, int to, int preferredFlags, int acceptableFlags) {
        ViewBoundFlags flags = (ViewBoundFlags) this.second;
        ViewBoundsCallback callback = (ViewBoundsCallback) this.first;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int step = to > from ? 1 : -1;
        View acceptable = null;
        for (; from != to; from += step) {
            View child;
            switch (callback.kind) {
                case 0:
                    child = ((RecyclerView.LayoutManager) callback.layoutManager).getChildAt(from);
                    break;
                default:
                    child = ((RecyclerView.LayoutManager) callback.layoutManager).getChildAt(from);
                    break;
            }
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            flags.parentStart = parentStart;
            flags.parentEnd = parentEnd;
            flags.childStart = childStart;
            flags.childEnd = childEnd;
            // A zero flag set disables that test. With only acceptable flags matching at children
            // 1 and 2 of a scan from 0 to 3, child 2 is returned.
            if (preferredFlags != 0) {
                flags.boundFlags = preferredFlags;
                if (flags.boundsMatch()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                flags.boundFlags = acceptableFlags;
                if (flags.boundsMatch()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    /**
     * Kind 14 lists the groups from the front, after the sentinel, as {key:count}; with two groups
     * it gives "GroupedLinkedMap( {a:2}, {b:0} )".
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                return (String) this.first + ", " + (String) this.second;
            case 14: {
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry head = (LinkedEntry) this.first;
                LinkedEntry current = head.next;
                boolean hasEntries = false;
                while (!current.equals(head)) {
                    sb.append('{');
                    sb.append(current.key);
                    sb.append(':');
                    ArrayList values = current.values;
                    sb.append(values != null ? values.size() : 0);
                    sb.append("}, ");
                    current = current.next;
                    hasEntries = true;
                }
                // Removes the ", " left after the last group; with no groups the result is
                // "GroupedLinkedMap(  )".
                if (hasEntries) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Looks up the group for key, creating it if absent, moves it just after the sentinel, and
     * pops its last value. It returns null when the group is empty, and an empty group stays in
     * place until removeLast cleans it up.
     */
    public Object getAndMoveToFront(Poolable key) {
        HashMap entries = (HashMap) this.second;
        LinkedEntry entry = (LinkedEntry) entries.get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            entries.put(key, entry);
        } else {
            // As in put, a key equal to one already stored is handed back through offer.
            key.offer();
        }
        // Unlinks the entry from its current position before relinking it at the front, so it is
        // never in the list twice.
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        LinkedEntry head = (LinkedEntry) this.first;
        entry.prev = head;
        entry.next = head.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        ArrayList values = entry.values;
        int size;
        if (values != null) {
            size = values.size();
        } else {
            size = 0;
        }
        if (size > 0) {
            ArrayList entryValues = entry.values;
            size--;
            return entryValues.remove(size);
        }
        return null;
    }

    /**
     * Looks up the boot id in three stages: an id keyed by the theme colour, then an id keyed by
     * the device model, then defaultBootId, and -1 if none is found. A key with
     * "defaultBootIdColor" {"red":4} and defaultBootId 1 gives 4 when the theme colour is red, and
     * 1 otherwise.
     */
    public int getDefaultBootId(String boxKey) {
        com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootInnerId start " + boxKey);
        BoxConfig boxConfig = (BoxConfig) this.first;
        // A missing config, an empty box JSON or an empty key returns -1 after logging.
        if (boxConfig != null && !TextUtils.isEmpty(boxConfig.box) && !TextUtils.isEmpty(boxKey)) {
            try {
                JSONObject root = new JSONObject(boxConfig.box);
                if (root.has(boxKey)) {
                    JSONObject boxObject = root.getJSONObject(boxKey);
                    String colorJson = com.bumptech.glide.c_2.getJsonString(boxObject, "defaultBootIdColor");
                    if (!colorJson.isEmpty()) {
                        String themeColor = "";
                        try {
                            // Reads the theme colour through the reflected system-property getter;
                            // a reflection error leaves it empty, so the colour stage is skipped.
                            themeColor = (String) SystemPropertiesReflector.getMethod.invoke(null, "persist.sys.theme.color", "");
                        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                            com.bumptech.glide.e_2.logError("SysProp", "getThemeColor getError: " + e.toString());
                        }
                        com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootIdColors start : color = " + themeColor);
                        JSONObject colorIds = new JSONObject(colorJson);
                        if (!TextUtils.isEmpty(themeColor) && colorIds.has(themeColor)) {
                            int id = colorIds.getInt(themeColor);
                            com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootIdColors target： color = " + themeColor + " id = " + id);
                            return id;
                        }
                    }
                    // Reached when the colour map is absent or has no entry for the current
                    // colour.
                    String modelJson = com.bumptech.glide.c_2.getJsonString(boxObject, "defaultBootIdModel");
                    if (!modelJson.isEmpty()) {
                        String model = DeviceUtils.getOemModel();
                        com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootIdColors start ：model = " + model);
                        JSONObject modelIds = new JSONObject(modelJson);
                        if (!TextUtils.isEmpty(model) && modelIds.has(model)) {
                            int id = modelIds.getInt(model);
                            com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootIdOem target ： model = " + model + " id = " + id);
                            return id;
                        }
                    }
                    int defaultId;
                    try {
                        // A defaultBootId that is not an int is logged and treated as -1.
                        if (boxObject.has("defaultBootId")) {
                            defaultId = boxObject.getInt("defaultBootId");
                        } else {
                            defaultId = -1;
                        }
                    } catch (Exception e) {
                        com.bumptech.glide.e_2.logError("JsonUtils", "getJsonInt" + e.getMessage());
                        defaultId = -1;
                    }
                    com.bumptech.glide.e_2.logDebug("BoxResourceConfigure", "getDefaultBootId：" + defaultId);
                    return defaultId;
                }
                // A box key not present in the JSON returns -1; malformed JSON anywhere is caught
                // below and also returns -1.
                return -1;
            } catch (Exception e) {
                com.bumptech.glide.e_2.logError("BoxResourceConfigure", e.getMessage());
                return -1;
            }
        }
        com.bumptech.glide.e_2.logInfo("BoxResourceConfigure", boxConfig == null ? "mBean == null" : "box == " + boxConfig.box);
        return -1;
    }

    /**
     * The cache is keyed by method name only. A miss is looked up among the public methods of View
     * and stored; NoSuchMethodException reaches the caller.
     */
    public Method getCachedMethod(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = (Method) ((ConcurrentHashMap) this.second).get(name);
        if (method != null) {
            return method;
        }
        Method found = View.class.getMethod(name, parameterTypes);
        ((ConcurrentHashMap) this.second).put(name, found);
        return found;
    }

    /**
     * Maps a key to the hex string of its digest and keeps recent results in the LRU cache. A miss
     * borrows a digest holder from the pool and always returns it in the finally block.
     */
    public String computeHashKey(Key key) {
        String safeKey;
        synchronized (((LruCache) this.first)) {
            safeKey = (String) ((LruCache) this.first).get(key);
        }
        if (safeKey == null) {
            DigestHolder digestHolder = (DigestHolder) ((PoolHolder) this.second).acquire();
            try {
                key.updateDiskCacheKey(digestHolder.messageDigest);
                byte[] digest = digestHolder.messageDigest.digest();
                char[] buffer = Hex.BUFFER;
                // The hex buffer is shared, so it is locked while it is filled and copied into the
                // string. The whole buffer becomes the string, so its length must be exactly twice
                // the digest length.
                synchronized (buffer) {
                    for (int i = 0; i < digest.length; i++) {
                        byte value = digest[i];
                        int position = i * 2;
                        char[] digits = Hex.DIGITS;
                        // Masking with 0xff before the shift stops negative bytes from
                        // sign-extending; -1 becomes 255 and yields two digits of value 15.
                        buffer[position] = digits[(value & 0xff) >>> 4];
                        buffer[position + 1] = digits[value & 0xf];
                    }
                    safeKey = new String(buffer);
                }
            } finally {
                ((PoolHolder) this.second).release(digestHolder);
            }
        }
        // The key is stored even when it was just read from the cache, which counts as another use
        // of that entry.
        synchronized (((LruCache) this.first)) {
            ((LruCache) this.first).put(key, safeKey);
            return safeKey;
        }
    }

    /**
     * Clears only the array in first; the one in second is kept.
     */
    public void clearIds() {
        ((SparseIntArray) this.first).clear();
    }

    /**
     * Sets only kind; both slots stay null, and flag is not used.
     */
    public DynamicHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores the slots as given; flag is not used.
     */
    public DynamicHolder(Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DynamicHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 9 holds a Span starting and ending at 0.
            case 9: {
                Span span = new Span();
                span.start = 0;
                span.end = 0;
                this.first = span;
                return;
            }
            // Kind 14 sets up the sentinel entry and the key-to-entry map that the grouped-map
            // methods share.
            case 14:
                this.first = new LinkedEntry(null);
                this.second = new HashMap<>();
                return;
            // Kind 15 sets up the lock map and the holder whose deque releaseLock refills.
            case 15:
                this.first = new HashMap<>();
                this.second = new DispatchHolder(13);
                return;
            // Kind 16 sets up an LRU of 1000 for computeHashKey and a pool of 10 digest holders.
            case 16:
                this.first = new LruCache(1000L);
                this.second = FactoryPools.threadSafe(10, new PoolFactory(21));
                return;
            case 21:
                this.first = new HashMap<>();
                return;
            case 23:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                return;
            // Any kind not listed gets a 512-byte growable buffer in first and a data stream
            // writing into it in second.
            default: {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.first = byteArrayOutputStream;
                this.second = new DataOutputStream(byteArrayOutputStream);
                return;
            }
        }
    }

    /**
     * The 4-byte bit reader matches one program entry, which consume copies in before reading.
     */
    public DynamicHolder(StreamExtractor extractor) {
        this.kind = 2;
        this.second = extractor;
        this.first = new BitReader(new byte[4], 4);
    }

    /**
     * Only first is set; second stays null.
     */
    public DynamicHolder(ViewEffectHolder holder) {
        this.kind = 10;
        this.first = holder;
    }

    public DynamicHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17: {
                String source;
                try {
                    // Kind 17 reads the raw resource as UTF-8 shader source for buildFusionShader;
                    // any failure leaves an empty template.
                    InputStream stream = context.getResources().openRawResource(R.raw.dynamic_holder_stream);
                    byte[] bytes = new byte[stream.available()];
                    stream.read(bytes);
                    stream.close();
                    source = new String(bytes, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    source = "";
                }
                this.second = source;
                return;
            }
            default: {
                // Builds two render nodes, each running its glass shader on the input named
                // "image" and then blurring the result, by 5.5 for the gradient and 1.0 for the
                // edge, with clamped edges.
                RenderNode gradientNode = new RenderNode("ReflectBlurGradientNode");
                this.first = gradientNode;
                RenderNode edgeNode = new RenderNode("ReflectBlurEdgeNode");
                this.second = edgeNode;
                GlassEffectShader gradientShader = new GlassEffectShader(context, R.raw.dynamic_holder_gradient_shader, 6);
                Shader.TileMode mode = Shader.TileMode.CLAMP;
                gradientNode.setRenderEffect(RenderEffect.createChainEffect(RenderEffect.createBlurEffect(5.5f, 5.5f, mode),
                        RenderEffect.createRuntimeShaderEffect(gradientShader, "image")));
                GlassEffectShader edgeShader = new GlassEffectShader(context, R.raw.dynamic_holder_edge_shader, 5);
                edgeNode.setRenderEffect(RenderEffect.createChainEffect(RenderEffect.createBlurEffect(1.0f, 1.0f, mode),
                        RenderEffect.createRuntimeShaderEffect(edgeShader, "image")));
                return;
            }
        }
    }

    /**
     * The backup sits next to the file with ".bak" appended, so "a/state" pairs with
     * "a/state.bak".
     */
    public DynamicHolder(File file) {
        this.kind = 27;
        this.first = file;
        this.second = new File(file.getPath() + ".bak");
    }

    /**
     * The output array has one slot per format, and buildCaptionTracks fills them in list order.
     */
    public DynamicHolder(List list) {
        this.kind = 1;
        this.first = list;
        this.second = new TrackOutput[list.size()];
    }

    /**
     * height is only logged.
     */
    public DynamicHolder(GLImageRenderer renderContext, int resourceId, String name, int height) {
        this.kind = 29;
        this.first = new TextureDrawer(renderContext, 1);
        this.second = new GLImage(renderContext, new ImageSource(resourceId, name), true);
        WallpaperUtils.info("ImgRenderObj", "ImgRenderObj height: " + height);
    }

    /**
     * The concurrent map is the method cache that getCachedMethod fills.
     */
    public DynamicHolder(View view) {
        this.kind = 5;
        this.second = new ConcurrentHashMap<>();
        this.first = view;
    }

    /**
     * The flags start empty; isViewInBounds and findMatchingView set them before each test.
     */
    public DynamicHolder(ViewBoundsCallback callback) {
        this.kind = 25;
        this.first = callback;
        ViewBoundFlags flags = new ViewBoundFlags();
        flags.boundFlags = 0;
        this.second = flags;
    }

    /**
     * The Rect is reused on every insets pass to hold the per-side minimum.
     */
    public DynamicHolder(ViewPager layout) {
        this.kind = 7;
        this.second = layout;
        this.first = new Rect();
    }

    /**
     * Throws any throwable, checked ones included, without declaring it, because the unchecked
     * cast lets the compiler infer T as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
