/*
 * A runtime shader that also carries two further shaders; BlurNode writes texSize to both of them.
 */
package app.drawable;

import android.graphics.RuntimeShader;

public final class EffectShader extends RuntimeShader {
    public RuntimeShader shader;
    public EffectShader secondaryShader;

    public EffectShader(String shaderSource) {
        super(shaderSource);
    }
}
