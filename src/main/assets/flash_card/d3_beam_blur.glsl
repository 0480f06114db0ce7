#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D s_Texture;
uniform vec2 uTexelSize;
void main() {
    vec4 sum = texture(s_Texture, v_texCoord) * 0.4;
    sum += texture(s_Texture, v_texCoord + vec2(uTexelSize.x, 0.0)) * 0.15;
    sum += texture(s_Texture, v_texCoord - vec2(uTexelSize.x, 0.0)) * 0.15;
    sum += texture(s_Texture, v_texCoord + vec2(0.0, uTexelSize.y)) * 0.15;
    sum += texture(s_Texture, v_texCoord - vec2(0.0, uTexelSize.y)) * 0.15;
    fragColor = sum;
}
