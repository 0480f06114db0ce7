/*
 * Animates one ring of a shader effect. In the looping case each update advances a phase through
 * five direction and angle keyframes. In the finishing case it eases from startDir toward the
 * first keyframe. Either way it then writes direction, angle and color as uniforms whose names end
 * in the ring's index. The looping path reads five entries from dirs and angles, and circleDir is
 * overwritten as the output buffer on every call.
 */
package glow;

import app.reflect.FoldWallpaperUtils;

import shader.FloatUpdater;

public final class CircleRingAnimation {
    public float circleAngle;
    public float phase;
    public float fadeProgress;
    public final float[] circleDir = new float[3];
    public final float[] startDir = new float[3];
    public final int index;
    public final float[] color;
    public final float[][] dirs;
    public final float[] angles;

    public CircleRingAnimation(int index, float[] color, float[][] dirs, float[] angles) {
        this.index = index;
        this.color = color;
        this.dirs = dirs;
        this.angles = angles;
    }

    public final void update(FloatUpdater shaderNode, float delta, boolean finishing) {
        float[] angles = this.angles;
        float[][] dirs = this.dirs;
        float[] stateCircleDir = this.circleDir;

        if (!finishing) {
            float phase = this.phase + delta;
            this.phase = phase;
            if (phase > 1.0f) {
                this.phase = phase - 1.0f;
            }

            // The cycle is split into five keyframes, each covering a fifth of it.
            int segment = (int) Math.floor(this.phase / 0.2f);
            // The % 5 folds segment 5 back onto keyframe 0; segment 5 is reached when phase sits
            // exactly at 1.0, since phase wraps only above 1.0.
            int from = segment % 5;
            int to = (segment + 1) % 5;
            float segmentStart = segment;
            // Worked example: phase 0.5 gives segment 2, so keyframe 2 is blended toward keyframe
            // 3 with fraction 5 × (0.5 − 0.4) = 0.5.
            float fraction = 5.0f * (this.phase - (segmentStart * 0.2f));
            float[] fromDir = dirs[from];
            stateCircleDir[0] = FoldWallpaperUtils.lerpFloat(dirs[to][0], fromDir[0], fraction, fromDir[0]);
            stateCircleDir[1] = FoldWallpaperUtils.lerpFloat(dirs[to][1], fromDir[1], fraction, fromDir[1]);
            stateCircleDir[2] = FoldWallpaperUtils.lerpFloat(dirs[to][2], fromDir[2], fraction, fromDir[2]);

            this.circleAngle = FoldWallpaperUtils.lerpFloat(angles[to], angles[from], fraction, angles[from]);
        } else {
            // fadeProgress is clamped at 1, so repeated finishing calls settle on dirs[0] and
            // angles[0]; the angle eases up from 0, not from the last looping angle.
            float min = Math.min(1.0f, this.fadeProgress + delta);
            this.fadeProgress = min;
            float[] startDir = this.startDir;
            stateCircleDir[0] = FoldWallpaperUtils.lerpFloat(dirs[0][0], startDir[0], min, startDir[0]);
            stateCircleDir[1] = FoldWallpaperUtils.lerpFloat(dirs[0][1], startDir[1], min, startDir[1]);
            stateCircleDir[2] = FoldWallpaperUtils.lerpFloat(dirs[0][2], startDir[2], min, startDir[2]);

            this.circleAngle = FoldWallpaperUtils.lerpFloat(angles[0], 0.0f, min, 0.0f);
        }

        // Throws NullPointerException before any uniform is written if shaderNode is null.
        shaderNode.getClass();
        int index = this.index;
        shaderNode.setFloatUniform("uCircleDir" + index, stateCircleDir);
        float angle = this.circleAngle;
        shaderNode.setFloatUniform("uCircleAngle" + index, angle);
        float[] color = this.color;
        shaderNode.setFloatUniform("uCircleColor" + index, color);
        // Only rings with an index below 4 also write their uGradientSize uniform, always as 0.
        if (index < 4) {
            shaderNode.setFloatUniform("uGradientSize" + index, 0.0f);
        }
    }
}
