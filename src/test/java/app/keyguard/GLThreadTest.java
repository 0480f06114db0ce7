package app.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.TorlaVik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.anim.TorlaVikRender;

@RunWith(RobolectricTestRunner.class)
public class GLThreadTest {
    /**
     * A GL wallpaper's own render thread brings up EGL on the wallpaper's surface and hands the
     * surface size to its renderer before the first frame is finished.
     */
    @Test
    public void glThreadGivesTheRendererTheSurfaceSizeBeforeTheFirstFrame() throws Exception {
        WallpaperHost.freshProcess();
        WallpaperHost<TorlaVik> host = new WallpaperHost<>(TorlaVik.class).attach(false);
        host.setVisibility(true);
        SurfaceHolder holder = (SurfaceHolder) host.service.engine.stateHolder.first;
        SurfaceCallback view = (SurfaceCallback) host.service.engine.stateHolder.second;
        TorlaVikRender render = (TorlaVikRender) host.service.engine.app.renderer;

        // As the system asks for a redraw: the callback runs once the GL thread has drawn a frame.
        CountDownLatch drawn = new CountDownLatch(1);
        view.surfaceRedrawNeededAsync(holder, drawn::countDown);
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        Rect frame = holder.getSurfaceFrame();
        assertEquals(frame.width(), render.surfaceWidth);
        assertEquals(frame.height(), render.surfaceHeight);
        host.destroy();
    }
}
