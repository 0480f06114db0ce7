#version 300 es
precision mediump float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D s_TextureA;
uniform float uTime;
uniform float uRayDensity;
uniform float uRayBrightness;
uniform float uSensorX;
void main() {
    float ray = 0.5 + 0.5 * sin((v_texCoord.x + v_texCoord.y * uSensorX) * uRayDensity + uTime);
    float light = dot(texture(s_TextureA, v_texCoord).rgb, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(vec3(ray * light * uRayBrightness), 1.0);
}
