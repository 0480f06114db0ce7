package render.node;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.anim.TorlaVikRender;
import effects.water.WaterLorraDexConfig;
import android.widget.CompoundButton;

/**
 * 按钮着色辅助类。
 * <p>
 * 着色规则：
 * - 仅当 tintListEnabled 或 tintModeEnabled 为 true 时才应用
 * - 应用时使用 mutate 后的 Drawable 并同步 Drawable state
 * <p>
 * 以配置构造时，各字段改为保存按设备形态（主屏/副屏/横屏）区分的 EffectResource。
 */
public final class ButtonTintHelper {

    /**
     * Typed Object because the two constructors store different things: an CompoundButton or
     * an EffectResource. applyButtonTint expects the first constructor's state.
     */
    public final Object buttonView;
    public Object tintList;   // ColorStateList
    public Object tintMode;   // PorterDuff.Mode
    public boolean tintListEnabled;  // 是否应用 tintList
    public boolean tintModeEnabled;  // 是否应用 tintMode
    public boolean tintFlag;

    public ButtonTintHelper(CompoundButton buttonView) {
        this.tintList = null;
        this.tintMode = null;
        this.tintListEnabled = false;
        this.tintModeEnabled = false;
        this.buttonView = buttonView;
    }

    /**
     * Config form: tintModeEnabled is always false here. The "second" resource exists only on fold
     * devices and "land" only on pad devices; otherwise those fields stay null.
     */
    public ButtonTintHelper(TorlaVikRender context, WaterLorraDexConfig config) {
        this.tintModeEnabled = false;
        this.tintFlag = false;
        this.tintListEnabled = config.isFoldDevice();
        buttonView = new EffectResource(context, config.userLockImagePath, config.wallpaperMaskPath, "main");
        if (tintListEnabled) {
            tintList = new EffectResource(context, config.userLockSecondImagePath, config.wallpaperMaskSecondPath, "second");
        }
        if (config.isPadDevice) {
            tintMode = new EffectResource(context, config.userLandImagePath, config.wallpaperMaskLandPath, "land");
        }
    }

    /**
     * 为 button 设置着色后的 Drawable。
     * <p>
     * 仅当 tintListEnabled 或 tintModeEnabled 为 true 时才应用着色。
     */
    public void applyButtonTint() {
        CompoundButton button = (CompoundButton) this.buttonView;
        Drawable buttonDrawable = button.getButtonDrawable();
        // Without a drawable, or with both flags off, the button is left unchanged.
        if (buttonDrawable != null && (this.tintListEnabled || this.tintModeEnabled)) {
            // mutate() keeps the tint from spreading to other drawables that share the same
            // constant state.
            Drawable drawable = buttonDrawable.mutate();
            if (this.tintListEnabled) {
                drawable.setTintList((ColorStateList) this.tintList);
            }
            if (this.tintModeEnabled) {
                drawable.setTintMode((PorterDuff.Mode) this.tintMode);
            }
            // Pushes the button's current state so a stateful tint list picks the right color at
            // once.
            if (drawable.isStateful()) {
                drawable.setState(button.getDrawableState());
            }
            // Sets the mutated copy back so the button draws the tinted drawable.
            button.setButtonDrawable(drawable);
        }
    }
}
