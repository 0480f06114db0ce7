/*
 * Connects animation progress and end events to an ImageBuffer held through a weak reference. One
 * object serves as both the update listener and the end listener, so the kind fixed at
 * construction picks the branch in both methods. When the alpha animation ends, the buffer's
 * current group is dropped from its group map, and the buffer moves to phase 1 once its
 * activeCount is zero.
 */
package ambient;

import com.vivo.fastrenderengine.effect.ImageBuffer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import app.log.WallpaperUtils;

public final class AmbientAnimationCallback implements AnimationUpdateCallback, AnimationCallback {
    /**
     * Held weakly so the callback doesn't keep the buffer alive; onAnimationEnd does nothing once
     * get() returns null.
     */
    public final WeakReference targetRef;
    // 0 drives the alpha animation, 1 is the rhythm animation
    public final int kind;

    public AmbientAnimationCallback(WeakReference reference, int i) {
        kind = i;
        targetRef = reference;
    }

    @Override
    public void onAnimationUpdate(float f) {
        int mode = kind;
        WeakReference ref = targetRef;
        // For kind 0, each progress value goes straight to ImageBuffer.updateAlpha with the
        // reference itself, not the dereferenced buffer.
        switch (mode) {
            case 0:
                ImageBuffer.updateAlpha(ref, f);
                return;
            default:
                ImageBuffer buffer = (ImageBuffer) ref.get();
                return;
        }
    }

    @Override
    public void onAnimationEnd() {
        switch (kind) {
            case 1:
                ImageBuffer buffer2 = (ImageBuffer) targetRef.get();
                if (buffer2 != null) {
                    WallpaperUtils.logDebug("MusicRhythmCardPelviMex", "phythmAnimation onEnd");
                }
                return;
            default:
                // Every kind other than 1, kind 0 included, takes this path.
                ImageBuffer buffer = (ImageBuffer) targetRef.get();
                if (buffer != null) {
                    int groupId = buffer.currentGroupId;
                    HashMap groups = buffer.groupMap;
                    WallpaperUtils.logDebug("MusicRhythmCardPelviMex", "alpha animation onEnd");
                    // The int group id is boxed to an Integer here, so the map's keys must be
                    // Integers for the lookup and the remove below to match.
                    Map map = (Map) groups.get(groupId);
                    if (map != null) {
                        Iterator iterator = map.values().iterator();
                        if (iterator.hasNext()) {
                            throw androidx.exifinterface.media.a_2.classCastOfNext(iterator);
                        }
                        groups.remove(groupId);
                    }
                    WallpaperUtils.logDebug("MusicRhythmCardPelviMex", "mGroupsOfMusicMeshEffectNodes SIZE: " + groups.size());
                    // Phase 1 is requested only when activeCount is already zero at the moment the
                    // animation ends.
                    if (buffer.activeCount == 0) {
                        buffer.setPhase(1);
                    }
                }
                return;
        }
    }
}
