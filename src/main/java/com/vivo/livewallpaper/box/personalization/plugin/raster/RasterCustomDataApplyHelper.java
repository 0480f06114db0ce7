/*
 * Resolves, for one raster live-wallpaper template, which custom-data JSON, dump images, depth
 * flags and video files apply, reading them from the template folder's "content/" tree. reset
 * fills all state: it fixes the template path, copies quality and density into the deep and blur
 * flags, and parses lock-screen and desk custom-data beans (plus second-screen ones on fold
 * devices). It then calls parseImagesInfo, which reads the dump_imgs JSON, takes its source
 * prefix, and builds either image path lists with per-image depth states or video and first-frame
 * paths. The getters expose these results and return the initial defaults until reset has run with
 * non-null info.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import log.LogFormatter;

import app.config2.SourceConfig;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;

import app.image.ImageSource;
import app.log.WallpaperUtils;
import util.PathUtils;
import app.evtato.BoxResourceManager;
import app.state.WallpaperState;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RasterCustomDataApplyHelper {
    /**
     * Depth-variant PNG names. For entry i, buildDumpImgPathList tries this name first and then
     * the JPG at the same index in DUMP_IMAGE_NAME_ARRAY, so the five entries cap the images per
     * screen at five.
     */
    private static final String[] DUMP_IMAGE_NAME_ARRAY = {"user_lock.jpg", "user_lock_1.jpg", "user_lock_2.jpg", "user_lock_3.jpg", "user_lock_4.jpg"};
    private static final String[] DUMP_IMAGE_NAME_ARRAY_DEPTH = {"user_lock.png", "user_lock_1.png", "user_lock_2.png", "user_lock_3.png", "user_lock_4.png"};
    /**
     * Second-screen JPG names, paired by index with DUMP_IMAGE_SECOND_NAME_ARRAY_DEPTH in the same
     * way as the main-screen arrays.
     */
    private static final String[] DUMP_IMAGE_SECOND_NAME_ARRAY = {"user_lock_second.jpg", "user_lock_second_1.jpg", "user_lock_second_2.jpg", "user_lock_second_3.jpg", "user_lock_second_4.jpg"};
    private static final String[] DUMP_IMAGE_SECOND_NAME_ARRAY_DEPTH = {"user_lock_second.png", "user_lock_second_1.png", "user_lock_second_2.png", "user_lock_second_3.png", "user_lock_second_4.png"};
    public static final String DUMP_VIDEO_FIRST_FRAME_FILE_NAME = "origin_lock_video.jpg";
    private static final String DUMP_VIDEO_FILE_NAME = "origin_lock.mp4";
    public static final String DUMP_VIDEO_DEPTH_FIRST_FRAME_FILE_NAME = "user_lock_fused.png";
    private static final String CUSTOM_DATA_FILE_NAME = "lv_custom_data.json";
    private static final String CUSTOM_DATA_DESK_FILE_NAME = "lv_custom_data_desk.json";
    public static final String CUSTOM_DATA_FILE_NAME_SECOND = "lv_custom_data_second.json";
    public static final String CUSTOM_DATA_DESK_FILE_NAME_SECOND = "lv_custom_data_desk_second.json";
    private static final String DUMP_IMG_FILE_NAME = "dump_imgs.json";
    private static final String DUMP_IMG_DESK_FILE_NAME = "dump_imgs_desk.json";
    private static final String DUMP_IMG_SECOND_FILE_NAME = "dump_imgs_second.json";
    private static final String DUMP_IMG_SECOND_DESK_FILE_NAME = "dump_imgs_desk_second.json";
    /**
     * Subfolder under content/ used when no source prefix is set; getFileFullPath and the dump
     * JSON lookups write the same value as a literal.
     */
    private static final String DEFAULT_SOURCE_PREFIX = "res";
    public static final String TAG = "RasterCustomDataApplyHelper";
    private int mApplyType;
    /**
     * Copied from SourceConfig.quality on reset; 2 is kept when reset gets null info. For video,
     * parseImagesInfo treats 0 as selecting the depth first frame.
     */
    private int mIsDeepOpened = 2;
    /**
     * Copied from SourceConfig.density on reset; stays 1 until then.
     */
    private int mIsBlurOpen = 1;
    /**
     * The bean actually applied: the accepted lock-screen bean, else the lock-home bean, else the
     * default image bean built in reset. It is never null after reset with non-null info.
     */
    private RasterCustomDataBean mCustomData;
    private RasterCustomDataBean mCustomDataLockHome;
    private RasterCustomDataBean mCustomDataLockScreen;
    /**
     * Second-screen counterpart of mCustomData, chosen with the same precedence. It stays null on
     * non-fold devices or when no file matches, because it has no default.
     */
    private RasterCustomDataBean mCustomDataSecond;
    private RasterCustomDataBean mCustomDataLockHomeSecond;
    private RasterCustomDataBean mCustomDataLockScreenSecond;
    /**
     * One entry per image, 0 only when the global switch, the raw state and a PNG image all allow
     * depth, otherwise 1. It is set only for image-type data.
     */
    private List<Integer> mImageDepthStateList;
    private List<Integer> mImageDepthStateSecondList;
    private DumpImgsBean mDumpImgsBean;
    private DumpImgsBean mDumpImgsSecondBean;
    private String mVideoFirstFramePath;
    private String mVideoPath;
    /**
     * Subfolder below content/ holding the dump files, taken from a dump JSON whose useprefix is
     * set. Null falls back to "res", and reset does not clear it.
     */
    private String mSourcePrefix;
    private WallpaperState mWallpaperState;
    private SourceConfig mWallpaperInfo;
    private final Context mContext;
    private String mService;
    /**
     * Starts empty so the getter returns a list before any image parse. Each image-type parse
     * replaces it rather than appending to it.
     */
    private List<ImageSource> mDumpImgPathList = new ArrayList();
    private List<ImageSource> mDumpImgSecondPathList = new ArrayList();

    /**
     * applyType is compared with 1 in getDumpImagePath on non-fold devices to decide whether the
     * desk dump JSON is wanted.
     */
    public RasterCustomDataApplyHelper(Context context, WallpaperState wallpaperState, int applyType) {
        this.mContext = context;
        this.mWallpaperState = wallpaperState;
        this.mApplyType = applyType;
    }

    /**
     * Must run before the getters mean anything. With null wallpaperInfo it stores the null info
     * and the service, then returns, leaving every previously parsed field as it was.
     */
    public void reset(SourceConfig wallpaperInfo, String service) {
        this.mWallpaperInfo = wallpaperInfo;
        this.mService = service;
        if (this.mWallpaperInfo == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        LogFormatter.logStringLabel(new StringBuilder().append("[reset] mService=").append(mService).append(", innerId=").append(this.mWallpaperInfo.sourceId.innerId).append(", resId=").append(this.mWallpaperInfo.sourceId.resId).append(", templatePath="), this.mWallpaperInfo.name, "RasterCustomDataApplyHelper");
        // A null name is filled with the system path (for system resource ids) or the download
        // path. Every later path is built as name + "content/", so this gives them a base.
        if (this.mWallpaperInfo.name == null) {
            if (BoxResourceManager.getInstance().isSystemResourceId(this.mWallpaperInfo.sourceId.resId)) {
                this.mWallpaperInfo.name = BoxResourceManager.getInstance().getSystemPath(this.mWallpaperInfo.sourceId.innerId, "Raster", "");
            } else {
                this.mWallpaperInfo.name = BoxResourceManager.getInstance().getDownloadPath(this.mWallpaperInfo.sourceId.resId, "");
            }
            LogFormatter.logStringLabel(new StringBuilder().append("fix templatePath= "), this.mWallpaperInfo.name, "RasterCustomDataApplyHelper");
        }
        // Beans are cleared first and assigned only when a matching file is found, so values from
        // an earlier reset on this instance are not reused.
        parseWallpaperInfoBean();
        this.mCustomData = null;
        this.mCustomDataLockHome = null;
        this.mCustomDataLockScreen = null;
        this.mCustomDataSecond = null;
        this.mCustomDataLockHomeSecond = null;
        this.mCustomDataLockScreenSecond = null;
        // Type 5 fills the lock-screen field and type 3 fills the lock-home field.
        parseCustomDataBean(5, false);
        parseCustomDataBean(3, false);
        // Lock-home is assigned first and lock-screen second, so when both files match, the
        // lock-screen bean wins.
        if (this.mCustomDataLockHome != null) {
            this.mCustomData = this.mCustomDataLockHome;
        }
        if (this.mCustomDataLockScreen != null) {
            this.mCustomData = this.mCustomDataLockScreen;
        }
        // Second-screen beans are parsed only on fold devices, with the same lock-screen-over-desk
        // precedence.
        if (DeviceUtils.isFoldDevice()) {
            parseCustomDataBean(5, true);
            parseCustomDataBean(3, true);
            if (this.mCustomDataLockHomeSecond != null) {
                this.mCustomDataSecond = this.mCustomDataLockHomeSecond;
            }
            if (this.mCustomDataLockScreenSecond != null) {
                this.mCustomDataSecond = this.mCustomDataLockScreenSecond;
            }
        }
        // Fallback when no file matched, for example a system resource id, where
        // parseCustomDataBean returns early on every call. The result is image type, two images
        // and style 1.
        if (this.mCustomData == null) {
            e_2.logError(TAG, "parseCustomDataBean: mCustomData is null,next  use default data");
            this.mCustomData = new RasterCustomDataBean();
            this.mCustomData.setResType("image");
            this.mCustomData.setService(this.mService);
            this.mCustomData.setResNum(2);
            this.mCustomData.setStyleId(1);
        }
        // parseImagesInfo depends on mCustomData and the template name having been set above.
        parseImagesInfo();
    }

    private void parseWallpaperInfoBean() {
        if (this.mWallpaperInfo != null) {
            this.mIsDeepOpened = this.mWallpaperInfo.quality;
            this.mIsBlurOpen = this.mWallpaperInfo.density;
        }
    }

    /**
     * Loads one custom-data JSON and keeps it only if its service string begins with mService.
     * System resource ids skip the read entirely, leaving the field at the null set in reset.
     */
    private void parseCustomDataBean(int type, boolean isSecond) {
        if (!BoxResourceManager.getInstance().isSystemResourceId(this.mWallpaperInfo.sourceId.resId)) {
            String customDataJsonPath;
            if (type == 5) {
                customDataJsonPath = this.mWallpaperInfo.name + "content/" + (isSecond ? CUSTOM_DATA_FILE_NAME_SECOND : CUSTOM_DATA_FILE_NAME);
            } else if (type == 3) {
                customDataJsonPath = this.mWallpaperInfo.name + "content/" + (isSecond ? CUSTOM_DATA_DESK_FILE_NAME_SECOND : CUSTOM_DATA_DESK_FILE_NAME);
            } else {
                e_2.logError(TAG, "parseCustomDataBean ERROR: pageType =" + type);
                return;
            }
            if (TextUtils.isEmpty(customDataJsonPath)) {
                e_2.logError(TAG, "parseCustomDataBean: customDataJsonPath is null");
                return;
            }
            e_2.logInfo(TAG, "parseCustomDataBean: customDataJsonPath = " + customDataJsonPath);
            String jsonData = BoxResourceManager.getInstance().readFileText(customDataJsonPath);
            RasterCustomDataBean customDataBean = GsonUtil.fromJson(jsonData, RasterCustomDataBean.class);
            e_2.logInfo(TAG, "parseCustomDataBean: jsonData = " + jsonData + "\ncustomDataBean = " + customDataBean);
            // A parse failure or a bean without a service is dropped without an error log, so the
            // target field keeps its null.
            if (customDataBean == null || TextUtils.isEmpty(customDataBean.getService())) {
                return;
            }
            if (customDataBean.getService().startsWith(this.mService)) {
                if (type == 5) {
                    if (isSecond) {
                        this.mCustomDataLockScreenSecond = customDataBean;
                    } else {
                        this.mCustomDataLockScreen = customDataBean;
                    }
                } else if (isSecond) {
                    this.mCustomDataLockHomeSecond = customDataBean;
                } else {
                    this.mCustomDataLockHome = customDataBean;
                }
            }
        }
    }

    /**
     * Returns null for a null path, meaning no dump JSON was found, or when Gson cannot parse the
     * text. Callers treat null as giving no prefix information.
     */
    private DumpImgsBean parseDumpImageJson(String cropImagePath) {
        if (cropImagePath == null) {
            e_2.logInfo(TAG, "parseDeepCropImageJson: cropImagePath is null");
            return null;
        }
        String cropImageJson = BoxResourceManager.getInstance().readFileText(cropImagePath);
        e_2.logInfo(TAG, "parseDumpImageJson jsonStr" + cropImageJson);
        DumpImgsBean dumpImgsBean = GsonUtil.fromJson(cropImageJson, DumpImgsBean.class);
        if (dumpImgsBean == null) {
            e_2.logError(TAG, "parseDeepCropImageJson: cropImageJson: " + cropImageJson);
        }
        return dumpImgsBean;
    }

    /**
     * System resources return before any dump lookup, leaving the path lists, depth states and
     * video paths as they were.
     */
    private void parseImagesInfo() {
        if (this.mCustomData == null) {
            return;
        }
        e_2.logDebug(TAG, "parseImagesInfo: mCustomData=" + this.mCustomData);
        if (BoxResourceManager.getInstance().isSystemResourceId(this.mWallpaperInfo.sourceId.resId)) {
            return;
        }
        String dumpImagePath = getDumpImagePath();
        String dumpImageSecondPath = getDumpSecondImagePath();
        e_2.logInfo(TAG, "parseImagesInfo:dumpImagePath=" + dumpImagePath + ",dumpSecondImagePath=" + dumpImageSecondPath);
        this.mDumpImgsBean = parseDumpImageJson(dumpImagePath);
        this.mDumpImgsSecondBean = parseDumpImageJson(dumpImageSecondPath);
        // Only a main bean with useprefix set changes mSourcePrefix. Otherwise the prefix from an
        // earlier call stays, or null, which resolves to "res".
        if (this.mDumpImgsBean != null && this.mDumpImgsBean.useprefix) {
            this.mSourcePrefix = this.mDumpImgsBean.sourceprefix;
        }
        LogFormatter.logStringLabel(new StringBuilder().append("sourcePrefixPath="), this.mSourcePrefix, TAG);
        if ("image".equals(this.mCustomData.getResType())) {
            // The path list is built before the depth states because buildImageDepthState checks
            // the MIME type of the image at each index of this list.
            this.mDumpImgPathList = buildDumpImgPathList(this.mSourcePrefix, false);
            this.mImageDepthStateList = buildImageDepthState(this.mCustomData.getResNum(), false);
            if (DeviceUtils.isFoldDevice()) {
                // On fold devices a second bean with useprefix overwrites mSourcePrefix.
                // getSourcePrefix then reports the second screen's prefix, and the second list
                // resolves under it.
                if (this.mDumpImgsSecondBean != null && this.mDumpImgsSecondBean.useprefix) {
                    this.mSourcePrefix = this.mDumpImgsSecondBean.sourceprefix;
                }
                this.mDumpImgSecondPathList = buildDumpImgPathList(this.mSourcePrefix, true);
                // With no second bean, resNum 0 yields an empty depth list.
                this.mImageDepthStateSecondList = buildImageDepthState(this.mCustomDataSecond != null ? this.mCustomDataSecond.getResNum() : 0, true);
            }
            if (this.mDumpImgPathList != null) {
                e_2.logDebug(TAG, "parseImagesInfo: mDumpImgPathList=" + Arrays.toString(this.mDumpImgPathList.toArray()));
            }
            if (this.mImageDepthStateList != null) {
                e_2.logDebug(TAG, "parseImagesInfo: imageDepthState=" + Arrays.toString(this.mImageDepthStateList.toArray()));
            }
            if (this.mDumpImgSecondPathList != null) {
                e_2.logDebug(TAG, "parseImagesInfo: mDumpImgSecondPathList=" + Arrays.toString(this.mDumpImgSecondPathList.toArray()));
            }
            if (this.mImageDepthStateSecondList != null) {
                e_2.logDebug(TAG, "parseImagesInfo: imageDepthState=" + Arrays.toString(this.mImageDepthStateSecondList.toArray()));
                return;
            }
            return;
        }
        if ("video".equals(this.mCustomData.getResType())) {
            // A value of 0 prefers user_lock_fused.png as the first frame and falls back to
            // origin_lock_video.jpg when it is missing; any other value goes straight to the JPG.
            // Missing files leave "" rather than null.
            if (this.mIsDeepOpened == 0) {
                String depthFirstFramePath = getFileFullPath(DUMP_VIDEO_DEPTH_FIRST_FRAME_FILE_NAME, this.mSourcePrefix);
                if (!TextUtils.isEmpty(depthFirstFramePath)) {
                    this.mVideoFirstFramePath = depthFirstFramePath;
                } else {
                    e_2.logWarn(TAG, "user_lock_fused.png not found, fallback to origin_lock_video.jpg");
                    this.mVideoFirstFramePath = getFileFullPath("origin_lock_video.jpg", this.mSourcePrefix);
                }
            } else {
                this.mVideoFirstFramePath = getFileFullPath("origin_lock_video.jpg", this.mSourcePrefix);
            }
            // The video is resolved under the same prefix and is "" if the file is absent.
            this.mVideoPath = getFileFullPath(DUMP_VIDEO_FILE_NAME, this.mSourcePrefix);
            LogFormatter.logBuilderInt(new StringBuilder().append("mVideoFirstFramePath=").append(this.mVideoFirstFramePath).append(", mVideoPath=").append(this.mVideoPath).append(", mIsDeepOpened="), this.mIsDeepOpened, TAG);
        }
    }

    /**
     * Builds up to min(resNum, 5) sources of type 3, trying the PNG and then the JPG for each
     * index, and skipping an index when neither exists. No gap is left, so later entries shift
     * down: with resNum 3 and only images 0 and 2 present, image 2 lands at position 1. A resNum
     * of 7 is cut to 5 with a warning, and zero or negative gives an empty list.
     */
    private List<ImageSource> buildDumpImgPathList(String sp, boolean isSecond) {
        LogFormatter.logBoolean("[buildDumpImgPathList] isSecond = ", TAG, isSecond);
        RasterCustomDataBean currentCustomData = isSecond ? this.mCustomDataSecond : this.mCustomData;
        if (currentCustomData == null) {
            e_2.logError(TAG, "[buildDumpImgPathList], mCustomData is null");
            return new ArrayList();
        }
        List<ImageSource> resultList = new ArrayList<>();
        int resNum = currentCustomData.getResNum();
        String[] primaryNames = isSecond ? DUMP_IMAGE_SECOND_NAME_ARRAY_DEPTH : DUMP_IMAGE_NAME_ARRAY_DEPTH;
        String[] secondaryNames = isSecond ? DUMP_IMAGE_SECOND_NAME_ARRAY : DUMP_IMAGE_NAME_ARRAY;
        List<Integer> rawDepthStates = currentCustomData.getImageDepthState();
        int count = Math.min(resNum, Math.min(primaryNames.length, secondaryNames.length));
        if (count < resNum) {
            e_2.logWarn(TAG, "[buildDumpImgPathList], resNum exceeds supported image count: " + resNum);
        }
        for (int index = 0; index < count; index++) {
            String filePath = getFileFullPath(primaryNames[index], sp);
            // This depth-state check only writes warnings; it does not change which file is
            // chosen.
            if (!currentCustomData.isMachineSupportDeep() || rawDepthStates == null || index >= rawDepthStates.size()
                    || rawDepthStates.get(index).intValue() != 0) {
                if (currentCustomData.isMachineSupportDeep()) {
                    e_2.logWarn(TAG, "[buildDumpImgPathList], imageDepthState is invalid or nonZero at index: " + index);
                } else {
                    e_2.logWarn(TAG, "[buildDumpImgPathList], Machine not support deep or states empty");
                }
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = getFileFullPath(secondaryNames[index], sp);
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = getFileFullPath(primaryNames[index], sp);
            }
            e_2.logInfo(TAG, "buildDumpImgPathList i = " + index + ", fullPath = " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                resultList.add(new ImageSource(3, filePath));
            }
        }
        return resultList;
    }

    /**
     * Returns resNum entries of 0 or 1, clamping a negative resNum to 0. A missing bean, missing
     * raw states or a raw list whose size differs from resNum gives all 1s; for example, resNum 3
     * with two raw states yields [1,1,1].
     */
    private List<Integer> buildImageDepthState(int resNum, boolean isSecond) {
        resNum = Math.max(resNum, 0);
        RasterCustomDataBean currentCustomData = isSecond ? this.mCustomDataSecond : this.mCustomData;
        if (currentCustomData == null) {
            e_2.logError(TAG, "[buildImageDepthState], mCustomData is null");
            List<Integer> defaultList = new ArrayList<>(Collections.nCopies(resNum, 1));
            return defaultList;
        }
        List<Integer> rawDepthStates = currentCustomData.getImageDepthState();
        int isOn = currentCustomData.getImageDepthOpen();
        List<ImageSource> depthSupportList = isSecond ? this.mDumpImgSecondPathList : this.mDumpImgPathList;
        LogFormatter.logInt(isOn, "buildImageDepthState: globalDepthSwitch = ", TAG);
        if (rawDepthStates == null || rawDepthStates.isEmpty() || rawDepthStates.size() != resNum) {
            e_2.logWarn(TAG, "[buildImageDepthState], rawDepthStates size dismatch or empty");
            List<Integer> defaultList = new ArrayList<>(Collections.nCopies(resNum, 1));
            return defaultList;
        }
        List<Integer> finalStateList = new ArrayList<>(resNum);
        // An imageDepthOpen of 0 means the global switch is on; any other value forces 1 for every
        // image.
        boolean isGlobalDepthOn = isOn == 0;
        for (int i = 0; i < resNum; i++) {
            int finalDepthState;
            if (!isGlobalDepthOn) {
                finalDepthState = 1;
            } else {
                boolean isRawZero = rawDepthStates.get(i).intValue() == 0;
                boolean isPngImage = false;
                // Checks the image at the same index in the path list. If that list is shorter,
                // isPngImage stays false and the state becomes 1.
                if (depthSupportList != null && i < depthSupportList.size()) {
                    ImageSource source = depthSupportList.get(i);
                    if (source != null && source.path != null) {
                        // Only the image bounds are decoded to read its MIME type
                        try {
                            int sourceType = source.type;
                            // Types 1 and 2 are read as bytes through f_2 with the context. Other
                            // types, including the type 3 entries from buildDumpImgPathList, are
                            // decoded straight from the path.
                            if (sourceType != 1 && sourceType != 2) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(source.path, options);
                                String mimeType = options.outMimeType;
                                WallpaperUtils.info("ColorSpaceUtil", "mime type: " + mimeType);
                                // PNG is judged by the decoded MIME type, not by the file
                                // extension.
                                isPngImage = "image/png".equalsIgnoreCase(mimeType);
                            } else {
                                byte[] imageBytes = f_2.readFileBytes(this.mContext, source.path);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                                String mimeType = options.outMimeType;
                                WallpaperUtils.info("ColorSpaceUtil", "mime type: " + mimeType);
                                isPngImage = "image/png".equalsIgnoreCase(mimeType);
                            }
                        } catch (Exception e) {
                            WallpaperUtils.error("ColorSpaceUtil", "get png info error: " + e.getMessage());
                            isPngImage = false;
                        }
                    }
                }
                // A state is 0 only when the raw state is 0 and the image is PNG. For example,
                // with the switch on, raw [0,1,0] and images PNG, PNG, JPG, the result is [0,1,1].
                if (!isRawZero) {
                    finalDepthState = 1;
                } else if (isPngImage) {
                    finalDepthState = 0;
                } else {
                    finalDepthState = 1;
                }
            }
            e_2.logInfo(TAG, "buildImageDepthState i = " + i + ", finalState = " + finalDepthState);
            finalStateList.add(finalDepthState);
        }
        return finalStateList;
    }

    /**
     * Checks name + "content/" + prefix + "/" + fileName, using "res" for a null or empty prefix;
     * prefix null and user_lock.png checks content/res/user_lock.png. It returns "" both for a
     * rejected prefix and for a missing file, so callers test the result with TextUtils.isEmpty.
     */
    private String getFileFullPath(String fileName, String sp) {
        String sourcePrefix;
        if (TextUtils.isEmpty(sp)) {
            sourcePrefix = "res";
        } else {
            sourcePrefix = sp;
        }
        if (!isInsideContentDir(sourcePrefix)) {
            e_2.logError(TAG, "getFileFullPath invalid sourcePrefix: " + sourcePrefix);
            return "";
        }
        String filePath = this.mWallpaperInfo.name + "content/" + sourcePrefix + "/";
        if (BoxResourceManager.getInstance().fileExists(filePath, fileName)) {
            return PathUtils.combine(filePath, fileName);
        }
        e_2.logError(TAG, filePath + fileName + " not exsit");
        return "";
    }

    /**
     * Splits on forward and back slashes and rejects any segment that is exactly "..". So "a/../b"
     * and "..\b" fail while "..a" passes, and a prefix cannot step above content/ through a parent
     * segment.
     */
    private static boolean isInsideContentDir(String prefix) {
        for (String part : prefix.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The desk dump JSON is wanted when, on a fold device, the main desk is user-set and the main
     * lock is not, or on other devices when mApplyType is 1. A missing desk file falls back to
     * dump_imgs.json, and null is returned if that is missing too. Lookups use content/res/
     * because the prefix itself comes from this file.
     */
    private String getDumpImagePath() {
        boolean userDeskDump = false;
        boolean isFoldDevice = DeviceUtils.isFoldDevice();
        String userDeskJsonFileName = DUMP_IMG_DESK_FILE_NAME;
        if (isFoldDevice) {
            // A null state or display config leaves userDeskDump false on fold devices.
            if (!(this.mWallpaperState == null || this.mWallpaperState.displayConfig == null)) {
                LogFormatter.logBuilderBool(new StringBuilder().append("getDumpImagePath isUserMainDesk=").append(this.mWallpaperState.displayConfig.isUserMainDesk).append(",isUserMainLock="), this.mWallpaperState.displayConfig.isUserMainLock, TAG);
                if (this.mWallpaperState.displayConfig.isUserMainDesk && !this.mWallpaperState.displayConfig.isUserMainLock) {
                    userDeskDump = true;
                }
            }
        } else {
            LogFormatter.logBuilderInt(new StringBuilder().append("getDumpImagePath mApplyType="), this.mApplyType, TAG);
            if (this.mApplyType == 1) {
                userDeskDump = true;
            }
        }
        LogFormatter.logBooleanField("getDumpImagePath userDeskDump=", TAG, userDeskDump);
        if (userDeskDump) {
            if (BoxResourceManager.getInstance().fileExists(this.mWallpaperInfo.name + "content/res/", userDeskJsonFileName)) {
                return this.mWallpaperInfo.name + "content/res/" + userDeskJsonFileName;
            }
            e_2.logError(TAG, "getDumpImagePath not find " + userDeskJsonFileName);
        }
        if (BoxResourceManager.getInstance().fileExists(this.mWallpaperInfo.name + "content/res/", DUMP_IMG_FILE_NAME)) {
            return this.mWallpaperInfo.name + "content/res/" + DUMP_IMG_FILE_NAME;
        }
        e_2.logError(TAG, "getDumpImagePath not find " + DUMP_IMG_FILE_NAME);
        return null;
    }

    /**
     * Returns null on non-fold devices. Otherwise it applies the same desk-over-lock rule using
     * the secondary display flags, falling back to dump_imgs_second.json and then to null.
     */
    private String getDumpSecondImagePath() {
        if (!DeviceUtils.isFoldDevice()) {
            return null;
        }
        if (!(this.mWallpaperState == null || this.mWallpaperState.displayConfig == null)) {
            LogFormatter.logBuilderBool(new StringBuilder().append("getDumpSecondImagePath isUserSecDesk=").append(this.mWallpaperState.displayConfig.isUserSecDesk).append(",isUserSecLock="), this.mWallpaperState.displayConfig.isUserSecLock, TAG);
            if (this.mWallpaperState.displayConfig.isUserSecDesk && !this.mWallpaperState.displayConfig.isUserSecLock) {
                if (BoxResourceManager.getInstance().fileExists(this.mWallpaperInfo.name + "content/res/", DUMP_IMG_SECOND_DESK_FILE_NAME)) {
                    return this.mWallpaperInfo.name + "content/res/" + DUMP_IMG_SECOND_DESK_FILE_NAME;
                }
                e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second_desk.json");
            }
        }
        if (BoxResourceManager.getInstance().fileExists(this.mWallpaperInfo.name + "content/res/", DUMP_IMG_SECOND_FILE_NAME)) {
            return this.mWallpaperInfo.name + "content/res/" + DUMP_IMG_SECOND_FILE_NAME;
        }
        e_2.logError(TAG, "getDumpSecondImagePath not find dump_imgs_second.json");
        return null;
    }

    public RasterCustomDataBean getCustomData() {
        return this.mCustomData;
    }

    public RasterCustomDataBean getCustomDataSecond() {
        return this.mCustomDataSecond;
    }

    public List<Integer> getImageDepthStateList() {
        return this.mImageDepthStateList;
    }

    public List<Integer> getImageDepthStateSecondList() {
        return this.mImageDepthStateSecondList;
    }

    public List<ImageSource> getDumpImgPathList() {
        return this.mDumpImgPathList;
    }

    public List<ImageSource> getDumpImgSecondPathList() {
        return this.mDumpImgSecondPathList;
    }

    /**
     * Returns null for a null or empty list, a null first entry or an empty path; later entries
     * are never tried.
     */
    public String getFirstPathFromList(boolean isSecond) {
        List<ImageSource> currentList = isSecond ? this.mDumpImgSecondPathList : this.mDumpImgPathList;
        if (currentList == null || currentList.isEmpty() || currentList.get(0) == null) {
            e_2.logWarn(TAG, "[getFirstPathFromList] path is invalid or empty.");
            return null;
        }
        String firstPath = currentList.get(0).path;
        if (TextUtils.isEmpty(firstPath)) {
            e_2.logWarn(TAG, "[getFirstPathFromList] path is invalid or empty.");
            return null;
        }
        return firstPath;
    }

    /**
     * Returns the raw int copied from quality, not a boolean; 0 is the value parseImagesInfo
     * treats as on.
     */
    public int isDeepOpened() {
        return this.mIsDeepOpened;
    }

    public int isBlurOpen() {
        return this.mIsBlurOpen;
    }

    public DumpImgsBean getDumpImgsSecondBean() {
        return this.mDumpImgsSecondBean;
    }

    public DumpImgsBean getDumpImgsBean() {
        return this.mDumpImgsBean;
    }

    public String getVideoFirstFramePath() {
        return this.mVideoFirstFramePath;
    }

    public String getVideoPath() {
        return this.mVideoPath;
    }

    /**
     * Null means no dump JSON enabled a prefix, and files were resolved under "res".
     */
    public String getSourcePrefix() {
        return this.mSourcePrefix;
    }
}
