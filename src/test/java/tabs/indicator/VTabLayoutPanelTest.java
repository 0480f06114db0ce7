/*
 * Opens the firework panel the way the theme editor would, through CustomWallpaperPlugin on a bare
 * activity, then finds the panel's VTabLayout and ViewPager in the dialog it shows. assertSelected
 * checks that the strip's selected position, the pager's current item and each tab view's selected
 * flag all agree. Every action in these tests must keep that rule.
 */
package tabs.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.vivo.livewallpaper.box.personalization.CustomWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The firework panel's tab strip and its pages (firework, foreground), kept in step both ways. */
@RunWith(RobolectricTestRunner.class)
public class VTabLayoutPanelTest {
    private static final String FIREWORK_INFO =
            "{\"serviceName\":\"com.vivo.livewallpaper.box.wallpaper.CustomOneShot\",\"id\":{\"resId\":\"10001\",\"innerId\":1}}";

    private VTabLayout tabs;
    private ViewPager pages;

    @Before
    public void showTheFireworkPanel() {
        Activity editorActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWallpaperPlugin plugin = new CustomWallpaperPlugin();
        plugin.onCreate(editorActivity, RuntimeEnvironment.getApplication());
        // The only callback registered is for THEME, and it answers every call with null.
        plugin.setCallback(Map.of(ThemeEditInterfaceWrap.THEME, (sender, msgId, msg, objs) -> null));
        plugin.loadCustomAndGetLayerCallback(5, 1001, FIREWORK_INFO, "{}", "{}", 3, 0);
        plugin.showPluginView(FIREWORK_INFO, 5, 1001);
        // Idled first, so anything the plugin posted to the main thread has run before the dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tabs = (VTabLayout) find(decor, VTabLayout.class);
        pages = (ViewPager) find(decor, ViewPager.class);
    }

    /**
     * Searches depth-first in child order, testing the view itself before its children. The first
     * match wins, and null means no match in the tree.
     */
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

    private void assertSelected(int position) {
        assertEquals(position, tabs.getSelectedTabPosition());
        assertEquals(position, pages.getCurrentItem());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(i == position, tabs.getTabAt(i).tabView.isSelected());
        }
    }

    @Test
    public void tappingATabTurnsThePageAndTurningThePageSelectsItsTab() {
        assertEquals(2, tabs.getTabCount());
        assertSelected(0);

        // The idle lets any page change the click posts take effect before the check.
        tabs.getTabAt(1).tabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(1);
        // Tapping the selected tab again changes nothing.
        tabs.getTabAt(1).tabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(1);

        // The other direction: moving the pager must move the strip's selection.
        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(0);
    }

    @Test
    public void aDisabledTabIsNotSelected() {
        tabs.getTabAt(1).tabView.setEnabled(false);
        // performClick still runs the click listener on a disabled view, so it is the tab's own
        // handling that keeps the selection at 0.
        tabs.getTabAt(1).tabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(0);
        assertFalse(tabs.getTabAt(1).tabView.isSelected());
        assertTrue(tabs.getTabAt(0).tabView.isSelected());
    }
}
