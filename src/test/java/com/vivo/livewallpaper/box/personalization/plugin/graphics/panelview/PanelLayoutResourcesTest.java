package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The panels name their layouts, views, colours and sizes by fixed numeric ids (0x7f......);
 * those must stay bound to resources of the type the code reads them as.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelLayoutResourcesTest {

    @Test
    public void sizePanelInflatesByItsNumericIdsWithViewsOfTheCastTypes() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // PanelSizeView.initView: inflate 2131427394, then TextViews 2131231260/2131231262 and the
        // gear seek bar 2131231261; text colours 2131034660/2131034661.
        View root = View.inflate(context, 2131427394, null);
        assertTrue(root.findViewById(2131231260) instanceof TextView);
        assertTrue(root.findViewById(2131231262) instanceof TextView);
        assertTrue(root.findViewById(2131231261) instanceof VGearSeekbarCompat);

        assertEquals("layout", res.getResourceTypeName(2131427394));
        assertEquals("id", res.getResourceTypeName(2131231261));
        assertEquals("color", res.getResourceTypeName(2131034660));
        assertEquals("color", res.getResourceTypeName(2131034661));
        // PanelGraphicsView: item width dimen, state strings and the item border drawable.
        assertEquals("dimen", res.getResourceTypeName(2131100958));
        assertTrue(res.getDimensionPixelSize(2131100958) > 0);
        assertEquals("string", res.getResourceTypeName(2131689530));
        assertEquals("drawable", res.getResourceTypeName(2131165318));
    }
}
