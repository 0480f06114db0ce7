/*
 * Extends the track light with a second mesh. update samples the track from 0 to 162 with corner
 * radius 10, and a separate path mesh from 52 to 0 with no rounding. Both meshes are painted by
 * glass shaders that share one alpha. TrackLightEffect's constructor calls initParams and
 * initNodes before this class's field initialisers run. pathShader and pathNode have no
 * initialisers, so the values set in initNodes survive.
 */
package com.vivo.fastrenderengine.shape;

import app.drawable.DispatchCallback;
import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import app.glass.GlassEffectShader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

public final class PathLightEffect extends TrackLightEffect {

    public GlassEffectShader pathShader;
    public MeshNode pathNode;
    public final Path path = new Path();

    public PathLightEffect(Context context) {
        super(context);
        // blurNode was assigned by setup inside the superclass constructor, so it is set here.
        blurNode.setHdrInfo(2.0f);
    }

    @Override
    public final void initParams() {
        // Also widens the layer margin in TrackLightEffect.draw from 50 to 162 px.
        endValue = 162f;
        startValue = 52f;
    }

    @Override
    public final void initNodes() {
        super.initNodes();
        trackNode.preDraw = new DispatchCallback(5, this);
        pathShader = new GlassEffectShader(context, 18);

        Paint glowPaint = new Paint();
        glowPaint.setShader(pathShader);

        pathNode = new MeshNode(glowPaint);
        // Calling setAlpha again now that pathShader exists pushes the current alpha into the new
        // shader.
        setAlpha(alpha);

        addNode(pathNode);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // super.initNodes calls this override before pathShader exists, so the guard skips the
        // uniform then.
        if (pathShader != null) {
            pathShader.setFloatUniform("uAlpha", (alpha * alphaScale / 255f));
        }
    }

    @Override
    public final void update() {
        // 分别采样 trackNode 与 pathNode 的顶点
        setCornerRadius(10.0f);
        // Sampling order matters, because each computeSamples call uses the corner radius set just
        // before it.
        NodeProperties trackProp = computeSamples(0.0f, endValue);
        if (trackProp.vertices != null) {
            trackNode.vertices = (float[]) trackProp.vertices;
            trackNode.uvs = (float[]) trackProp.uvs;
            trackNode.indices = (short[]) trackProp.indices;
        }
        setCornerRadius(0.0f);
        NodeProperties prop = computeSamples(startValue, 0.0f);
        if (prop.vertices != null) {
            pathNode.vertices = (float[]) prop.vertices;
            pathNode.uvs = (float[]) prop.uvs;
            pathNode.indices = (short[]) prop.indices;
        }
        updateLayout();
    }
}
