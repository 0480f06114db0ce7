/*
 * Serves two jobs through one set of fields. As a settings bridge, applyDebugSettings reads
 * Settings.System keys prefixed "se_tl_", parses each value by its ParamSpec type, passes changed
 * values to a weakly held receiver, and records the last applied raw string for each key. detach
 * unregisters the content observer if one is set. As a cache index, getOrAddEntry and removeEntry
 * keep the key-to-entry map and the id-to-key SparseArray in step and set dirty. writeIndex then
 * saves every entry through an atomic file. A lazily created singleton also holds the size-keyed
 * outline cache.
 */
package app.render;

import app.effects.DynamicHolder;

import app.debug.ParamReceiver;
import app.debug.ParamSpec;

import app.log.WallpaperUtils;

import app.cursor.TypedContentObserver;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import cache.CacheEntry;
import app.timeline.CacheException;

import core.FileSink;
import storage.AtomicFileOutputStream;
import util.Equality;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Which constructor runs decides the field types. As a settings bridge, host is a Context, target
 * is a WeakReference to the receiver and settings is a List of ParamSpec. As a cache index, host
 * is a SparseArray from id to key and target is a DynamicHolder. Each method casts fields to one
 * role's types and throws ClassCastException in the other role.
 */
public final class ContentIndex
{
    /**
     * Declared volatile so that getInstance's double-checked locking never hands out a partly
     * built instance.
     */
    public static volatile ContentIndex instance;

    /**
     * In the settings role this maps each "se_tl_" key to the last raw string applied. In the
     * cache role it maps each key to its CacheEntry.
     */
    public final HashMap entries = new HashMap();
    /**
     * Holds a TypedContentObserver in the settings role. In the cache role it holds the
     * AtomicFileOutputStream that writeIndex creates once and reopens on later writes.
     */
    public Object observer;

    public Object host;
    public Object target;
    public final Object settings;

    /**
     * In the cache role this marks unsaved changes to the index. writeIndex does nothing while it
     * is false.
     */
    public boolean dirty = false;

    /**
     * A main-looper Handler in the settings role, and null in the cache role.
     */
    public Object handler;

    /** Singleton role: the size-keyed outline cache (a SizeCacheKey and its sampled points). */
    public Object sizeKey;
    public Object sizePoints;

    /**
     * host is an ArrayList and settings a HashMap, which match neither role above. Only getEntry,
     * entries and the size-key fields fit this singleton instance.
     */
    public ContentIndex()
    {
        settings = new HashMap();
        host = new ArrayList();
    }

    public static ContentIndex getInstance()
    {
        if (instance == null)
        {
            synchronized (ContentIndex.class)
            {
                if (instance == null)
                {
                    instance = new ContentIndex();
                }
            }
        }
        return instance;
    }

    /** Parse colour from "#RRGGBB", "#AARRGGBB", "0xAARRGGBB", or decimal int. */
    public static int parseColorOrInt(String s)
    {
        // Prefixed input goes through Color.parseColor. For example "0x80FF0000" becomes
        // "#80FF0000".
        if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X"))
        {
            // android.graphics.Color.parseColor needs the '#' prefix
            String colorStr = s.startsWith("0x") || s.startsWith("0X")
                    ? "#" + s.substring(2) : s;
            return android.graphics.Color.parseColor(colorStr);
        }
        // Parsing as a long lets unsigned ARGB values fit. For example "4294901760" (0xFFFF0000)
        // narrows to the int -65536. A malformed string throws NumberFormatException, which
        // applyDebugSettings catches.
        return (int) Long.parseLong(s);
    }

    public void detach()
    {
        // Sets dirty even when no observer is registered, so repeated calls are harmless.
        dirty = true;
        if (observer != null)
        {
            try
            {
                Context ctx = (Context) host;
                if (ctx != null)
                {
                    ContentResolver resolver = ctx.getContentResolver();
                    if (resolver != null)
                    {
                        resolver.unregisterContentObserver((TypedContentObserver) observer);
                    }
                }
            }
            catch (Throwable t)
            {
                // A failed unregister is only logged, so detach always completes and still clears
                // observer below.
                WallpaperUtils.logWarn("TL-SettingsBridge", "unregister observer failed: " + t.getMessage());
            }
            // Clearing the field makes a second detach skip the unregister step.
            observer = null;
        }
        WallpaperUtils.logDebug("TL-SettingsBridge", "detached");
    }

    /**
     * Read all debug parameters and apply changed values to the receiver.
     *
     * @param force  if true, re-apply even unchanged values
     */
    public void applyDebugSettings(boolean force)
    {
        Context ctx = (Context) host;
        // Check the global enable flag; skip everything if off
        boolean debugEnabled = false;
        try
        {
            String val = Settings.System.getString(ctx.getContentResolver(),
                    "se_tl_debug_enable");
            // A missing setting yields null, which counts as disabled. Only "1" or any casing of
            // "true" enables debugging.
            debugEnabled = ("1".equals(val) || "true".equalsIgnoreCase(val));
        }
        catch (Throwable t)
        {
            // default: debug disabled
        }
        if (!debugEnabled)
        {
            // Forgetting the applied values means every key counts as changed once debugging is
            // turned back on. A forced call leaves the record intact.
            if (!force)
                entries.clear();
            return;
        }

        ContentResolver resolver = ctx.getContentResolver();
        if (resolver == null)
            return;

        List specs = (List) settings;
        int count = specs.size();
        for (int idx = 0; idx < count; idx++)
        {
            ParamSpec spec = (ParamSpec) specs.get(idx);
            int propId = spec.id;
            String typeStr = spec.type;
            String key = spec.key;
            // A negative id marks a spec that is never applied.
            if (propId < 0)
                continue;

            String key2 = "se_tl_".concat(key);
            String raw;
            try
            {
                raw = Settings.System.getString(resolver, key2);
            }
            catch (Throwable t)
            {
                continue;
            }
            if (TextUtils.isEmpty(raw))
                continue;

            // Skip if unchanged
            String lastRaw = (String) entries.get(key2);
            // Only a raw string differing from the last applied one is parsed, unless force is
            // set.
            if (!force && raw.equals(lastRaw))
                continue;

            // Parse value based on type
            Object value = null;
            try
            {
                switch (typeStr)
                {
                    case "int":
                        // "enum" below is parsed exactly like "int".
                        value = Integer.parseInt(raw.trim());
                        break;
                    case "float":
                        value = Float.parseFloat(raw.trim());
                        break;
                    case "color":
                        value = parseColorOrInt(raw.trim());
                        break;
                    case "enum":
                        value = Integer.parseInt(raw.trim());
                        break;
                    case "bool":
                        // Any other text, such as "yes" or "0", gives false.
                        value = "1".equals(raw.trim()) || "true".equalsIgnoreCase(raw.trim());
                        break;
                    case "float[]":
                    {
                        // For example "1, 2.5,3" becomes {1.0, 2.5, 3.0}. Trailing empty tokens
                        // are dropped by split, but an empty middle token such as in "1,,2" fails
                        // parsing and skips the key.
                        String[] tok = raw.split(",");
                        float[] arr = new float[tok.length];
                        for (int t2 = 0; t2 < tok.length; t2++)
                        {
                            arr[t2] = Float.parseFloat(tok[t2].trim());
                        }
                        value = arr;
                        break;
                    }
                    case "int[]":
                    {
                        String[] tok = raw.split(",");
                        int[] ia = new int[tok.length];
                        for (int t2 = 0; t2 < tok.length; t2++)
                        {
                            ia[t2] = Integer.parseInt(tok[t2].trim());
                        }
                        value = ia;
                        break;
                    }
                    default:
                        WallpaperUtils.logWarn("TL-SettingsBridge", "unsupported type: " + typeStr + " key=" + key);
                        // This continue skips to the next spec, so an unknown type is never
                        // recorded.
                        continue;
                }
            }
            catch (Throwable t)
            {
                WallpaperUtils.logWarn("TL-SettingsBridge", "parse failed key=" + key + " raw=" + raw + " err=" + t.getMessage());
                continue;
            }

            // Apply to the receiver; a collected receiver detaches the bridge
            try
            {
                // Once the receiver has been collected, the bridge detaches. Every remaining spec
                // then also finds null and moves on.
                ParamReceiver receiver = (ParamReceiver) ((WeakReference) target).get();
                if (receiver == null)
                {
                    detach();
                    continue;
                }
                receiver.dispatch(spec.id, value);
                WallpaperUtils.logDebug("TL-SettingsBridge", "apply " + key + " = " + raw);
            }
            catch (Throwable t)
            {
                WallpaperUtils.logWarn("TL-SettingsBridge", "onDebug failed key=" + key + " err=" + t.getMessage());
                continue;
            }

            // The value is recorded only after a successful dispatch, so a parse or dispatch
            // failure is retried on the next call.
            entries.put(key2, raw);
        }
    }

    public CacheEntry getEntry(String str)
    {
        return (CacheEntry) entries.get(str);
    }

    public CacheEntry getOrAddEntry(String key)
    {
        SparseArray keys = (SparseArray) host;
        HashMap keys_to_entries = entries;
        CacheEntry entry = (CacheEntry) keys_to_entries.get(key);
        if (entry == null)
        {
            int size = keys.size();
            // SparseArray keys are sorted ascending, so keyAt(size - 1) is the largest id. For
            // example, ids {0, 1, 5} give the new id 6.
            int id = size == 0 ? 0 : 1 + keys.keyAt(size - 1);
            if (id < 0)
            { // id overflowed: use the lowest free id instead
                int count = keys.size();
                int id2 = 0;
                // This scan finds the first gap in the sorted, non-negative ids. For example, {0,
                // 1, 3} stops at 2, and {0, 1, 2} gives 3.
                while (id2 < count && id2 == keys.keyAt(id2))
                {
                    id2++;
                }
                id = id2;
            }
            entry = new CacheEntry(id, 0L, key);
            keys_to_entries.put(key, entry);
            keys.put(id, key);
            // Marks the index so the next writeIndex saves the new entry.
            dirty = true;
        }
        return entry;
    }

    public void removeEntry(String str)
    {
        HashMap entries = this.entries;
        CacheEntry cacheEntry = (CacheEntry) entries.get(str);
        // An entry that still has refs, or an unknown key, is left untouched.
        if (cacheEntry != null && cacheEntry.refs.isEmpty())
        {
            entries.remove(str);
            ((SparseArray) this.host).remove(cacheEntry.id);
            dirty = true;
        }
    }
    public void writeIndex() throws CacheException
    {
        if (!dirty)
        {
            return;
        }

        HashMap entries = this.entries;

        DataOutputStream stream = null;
        try
        {
            try
            {
                // The output stream is created on the first write and reopened on the atomic file
                // for later writes.
                FileSink atomicFile = ((DynamicHolder) target).startWrite();
                if (observer == null)
                {
                    observer = new AtomicFileOutputStream(atomicFile);
                }
                else
                {
                    ((AtomicFileOutputStream) this.observer).reopen(atomicFile);
                }
                DataOutputStream dataOutputStream = new DataOutputStream((AtomicFileOutputStream) observer);
                stream = dataOutputStream;

                // Write file version
                dataOutputStream.writeInt(2);

                // Write a zero header field
                dataOutputStream.writeInt(0);

                // Write number of entries
                dataOutputStream.writeInt(entries.size());

                // Accumulates each entry's byteSize(2) and writes the total after all entries. The
                // entry count is written before them.
                int entriesSize = 0;
                for (Iterator i = entries.values().iterator(); i.hasNext();)
                {
                    CacheEntry entry = (CacheEntry) i.next();
                    entry.write(dataOutputStream);
                    entriesSize += entry.byteSize(2);
                }

                // Write the accumulated entry sizes
                dataOutputStream.writeInt(entriesSize);

                dataOutputStream.close();

                ((File) ((DynamicHolder) target).second).delete();
            }
            catch (IOException e)
            {
                // I/O errors reach callers as CacheException.
                throw new CacheException(e);
            }
        }
        catch (Throwable t)
        {
            // Release the stream on any failure before rethrowing
            Equality.closeQuietly(stream);
            // dirty stays true on failure, so the next writeIndex tries again.
            throw t;
        }
        int lastId = Equality.lastId;
        // Cleared only after a full write and close have succeeded.
        dirty = false;
    }
    public ContentIndex(Context ctx, MiroZoEffect receiver, List list)
    {
        // Handler bound to the main looper.
        handler = new android.os.Handler(android.os.Looper.getMainLooper());
        Context appCtx = ctx.getApplicationContext();
        // Prefers the application context, falling back to ctx when getApplicationContext returns
        // null.
        host = appCtx != null ? appCtx : ctx;
        // Held weakly so this bridge does not keep the receiver alive. applyDebugSettings detaches
        // once the receiver is gone.
        target = new WeakReference(receiver);
        settings = list;
    }

    public ContentIndex(File diskPath)
    {
        settings = null;
        handler = null;
        // Starts with no ids, and with dirty false, so writeIndex writes nothing until an entry is
        // added or removed.
        host = new SparseArray();
        target = new DynamicHolder(new File(diskPath, "cached_content_index.exi"));
    }
}
