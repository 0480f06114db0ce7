/*
 * Draws a glass-style stroke along the outline of a light-effect view, using shader nodes for the
 * stroke, an overlay and a shadow. getOutlinePath turns the outline into a flat x,y point list and
 * wraps it in NodeProperties for each group id. The outline is either a rectangle with
 * superellipse or rounded corners, or a custom path; when arcMode is 1, onSizeChanged sets that
 * custom path to a circle. Points and nodes are shared through the ContentIndex singleton's
 * caches. onSizeChanged resets the size and clears mOutlinePoints, then derives the rotation
 * offset and the arc lengths that updateVisibleArc pushes to the stroke node. updateColor,
 * setShadowAlpha and applyShadowAlpha send a color or alpha to the stroke, overlay or shadow
 * shader chosen by target, but only while the matching mode field is non-zero.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import app.drawable.MeshNode;
import app.drawable.NodeProperties;

import app.glass.GlassEffectShader;
import app.glass.GlassGradientState;
import app.glass.GlassStrokeNode;
import app.glass.TransitionRange;

import app.layout.LayoutParams;
import app.layout.PathCacheKey;
import app.layout.SizeCacheKey;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import app.render.ContentIndex;

import app.utils.ScreenUtils;

import app.wallpaper.WallpaperDisplayHelper;

import app.path.PathUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import com.torviria.core.utils.f_2;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import effect.trail.TrailInnerStrokeListener;

import log.LogFormatter;

import animation.AnimationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class TrailInnerStrokeEffect extends BaseLightEffect {

    static {
        // Probes once, at class load, whether the material SDK class can be loaded; both outcomes
        // only log, since every Throwable is caught, so class initialization goes on either way.
        try {
            Class.forName("com.spacesystem.materialsdk.Material");
        } catch (ClassNotFoundException e) {
            WallpaperUtils.logInfo("TrailInnerStrokeEffect",
                    "materialsdk is not customized/integrated by host.");
        } catch (Throwable e) {
            WallpaperUtils.logError("TrailInnerStrokeEffect",
                    "materialsdk exists but failed to check: " + e.getMessage());
        }
    }


    /**
     * 1 makes onSizeChanged install a circular custom path; 2 lets updateVisibleArc size the arc
     * from the rectangle's aspect; the constructor starts it at 1.
     */
    public int arcMode;
    public GlassStrokeNode mStrokeDrawer;
    public GlassEffectShader mArcShader;
    public GlassStrokeNode mOverlayDrawer;
    public MeshNode mShaderHolder;
    /**
     * 0 turns off stroke color and alpha updates; 3 marks a solid stroke, for which onSizeChanged
     * skips the rotation setup.
     */
    public int mStrokeMode;
    /**
     * 0 turns off the shadow color and intensity updates sent to mArcShader.
     */
    public int mShadowMode;
    public int mWidth, mHeight;
    /**
     * Always true, so onSizeChanged uses the size it is given and never the stored mWidth and
     * mHeight.
     */
    public final boolean mUseSystemSize = true;

    public float mStartRatio = 0.5f;
    public float mEndRatio = 1.0f;

    /**
     * Copied from getWidth and getHeight in onSizeChanged; both updateVisibleArc and the rotation
     * offset read them.
     */
    public float mRectWidth, mRectHeight;
    public float mRectOffsetAngle = 0.0f;
    /**
     * Holds the last rectangle size and the arc values derived from it; updateVisibleArc
     * recomputes them only when the size differs.
     */
    public final GlassGradientState mArcGeometry;

    public float mRotationProgress;
    /**
     * Final and true, so supportsHardwareDraw always reports true.
     */
    public final boolean mRotatable = true;

    public final boolean mUseCache = true;
    /**
     * Flat list of boxed floats, x then y for each point; null means stale, and getOutlinePath
     * rebuilds it on its next call.
     */
    public ArrayList mOutlinePoints;
    /**
     * Set when the last rebuild of the built-in outline reused the shared cache; together with a
     * matching stored node it lets getOutlinePath return that node instead of building one.
     */
    public boolean mPathCacheHit;
    public boolean mSizeCacheHit;

    /**
     * Per-corner rounding in the order top-left, top-right, bottom-right, bottom-left, as the
     * radii array in getOutlinePath shows; the constructor sets all four to true.
     */
    public final boolean[] mEdgeFlags = new boolean[4];
    /**
     * Only a value above 0 makes applyVibrancy set a material group on the view; the default of -1
     * skips those calls.
     */
    public int mMaterialGroupId = -1;
    /** 2 once EffectSetupConsumer has built the nodes. */
    public int setupState;
    /** Inset of the stroke outline, and its flow direction (1 starts at the first vertex). */
    public float mStrokeWidth;
    public int mStrokeDirection;
    public float mCornerRadius;

    /** Converts an ARGB color into {r, g, b, a} components in the range 0..1. */
    public static float[] colorToFloats(int color) {
        // Each channel is shifted down and masked to 0..255 before dividing, so a negative int
        // works; e.g. alpha 128, red 255, green 0, blue 0 gives {1, 0, 0, about 0.502}.
        return new float[]{(float)(color >> 16 & 255) / 255.0F, (float)(color >> 8 & 255) / 255.0F, (float)(color & 255) / 255.0F, (float)(color >> 24 & 255) / 255.0F};
    }

    public TrailInnerStrokeEffect(final Context context) {
        super(context);
        this.arcMode = 1;
        this.mStrokeMode = 0;
        this.mShadowMode = 0;
        new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
        new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
        // With all corners flagged, getOutlinePath takes the superellipse branch whenever
        // roundCorners is on.
        Arrays.fill(mEdgeFlags, true);
        mCornerRadius = ScreenUtils.dpToPx(context, 1.5f);
        this.setRoundCorners(true);
        this.mArcGeometry = new GlassGradientState();
        // Group 1001 gets a timing of 350 with the given curve and two listeners on this effect,
        // told apart by index 0 and 1; group 1002 gets listeners 2 and 3 and no timing here.
        this.addGroup(1001, new AnimationConfig(350, new PathInterpolator(0.33F, 0.0f, 0.67f, 1.0f), null,
                new TrailInnerStrokeListener(this, 0),
                new TrailInnerStrokeListener(this, 1)
        ));
        this.addGroup(1002, new AnimationConfig(
                new TrailInnerStrokeListener(this, 2),
                new TrailInnerStrokeListener(this, 3)
        ));
    }

    /**
     * Rebuilds the point list only when mOutlinePoints is null, then returns a NodeProperties of
     * those points shifted by offsetX and offsetY. Nodes are cached per groupId along with their
     * offsets and pathClosed: in entries for the built-in outline and in settings for a custom
     * path. A change in either offset or in closure therefore builds a new node.
     */
    public final NodeProperties getOutlinePath(float offsetX, float offsetY, final int groupId) {
        if (this.mOutlinePoints == null) {
            c_2.traceBegin("getOutlinePathPoints");
            ArrayList list;
            if (this.customPath == null) {
                final float left = this.getLeft();
                final float top = this.getTop();
                final float right = this.getRight();
                final float bottom = this.getBottom();
                final float cornerRadius = this.cornerRadius;
                ContentIndex.getInstance();
                final boolean[] mEdgeFlags = this.mEdgeFlags;
                int edgeMask = 0;
                if (mEdgeFlags != null && mEdgeFlags.length >= 4) {
                    // Packs the flags into four bits with index 0 highest: all true gives 15, and
                    // only index 1 false gives 8 + 2 + 1 = 11.
                    edgeMask = (((mEdgeFlags[0]? 1 : 0) << 3) | ((mEdgeFlags[1]? 1 : 0) << 2) | ((mEdgeFlags[2]? 1 : 0) << 1) | (mEdgeFlags[3]? 1 : 0));
                }
                final PathCacheKey key = new PathCacheKey(edgeMask, left, top, right, bottom, cornerRadius);
                final ContentIndex instance = ContentIndex.getInstance();
                // The shared cache holds one outline, reused only once it has been filled and its
                // key matches bounds, corner radius and edge mask exactly.
                if (instance.dirty && instance.handler != null && instance.handler.equals(key)) {
                    this.mPathCacheHit = true;
                    // The cached list itself is taken, not a copy, so it becomes mOutlinePoints as
                    // is.
                    list = (ArrayList) ContentIndex.getInstance().host;
                }
                else {
                    if (this.cachedPath == null) {
                        this.cachedPath = new Path();
                    }
                    list = new ArrayList();
                    // The loop looks for an unrounded corner. Finding one draws a round rect with
                    // per-corner flags and leaves the list empty; running off the end, with all
                    // four corners rounded, builds the superellipse outline.
                    if (this.roundCorners && mEdgeFlags.length == 4) {
                        final int length = mEdgeFlags.length;
                        int i = 0;
                        while (true) {
                            if (i < length) {
                                if (!mEdgeFlags[i]) {
                                    PathUtil.addRoundRect(this.cachedPath, this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), this.cornerRadius, mEdgeFlags[0], mEdgeFlags[1], mEdgeFlags[2], mEdgeFlags[3]);
                                    break;
                                }
                                ++i;
                            }
                            else {
                                final Path cachedPath = this.cachedPath;
                                final float left2 = this.getLeft();
                                final float top2 = this.getTop();
                                final float right2 = this.getRight();
                                final float bottom2 = this.getBottom();
                                final float cornerRadius2 = this.cornerRadius;
                                final Path path = new Path();
                                final float width2 = right2 - left2;
                                final float height = bottom2 - top2;
                                float smoothness = 3.0f;
                                // A square whose radius is within 3 of half its side becomes a
                                // plain round rect, leaving the list empty so that the path is
                                // sampled below.
                                if (width2 == height && cornerRadius2 >= width2 / 2.0f - 3.0f) {
                                    path.addRoundRect(left2, top2, right2, bottom2, cornerRadius2, cornerRadius2, Path.Direction.CW);
                                    path.close();
                                }
                                else {
                                    // The corner extent is 1.4 times the radius, capped at half
                                    // the shorter side. Under the cap, smoothness drops from 3 by
                                    // 0.025 per whole percent of overshoot and is kept within
                                    // 2.1..3. E.g. 100 by 200 with radius 40: cap 50, scaled 56,
                                    // 12% over, so smoothness 2.7; radius 20 gives an extent of 28
                                    // and keeps 3.
                                    float radius = Math.min(width2, height) / 2.0f;
                                    final float scaledRadius = 1.4f * cornerRadius2;
                                    if (scaledRadius > radius) {
                                        if (scaledRadius > radius) {
                                            // the more the scaled radius overshoots, the flatter the corner curve
                                            final float adjusted = (float) (3.0f - Math.round((scaledRadius - radius) / radius * 100.0f)
                                                    / 100.0f * 100.0f * 0.025);
                                            if (!(adjusted > 3.0f)) {
                                                smoothness = 2.1f;
                                                if (!(adjusted < 2.1f)) {
                                                    smoothness = adjusted;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        radius = scaledRadius;
                                    }
                                    // Each straight edge adds its end point to the list, and each
                                    // quadrant call is handed the list too. Points therefore run
                                    // around the top-left, top-right, bottom-right and bottom-left
                                    // corners in turn, and the last pair repeats the first.
                                    path.moveTo(left2, top2 + radius);
                                    list.add(left2);
                                    list.add(top2 + radius);
                                    e_2.addSuperellipseQuadrant(path, left2 + radius, top2 + radius, -1, -1, radius, smoothness, true, list);
                                    path.lineTo(right2 - radius, top2);
                                    list.add(right2 - radius);
                                    list.add(top2);
                                    e_2.addSuperellipseQuadrant(path, right2 - radius, top2 + radius, 1, -1, radius, smoothness, false, list);
                                    path.lineTo(right2, bottom2 - radius);
                                    list.add(right2);
                                    list.add(bottom2 - radius);
                                    e_2.addSuperellipseQuadrant(path, right2 - radius, bottom2 - radius, 1, 1, radius, smoothness, true, list);
                                    path.lineTo(left2 + radius, bottom2);
                                    list.add(left2 + radius);
                                    list.add(bottom2);
                                    e_2.addSuperellipseQuadrant(path, left2 + radius, bottom2 - radius, -1, 1, radius, smoothness, false, list);
                                    path.lineTo(left2, top2 + radius);
                                    list.add(left2);
                                    list.add(top2 + radius);
                                    path.close();
                                }
                                // Copies the built path into the existing cachedPath object
                                // instead of replacing it.
                                cachedPath.set(path);
                                break;
                            }
                        }
                    }
                    else {
                        // Without rounded corners, each corner gets the radius only if its flag is
                        // set, and a radius of 0 gives a plain rectangle; either way the list
                        // stays empty and is filled by sampling.
                        this.cachedPath.reset();
                        final float cornerRadius3 = this.cornerRadius;
                        if (cornerRadius3 != 0.0f && mEdgeFlags.length == 4) {
                            final float topLeftRadius = mEdgeFlags[0]? cornerRadius3 : 0.0f;
                            final float topRightRadius = mEdgeFlags[1]? cornerRadius3 : 0.0f;
                            final float bottomRightRadius = mEdgeFlags[2]? cornerRadius3 : 0.0f;
                            float bottomLeftRadius;
                            if (mEdgeFlags[3]) {
                                bottomLeftRadius = cornerRadius3;
                            }
                            else {
                                bottomLeftRadius = 0.0f;
                            }
                            this.cachedPath.addRoundRect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius }, Path.Direction.CW);
                        }
                        else {
                            this.cachedPath.addRect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), Path.Direction.CW);
                        }
                    }
                    final Path cachedPath2 = this.cachedPath;
                    // Only the superellipse branch fills the list while building; the other shapes
                    // are sampled from cachedPath with a step argument of 4.
                    if (list.isEmpty()) {
                        PathUtil.samplePoints(cachedPath2, list, 4.0f);
                    }
                    final ContentIndex instance2 = ContentIndex.getInstance();
                    instance2.handler = key;
                    // A copy is stored, so the cached points are a separate list from the one kept
                    // in mOutlinePoints.
                    instance2.host = new ArrayList(list);
                    instance2.dirty = true;
                    this.mPathCacheHit = false;
                }
            }
            else {
                list = null;
                // Custom path points are cached by view size and fallbackTop only; the path's
                // shape is not part of the key.
                if (this.mUseCache) {
                    final ContentIndex instance = ContentIndex.getInstance();
                    final SizeCacheKey key = new SizeCacheKey((float) this.mWidth, (float) this.mHeight, 0, (float) this.fallbackTop);
                    final SizeCacheKey cachedKey = (SizeCacheKey) instance.sizeKey;
                    if (cachedKey != null && cachedKey.equals(key)) {
                        final ArrayList cachedPoints = (ArrayList) instance.sizePoints;
                        // An empty cached list counts as a miss and is sampled again.
                        if (cachedPoints != null && !cachedPoints.isEmpty()) {
                            this.mSizeCacheHit = true;
                            list = (ArrayList) ContentIndex.getInstance().sizePoints;
                        }
                    }
                }
                if (list == null) {
                    list = new ArrayList();
                    PathUtil.samplePoints(this.customPath, list, 4.0f);
                    this.mSizeCacheHit = false;
                    final ContentIndex instance = ContentIndex.getInstance();
                    instance.sizeKey = new SizeCacheKey((float) this.mWidth, (float) this.mHeight, 0, (float) this.fallbackTop);
                    instance.sizePoints = new ArrayList(list);
                }
            }
            this.mOutlinePoints = list;
            c_2.traceEnd();
        }
        final ArrayList mOutlinePoints = this.mOutlinePoints;
        final ContentIndex instance3 = ContentIndex.getInstance();
        final boolean pathClosed = this.pathClosed;
        final LayoutParams layoutParams = (LayoutParams) instance3.entries.get(groupId);
        // A stored node matches only if its offsets and closed flag equal the request, compared as
        // exact floats.
        final int pathCacheMatch = (layoutParams != null && layoutParams.x == offsetX && layoutParams.y == offsetY && layoutParams.enabled == pathClosed)? 1 : 0;
        final ContentIndex instance4 = ContentIndex.getInstance();
        final boolean pathClosed2 = this.pathClosed;
        final LayoutParams layoutParams2 = (LayoutParams) ((HashMap) instance4.settings).get(groupId);
        final boolean sizeCacheMatch = layoutParams2 != null && layoutParams2.x == offsetX && layoutParams2.y == offsetY && layoutParams2.enabled == pathClosed2;
        // Three outcomes: reuse the custom-path node from settings, build and store a new node in
        // the map for the path kind, or reuse the built-in node from entries.
        if (this.customPath != null && this.mSizeCacheHit && sizeCacheMatch) {
            final LayoutParams layoutParams3 = (LayoutParams) ((HashMap) ContentIndex.getInstance().settings).get(groupId);
            if (layoutParams3 != null) {
                return layoutParams3.node;
            }
            return null;
        }
        else if (this.customPath != null || !this.mPathCacheHit || pathCacheMatch == 0) {
            final NodeProperties properties = new NodeProperties();
            // The points are passed with the offsets and the current pathClosed; the last argument
            // is always true here.
            properties.setPoints((Float[]) mOutlinePoints.toArray(new Float[mOutlinePoints.size()]), offsetX, offsetY, this.pathClosed, true);
            if (this.customPath != null) {
                final ContentIndex instance5 = ContentIndex.getInstance();
                ((HashMap) instance5.settings).put(groupId, new LayoutParams(properties, offsetX, offsetY, this.pathClosed));
                return properties;
            }
            final ContentIndex instance6 = ContentIndex.getInstance();
            instance6.entries.put(groupId, new LayoutParams(properties, offsetX, offsetY, this.pathClosed));
            return properties;
        }
        else {
            final LayoutParams layoutParams4 = (LayoutParams) ContentIndex.getInstance().entries.get(groupId);
            if (layoutParams4 != null) {
                return layoutParams4.node;
            }
            return null;
        }
    }

    /** The outline's corner radius; the outline points are sampled again. */
    public final void setRadius(final float radius) {
        this.setCornerRadius(radius);
        // The next getOutlinePath call rebuilds the points; for the built-in outline the radius is
        // part of the shared cache key, so the old points are not reused.
        this.mOutlinePoints = null;
    }

    /**
     * Target 0 goes to the stroke and overlay when mStrokeMode is non-zero; target 1 sets the
     * shadow shader color when mShadowMode is non-zero; other targets do nothing.
     */
    public final void updateColor(final int color, final int target) {
        if (target != 0) {
            if (target == 1) {// shadowColor
                if (this.mShadowMode != 0) {
                    this.mArcShader.setRgbColor(colorToFloats(color));
                }
            }
        }
        else if (this.mStrokeMode != 0) {
            if (this.mStrokeDrawer != null) {
                // The stroke node gets this fixed color constant, not the argument; only the
                // overlay follows the passed color.
                int i = 1442840575;
                final GlassStrokeNode mStrokeDrawer = this.mStrokeDrawer;
                final float[] colorToFloats = colorToFloats(i);

                mStrokeDrawer.applyColorAndAlpha(colorToFloats);
            }
            if (this.mOverlayDrawer != null) {
                final GlassEffectShader mArcShader = (GlassEffectShader) this.mOverlayDrawer.effect;
                final float[] colorToFloats2 = colorToFloats(color);
                // The overlay takes alpha and RGB as separate 0..1 uniforms; e.g. opaque red gives
                // uAlpha 1 and uColor 1, 0, 0.
                mArcShader.setFloatUniform("uAlpha", colorToFloats2[3]);
                mArcShader.setFloatUniform("uColor", colorToFloats2[0], colorToFloats2[1], colorToFloats2[2]);
                return;
            }
        }
    }

    /**
     * Sets vibrancy on the view, then makes the optional material-group calls and sets the paint
     * flag by reflection, and finally asks for a redraw. The trace begin and end calls bracket all
     * of it.
     */
    public final void applyVibrancy(final View view, final Paint paint) {
        c_2.traceBegin("BHL#refreshVibrancy#true");
        // A contentType of -1 is replaced by 2 as the second argument.
        if (this.contentType == -1) {
            d_2.setVibrancyEffect(view, 2, 1, 2, -1);
        }
        else {
            d_2.setVibrancyEffect(view, this.contentType, 1, 2, -1);
        }

        if (this.mMaterialGroupId > 0){
            final int mMaterialGroupId = this.mMaterialGroupId;
            // The Class arrays give the parameter types used to find each method by name: two ints
            // for the first call, a boolean and an int for the second.
            FoldWallpaperUtils.invokeMethod(view, "setMaterialGroupID", new Class[] { Integer.TYPE, Integer.TYPE }, new Object[] { mMaterialGroupId, 1 });
            FoldWallpaperUtils.invokeMethod(view, "setMaterialForceUpdateBg", new Class[] { Boolean.TYPE, Integer.TYPE }, new Object[] { false, 1 });
        }

        if (paint != null) {
            FoldWallpaperUtils.invokeMethod(paint, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{true});
        }

        // Runs after every setting is applied, so the redraw sees all of them.
        this.fireInvalidate();
        c_2.traceEnd();
    }

    /**
     * Scales a 0..255 alpha to 0..1 for applyShadowAlpha; e.g. 128 becomes about 0.502. Both
     * branches do the same, so target is only passed on.
     */
    public final void setShadowAlpha(final float alpha, final int target) {
        if (target == 0){
            final float normalized = alpha / 255f;
            this.applyShadowAlpha(normalized, target);
        }else {
            final float normalized = alpha / 255f;
            this.applyShadowAlpha(normalized, target);
        }
    }

    /**
     * Target 1 sets the shadow intensity on mArcShader when mShadowMode is non-zero and the shader
     * exists. Target 0 sets alpha on the stroke and overlay shaders when mStrokeMode is non-zero;
     * the stroke node's refreshEffect is called after its alpha changes.
     */
    public final void applyShadowAlpha(float alpha, int target) {
        if (target != 0) {
            if (target == 1 && this.mShadowMode != 0 && this.mArcShader != null) {
                this.mArcShader.setFloatUniform("uShadowIntensity", alpha);
            }
        } else if (this.mStrokeMode != 0) {
            if (this.mStrokeDrawer != null) {
                ((GlassEffectShader) this.mStrokeDrawer.effect).applyAlpha(alpha);
                this.mStrokeDrawer.refreshEffect();
            }

            if (this.mOverlayDrawer != null) {
                ((GlassEffectShader) this.mOverlayDrawer.effect).setFloatUniform("uAlpha", alpha);
            }
        }

    }

    @Override
    public final boolean supportsHardwareDraw() {
        return this.mRotatable;
    }

    /**
     * Sets the stroke's two arc lengths as fractions of a full turn, and does nothing without
     * mStrokeDrawer. In arcMode 2 with one side more than 1.3 times the other, the lengths come
     * from the rectangle's corner angles. Every other case, such as a near-square rectangle, gets
     * a fixed equal pair.
     */
    public final void updateVisibleArc() {
        final GlassStrokeNode strokeDrawer = this.mStrokeDrawer;
        if (strokeDrawer != null) {
            final float width = this.mRectWidth;
            final float height = this.mRectHeight;
            // A zero or negative side is caught just below; if both sides are zero the ratios are
            // NaN, the test fails and the fixed pair is used.
            if (this.arcMode == 2 && (width / height > 1.3F || height / width > 1.3F)) {
                final GlassGradientState geometry = this.mArcGeometry;
                final float[] ratioRange = geometry.lengthRatioRange;
                if (width <= 0.0F || height <= 0.0F) {
                    WallpaperUtils.logError("VisibleArcUtil", "calculateRectStrokeLength size invalid");
                    return;
                }
                // The derived values depend only on the size, so they are recomputed only when it
                // changes.
                if (geometry.rectWidth != width || geometry.rectHeight != height) {
                    WallpaperUtils.logDebug("VisibleArcUtil",
                            "calculateRectStrokeLength Changed, rectWidth:" + geometry.rectWidth + " rectHeight:" + geometry.rectHeight
                            + " isNightMode:false");
                    geometry.rectWidth = width;
                    geometry.rectHeight = height;
                    final TransitionRange ranges = geometry.ranges;
                    geometry.portrait = width < height;
                    final float halfWidth = width / 2.0F;
                    final float halfHeight = height / 2.0F;
                    final float firstAngle = GlassGradientState.computeAngle(halfWidth, halfHeight);
                    final float secondAngle = GlassGradientState.computeAngle(halfWidth, -halfHeight);
                    // The third and fourth angles are the first two turned half a turn, so
                    // firstSpan + secondSpan is always 180, and after the 1.1 factor visibleArcMax
                    // + visibleArcMin is 198.
                    final float thirdAngle = firstAngle + 180.0F;
                    final float fourthAngle = 180.0F + secondAngle;
                    final float firstSpan = thirdAngle - secondAngle;
                    final float secondSpan = secondAngle - firstAngle;
                    geometry.visibleArcMax = Math.max(firstSpan, secondSpan) * 1.1F;
                    final float visibleArcMin = geometry.visibleArcMin = Math.min(firstSpan, secondSpan) * 1.1F;
                    ratioRange[0] = 0.5F;
                    // The min/max ratio is halved, then scaled by 1.4 when upright or 1.6 when
                    // wide; e.g. spans 120 and 60 give max 132 and min 66, a ratio of 0.5, so 0.35
                    // upright or 0.4 wide.
                    ratioRange[1] = visibleArcMin / geometry.visibleArcMax * 0.5F * (geometry.portrait ? 1.4F : 1.6F);
                    e_2.appendFloatAndLog(new StringBuilder("visibleArcMax:").append(geometry.visibleArcMax)
                            .append(", mLengthRatioRange[1] = ").append(ratioRange[1]).append(" mLengthRatioRange[0] = "),
                            ratioRange[0], "VisibleArcUtil");
                    // Each corner range is one fifth of visibleArcMin wide (13.2 for a min of 66).
                    // Upright rectangles start each range at the corner angle, wide ones end it
                    // there.
                    final float step = geometry.visibleArcMin / 5.0F;
                    if (geometry.portrait) {
                        ranges.trStart = firstAngle;
                        ranges.trEnd = firstAngle + step;
                        ranges.brStart = secondAngle;
                        ranges.brEnd = secondAngle + step;
                        ranges.blStart = thirdAngle;
                        ranges.blEnd = thirdAngle + step;
                        ranges.tlStart = fourthAngle;
                        ranges.tlEnd = step + fourthAngle;
                    } else {
                        ranges.trStart = firstAngle - step;
                        ranges.trEnd = firstAngle;
                        ranges.brStart = secondAngle - step;
                        ranges.brEnd = secondAngle;
                        ranges.blStart = thirdAngle - step;
                        ranges.blEnd = thirdAngle;
                        ranges.tlStart = fourthAngle - step;
                        ranges.tlEnd = fourthAngle;
                    }
                }
                // Upright shapes use 1 minus the ratio. The two lengths split visibleArcMax by
                // arcRatio and divide by 360; e.g. wide, with max 132 and ratio 0.4, gives about
                // 0.147 and 0.22.
                float arcRatio;
                if (geometry.portrait) {
                    arcRatio = 1.0F - ratioRange[1];
                } else {
                    arcRatio = ratioRange[1];
                }
                WallpaperUtils.logDebug("VisibleArcUtil", "visibleArc:" + geometry.visibleArcMax + ", arcRatio = " + arcRatio);
                final float visibleArc = geometry.visibleArcMax;
                this.mStrokeDrawer.applySize(visibleArc * arcRatio / 360.0F, (1.0F - arcRatio) * visibleArc / 360.0F);
                return;
            }

            strokeDrawer.applySize(0.22222222F, 0.22222222F);
        }

    }

    @Override
    public final void drawNodes(final Canvas canvas) {
        // Skips drawing until a positive size is set, which onSizeChanged provides.
        if (this.width > 0 && this.height > 0) {
            super.drawNodes(canvas);
        }
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        final boolean mUseSystemSize = this.mUseSystemSize;
        final int width = mUseSystemSize? w:this.mWidth;
        final int height = mUseSystemSize? h:this.mHeight;
        super.onSizeChanged(width, height, oldW, oldH);
        final StringBuilder append = c_2.newBuilderWithInts(width, height, "onSizeChanged: ", ", ", "; originSize = ");
        f_2.appendInts(append, w, ", ", h, "; mIsSystemSizeChange = ");
        f_2.appendAndLog(append, mUseSystemSize, "TrailInnerStrokeEffect");
        // Both the base width and height and mWidth and mHeight take the new size; clearing
        // mOutlinePoints makes the next getOutlinePath resample for it.
        this.width = width;
        this.height = height;
        this.mWidth = width;
        this.mHeight = height;
        this.mOutlinePoints = null;
        // Must be set before the offset angle and updateVisibleArc below, since both read these
        // fields.
        this.mRectWidth = this.getWidth();
        this.mRectHeight = this.getHeight();
        StringBuilder sb = c_2.newBuilderWithInts(width, height, "[sizeChanged]  w:", " h:", ", mPaddingLeft:");
        f_2.appendInts(sb, 0, ", mPaddingRight:", 0, ", mPaddingTop:");
        LogFormatter.appendAndLog(sb.append(this.fallbackTop).append(", mPaddingBottom:"), 0, "TrailInnerStrokeEffect");

        // arcMode 1 replaces the outline with a circle sized to the shorter side and moved down by
        // fallbackTop; e.g. 400 by 300 with fallbackTop 20 gives center (200, 170) and radius 150.
        if (this.arcMode == 1) {
            int circleWidth = this.mWidth;
            int circleHeight = this.mHeight;
            float centerX = (float)circleWidth / 2.0F + (float)0;
            float centerY = (float)circleHeight / 2.0F + (float)this.fallbackTop;
            float radius = (float)Math.min(circleWidth, circleHeight) / 2.0F;
            Path circlePath = new Path();
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            this.setCustomPath(circlePath);
        }

        // A solid stroke keeps its outline but gets no rotation offset, arc sizing or uPos update.
        if (this.mStrokeMode == 3) {
            WallpaperUtils.logWarn("TrailInnerStrokeEffect", "is solid stroke, so not support rotate!");
            return;
        }

        // The angle comes from the vector to the top-left corner, given as negative half width and
        // positive half height, and is stored for the phase below.
        float offsetAngle = 360.0F - GlassGradientState.computeAngle(-this.mRectWidth / 2.0F, this.mRectHeight / 2.0F);
        WallpaperUtils.logFloat("getRectTopLeftVertexOffsetPos offsetAngle:", offsetAngle, "VisibleArcUtil");
        this.mRectOffsetAngle = offsetAngle;
        this.updateVisibleArc();
        // Java's % keeps the dividend's sign, so a negative result is moved up into 0..360; e.g.
        // an offset of 315 gives -315, then 45.
        float phase = (0.0F - this.mRectOffsetAngle) % 360.0F;
        if (phase < 0.0F) {
            phase += 360.0F;
        }

        if (this.mStrokeDrawer != null) {
            // uPos gets a start and an end half a turn later, as fractions; a phase of 45 gives
            // 0.125 and 0.625, and the end exceeds 1 once the phase passes 180.
            float startPos = phase / 360.0F;
            float endPos = startPos + 0.5F;
            ((GlassEffectShader) this.mStrokeDrawer.effect).setFloatUniform("uPos", startPos, endPos);
            this.mStrokeDrawer.refreshEffect();
        }

    }
}
