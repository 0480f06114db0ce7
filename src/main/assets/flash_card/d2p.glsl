#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D s_TextureA;
uniform sampler2D uEffectTexture;
uniform vec2 u_TextureAPos;
uniform vec2 u_TextureAScale;
void main() {
    vec4 image = texture(s_TextureA, (v_texCoord - u_TextureAPos) / u_TextureAScale);
    vec4 effect = texture(uEffectTexture, v_texCoord);
    fragColor = vec4(image.rgb + effect.rgb * effect.a, image.a);
}
