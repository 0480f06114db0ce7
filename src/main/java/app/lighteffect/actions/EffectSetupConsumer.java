/*
 * Configures an effect from two integers, mode and subMode, with type choosing the effect. Type 0
 * sets a border's shape type, type 1 builds a trail stroke's shader and stroke nodes, and any
 * other value resizes a border. The constructor arguments come in the order mode, subMode, type.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemProperties;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.drawable.MeshNode;
import app.glass.GlassEffectShader;
import app.glass.GlassStrokeNode;
import android.os.Build;
import effect.trail.TrailInnerStrokeListener;
import app.utils.ScreenUtils;
import app.utils.SystemEffectFlags;

import java.util.function.Consumer;

public final class EffectSetupConsumer implements Consumer {
    public final int mode;

    public final int type;

    public final int subMode;

    public EffectSetupConsumer(int i, int i2, int i3) {
        this.type = i3;
        this.mode = i;
        this.subMode = i2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        int i2 = this.subMode;
        int i3 = this.mode;
        switch (i) {
            case 0:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                borderHighLightEffect.setShapeType(i3, i2);
                return;
            case 1:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                Context context = trailInnerStrokeEffect.context;
                // setupState and both modes are written before any node is created, so the shadow
                // mode switch below reads the new value.
                trailInnerStrokeEffect.setupState = 2;
                trailInnerStrokeEffect.mStrokeMode = i3;
                trailInnerStrokeEffect.mShadowMode = i2;
                int sdkLevel = Build.VERSION.SDK_INT;
                // A subMode of 0 turns the glass shadow off unless the debug property turns it on.
                // That property is read only with the flag set, and its default is the subMode
                // test itself.
                boolean enableGlassEffect = SystemEffectFlags.enabled ? SystemProperties.getBoolean("persist.debug.systemeffect.innerLight", i2 != 0) : i2 != 0;
                if (enableGlassEffect) {
                    // i4 first holds the shadow mode and is then reused for the packed color given
                    // to the shader. Modes 1, 2 and 3 each pick a dp size, doubled into
                    // mRotationProgress, and any other mode is rewritten to 1 with mode 1's
                    // values. Example: if mode 2's 4 dp converts to 8 px, mRotationProgress
                    // becomes 16.
                    int i4 = trailInnerStrokeEffect.mShadowMode;
                    if (i4 == 1) {
                        trailInnerStrokeEffect.mRotationProgress = ScreenUtils.dpToPx(context, 1.5f) * 2;
                        i4 = 872415231;
                    } else if (i4 == 2) {
                        trailInnerStrokeEffect.mRotationProgress = ScreenUtils.dpToPx(context, 4.0f) * 2;
                        i4 = 1728053247;
                    } else if (i4 == 3) {
                        trailInnerStrokeEffect.mRotationProgress = ScreenUtils.dpToPx(context, 1.0f) * 2;
                        i4 = -1543503873;
                    } else {
                        trailInnerStrokeEffect.mShadowMode = 1;
                        trailInnerStrokeEffect.mRotationProgress = ScreenUtils.dpToPx(context, 1.5f) * 2;
                        i4 = 872415231;
                    }
                    // The shader is stored on the effect before its uniforms are set. It is then
                    // wrapped in a Paint and a MeshNode, which is kept as mShaderHolder and added
                    // to the effect's nodes.
                    GlassEffectShader glassEffectShader = new GlassEffectShader(context, 2);
                    trailInnerStrokeEffect.mArcShader = glassEffectShader;
                    glassEffectShader.setFloatUniform("uShadowIntensity", 0.1f);
                    trailInnerStrokeEffect.mArcShader.setFloatUniform("uShadowSize", 1.0f);
                    trailInnerStrokeEffect.mArcShader.setRgbColor(TrailInnerStrokeEffect.colorToFloats(i4));
                    Paint paint = new Paint();
                    paint.setShader(trailInnerStrokeEffect.mArcShader);
                    MeshNode meshNode = new MeshNode(paint);
                    trailInnerStrokeEffect.mShaderHolder = meshNode;
                    trailInnerStrokeEffect.addNode(meshNode);
                }
                // Stroke mode 0 adds no stroke node. Mode 3 adds an overlay node built with kind
                // 2, and any other nonzero mode adds a stroke node built with kind 1 that is
                // refreshed before it is added.
                if (i3 != 0) {
                    if (i3 == 3) {
                        GlassStrokeNode glassStrokeNode = new GlassStrokeNode(context, TrailInnerStrokeEffect.colorToFloats(1442840575), 2);
                        trailInnerStrokeEffect.mOverlayDrawer = glassStrokeNode;
                        trailInnerStrokeEffect.addNode(glassStrokeNode);
                    } else {
                        GlassStrokeNode glassStrokeNode2 = new GlassStrokeNode(context, TrailInnerStrokeEffect.colorToFloats(1442840575), 1);
                        trailInnerStrokeEffect.mStrokeDrawer = glassStrokeNode2;
                        glassStrokeNode2.refreshEffect();
                        trailInnerStrokeEffect.addNode(trailInnerStrokeEffect.mStrokeDrawer);
                    }
                }
                // The listener is set whether or not any node was added.
                trailInnerStrokeEffect.callback = new TrailInnerStrokeListener(trailInnerStrokeEffect, 4);
                return;
            default:
                BorderHighLightEffect borderHighLightEffect2 = (BorderHighLightEffect) obj;
                // mode and subMode are passed as the two size arguments.
                borderHighLightEffect2.updateSize(i3, i2);
                return;
        }
    }
}
