#version 320 es
precision highp float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform float u_time;
uniform float u_size;
uniform float u_caustic;
uniform float u_waves;
uniform float u_ratio;
uniform int u_tapCount;
uniform vec2 u_tapPos[5];
uniform float u_tapRadius[5];
uniform float u_tapStrength[5];
uniform float u_tapRadiusScale;
void main() {
    vec2 p = v_texCoord * vec2(u_ratio, 1.0) * u_size;
    float c = sin(p.x * 6.0 + u_time) * sin(p.y * 6.0 - u_time * 0.7) * u_waves;
    for (int i = 0; i < 5; i++) {
        if (i >= u_tapCount) {
            break;
        }
        float d = distance(v_texCoord, u_tapPos[i]) / max(u_tapRadius[i] * u_tapRadiusScale, 0.001);
        c += u_tapStrength[i] * max(0.0, 1.0 - d) * sin(d * 20.0 - u_time * 4.0);
    }
    fragColor = vec4(vec3(0.5 + 0.5 * c * u_caustic), 1.0);
}
