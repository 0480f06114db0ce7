package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.scene.GraphicsRender;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import braretec.PathShape;
import braretec.BaseSprite;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
    @Test
    public void bundledGraphicsDrawsTheAppsSceneInTheResourcesColours() throws Exception {
        WallpaperHost.freshProcess();
        // The bundled resource carries the style and its colours; the scene is the app's own.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/Graphics_7/livewallpaper/video_livewallpaper/content/style_config.json",
                "{\"styleId\":0,\"colorConfigList\":[{\"bgColorTop\":[20,20,60],\"bgColorBottom\":[60,20,20],"
                        + "\"color0\":[255,200,0],\"color1\":[0,200,255]}]}");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.Graphics\",\"applyType\":3}");
        WallpaperHost<Graphics> host = new WallpaperHost<>(Graphics.class).attach(false);
        GraphicsRender render = (GraphicsRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        // The renderer falls back to the app's scene for the default type and size, and its
        // highlight draws the eight shapes in the colours of the resource.
        assertTrue(WallpaperHost.awaitGl(() -> render.renderer != null && highlight(render).shader != null));
        assertEquals(1.0f, ((BaseSprite) highlight(render).children.get(0)).vertices[0], 0.001f);
        host.setVisibility(false);
        host.destroy();
    }

    private static PathShape highlight(GraphicsRender render) {
        return (PathShape) render.renderer.findByPath("gaussBlur/highlight");
    }
}
