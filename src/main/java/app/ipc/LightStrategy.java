package app.ipc;

import app.log.WallpaperUtils;
import app.mirozo.LightEvent;
import app.mirozo.LightStrategyHost;
import app.mirozo.MiroZoRender;
import app.pointer.PointerState;
import app.reflect.FoldWallpaperUtils;

import java.util.Collection;
import java.util.Map;

/**
 * The touch light's state machine. States: 1 IDLE, 2 GLOW_UP, 3 FOLLOW, 4 DIM_FOLLOW, 5 FADE_OUT.
 * The first finger down creates the light at its position; moves and further fingers move it to
 * the centre of the fingers held; the last finger up, or an interruption, fades it out.
 */
public final class LightStrategy {
    public final LightStrategyHost host;
    public int state = 1;
    /** Whether a light exists for the current gesture. */
    public boolean lightCreated;
    /** Whether the current gesture has had its first finger down. */
    public boolean gestureActive;
    /** Fingers held when the last down was handled. */
    public int pointerCount;

    public LightStrategy(LightStrategyHost host) {
        this.host = host;
    }

    /** Handles an event as it comes; the same as onLightEvent. */
    public void postEvent(LightEvent event) {
        onLightEvent(event);
    }

    public void onLightEvent(LightEvent event) {
        switch (event.type) {
            case 1: {
                MiroZoRender render = new MiroZoRender(host.context, event.x, event.y, host.config);
                render.applyConfig(host.config);
                host.render = render;
                lightCreated = true;
                FoldWallpaperUtils.logStrategy("[TL-Strategy] light created at [" + event.x + "," + event.y + "]");
                break;
            }
            case 2: {
                MiroZoRender render = host.render;
                Collection<PointerState> pointers = event.pointers;
                if (render == null || pointers == null || pointers.isEmpty()) {
                    return;
                }
                float sumX = 0.0f;
                float sumY = 0.0f;
                for (PointerState pointer : pointers) {
                    sumX += pointer.currentX;
                    sumY += pointer.currentY;
                }
                render.state.targetX = sumX / pointers.size();
                render.state.targetY = sumY / pointers.size();
                break;
            }
            case 4: {
                FoldWallpaperUtils.logStrategy("[TL-Strategy] interrupted: " + event.reason);
                fadeOut();
                break;
            }
            default:
                WallpaperUtils.logWarn("MiroZo", "[TL-Strategy] unknown event " + event);
                break;
        }
    }

    /**
     * Moves to newState and starts the light's transition toward it; without a light only the
     * state is kept.
     */
    public void transitionTo(int newState) {
        state = newState;
        MiroZoRender render = host.render;
        if (render != null) {
            render.setState(newState);
            render.startTransition(newState);
        }
    }

    /**
     * A finger left (or entered an exclusion zone): the light follows the fingers still held, or
     * fades out when this was the last one and the gesture ends.
     */
    public void releasePointer(Map<Integer, PointerState> pointers, int pointerId, PointerState released) {
        int remaining = 0;
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (Map.Entry<Integer, PointerState> entry : pointers.entrySet()) {
            if (entry.getKey() != pointerId) {
                remaining++;
                sumX += entry.getValue().currentX;
                sumY += entry.getValue().currentY;
            }
        }
        FoldWallpaperUtils.logStrategy("[TL-Strategy] UP pointerId=" + pointerId + ", remaining=" + remaining);
        if (remaining > 0) {
            MiroZoRender render = host.render;
            if (render != null) {
                render.state.targetX = sumX / remaining;
                render.state.targetY = sumY / remaining;
            }
            return;
        }
        fadeOut();
        gestureActive = false;
    }

    private void fadeOut() {
        if (lightCreated && state != 5) {
            transitionTo(5);
        }
    }
}
