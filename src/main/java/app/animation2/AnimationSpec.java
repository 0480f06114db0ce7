/*
 * Describes one timed animation segment. The constructor turns an interpolator name, plus an
 * optional comma-separated argument string, into an Interpolator. interpolate maps a time to a
 * progress fraction inside the window from startPosition to startPosition + length, then passes
 * that fraction through the interpolator. Scene nodes and their spec lists are kept as pairs next
 * to the owning controller.
 */
package app.animation2;

import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

import interpolation.MaterialCurveInterpolator;
import render.node2.SceneNode;

import java.util.ArrayList;

public final class AnimationSpec {
    public boolean enabled;
    public boolean finished;
    public boolean reversed;
    public boolean started;
    public float length;
    public AnimationController owner;
    /**
     * Raw list of Pair objects, each holding a SceneNode and its spec list, filled only through
     * addPair.
     */
    public ArrayList pairs;
    public float startPosition;
    public int type;
    public Interpolator interpolator;

    /**
     * interpolatorName must be non-null, since isEmpty is called on it. An empty or unknown name,
     * or argument text that fails to parse, falls back to LinearInterpolator.
     */
    public AnimationSpec(AnimationController owner, String interpolatorName, float startPosition, float length, String pathInterpolator, int type) {
        this.pairs = new ArrayList();
        this.finished = false;
        this.started = false;
        this.enabled = true;
        this.owner = owner;
        this.startPosition = startPosition;
        this.length = length;
        this.type = type;
        Interpolator interpolator = null;
        if (!interpolatorName.isEmpty()) {
            switch (interpolatorName) {
                case "FastOutSlowInInterpolator":
                    interpolator = new MaterialCurveInterpolator(1);
                    break;
                case "LinearInterpolator":
                    interpolator = new LinearInterpolator();
                    break;
                case "AccelerateInterpolator":
                    interpolator = new AccelerateInterpolator();
                    break;
                case "AccelerateDecelerateInterpolator":
                    interpolator = new AccelerateDecelerateInterpolator();
                    break;
                case "AnticipateInterpolator":
                    interpolator = new AnticipateInterpolator();
                    break;
                case "AnticipateOvershootInterpolator":
                    interpolator = new AnticipateOvershootInterpolator();
                    break;
                case "BounceInterpolator":
                    interpolator = new BounceInterpolator();
                    break;
                case "DecelerateInterpolator":
                    interpolator = new DecelerateInterpolator();
                    break;
                case "OvershootInterpolator":
                    interpolator = new OvershootInterpolator();
                    break;
                case "FastOutLinearInInterpolator":
                    interpolator = new MaterialCurveInterpolator(0);
                    break;
                case "LinearOutSlowInInterpolator":
                    interpolator = new MaterialCurveInterpolator(2);
                    break;
                case "PathInterpolator":
                    try {
                        // Expects at least four comma-separated floats, such as "0.4,0,0.2,1".
                        // Extra values are ignored. Too few values or a bad number throws into the
                        // catch below, which leaves interpolator null so the linear fallback
                        // applies.
                        String[] packArgsStings = pathInterpolator.split(",");
                        float[] packArgs = new float[4];
                        for (int packArgIndex = 0; packArgIndex < 4; packArgIndex++) {
                            packArgs[packArgIndex] = Float.parseFloat(packArgsStings[packArgIndex]);
                        }
                        interpolator = new PathInterpolator(packArgs[0], packArgs[1], packArgs[2], packArgs[3]);
                    } catch (Exception e) {
                        com.bumptech.glide.e_2.logError("AnimationInterpolatorHelper", "getPathInterpolator ERROR!");
                    }
                    break;
                case "SpringInterpolator":
                    try {
                        // Parses three floats the same way, and a failure likewise leaves the
                        // linear fallback in place.
                        String[] packArgsStings = pathInterpolator.split(",");
                        float[] packArgs = new float[3];
                        for (int packArgIndex = 0; packArgIndex < 3; packArgIndex++) {
                            packArgs[packArgIndex] = Float.parseFloat(packArgsStings[packArgIndex]);
                        }
                        interpolator = new SpringAnimationInterpolator(packArgs[0], packArgs[1], packArgs[2]);
                    } catch (Exception e2) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("AnimationInterpolatorHelper", "getSpringInterpolator ERROR!", e2);
                    }
                    break;
                default:
                    break;
            }
        }
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
        this.interpolator = interpolator;
    }

    /**
     * Leaves every field at its Java default, so pairs and interpolator stay null until assigned,
     * and addPair and interpolate need them set first.
     */
    public AnimationSpec() {}

    public final void addPair(SceneNode renderNode, ArrayList spec) {
        this.pairs.add(new Pair(renderNode, spec));
    }

    public final float interpolate(float time, float position) {
        // Clamps time to [0, startPosition + length]. For example, startPosition 100, length 200
        // and time 400 give 300, which later yields progress 1.
        float interpolateTm = Math.min(
                Math.max(0.0f, time),
                startPosition + length);
        // spring interpolators take the given position unchanged
        if (!(interpolator instanceof SpringAnimationInterpolator)) {
            if (length > 0.0f) {
                if (interpolateTm <= startPosition) {
                    position = 0.0f;
                } else {
                    // Normalised progress: with the values above, time 250 gives (250 - 100) / 200
                    // = 0.75.
                    position = Math.min(1, (interpolateTm - startPosition) / length);
                }
            } else if (interpolateTm < startPosition) {
                position = 0.0f;
            } else {
                position = 1.0f;
            }
        }
        return interpolator.getInterpolation(position);
    }
}
