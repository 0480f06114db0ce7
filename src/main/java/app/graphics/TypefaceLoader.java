/*
 * Turns a font entry into a Typeface by one of two paths. A SourceRange entry is tried first as a
 * named system family and otherwise loaded through FontLoadWorker, either blocking on the caller's
 * thread or asynchronously with requests for the same key coalesced. A FontFamilyFiles entry is
 * built from resource font files. When a delegate is given, results or failures are posted to it
 * on the main looper. Every non-null result from the resource path, and from the provider paths
 * that don't return early, is stored in a 16-entry LRU cache keyed by package, resource id and
 * style.
 */
package app.graphics;

import anim.RevertAnimRunnable;

import app.delegate.TypedDelegate;
import app.galmelix.CardViewHelper;
import app.lifecycle.WaterEffectStrategy;
import app.wallpaper.WallpaperDisplayHelper;
import sensordata.FontFamilyEntry;
import sensordata.FontFamilyFiles;
import sensordata.Options;
import sensordata.SourceRange;
import tabs.indicator.DeferredAction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;

import crypto.CryptoInfoWrapper;

import dispatch.SensorEventDispatch;

import fontprovider.FontLoadCallable;
import fontprovider.FontLoadWorker;
import fontprovider.FontReplyConsumer;
import fontprovider.TypefaceResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceLoader{
    public static final CardViewHelper lock = new CardViewHelper();
    
    /**
     * Holds at most 16 entries, because androidx LruCache counts each entry as size 1 by default.
     * It is filled by loadTypeface and createFromResource.
     */
    public static final LruCache typefaceCache = new LruCache(16);

    /**
     * For package "app", resId 42 and style 1, the key is "app-42-1". The id is printed in
     * decimal.
     */
    public static String buildCacheKey(Resources resources, int resId, int style) {
        return resources.getResourcePackageName(resId) + '-' + resId + '-' + style;
    }

    /**
     * Returns the loaded typeface, or null when loading fails, times out, or continues
     * asynchronously. isSync, the entry's startIndex and whether a delegate exists decide between
     * the blocking and asynchronous paths.
     */
    public static Typeface loadTypeface(Context mContext, FontFamilyEntry entry, Resources resources, int id, int style, WallpaperDisplayHelper delegate, boolean isSync){
        Typeface typeface = null;
        if (entry instanceof SourceRange) {
            SourceRange fontEntry = (SourceRange) entry;
            String name = fontEntry.label;
            Typeface create;
            // Typeface.create falls back to the default typeface for an unknown family name, so a
            // result equal to the default is treated as "not found".
            if (name != null && !name.isEmpty()) {
                create = Typeface.create(name, Typeface.NORMAL);
                Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                if (create == null || create.equals(defaultTypeface)) {
                    create = null;
                }
            } else {
                create = null;
            }
            // A resolved system font returns here and so skips the cache put at the end of the
            // method.
            if (create != null) {
                if (delegate != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new SensorEventDispatch(9, delegate, create));
                }
                return create;
            }
            boolean blockingLoad = false;
            // With isSync, the load blocks only when startIndex is 0. Without it, the load blocks
            // only when there is no delegate. For example, isSync=false with a null delegate
            // blocks, and endIndex stays -1.
            if (isSync ? fontEntry.startIndex == 0 : delegate == null) {
                blockingLoad = true;
            }
            int endIndex = isSync ? fontEntry.endIndex : -1;
            Handler handler = new Handler(Looper.getMainLooper());
            TypedDelegate typedDelegate = new TypedDelegate(26, false);
            typedDelegate.delegate = delegate;
            WaterEffectStrategy strategy = fontEntry.source;
            CryptoInfoWrapper wrapper = new CryptoInfoWrapper(6, typedDelegate, handler);
            if (blockingLoad) {
                LruCache cache = FontLoadWorker.typefaceCache;
                // This key is the strategy's mFrameLoop string plus "-" plus style, looked up in
                // FontLoadWorker's cache rather than this class's cache.
                String key = ((String) strategy.mFrameLoop) + '-' + style;
                Typeface typeface2 = FontLoadWorker.typefaceCache.get(key);
                if (typeface2 != null) {
                    handler.post(new SensorEventDispatch(typedDelegate, typeface2, 15, false));
                    typeface = typeface2;
                } else if (endIndex == -1) {
                    TypefaceResult result = FontLoadWorker.getFontSync(key, mContext, strategy, style);
                    wrapper.setResult(result);
                    typeface = result.typeface;
                } else {
                    // Otherwise the load runs on the worker pool and the caller waits at most
                    // endIndex milliseconds.
                    FontLoadCallable loadCallable = new FontLoadCallable(key, mContext, strategy, style, 0);
                    try {
                        Future future = FontLoadWorker.executor.submit(loadCallable);
                        try {
                            // Wait at most endIndex milliseconds for the font
                            Object result = future.get(endIndex, TimeUnit.MILLISECONDS);
                            TypefaceResult loaded = (TypefaceResult) result;
                            wrapper.setResult(loaded);
                            typeface = loaded.typeface;
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (ExecutionException e) {
                            throw new RuntimeException(e);
                        } catch (TimeoutException e) {
                            // A timeout is rethrown as InterruptedException so that the outer
                            // catch handles both cases alike. An ExecutionException instead
                            // escapes as a RuntimeException.
                            throw new InterruptedException("timeout");
                        }
                    } catch (InterruptedException interrupted) {
                        // On interrupt or timeout, a RevertAnimRunnable is posted through the
                        // wrapper's handler and typeface stays null.
                        Handler result = (Handler) wrapper.handler;
                        typedDelegate = (TypedDelegate) wrapper.delegate;
                        result.post(new RevertAnimRunnable(-3, 4, typedDelegate));
                    }
                }
            } else {
                LruCache cache = FontLoadWorker.typefaceCache;
                String key = ((String) strategy.mFrameLoop) + '-' + style;
                // On the asynchronous path, a cache hit is posted at once. A miss leaves typeface
                // null, so the method returns null.
                typeface = FontLoadWorker.typefaceCache.get(key);
                if (typeface != null) {
                    handler.post(new SensorEventDispatch(typedDelegate, typeface, 15, false));
                } else {
                    FontReplyConsumer replyConsumer = new FontReplyConsumer(0, wrapper);
                    Object pendingLock = FontLoadWorker.pendingLock;
                    // pendingReplies maps a key to the consumers waiting on it. Only the first
                    // request for a key creates the list and starts a load, so concurrent requests
                    // share one load.
                    synchronized(pendingLock) {
                        SimpleArrayMap pendingReplies = FontLoadWorker.pendingReplies;
                        ArrayList pending = (ArrayList) pendingReplies.get(key);
                        if (pending != null) {
                            // A load for this font is already running; it will deliver the reply
                            pending.add(replyConsumer);
                            return null;
                        }
                        ArrayList replies = new ArrayList();
                        replies.add(replyConsumer);
                        pendingReplies.put(key, replies);
                    }
                    FontLoadCallable loadTask = new FontLoadCallable(key, mContext, strategy, style, 1);
                    ThreadPoolExecutor executor = FontLoadWorker.executor;
                    FontReplyConsumer keyConsumer = new FontReplyConsumer(1, key);
                    // Replies are delivered on the calling thread's looper when it has one;
                    // otherwise they go to the main looper.
                    Handler replyHandler = ((Looper.myLooper() == null) ? new Handler(Looper.getMainLooper()) : new Handler());
                    // Bundles the load task, the key consumer and the reply handler so the pool
                    // thread can run the task and hand its result back.
                    DeferredAction deferredAction = new DeferredAction();
                    deferredAction.target = loadTask;
                    deferredAction.payload = keyConsumer;
                    deferredAction.host = replyHandler;
                    executor.execute(deferredAction);
                }
            }
        } else {
            FontFamilyFiles files = (FontFamilyFiles) entry;
            Typeface typeface3 = null;
            try {
                Options[] fontFiles = files.options;
                int length = fontFiles.length;
                FontFamily.Builder familyBuilder = null;
                int index = 0;
                // Each font file becomes one Font. A file that throws IOException is skipped, and
                // the first successful font seeds the family builder.
                while (index < length) {
                    Options fontFile = fontFiles[index];
                    try {
                        Font.Builder fontBuilder = new Font.Builder(resources, fontFile.limit);
                        Font font = fontBuilder.setWeight(fontFile.sequence).setSlant(
                                fontFile.active ? FontStyle.FONT_SLANT_ITALIC :
                                        FontStyle.FONT_SLANT_UPRIGHT).setTtcIndex(fontFile.offset)
                                .setFontVariationSettings(fontFile.title).build();
                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(font);
                        } else {
                            familyBuilder.addFont(font);
                        }
                    } 
                    catch (IOException ignored) {}
                    index++;
                }
                if (familyBuilder != null) {
                    // Style bit 1 selects weight 700 and bit 2 selects italic. For example, style
                    // 3 gives bold italic, and style 0 gives weight 400 upright.
                    int weight = (style & 1) != 0 ? 700 : 400;
                    int slant = (style & 2) == 0 ? FontStyle.FONT_SLANT_UPRIGHT : FontStyle.FONT_SLANT_ITALIC;
                    typeface3 = new Typeface.CustomFallbackBuilder(familyBuilder.build()).setStyle(new FontStyle(weight, slant))
                        .build();
                }
            } catch (Exception exception) {
                typeface3 = null;
            }
            typeface = typeface3;
            if (delegate != null) {
                if (typeface != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new SensorEventDispatch(9, delegate, typeface));
                } else {
                    // A failed build is reported to the delegate with code -3 instead of a
                    // typeface.
                    delegate.postOnMainLooper(-3);
                }
            }
        }
        if (typeface != null) {
            // Cached under the resource-based key, not the provider key used by FontLoadWorker.
            String key = buildCacheKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Builds a single-font family from the resource. The typeface's style comes from the font file
     * itself, so the style argument only affects the cache key.
     */
    public static Typeface createFromResource(Resources resources, int id, int style) {
        Typeface typeface;
        try{
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            typeface = new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        }catch(Exception e){
            typeface = null;
        }
        if(typeface != null){
            String cacheKey = buildCacheKey(resources,id,style);
            typefaceCache.put(cacheKey,typeface);
        }
        return typeface;
    }
}
