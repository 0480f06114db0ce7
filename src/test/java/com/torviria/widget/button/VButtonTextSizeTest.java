/*
 * Checks that a VButton built while the overseas system property reads yes, from attributes
 * carrying only a button size, still gives its title view a positive text size.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.livewallpaper.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The text size an overseas button takes when its layout gives none. */
@RunWith(RobolectricTestRunner.class)
public class VButtonTextSizeTest {
    @Test
    public void anOverseasStateButtonWithoutATextSizeIsBuilt() {
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        // Only the button size attribute is set, so no text size comes from the layout.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.vbutton_button_size, "5").build();
        VButton button = new VButton(RuntimeEnvironment.getApplication(), attrs);
        TextView title = button.getButtonTextView();
        assertTrue(title.getTextSize() > 0.0F);
    }
}
