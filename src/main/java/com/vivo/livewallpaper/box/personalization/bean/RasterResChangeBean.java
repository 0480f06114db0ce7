package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 更新桌面窗口栅格资源参数
 *
 * @param resUpdateType	    资源类型：live image video
 * @param imagePath         壁纸路径地址列表，需要添加到渲染树的所有图片资源（sd卡中的. webp并不会生成动态壁纸，包含暗图时，两张都填上，渲染器会处理明暗切换。静态壁纸或者动态壁纸的.webp头图）
 * @param imageNum          壁纸切换类型：切换动态壁纸 ImageNum 为 N（这里指切换后的动态壁纸 ImageNum） 切换静态壁纸 ImageNum 为 -1
 * @param videoPath         动态壁纸文件路径（sd卡中包含m3u8格式的文件）
 * @param pageType          pageType 当前显示页面：0 主页，1 加解锁
 * @param screenRange       设定参数作用屏幕：0 前屏，1 副屏,2 全部
 * @param operate           资源操作类型：0刷新图片资源 列表数据pkr zip…）  1 找到对应的资源更换路径  rm_index替换资源（）
 * @param rmIndex           进图数据暂时不用，直接imagePath替换。
 * @param rasterIndex       动态图组件在图层中的序号
 * @param changeList        暂时不用
 * @param videoFirstFrame   视频首帧图路径（sd）
 * @param videoFrameNum     视频帧数
 * @param videoFrameRate    视频帧率
 * @param videoTime         视频时长
 * @param videoResFrom      本地资源replace：local和cloud
 * @param masksPath         视频mask地址列表
 */
public class RasterResChangeBean {
    /**
     * resUpdateType is a free string; the documented values are live, image and video.
     */
    public String resUpdateType;
    public List<String> imagePath;
    /**
     * -1 means a switch to a static wallpaper. Any other value is the ImageNum of the live
     * wallpaper being switched to, so 0 is not a "none" marker.
     */
    public int imageNum;
    public String videoPath;
    public int pageType;
    public int screenRange;
    public int operate;
    public int rmIndex;
    public int rasterIndex;
    /**
     * Starts as an empty array, not null, so readers can take its length without a null check, and
     * toString prints "[]".
     */
    public int[] changeList = new int[0];
    public String videoFirstFrame;
    public int videoFrameNum;
    public int videoFrameRate;
    /**
     * videoTime is a long, while the frame count and frame rate are ints.
     */
    public long videoTime;
    public String videoResFrom;
    public List<String> masksPath;

    @Override
    public String toString() {
        // The lists print through their own toString, and a null list prints as "null".
        return "RasterResChangeBean{" +
                "resUpdateType='" + resUpdateType + '\'' +
                ", imagePath=" + imagePath +
                ", imageNum=" + imageNum +
                ", videoPath='" + videoPath + '\'' +
                ", pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", operate=" + operate +
                ", rmIndex=" + rmIndex +
                ", rasterIndex=" + rasterIndex +
                ", changeList=" + Arrays.toString(changeList) +
                ", videoFirstFrame='" + videoFirstFrame + '\'' +
                ", videoFrameNum=" + videoFrameNum +
                ", videoFrameRate=" + videoFrameRate +
                ", videoTime=" + videoTime +
                ", videoResFrom=" + videoResFrom +
                ", masksPath=" + masksPath +
                '}';
    }
}
