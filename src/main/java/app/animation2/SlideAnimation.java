/*
 * Animation set that steps each node's frame index toward the index in its stateHome properties,
 * one update call at a time. update() runs each track's interpolate, then writes a value for every
 * node and property the track lists. isComplete() reports done once every track's started flag is
 * set, a flag update() sets when an index reaches its target.
 */
package app.animation2;

import android.util.Pair;

import app.log.WallpaperUtils;
import androidx.exifinterface.media.LogHelper;
import render.node2.NodeProperties;
import render.node2.SceneNode;

import java.util.ArrayList;

public final class SlideAnimation extends AnimationSet {

    @Override // app.animation2.AnimationSet
    public final boolean isComplete() {
        ArrayList<AnimationSpec> tracks = this.tracks;
        int length = tracks.size();
        for (int i = 0; i < length; i++) {
            AnimationSpec track = tracks.get(i);
            if (!track.started) {
                return false;
            }
        }
        return true;
    }

    @Override // app.animation2.AnimationSet
    public final void update(float elapsed, float delta) {
        WallpaperUtils.logVLogDebug("SlideAnimation", "mElapse: " + this.currentTime);
        ArrayList<AnimationSpec> tracks = this.tracks;
        int length = tracks.size();
        for (int i = 0; i < length; i++) {
            AnimationSpec block = tracks.get(i);
            block.interpolate(elapsed, delta);
            ArrayList<Pair<SceneNode, ArrayList<AnimProperty>>> pairs = block.pairs;
            int length2 = pairs.size();
            for (int j = 0; j < length2; j++) {
                Pair<SceneNode, ArrayList<AnimProperty>> pair = pairs.get(j);
                SceneNode node = pair.first;
                ArrayList<AnimProperty> animProperties = pair.second;
                int length3 = animProperties.size();
                for (int k = 0; k < length3; k++) {
                    AnimProperty property = animProperties.get(k);
                    NodeProperties from = node.stateLock;
                    NodeProperties to = node.stateHome;
                    float value;
                    if (property != AnimProperty.INDEX) {
                        // only the frame index is driven here, every other property is reset
                        value = 0.0f;
                    } else {
                        // The target is rounded up, e.g. 9.2 becomes 10, so the index always aims
                        // at a whole frame.
                        float targetIndex = (float) Math.ceil(to.index);
                        float currentIndex = node.frame;
                        float index = androidx.exifinterface.media.a_2.interpolate(targetIndex, currentIndex, 0.016f, currentIndex);
                        // Rounding follows the direction of travel: toward target 10 from frame 7,
                        // an interpolated 7.3 becomes 8; toward target 3, 6.6 becomes 6.
                        value = (float) (targetIndex >= currentIndex ? Math.ceil(index) : Math.floor(index));
                        // Both values are whole numbers here, so the 0.05 tolerance amounts to
                        // equality; each INDEX pair overwrites started, so the last such pair in
                        // the track decides it.
                        block.started = Math.abs(value - targetIndex) <= 0.05;
                        com.bumptech.glide.e_2.logError("AnimationInterpolator",
                                LogHelper.concatFloats("index: ", value, " targetIndex: ", targetIndex, " mIsEnd: ").append(block.started).toString());
                    }
                    // Fields follow this switch, not the enum names: ROTATION_X writes opacity,
                    // ROTATION_Y zOrder, ALPHA skew, BLUR shiftX, CV01 tintR and CV02 tintG. The
                    // LOCAL_ and POS_ offset keys, DELTA_HUE, IS_TRANSPARENT, IS_VISIBLE and
                    // COLOR_SCALE write nothing.
                    switch (property) {
                        case POS_X:
                            node.posX = value;
                            break;
                        case POS_Y:
                            node.posY = value;
                            break;
                        case POS_Z:
                            node.depth = value;
                            break;
                        case ROTATION_X:
                            node.opacity = value;
                            break;
                        case ROTATION_Y:
                            node.zOrder = value;
                            break;
                        case ROTATION_Z:
                            node.rotation = value;
                            break;
                        case SCALE_X:
                            node.scaleX = value;
                            break;
                        case SCALE_Y:
                            node.scaleY = value;
                            break;
                        case ALPHA:
                            node.skew = value;
                            break;
                        case INDEX:
                            // The index goes through setFrame as an int; value is already whole,
                            // so the cast drops nothing.
                            node.setFrame((int) value);
                            break;
                        case BLUR:
                            node.shiftX = value;
                            break;
                        case CV01:
                            node.tintR = value;
                            break;
                        case CV02:
                            node.tintG = value;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
