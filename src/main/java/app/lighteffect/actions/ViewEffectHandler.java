/*
 * Dispatches effect actions for the owner's ViewEffectHolder, with type choosing the action. Type
 * 0 detaches a trail effect, type 1 adds a border highlight, type 2 runs EffectActionConsumer 6 on
 * the trail, and any other value detaches a border effect. owner.code holds the border light
 * version, which type 1 may lower and a debug property may override. The detach actions wrap the
 * passed effect in an EffectTaskConsumer and route it through forView, so they run only while the
 * view is alive.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.os.SystemProperties;
import android.view.View;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import app.log.WallpaperUtils;
import app.media.CodecInfoHolder;
import android.os.Build;
import app.utils.DeviceUtils;
import app.utils.SystemEffectFlags;

import java.util.function.Consumer;

public final class ViewEffectHandler implements Consumer {
    public final CodecInfoHolder owner;

    public final int type;

    public ViewEffectHandler(CodecInfoHolder codecInfoHolder, int i) {
        this.type = i;
        this.owner = codecInfoHolder;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        CodecInfoHolder codecInfoHolder = this.owner;
        switch (i) {
            case 0:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                ((ViewEffectHolder) codecInfoHolder.data).forView(new EffectTaskConsumer(1, trailInnerStrokeEffect));
                return;
            case 1:
                final View view = (View) obj;
                final Context context = view.getContext();
                final ViewEffectHolder viewEffectHolder = (ViewEffectHolder) codecInfoHolder.data;
                int sdkLevel = Build.VERSION.SDK_INT;
                // With the flag set, the debug property can block border creation before any
                // version check.
                if (SystemEffectFlags.enabled && !SystemProperties.getBoolean("persist.debug.systemeffect.border", true)) {
                    WallpaperUtils.logDebug("ViewEffect", "addBorderHL set debug not support so return !");
                    return;
                }
                int spaceVersion = DeviceUtils.getInstance().spaceVersion;
                // A device border light version of 0 means no support. Returning here leaves
                // owner.code (the border version) untouched.
                if (DeviceUtils.getInstance().borderLightVersion == 0) {
                    WallpaperUtils.logInfo("ViewEffect", "addBorderHL not support");
                    return;
                }
                // Version 2 needs device support for it and a space version of at least 3
                boolean downgraded = false;
                // BorderEffectCreator copies downgraded into mInnerDisabled.
                if (codecInfoHolder.code == 2 && (DeviceUtils.getInstance().borderLightVersion == 1 || spaceVersion < 3)) {
                    WallpaperUtils.logInfo("ViewEffect", "force set border light version to 1 !");
                    codecInfoHolder.code = 1;
                    downgraded = true;
                }
                // The override applies after any downgrade, so a property set to 2 wins even on a
                // device that forced 1. downgraded keeps its value either way, and without the
                // flag code stays as computed.
                codecInfoHolder.code = SystemEffectFlags.enabled ? SystemProperties.getInt("persist.debug.systemeffect.borderVersion", codecInfoHolder.code) : codecInfoHolder.code;
                WallpaperUtils.logDebug("ViewEffect", "addBorderHL id:" + viewEffectHolder.effectId + ", Version:" + codecInfoHolder.code + "; systemSpaceVersion = " + spaceVersion);
                // Version 1 builds a BorderEffectCreator, version 2 builds an EffectResultCallback
                // of kind 1, and any other value adds nothing. Example: code 2 on a device with
                // version 1 is lowered to 1, giving a BorderEffectCreator with inner light
                // disabled.
                if (1 == codecInfoHolder.code) {
                    viewEffectHolder.forView(new BorderEffectCreator(codecInfoHolder, context, downgraded));
                    return;
                } else if (2 == codecInfoHolder.code) {
                    viewEffectHolder.forView(new EffectResultCallback(1, codecInfoHolder, context));
                    return;
                } else {
                    return;
                }
            case 2:
                final View view2 = (View) obj;
                ((ViewEffectHolder) codecInfoHolder.data).forTrail(new EffectActionConsumer(6));
                return;
            default:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                ((ViewEffectHolder) codecInfoHolder.data).forView(new EffectTaskConsumer(2, borderHighLightEffect));
                return;
        }
    }
}
