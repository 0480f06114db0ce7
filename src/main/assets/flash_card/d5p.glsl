#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D s_TextureA;
uniform sampler2D iChannel1;
uniform float uAlpha;
uniform float uIntensity;
void main() {
    vec4 image = texture(s_TextureA, v_texCoord);
    fragColor = vec4(image.rgb + texture(iChannel1, v_texCoord).rgb * uIntensity, image.a) * uAlpha;
}
