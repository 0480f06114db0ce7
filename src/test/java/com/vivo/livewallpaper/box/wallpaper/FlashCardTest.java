package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import app.flashcard.FlashCardImageDraw3;
import app.scene.runtime.FlashCardImageRender;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashCardTest {
    @Test
    public void flashCardDrawsItsParticlesWithTheAppsShaderAndPattern() throws Exception {
        WallpaperHost.freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        // The edited card: effect 3 (the particle style) with the star pattern, and the user's image.
        File template = new File(context.getFilesDir(), "custom/FlashCard");
        File res = new File(template, "content/res");
        assertTrue(res.mkdirs());
        Files.write(new File(template, "content/lv_custom_data.json").toPath(),
                "{\"effectType\":3,\"patternStyle\":\"d5_pattern_star\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(res, "dump_imgs.json").toPath(),
                "{\"useprefix\":true,\"sourceprefix\":\"res\"}".getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(new File(res, "user_lock.jpg"))) {
            Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":200000106,\"innerId\":1006},\"service\":\"com.vivo.livewallpaper.box.wallpaper.FlashCard\","
                        + "\"applyType\":3,\"templatePath\":\"" + template.getPath() + "/\"}");
        // The card shows its effect on the lock screen: the screen wakes under the keyguard.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WallpaperHost<FlashCard> host = new WallpaperHost<>(FlashCard.class).attach(false);
        FlashCardImageRender render = (FlashCardImageRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        host.command("android.wallpaper.goingtosleep", new Bundle());
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
        host.command("android.wallpaper.wakingup", wake);
        // The particle draw is built from the app's flash_card shader and binds the pattern image.
        assertTrue(WallpaperHost.awaitGl(() -> render.mEffectCtrl.scene.textNode.draw instanceof FlashCardImageDraw3
                && ((FlashCardImageDraw3) render.mEffectCtrl.scene.textNode.draw).particleDraw.patternImage.getTexture() != null));
        host.destroy();
    }
}
