/*
 * Checks which controller NorteVioRenderCtrl.create returns for a gear type string, and the scene
 * root it puts in the controller's context. It then checks how onBehaviorChange moves that root
 * when a gear changes. The root is read back by casting context.value to ImageSource.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.image.ImageSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NorteVioRenderCtrlTest {
    private static String rootPath(NorteVioRenderCtrl ctrl) {
        return ((ImageSource) ctrl.context.value).path;
    }

    /** The gear type from wallpaper.json picks the controller; the alarm gear reads its scene from content/<gear>/. */
    @Test
    public void gearTypeChoosesControllerAndScenePath() {
        ImageSource source = new ImageSource(1, "box/NorteVio_7/");
        // An empty or unknown gear type gives no controller at all.
        assertNull(NorteVioRenderCtrl.create(source, "", 2, 0, 0, 0));
        assertNull(NorteVioRenderCtrl.create(source, "brightness", 2, 0, 0, 0));

        NorteVioRenderCtrl alarm = NorteVioRenderCtrl.create(source, "alarmTime", 2, 0, 3, 4);
        assertEquals(0, ((WindSpeedRenderCtrl) alarm).mode);
        // Gear 2 appends content/2/ to the source path, and the source's type 1 is carried over.
        assertEquals("box/NorteVio_7/content/2/", rootPath(alarm));
        assertEquals(1, ((ImageSource) alarm.context.value).type);
        // A new alarm gear moves the root under the original source, not under the previous gear.
        alarm.onBehaviorChange("alarmTime", 5, null, "test");
        assertEquals("box/NorteVio_7/content/5/", rootPath(alarm));
        // A windSpeed change on the alarm controller leaves the alarm scene root alone.
        alarm.onBehaviorChange("windSpeed", 3, null, "test");
        assertEquals("box/NorteVio_7/content/5/", rootPath(alarm));

        NorteVioRenderCtrl wind = NorteVioRenderCtrl.create(source, "windSpeed", 2, 1, 3, 4);
        assertEquals(1, ((WindSpeedRenderCtrl) wind).mode);
        assertEquals("box/NorteVio_7/", rootPath(wind));
        // Without a scene the wind gear change is only logged.
        wind.onBehaviorChange("windSpeed", 3, null, "test");
        assertEquals("box/NorteVio_7/", rootPath(wind));
    }
}
