package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Sparkles drawn with the node's paint: particles leave an emit area (emitWidth x emitHeight,
 * centred on x, y) and move with a speed between speedMin and speedMax along direction (0
 * sideways, 1 upwards, 2 downwards) plus the velocity set, for lifeMillis each. Emit mode 0 emits
 * them all at once, 1 spreads them over one life. The state is a function of the time passed to
 * updateTime, so the same time always draws the same frame; a repeating emitter starts every
 * particle again after its life. Colours run from the start to the end colour over a life; with
 * fadeOut the alpha falls from alphaMax to alphaMin as well.
 */
public final class ParticleEmitter extends DrawNode {
    public float intensity = 1.0f;
    public boolean isRepeating;
    public int maxParticles = 100;
    public int emitCount = -1;
    public long lifeMillis = 1000;
    public float particleSize = 20.0f;
    public int emitMode;
    public float speedMin = 1.0f;
    public float speedMax = 1.0f;
    public int direction;
    public boolean autoStart;
    public boolean fadeOut;
    public float alphaMin;
    public float alphaMax = 1.0f;
    public float emitWidth;
    public float emitHeight;
    public float jitterX;
    public float jitterY;
    public float density = 1.0f;
    /** 1 while updateTime drives the particles, 0 once the owner stops them. */
    public int state;
    private float velocityX;
    private float velocityY;
    private final float[] startColor = {1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    private final float[] endColor = {1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    private float[] seeds;
    private long time = -1;

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    public void setVelocity(float vx, float vy) {
        velocityX = vx;
        velocityY = vy;
    }

    /**
     * Particle density relative to the configured count, e.g. 0.5 draws half of them; the count
     * never exceeds maxParticles.
     */
    public void setDensity(float density) {
        this.density = Math.max(0.0f, density);
    }

    /** Start colour r, g, b, a, and a random spread added to r, g and b per particle. */
    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db) {
        set(startColor, r, g, b, a, dr, dg, db);
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db) {
        set(endColor, r, g, b, a, dr, dg, db);
    }

    /** Stores r, g, b, a and the spreads dr, dg, db into color, in that order. */
    public static void set(float[] color, float r, float g, float b, float a, float dr, float dg, float db) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
        color[4] = dr;
        color[5] = dg;
        color[6] = db;
    }

    /** Draws the random values of every particle once; autoStart emitters also start at time 0. */
    public void init() {
        Random random = new Random(maxParticles * 31L + lifeMillis);
        seeds = new float[maxParticles * 5];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = random.nextFloat();
        }
        time = autoStart ? 0 : -1;
    }

    /** Stops drawing until the next updateTime. */
    public void reset() {
        time = -1;
    }

    /** Moves every particle to its state at ms milliseconds after the emitter started. */
    public void updateTime(long ms) {
        if (seeds == null) {
            init();
        }
        state = 1;
        time = ms;
    }

    /** Applies state: a stopped emitter (state 0) draws nothing until the next updateTime. */
    public void invalidate() {
        if (state == 0) {
            time = -1;
        }
    }

    @Override
    public String getName() {
        return "drawParticleEmitter";
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (seeds == null || time < 0 || lifeMillis <= 0) {
            return;
        }
        int count = emitCount >= 0 ? Math.min(emitCount, maxParticles) : maxParticles;
        count = Math.min(maxParticles, Math.round(count * density));
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < count; i++) {
            float birth = emitMode == 1 ? seeds[i * 5] * lifeMillis : 0.0f;
            float age = time - birth;
            if (age < 0) {
                continue;
            }
            if (age >= lifeMillis) {
                if (!isRepeating) {
                    continue;
                }
                age %= lifeMillis;
            }
            float life = age / lifeMillis;
            float speed = speedMin + (speedMax - speedMin) * seeds[i * 5 + 1];
            float seconds = age / 1000.0f;
            float px = x - emitWidth / 2.0f + emitWidth * seeds[i * 5 + 2] + jitterX * (seeds[i * 5 + 3] - 0.5f);
            float py = y - emitHeight / 2.0f + emitHeight * seeds[i * 5 + 3] + jitterY * (seeds[i * 5 + 2] - 0.5f);
            float travel = speed * particleSize * seconds;
            switch (direction) {
                case 1:
                    py -= travel;
                    break;
                case 2:
                    py += travel;
                    break;
                default:
                    px += (seeds[i * 5 + 4] < 0.5f ? -travel : travel);
                    break;
            }
            px += velocityX * particleSize * seconds;
            py -= velocityY * particleSize * seconds;
            float alpha = startColor[3] + (endColor[3] - startColor[3]) * life;
            if (fadeOut) {
                alpha *= alphaMax + (alphaMin - alphaMax) * life;
            }
            float spread = seeds[i * 5 + 4];
            float r = channel(startColor[0] + startColor[4] * spread, endColor[0] + endColor[4] * spread, life);
            float g = channel(startColor[1] + startColor[5] * spread, endColor[1] + endColor[5] * spread, life);
            float b = channel(startColor[2] + startColor[6] * spread, endColor[2] + endColor[6] * spread, life);
            paint.setARGB(Math.round(Math.max(0.0f, Math.min(1.0f, alpha * intensity)) * baseAlpha),
                    Math.round(r * 255.0f), Math.round(g * 255.0f), Math.round(b * 255.0f));
            canvas.drawCircle(px, py, particleSize * (0.5f + 0.5f * seeds[i * 5 + 1]) / 2.0f, paint);
        }
        paint.setAlpha(baseAlpha);
    }

    /** The value from from to to at t, clamped to 0..1. */
    public static float channel(float from, float to, float t) {
        return Math.max(0.0f, Math.min(1.0f, from + (to - from) * t));
    }
}
