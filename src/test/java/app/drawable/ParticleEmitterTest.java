/*
 * Checks, under Robolectric, that an emitter given a density above one draws exactly its
 * configured maximum of particles, counting them on a canvas whose drawCircle is overridden.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How many sparkles an emitter draws for the density it is given. */
@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {
    @Test
    public void aDensityAboveOneDrawsEveryConfiguredParticle() {
        // A one-element array lets the anonymous canvas raise the count, since locals it captures
        // must be effectively final.
        int[] circles = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        };
        ParticleEmitter emitter = new ParticleEmitter(new Paint());
        emitter.maxParticles = 8;
        emitter.setDensity(2.0f);
        emitter.updateTime(100);
        emitter.draw(canvas);
        assertEquals(8, circles[0]);
    }
}
