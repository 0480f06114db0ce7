#version 300 es
precision mediump float;
in vec2 vUV;
out vec4 fragColor;
uniform sampler2D s_TextureA;
uniform sampler2D uParticleTex;
uniform float uIntensity;
uniform float uParticleGain;
void main() {
    vec4 image = texture(s_TextureA, vUV);
    fragColor = vec4(image.rgb + texture(uParticleTex, vUV).rgb * uParticleGain * uIntensity, image.a);
}
