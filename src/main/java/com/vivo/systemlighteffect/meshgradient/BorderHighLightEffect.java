/*
 * Draws a highlight stroke around a shape's border and an optional blurred inner glow as a canvas
 * effect whose drawable nodes live in the inherited node list. setShapeType builds the paints and
 * round-rect nodes and sets the shape type to 2. onSizeChanged then passes the chosen size to
 * updateSize, which lays out the nodes, rebuilds the shared path and rect, and gives the edge
 * paint a sweep gradient whose stops follow the shape's diagonal angles. The constructor registers
 * two animation groups driven by BorderHighLightAnimator. The alpha and color setters only touch
 * paints that setShapeType has already built.
 */
package com.vivo.systemlighteffect.meshgradient;

import app.base.BaseCanvasEffect;

import app.drawable.CircleNode;
import app.drawable.ClipCanvas;
import app.drawable.DrawNode;
import app.drawable.PathNode;
import app.drawable.RoundRectNode;

import app.utils.ScreenUtils;

import app.delegate.DispatchHolder;
import app.delegate.TypedDelegate;

import app.shader.ShapeNode;

import app.animation.FloatUpdater;

import app.callback.BorderHighLightAnimator;

import com.bumptech.glide.LogUtils;

import log.LogFormatter;

import app.reflect.FoldWallpaperUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.torviria.core.utils.f_2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import java.lang.reflect.Method;
import java.util.ArrayList;

import animation.AnimationConfig;

/**
 * 边缘高光效
 */
public class BorderHighLightEffect extends BaseCanvasEffect {

    private static final String TAG = "EdgeHighLightEffect";

    /**
     * Last non-zero width accepted by updateSize; onSizeChanged lays out with it instead of the
     * incoming width only when mUseSystemSize is false.
     */
    public int mWidth;  //保存bounds值

    public int mHeight;

    /**
     * Inner light variant chosen in setShapeType: 1 to 4 pick a blur/width/color set and 0 means
     * no inner node; type 3 also shifts the inner node up in updateSize.
     */
    public int mInnerType = 0; //内光类型
    /**
     * Upward shift of the inner node set by updateSize: 75% of mStrokeWidth3 for inner type 3,
     * otherwise 0.
     */
    public int mInnerOffset;

    public Paint mEdgePaint;
    public Paint mInnerPaint; //光效画笔

    public DrawNode mInnerEffect; // 内光高光效
    public DrawNode mEdgeEffect; //边缘高光效

    /**
     * Sweep gradient center: (0, 0) for the circle shape, the rect's middle for the round-rect
     * shape.
     */
    public float mCenterX;
    public float mCenterY;

    public boolean mVisible = true;

    /**
     * Set to true in the constructor, so onSizeChanged lays out with the size it receives.
     */
    public final boolean mUseSystemSize; //默认使用系统尺寸
    public final boolean mSupportsDraw;

    public boolean mInnerDisabled = false;  //默认支持内光

    /**
     * 1 lays out a circle and 2 a rounded rectangle; setShapeType always sets 2, and any other
     * value makes updateSize log and leave the path empty.
     */
    public int mShapeType = 1; //默认形状
    /**
     * Replaced in the constructor by twice the pixel size of 1dp.
     */
    public float mEdgeStrokeWidth = 12f; //边缘线条宽度
    public float mShiftX = 0f;
    /**
     * Pushed into the ShapeNode speed and interpolator by setInnerAlpha when mAlphaEnabled is
     * true.
     */
    public float mAlphaScale = 0f;

    /**渐变色**/
    public int[] mGradientColors = new int[]{
            0x1AFFFFFF, 0x35FFFFFF, 0x1AFFFFFF,
            0x0CFFFFFF, 0x2AFFFFFF, 0x55FFFFFF,
            0x2AFFFFFF, 0x0CFFFFFF, 0x1AFFFFFF
    };

    /**
     * Nine stops paired with the nine gradient colors; they start at zero and updateSize
     * recomputes them unless mUpdateEdgePos is set.
     */
    public float[] mGradientPositions = new float[9];

    public float mCornerRadiusX = 50f;
    public float mCornerRadiusY = 50f;

    public float mStrokeScale = 1f;
    public final Path mPath = new Path(); //图形路径
    public final RectF mRect = new RectF(); //图形边界

    /** 光效颜色 **/
    public final int[] mLightColors = {0x13F7F7F7, 0x0CF7F7F7};
    /** 光效位置 **/
    public final float[] mLightPositions = {0f, 1f};

    public final boolean mBlurEnabled = false;
    public boolean mEasyMode = false;
    public boolean mAlphaEnabled = false;
    /**
     * When true, updateSize keeps the current gradient positions instead of recomputing them from
     * the aspect ratio.
     */
    public boolean mUpdateEdgePos = false;

    /**
     * Reflective lookup cached on the first non-ClipCanvas call, found against that canvas's class
     * and reused for later canvases.
     */
    public Method clipMethod;
    /**
     * Stroke widths paired with the four inner light types; each is twice a converted dp size, so
     * the int rounding of dpToPx happens before doubling.
     */
    public final int mStrokeWidth1;
    public final int mStrokeWidth2;
    public final int mStrokeWidth3;
    public final int mStrokeWidth4;
    public final int mBlurRadius1;
    public final int mBlurRadius2;
    public final int mBlurRadius3;
    public final int mBlurRadius4;

    /**
     * 构造函数
     */
    public BorderHighLightEffect(final Context context) {
        super(context);
        new Matrix();

        mUseSystemSize = true;
        mSupportsDraw = true;

        mEdgeStrokeWidth = ScreenUtils.dpToPx(context, (1f)) * 2;
        mStrokeWidth1 = ScreenUtils.dpToPx(context, 1.5f) * 2;
        mStrokeWidth2 = ScreenUtils.dpToPx(context, 4f) * 2;
        mStrokeWidth3 = ScreenUtils.dpToPx(context, 1f) * 2;
        mStrokeWidth4 = ScreenUtils.dpToPx(context, 2.52f) * 2;
        mBlurRadius1 = ScreenUtils.dpToPx(context, 8f);
        mBlurRadius2 = ScreenUtils.dpToPx(context, 35f);
        mBlurRadius3 = ScreenUtils.dpToPx(context, 3f);
        mBlurRadius4 = ScreenUtils.dpToPx(context, 6.5f);

        // Group 1001 runs BorderHighLightAnimator index 0 through a cubic ease-in-out curve; group
        // 1002 runs index 1 with the value 1000.
        addGroup(1001, new AnimationConfig(
                new PathInterpolator(0.33F, 0F, 0.67F, 1F), new BorderHighLightAnimator(this, 0)));

        addGroup(1002, new AnimationConfig(1000, new BorderHighLightAnimator(this, 1)));

    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // Hidden while updateSize has judged the size unusable, so no node is drawn.
        if (!mVisible) {
            return;
        }
        super.drawNodes(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With the system size in use the incoming w and h are laid out; otherwise the stored
        // mWidth and mHeight are.
        int layoutW = mUseSystemSize ? w : mWidth;
        int layoutH = mUseSystemSize ? h : mHeight;
        super.onSizeChanged(layoutW, layoutH, oldw, oldh);

        StringBuilder builder = c_2.newBuilderWithInts(w, h, "[onSizeChanged] w:", ", h:", ", oldw:");
        f_2.appendInts(builder, oldw, ", oldh:", oldh, ", mShapeType:");
        f_2.appendAndLog(builder.append(mShapeType).append(" mIsSystemSizeChange: "), mUseSystemSize, TAG);

        // The same size handed to the base class is used to rebuild paths, node bounds and the
        // gradient.
        updateSize(layoutW, layoutH);
    }

    @Override
    public final boolean supportsHardwareDraw() {
        return mSupportsDraw;
    }

    /** 设置透明度 **/
    public final void setAlphas(float fgAlpha, float edgeAlpha) {
        // Edge alpha is capped at 0x99 rather than 0xFF: edgeAlpha 1 gives 153 and 0.5 gives
        // Math.round(76.5) = 77, while the inner paint reaches 255.
        if (mEdgePaint != null) {
            mEdgePaint.setAlpha(Math.round(0x99 * edgeAlpha));
            if (mEdgeEffect instanceof ShapeNode) {
                Math.round(0xFF * edgeAlpha);
            }
        }
        if (mInnerPaint != null) {
            mInnerPaint.setAlpha(Math.round(0xFF * fgAlpha));
        }
    }

    /**
     * A ClipCanvas records the call and forwards it only if it wraps a real canvas; any other
     * canvas gets clipG2Path found by reflection in its class hierarchy, or plain clipPath if none
     * exists. Failures are logged, not thrown.
     */
    public final void clipCanvasPath(final Canvas canvas, final Path drawPath) {
        if (canvas == null || drawPath == null) {
            return;
        }
        final String methodName = "clipG2Path";
        if (canvas instanceof ClipCanvas) {
            ClipCanvas clipCanvas = (ClipCanvas) canvas;
            clipCanvas.recordCall(methodName, ClipCanvas.wrapArgs(drawPath));

            if (clipCanvas.canvas != null) {
                clipCanvas.invokeMethod(methodName, new Class[] { Path.class }, drawPath);
                return;
            }
        } else {

            if (clipMethod == null) {
                Class[] argsType = { Path.class };
                clipMethod = FoldWallpaperUtils.findMethodInHierarchy(canvas.getClass(), methodName, argsType);
            }
            try {
                if (clipMethod != null) {
                    clipMethod.invoke(canvas, new Object[] { drawPath });
                } else {
                    canvas.clipPath(drawPath);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "error: " + e);
            }
        }
    }

    public final void setInnerAlpha(int alpha) {  //0-255
        // Out-of-range values are ignored without logging.
        if (alpha > 255 || alpha < 0) {
            return;
        }

        if (mInnerPaint != null) {
            mInnerPaint.setAlpha(alpha);
            // Both nodes are updated only inside the inner-paint check, so with no inner paint the
            // edge node does not get mAlphaScale either.
            if (mAlphaEnabled && mInnerEffect instanceof ShapeNode) {
                ShapeNode node = (ShapeNode) mInnerEffect;
                node.speed = mAlphaScale;
                FloatUpdater updater = node.interpolator;
                if (updater != null) {
                    updater.update(mAlphaScale);
                }
            }

            if (mAlphaEnabled && mEdgeEffect instanceof ShapeNode) {
                ShapeNode node = (ShapeNode) mEdgeEffect;
                node.speed = mAlphaScale;
                FloatUpdater updater = node.interpolator;
                if (updater != null) {
                    updater.update(mAlphaScale);
                }
            }
        }
    }

    /** The edge stroke's color; dropped while the edge paint is not built. */
    public final void setColor(int color) {
        if (mEdgePaint != null) {
            mEdgePaint.setColor(color);
            fireInvalidate();
        }
    }

    public final void setCornerRadius(float cornerRadiusX, float cornerRadiusY) {
        // The radii are stored even before nodes exist, so updateSize can apply them to nodes
        // built later.
        mCornerRadiusX = cornerRadiusX;
        mCornerRadiusY = cornerRadiusY;
        if (mEdgeEffect instanceof RoundRectNode) {
            ((RoundRectNode) mEdgeEffect).rx = cornerRadiusX;
            ((RoundRectNode) mEdgeEffect).ry = cornerRadiusY;
        }
        if (mInnerEffect instanceof RoundRectNode) {
            ((RoundRectNode) mInnerEffect).rx = cornerRadiusX;
            ((RoundRectNode) mInnerEffect).ry = cornerRadiusY;
        }
    }

    public final void setShapeType(int edgeType, int innerType) {
        // A disabled inner light turns the request into edge-only, and if edgeType is also 0 the
        // call is rejected below.
        if (mInnerDisabled) {
            innerType = 0; //内光区域不处理内光
        }

        // With nothing requested, the existing nodes and paints are kept untouched.
        if (edgeType == 0 && innerType == 0) {
            LogUtils.logError(TAG, "setShapeType error: No configuration parameters are set !");
            return;
        }

        // Clearing the inherited list keeps repeated calls from stacking nodes; mInnerEffect and
        // mEdgeEffect are not reset, so a side passed as 0 keeps its earlier node and paint in
        // those fields though it is no longer in the list.
        ArrayList<DrawNode> effects = nodes;
        effects.clear();
        mShapeType = 2;

        if (innerType != 0){
            LogUtils.logDebug(TAG, "[initInnerLight]");
            mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerPaint.setStyle(Paint.Style.STROKE);

            if (mInnerPaint != null) {
                // Inner types above 4 fall through with a plain anti-aliased stroke paint and no
                // blur, color or width set.
                switch (innerType) {
                    case 1: // 8dp 模糊
                        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(mBlurRadius1, BlurMaskFilter.Blur.NORMAL);
                        mInnerPaint.setColor(0x33FFFFFF);
                        mInnerPaint.setStrokeWidth(mStrokeWidth1);
                        mInnerPaint.setMaskFilter(blurMaskFilter);
                        break;
                    case 2: // 35dp 模糊
                        BlurMaskFilter blurMaskFilter1 = new BlurMaskFilter(mBlurRadius2, BlurMaskFilter.Blur.NORMAL);
                        mInnerPaint.setColor(0x66FFFFFF);
                        mInnerPaint.setStrokeWidth(mStrokeWidth2);
                        mInnerPaint.setMaskFilter(blurMaskFilter1);

                        break;
                    case 3: // 3dp 模糊
                        BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(mBlurRadius3, BlurMaskFilter.Blur.NORMAL);
                        mInnerPaint.setColor(0xA3FFFFFF);
                        mInnerPaint.setStrokeWidth(mStrokeWidth3);
                        mInnerPaint.setMaskFilter(blurMaskFilter2);
                        break;
                    case 4: // 6.5dp 模糊
                        BlurMaskFilter blurMaskFilter3 = new BlurMaskFilter(mBlurRadius4, BlurMaskFilter.Blur.NORMAL);
                        mInnerPaint.setColor(0x33FFFFFF);
                        mInnerPaint.setStrokeWidth(mStrokeWidth4);
                        mInnerPaint.setMaskFilter(blurMaskFilter3);
                        break;
                    default:
                        break;
                }
            }

            mInnerEffect = new RoundRectNode(mInnerPaint);
            mInnerEffect.postDraw = new TypedDelegate(3, this);
            // Inserted at index 0 so the inner node comes before the edge node in the list.
            effects.add(0, mInnerEffect);
        }

        mInnerType = innerType;

        if (edgeType != 0) {
            LogUtils.logError(TAG, c_2.newBuilderWithInt(2, "[initJalneTor]: shapeType = ", "; mStrokeWidth = ")
                    .append(mEdgeStrokeWidth).append("; id = ").append(name).toString());
            mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mEdgePaint.setStyle(Paint.Style.STROKE);
            mEdgePaint.setStrokeWidth(mEdgeStrokeWidth);

            mEdgeEffect = new RoundRectNode(mEdgePaint);
            mEdgeEffect.postDraw = new DispatchHolder(4, this);
            addNode(mEdgeEffect);
        }
    }

    public final void updateSize(int w, int h) {
        if (mShapeType == 1 || mShapeType == 2) {
            // For shapes 1 and 2 visibility follows the inherited width and height when the system
            // size is used, else the passed w and h; negative sizes are not rejected here.
            this.mVisible = mUseSystemSize ? width > 0 && height > 0 : (w > 0 && h > 0);
        } else if (!this.mVisible) {
            this.mVisible = true;
        }

        // A zero dimension stops layout after visibility has already been updated, and the stored
        // size keeps its previous value.
        if (w == 0 | h == 0) {
            LogUtils.logWarn(TAG, "[sizeChange] return");
            return;
        }

        Trace.beginSection("BorderHighLightEffect.onSizeChanged");

        mWidth = w;
        mHeight = h;

        final int paddingLeft = 0;
        final int paddingRight = 0;
        final int paddingTop = 0;
        final int paddingBottom = 0;

        // Half the shorter side: a 400x300 size gives a radius of 150.
        final float radius = Math.min(w, h) / 2.0f;
        StringBuilder builder = c_2.newBuilderWithInts(w, h, "[sizeChange]  w:", " h:", "mPaddingLeft:");
        LogFormatter.appendPair(builder, paddingLeft, ", mPaddingRight:", paddingRight, ", mPaddingTop:");
        LogFormatter.appendPair(builder, paddingTop, ", mPaddingBottom:", paddingBottom, ", radius:");
        builder.append(radius);
        builder.append(" translationX:");
        d_2.appendFloats(0.0f, builder, " translationY:", 0.0f, " isUpdateEdgePos");
        f_2.appendAndLog(builder, mUpdateEdgePos, TAG);

        // Since angle1 + angle2 = 90, the eight angles always sum to 360. For 400x300, v1 = 0.75
        // gives 36.87 and 53.13 degrees, so the stops are 0, .1024, .25, .3976, .5, .6024, .75,
        // .8976, 1: with the sweep centered on the rect, starting at the positive x-axis and
        // turning clockwise on screen, they land at each corner direction and each axis crossing.
        if (!mUpdateEdgePos) {
            // 按宽高对角线角度划分渐变的 8 段位置
            float v1 = (h / 2.0f) / (w / 2.0f);
            float v2 = (w / 2.0f) / (h / 2.0f);
            float angle1 = (float) Math.toDegrees(Math.atan(v1));
            float angle2 = (float) Math.toDegrees(Math.atan(v2));
            float[] angles = {angle1, angle2, angle2, angle1, angle1, angle2, angle2, angle1};
            float angleSum = 0;
            for (int i = 0; i < 8; i++) {
                angleSum += angles[i];
            }
            float[] percentages = new float[8];
            for (int i = 0; i < 8; i++) {
                percentages[i] = angles[i] / angleSum;
            }
            float[] array = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f};
            float startAngle = 0;
            for (int i = 0; i < 8; i++) {
                startAngle += percentages[i];
                array[i + 1] = startAngle;
            }
            array[8] = 1.0f;
            mGradientPositions = array;
        }

        // These hold the full width and height, not a center; they size mRect and the nodes.
        final float centerX = w;
        final float centerY = h;
        final RectF rect = mRect;
        rect.set(0.0f, 0.0f, centerX, centerY);
        final Path path = mPath;
        path.reset();

        // The circle branch needs mEdgeEffect to be a CircleNode and mInnerEffect a ShapeNode; the
        // path is a circle at the origin while both nodes sit at (radius, radius).
        if (mShapeType == 1) {
            path.addCircle(0f, 0f, radius, Path.Direction.CW);
            if (mEdgeEffect != null) {
                ((CircleNode) mEdgeEffect).setRadius(radius);
                final CircleNode edgeEffect = (CircleNode) mEdgeEffect;
                final float i = 0 + radius; //paddingLeft
                edgeEffect.y = i;
                edgeEffect.x = i;
            }
            if (mInnerEffect != null) {
                ShapeNode inner = ((ShapeNode) mInnerEffect);

                // The PathNode transform is created once, shares the inner paint and points at
                // mPath, which this method resets on every call.
                if (inner.transform == null) {
                    inner.transform = new PathNode(inner.paint);
                }
                inner.transform.path = path;

                final ShapeNode edgeEffect2 = (ShapeNode) mInnerEffect;
                final float j = radius + 0; //paddingLeft
                edgeEffect2.y = j;
                edgeEffect2.x = j;
            }
            mCenterX = 0f;
            mCenterY = 0f;
        } else if (mShapeType == 2) {
            path.addRoundRect(rect, mCornerRadiusX, mCornerRadiusY, Path.Direction.CW);
            if (mEdgeEffect != null) {
                mEdgeEffect.setSize(centerX, centerY);
                mEdgeEffect.setPosition(0 - paddingLeft, 0 - paddingTop);
            }
            if (mInnerEffect != null) {
                // For inner type 3 the node grows and moves up by 75% of mStrokeWidth3: a width of
                // 6 gives Math.round(4.5) = 5, so height h + 5 at y = -5.
                int padding = 0;
                if (mInnerType == 3) {
                    padding = Math.round(mStrokeWidth3 * 0.75f);
                }
                mInnerOffset = padding;
                mInnerEffect.setSize(centerX, h + padding);
                mInnerEffect.setPosition(0 - paddingLeft, 0 - mInnerOffset - paddingTop);
            }
            // Reapplies the stored radii to the nodes whose size was just set.
            setCornerRadius(mCornerRadiusX, mCornerRadiusY);
            mCenterX = (0 + 0 + centerX) / 2.0f;
            mCenterY = (0 + 0 + centerY) / 2.0f;
        } else {
            LogUtils.logError(TAG, "mPath is null");
        }

        float centerXx = mCenterX;
        float centerYy = mCenterY;

        int[] mColors = mGradientColors;
        float[] mPositions = mGradientPositions;
        // SweepGradient requires the color and position arrays to have equal length, so replacing
        // mGradientColors with a different count while mUpdateEdgePos is true makes this
        // constructor throw.
        SweepGradient sweepGradient = new SweepGradient(centerXx, centerYy, mColors, mPositions);
        if (mEdgePaint != null) {
            mEdgePaint.setShader(sweepGradient);
        }

        if (mBlurEnabled) {
            if (mEdgePaint != null) {
                d_2.setPaintHdrInfo(mEdgePaint, true, 0f);
            }
            if (mInnerPaint != null) {
                d_2.setPaintHdrInfo(mInnerPaint, true, 0f);
            }
        }

        // Closes the trace section opened above; no return lies between the two calls, so they
        // always pair up.
        Trace.endSection();
    }

}
