package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.provider.Settings;

import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorteVioTest {
    @Test
    public void engineRuns() throws Exception {
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":1,\"innerId\":1},\"service\":\"com.vivo.livewallpaper.box.wallpaper.NorteVio\",\"applyType\":3}");
        WallpaperHost<NorteVio> host = new WallpaperHost<>(NorteVio.class).attach(false);
        assertNotNull(host.engine);
        host.setVisibility(true);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        host.command("android.wallpaper.goingtosleep", wake);
        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }
}
