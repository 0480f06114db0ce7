/*
 * Turns vibrancy on or off for a trail or border effect relative to a view. The constructor's
 * argument order sets type: (boolean, View) gives 0 for a trail effect and (View, boolean) gives 1
 * for a border effect. A swapped call reaches the wrong branch and fails the cast.
 */
package app.lighteffect.actions;

import android.graphics.Paint;
import android.view.View;

import androidx.exifinterface.media.LogHelper;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.drawable.DrawNode;
import app.reflect.FoldWallpaperUtils;

import java.util.function.Consumer;

public final class VibrancyConsumer implements Consumer {
    public final int type;
    public final View view;

    public final boolean enabled;

    public VibrancyConsumer(boolean z, View view) {
        this.type = 0;
        this.enabled = z;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        View view = this.view;
        boolean enable = this.enabled;
        switch (i) {
            case 0:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                // enabled maps to vibrancy type 1 or 0 and back to a boolean. The content type is
                // fixed at 3, and the material group is reset to -1 on every call.
                int vibrancyType = enable ? 1 : 0;
                boolean vibrancyOpen = vibrancyType == 1;
                LogHelper.appendLog(com.bumptech.glide.c_2.newBuilderWithInts(vibrancyType, 3, "vibrancyType:", ", contentType:", "; isVibrancyOpen:"), vibrancyOpen, "TrailInnerStrokeEffect");
                trailInnerStrokeEffect.vibrancyOpen = vibrancyOpen;
                trailInnerStrokeEffect.contentType = 3;
                trailInnerStrokeEffect.mMaterialGroupId = -1;
                DrawNode shaderHolder = trailInnerStrokeEffect.mShaderHolder;
                // Disabling only records the flags. Vibrancy is applied to the shader and stroke
                // paints only when enabled, and only to nodes that exist.
                if (shaderHolder != null && vibrancyOpen) {
                    trailInnerStrokeEffect.applyVibrancy(view, shaderHolder.paint);
                }
                DrawNode drawNode = trailInnerStrokeEffect.mStrokeDrawer;
                if (drawNode != null && vibrancyOpen) {
                    trailInnerStrokeEffect.applyVibrancy(view, drawNode.paint);
                    return;
                }
                return;
            default:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                // Border vibrancy is set on the view, or cleared there when disabled, and is then
                // mirrored onto both paints.
                borderHighLightEffect.vibrancyOpen = enable;
                borderHighLightEffect.contentType = 3;
                if (enable) {
                    com.bumptech.glide.d_2.setVibrancyEffect(view, borderHighLightEffect.contentType, 1, 2, -1);
                } else {
                    com.bumptech.glide.d_2.clearVibrancyEffect(view, 1, 2);
                }
                Paint paint = borderHighLightEffect.mEdgePaint;
                Class[] clsArr = {Boolean.TYPE};
                Object[] args = {Boolean.valueOf(enable)};
                Class cls = Boolean.TYPE;
                if (paint != null) {
                    // setVibrancyEffect is called by reflection with a boolean argument, and null
                    // paints are skipped.
                    FoldWallpaperUtils.invokeMethod(paint, "setVibrancyEffect", clsArr, args);
                }
                Paint paint2 = borderHighLightEffect.mInnerPaint;
                if (paint2 != null) {
                    FoldWallpaperUtils.invokeMethod(paint2, "setVibrancyEffect", new Class[]{cls}, new Object[]{Boolean.valueOf(enable)});
                    return;
                }
                return;
        }
    }

    public VibrancyConsumer(View view, boolean z) {
        this.type = 1;
        this.view = view;
        this.enabled = z;
    }
}
