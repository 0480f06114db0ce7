#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D iChannel1;
uniform sampler2D iChannel2;
uniform sampler2D iChannel3;
uniform vec2 iResolution;
uniform vec4 iMouse;
uniform float mDynamicExposure;
void main() {
    vec2 shift = iMouse.xy / iResolution;
    float raster = texture(iChannel1, v_texCoord).a;
    vec4 parent = texture(iChannel2, v_texCoord + shift);
    vec4 child = texture(iChannel3, v_texCoord - shift);
    fragColor = mix(parent, child, raster) * mDynamicExposure;
}
