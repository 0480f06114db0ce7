#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform vec2 iResolution;
uniform vec4 iMouse;
uniform float uRadiusFactor;
uniform float uRainbowScaleFactor;
void main() {
    float d = distance(v_texCoord * iResolution, iMouse.xy) / iResolution.x;
    float ring = 1.0 - smoothstep(0.0, 0.1, abs(d * uRadiusFactor - 0.5));
    vec3 rainbow = 0.5 + 0.5 * cos(6.2832 * (d * uRainbowScaleFactor + vec3(0.0, 0.33, 0.67)));
    fragColor = vec4(rainbow, ring);
}
