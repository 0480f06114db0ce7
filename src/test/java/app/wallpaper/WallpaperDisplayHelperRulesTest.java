/*
 * Checks WallpaperDisplayHelper.resolveApplyType. Two static fields set by applyType feed the
 * shadow's getDescription and getId, and the desk and lock apply records go into Settings.Secure.
 * Each call overwrites all four inputs, so no assertion depends on what an earlier call left
 * behind. A null record is written as a null setting.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.wallpaper.WallpaperDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The apply type a multi-engine service gives its engine from the system's WallpaperDescription
 * (an Android 16 class, described here by a shadow): types 3 and 4 are checked against the screens
 * the theme app's records show this wallpaper on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperDisplayHelperRulesTest.ShadowWallpaperDescription.class)
public class WallpaperDisplayHelperRulesTest {
    private static final String ID = "{\"resId\":17,\"innerId\":17}";

    /** What the system hands the service: the description entries and the wallpaper id. */
    @Implements(value = WallpaperDescription.class, isInAndroidSdk = false)
    public static class ShadowWallpaperDescription {
        /**
         * Static, so that applyType can set them without a handle on the shadow instance
         * Robolectric creates.
         */
        static List<CharSequence> description;
        static String id;

        @Implementation
        protected List<CharSequence> getDescription() {
            return description;
        }

        @Implementation
        protected String getId() {
            return id;
        }
    }

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * The id is inserted without quoting, so it must already be a JSON object such as ID.
     */
    private static String record(String service, String id) {
        return "{\"service\":\"" + service + "\",\"id\":" + id + "}";
    }

    /**
     * Returns whatever resolveApplyType gives for a description holding one JSON entry with the
     * requested type.
     */
    private int applyType(int type, String id, String desk, String lock) {
        ShadowWallpaperDescription.description = Collections.singletonList("{\"applyType\":" + type + "}");
        ShadowWallpaperDescription.id = id;
        Settings.Secure.putString(resolver, "wallpaper_apply_info", desk);
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock", lock);
        return WallpaperDisplayHelper.resolveApplyType(context, new WallpaperDescription());
    }

    @Test
    public void applyTypeFollowsTheScreensShowingThisWallpaper() {
        String box = "com.vivo.livewallpaper.box.wallpaper.ScreenOn";
        String other = "{\"resId\":18,\"innerId\":18}";
        // Type 3 stays 3 when both records name this service with ID. When only the lock record
        // matches, it drops to 2.
        assertEquals(3, applyType(3, ID, record(box, ID), record(box, ID)));
        assertEquals(2, applyType(3, ID, record(box, other), record(box, ID)));
        // Type 4 becomes 1 when only the desk record matches, and also when there are no records
        // at all.
        assertEquals(1, applyType(4, ID, record(box, ID), record(box, other)));
        assertEquals(1, applyType(4, ID, null, null));
        // A record of another app's wallpaper with the same id is no match.
        assertEquals(2, applyType(3, ID, record("com.other.Live", ID), record(box, ID)));
        // Other types, and a description without an id, are taken as they come.
        assertEquals(5, applyType(5, ID, null, null));
        // A null id skips the record check, so type 4 is returned unchanged even with no records.
        assertEquals(4, applyType(4, null, null, null));
    }
}
