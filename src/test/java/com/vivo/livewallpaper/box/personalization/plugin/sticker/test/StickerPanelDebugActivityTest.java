/*
 * Resolves StickerPanelDebugActivity by class name through the package manager, which succeeds
 * only when the manifest declares it. It then starts the activity with that intent, drains the
 * main looper, and checks that a StickerExportMenuBar sits among the decor view's direct children
 * and is visible.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerExportMenuBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug screen, started as a developer starts it: by its name in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelDebugActivityTest {

    @Test
    public void startedFromTheManifestItShowsTheStickerMenuBar() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(context, StickerPanelDebugActivity.class.getName());
        // resolveActivity returns null for an activity missing from the manifest, so this is what
        // checks the declaration.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(StickerPanelDebugActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View menuBar = null;
        // Only the decor's direct children are searched, and the last match wins if there are
        // several.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof StickerExportMenuBar) {
                menuBar = decor.getChildAt(i);
            }
        }
        assertNotNull(menuBar);
        assertEquals(View.VISIBLE, menuBar.getVisibility());
    }
}
