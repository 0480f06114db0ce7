precision mediump float;
varying vec2 v_texPo;
uniform sampler2D sTexture_b;
uniform float alpha;
void main() {
    vec4 c = texture2D(sTexture_b, v_texPo);
    gl_FragColor = vec4(c.rgb, c.a * alpha);
}
