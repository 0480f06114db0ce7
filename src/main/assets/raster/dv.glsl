#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 v_texCoord;
uniform samplerExternalOES s_TextureMap;
uniform float alpha;
uniform int u_IsConcat;
uniform int u_isNeedSRGBToP3;
void main() {
    vec4 color;
    if (u_IsConcat == 1) {
        color = vec4(texture2D(s_TextureMap, vec2(v_texCoord.x * 0.5, v_texCoord.y)).rgb,
                texture2D(s_TextureMap, vec2(v_texCoord.x * 0.5 + 0.5, v_texCoord.y)).r);
    } else {
        color = texture2D(s_TextureMap, v_texCoord);
    }
    if (u_isNeedSRGBToP3 == 1) {
        color.rgb = mat3(0.8225, 0.0332, 0.0171, 0.1774, 0.9669, 0.0724, 0.0, 0.0, 0.9108) * color.rgb;
    }
    gl_FragColor = color * alpha;
}
