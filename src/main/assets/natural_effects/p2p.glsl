#version 320 es
precision highp float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D u_texture;
uniform sampler2D u_causticTex;
uniform sampler2D u_mask;
uniform int u_hasMask;
uniform float u_alpha;
uniform vec4 u_colorHighlight;
uniform vec2 u_TextureAPos;
uniform vec2 u_TextureAScale;
void main() {
    float caustic = texture(u_causticTex, v_texCoord).r;
    vec2 uv = (v_texCoord - u_TextureAPos) / u_TextureAScale + (caustic - 0.5) * 0.01;
    vec4 image = texture(u_texture, uv);
    float area = u_hasMask == 1 ? texture(u_mask, v_texCoord).r : 1.0;
    fragColor = vec4(image.rgb + u_colorHighlight.rgb * u_colorHighlight.a * caustic * area, image.a) * u_alpha;
}
