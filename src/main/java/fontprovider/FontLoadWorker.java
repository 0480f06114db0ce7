/*
 * Loads provider fonts behind a small cache: getFontSync returns the cached typeface for its key,
 * or fetches the font family, checks every status, builds the typeface and caches it.
 * FontLoadCallable runs that call on the single background thread built here. FontReplyConsumer
 * later takes the replies queued in pendingReplies under pendingLock. Failures come back as
 * TypefaceResult codes.
 */
package fontprovider;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;

/**
 * Loads fonts from a font provider: the typefaces already fetched, keyed "request id-style", the
 * one background thread the requests run on, and the replies waiting for a request in flight.
 */
public final class FontLoadWorker {
    /**
     * Holds at most 16 typefaces; keys must include the style, because one request in two styles
     * gives two typefaces.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor;
    /**
     * FontReplyConsumer reads and removes pendingReplies entries while holding this lock.
     */
    public static final Object pendingLock = new Object();
    public static final SimpleArrayMap<String, ArrayList> pendingReplies = new SimpleArrayMap<>();

    static {
        // One thread that ends after 10 s idle, as the platform's font request worker does.
        executor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(),
                runnable -> {
                    // The thread gets the fixed name fonts-androidx and a priority one step above
                    // the minimum.
                    Thread thread = new Thread(runnable, "fonts-androidx");
                    thread.setPriority(Thread.MIN_PRIORITY + 1);
                    return thread;
                });
        // With no core threads and core timeout allowed, no thread stays alive once idle; the next
        // request starts one again.
        executor.allowCoreThreadTimeOut(true);
    }

    private FontLoadWorker() {
    }

    /**
     * Fetches the font the request names (a WaterEffectStrategy made as a provider request:
     * authority, package, query and certificates) and builds its typeface in the given style.
     */
    public static TypefaceResult getFontSync(String key, Context context, WaterEffectStrategy request, int style) {
        // A cache hit skips the provider entirely, so repeated requests with the same key cost one
        // lookup.
        Typeface cached = typefaceCache.get(key);
        if (cached != null) {
            return new TypefaceResult(cached);
        }
        FontsContractCompat.FontFamilyResult result;
        try {
            // The request's fields are cast to the FontRequest parts: mTarget the authority,
            // mConfig the package, state the query and holder the certificates. A field of the
            // wrong type throws ClassCastException, which is caught below.
            FontRequest fontRequest = new FontRequest((String) request.mTarget, (String) request.mConfig,
                    (String) request.state, (List<List<byte[]>>) request.holder);
            result = FontsContractCompat.fetchFonts(context, null, fontRequest);
        } catch (Exception e) {
            WallpaperUtils.logError("FontLoadWorker", "fetchFonts failed: " + e);
            // Any failure in building the request or fetching, casts included, is logged and
            // becomes result -1.
            return new TypefaceResult(-1);
        }
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            // Wrong certificates give -2; every other status that is not OK becomes -3.
            return new TypefaceResult(result.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES ? -2 : -3);
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            // An empty family yields result 1 rather than a typeface.
            return new TypefaceResult(1);
        }
        for (FontsContractCompat.FontInfo font : fonts) {
            int code = font.getResultCode();
            if (code != FontsContractCompat.Columns.RESULT_CODE_OK) {
                // The first font with a code that is not OK decides the result: negative codes
                // become -3, and positive ones pass through unchanged, so 2 stays 2.
                return new TypefaceResult(code < 0 ? -3 : code);
            }
        }
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, style);
        // A null typeface gives -3 and is not cached, so the next call tries the provider again.
        if (typeface == null) {
            return new TypefaceResult(-3);
        }
        // Only successes are cached; a key that failed is fetched afresh on every call.
        typefaceCache.put(key, typeface);
        return new TypefaceResult(typeface);
    }
}
