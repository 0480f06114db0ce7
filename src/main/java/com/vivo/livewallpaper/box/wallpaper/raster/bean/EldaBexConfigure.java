/*
 * Configures an image or video wallpaper: source paths, real size, texture id, video metadata, and
 * the scale and offset used to place the picture on screen. The constructor fills the inherited
 * animation and design-size fields with fixed defaults, and updateRasterParams then rescales
 * endAngle from the video length. updateRealImageSize creates default cover-fit placements once,
 * while convertRVDumpInfo turns a chosen rectangle of the image into a placement. setResourceFrom
 * maps a source string to one of the RES_FROM constants.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import app.log.WallpaperUtils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;

import app.image.ImageSource;

/**
 * 图片或者视频的配置
 */
public class EldaBexConfigure extends EffectConfigure {

    private static final String TAG = "EldaBexConfigure";

    /**
     * Scale relative to the design size plus a centre offset in view pixels; the defaults of 1 and
     * 0 leave the image unchanged.
     */
    public static class RVDumpInfo {
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float posX = 0f;
        public float posY = 0f;
    }

    /**
     * Codes held in resourceFrom; setResourceFrom(String) produces only these three.
     */
    public static final int RES_FROM_UNKNOWN = 0;

    public static final int RES_FROM_PACKAGE = 1;

    public static final int RES_FROM_GALLERY = 2;

    /**
     * 图片路径
     */
    public ImageSource imagePath;

    /**
     * 视频路径
     */
    public ImageSource videoPath;

    public int styleId = 0;

    //图片真实宽高
    public Size imageSize;
    //图片显示的缩放比和旋转后的偏移，适用于未解锁后的手势操作及展示
    private RVDumpInfo dumpInfo;
    //折叠屏小屏图片显示的缩放比和旋转后的偏移，适用于未解锁后的手势操作及展示
    private RVDumpInfo dumpInfoSecond;
    //图片纹理
    public int textureId;

    //壁纸来源  值为RES_FROM_XXX
    private int resourceFrom = RES_FROM_UNKNOWN;

    public int videoFramesCount = 0;
    public long videoDuration = 0L;
    public int videoFrameRate = 60;
    private boolean videoIsConcat = false;//是否是拼接视频
    private int videoRealWidth = 0;
    private int videoRealHeight = 0;
    /**
     * Stays null until setVideoFormRect runs. After that it holds left, top, right and bottom in
     * that order, and the getter returns this same array.
     */
    private float[] videoFormRect = null;//视频切除矩形框

    public RVDumpInfo getDumpInfo() {
        return dumpInfo;
    }

    public RVDumpInfo getDumpInfoSecond() {
        return dumpInfoSecond;
    }

    public int getResourceFrom() {
        return resourceFrom;
    }

    public float[] getVideoFormRect() {
        return videoFormRect;
    }

    public int getVideoRealHeight() {
        return videoRealHeight;
    }

    public int getVideoRealWidth() {
        return videoRealWidth;
    }

    public boolean isVideoIsConcat() {
        return videoIsConcat;
    }

    public void setDumpInfo(RVDumpInfo dumpInfo) {
        this.dumpInfo = dumpInfo;
    }

    public void setDumpInfoSecond(RVDumpInfo dumpInfoSecond) {
        this.dumpInfoSecond = dumpInfoSecond;
    }

    public void setResourceFrom(int resourceFrom) {
        this.resourceFrom = resourceFrom;
    }

    public void setVideoFormRect(float left, float top, float right, float bottom) {
        videoFormRect = new float[]{left, top, right, bottom};
    }

    public void setVideoIsConcat(boolean videoIsConcat) {
        this.videoIsConcat = videoIsConcat;
    }

    public void setVideoRealHeight(int videoRealHeight) {
        this.videoRealHeight = videoRealHeight;
    }

    public void setVideoRealWidth(int videoRealWidth) {
        this.videoRealWidth = videoRealWidth;
    }

    //图片视频配置参数
    public EldaBexConfigure(){
        // Defaults set here feed later calls: notResponseAngle 3 is the base that
        // updateRasterParams adds to, and the design sizes set the cover-fit scale in
        // updateRealImageSize.
        resType = "video";
        //最大角度限制 即每次亮屏滑动的限制
        endAngle = 51f;
        imageDesignScreenWidth = 1080;
        imageDesignScreenHeight = 2400;
        imageDesignScreenWidth1 = 1916;
        imageDesignScreenHeight1 = 2160;
        angleOffsetType = 1;
        rasterAnimationType = 0;
        samplingPeriodUs = 2;
        maxAngle = 100f;
        maxAngleDuration = 1f;
        //弹簧回弹的时长
        springDuration = 1f;
        notResponseAngle = 3f;
        //弹簧回弹的回弹参数
        springBounce = 0f;
        //AOD全开锁屏到息屏的动画
        fullAODLockToAodAlphaPath = new float[]{0.17f, 0f, 0.13f, 1f};
        fullAODLockToAodAlphaDelay = 0;
        fullAODLockToAodAlphaDuration = 250;
        //全面屏下AOD上滑过程中模糊度的动画
        lockToHomeAlphaPath = new float[]{0.17f, 0f, 0.13f, 1f};
        lockToHomeAlphaDelay = 0;
        lockToHomeAlphaDuration = 200;

        //模糊消失的动画
        lockToHomeBlurPath = new float[]{0.15f, 0.5f, 0.25f, 1f};
        lockToHomeBlurDelay = 0;
        lockToHomeBlurDuration = 500;
    }

    /**
     * 更新动图的动画endAngle
     * @param videoDuration 视频时长
     */
    public void updateRasterParams(float videoDuration){
        // The duration is divided by 1000 and rounded to a whole number, and each unit adds 17.65
        // on top of notResponseAngle. Example: 3400 becomes 3, giving 3 * 17.65 + 3 = 55.95 with
        // the constructor defaults. Zero or a negative value keeps the current endAngle, which is
        // 51 after construction. The videoDuration field is not updated.
        if(videoDuration > 0){
            int second = Math.round(videoDuration / 1000.0f);
            endAngle = (second * 17.65f + notResponseAngle);
        }
        WallpaperUtils.logLvSdkInfo(TAG,"updateRasterParams endAngle:" + endAngle + ",videoDuration:" + videoDuration);
    }

    /**
     * 更新壁纸的真实大小
     * @param inputWidth 壁纸的宽度
     * @param inputHeight 壁纸的高度
     */
    public void updateRealImageSize(int inputWidth, int inputHeight) {
        WallpaperUtils.logLvSdkInfo(TAG,"updateRealImageSize  start update real width=" + inputWidth + ",height=" + inputHeight);
        // A size of 0 or less would divide by zero or invert the scale, so both placements are
        // left untouched.
        if (inputWidth <= 0 || inputHeight <= 0){
            return;
        }
        // Built only while null, so the first valid size wins and later calls keep that placement.
        // The larger ratio makes the image cover the design area: 2000x3000 against 1080x2400
        // gives 0.54 and 0.8, so both scales become 0.8, the height fits exactly and the width
        // overflows.
        if(dumpInfo == null){
            dumpInfo = new RVDumpInfo();
            // Starting from 1f keeps the arithmetic in float instead of integer division.
            float scaleX = 1f / inputWidth * getImageDesignScreenWidth(false);
            float scaleY = 1f / inputHeight * getImageDesignScreenHeight(false);
            dumpInfo.scaleX = Math.max(scaleX, scaleY);
            dumpInfo.scaleY = dumpInfo.scaleX;

            WallpaperUtils.logLvSdkInfo(TAG,"updateRealImageSize end dumpInfo.scaleX" +
                    " scaleX=" + dumpInfo.scaleX + ",scaleY=" + dumpInfo.scaleY);
        }
        // The second placement exists only on fold devices and uses the design size for isLs true.
        if(isFoldDevice() && dumpInfoSecond == null){
            dumpInfoSecond = new RVDumpInfo();
            float scaleX = 1f / inputWidth * getImageDesignScreenWidth(true);
            float scaleY = 1f / inputHeight * getImageDesignScreenHeight(true);
            dumpInfoSecond.scaleX = Math.max(scaleX, scaleY) ;
            dumpInfoSecond.scaleY = dumpInfoSecond.scaleX;

            WallpaperUtils.logLvSdkInfo(TAG,"updateRealImageSize  end dumpInfoSecond.scaleX" +
                    " =" + dumpInfoSecond.scaleX + ",dumpInfoSecond.scaleY=" + dumpInfoSecond.scaleY);
        }
    }

    /**
     * 记录当前的Matrix来调整当前图像的坐标变换
     * @param baseRect:左侧自由折叠，则为小屏触摸坐标，默认为图像总览坐标，右侧自由折叠，则为大屏触摸坐标
     * @param imageSize：左侧自由折叠，则为小屏图像bitmap原始大小，默认为图像原始大小，右侧自由折叠，则为大屏图像原始大小
     * @param designSize：默认的设计坐标系
     * @param viewSize：手机可视化大小
     * @param dumpInfo：用于接收的参数
     */
    public static void convertRVDumpInfo(Rect baseRect, Size imageSize, Size designSize,
                                         Size viewSize, RVDumpInfo dumpInfo) {
        //入参检查
        if (baseRect == null || imageSize == null || designSize == null || viewSize == null || dumpInfo == null) {
            WallpaperUtils.logVLogError(TAG, "convertRVDumpInfo params is null!!!");
            return;
        }

        // A zero or negative size would divide by zero in the ratios below, so dumpInfo is left as
        // it was.
        if (baseRect.width() <= 0f || baseRect.height() <= 0f || imageSize.getWidth() <= 0f || imageSize.getHeight() <= 0f || designSize.getWidth() <= 0f || designSize.getHeight() <= 0f || viewSize.getWidth() <= 0f || viewSize.getHeight() <= 0f) {
            WallpaperUtils.logVLogError(TAG, "convertRVDumpInfo(): size width or height <= 0.0f!!!");
            return;
        }
        //将触点的位置缩放到图像尺寸内
        //基础矩形的左上角坐标在图像中的位置比例(0~1)
        final float posX = (float) baseRect.left / imageSize.getWidth();
        final float posY = (float) baseRect.top / imageSize.getHeight();
        // Fraction of the image the rectangle spans; its inverse times the view size is how large
        // the whole image becomes when the rectangle fills the view.
        final float sizePercentWidth = baseRect.width() / (float) imageSize.getWidth();
        final float sizePercentHeight = baseRect.height() / (float) imageSize.getHeight();
        final float scaleWidth = (1f / sizePercentWidth) * viewSize.getWidth();
        final float scaleHeight = (1f / sizePercentHeight) * viewSize.getHeight();

        // Worked example: an image of 2000x4000, a rectangle (500, 1000, 1500, 3000), and a view
        // and design of 1080x2400 give fractions of 0.5. That makes scaleWidth 2160, scaleHeight
        // 4800 and both scales 2.
        dumpInfo.scaleX = scaleWidth / designSize.getWidth();
        dumpInfo.scaleY = scaleHeight / designSize.getHeight();
        // posX is the horizontal offset of the image centre from the view centre, and posY the
        // vertical offset measured upward. In the example, -540 + 1080 - 0.25 * 2160 = 0 and 1200
        // - 2400 + 4800 * 0.25 = 0, so a centred rectangle needs no shift.
        dumpInfo.posX = -(viewSize.getWidth()) / 2f - (-scaleWidth) / 2f - posX * scaleWidth;
        dumpInfo.posY = viewSize.getHeight() / 2f - scaleHeight / 2f - (-scaleHeight) * posY;
    }

    /**
     * Matching is exact and case-sensitive: null, empty or any other text gives RES_FROM_UNKNOWN,
     * so "Gallery" counts as unknown.
     */
    public void setResourceFrom(String from) {
        WallpaperUtils.logVLogDebug(TAG, "setResourceFrom: " + from);
        if (TextUtils.isEmpty(from)) {
            resourceFrom = RES_FROM_UNKNOWN;
        } else if ("gallery".equals(from)) {
            resourceFrom = RES_FROM_GALLERY;
        } else if ("package".equals(from)) {
            resourceFrom = RES_FROM_PACKAGE;
        } else {
            resourceFrom = RES_FROM_UNKNOWN;
        }
    }
}
