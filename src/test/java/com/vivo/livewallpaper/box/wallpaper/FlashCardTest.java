/*
 * Runs the FlashCard wallpaper under a locked keyguard through a full sleep and wake cycle. It
 * prepares the user template with effect 3 and the star pattern, stores a lock-screen apply record
 * pointing at that template, attaches and shows the engine. Screen-off arrives two ways: the
 * display state sets mIsScreenOff and the goingtosleep command sets mActionScreenOffDone. Waking
 * clears mIsScreenOff through the command alone. Last, it waits on the GL thread for the particle
 * draw with its pattern texture, then destroys the engine and checks that the service keeps no
 * engine.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;

import app.flashcard.GLFlashCardImageDraw5;
import app.scene.runtime.FlashCardImageRender;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class FlashCardTest {
    @Test
    public void flashCardSleepsWakesAndDrawsItsParticlesWithTheAppsShaderAndPattern() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The card the user edited from their photo: effect 3 (the particle style) with the star pattern.
        File template = new File(context.getFilesDir(), "custom/FlashCard");
        // userTemplate returns the folder's path, which goes unchanged into the apply record's
        // templatePath.
        String templatePath = WallpaperHost.userTemplate(template);
        Files.write(new File(template, "content/lv_custom_data.json").toPath(),
                "{\"effectType\":3,\"patternStyle\":\"d5_pattern_star\"}".getBytes(StandardCharsets.UTF_8));
        // Only the lock-screen key is written, so everything the renderer shows comes from this
        // record.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":200000106,\"innerId\":1006},\"service\":\"com.vivo.livewallpaper.box.wallpaper.FlashCard\","
                        + "\"applyType\":3,\"templatePath\":\"" + templatePath + "\"}");
        // The card shows its effect on the lock screen: the screen sleeps and wakes under the keyguard.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WallpaperHost<FlashCard> host = new WallpaperHost<>(FlashCard.class).attach(false);
        FlashCardImageRender render = (FlashCardImageRender) host.service.engine.app.renderer;
        host.setVisibility(true);

        // The display change reaches the renderer through a main-looper listener; idle() delivers
        // it before mIsScreenOff is checked.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        assertTrue(render.mIsScreenOff);
        // An empty bundle is enough for goingtosleep to mark the screen-off work done.
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertTrue(render.mActionScreenOffDone);
        // Waking up reaches the renderer through the command channel, before the display reports on.
        Bundle wake = new Bundle();
        // The wake reason is the platform's power-button constant rather than the bare 1 used
        // elsewhere.
        wake.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
        host.command("android.wallpaper.wakingup", wake);
        assertFalse(render.mIsScreenOff);
        // The particle draw is built from the app's flash_card shader and binds the pattern image.
        assertTrue(WallpaperHost.awaitGl(() -> render.mEffectCtrl.scene.textNode.draw instanceof GLFlashCardImageDraw5
                && ((GLFlashCardImageDraw5) render.mEffectCtrl.scene.textNode.draw).particleDraw.patternImage.getTexture() != null));

        host.setVisibility(false);
        host.destroy();
        // After destroy the service clears its engine reference and its list of active engines.
        assertNull(host.service.engine);
        assertTrue(host.service.activeEngines.isEmpty());
    }
}
