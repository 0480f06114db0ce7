#version 320 es
precision highp float;
in vec2 v_texCoord;
out vec4 fragColor;
uniform sampler2D u_mask;
uniform sampler2D u_effectMask;
uniform int u_pass;
uniform vec2 u_blurDir;
uniform float u_blurRadius;
void main() {
    vec4 sum = vec4(0.0);
    for (int i = -2; i <= 2; i++) {
        sum += texture(u_mask, v_texCoord + u_blurDir * u_blurRadius * float(i) * 0.5);
    }
    sum /= 5.0;
    if (u_pass == 1) {
        sum *= texture(u_effectMask, v_texCoord).r;
    }
    fragColor = sum;
}
