package com.vivo.render3d.mesh;

public abstract class MeshHelp {
    static {
        // The native method below cannot link unless this library loads first.
        System.loadLibrary("native-render");
    }
    /**
     * 检查图片能否生成网格（native 实现）
     *
     * @param byteBuffer 图片数据
     * @param width 图片宽度
     * @param height 图片高度
     */
    public static native int isMeshGeneratable(byte[] byteBuffer, int width, int height);
}
