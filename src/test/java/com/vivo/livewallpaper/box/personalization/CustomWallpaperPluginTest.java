package com.vivo.livewallpaper.box.personalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.log.WallpaperUtils;
import com.android.systemui.plugins.IEditorInterface;
import com.android.systemui.plugins.IVAGLayerCallback;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.firework.GLFireworkWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.GLLightShadowWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraEditLayout;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview.CustomEditTextView;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.PanelPicSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerExportMenuBar;
import com.torviria.widget.vgearseekbar.GearSeekBarLayout;
import com.torviria.widget.vgearseekbar.VGearSeekBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Plays the theme editor (SystemUI's plug-in host): it creates the plug-in with its own context
 * and the wallpaper package's, hands it the editor interfaces, loads pages and asks for panels.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWallpaperPluginTest {
    private static final String FIREWORK_INFO =
            "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.CustomOneShot\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The editor's side of the channel: the message ids the plug-in sends it. */
    private final List<String> sent = new ArrayList<>();
    private final IEditorInterface editor = (sender, msgId, msg, objs) -> {
        sent.add(msgId);
        return null;
    };
    private CustomWallpaperPlugin plugin;

    @Before
    public void createAsTheHostDoes() {
        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new CustomWallpaperPlugin();
        plugin.onCreate(editorActivity, RuntimeEnvironment.getApplication());
        plugin.setCallback(Map.of(ThemeEditInterfaceWrap.THEME, editor));
    }

    @Test
    public void editorLoadsFireworkPageShowsItsPanelAndDestroysIt() {
        ArrayList<IVAGLayerCallback> layers = plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{}", "{}", 3, 0);
        assertEquals(1, layers.size());
        assertTrue(layers.get(0) instanceof GLFireworkWallpaperPlugin);

        ViewGroup panel = plugin.showPluginView(FIREWORK_INFO, 5, 1001);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel instanceof FireworkEditLayout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        assertTrue(sent.contains(ThemeEditInterfaceWrap.MSGID_SHOWLAYER));

        plugin.onDestroy();
        assertNull(plugin.getPluginCallback());
        assertNull(plugin.showPluginView(FIREWORK_INFO, 5, 1001));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rasterLockPageShowsItsPictureSheetWithoutReturningIt() {
        String info = "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.Raster\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";
        assertEquals(1, plugin.loadCustomAndGetLayerCallback(5, 1001, info, "{}", "{}", 3, 0).size());

        assertNull(plugin.showPluginView(info, 5, 1001));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The picture page stacks its list, tips and reselect button in its own frame.
        View pictures = find(sheet.getWindow().getDecorView(), PanelPicSelectView.class);
        assertNotNull(pictures);
        assertSame(pictures, pictures.findViewById(2131231203).getParent());
    }

    @Test
    public void graphicsSizePageSlidesTheGearBarOnRom14() {
        // On ROM 14 without vigour the size page gets the factory's gear bar.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        WallpaperUtils.mergedRomVersion = -1.0f;
        try {
            String info = "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.Graphics\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";
            plugin.loadCustomAndGetLayerCallback(5, 1001, info, "{}", "{}", 3, 0);
            plugin.showPluginView(info, 5, 1001);
            shadowOf(Looper.getMainLooper()).idle();
            GearSeekBarLayout size = (GearSeekBarLayout) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GearSeekBarLayout.class);
            VGearSeekBar bar = (VGearSeekBar) size.gearSeekBar;
            assertEquals(10000, bar.getMax());
            // A drag two thirds along the bar settles on the third of four levels.
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            for (int x = 40; x <= 200; x += 40) {
                bar.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 10, 0));
            }
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 200, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, size.getCurrentTickLevel());
            // Closing the sheet takes the bar off the window, its pending toast dismissal with it.
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(bar.isAttachedToWindow());
        } finally {
            ShadowSystemProperties.override("ro.vivo.rom.version", "");
            WallpaperUtils.mergedRomVersion = -1.0f;
        }
    }

    /** The custom data the plug-in exports to the wallpaper for one page. */
    private JSONObject exported(int pageType) throws JSONException {
        String request = "{\"pageType\":" + pageType + ",\"screenRange\":1001,\"slot\":0}";
        Object json = plugin.getPluginCallback().callMethod(ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK,
                ThemeEditInterfaceWrap.MSGID_GET_APPLY_DATA, request, null);
        return new JSONObject((String) json);
    }

    /** The firework style the plug-in exports to the wallpaper for one page. */
    private int exportedStyle(int pageType) throws JSONException {
        return exported(pageType).getInt("fireworkStyle");
    }

    private static String info(String service, int innerId) {
        return "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper." + service + "\",\"id\":{\"resId\":\"10001\",\"innerId\":" + innerId + "}}";
    }

    /** Loads a lock page and opens its panel as the editor does; the panel's sheet comes back. */
    private View openPanel(String info, String customData, Class<?> layout) {
        plugin.loadCustomAndGetLayerCallback(5, 1001, info, customData, "{}", 3, 0);
        assertTrue(layout.isInstance(plugin.showPluginView(info, 5, 1001)));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void graphicsEditsReachTheExportWithTheWallpapersInnerId() throws JSONException {
        openPanel(info("Graphics", 2), "{\"graphicsType\":2,\"sizeType\":1,\"colorIndex\":2}", GraphicsEditLayout.class);
        // The wallpaper's apply helper takes the export only when its innerId is the wallpaper's.
        JSONObject export = exported(5);
        assertEquals(2, export.getInt("innerId"));
        assertEquals(1, export.getInt("sizeType"));
    }

    @Test
    public void pririTraCustomTextPanelOpensWithTheText() {
        // From ROM 13 on, a phone in China asks the theme's icon manager whether dynamic colour is on.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        try {
            View sheet = openPanel(info("PririTra", 1), "{\"textType\":5,\"supportCustom\":8,\"text\":\"GRACE\"}",
                    PririTraEditLayout.class);
            assertEquals("GRACE", ((CustomEditTextView) find(sheet, CustomEditTextView.class)).getText().toString());
        } finally {
            ShadowSystemProperties.override("ro.vivo.rom.version", "");
            WallpaperUtils.mergedRomVersion = -1.0f;
        }
    }

    /**
     * Opens a lock page's panel under an editor activity that handles its configuration changes,
     * swipes the sheet's pager to the second page, then turns the activity to landscape; the
     * rebuilt sheet's pager comes back.
     */
    private ViewPager swipeThenTurn(String info, String customData) {
        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(editorActivity, RuntimeEnvironment.getApplication());
        plugin.setCallback(Map.of(ThemeEditInterfaceWrap.THEME, editor));
        plugin.loadCustomAndGetLayerCallback(5, 1001, info, customData, "{}", 3, 0);
        plugin.showPluginView(info, 5, 1001);
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewPager) find(sheet, ViewPager.class)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Configuration landscape = new Configuration(editorActivity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        editorActivity.onConfigurationChanged(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        View rebuilt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotSame(sheet, rebuilt);
        return (ViewPager) find(rebuilt, ViewPager.class);
    }

    @Test
    public void panelsRebuiltAfterASwipeOpenOnTheSwipedPage() {
        // The firework sheet (firework and foreground tabs), the raster one (effect and
        // transition) and the flash card one (interaction and effect) open again on the page the
        // user swiped to.
        assertEquals(1, swipeThenTurn(FIREWORK_INFO, "{}").getCurrentItem());
        assertEquals(1, swipeThenTurn(info("Raster", 1), "{}").getCurrentItem());
        assertEquals(1, swipeThenTurn(info("FlashCard", 1), "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.FlashCard\"}").getCurrentItem());
    }

    @Test
    public void homePageTakesTheLockPageDataOnlyWhileTheDesktopFollows() throws JSONException {
        plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{\"fireworkStyle\":2}", "{}", 3, 0);
        plugin.loadCustomAndGetLayerCallback(3, 1001, FIREWORK_INFO, "{\"fireworkStyle\":1}", "{\"isDesktopFollow\":0}", 3, 0);
        assertEquals(2, exportedStyle(3));

        plugin.loadCustomAndGetLayerCallback(3, 1001, FIREWORK_INFO, "{\"fireworkStyle\":1}", "{\"isDesktopFollow\":1}", 3, 0);
        assertEquals(1, exportedStyle(3));
        assertEquals(2, exportedStyle(5));
    }

    @Test
    public void applySceneClonesTheStoredLayerAndNeedsAStoredPage() {
        assertNull(plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{}", "{}", 4, 0));

        IVAGLayerCallback edited = plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{}", "{}", 3, 0).get(0);
        ArrayList<IVAGLayerCallback> applied = plugin.loadCustomAndGetLayerCallback(5, 1001, null, null, null, 4, 0);
        assertEquals(1, applied.size());
        assertTrue(applied.get(0) instanceof GLFireworkWallpaperPlugin);
        assertNotSame(edited, applied.get(0));
        assertEquals(edited.getLayerId(), applied.get(0).getLayerId());
    }

    @Test
    public void stickerHomePageOfALaterSlotOpensItsBackgroundSheet() {
        // Created again with an activity kept here, on whose window the sticker menu bar shows.
        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onCreate(editorActivity, RuntimeEnvironment.getApplication());
        List<String> toPictureEditor = new ArrayList<>();
        plugin.setCallback(Map.of(ThemeEditInterfaceWrap.THEME, editor, ThemeEditInterfaceWrap.PICTURE,
                (IEditorInterface) (sender, msgId, msg, objs) -> toPictureEditor.add(msg)));
        String info = info("Sticker", 1);
        // The third home-screen slot; no lock page is loaded, so no background colours either.
        assertEquals(1, plugin.loadCustomAndGetLayerCallback(3, 1001, info, "{\"hasSubject\":true}", "{}", 3, 2).size());
        plugin.showPluginView(info, 3, 1001);
        plugin.getPluginCallback().callMethod(ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK,
                ThemeEditInterfaceWrap.MSG_ON_EXIT_MODE_STATE, "{\"action\":1}", null);
        shadowOf(Looper.getMainLooper()).idle();
        // With a subject the menu reads sticker, layout, background, layer.
        ViewGroup menuBar = (ViewGroup) find(editorActivity.getWindow().getDecorView(), StickerExportMenuBar.class);
        menuBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Leaving the single-sticker mode is told for this page.
        assertTrue(toPictureEditor.contains("{\"pageType\":3,\"screenRange\":1001}"));
    }

    @Test
    public void rasterPathsFillSlotsByTrailingDigitFromLockFramesOnly() throws IOException {
        File dir = tmp.newFolder("res");
        for (String name : new String[]{"origin_lock", "origin_lock1", "origin_lock2", "origin_lock3",
                "origin_lock_land1", "origin_lock_second1", "origin_lock1.jpg", "origin_lock_video.jpg", "clip.mp4"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        String p = dir.getAbsolutePath() + File.separator;
        // Three src entries in the template: digits 0..2 fill the slots, a bare name is slot 0.
        assertEquals(Arrays.asList(p + "origin_lock", p + "origin_lock1", p + "origin_lock2"),
                plugin.loadRasterPaths(dir.getPath(), 3));
        // A count outside 2..4 (no template: -1) means four slots.
        assertEquals(Arrays.asList(p + "origin_lock", p + "origin_lock1", p + "origin_lock2", p + "origin_lock3"),
                plugin.loadRasterPaths(dir.getPath(), -1));
        assertTrue(plugin.loadRasterPaths(new File(dir, "missing").getPath(), 3).isEmpty());
    }

    @Test
    public void rasterPathsTakeFewerFramesThanTheTemplateAsks() throws IOException {
        File dir = tmp.newFolder("one");
        assertTrue(new File(dir, "origin_lock1").createNewFile());
        // One frame on disk for three src entries: one slot, and the lock page still loads.
        assertEquals(1, plugin.loadRasterPaths(dir.getPath(), 3).size());
    }

    @Test
    public void localMeshGenerationLeavesTheMeshCacheWritableByThisAppAlone() throws IOException {
        File spatial = new File("/data/bbkcore/spatial");
        boolean existed = spatial.exists();
        try {
            String info = "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.ThreeDimensional\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";
            // The lock page with both layers, then the user turns 3D on with no cloud mesh.
            assertEquals(2, plugin.load3DCustomAndGetLayerCallback(5, 1001, info, 3, 1).size());
            plugin.getPluginCallback().callMethod(ThemeEditInterfaceWrap.LIVE_WALLPAPER_LOCK, "do3DButtonChange", "{\"isOpen\":1}", null);
            shadowOf(Looper.getMainLooper()).idle();
            // Any app may read and enter the cache, none but this one write into it.
            Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(new File(spatial, "meshCache").toPath());
            assertTrue(permissions.contains(PosixFilePermission.OTHERS_READ));
            assertFalse(permissions.contains(PosixFilePermission.OTHERS_WRITE));
            assertFalse(permissions.contains(PosixFilePermission.GROUP_WRITE));
            assertFalse(Files.getPosixFilePermissions(spatial.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        } finally {
            if (!existed) {
                new File(spatial, "meshCache").delete();
                spatial.delete();
            }
        }
    }

    @Test
    public void lightShadowLayerHasItsDayFramesFromTheStart() throws ReflectiveOperationException {
        IVAGLayerCallback layer = plugin.loadCustomAndGetLayerCallback(5, 1001, info("LightShadow", 1), "{}", "{}", 3, 0).get(0);
        // In day mode (night value 0) the first draw loads the light frames.
        Field first = GLLightShadowWallpaperPlugin.class.getDeclaredField("mFirstFrameFilePath");
        first.setAccessible(true);
        assertEquals("picture/light_first.astc", first.get(layer));
    }
}
