/*
 * Each test builds an AmbientLightEffect on the Robolectric application and adds a round-rect
 * light through rect(). It then changes that light's PelviMex object directly or through setColors
 * and showPelviMex. The realtime-blur switch is read from Settings.System, so the second test
 * writes it before each show.
 */
package com.vivo.systemlighteffect.ambientlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import animation.AnimationDispatcher;
import pelviMex.PelviMex;

/**
 * Parameter handling of the ambient light the wallpapers drive: the colour arrays an effect
 * accepts, the alpha it takes from them, and the realtime-blur switch that gates showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class AmbientLightEffectTest {

    /**
     * Adds a round-rect light under id and reads it back from the raw HashMap held in
     * effectHelper.first. A second call with the same id must return the same object, so a
     * repeated add keeps the existing entry.
     */
    private static PelviMex rect(AmbientLightEffect effect, int id) {
        effect.addRoundRectPelviMex(id, 200f, 100f, 100f, 50f, 0f, 0f, 20f, 20f);
        return (PelviMex) ((HashMap) effect.effectHelper.first).get(id);
    }

    @Test
    public void colorsTakeTheStrongestAlphaAndBadArraysAreIgnored() {
        AmbientLightEffect effect = new AmbientLightEffect(RuntimeEnvironment.getApplication());
        PelviMex light = rect(effect, 7);
        assertSame(light, rect(effect, 7));

        effect.setColors(7, new int[]{Color.RED, Color.BLUE, Color.GREEN},
                new float[]{0.3f, 0.8f, 0.5f}, new float[]{0f, 0.5f, 1f});
        // The alphas are 0.3, 0.8 and 0.5, and the largest, 0.8, becomes the light's single alpha.
        assertEquals(0.8f, light.alpha, 0f);
        assertEquals(3, light.colorTable.length);
        // Row 1 is BLUE as normalized RGB, 0, 0 and 255/255 = 1, followed by its own alpha of 0.8.
        assertArrayEquals(new float[]{0f, 0f, 1f, 0.8f}, light.colorTable[1], 0f);
        assertArrayEquals(new float[]{0f, 0.5f, 1f}, light.stopPositions, 0f);

        // Keeps the array reference, so the calls below can be shown to leave the table untouched
        // rather than rebuilt with equal values.
        float[][] table = light.colorTable;
        // Lengths that disagree, or more than ten colours, leave the effect as it was.
        effect.setColors(7, new int[]{Color.RED, Color.BLUE}, new float[]{1f}, new float[]{0f, 1f});
        int[] eleven = new int[11];
        float[] elevenAlphas = new float[11];
        // The eleven-colour arrays agree in length, so only the count of eleven breaks the limit.
        // An alpha of 1 would lift light.alpha if the call were accepted, so the unchanged 0.8
        // shows it was rejected.
        elevenAlphas[0] = 1f;
        effect.setColors(7, eleven, elevenAlphas, new float[11]);
        assertSame(table, light.colorTable);
        assertEquals(0.8f, light.alpha, 0f);
    }

    @Test
    public void showingNeedsRealtimeBlurAndSwapsHideForAppear() {
        Context context = RuntimeEnvironment.getApplication();
        AmbientLightEffect effect = new AmbientLightEffect(context);
        PelviMex light = rect(effect, 3);
        // As left by an earlier hide.
        light.hideAnimation.enabled = true;
        light.appearAnimation.enabled = false;
        light.appearValue = 0.5f;

        // With realtime_blur_state at 0 the show is refused, and the hidden state set above stays
        // as it is.
        Settings.System.putInt(context.getContentResolver(), "realtime_blur_state", 0);
        effect.showPelviMex(3);
        assertFalse(light.appearAnimation.enabled);
        assertTrue(light.hideAnimation.enabled);
        assertEquals(0.5f, light.appearValue, 0f);

        // With the switch at 1 the show goes ahead: appear replaces hide and appearValue starts
        // again from 0.
        Settings.System.putInt(context.getContentResolver(), "realtime_blur_state", 1);
        effect.showPelviMex(3);
        assertTrue(light.appearAnimation.enabled);
        assertFalse(light.hideAnimation.enabled);
        assertEquals(0f, light.appearValue, 0f);
        // Let the light-effect thread take the appear group while the display is still there.
        shadowOf(AnimationDispatcher.getInstance().handler.getLooper()).idle();
    }
}
