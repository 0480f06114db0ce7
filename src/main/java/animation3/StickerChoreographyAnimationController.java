/*
 * Moves a list of stickers from a start pose to an end pose, each pose being x, y, scale and
 * rotation, under one shared spring-shaped progress. applyChoreographyStep fills each sticker's
 * start and end pose, startProgressAnimation then builds the spring and its duration, and each
 * update call counts a tick, turns it into a fraction of that duration, maps it through the spring
 * and blends every sticker through applyProgress. The volatile flags animating and active, with
 * progress, are read across these calls and by isFinished, which also waits for sticker decoders
 * still playing.
 */
package animation3;

import com.bumptech.glide.e_2;

import androidx.exifinterface.media.LogFormat;

import interpolator.AlphaInterpolator;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean.StickerDataItem;
import render.NodeConfig;

import fenrodex.PlaybackState;

import transform.Transform;

import animation.spring.SpringSimulator;

import app.sticker2.StickerResourceManager;
import app.sticker2.StickerUnit;

import value.AnimatedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StickerChoreographyAnimationController extends AnimationController {
    public final NodeConfig config;
    public final StickerResourceManager choreography;
    /**
     * Holds its own copy of the manager's stickers, filled once in the constructor; later changes
     * to the manager's list are not seen here.
     */
    public final ArrayList stickers = new ArrayList();
    /**
     * Blend factor read by applyProgress: 0 puts stickers at their start pose, 1 at their end;
     * nothing clamps it, so a value above 1 carries poses past the end.
     */
    public volatile float progress = 1.0f;
    public AlphaInterpolator progressAnimation;
    public volatile boolean animating = false;
    public volatile boolean active = false;
    /**
     * Length in milliseconds taken from the spring, possibly shortened for a type 1 start.
     */
    public float duration = 0.0f;
    /**
     * Share of an earlier run already covered; read and reset to 0 only by a type 1 start.
     */
    public float previousFraction = 0.0f;
    /**
     * Number of update calls since the last start; elapsed time comes from this count, not from a
     * clock.
     */
    public int tickCount = 0;

    public StickerChoreographyAnimationController(NodeConfig config, StickerResourceManager stickerResourceManagerChoreography) {
        this.config = config;
        this.choreography = stickerResourceManagerChoreography;
        List list = Collections.unmodifiableList(stickerResourceManagerChoreography.stickers);
        this.stickers.clear();
        // addAll copies the elements out of the read-only view, so this list is independent of the
        // manager's.
        this.stickers.addAll(list);
    }

    /**
     * A sticker's layout from its placement, with the scale times scaleFactor. This is how
     * applyChoreographyStep reads a sticker's layouts.
     */
    public static Transform snapshot(StickerDataItem codecCallback, float scaleFactor) {
        Transform layout = new Transform();
        layout.x = codecCallback.x;
        layout.y = codecCallback.y;
        // Only scale is multiplied; position and rotation are copied unchanged.
        layout.scale = codecCallback.scale * scaleFactor;
        layout.rotation = codecCallback.rotation;
        return layout;
    }

    @Override
    public final boolean isFinished() {
        // Until active is set this always reports false, whatever the animation state.
        if (!this.active) {
            return false;
        }
        if (!this.animating) {
            // Not finished while any sticker is still playing
            ArrayList list = this.stickers;
            int size = list.size();
            for (int index = 0; index < size; index++) {
                StickerUnit stickerUnit = (StickerUnit) list.get(index);
                if (stickerUnit.decoder != null && stickerUnit.decoder.state == PlaybackState.PLAYING) {
                    return false;
                }
            }
        }
        // True only when active is set, animating is false and no sticker decoder is playing.
        return !this.animating;
    }

    @Override
    public final void stop() {
        // Stickers are left at their last blended pose here, unlike the natural finish in update,
        // which snaps them to the end.
        this.progressAnimation = null;
        this.progress = 1.0f;
        this.animating = false;
        e_2.logInfo("StickerChoreographyAnimationCtrl", "stopAnimation: all cleared");
    }

    @Override
    public final void update() {
        if (!this.animating) {
            return;
        }
        AlphaInterpolator animation = this.progressAnimation;
        if (animation == null) {
            return;
        }
        // Incremented before use, so the first call already counts as one frame.
        this.tickCount++;
        // Each tick is treated as one 60 fps frame
        float fraction = this.duration > 0.0f ? (((float) this.tickCount) * 16.666666f) / this.duration : (float) 1;
        float iterpolation = animation.getInterpolation(fraction);
        // Ends at fraction 1, or early from 0.75 on once the spring value is within 0.003 of 1,
        // e.g. fraction 0.8 with value 0.998.
        if (fraction >= (float) 1 || (fraction >= 0.75f && Math.abs(iterpolation - (float) 1) <= 0.003f)) {
            this.progress = 1.0f;
            this.animating = false;
            // Snapping to the end pose removes the small gap left by an early settle.
            ArrayList list = this.stickers;
            int size = list.size();
            for (int index = 0; index < size; index++) {
                StickerUnit stickerUnit = (StickerUnit) list.get(index);
                float[] target = {stickerUnit.endX, stickerUnit.endY, stickerUnit.endScale, stickerUnit.endRotation};
                float x = target[0];
                float y = target[1];
                float scale = target[2];
                float rotation = target[3];
                stickerUnit.currentX = x;
                stickerUnit.currentY = y;
                stickerUnit.currentScale = scale;
                stickerUnit.currentRotation = rotation;
            }
            // Both branches return; only an early settle is reported with its fraction.
            if (fraction < (float) 1) {
                e_2.logDebug("StickerChoreographyAnimationCtrl", "update: settled early at fraction=" + fraction + " progress=" + iterpolation);
                return;
            }
            return;
        }
        // Progress is stored before blending because applyProgress reads it from the field.
        this.progress = iterpolation;
        applyProgress();
    }

    /**
     * Sets every sticker's current pose at progress between its start and end pose. Each
     * component is blended linearly with the same progress. Rotation gets no angle wrapping.
     */
    public final void applyProgress() {
        ArrayList list = this.stickers;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            StickerUnit stickerUnit = (StickerUnit) list.get(index);
            float[] start = {stickerUnit.startX, stickerUnit.startY, stickerUnit.startScale, stickerUnit.startRotation};
            float[] end = {stickerUnit.endX, stickerUnit.endY, stickerUnit.endScale, stickerUnit.endRotation};
            float startX = start[0];
            float x = (end[0] - startX) * this.progress + startX;
            float startY = start[1];
            float y = (end[1] - startY) * this.progress + startY;
            float startScale = start[2];
            float scale = (end[2] - startScale) * this.progress + startScale;
            float startRotation = start[3];
            float rotation = (end[3] - startRotation) * this.progress + startRotation;
            stickerUnit.currentX = x;
            stickerUnit.currentY = y;
            stickerUnit.currentScale = scale;
            stickerUnit.currentRotation = rotation;
        }
    }

    /**
     * Sets a sticker's start and end pose and resets its current pose to the start. With
     * keepCurrent, the on-screen pose becomes the start. The end is the sticker's targetLayout.
     * Types 0 and 2 rebuild the start from the AOD layouts (the sticker's and the reference's),
     * and type 3 shifts the end by the reference's targetLayout instead.
     */
    public final void applyChoreographyStep(StickerUnit stickerUnit, StickerUnit reference, int type, boolean keepCurrent) {
        Transform endPose = stickerUnit.targetLayout;
        float endX = endPose.x;
        float endY = endPose.y;
        float endScale = endPose.scale;
        float endRotation = endPose.rotation;
        // By default the start is the pose currently on screen; only the branch below replaces it.
        float[] current = {stickerUnit.currentX, stickerUnit.currentY, stickerUnit.currentScale, stickerUnit.currentRotation};
        float fromX = current[0];
        float fromY = current[1];
        float fromScale = current[2];
        float fromRotation = current[3];
        if (!keepCurrent && (type == 0 || type == 2)) {
            // Clamps the index to the last scale factor, so index 5 with three factors uses slot
            // 2; an empty array gives slot -1 and throws.
            int slot = Math.min(stickerUnit.index, this.config.scaleFactors.length - 1);
            fromScale = this.config.scaleFactors[slot] * endScale;
            Transform startPose = stickerUnit.aodLayout;
            // Start position and tilt come from the sticker's AOD layout, tilted and pulled
            // relative to the reference's AOD position.
            float[] adjusted = computePosition(stickerUnit, reference, startPose.x, startPose.y, startPose.rotation, reference.aodLayout.x, reference.aodLayout.y);
            fromX = adjusted[0];
            fromY = adjusted[1];
            fromRotation = adjusted[2];
        }
        if (type == 3) {
            // Type 3 keeps the start and instead tilts and pulls the end relative to the
            // reference's target position.
            float[] adjusted = computePosition(stickerUnit, reference, endX, endY, endRotation, reference.targetLayout.x, reference.targetLayout.y);
            endX = adjusted[0];
            endY = adjusted[1];
            endRotation = adjusted[2];
        }

        StringBuilder sb = new StringBuilder("choreography: ");
        sb.append(stickerUnit.name);
        sb.append(" type=");
        sb.append(type);
        sb.append(" pos=(");
        sb.append(fromX);
        sb.append(",");
        sb.append(fromY);
        sb.append(")->(");
        sb.append(endX);
        sb.append(",");
        sb.append(endY);
        sb.append(") scale=");
        sb.append(fromScale);
        sb.append("->");
        sb.append(endScale);
        sb.append(" rot=");
        sb.append(fromRotation);
        sb.append("->");
        e_2.logDebug("StickerChoreographyAnimationCtrl", sb.append(endRotation).toString());

        // Current is set equal to start, so stickers show the start pose until update blends them
        // forward.
        stickerUnit.startX = fromX;
        stickerUnit.startY = fromY;
        stickerUnit.startScale = fromScale;
        stickerUnit.startRotation = fromRotation;
        stickerUnit.endX = endX;
        stickerUnit.endY = endY;
        stickerUnit.endScale = endScale;
        stickerUnit.endRotation = endRotation;
        stickerUnit.currentX = fromX;
        stickerUnit.currentY = fromY;
        stickerUnit.currentScale = fromScale;
        stickerUnit.currentRotation = fromRotation;
    }

    public final float[] computePosition(StickerUnit stickerUnit, StickerUnit reference, float x, float y, float rotation, float targetX, float targetY) {
        float angle;
        // The slot is bounded by scaleFactors, so rotationOffsets and pullPercents must have at
        // least that many entries.
        int slot = Math.min(stickerUnit.index, this.config.scaleFactors.length - 1);
        float rotationOffset = this.config.rotationOffsets[slot];

        float dx = x - targetX;
        float dxAbs = Math.abs(dx);

        // Tilt away from the reference; when nearly aligned, alternate by index
        if (dxAbs <= 0.02f) {
            // Index 3 within 0.02 of the reference gets +offset and index 4 gets −offset, so
            // neighbouring stickers tilt opposite ways.
            boolean isOddType = stickerUnit.index % 2 == 1;
            angle = rotation + (isOddType ? 1.0f : -1.0f) * rotationOffset;
        } else {
            // Example: x 0.5 with reference 0.3 gives dx 0.2 and adds the offset; x 0.1 subtracts
            // it.
            boolean isRight = dx > 0.0f;
            float direction = isRight ? 1.0f : -1.0f;
            angle = rotation + direction * rotationOffset;
        }

        // Pull the position towards the reference by a percentage
        float strength = this.config.pullPercents[slot];
        // The reference itself is never pulled; x 100 towards 200 at strength 25 moves to 125.
        if (strength > 0.0f && stickerUnit != reference) {
            x += ((targetX - x) * strength) / 100.0f;
            y += ((targetY - y) * strength) / 100.0f;
        }

        // Scale is not touched here; callers keep their own scale.
        return new float[]{x, y, angle};
    }

    /**
     * Type 3 uses a bounce-free spring of fixed duration, other types a phased spring, and type 1
     * may be shortened by previousFraction.
     */
    public final void startProgressAnimation(int type) {
        ArrayList list = this.stickers;
        int size = list.size();
        boolean changed = false;

        for (int index = 0; index < size; index++) {
            StickerUnit stickerUnit = (StickerUnit) list.get(index);
            float[] current = new float[]{stickerUnit.currentX, stickerUnit.currentY, stickerUnit.currentScale, stickerUnit.currentRotation};
            float[] target = new float[]{stickerUnit.endX, stickerUnit.endY, stickerUnit.endScale, stickerUnit.endRotation};

            // Any component off by more than 0.001 in any sticker is enough to start an animation.
            if (Math.abs(current[0] - target[0]) > 0.001f ||
                    Math.abs(current[1] - target[1]) > 0.001f ||
                    Math.abs(current[2] - target[2]) > 0.001f ||
                    Math.abs(current[3] - target[3]) > 0.001f) {
                changed = true;
                break;
            }
        }

        // Nothing to move: stickers are snapped to their end and no spring is built, so update
        // does nothing.
        if (!changed) {
            this.progress = 1.0f;
            this.animating = false;
            this.progressAnimation = null;

            for (int index = 0; index < size; index++) {
                StickerUnit stickerUnit2 = (StickerUnit) list.get(index);
                float[] target2 = new float[]{stickerUnit2.endX, stickerUnit2.endY, stickerUnit2.endScale, stickerUnit2.endRotation};
                stickerUnit2.currentX = target2[0];
                stickerUnit2.currentY = target2[1];
                stickerUnit2.currentScale = target2[2];
                stickerUnit2.currentRotation = target2[3];
            }

            e_2.logDebug("StickerChoreographyAnimationCtrl", "startProgressAnimation: type=" + type + " already at target, skip");
        } else {
            LogFormat.logValue(type, "startProgressAnimation\uFF1A", "StickerChoreographyAnimationCtrl");

            // Restarting progress and tick count makes update measure time from this call.
            this.progress = 0.0f;
            this.tickCount = 0;

            AlphaInterpolator animation = new AlphaInterpolator();
            // Bounds span the whole float range and limit is the float maximum, so the spring
            // value is not clamped.
            animation.minValue = -3.4028235E38f;
            animation.clamped = false;
            animation.maxValue = Float.MAX_VALUE;
            animation.value = new AnimatedValue();
            animation.scale = 1.0f;
            animation.velocity = 0.0f;
            animation.lastProgress = -1.0f;
            animation.settled = true;
            animation.position = 0.0f;
            animation.initialValue = 0.0f;
            animation.limit = Float.MAX_VALUE;
            animation.running = false;
            animation.started = false;
            animation.ended = false;
            animation.canceled = false;
            SpringSimulator spring = new SpringSimulator();
            animation.spring = spring;
            spring.dampingRatio = 0.5f;
            spring.initialized = false;
            spring.converged = false;
            spring.lastFrameTime = Long.MAX_VALUE;
            spring.iteration = 0;
            spring.naturalFrequency = Math.sqrt(1500.0f);
            spring.initialized = false;
            spring.converged = false;
            spring.lastFrameTime = Long.MAX_VALUE;
            animation.scale = 1.0f;
            animation.clamped = false;
            animation.initialValue = 0.0f;
            this.progressAnimation = animation;
            // reset runs after the fields above are set, before the spring is tuned by type.
            animation.reset();

            this.progressAnimation.velocity = 0.0f;
            this.progressAnimation.settled = true;
            this.progressAnimation.clamped = false;
            if (type == 3) {
                if (this.progressAnimation.spring == null) {
                    this.progressAnimation.spring = new SpringSimulator();
                }
                this.progressAnimation.spring.setDurationAndBounce(0.5f, 0.0f);
            } else {
                if (this.progressAnimation.spring == null) {
                    this.progressAnimation.spring = new SpringSimulator();
                }
                this.progressAnimation.spring.setPhasedDurations(0.3f, 1.6f, 1.0f, 1.15f);
            }
            this.progressAnimation.clamped = false;
            this.progressAnimation.initialValue = 0.0f;

            // Read only after the spring is configured, since its duration depends on that setup.
            this.duration = this.progressAnimation.getDuration();

            // Shorten the animation by the part already covered before
            if (type == 1 && this.previousFraction > 0.01f) {
                float pf = 1.0f - this.previousFraction;
                if (pf > 0.05f) {
                    this.duration *= pf;
                    String sb2 = "startProgressAnimation: scaled by " + pf + " (prevFraction=" + this.previousFraction + ") -> " + this.duration + "ms";
                    e_2.logDebug("StickerChoreographyAnimationCtrl", sb2);
                }
                this.previousFraction = 0.0f;
            }

            // update returns early until this is set, so it comes after the spring and duration
            // are ready.
            this.animating = true;

            StringBuilder logSb = new StringBuilder();
            logSb.append("startProgressAnimation: type=");
            logSb.append(type);
            logSb.append(" duration=");
            logSb.append(this.duration);
            logSb.append("ms");
            e_2.logDebug("StickerChoreographyAnimationCtrl", logSb.toString());
        }
    }
}
