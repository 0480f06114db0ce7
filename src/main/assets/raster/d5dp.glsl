precision mediump float;
varying vec2 v_texCoord;
uniform sampler2D s_TextureMapA;
uniform sampler2D s_TextureMapB;
uniform sampler2D s_TextureRaster;
uniform vec2 u_RasterTextureSize;
uniform vec2 u_TextureAPos;
uniform vec2 u_TextureAScale;
uniform vec2 u_TextureBPos;
uniform vec2 u_TextureBScale;
uniform float u_ProgressA;
uniform float u_Alpha;
uniform int u_TextureADepth;
uniform int u_TextureBDepth;
void main() {
    vec4 a = texture2D(s_TextureMapA, (v_texCoord - u_TextureAPos) / u_TextureAScale);
    vec4 b = texture2D(s_TextureMapB, (v_texCoord - u_TextureBPos) / u_TextureBScale);
    if (u_TextureADepth == 0) a.a = 1.0;
    if (u_TextureBDepth == 0) b.a = 1.0;
    float line = texture2D(s_TextureRaster, v_texCoord * u_RasterTextureSize).a;
    gl_FragColor = mix(a, b, clamp(u_ProgressA * (1.0 + line), 0.0, 1.0)) * u_Alpha;
}
