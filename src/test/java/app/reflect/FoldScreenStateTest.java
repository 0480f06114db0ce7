/*
 * Checks the fold helpers by filling a static map of component names keyed by the which values,
 * and letting the shadowed WallpaperManager answer from that map. setUp empties the map before
 * each test, so no entry leaks from one test into another. Each test then puts or removes entries
 * and calls FoldWallpaperUtils, which reaches the map through FoldWallpaperService. Because the
 * map is static, neither the shadow nor the service needs a handle on the test instance.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Which screens of a foldable a wallpaper serves, from the component the maker's wallpaper
 * service names for each screen and surface (main/secondary desk/lock): only the main screen (0),
 * only the secondary (1), or both or neither (-1); and when the desk alone shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FoldScreenStateTest.ShadowFoldWallpaperManager.class)
public class FoldScreenStateTest {
    private static final int MAIN_DESK = 1073741825;
    private static final int SECOND_DESK = -2147483647;
    private static final int MAIN_LOCK = 1073741826;
    private static final int SECOND_LOCK = -2147483646;
    /**
     * Shared by the test and every FoldWallpaperService instance. A which value with no entry gets
     * null from get, and the tests remove entries to mean that nothing of ours is shown on that
     * surface.
     */
    private static final Map<Integer, String> components = new HashMap<>();

    /** The maker's wallpaper service: the component shown on each screen and surface. */
    public static class FoldWallpaperService extends IWallpaperManager.Default {
        /**
         * Only the which key is looked up and userId is ignored, so every user sees the same map.
         */
        public String getComponentNameForDisplay(int userId, int which) {
            return components.get(which);
        }
    }

    @Implements(WallpaperManager.class)
    public static class ShadowFoldWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected IWallpaperManager getIWallpaperManager() {
            // A new service on every call does no harm, because all instances read the same static
            // map.
            return new FoldWallpaperService();
        }
    }

    private Context context;

    @Before
    public void setUp() {
        components.clear();
        context = RuntimeEnvironment.getApplication();
    }

    private static String box(String service) {
        return "com.vivo.livewallpaper.box/com.vivo.livewallpaper.box.wallpaper." + service;
    }

    /**
     * Passes the result of getUserWallpaperState straight into compareUserWallpaperState, so each
     * assertion covers both calls together. The flag picks the suffixed service that counts, for
     * example FoldAngle1 for 1 or FoldAngle10 for 10.
     */
    private int screens(int serviceFlag) {
        return FoldWallpaperUtils.compareUserWallpaperState(
                FoldWallpaperUtils.getUserWallpaperState(context, "FoldAngle", serviceFlag));
    }

    @Test
    public void screensServedFollowTheComponentsShown() {
        components.put(MAIN_DESK, box("FoldAngle1"));
        components.put(MAIN_LOCK, box("FoldAngle1"));
        components.put(SECOND_DESK, box("FoldAngle10"));
        // FoldAngle1 is on both main surfaces and FoldAngle10 is on the secondary desk. So flag 1
        // finds only main entries and gives 0, and flag 10 finds only the secondary desk and gives
        // 1.
        assertEquals(0, screens(1));
        assertEquals(1, screens(10));
        // An engine without a flag is none of the flagged services.
        assertEquals(-1, screens(-1));

        // With FoldAngle1 also on the secondary lock, flag 1 shows on both screens and the answer
        // becomes -1. Removing the two main entries afterwards leaves only the secondary, which
        // gives 1.
        components.put(SECOND_LOCK, box("FoldAngle1"));
        assertEquals(-1, screens(1));
        components.remove(MAIN_DESK);
        components.remove(MAIN_LOCK);
        assertEquals(1, screens(1));

        // Another app's wallpaper of the same name is not ours.
        components.clear();
        components.put(MAIN_LOCK, "com.other.theme/.FoldAngle1");
        assertEquals(-1, screens(1));
    }

    @Test
    public void deskOnlyWallpaperNeedsTheStaticDesk() {
        components.put(SECOND_DESK, box("FoldAngle0"));
        // The flag 0 component is on the secondary desk alone, and the second argument decides:
        // true needs the static desk and false does not. Once the lock shows it too, the desk is
        // no longer alone and the answer is false.
        assertTrue(FoldWallpaperUtils.isNeedSetDeskStaticWallpaperFold(context, true, "FoldAngle", 0));
        assertFalse(FoldWallpaperUtils.isNeedSetDeskStaticWallpaperFold(context, false, "FoldAngle", 0));
        components.put(SECOND_LOCK, box("FoldAngle0"));
        assertFalse(FoldWallpaperUtils.isNeedSetDeskStaticWallpaperFold(context, true, "FoldAngle", 0));
    }
}
