/*
 * Drives a trail inner-stroke effect from animation events and rebuilds its meshes on release. As
 * an animation callback it seeds the effect's mEndRatio; as a progress listener it then moves that
 * ratio toward 1 (mode 0) or toward 0 (other modes) and pushes two shadow alpha values derived
 * from it. If onAnimationEnd has not run first, onProgress continues from whatever ratio the
 * effect already holds. release rebuilds the shadow mesh, the stroke mesh and the stroke's uOffset
 * uniform from the effect's current outline, and all of this state lives on the effect object
 * rather than on the listener.
 */
package effect.trail;

import animation.AnimationCallback;
import app.anim.listener.ProgressListener;
import android.os.Build;
import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import app.glass.GlassEffectShader;
import app.glass.GlassStrokeNode;
import app.log.WallpaperUtils;
import app.utils.SystemEffectFlags;

import android.graphics.PointF;
import android.os.SystemProperties;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.ArrayList;

import lighteffect.shader.Releasable;

public final class TrailInnerStrokeListener implements ProgressListener, AnimationCallback, Releasable {
    /**
     * Mode 0 takes the fade-in branch of onProgress and every other value fades out; only mode 1
     * also starts from a full ratio in onAnimationEnd.
     */
    public final int mode;
    public final TrailInnerStrokeEffect effect;

    public TrailInnerStrokeListener(TrailInnerStrokeEffect innerStrokeEffect, int mode) {
        this.mode = mode;
        this.effect = innerStrokeEffect;
    }

    @Override
    public final void onAnimationEnd() {
        // Sets the fade's starting point in mEndRatio. Mode 1 starts full so the fade-out branch
        // of onProgress has something to reduce; other modes start at 0.
        switch (this.mode) {
            case 1:
                this.effect.mEndRatio = 1.0f;
                return;
            default:
                this.effect.mEndRatio = 0.0f;
                return;
        }
    }

    @Override
    public final void onProgress(float f, int i) {
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        switch (this.mode) {
            case 0:
                // Fade-in adds i/350 and clamps at 1. For example, ratio 0.5 with i = 35 becomes
                // 0.6, so a climb from 0 to 1 takes 350 units of i in total.
                float fadeIn = Math.min(1.0f, (i / 350.0f) + trailInnerStrokeEffect.mEndRatio);
                trailInnerStrokeEffect.mEndRatio = fadeIn;
                // Shadow slot 0 follows the ratio scaled by mStartRatio and slot 1 follows it
                // scaled by 0.1, so slot 1 peaks at 0.1 at full ratio.
                trailInnerStrokeEffect.applyShadowAlpha(fadeIn * trailInnerStrokeEffect.mStartRatio, 0);
                trailInnerStrokeEffect.applyShadowAlpha(trailInnerStrokeEffect.mEndRatio * 0.1f, 1);
                break;
            default:
                // Fade-out subtracts i/1000 and clamps at 0. For example, 1.0 with i = 250 becomes
                // 0.75, so a full fade takes 1000 units of i.
                float fadeOut = Math.max(0.0f, trailInnerStrokeEffect.mEndRatio - (i / 1000.0f));
                trailInnerStrokeEffect.mEndRatio = fadeOut;
                trailInnerStrokeEffect.applyShadowAlpha(fadeOut * trailInnerStrokeEffect.mStartRatio, 0);
                trailInnerStrokeEffect.applyShadowAlpha(trailInnerStrokeEffect.mEndRatio * 0.1f, 1);
                break;
        }
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        updateStrokeMesh();
    }

    /**
     * Rebuilds outline meshes in two independent stages: the shadow mesh when mShadowMode is
     * non-zero, then the stroke mesh when mStrokeMode is non-zero. A null vertex array leaves a
     * node's previous mesh in place, while the stroke node's size is still refreshed from
     * mRectWidth and mRectHeight.
     */
    public final void updateStrokeMesh() {
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        PointF startPoint = null;
        // The point list is cleared before any outline is rebuilt, so the list read further down
        // holds only what the intervening calls store. If none of them store anything, the uOffset
        // step is skipped.
        trailInnerStrokeEffect.mOutlinePoints = null;
        int shadowMode = trailInnerStrokeEffect.mShadowMode;
        int segment = 0;
        if (shadowMode != 0) {
            int debugLevel = Build.VERSION.SDK_INT;
            boolean showShadow;
            if (SystemEffectFlags.enabled) {
                // This branch runs only with a non-zero mShadowMode, so the property's default is
                // true and the debug property can only turn the shadow off.
                showShadow = SystemProperties.getBoolean("persist.debug.systemeffect.innerLight", shadowMode != 0);
            } else {
                showShadow = shadowMode != 0;
            }
            if (showShadow) {
                c_2.traceBegin("TrailInnerStrokeEffect.OutlineMesh shadow");
                NodeProperties shadowPath = trailInnerStrokeEffect.getOutlinePath(trailInnerStrokeEffect.mRotationProgress, 1.0f, 2);
                c_2.traceEnd();
                float[] shadowVertices = (float[]) shadowPath.vertices;
                // The mesh holder keeps its old arrays when the shadow outline comes back without
                // vertices.
                if (shadowVertices != null) {
                    MeshNode meshNode = trailInnerStrokeEffect.mShaderHolder;
                    meshNode.vertices = shadowVertices;
                    meshNode.uvs = (float[]) shadowPath.uvs;
                    meshNode.indices = (short[]) shadowPath.indices;
                }
            }
        }
        if (trailInnerStrokeEffect.mStrokeMode != 0) {
            c_2.traceBegin("TrailInnerStrokeEffect.updateFlowNode");
            float strokeWidth = trailInnerStrokeEffect.mStrokeWidth;
            float offset = 0.0f;
            NodeProperties outlinePath = trailInnerStrokeEffect.getOutlinePath(strokeWidth, 0.0f, 1);
            c_2.traceEnd();
            e_2.appendFloatAndLog(new StringBuilder("updateStrokeNode mStrokeWidth:"), trailInnerStrokeEffect.mStrokeWidth, "TrailInnerStrokeEffect");
            // Stroke mode 3 feeds the overlay drawer and returns before any uOffset is computed,
            // while every other non-zero mode feeds the stroke drawer. A null drawer in either
            // branch means no node is updated.
            if (trailInnerStrokeEffect.mStrokeMode == 3) {
                GlassStrokeNode glassStrokeNode = trailInnerStrokeEffect.mOverlayDrawer;
                if (glassStrokeNode != null) {
                    if (outlinePath != null) {
                        float[] vertices = (float[]) outlinePath.vertices;
                        if (vertices != null) {
                            glassStrokeNode.properties = outlinePath;
                            glassStrokeNode.vertices = vertices;
                            glassStrokeNode.uvs = (float[]) outlinePath.uvs;
                            glassStrokeNode.indices = (short[]) outlinePath.indices;
                        }
                    }
                    float width = trailInnerStrokeEffect.mRectWidth;
                    float height = trailInnerStrokeEffect.mRectHeight;
                    glassStrokeNode.width = width;
                    glassStrokeNode.height = height;
                    return;
                }
            } else {
                ArrayList arrayList = trailInnerStrokeEffect.mOutlinePoints;
                Float[] points;
                // Boxes the list into an array. A null or empty list gives null, which later skips
                // the uOffset uniform entirely.
                if (arrayList != null && !arrayList.isEmpty()) {
                    points = new Float[arrayList.size()];
                    for (int index = 0; index < arrayList.size(); index++) {
                        points[index] = (Float) arrayList.get(index);
                    }
                } else {
                    points = null;
                }
                GlassStrokeNode glassStrokeNode2 = trailInnerStrokeEffect.mStrokeDrawer;
                if (glassStrokeNode2 != null) {
                    if (outlinePath != null) {
                        float[] vertices = (float[]) outlinePath.vertices;
                        if (vertices != null) {
                            glassStrokeNode2.properties = outlinePath;
                            glassStrokeNode2.vertices = vertices;
                            glassStrokeNode2.uvs = (float[]) outlinePath.uvs;
                            glassStrokeNode2.indices = (short[]) outlinePath.indices;
                        }
                    }
                    float width = trailInnerStrokeEffect.mRectWidth;
                    float height = trailInnerStrokeEffect.mRectHeight;
                    glassStrokeNode2.width = width;
                    glassStrokeNode2.height = height;
                    trailInnerStrokeEffect.updateVisibleArc();
                    GlassStrokeNode strokeNode = trailInnerStrokeEffect.mStrokeDrawer;
                    int direction = trailInnerStrokeEffect.mStrokeDirection;
                    // Direction 1 derives uOffset from the angle of the first outline vertex; any
                    // other direction derives it from a length along the point list.
                    if (points != null && points.length != 0) {
                        if (direction == 1) {
                            // Angle of the first outline vertex around the node centre, as a negated fraction of a turn
                            NodeProperties nodeState = strokeNode.properties;
                            if (nodeState != null && (float[]) nodeState.vertices != null) {
                                float[] stateVertices = (float[]) strokeNode.properties.vertices;
                                startPoint = new PointF(stateVertices[0], stateVertices[1]);
                            }
                            float nodeX = strokeNode.x;
                            float centerX = (strokeNode.width / 2.0f) + nodeX;
                            float nodeY = strokeNode.y;
                            float centerY = (strokeNode.height / 2.0f) + nodeY;
                            WallpaperUtils.logDebug("InnerStrokeNode", "centerX:" + centerX + ", centerY:" + centerY);
                            PointF center = new PointF(centerX, centerY);
                            if (startPoint != null) {
                                // atan2 of (dx, -dy) measures clockwise from straight up in y-down
                                // coordinates. A vertex above the centre gives 0; one to its right
                                // gives 90 (uOffset -0.25); one to its left gives -90, which wraps
                                // to 270 (uOffset -0.75). Without a start point the offset stays
                                // 0.
                                offset = (float) Math.toDegrees((float) Math.atan2(startPoint.x - center.x, -(startPoint.y - center.y)));
                                if (offset < 0.0f) {
                                    offset += 360.0f;
                                }
                            }
                            offset = -offset / 360.0f;
                        } else {
                            // Length along the outline up to the middle of its lowest edge, divided by the node scale
                            NodeProperties nodeState = strokeNode.properties;
                            if (nodeState != null && (float[]) nodeState.vertices != null) {
                                float scale = nodeState.scale;
                                if (points.length >= 4) {
                                    int minIndex = -1;
                                    float minY = Float.MAX_VALUE;
                                    // Points are interleaved x, y pairs. This finds the pair with
                                    // the smallest y, keeping the first one on ties, so minIndex
                                    // is always even.
                                    for (int index = 0; index < points.length; index += 2) {
                                        float pointY = points[index + 1];
                                        if (pointY < minY) {
                                            minIndex = index;
                                            minY = pointY;
                                        }
                                    }
                                    int next;
                                    // Skips the following pairs whose y is within 0.001 of minY.
                                    // next ends on the first pair outside that run, or past the
                                    // end of the array.
                                    for (next = minIndex + 2; next < points.length && Math.abs(points[next + 1].floatValue() - minY) < 0.001f; next += 2) {
                                    }
                                    // Half the x-distance from the min pair to the pair at next,
                                    // or zero when the run reached the end.
                                    float halfBottom = (points[next >= points.length ? minIndex : next] - points[minIndex]) / 2.0f;
                                    int segmentCount = (points.length / 2) - 1;
                                    float[] segmentLengths = new float[segmentCount];
                                    int nextSegment;
                                    // Adds segment lengths from the first pair up to the segment
                                    // that ends at minIndex; when minIndex is 0 no segment ends
                                    // there, so every segment is summed. Example: points (0,4),
                                    // (3,0), (7,0), (9,5) give minIndex 2 and next 6. That yields
                                    // one segment of length 5 and halfBottom (9-3)/2 = 3, so
                                    // offset is 8, or 4 after dividing by a scale of 2.
                                    for (; segment < segmentCount; segment = nextSegment) {
                                        int start = segment * 2;
                                        float startX = points[start];
                                        nextSegment = segment + 1;
                                        int end = nextSegment * 2;
                                        float dx = startX - points[end];
                                        float dy = points[start + 1] - points[end + 1];
                                        offset += segmentLengths[segment] = (float) Math.sqrt((dy * dy) + (dx * dx));
                                        if (end == minIndex) {
                                            break;
                                        }
                                    }
                                    offset += halfBottom;
                                }
                                // The total is divided by the node scale. With fewer than four
                                // floats, or with no node properties, uOffset stays 0.
                                offset /= scale;
                            }
                        }
                        ((GlassEffectShader) strokeNode.effect).setFloatUniform("uOffset", offset);
                    }
                }
            }
        }
    }
}
