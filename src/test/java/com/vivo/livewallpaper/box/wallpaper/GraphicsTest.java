package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;

import app.scene.GraphicsRender;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import braretec.PathShape;
import braretec.BaseSprite;
import render.node2.BackgroundNode;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
    @Test
    public void bundledGraphicsDrawsTheAppsSceneInTheResourcesColoursAndSleepsAndWakes() throws Exception {
        // The bundled resource carries the style and its colours; the scene is the app's own.
        installStyle();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.Graphics\",\"applyType\":3}");
        WallpaperHost<Graphics> host = new WallpaperHost<>(Graphics.class).attach(false);
        GraphicsRender render = (GraphicsRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        // The GL thread builds the scene at its first frame: the renderer falls back to the app's
        // scene for the default type and size, and its highlight draws the shapes in the colours of
        // the resource.
        assertTrue(WallpaperHost.awaitGl(() -> render.renderer != null && highlight(render).shader != null));
        assertEquals(1.0f, ((BaseSprite) highlight(render).children.get(0)).vertices[0], 0.001f);
        assertFalse(render.isScreenOff);

        // Going to sleep, unlocked and not in full AOD, takes the fast screen-off path.
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertTrue(render.fastScreenOff);
        assertTrue(render.isScreenOff);
        assertFalse(render.isUnlocked);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        // The display follows the screen; with no keyguard here, screen-on also unlocks.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_ON);
        WallpaperHost.idle();
        assertFalse(render.isScreenOff);
        assertTrue(render.isUnlocked);

        host.setVisibility(false);
        host.destroy();
        assertNull(host.service.engine);
    }

    @Test
    public void debugBlurRadiusBecomesTheScenesBlurRadius() throws Exception {
        installStyle();
        // Applied with home blur on, so the scene draws through its blur node.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.Graphics\","
                        + "\"applyType\":3,\"isBlurOpen\":0}");
        WallpaperHost<Graphics> host = new WallpaperHost<>(Graphics.class).attach(false);
        GraphicsRender render = (GraphicsRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        assertTrue(WallpaperHost.awaitGl(() -> render.renderer != null && blur(render).layerA != null));
        assertEquals(23, blur(render).layerA.maxRadius);

        // The debug channel's blur radius (code 2100) arrives as a message to the interaction; the
        // node takes the radius and drops its target, which the next frame builds at that radius.
        Bundle radius = new Bundle();
        radius.putInt("blurRadius", 40);
        Message message = host.service.engine.app.controller.handler.obtainMessage(10000, 2100, 0);
        message.setData(radius);
        message.sendToTarget();
        assertTrue(WallpaperHost.awaitGl(() -> blur(render).quality == 40));
        assertNull(blur(render).layerA);

        host.setVisibility(false);
        host.destroy();
    }

    /** The bundled resource with the style and its colours. */
    private static void installStyle() throws Exception {
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/Graphics_7/livewallpaper/video_livewallpaper/content/style_config.json",
                "{\"styleId\":0,\"colorConfigList\":[{\"bgColorTop\":[20,20,60],\"bgColorBottom\":[60,20,20],"
                        + "\"color0\":[255,200,0],\"color1\":[0,200,255]}]}");
    }

    private static BackgroundNode blur(GraphicsRender render) {
        return (BackgroundNode) render.renderer.findByPath("gaussBlur");
    }

    private static PathShape highlight(GraphicsRender render) {
        return (PathShape) render.renderer.findByPath("gaussBlur/highlight");
    }
}
