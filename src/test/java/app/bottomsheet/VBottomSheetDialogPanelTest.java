/*
 * Loads the firework wallpaper through CustomWallpaperPlugin the way the theme editor does, with
 * an editor callback that records every message. The dialog the plugin shows is the sheet under
 * test. The tests step the paused main looper by hand, so a cancel can be checked both before and
 * after the slide settles.
 */
package app.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.systemui.plugins.IEditorInterface;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.livewallpaper.box.personalization.CustomWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The firework page's sheet, as the theme editor opens it through the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetDialogPanelTest {
    /**
     * serviceName and id select the wallpaper; the same string goes to both the load call and the
     * show call.
     */
    private static final String FIREWORK_INFO =
            "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.CustomOneShot\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";

    /**
     * Every editor message, stored as msgId:msg in arrival order.
     */
    private final List<String> sent = new ArrayList<>();
    private VBottomSheetDialog sheet;

    @Before
    public void showTheFireworkPanel() {
        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWallpaperPlugin plugin = new CustomWallpaperPlugin();
        plugin.onCreate(editorActivity, RuntimeEnvironment.getApplication());
        IEditorInterface editor = (sender, msgId, msg, objs) -> {
            sent.add(msgId + ":" + msg);
            return null;
        };
        plugin.setCallback(Map.of(ThemeEditInterfaceWrap.THEME, editor));
        plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{}", "{}", 3, 0);
        plugin.showPluginView(FIREWORK_INFO, 5, 1001);
        // Runs what the plugin posted, so the dialog is already showing when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (VBottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private boolean editorToldDismissed() {
        return sent.stream().anyMatch(m -> m.startsWith(ThemeEditInterfaceWrap.MSGID_DISMISSPANEL));
    }

    @Test
    public void cancelSlidesTheSheetAwayBeforeClosingItAndAReshownSheetStartsCollapsed() {
        VBottomSheetBehavior behavior = sheet.getBehavior();
        // 4 is collapsed, the state the sheet opens in.
        assertEquals(4, behavior.state);
        sheet.cancel();
        // Only the hide is asked for: the sheet settles while the dialog stays open.
        assertEquals(2, behavior.state);
        assertTrue(sheet.isShowing());
        assertFalse(editorToldDismissed());

        // Running the looper finishes the slide: the sheet reaches hidden (5), the dialog closes
        // and the editor is told.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, behavior.state);
        assertFalse(sheet.isShowing());
        assertTrue(editorToldDismissed());

        sheet.show();
        // Both the current state and the last stable state are back to collapsed, so the hidden
        // state does not carry into the next showing.
        assertEquals(4, behavior.state);
        assertEquals(4, behavior.lastStableState);
    }

    @Test
    public void handleBarTogglesExpandedAndOutsideTapsCloseOnlyWhenAllowed() {
        VBottomSheetBehavior behavior = sheet.getBehavior();
        // Each handle click toggles the state, and the change needs the looper to run: 3 after the
        // first click, back to 4 after the second.
        sheet.handleBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, behavior.state);
        sheet.handleBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, behavior.state);

        sheet.setCanceledOnTouchOutside(false);
        // The footer tap counts as a touch outside the sheet, so it follows
        // setCanceledOnTouchOutside.
        sheet.footerView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isShowing());
        sheet.setCanceledOnTouchOutside(true);
        sheet.footerView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aSheetThatCannotBeCancelledIsNeverHidden() {
        sheet.setCancelable(false);
        // Turning cancel off also makes the behavior non-hideable.
        assertFalse(sheet.getBehavior().hideable);
        sheet.cancel();
        // Even after the looper runs, the sheet stays collapsed and open, and the editor hears
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, sheet.getBehavior().state);
        assertTrue(sheet.isShowing());
        assertFalse(editorToldDismissed());
    }
}
