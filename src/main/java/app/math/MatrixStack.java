/*
 * Holds the projection, view and model matrices for OpenGL ES drawing and combines them with
 * android.opengl.Matrix into one MVP matrix. The model matrix starts as all zeros, so
 * loadRotationIdentity must run before translate, rotate or scale, which change it in place.
 * pushMatrix and popMatrix save and restore copies of it on a fixed ten-slot stack. lookAt and
 * setPerspective fill the view and projection matrices, which getMvpMatrix reads together with the
 * model matrix.
 */
package app.math;

import android.opengl.Matrix;

public final class MatrixStack {
    public final float[] projectionMatrix = new float[16]; //投影矩阵
    public final float[] viewMatrix = new float[16]; //观察矩阵
    public float[] modelMatrix = new float[16]; //模型矩阵

    /**
     * Ten slots: an eleventh nested push, or a pop on an empty stack, indexes outside this array
     * and throws ArrayIndexOutOfBoundsException.
     */
    public final float[][] matrixStack = new float[10][16]; //模拟一个矩阵栈
    public int stackTop; //栈顶

    public float[] resultMatrix;//投影矩阵*观察矩阵*模型矩阵=最终矩阵

    {
        // -1 marks an empty stack, so the first push writes slot 0.
        stackTop = -1;
    }

    // Returns Projection * View * Model matrix.
    public final float[] getMvpMatrix() {
        resultMatrix = new float[16];
        float[] viewModelMatrix = new float[16];
        // View times model comes first, then projection is applied on the left, so a vertex is
        // moved by the model, then the view, then the projection.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(resultMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
        return resultMatrix;
    }

    //恢复栈顶
    public final void popMatrix() {
        for (int i = 0; i < 16; i++) modelMatrix[i] = matrixStack[stackTop][i];
        stackTop--;
    }

    //保存栈顶，
    public final void pushMatrix() {
        stackTop++;
        // Copies the values rather than the array reference, because later transforms change
        // modelMatrix in place.
        for (int i = 0; i < 16; i++) matrixStack[stackTop][i] = modelMatrix[i];
    }

    //设置旋转变换
    public final void rotate(float angle, float x, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, 0, z);
    }

    //设置缩放变换
    public final void scale(float scaleX, float scaleY) {
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1);
    }

    //设置视图矩阵/摄像机矩阵
    public final void lookAt(float z) {
        Matrix.setLookAtM(viewMatrix,
                0,     //偏移量

                0,     //相机位置，即视点X,Y,Z
                0,
                z,

                0,     //目标位置X,Y,Z
                0,
                0,

                0,     //up向量在X,Y,Z轴的分量
                1,
                0);
    }

    /** Same as lookAt: places the eye at distance z. */
    public final void setEyeDistance(float z) {
        lookAt(z);
    }

    /** Same as loadRotationIdentity: starts the model matrix afresh. */
    public final void update() {
        loadRotationIdentity();
    }

    /** Same as lookAt. */
    public final void setCameraDistance(float z) {
        lookAt(z);
    }

    /** Same as loadRotationIdentity. */
    public final void resetModel() {
        loadRotationIdentity();
    }

    /** Same as setPerspective. */
    public final void setProjection(float ratio, float far) {
        setPerspective(ratio, far);
    }

    //加载单位变换矩阵
    public final void loadRotationIdentity() {
        modelMatrix = new float[16];
        // A rotation of 0 degrees yields the identity matrix.
        Matrix.setRotateM(modelMatrix, 0, 0, 1, 0, 0);
    }


    //设置投影矩阵
    public final void setPerspective(float ratio, float far) {
        // Uses a 45-degree vertical field of view with the near plane at 10, so far must be
        // greater than 10.
        Matrix.perspectiveM(projectionMatrix, 0, 45.0f, ratio, 10f, far);
    }

    //设置平移变换
    public final void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }
}
