#version 300 es
precision mediump float;
in vec2 vUV;
out vec4 fragColor;
uniform vec2 uResolution;
uniform float uEvolution;
uniform float uSmallScale;
uniform float uThreshold;
uniform float uParticleAlpha;
uniform float uIntensity;
void main() {
    vec2 cell = floor(vUV * uResolution / max(uSmallScale, 1.0));
    float spark = fract(sin(dot(cell, vec2(12.9898, 78.233)) + uEvolution) * 43758.5453);
    fragColor = vec4(vec3(step(uThreshold, spark) * uParticleAlpha * uIntensity), 1.0);
}
