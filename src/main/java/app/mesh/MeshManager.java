/*
 * Turns an image and its mask into a mesh through the bound algorithm service, using the kind 0
 * AlgoServiceController singleton. The image is decoded, scaled down to multiples of 16, repacked
 * as RGB and copied into shared memory. The mask becomes an inverted grayscale plane, optionally
 * preceded by white rows. Both go out in one asynchronous spatialScene request, and
 * MeshGenerationCallback receives its result. MeshServiceCallback writes serviceReady and
 * meshVersion, and MeshGenerateTask reads them. release tears everything down and clears the
 * singleton.
 */
package app.mesh;

import app.cache.MeshFileCache;

import algo.client.AlgoClient;
import algo.client.AlgoContext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SharedMemory;
import android.system.ErrnoException;

import app.glrender.ImgRenderObj;
import app.wallpaper.TaskRunnable;

import com.bumptech.glide.d_2;
import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.datastruct.ProcessParam;
import com.vivo.vivo3rdalgoservice.datastruct.VImage;
import com.vivo.vivo3rdalgoservice.datastruct.VImageData;
import com.vivo.vivo3rdalgoservice.datastruct.VRequest;
import com.vivo.vivo3rdalgoservice.enumeration.MetadataTag;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class MeshManager {
    static final String TAG = "MeshManager";

    public Context context;
    public String cacheDir;
    /**
     * Created by startWorkThread; release sets both to null only when it runs on a different
     * thread.
     */
    public HandlerThread workThread;
    public Handler workHandler;

    // AlgoService 状态
    public boolean serviceReady;

    /**
     * When true, generateMesh decodes the image into the Display P3 color space; getInstance
     * starts it false.
     */
    public boolean colorManaged;

    // 算法版本信息
    public String meshVersion;

    // 缓存管理器
    public MeshFileCache cacheHelper;

    // 待处理的回调
    public Consumer<Boolean> pendingCallback;

    /**
     * Cleared by release, so the next getInstance builds a fresh manager with its own released
     * flag.
     */
    public static volatile MeshManager instance;
    /**
     * Once true, later calls to release on this instance return at once.
     */
    public volatile boolean released;

    /**
     * Built together with the manager; on connection it marks the service ready and records the
     * mesh version.
     */
    public MeshServiceCallback serviceCallback;


    /**
     * Double-checked creation that locks on AlgoServiceController.class, the same lock the
     * controller's getInstance uses. The context argument matters only on the call that creates
     * the instance.
     */
    public static MeshManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlgoServiceController.class) {
                if (instance == null) {
                    MeshManager mngr = new MeshManager();
                    mngr.serviceReady = false;
                    mngr.cacheDir = "/data/examplecore/examplethemeres/spatial/cache";
                    mngr.released = false;
                    mngr.colorManaged = false;
                    mngr.serviceCallback = new MeshServiceCallback(mngr);
                    mngr.context = context;
                    instance = mngr;
                }
            }
        }
        return instance;
    }

    // 生成Mesh
    public void generateMesh(String imageFilePath, String maskFilePath,
                          boolean isMaskExpand, float maskExpandRatio, MeshCallback cb, String outputFilePath) throws ErrnoException {

        // The image is processed first and the mask second. With no mask path the call ends with
        // mask is null before the image result is even checked.
        File imageFile = new File(imageFilePath);
        ImgRenderObj imageProcess = null;
        Bitmap bitmap= null;
        if (colorManaged){
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inPreferredColorSpace = android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.DISPLAY_P3);
            bitmap= BitmapFactory.decodeFile(imageFile.getAbsolutePath(), ops);
        }else {
            bitmap= BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        }
        if (bitmap != null) {
            // Each side is rounded down to a multiple of 16, and the bitmap is rescaled only if
            // that changed it. Example: 1080 x 2400 becomes 1072 x 2400, since 1080 / 16 = 67 and
            // 67 * 16 = 1072.
            int width = (bitmap.getWidth() / 16) * 16;
            int height = (bitmap.getHeight() / 16) * 16;
            if(width!=bitmap.getWidth()||height!=bitmap.getHeight()){
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            imageProcess = new ImgRenderObj();
            int lw = bitmap.getWidth();
            int lh = bitmap.getHeight();
            // 获取原始RGBA数据
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            byte[] rgbaData = buffer.array();

            // 转换为RGB格式
            int rgbSize = lw * lh * 3;
            byte[] rgbData = new byte[rgbSize];
            int j = 0;
            // Steps through the copied pixels 4 bytes at a time and keeps the first three of each.
            // For 1072 x 2400 that packs 10,291,200 source bytes into 7,718,400.
            for (int i = 0; i < rgbaData.length; i += 4) {
                rgbData[j++] = rgbaData[i];     // R
                rgbData[j++] = rgbaData[i + 1]; // G
                rgbData[j++] = rgbaData[i + 2]; // B
            }

            // 创建SharedMemory存储RGB格式图片
            SharedMemory sharedMemory = SharedMemory.create("rgb_image", rgbSize);
            ByteBuffer sharedBuffer = sharedMemory.mapReadWrite();
            sharedBuffer.put(rgbData);
            sharedBuffer.flip();

            // 更新ImgRenderObj
            imageProcess.effect = sharedMemory;
            // Here height receives the pixel width and screenOnResourceHeight the pixel height;
            // every later read in this method follows that pairing.
            imageProcess.height = width;
            imageProcess.screenOnResourceHeight = height;
        }

        ImgRenderObj maskResult = null;
        // Null and empty mask paths both skip mask decoding.
        if (maskFilePath != null && !maskFilePath.isEmpty()) {

            if (isMaskExpand) {
                File maskFile = new File(maskFilePath);

                Bitmap bitmapSrc = BitmapFactory.decodeFile(maskFile.getAbsolutePath());
                if (bitmapSrc != null) {
                    int width = bitmapSrc.getWidth();
                    int height = bitmapSrc.getHeight();
                    maskResult = new ImgRenderObj();
                    int lw = bitmapSrc.getWidth();
                    int lh = bitmapSrc.getHeight();

                    // 计算扩展后的尺寸
                    int expandedHeight = (int) (lh * maskExpandRatio);
                    // Example: a 2400-row mask with ratio 0.25 gains (int)(2400 * 0.25) = 600
                    // rows, 3000 in all, so the buffer holds lw * 3000 bytes.
                    int totalHeight = lh + expandedHeight;
                    int outputSize = lw * totalHeight;
                    byte[] grayData = new byte[outputSize];
                    int k = 0;

                    // 首先填充扩展区域为白色
                    for (int h = 0; h < expandedHeight; h++) {
                        for (int w = 0; w < lw; w++) {
                            grayData[k++] = (byte) 255; // 白色
                        }
                    }

                    // 然后处理原始图像数据
                    for (int h = 0; h < lh; h++) {
                        for (int w = 0; w < lw; w++) {
                            int pixel = bitmapSrc.getPixel(w, h);
                            int r = (pixel >> 16) & 0xff;
                            int g = (pixel >> 8) & 0xff;
                            int b = pixel & 0xff;
                            // Standard luma weights, then inverted so dark mask pixels become
                            // bright: pure black gives 0 and is stored as 255. Only the RGB
                            // channels of getPixel are read; alpha is ignored.
                            int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                            gray = 255 - gray;
                            grayData[k++] = (byte) gray;
                        }
                    }

                    // 创建SharedMemory存储灰度图
                    SharedMemory sharedMemory = SharedMemory.create("mask_image", outputSize);
                    ByteBuffer buffer = sharedMemory.mapReadWrite();
                    buffer.put(grayData);
                    buffer.flip();

                    // 更新结果对象，高度包含扩展区域
                    maskResult.effect = sharedMemory;
                    maskResult.height = width;
                    // Reports the padded height; for the 2400-row example (1.0 + 0.25) * 2400 =
                    // 3000, which matches the rows written.
                    maskResult.screenOnResourceHeight = (int) ((1.0f + maskExpandRatio) * height);
                }
            } else {
                File maskFile = new File(maskFilePath);
                Bitmap bitmapSrc = BitmapFactory.decodeFile(maskFile.getAbsolutePath());
                if (bitmapSrc != null) {
                    int width = bitmapSrc.getWidth();
                    int height = bitmapSrc.getHeight();
                    maskResult = new ImgRenderObj();
                    int lw = bitmapSrc.getWidth();
                    int lh = bitmapSrc.getHeight();
                    int outputSize = lw * lh;
                    byte[] grayData = new byte[outputSize];
                    int k = 0;
                    for (int h = 0; h < lh; h++) {
                        for (int w = 0; w < lw; w++) {
                            int pixel = bitmapSrc.getPixel(w, h);
                            int r = (pixel >> 16) & 0xff;
                            int g = (pixel >> 8) & 0xff;
                            int b = pixel & 0xff;
                            int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                            gray = 255 - gray;
                            grayData[k++] = (byte) gray;
                        }
                    }

                    // 创建SharedMemory存储灰度图
                    SharedMemory sharedMemory = SharedMemory.create("mask_image", outputSize);
                    ByteBuffer buffer = sharedMemory.mapReadWrite();
                    buffer.put(grayData);
                    buffer.flip();

                    maskResult.effect = sharedMemory;
                    maskResult.height = width;
                    // Without expansion the mask keeps its own decoded size, which need not match
                    // the scaled image.
                    maskResult.screenOnResourceHeight = height;
                }
            }
            // This check runs only after the mask work, so a failed image decode is reported after
            // the mask has already been decoded.
            if (imageProcess == null) {
                cb.onMeshFailed("imageResult is null");
                return;
            }
            if (maskResult == null) {
                cb.onMeshFailed("maskResult is null");
                return;
            }
            int expandSize = 0;
            if (isMaskExpand){
                // The expansion size comes from the image height, not the mask's: 2400 rows at
                // ratio 0.25 give 600.
                expandSize = (int)(imageProcess.screenOnResourceHeight * maskExpandRatio);
            }
            d_2.logSpatialInfo(TAG, "generateNewMesh," + imageProcess.screenOnResourceHeight + ","+imageProcess.height
                    +",maskResult,"+ maskResult.screenOnResourceHeight+","+ maskResult.height+",expandSize,"+expandSize);
            // The output region is 8 bytes per image pixel plus a fixed 100 MiB: for 1072 x 2400
            // that is 20,582,400 + 104,857,600 = 125,440,000 bytes.
            int outputSize = 100*1024*1024;
            SharedMemory shareMemory = SharedMemory.create("mesh", imageProcess.height * imageProcess.screenOnResourceHeight*8 + outputSize);
            // delegate is the AlgoContextHolder built by init, and stays null if init never ran or
            // found no support.
            AlgoServiceController controller = AlgoServiceController.getInstance();
            SharedMemory colorImage = (SharedMemory) imageProcess.effect;
            SharedMemory maskImage = (SharedMemory) maskResult.effect;
            int imageWidth = imageProcess.height;
            int imageHeight = imageProcess.screenOnResourceHeight;
            int maskWidth = maskResult.height;
            int maskHeight = maskResult.screenOnResourceHeight;
            // Built before the request so the asynchronous callback can report through cb and
            // reach all three shared memory regions.
            MeshInput input = new MeshInput(this, outputFilePath, cb, shareMemory, imageProcess, maskResult);
            AlgoContextHolder spatialSceneProcess = (AlgoContextHolder) controller.delegate;
            if (spatialSceneProcess != null) {
                d_2.logSpatialInfo("SpatialSceneProcess",
                        "algoProcessSpatialScene isExpand:" + isMaskExpand + ",expandSize:" + expandSize);
                ProcessParam param = new ProcessParam();
                param.mRequestType = "shotProcess";
                Integer enabled = 1;
                // Asynchronous: the result arrives through MeshGenerationCallback, not from this
                // call.
                param.mAsyncProcess = true;
                SharedMemory[] memories = {colorImage, maskImage};
                int[] widths = {imageWidth, maskWidth};
                int[] heights = {imageHeight, maskHeight};
                // Row strides are given equal to the widths, one value per plane.
                int[] rowStrides = {imageWidth, maskWidth};
                String[] formats = {"R8G8B8", "GRAY"};
                CaptureResultComposition composition = new CaptureResultComposition();
                List<String> algorithmTypes = new ArrayList<>();
                algorithmTypes.add("spatialScene");
                composition.putMetadata(MetadataTag.CommonTag.ALGORITHM_TYPE, algorithmTypes.toArray(new String[0]));
                composition.putMetadata(AlgoContextHolder.PARAMETER_SPATIAL_SCENE, enabled);
                // HAVE_MASK is 1 for any mask whose reported height exceeds one row; only a height
                // of exactly 1 sends 0.
                if (maskHeight > 1) {
                    composition.putMetadata(AlgoContextHolder.HAVE_MASK, enabled);
                } else {
                    composition.putMetadata(AlgoContextHolder.HAVE_MASK, Integer.valueOf(0));
                }
                // Expansion flags are sent only when expansion was requested, with EXPAND_SIZE
                // taken from expandSize.
                if (isMaskExpand) {
                    composition.putMetadata(AlgoContextHolder.ENABLE_EXPAND, enabled);
                    composition.putMetadata(AlgoContextHolder.EXPAND_SIZE, Integer.valueOf(expandSize));
                }
                CaptureResultComposition[] compositions = {composition};
                // 输入：RGB 原图与灰度 mask
                List<VImage> inputImages = new ArrayList<>();
                // Two inputs in a fixed order, RGB image first and grayscale mask second, each a
                // single plane whose size is its whole shared memory region.
                for (int index = 0; index < 2; index++) {
                    VImage image = new VImage(formats[index], memories[index], widths[index], heights[index]);
                    image.mRowStrides = new int[]{rowStrides[index]};
                    image.mPlaneSizes = new int[]{memories[index].getSize()};
                    inputImages.add(image);
                }
                // 输出：mesh 写入的共享内存
                List<VImage> outputImages = new ArrayList<>();
                // The output plane's size and stride both equal the full region size.
                outputImages.add(new VImage("JPEG", shareMemory, new int[]{shareMemory.getSize()}, shareMemory.getSize(), 1,
                        new int[]{shareMemory.getSize()}));
                param.mData = new VImageData(inputImages.toArray(new VImage[0]),
                        outputImages.toArray(new VImage[0]), compositions);
                MeshGenerationCallback processCallback = new MeshGenerationCallback(input);
                try {
                    AlgoContext algoContext = spatialSceneProcess.getAlgoContext();
                    // The request carries the client id from the shared AlgoClient and the index
                    // of the holder's algorithm context.
                    AlgoContext.process(new VRequest(param, AlgoClient.INSTANCE.clientId, algoContext.index),
                            processCallback, false);
                } catch (Exception e) {
                    d_2.logSpatialError("SpatialSceneProcess",
                            "algoProcess failed, InvalidInputException " + e.getMessage());
                    // If the submission throws, all three regions are closed before the failure is
                    // reported.
                    shareMemory.close();
                    colorImage.close();
                    maskImage.close();
                    cb.onMeshFailed("algoProcess failed");
                }
            } else {
                // With no holder nothing was submitted, so the same three regions are closed here.
                shareMemory.close();
                colorImage.close();
                maskImage.close();
                cb.onMeshFailed("algo service not ready");
            }
        }else {
            cb.onMeshFailed("mask is null");
        }
    }

    /**
     * workHandler stays null until this runs. Each call starts a new thread and overwrites both
     * fields.
     */
    public void startWorkThread() {
        workThread = new HandlerThread("MeshWorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }


    /**
     * The flag check and the whole teardown run under the instance lock. The nested lock on the
     * same object is reentrant, so it adds no second wait.
     */
    public synchronized void release() {
        if (released) return;
        synchronized (this) {
            if (released) return;
            // 释放 AlgoServiceController
            AlgoServiceController.getInstance().uninit();
            // Cleared right after the controller is uninitialized, so tasks that start later fail
            // with vas not enable.
            serviceReady = false;

            // 关闭工作线程
            if (workThread != null) {
                // On the worker itself, the thread is not quit here, and workThread and
                // workHandler keep their values.
                if (Thread.currentThread() == workThread) {
                    // 在工作线程中不能 join 自己，改为投递任务，不阻塞
                    if (workHandler != null) {
                        workHandler.post(new TaskRunnable(3));
                    }
                    // 注意：不要等待
                } else {
                    // 异步发送退出信号（不阻塞调用者）
                    workThread.quitSafely();

                    // 可选：对外线程做轻量等待但有上限，避免永久阻塞
                    try {
                        // After the 2 s wait the thread is interrupted and given up to 0.5 s more,
                        // so a caller on another thread blocks for about 2.5 s at most.
                        workThread.join(2000); // 最多等 2s
                        if (workThread.isAlive()) {
                            d_2.logSpatialWarn(TAG, "Worker thread still alive after timeout, interrupting");
                            workThread.interrupt();
                            workThread.join(500);
                        }
                    } catch (InterruptedException e) {
                        d_2.logSpatialException(e, TAG, "release join interrupted");
                        // Restores the interrupt flag for the caller; the fields are still cleared
                        // below.
                        Thread.currentThread().interrupt();
                    }

                    workThread = null;
                    workHandler = null;
                }
            }
            // Cleared even if the worker outlived both joins.
            instance = null;
            released = true;
        }
    }
}
