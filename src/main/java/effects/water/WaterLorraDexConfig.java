/*
 * Extends the plugin's LorraDex config with water-effect settings. The constructor fills a
 * WaterDrawConfig with defaults. setCustomDataBean, after the superclass has taken the bean,
 * rewrites that config from effectType and refractionGear and logs the result.
 */
package effects.water;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataBean;

import sheet.AnimationSettings;

public final class WaterLorraDexConfig extends LorraDexConfig {
    public final WaterDrawConfig waterConfig;
    public final AnimationSettings causticHelper;
    public final float[] tintColor;
    public int gearLevel;
    public int effectStrength;
    public boolean useInteractiveMode;
    public float[] waveOffsets;
    public int defaultEffectType = 1;
    public final long durationMillis = 350L;

    /**
     * Type 1 counts as the default effect, matching defaultEffectType.
     */
    public final boolean isDefaultEffect() {
        return this.effectType == 1;
    }

    @Override
    public final void setCustomDataBean(LorraDexCustomDataBean bean) {
        super.setCustomDataBean(bean);
        int effectType = this.effectType;
        WaterDrawConfig waterDrawConfig = this.waterConfig;
        // Types 2, 3 and 4 pick one of three presets. Any other type leaves waterConfig as it
        // already is, so after a type 4 call a later type 1 keeps the type 4 values. Example: type
        // 3 gives causticSize 0.5, waveStrength 0.05 and highLight 1.0.
        if (effectType == 2) {
            waterDrawConfig.causticSize = 1.0f;
            waterDrawConfig.waveStrength = 0.1f;
            waterDrawConfig.highLight = 1.2f;
        } else if (effectType == 3) {
            waterDrawConfig.causticSize = 0.5f;
            waterDrawConfig.waveStrength = 0.05f;
            waterDrawConfig.highLight = 1.0f;
        } else if (effectType == 4) {
            waterDrawConfig.causticSize = 0.22f;
            waterDrawConfig.waveStrength = 0.0f;
            waterDrawConfig.highLight = 0.7f;
        } else {
            waterDrawConfig.getClass();
        }
        StringBuilder message = androidx.exifinterface.media.a_2.buildWithInt(effectType, "effectType=", ",causticSize=");
        message.append(waterDrawConfig.causticSize);
        message.append(",waveStrength=");
        message.append(waterDrawConfig.waveStrength);
        message.append(",highLight=");
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(message, waterDrawConfig.highLight, "WaterDrawConfig");
        int gear = this.refractionGear;
        // Gears 1 to 4 map to strengths from 0.05 to 0.2. An unknown gear yields null, and
        // causticStrength then keeps its previous value, which is 0.1 from the constructor on
        // first use. Example: gear 2 sets 0.133.
        Float f = (Float) WaterDrawConfig.strengthByGear.get(gear);
        if (f != null) {
            waterDrawConfig.causticStrength = f.floatValue();
        }
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(androidx.exifinterface.media.a_2.buildWithInt(gear, "refractionGear=", ",causticStrength="), waterDrawConfig.causticStrength, "WaterDrawConfig");
    }

    @Override
    public final void setPadDevice(boolean padDevice) {
        super.setPadDevice(padDevice);
        this.causticHelper.getClass();
    }

    public WaterLorraDexConfig() {
        // The starting values equal the type 2 preset, plus a causticStrength of 0.1 and a white
        // tint. The config's own tintColor is a separate array from waterConfig.tintColor.
        WaterDrawConfig waterDrawConfig = new WaterDrawConfig();
        waterDrawConfig.causticSize = 1.0f;
        waterDrawConfig.causticStrength = 0.1f;
        waterDrawConfig.waveStrength = 0.1f;
        waterDrawConfig.highLight = 1.2f;
        waterDrawConfig.tintColor = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        this.waterConfig = waterDrawConfig;
        this.causticHelper = new AnimationSettings(3);
        this.tintColor = new float[]{0.17f, 0.0f, 0.13f, 1.0f};
    }
}
