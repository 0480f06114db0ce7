precision mediump float;
varying vec2 v_texCoord;
uniform sampler2D s_TextureMapA;
uniform sampler2D s_TextureMapB;
uniform sampler2D s_TextureRaster;
uniform vec2 u_RasterTextureSize;
uniform float u_ProgressA;
uniform float u_Alpha;
void main() {
    vec4 a = texture2D(s_TextureMapA, v_texCoord);
    vec4 b = texture2D(s_TextureMapB, v_texCoord);
    float line = texture2D(s_TextureRaster, v_texCoord * u_RasterTextureSize).a;
    gl_FragColor = mix(a, b, clamp(u_ProgressA * (1.0 + line), 0.0, 1.0)) * u_Alpha;
}
