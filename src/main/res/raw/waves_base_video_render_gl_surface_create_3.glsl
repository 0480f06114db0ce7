attribute vec4 av_Position;
attribute vec2 af_Position;
uniform mat4 mMVPMatrix;
varying vec2 v_texPo;
void main() {
    v_texPo = af_Position;
    gl_Position = mMVPMatrix * av_Position;
}
