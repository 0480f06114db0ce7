/*
 * Draws the user-lock image through a TexturedDrawer. It picks a LatticeDrawer over the spring
 * lattice for the default effect and a FlowingWaterDraw otherwise. drawBegin creates the drawer on
 * demand and drops it when the node is dirty, when needsDrawerRelease is set, or when the surface
 * size changes. The drawer is then rebuilt with the current mask and extra images, speed, flow
 * parameters and offset. Nothing is drawn while the node is invisible or has no user-lock image.
 * release frees the drawer and the GPU textures of all three images.
 */
package render.node;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gldraw.FlowingWaterDraw;
import app.gldraw.LatticeDrawer;
import app.gldraw.SpringLattice;
import app.gldraw.TexturedDrawer;
import effects.water.WaterLorraDexConfig;

// ========== 自然特效渲染节点 ==========

/**
 * 自然特效渲染节点。
 * <p>
 * 负责：按配置创建 GLDuangDraw / GLFlowingWaterDraw，并绘制用户锁屏图。
 */
public final class NaturalEffectNode extends SceneRenderNode {
    public SpringLattice lattice;
    public TexturedDrawer drawer;
    // 图片资源
    public GLImage userLockImage;
    public GLImage wallpaperMaskImage;
    public GLImage extraImage;
    /**
     * Handed over as tapData only to a FlowingWaterDraw, and only when non-null.
     */
    public float[] flowParams;
    /**
     * Copied into the drawer's scale at creation only, so a later change takes effect after the
     * next rebuild.
     */
    public float speed;
    // 创建 drawer 时传给 setOffset 的参数
    public float scaleX, scaleY;
    // 延迟释放 drawer 的标记（在下一次 drawBegin 中执行实际释放）
    public volatile boolean needsDrawerRelease;
    // 上一次 drawBegin 的 surface 尺寸
    public int lastWidth;
    public int lastHeight;


    public NaturalEffectNode(GLImageRenderer context, WaterLorraDexConfig config) {
        super(context, config);
    }

    @Override
    public void drawBegin(int frameIdx) {
        // Returning here also skips size tracking, so a size change made while hidden is caught on
        // the first visible frame.
        if (!params.visible) return;
        if (dirty) {
            // dirty only clears the reference; the two checks below call release() before clearing
            // it.
            dirty = false;
            // 触发 drawer 重建
            drawer = null;
        }

        // volatile, so a flag set from another thread is seen here, and the drawer is actually
        // released in drawBegin.
        if (needsDrawerRelease) {
            needsDrawerRelease = false;
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
        }

        {
            // 检测 surface 尺寸变化 → 重建 drawer
            int sw = context.getSurfaceWidth();
            int sh = context.getSurfaceHeight();
            // lastWidth and lastHeight start at zero, so the first frame always sees a change;
            // with no drawer yet, nothing is released.
            if (lastWidth != sw || lastHeight != sh) {
                lastWidth = sw;
                lastHeight = sh;
                if (drawer != null) {
                    drawer.release();
                    drawer = null;
                }
            }
        }

        // 图片为空 → 不可画
        if (userLockImage == null) {
            e_2.logError("TorlaVikRenderNode", "onDrawFrameBegin: mImage is null");
            return;
        }

        // 创建 drawer（仅首次或重建后）
        if (drawer == null) {
            GLImageRenderer context = this.context;
            TexturedDrawer drawer;
            if (config.isDefaultEffect()) {
                e_2.logInfo("TorlaVikRenderNode", "createDraw: GLDuangDraw lattice=" + lattice);
                drawer = new LatticeDrawer(context, config, lattice);
            } else {
                e_2.logInfo("TorlaVikRenderNode", "createDraw: GLFlowingWaterDraw");
                drawer = new FlowingWaterDraw(context, config);
            }

            // 蒙版+辅助图
            drawer.setImages(wallpaperMaskImage, extraImage);
            this.drawer = drawer;
            // Speed, flow parameters and offset are applied only when a drawer is created; on
            // later frames the existing drawer keeps them.
            drawer.scale = speed;

            if (drawer instanceof FlowingWaterDraw && flowParams != null) {
                ((FlowingWaterDraw) drawer).tapData = flowParams;
            }

            drawer.setOffset(scaleX, scaleY);
        }

        // 绘制 用户锁图片
        drawer.drawImage(params.alpha, frameIdx, userLockImage);
    }

    @Override
    public void invalidate() {
        // The images are kept, so the next visible drawBegin can rebuild the drawer from them.
        drawer = null;
    }

    @Override
    public void release() {
        // Unlike invalidate, this also frees the GPU textures of the three images. TorlaVikScene
        // hands the same user-lock GLImage to its ImageRenderNode as well.
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        // 关联图片释放
        if (userLockImage != null) {
            userLockImage.releaseGPU();
            userLockImage = null;
        }
        if (wallpaperMaskImage != null) {
            wallpaperMaskImage.releaseGPU();
            wallpaperMaskImage = null;
        }
        if (extraImage != null) {
            extraImage.releaseGPU();
            extraImage = null;
        }
    }
}
