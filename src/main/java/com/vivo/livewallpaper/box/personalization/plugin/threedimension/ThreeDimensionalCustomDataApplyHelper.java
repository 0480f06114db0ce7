/*
 * Prepares files for spatial 3D wallpaper rendering and reads the apply state that goes with it.
 * Static helpers build per-user directories: user 0 uses the base paths, and any other user has
 * its id inserted after the base directory. They copy images, convert source images into meshes in
 * the edit-theme output folder, and widen or narrow permissions across whole trees. An instance
 * reads the fold-screen deep flags once, when it is built. Each reset then takes flags from the
 * given SourceConfig and loads the dump-images JSON for the main or secondary screen into a
 * DumpImgsBean, which the getters return until the next reset.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import log.LogFormatter;

import app.config2.SourceConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.wallpaper.GsonUtil;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.DeviceUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import util.PathUtils;

public class ThreeDimensionalCustomDataApplyHelper {
    private static final String TAG = "ThreeDimensionalCustomDataApplyHelper";
    public static final String CACHE_BASE_PATH = "/data/bbkcore/spatial/";
    /**
     * The %s forms put a placeholder right after the base directory, the same place where the
     * other helpers insert the user id.
     */
    public static final String CACHE_BASE_SUB_USER_PATH = "/data/bbkcore/%s/spatial/";
    public static final String IMAGE_CACHE_PATH = "/data/bbkcore/spatial/meshCache";
    public static final String IMAGE_CACHE_SUB_USER_PATH = "/data/bbkcore/%s/spatial/meshCache";
    /**
     * Base paths end with a slash and IMAG_PATH starts with one, so Path_Base + IMAG_PATH holds a
     * double slash, which the filesystem reads as a single one.
     */
    public static final String IMAG_PATH = "/bbkthemeres/img3DPOS/";
    public static final String Path_USER_Dir = "bbkthemeres/editTheme/content/res/";
    /**
     * Path_Dir lies under temp/ and receives every copy and mesh this class writes; Path_USER_Dir
     * is only read, for the dump JSON.
     */
    public static final String Path_Dir = "bbkthemeres/temp/editTheme/content/res/";
    public static final String Path_Base = "/data/bbkcore/";
    private static final String Path = "/data/bbkcore/bbkthemeres/editTheme/content/res/";
    public static final String ALPHA_IMAGE_NAME = "alpha_image_gradient.png";
    public static final String EXPAND_IMAGE_NAME = "3d_image_expand.jpg";
    private SourceConfig mWallpaperInfo;
    /**
     * Keeps this default until reset gets a non-null config; note that parseFoldDeepOpen counts an
     * isDeepOpened of 0 as opened.
     */
    private int mIsDeepOpened = 1;
    private int mIsBlurOpen = 1;
    private boolean mIsLauncherFollow = true;
    private String mService;
    private String mDeepCropJsonPath = null;
    private String mDeepCropImagePath = null;
    private String mDeepCropImageBlurPath = null;
    private DumpImgsBean mDumpImgsBean;
    private boolean mIsFoldEvn = false;
    /**
     * Both fold flags stay false on non-fold devices and are set only in the constructor, never by
     * reset.
     */
    private boolean mFoldMainDeepOpened = false;
    private boolean mFoldSecondDeepOpened = false;

    public ThreeDimensionalCustomDataApplyHelper(Context context) {
        parseFoldDeepOpen(context);
    }

    /**
     * ownerOnly=false sets each bit for everyone, so the file ends up readable, writable and
     * executable by all; the boolean results are ignored.
     */
    @SuppressLint({"SetWorldWritable", "SetWorldReadable"})
    public static void chmod(File file) {
        e_2.logDebug(TAG, "chmod file:" + file.getAbsolutePath());
        file.setExecutable(true, false);
        file.setReadable(true, false);
        file.setWritable(true, false);
    }

    /**
     * Changes the node before descending into it, depth first. A null or unlistable directory
     * stops the walk at that point without failing.
     */
    public static void chmodFile(File file) {
        e_2.logDebug(TAG, "chmodFile ------>");
        if (file != null) {
            chmod(file);
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        chmodFile(file2);
                    }
                    return;
                }
                return;
            }
            return;
        }
        e_2.logError(TAG, "chmodFile, file is null");
    }

    /**
     * Deletes plain files whose name contains templatePath anywhere, so "abc" removes "abc",
     * "abc_v2" and "xabc". Subdirectories are left alone, and failed deletes are only logged.
     */
    private static void cleanOldVersionMesh(File outputFile, String templatePath) {
        if (outputFile == null || !outputFile.exists() || !outputFile.isDirectory()) {
            return;
        }

        File[] files = outputFile.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            String fileName = file.getName();
            if (file.isFile() && fileName.contains(templatePath)) {
                e_2.logDebug(TAG, "[cleanOldVersionFiles] : local mesh = " + fileName);
                if (file.delete()) {
                    e_2.logDebug(TAG, "[cleanOldVersionFiles] : deleted old mesh: " + fileName);
                } else {
                    e_2.logWarn(TAG, "[cleanOldVersionFiles] : failed to delete old mesh:: " + fileName);
                }
            }
        }
    }

    /**
     * Joins the two parts with no separator, so pathDir must end with '/', as Path_USER_Dir does.
     * It returns true only when the file exists; any exception returns false.
     */
    public static boolean containResource(String pathDir, String resName) {
        try {
            String path = pathDir + resName;
            File resourceFile = new File(path);
            e_2.logError(TAG, "readSystemResource: error-1\uff1a" + getCurrentUserId());
            if (!resourceFile.exists()) {
                e_2.logError(TAG, "readSystemResource: error-3");
                return false;
            }
            e_2.logError(TAG, "readSystemResource: error-4");
            return true;
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "readSystemResource: error-2", e);
            e_2.logError(TAG, "readSystemResource: error-3");
            return false;
        }
    }

    /**
     * Byte-copies a file from the user's img3DPOS folder into the user's Path_Dir under the same
     * name. For user 10 and "a.png", that is "/data/bbkcore/10/bbkthemeres/img3DPOS/a.png" to
     * "/data/bbkcore/10/bbkthemeres/temp/editTheme/content/res/a.png". It returns false when the
     * source is missing, mkdirs fails, an old target can't be deleted, or the copy throws.
     */
    public static boolean copyAlphaPng(String templatePath) {
        String sourcePath = LogFormatter.joinPath(Path_Base + IMAG_PATH, templatePath);
        if(getCurrentUserId() != 0) {
            sourcePath = "/data/bbkcore/" + getCurrentUserId() + IMAG_PATH + templatePath;
        }
        File sourceFile = new File(sourcePath);

        if (!sourceFile.exists()) {
            e_2.logDebug(TAG, "copyAlphaPng: sourceFile not exist :" + sourcePath);
            return false;
        }

        String outputDir = Path_Base + Path_Dir;
        if(getCurrentUserId() != 0) {
            outputDir ="/data/bbkcore/" + getCurrentUserId() + "/" + Path_Dir;
        }
        File outputDirectory = new File(outputDir);
        if (!outputDirectory.exists()) {
            boolean mkdirsResult = outputDirectory.mkdirs();
            if (!mkdirsResult) {
                e_2.logDebug(TAG, "copyAlphaPng: mkdirs failed");
                return false;
            }
        }
        // A failed permission change only logs a warning; the copy still goes on.
        if (!outputDirectory.setReadable(true, false) ||
                !outputDirectory.setWritable(true, false) ||
                !outputDirectory.setExecutable(true, false)) {
            e_2.logWarn(TAG, "copyAlphaPng Failed to set file permissions");
        }

        String parentPath = Path_Base + IMAG_PATH;
        if(getCurrentUserId() != 0){
            parentPath = "/data/bbkcore/" + getCurrentUserId() + IMAG_PATH;
        }
        File parentDirectory = new File(parentPath);
        if (!parentDirectory.setReadable(true, false) ||
                !parentDirectory.setWritable(true, false) ||
                !parentDirectory.setExecutable(true, false)) {
            e_2.logWarn(TAG, "copyAlphaPng Failed to set file permissions");
        }
        String fileName = templatePath;
        File targetFile = new File(outputDirectory, fileName);
        // An old target that can't be removed aborts the copy and returns false rather than
        // writing over it.
        if (targetFile.exists()) {
            boolean deleteResult = targetFile.delete();

            if (!deleteResult) {
                e_2.logDebug(TAG, "copyAlphaPng: delete existing targetFile failed");
                return false;
            }
        }

        boolean ret;
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer is sent
            // on in chunks of whatever length was read.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            if (!targetFile.setReadable(true, false) ||
                    !targetFile.setWritable(true, false)) {
                e_2.logWarn(TAG, "copyAlphaPng Failed to set file permissions");
            }
            e_2.logDebug(TAG, "copyAlphaPng: success, mesh path: " + targetFile.getAbsolutePath());
            ret = true;
        } catch (IOException e) {
            e_2.logError(TAG, "copyAlphaPng Error copying file to target directory: " + e.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Does not copy bytes: SpatialPhotoPlayer.parseAndSaveMesh converts the source into a mesh
     * file named templatePath in the user's Path_Dir. The resulting path is returned only when
     * that call returns 0; a missing source, failed mkdirs or non-zero result gives null.
     */
    public static String copyFileToTargetDir(String sourcePath, String templatePath) {
        e_2.logDebug(TAG, "copyFileToTargetDir: sourcePath = " + sourcePath + " / targetName = " + templatePath);
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            e_2.logDebug(TAG, "copyFileToTargetDir: sourceFile not exist");
            return null;
        }

        String outputDirPath = Path_Base + Path_Dir;
        if(getCurrentUserId() != 0){
            outputDirPath = "/data/bbkcore/" + getCurrentUserId() + "/" + Path_Dir;
        }
        File outputDirectory = new File(outputDirPath);

        if (!outputDirectory.exists()) {
            boolean mkdirsResult = outputDirectory.mkdirs();
            if (!mkdirsResult) {
                e_2.logDebug(TAG, "copyFileToTargetDir: mkdirs failed");
                return null;
            }
        }
        String parentPath = "/data/bbkcore//bbkthemeres/img3DPOS/";
        if(getCurrentUserId() != 0){
            parentPath = "/data/bbkcore/" + getCurrentUserId() + "/bbkthemeres/img3DPOS/";
        }
        File parentDirectory = new File(parentPath);
        if (!parentDirectory.setReadable(true, false) ||
                !parentDirectory.setWritable(true, false) ||
                !parentDirectory.setExecutable(true, false)) {
            e_2.logWarn(TAG, "copyFileToTargetDir Failed to set file permissions");
        }

        if (!outputDirectory.setReadable(true, false) ||
                !outputDirectory.setWritable(true, false) ||
                !outputDirectory.setExecutable(true, false)) {
            e_2.logWarn(TAG, "Failed to set file permissions");
        }

        // Must run before the mesh is written, because the new file's name also contains
        // templatePath and cleaning afterwards would delete it.
        cleanOldVersionMesh(outputDirectory, templatePath);
        SpatialPhotoPlayer photoJni = new SpatialPhotoPlayer();
        // Plain concatenation works here only because Path_Dir ends with '/'.
        int copyResult = photoJni.parseAndSaveMesh(sourcePath, outputDirPath + templatePath);
        photoJni.release();
        e_2.logDebug(TAG, "copyFileToTargetDir: sourcePath = " + sourcePath + " / outputPath = " + outputDirPath + templatePath + " / copyResult = " + copyResult);

        String targetFilePath = null;
        if (copyResult == 0) {
            targetFilePath = PathUtils.join(outputDirPath, templatePath);
        }

        return targetFilePath;
    }

    /**
     * Reads UserHandle.myUserId through reflection. Any failure, including a null result failing
     * to unbox, is caught and gives 0, which selects the base paths.
     */
    public static int getCurrentUserId() {
        int currentUserId = 0;
        try {
            currentUserId = (Integer) WallpaperDisplayHelper.invokeStaticMethod("android.os.UserHandle", "myUserId");
            e_2.logDebug(TAG, "getCurrentUserId: currentUserId:" +currentUserId);
        } catch (Exception e) {
            e_2.logDebug(TAG, "e:" +e);
        }
        return currentUserId;
    }

    /**
     * Returns the full path of EXPAND_IMAGE_NAME in the current user's Path_Dir, whether or not
     * that file exists.
     */
    public static String getExpandImageName() {
        String path = Path_Base + Path_Dir;
        if(getCurrentUserId() != 0) {
            path = "/data/bbkcore/" + getCurrentUserId() + "/" + Path_Dir;
        }
        return PathUtils.join(path, EXPAND_IMAGE_NAME);
    }

    /**
     * Makes the user's Path_Dir and everything in it world-accessible, then removes any old
     * "bg<index>" file and returns a File that has not been created. Index 2 gives
     * ".../editTheme/content/res/bg2". A failed delete is only logged, so the old file may still
     * be there.
     */
    public static File getSpecialFrameFile(int index) {
        String path = Path_Base + Path_Dir;
        if(getCurrentUserId() != 0) {
            path = "/data/bbkcore/" + getCurrentUserId() + "/" + Path_Dir;
        }
        setFolderPermissionTo777(path);
        e_2.logError(TAG, "getSpecialFrameFile: " + path);

        String temps = "bg" + index;
        File bgFile = new File(path + temps);
        if (bgFile.exists()) {
            boolean deleteResult = bgFile.delete();
            if (!deleteResult) {
                e_2.logDebug(TAG, "delete existing bgFile failed:bg");
            }
        }
        return bgFile;
    }

    /**
     * Neither field is cleared first, so when no JSON matches, mDeepCropJsonPath and mDumpImgsBean
     * keep the values from an earlier reset.
     */
    private void parseDeepCropImage(boolean isSecondary) {
        mIsFoldEvn = DeviceUtils.isFoldDevice();
        String path = Path_Base + Path_USER_Dir;
        if (getCurrentUserId() != 0) {
            path = "/data/bbkcore/"+ getCurrentUserId() + "/"+Path_USER_Dir;
        }
        e_2.logDebug(TAG, "mIsFmIsFoldEvn = " + mIsFoldEvn);
        // On fold devices the secondary screen has its own dump file
        if (mIsFoldEvn) {
            e_2.logDebug(TAG, "isSecondary = " + isSecondary);
            boolean isMainScreenExis = containResource(path, "dump_imgs.json");
            // The && short-circuits, so the secondary file is checked only when the main one
            // exists. Both must exist for either to be loaded.
            boolean isSecExis = isMainScreenExis && containResource(path, "dump_imgs_second.json");
            if (isMainScreenExis && isSecExis) {
                if (isSecondary) {
                    mDeepCropJsonPath = PathUtils.join(path, "dump_imgs_second.json");
                    mDumpImgsBean = parseDeepCropImageJson();
                    e_2.logDebug(TAG, "parseDeepCropImage: isSecondary, mDeepCropJsonPath=" + mDeepCropJsonPath);
                } else {
                    mDeepCropJsonPath = PathUtils.join(path, "dump_imgs.json");
                    mDumpImgsBean = parseDeepCropImageJson();
                    e_2.logDebug(TAG, "parseDeepCropImage: !isSecondary, mDeepCropJsonPath=" + mDeepCropJsonPath);
                }
            }
        } else {
            if (containResource(path, "dump_imgs.json")) {
                mDeepCropJsonPath = PathUtils.join(path, "dump_imgs.json");
                mDumpImgsBean = parseDeepCropImageJson();
            }
        }
    }

    /**
     * Depends on mDeepCropJsonPath being set first; parseDeepCropImage assigns it just before each
     * call. Returns null when the JSON fails to parse into DumpImgsBean.
     */
    private DumpImgsBean parseDeepCropImageJson() {
        if (mDeepCropJsonPath == null) {
            e_2.logInfo(TAG, "parseDeepCropImageJson: cropImagePath is null");
            return null;
        }
        String json = readTextResource(mDeepCropJsonPath);
        DumpImgsBean dumpImgsBean = GsonUtil.fromJson(json, DumpImgsBean.class);
        if (dumpImgsBean == null) {
            e_2.logError(TAG, "parseDeepCropImageJson: cropImageJson: " + json);
        }
        return dumpImgsBean;
    }

    /**
     * For each screen it reads the Secure setting and, when that is null or empty, the System one.
     * It zeroes resId before parsing and sets the flag only when isDeepOpened is 0. A missing or
     * unparseable value leaves the flag false.
     */
    private void parseFoldDeepOpen(Context context) {
        mIsFoldEvn = DeviceUtils.isFoldDevice();
        if (!mIsFoldEvn) {
            return;
        }
        String wallpaperInfo = Settings.Secure.getString(
                context.getContentResolver(),
                "wallpaper_apply_info_secondary_lock");
        // Normalising resId first means a quoted or unquoted number parses the same way.
        wallpaperInfo = replaceResIdWithZero(TextUtils.isEmpty(wallpaperInfo)
                ? Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_secondary_lock")
                : wallpaperInfo);
        ThemeApplyBean themeApplyBean = GsonUtil.fromJson(wallpaperInfo, ThemeApplyBean.class);
        mFoldSecondDeepOpened = themeApplyBean != null && themeApplyBean.isDeepOpened == 0;

        String wallpaperInfoMain = Settings.Secure.getString(
                context.getContentResolver(),
                "wallpaper_apply_info_lock");
        wallpaperInfoMain = replaceResIdWithZero(TextUtils.isEmpty(wallpaperInfoMain)
                ? Settings.System.getString(context.getContentResolver(), "wallpaper_apply_info_lock")
                : wallpaperInfoMain);
        ThemeApplyBean themeApplyBeanMain = GsonUtil.fromJson(wallpaperInfoMain, ThemeApplyBean.class);
        mFoldMainDeepOpened = themeApplyBeanMain != null && themeApplyBeanMain.isDeepOpened == 0;

        e_2.logDebug(TAG, "parseFoldDeepOpen: mFoldMainDeepOpened = "
                + mFoldMainDeepOpened + ", mFoldSecondDeepOpened = " + mFoldSecondDeepOpened);
    }

    /**
     * Copies quality into mIsDeepOpened and density into mIsBlurOpen; with a null config both keep
     * their earlier values.
     */
    private void parseWallpaperInfoBean() {
        if (mWallpaperInfo != null) {
            mIsDeepOpened = mWallpaperInfo.quality;
            mIsBlurOpen = mWallpaperInfo.density;
        }
    }

    /**
     * Sizes the buffer from File.length and fills it with readFully; the close in finally also
     * covers the path where readFully throws.
     */
    private byte[] readEditResource(String path) {
        byte[] data = null;
        DataInputStream dataInputStream = null;
        try {
            File resourceFile = new File(path);
            data = new byte[(int) resourceFile.length()];
            dataInputStream = new DataInputStream(new FileInputStream(resourceFile));
            dataInputStream.readFully(data);
            dataInputStream.close();
        } catch (IOException exception) {
            e_2.logErrorWithThrowable(TAG, "readDownloadResource: error-1", exception);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException exception) {
                    e_2.logErrorWithThrowable(TAG, "readDownloadResource: error-2", exception);
                }
            }
        }
        return data;
    }

    private String readTextResource(String path) {
        String string = null;
        byte[] datas = readEditResource(path);
        if (datas != null) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            string = new String(datas);
        }
        return string;
    }

    /**
     * Turns every resId with a number value into the number 0. {"resId":"42"} and {"resId" : 42}
     * both become {"resId":0}, while "-5" does not match, because a digit must follow the optional
     * quote. Null passes through.
     */
    private static String replaceResIdWithZero(String data) {
        return data == null ? null : data.replaceAll("\"resId\"\\s*:\\s*\"?\\d+\"?", "\"resId\":0");
    }

    /**
     * Grants world read/write on the current user's Path_Dir tree and returns false if the
     * directory is missing or any node fails.
     */
    public static boolean setAllFilesReadWritable() {
        String parentPath = Path_Base + Path_Dir;
        if (getCurrentUserId() != 0) {
            parentPath = "/data/bbkcore/"+ getCurrentUserId() + "/" + Path_Dir;
        }
        if (TextUtils.isEmpty(parentPath)) {
            e_2.logError(TAG, "Parent path is empty");
            return false;
        }
        File parentDir = new File(parentPath);
        return setAllFilesReadWritable(parentDir);
    }

    /**
     * Tries all three changes even after one fails, so a single false still leaves the others
     * applied. Execute is added only for directories. canRead and canWrite in the log report this
     * process's access, not that of other users.
     */
    private static boolean setFilePermissions(File file) {
        boolean success = true;
        try {
            if (!file.setReadable(true, false)) {
                e_2.logWarn(TAG, "Failed to set readable for: " + file.getName());
                success = false;
            }
            if (!file.setWritable(true, false)) {
                e_2.logWarn(TAG, "Failed to set writable for: " + file.getName());
                success = false;
            }
            if (file.isDirectory()) {
                if (!file.setExecutable(true, false)) {
                    e_2.logWarn(TAG, "Failed to set executable for directory: " + file.getName());
                    success = false;
                }
            }
            e_2.logDebug(TAG, "Set permissions for: " + file.getAbsolutePath() +
                    " - Readable: " + file.canRead() +
                    ", Writable: " + file.canWrite());
        } catch (SecurityException e) {
            e_2.logErrorWithThrowable(TAG, "Security exception for file: " + file.getName(), e);
            success = false;
        }
        return success;
    }

    /**
     * Creates the folder when it is missing, then applies chmodFile to it recursively, so files
     * get rwx for everyone too. Every exception is logged and swallowed, so callers never see a
     * failure.
     */
    public static void setFolderPermissionTo777(String folderPath) {
        try {
            e_2.logDebug(TAG, "setFolderPermissionTo777 --> folderPath\uff1a "+folderPath);
            File folder = new File(folderPath);
            if (!folder.exists()) {
                e_2.logError(TAG, "setFolderPermissionTo777 --> file is not exists");
                boolean mkdirs = folder.mkdirs();
                if (!mkdirs) {
                    e_2.logDebug(TAG, "setFolderPermissionTo777 --> mkdirs fail ");
                }
            } else {
                e_2.logDebug(TAG, "setFolderPermissionTo777 --> folderPath is exists");
            }
            chmodFile(folder);
        } catch (Exception e) {
            e_2.logDebug(TAG, "setFolderPermissionTo777 --> " + e.getMessage());
        }

    }

    /**
     * Creates the folder when missing, then gives it and everything under it rwxr-xr-x: all may
     * read, only this app may write. For the mesh cache, which only this process writes and
     * reads; were it world-writable, any app could swap a mesh that is loaded later.
     */
    public static void setFolderPermissionTo755(String folderPath) {
        try {
            File folder = new File(folderPath);
            // mkdirs is tried only when the folder is missing; if it fails, the chmod below still
            // runs on the missing folder.
            if (!folder.exists() && !folder.mkdirs()) {
                e_2.logDebug(TAG, "setFolderPermissionTo755 --> mkdirs fail ");
            }
            chmodOwnerWritable(folder);
        } catch (Exception e) {
            e_2.logDebug(TAG, "setFolderPermissionTo755 --> " + e.getMessage());
        }
    }

    /**
     * Recurses through the tree; listFiles returns null for plain files, which ends the walk
     * there. Plain files also get the execute bit for everyone.
     */
    private static void chmodOwnerWritable(File file) {
        file.setExecutable(true, false);
        file.setReadable(true, false);
        // Clears all write bits, an old world-writable one too, then gives write back to the owner.
        file.setWritable(false, false);
        file.setWritable(true, true);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                chmodOwnerWritable(child);
            }
        }
    }

    /**
     * Changes the directory before its children and keeps going after a failure. The result is
     * false if any node in the tree failed or a SecurityException was thrown.
     */
    public static boolean setAllFilesReadWritable(File parentDir) {
        if (parentDir == null || !parentDir.exists()) {
            e_2.logError(TAG, "Parent directory does not exist");
            return false;
        }

        boolean success = true;
        try {
            if (!setFilePermissions(parentDir)) {
                e_2.logWarn(TAG, "Failed to set permissions for: " + parentDir.getAbsolutePath());
                success = false;
            }

            if (parentDir.isDirectory()) {
                File[] children = parentDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!setAllFilesReadWritable(child)) {
                            success = false;
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            e_2.logErrorWithThrowable(TAG, "Security exception when setting permissions", e);
            success = false;
        }
        return success;
    }

    public DumpImgsBean getDeepCropImageJson() {
        return mDumpImgsBean;
    }

    public String getDeepCropJsonPath() {
        return mDeepCropJsonPath;
    }

    public int isDeepOpened() {
        return mIsDeepOpened;
    }

    public int isBlurOpen() {
        return mIsBlurOpen;
    }

    public String getDeepCropImagePath() {
        return mDeepCropImagePath;
    }

    public String getDeepCropImageBlurPath() {
        return mDeepCropImageBlurPath;
    }

    /**
     * Fixed at construction and true only on fold devices whose setting has isDeepOpened == 0.
     */
    public boolean ismFoldMainDeepOpened() {
        return mFoldMainDeepOpened;
    }

    public boolean ismFoldSecondDeepOpened() {
        return mFoldSecondDeepOpened;
    }

    /**
     * Call this before reading the crop JSON getters. Config and service are stored even when the
     * config is null, but then nothing is parsed, and the flags and crop data from the previous
     * reset stay.
     */
    public void reset(SourceConfig wallpaperInfo, String service, boolean isSecondary) {
        mWallpaperInfo = wallpaperInfo;
        mService = service;
        if (mWallpaperInfo == null) {
            e_2.logError(TAG, "reset: mWallpaperInfo is null");
            return;
        }
        e_2.logDebug(TAG, "reset: " +
                ", mService=" + mService +
                ", innerId=" + mWallpaperInfo.sourceId.innerId +
                ", resid=" + mWallpaperInfo.sourceId.resId +
                ", templatePath=" + mWallpaperInfo.name);
        mWallpaperInfo = wallpaperInfo;
        // Flags are taken from the config first; only then is the dump JSON for the chosen screen
        // loaded.
        parseWallpaperInfoBean();
        parseDeepCropImage(isSecondary);
    }
}
