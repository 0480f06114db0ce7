/*
 * Builds and drives a stack of effect layers for a host button: a material view kept at child 0 of
 * parentLayout, a highlight view for style 4, a glow view, and border and ambient-light effects
 * attached to the host through RasterEffectController. The caller sets the public flags and
 * parentLayout first. setSize then stores the size and runs updateEffectViews, which creates any
 * missing views, registers one-shot MaterialPreDrawListener callbacks that later run
 * renderMaterial or applyHighlightBackground, and restores child order. resize, setBorderVisible
 * and toggleAmbientLight adjust what already exists, and each created view starts at viewWidth by
 * viewHeight.
 */
package app.material;

import com.vivo.livewallpaper.box.R;

import app.delegate.TaggedDelegate;
import app.effects.DynamicHolder;
import app.lighteffect.BrariZoDrawable;
import app.lighteffect.ResizeAction;
import app.lighteffect.actions.AmbientLightArrayUpdater;
import app.lighteffect.actions.AmbientLightAttachAction;
import app.lighteffect.actions.AmbientLightBinder;
import app.lighteffect.actions.AmbientLightConfigurator;
import app.lighteffect.actions.AmbientLightIntensitySetter;
import app.lighteffect.actions.EffectActionConsumer;
import app.lighteffect.actions.EffectCommandConsumer;
import app.lighteffect.actions.EffectFloatConsumer;
import app.lighteffect.actions.EffectHolder;
import app.lighteffect.actions.EffectTaskConsumer;
import app.lighteffect.actions.ViewEffectHolder;
import app.lighteffect.actions.ViewEffectHandler;
import app.media.CodecInfoHolder;
import app.log.WallpaperUtils;
import model.Segment;
import model.ShapeData;
import mirozo.MiroZoDelegate;
import lighting.TouchLightParams;
import view.effect.RasterEffectController;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.i_2;
import com.torviria.core.utils.k_2;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 材料效果管理器
 * <p>
 * 管理 VButton 的材料效果层，包括：
 * - 材料效果视图的创建与显示
 * - 高亮/光晕/环境光等特效的渲染
 * - 边框与模糊层的管理
 */
public final class MaterialEffectManager {

    /**
     * Scales the ambient intensity in initAmbientLight to 0.754 times half the scaled radius, so a
     * radius of 20 gives 7.54.
     */
    private static final float BLUR_MULTIPLIER = 0.754f;
    /**
     * Compared with Color.alpha(backgroundColor), so only a fully opaque background matches.
     */
    private static final int COLOR_ALPHA_MASK = 255;
    /**
     * This and the next value are passed as the float arguments of the setMaterialCustomized call
     * in applyBorderEffect.
     */
    private static final float BLUR_CUSTOM_ALPHA_1 = 0.1f;
    private static final float BLUR_CUSTOM_ALPHA_2 = 0.4f;

    // 效果样式枚举值
    private static final int EFFECT_STYLE_FILLED = 3;
    /**
     * Style 4 is the only style that gets a highlight view and background, a lower tint strength
     * and a 0.2 ambient scale; some checks compare against this constant and others against the
     * literal 4, so both must change together.
     */
    private static final int EFFECT_STYLE_OUTLINE = 4;

    /**
     * Passed to every view this class creates and to the layout and night-mode helpers.
     */
    public final Context context;
    /**
     * Host whose controller receives the stroke border and ambient light; effects only show while
     * it is also a LinearLayout.
     */
    public final View view;

    /**
     * Created once by updateEffectViews and moved back to index 0 of parentLayout on each update;
     * while it is null, renderMaterial and clearVibrancy do nothing.
     */
    public View materialView;
    /**
     * Exists only when effectStyle is 4; it carries highlightBackground.
     */
    public View highlightView;
    /**
     * Created only while glowEnabled is set; initGlowEffect needs it before it can build
     * glowEffect.
     */
    public View glowView;

    // 上下文视图
    public FrameLayout parentLayout;
    public LinearLayout toolbarLayout;

    // 效果控制器
    public RasterEffectController strokeEffect;
    /**
     * Ambient-light controller for the host; null means initAmbientLight has not yet succeeded,
     * and setAmbientColor and toggleAmbientLight return early until it is set.
     */
    public RasterEffectController pelviMex;
    /**
     * Controller of the material view's border, stored once that border has been configured.
     */
    public RasterEffectController borderEffect;
    /**
     * Built once by initGlowEffect and never replaced by the code here.
     */
    public MiroZoDelegate glowEffect;
    /**
     * Non-null means the highlight drawable is already installed, which stops
     * applyHighlightBackground from building another one.
     */
    public BrariZoDrawable highlightBackground;

    // 材料效果参数
    public DynamicHolder shaderHelper;
    /**
     * Created together with materialParams on the first renderMaterial call and reused after that.
     */
    public ShapeData materialParams;
    public ArgbEvaluator colorEvaluator;

    // 状态标志
    public boolean effectEnabled = false;
    /**
     * Gates initAmbientLight and toggleAmbientLight; with it off, no ambient controller is
     * created.
     */
    public boolean ambientEnabled = false;
    /**
     * Gates creation of glowView in updateEffectViews and its resizing in resize.
     */
    public boolean glowEnabled = false;
    /**
     * Read by the kind-0 pre-draw listener to decide whether to call resumeHighlight, which sets
     * it back to true.
     */
    public boolean renderPending = true;
    /**
     * While false, applyBorderEffect returns at once and setBorderVisible only hides an existing
     * stroke border.
     */
    public boolean borderEnabled = true;
    /**
     * Both a condition of isLinearLayoutHost and the argument to enableBorderLightVibrancy.
     */
    public boolean pressed = false;
    /**
     * This and the next two flags are combined in isLinearLayoutHost; all three must allow
     * effects.
     */
    public boolean effectsAllowed = true;
    public boolean disabledFlag = false;
    public boolean visibleFlag = false;

    // 样式配置
    public int effectStyle = 3;
    /**
     * An alpha of 255 counts as opaque and keeps the stronger tint and the 0.3 ambient scale; the
     * RGB part becomes the material tint, the ambient color and the fallback background.
     */
    public int backgroundColor = -1; // 0xffffffff
    /**
     * A value of 0 or less turns off the mask filter; border and material radii use
     * computeScaledRadius of it, except the material border, which uses it unscaled.
     */
    public int blurRadius = 0;
    /**
     * Picks the weight of material layer 4: 0.1 when set, 0.6 when not.
     */
    public boolean darkMode;
    /**
     * Only the value 32 switches renderMaterial to its night parameters.
     */
    public int nightMode;

    // 尺寸与位置
    public int viewWidth = 0;
    /**
     * Set by setSize and resize; each created view takes this size, and the radius clamp and
     * ambient centre are computed from it.
     */
    public int viewHeight = 0;

    // 位置偏移
    public float ambientOffsetX = 0.0f;
    /**
     * Added to half the height to place the ambient light centre below the middle.
     */
    public float ambientOffsetY;
    public float cornerRadius;

    // 预计算的颜色值
    public final int translucentWhite = Color.parseColor("#99ffffff");
    /**
     * This white is passed to setMaterialCustomized, and the translucent white above becomes the
     * material border's inner color.
     */
    public final int opaqueWhite = Color.parseColor("#ffffff");

    public TaggedDelegate callback;
    // 首次完成有效尺寸设置的标记
    public boolean initialized = false;

    // 高亮背景的偏移参数
    public float borderOffset = 0.0f;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param view    宿主 VButton 视图
     */
    public MaterialEffectManager(ContextBridge context, VButton view) {
        // The VButton is stored as a plain View, and isLinearLayoutHost later requires it to be a
        // LinearLayout as well.
        this.context = context;
        this.view = view;

        // 初始化偏移参数
        this.ambientOffsetY = e_2.dpToPx(context, 10.0f);
        // setSize recomputes these two offsets from the current context with the same arguments.
        this.cornerRadius = e_2.dpToPx(context, 15.0f);
    }

    /**
     * Calls two no-argument methods on the material view by name; any exception is swallowed and
     * logged only while k_2.a is true.
     */
    public void clearVibrancy() {
        try {
            if (materialView != null) {
                f_2.invokeByArgCount(materialView, "clearVibrancyEffect");
                f_2.invokeByArgCount(materialView, "clearMaterial");
            }
        } catch (Exception e) {
            if (k_2.a) {
                k_2.b("MaterialEffectManager", "clearVButtonVibrancyEffect Error" + e.getMessage());
            }
        }
    }

    /**
     * 初始化光晕效果。
     */
    public void initGlowEffect() {
        // Does nothing without glowView, and builds glowEffect at most once.
        if (glowView != null) {
            if (this.glowEffect == null) {
                TouchLightParams glowParams = new TouchLightParams();
                glowParams.style = 2;
                glowParams.overlay = false;
                glowParams.color = 10003;

                // The delegate gets a new TouchLightParams built from glowParams rather than
                // glowParams itself.
                this.glowEffect = new MiroZoDelegate(glowView, new TouchLightParams(glowParams));

                RasterEffectController glowController = this.glowEffect.effectController;
                // The controller may be null, so each of the two settings checks it on its own.
                if (glowController != null) {
                    ((ViewEffectHolder) ((DynamicHolder) glowController.handlerOrContext).first).forTouch(new EffectActionConsumer(14));
                }

                // Uses the size known at this moment; before setSize has run, both sides are 0 and
                // the unscaled blurRadius is sent.
                float blurValue = computeScaledRadius(viewWidth, viewHeight, blurRadius);
                RasterEffectController radiusController = this.glowEffect.effectController;
                if (radiusController != null) {
                    ((ViewEffectHolder) ((DynamicHolder) radiusController.handlerOrContext).first).forTouch(new EffectFloatConsumer(blurValue, 2));
                }
            }
        }
    }

    /**
     * 计算缩放后的模糊半径，使其不超过宽高的一半
     */
    public static float computeScaledRadius(float viewWidth, float viewHeight, int blurRadius) {
        // Non-positive input skips scaling, so a radius of 0 stays 0 and a zero-sized view keeps
        // the raw radius.
        if (blurRadius <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return blurRadius;
        }
        float sizeRatio = 1.0f;
        // The radius is clamped to half the shorter side: width 100, height 40 and radius 30 give
        // min(1, 1.67, 0.67), which is 0.67, and a result of 20; a radius of 10 gives a factor of
        // 1 and stays 10.
        float scaled = Math.min(sizeRatio, Math.min(viewWidth / (blurRadius * 2), viewHeight / (blurRadius * 2)));
        return blurRadius * scaled;
    }

    /**
     * 判断是否应该显示特效
     */
    public boolean shouldShowEffect() {
        // Both the host checks and effectEnabled must hold; this decides whether the material view
        // and the host border are built.
        return isLinearLayoutHost() && effectEnabled;
    }

    /**
     * 更新所有效果视图
     * <p>
     * 根据当前状态动态创建和配置：
     * - 材料效果视图（背景模糊与边框）
     * - 高亮视图（渐变渲染）
     * - 光晕视图（触摸反馈）
     * - 环境光效果
     */
    public void updateEffectViews() {
        // The material branch runs only while effects show, parentLayout is set and there is no
        // material view yet, so the material border is configured once per material view.
        if (shouldShowEffect()) {
            if (this.materialView == null && this.parentLayout != null) {
                if (this.materialView == null) {
                    // 创建并配置材料效果视图，这是一个用于显示背景模糊和边框效果的透明视图。
                    this.materialView = new View(this.context);
                    this.materialView.setId(R.id.backgroundBlurShadow);
                    this.materialView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.viewWidth, this.viewHeight);
                    this.materialView.setLayoutParams(lp);
                    // Inserted at index 0 so it draws beneath the host and the other effect
                    // layers.
                    this.parentLayout.addView(this.materialView, 0);

                    // Lets the view's own drawing run even though it only has a transparent
                    // background.
                    this.materialView.setWillNotDraw(false);
                    this.materialView.setBackgroundColor(0);
                }

                if (this.materialView != null) {
                    // A non-positive blurRadius leaves this null, and the mask-filter task below
                    // is then skipped.
                    BlurMaskFilter blurFilter = this.blurRadius > 0 ? new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL) : null;

                    RasterEffectController borderController = RasterEffectController.forView(this.materialView);
                    CodecInfoHolder borderState = (CodecInfoHolder) borderController.borderOrUpdater;
                    ((ViewEffectHolder) borderState.data).forView(new ViewEffectHandler(borderState, 1));

                    StringBuilder meshBuilder = new StringBuilder("useBorderHLMeshNode id:");
                    ViewEffectHolder meshQueue = (ViewEffectHolder) ((CodecInfoHolder) borderController.borderOrUpdater).data;
                    e_2.appendStringAndLog(meshBuilder, meshQueue.effectId, "ViewEffect");
                    meshQueue.forBorder(new EffectActionConsumer(4));
                    // Unlike the host border in applyBorderEffect, this border uses shape type (0,
                    // 1) and the unscaled blurRadius.
                    borderController.setBorderShapeType(0, 1);

                    ViewEffectHolder alphaQueue = (ViewEffectHolder) ((CodecInfoHolder) borderController.borderOrUpdater).data;
                    WallpaperUtils.logDebug("ViewEffect", "setBorderHLInnerAlpha id:" + alphaQueue.effectId + ", alpha:240");
                    alphaQueue.forBorder(new EffectActionConsumer(5));
                    alphaQueue.forTrail(new EffectActionConsumer(7));

                    StringBuilder filterBuilder = new StringBuilder("setBorderHLInnerBlurMaskFilter id:");
                    ViewEffectHolder filterQueue = (ViewEffectHolder) ((CodecInfoHolder) borderController.borderOrUpdater).data;
                    e_2.appendStringAndLog(filterBuilder, filterQueue.effectId, "ViewEffect");
                    if (blurFilter != null) {
                        filterQueue.forBorder(new EffectTaskConsumer(0, blurFilter));
                    }
                    borderController.setBorderRectRadius(this.blurRadius);

                    int innerColor = this.translucentWhite;
                    StringBuilder colorBuilder = new StringBuilder("setBorderHLInnerColor: color = ").append(Integer.toHexString(innerColor)).append("; id = ");
                    ViewEffectHolder colorQueue = (ViewEffectHolder) ((CodecInfoHolder) borderController.borderOrUpdater).data;
                    e_2.appendStringAndLog(colorBuilder, colorQueue.effectId, "ViewEffect");
                    colorQueue.forBorder(new EffectCommandConsumer(innerColor, 2));
                    colorQueue.forTrail(new EffectCommandConsumer(innerColor, 3));

                    borderController.openBorderClipPath();
                    // The vibrancy state follows the pressed flag as it was when the border was
                    // built.
                    borderController.enableBorderLightVibrancy(this.pressed);

                    this.borderEffect = borderController;
                    // Shown at once, while the host stroke border can still be hidden through
                    // setBorderVisible.
                    borderController.showBorderHighlight();

                    // The material itself is rendered only on the next pre-draw, after the view
                    // has been laid out, and the listener removes itself.
                    this.materialView.getViewTreeObserver().addOnPreDrawListener(new MaterialPreDrawListener(this, 1));
                }
            }
        }

        // 创建高亮视图（渐变效果）。
        if (this.effectStyle == 4) {
            // The inner check repeats the style test, so a style change between the checks cannot
            // create the view.
            if (this.highlightView == null && this.parentLayout != null) {
                if (this.highlightView == null && this.effectStyle == 4) {
                    this.highlightView = new View(this.context);
                    this.highlightView.setId(R.id.bg_hightlight);
                    this.highlightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.viewWidth, this.viewHeight);
                    this.highlightView.setLayoutParams(lp);

                    // Appended at the end; the reordering at the end of this method moves it
                    // directly above the material view.
                    this.parentLayout.addView(this.highlightView);

                    this.highlightView.setWillNotDraw(false);

                    // The kind-0 listener installs the highlight drawable on the next pre-draw.
                    this.highlightView.getViewTreeObserver().addOnPreDrawListener(new MaterialPreDrawListener(this, 0));
                }
            }
        }

        // 创建光晕视图（触摸反馈）
        if (this.glowEnabled) {
            // Created only while a parent is available, then given its glow delegate right away.
            if (this.glowView == null && this.glowView == null && this.glowEnabled && this.parentLayout != null) {
                this.glowView = new View(this.context);
                this.glowView.setId(R.id.bg_glow);
                this.glowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.viewWidth, this.viewHeight);
                this.glowView.setLayoutParams(lp);

                this.parentLayout.addView(this.glowView);
                this.glowView.setWillNotDraw(false);

                // Must run after glowView is assigned, because initGlowEffect returns while
                // glowView is null.
                initGlowEffect();
            }
        }

        // 初始化环境光效果
        if (this.ambientEnabled && this.pelviMex == null) {
            // Runs only until an ambient controller exists; later size changes reinitialise it
            // through resize.
            initAmbientLight();
        }

        // 应用边框效果。
        if (shouldShowEffect()) {
            // Each call rebuilds the host border, and applyBorderEffect first hides and drops the
            // previous one.
            applyBorderEffect();
        }

        // 调整各效果视图在父布局中的层级顺序。
        int index = 1;
        // Order is material at 0, then highlight, then glow; with no material view, highlight goes
        // to 0 and glow to 1.
        if (this.materialView != null) {
            ensureChildIndex(0, this.materialView);
        } else {
            index = 0;
        }
        if (this.highlightView != null) {
            ensureChildIndex(index, this.highlightView);
            index++;
        }
        if (this.glowView != null) {
            ensureChildIndex(index, this.glowView);
        }
    }

    /**
     * 初始化环境光效果。
     */
    public void initAmbientLight() {
        // This does nothing unless ambientEnabled is set and a host view exists. An exception is
        // logged, and pelviMex stays set if it was assigned before the failure.
        if (this.ambientEnabled && this.view != null) {
            // A failure at any step is logged, and pelviMex keeps whatever value was assigned
            // before the failure.
            try {
                RasterEffectController ambient = RasterEffectController.forView(this.view);
                EffectHolder received = (EffectHolder) ambient.eglOrResources;

                StringBuilder builder = new StringBuilder("addAmbientLight id:");
                ViewEffectHolder queue = received.state;
                e_2.appendStringAndLog(builder, queue.effectId, "ViewEffect");
                queue.forView(new AmbientLightAttachAction(received, 1));

                // Only the arguments 4 and 0 are passed here; the order is set before the
                // controller is stored.
                ambient.setEffectDrawOrder(4, 0);
                // This must be assigned before setAmbientColor below, which returns early while
                // pelviMex is null.
                this.pelviMex = ambient;

                float blurValue = computeScaledRadius(this.viewWidth, this.viewHeight, this.blurRadius);
                // The centre is the view middle plus the offsets; with 200 by 80 and offsets 0 and
                // 30 it is (100, 70).
                float w = this.viewWidth / 2.0f + this.ambientOffsetX;
                float h = this.viewHeight / 2.0f + this.ambientOffsetY;

                ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightConfigurator(this.view.getId(), this.viewWidth, this.viewHeight, w, h, w, h, blurValue, blurValue, 0));

                ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightIntensitySetter(BLUR_MULTIPLIER * blurValue / 2.0f, this.view.getId(), 0));

                ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new EffectCommandConsumer(this.view.getId(), 1));

                ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new EffectCommandConsumer(this.view.getId(), 0));

                // Needs pelviMex, which is already assigned above, and uses backgroundColor for
                // both color stops.
                setAmbientColor(this.backgroundColor, this.view);

                ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightBinder((EffectHolder) this.pelviMex.eglOrResources, this.view.getId(), 1));

                return;
            } catch (Exception e) {
                if (k_2.a) {
                    k_2.c("MaterialEffectManager", "initAmbientLight error", e);
                }
                return;
            }
        }
    }

    /**
     * Builds the stroke border on the host; nothing happens without a host or while borderEnabled
     * is false.
     */
    public void applyBorderEffect() {
        if (this.view != null && this.borderEnabled) {
            // The old border is hidden before it is replaced, so two host borders never stay
            // visible at once.
            if (this.strokeEffect != null) {
                this.strokeEffect.hideBorderHighlight();
                this.strokeEffect = null;
            }

            // Scaled so the corner radius never exceeds half the shorter side of the view.
            float radius = computeScaledRadius(this.viewWidth, this.viewHeight, this.blurRadius);

            RasterEffectController controller = RasterEffectController.forView(this.view);
            CodecInfoHolder borderState = (CodecInfoHolder) controller.borderOrUpdater;
            ((ViewEffectHolder) borderState.data).forView(new ViewEffectHandler(borderState, 1));

            StringBuilder meshBuilder = new StringBuilder("useBorderHLMeshNode id:");
            ViewEffectHolder meshQueue = (ViewEffectHolder) ((CodecInfoHolder) controller.borderOrUpdater).data;
            e_2.appendStringAndLog(meshBuilder, meshQueue.effectId, "ViewEffect");
            meshQueue.forBorder(new EffectActionConsumer(4));

            controller.setBorderShapeType(2, 2);
            controller.openBorderClipPath();
            controller.setBorderRectRadius(radius);

            // This builder only feeds the log line below.
            StringBuilder alphaBuilder = c_2.newBuilderWithInts(26, 0, "setBorderHLAlpha alpha:", ", type = ", ", id = ");
            ViewEffectHolder alphaQueue = (ViewEffectHolder) ((CodecInfoHolder) controller.borderOrUpdater).data;
            e_2.appendStringAndLog(alphaBuilder, alphaQueue.effectId, "ViewEffect");
            alphaQueue.forTrail(new EffectActionConsumer(0));

            StringBuilder styleBuilder = new StringBuilder("setBorderHLG2Style isG2Style:").append("true id:");
            ViewEffectHolder styleQueue = (ViewEffectHolder) ((CodecInfoHolder) controller.borderOrUpdater).data;
            e_2.appendStringAndLog(styleBuilder, styleQueue.effectId, "ViewEffect");
            styleQueue.forBorder(new EffectActionConsumer(10));
            styleQueue.forTrail(new EffectActionConsumer(11));

            ((ViewEffectHolder) ((DynamicHolder) controller.handlerOrContext).first).forTouch(new EffectActionConsumer(14));

            // The vibrancy state follows pressed at build time; later changes to pressed need
            // another call.
            controller.enableBorderLightVibrancy(this.pressed);

            this.strokeEffect = controller;
            // The extra call runs only when i_2.h(context) holds and i_2.t is at least 3; on
            // failure the border set up above stays in place.
            if (i_2.h(this.context) && i_2.t >= 3) {
                try {
                    // The method is looked up by name and argument count, so this exact list of 14
                    // values must keep its count and types.
                    f_2.invokeByArgCount(this.view, "setMaterialCustomized", new Object[]{Float.valueOf(BLUR_CUSTOM_ALPHA_1), Float.valueOf(BLUR_CUSTOM_ALPHA_2), Integer.valueOf(this.opaqueWhite), Float.valueOf(BLUR_CUSTOM_ALPHA_2), 6, 0, Float.valueOf(0.0f), 0, 0, Float.valueOf(0.0f), 0, Float.valueOf(1.0f), 0, 1});
                } catch (Exception e) {
                    if (k_2.a) {
                        k_2.b("MaterialEffectManager", "serBackGroundBlur error" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Builds the highlight drawable once, only for style 4 and only after highlightView exists.
     */
    public void applyHighlightBackground() {
        if (this.effectStyle == 4 && this.highlightView != null && this.highlightBackground == null) {
            // The scaled radius and the current color and borderOffset are read only now; later
            // changes to them do not reach this drawable through this method.
            float offset = computeScaledRadius(this.viewWidth, this.viewHeight, this.blurRadius);

            int color = this.backgroundColor;
            float animProgress = this.borderOffset;

            BrariZoDrawable highlightBackground = new BrariZoDrawable();
            // The drawable holds the view weakly, so it does not keep the view alive.
            highlightBackground.viewRef = new WeakReference<>(this.highlightView);

            highlightBackground.attachResources(new EffectTaskConsumer(7, highlightBackground));

            highlightBackground.withEffect(new EffectFloatConsumer(offset, 5));

            highlightBackground.withEffect(new EffectActionConsumer(23));

            highlightBackground.withEffect(new EffectCommandConsumer(color, 10));

            highlightBackground.withEffect(new EffectFloatConsumer(animProgress, 4));

            this.highlightBackground = highlightBackground;
            // Installing it as background makes the highlight view draw it.
            this.highlightView.setBackground(highlightBackground);
        }
    }

    /**
     * 效果仅在宿主为 LinearLayout 且处于允许、按压、可见状态时启用。
     */
    public boolean isLinearLayoutHost() {
        // Every condition must hold: effects allowed, not disabled, pressed, visible and a
        // LinearLayout host.
        return this.effectsAllowed && !this.disabledFlag && this.pressed && this.visibleFlag && (this.view instanceof LinearLayout);
    }

    /**
     * 设置视图尺寸并更新效果视图。
     */
    public void setSize(int w, int h) {
        // Non-positive sizes and calls before parentLayout is set are ignored, so no effect view
        // is sized 0.
        if (w > 0 && h > 0 && this.parentLayout != null) {
            this.viewWidth = w;
            this.viewHeight = h;

            this.ambientOffsetY = e_2.dpToPx(this.context, 10.0f);
            this.cornerRadius = e_2.dpToPx(this.context, 15.0f);

            // Creation, border setup and child ordering all happen here with the new size.
            updateEffectViews();

            if (!this.initialized) {
                this.initialized = true;
            }
        }
    }

    /**
     * Requires parentLayout to be set; a child found at another index is removed and reinserted,
     * so moving a child from 2 to 0 shifts the former 0 and 1 up by one.
     */
    public void ensureChildIndex(int index, View child) {
        if (child != null) {
            if (this.parentLayout.indexOfChild(child) != index) {
                this.parentLayout.removeView(child);
                this.parentLayout.addView(child, index);
            }
        }
    }

    /**
     * Sets renderPending and sends the action only for style 4 while the host checks pass.
     */
    public void resumeHighlight() {
        this.renderPending = true;
        if (this.highlightBackground != null && this.effectStyle == EFFECT_STYLE_OUTLINE && isLinearLayoutHost()) {
            this.highlightBackground.withEffect(new EffectActionConsumer(22));
        }
    }

    /**
     * 通过反射为材料效果视图设置材质与着色器；失败时退回纯色背景。
     */
    public void renderMaterial() {
        // Passed to both setMaterial and setVibrancyEffect.
        Integer materialMode = 1;
        if (this.materialView != null) {
            float strength = 0.99f;
            float lowStrength = 0.25f;
            // The layer list is built only when either holder is missing; later calls reuse it and
            // change only layers 3 and 4.
            if (this.shaderHelper == null || this.materialParams == null) {
                ShapeData params = new ShapeData();
                params.segments = new Segment[]{new Segment(0, new int[]{255, 255, 255}, 0.0f),
                        new Segment(0, new int[]{255, 255, 255}, 0.0f), new Segment(0, new int[]{255, 255, 255}, 0.0f)};
                params.scale = 0.04f;
                ArrayList list = new ArrayList<>();
                // This starting weight of layer 3 is replaced at every call by the strength chosen
                // below.
                float tintStrength = this.effectStyle == 4 || Color.alpha(this.backgroundColor) != 255 ? 0.25f : 0.99f;
                list.add(new Segment(0, new int[]{255, 255, 255}, 0.5f));
                list.add(new Segment(13, new int[]{255, 255, 255}, 0.99f));
                list.add(new Segment(6, new int[]{153, 153, 153}, 0.99f));
                // Layer 3 is the tint layer whose index, weight and color are rewritten on each
                // render.
                list.add(new Segment(11, new int[]{0, 122, 255}, tintStrength));
                list.add(new Segment(4, new int[]{255, 255, 255}, 0.1f));
                params.items = list;
                this.materialParams = params;
                // The shader holder is created alongside the parameters, so after the first call
                // neither holder is null.
                this.shaderHelper = new DynamicHolder(this.context, 17);
            }
            try {
                float radius = computeScaledRadius(this.viewWidth, this.viewHeight, this.blurRadius);
                ArrayList layers = this.materialParams.items;
                // 夜间模式（UI_MODE_NIGHT_YES）下使用不同的着色层参数
                if (this.nightMode == 32) {
                    ((Segment) layers.get(3)).index = 9;
                    // At night an outline style or translucent background gets 0.15 in place of
                    // 0.99.
                    lowStrength = 0.15f;
                    if (this.effectStyle == 4 || Color.alpha(this.backgroundColor) != 255) {
                        strength = lowStrength;
                    }
                } else {
                    ((Segment) layers.get(3)).index = 11;
                    // By day, style 3 with alpha 255 keeps 0.99, while alpha 128 or style 4 drops
                    // it to 0.25.
                    if (this.effectStyle == 4 || Color.alpha(this.backgroundColor) != 255) {
                        strength = lowStrength;
                    }
                }
                ((Segment) layers.get(3)).weight = strength;
                Segment tintLayer = (Segment) layers.get(3);
                int[] rgb = new int[3];
                int color = this.backgroundColor;
                // Only RGB is kept: 0xFF3366CC yields 51, 102 and 204, and the alpha byte is
                // dropped.
                rgb[0] = color >> 16 & 0xff;
                rgb[1] = color >> 8 & 0xff;
                rgb[2] = 0xff & color;
                tintLayer.indices = rgb;
                if (!this.darkMode) {
                    ((Segment) layers.get(4)).weight = 0.6f;
                } else {
                    ((Segment) layers.get(4)).weight = 0.1f;
                }
                // Any failing call from here on skips the rest and falls back to a solid
                // background.
                f_2.invokeByArgCount(this.materialView, "setMaterial", 0, materialMode);
                f_2.invokeByArgCount(this.materialView, "setMaterialCornerRadius", radius);
                Class<Boolean> booleanType = boolean.class;
                f_2.invokeMethod(this.materialView, "enableMaterialG2Style", new Class[]{booleanType}, new Object[]{Boolean.TRUE});
                DynamicHolder.applyMaterialConfig(this.materialView, this.materialParams);
                // The shader is built from the updated layers before its uniforms are set, so they
                // apply to the new shader.
                this.shaderHelper.buildFusionShader(layers);
                DynamicHolder holder = this.shaderHelper;
                float width = this.viewWidth;
                float height = this.viewHeight;
                ((RuntimeShader) holder.first).setFloatUniform("uRadius", radius, radius, radius, radius);
                ((RuntimeShader) holder.first).setFloatUniform("uWidth", width);
                ((RuntimeShader) holder.first).setFloatUniform("uHeight", height);
                DynamicHolder shaderHolder = this.shaderHelper;
                if ((RuntimeShader) shaderHolder.first == null) {
                    k_2.d(new Exception(), "BlurMultiFilterShader", "getShader() called before setFilterParams!");
                }
                Object[] vibrancyArgs = {(RuntimeShader) shaderHolder.first, materialMode};
                f_2.invokeByArgCount(this.materialView, "setVibrancyEffect", vibrancyArgs);
                f_2.invokeMethod(this.materialView, "setMaterialDrawOnHwUnderlay", new Class[]{booleanType}, new Object[]{Boolean.TRUE});
                f_2.invokeMethod(this.materialView, "setMaterialDrawFullContentOnHwUnderlay", new Class[]{booleanType}, new Object[]{Boolean.TRUE});
                // Passes 4 as the iteration count, the last setting in the sequence.
                f_2.invokeMethod(this.materialView, "chooseMaterialBlurIteration", new Class[]{int.class}, new Object[]{4});
            } catch (Exception e) {
                // On failure the view shows the plain background color, so the button area is
                // still filled.
                this.materialView.setBackgroundColor(this.backgroundColor);
                if (k_2.a) {
                    k_2.c("MaterialEffectManager", "renderMaterial fallback to solid color", e);
                }
            }
        }
    }

    /**
     * 设置环境光的颜色与透明度。
     */
    public void setAmbientColor(int action, View targetView) {
        // This does nothing until initAmbientLight has set pelviMex, or when there is no
        // target view. The action argument is used as the color of both stops.
        if (this.pelviMex == null || targetView == null) {
            // Does nothing until initAmbientLight has stored a controller.
            return;
        }

        int style = this.effectStyle;
        float opacityScale = 0.3f;
        // Style 3 with a translucent background and style 4 both get 0.2; style 3 opaque and every
        // other style keep 0.3.
        if (style == EFFECT_STYLE_FILLED ? Color.alpha(this.backgroundColor) != COLOR_ALPHA_MASK : style == EFFECT_STYLE_OUTLINE) {
            opacityScale = 0.2f;
        }
        int[] colors = {action, action};
        float[] posParams;
        // With a scale of 0.3, the values are {0.06, 0.18} when d_2.isNightUiMode holds and {0.12, 0.12}
        // otherwise.
        if (d_2.isNightUiMode(this.context)) {
            // With a scale of 0.2 this gives {0.04, 0.12}, and the day branch gives {0.08, 0.08}.
            posParams = new float[]{0.2f * opacityScale, opacityScale * 0.6f};
        } else {
            posParams = new float[2];
            posParams[1] = posParams[0] = opacityScale * 0.4f;
        }
        // Fixed stop positions at the start and end, matched with the two color stops.
        float[] defaultAlpha = {0.0f, 1.0f};

        int viewId = targetView.getId();

        ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightArrayUpdater(viewId, colors, posParams, defaultAlpha, 0));
    }

    /**
     * 开启或关闭环境光。
     */
    public void toggleAmbientLight(boolean enabled) {
        View targetView = this.view;
        // Turning on first tries to create the controller if none exists yet.
        if (enabled && this.ambientEnabled && this.pelviMex == null && targetView != null) {
            initAmbientLight();
        }

        // Still null after that means ambient is off or creation failed, so there is nothing to
        // bind.
        if (this.pelviMex == null) {
            return;
        }

        // The binder's flag is 1 to bind the host id and 0 to unbind it.
        if (enabled) {
            int targetId = targetView.getId();
            ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightBinder((EffectHolder) this.pelviMex.eglOrResources, targetId, 1));
            return;
        }

        ((EffectHolder) this.pelviMex.eglOrResources).state.forAmbientLight(new AmbientLightBinder((EffectHolder) this.pelviMex.eglOrResources, targetView.getId(), 0));
    }

    /**
     * 设置边框高亮是否可见。
     */
    public void setBorderVisible(boolean borderEnabled) {
        // Stored first, so a later applyBorderEffect sees the new value.
        this.borderEnabled = borderEnabled;
        // Builds the stroke border only when it is missing, being enabled and a sized parent
        // exists.
        if (this.strokeEffect == null && borderEnabled && this.parentLayout != null && this.viewWidth > 0 && this.viewHeight > 0) {
            applyBorderEffect();
        }
        // An existing border is just shown or hidden, not rebuilt.
        if (this.strokeEffect != null) {
            if (borderEnabled) {
                this.strokeEffect.showBorderHighlight();
            } else {
                this.strokeEffect.hideBorderHighlight();
            }
        }
    }

    /**
     * 尺寸变化时同步各效果视图的布局参数与效果参数。
     */
    public void resize(int w, int h) {
        // The old size is kept for the highlight ResizeAction below.
        int oldW = this.viewWidth;
        int oldH = this.viewHeight;
        // Unlike setSize, any values are stored and nothing checks parentLayout.
        this.viewWidth = w;
        this.viewHeight = h;

        if (shouldShowEffect() && this.materialView != null) {
            ViewGroup.LayoutParams lp = this.materialView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            this.materialView.setLayoutParams(lp);

            // The kind-2 listener runs renderMaterial once more so the material uses the new size.
            this.materialView.getViewTreeObserver().addOnPreDrawListener(new MaterialPreDrawListener(this, 2));
        }

        // Runs the whole initialisation again with the new size, replacing the stored controller.
        if (this.pelviMex != null && this.ambientEnabled) {
            initAmbientLight();
        }

        if (shouldShowEffect()) {
            float scaledRadius = computeScaledRadius(this.viewWidth, this.viewHeight, this.blurRadius);
            // An existing border only gets the new radius; without one, a border is built.
            if (this.strokeEffect != null) {
                this.strokeEffect.setBorderRectRadius(scaledRadius);
            } else {
                applyBorderEffect();
            }
        }

        if (this.glowView != null && this.glowEnabled) {
            ViewGroup.LayoutParams lp = this.glowView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            this.glowView.setLayoutParams(lp);
        }

        // The highlight drawable is told both sizes so it can adjust from the old one.
        if (this.effectStyle == EFFECT_STYLE_OUTLINE && this.highlightView != null && this.highlightBackground != null) {
            ViewGroup.LayoutParams highlightLp = this.highlightView.getLayoutParams();
            highlightLp.width = this.viewWidth;
            highlightLp.height = this.viewHeight;
            this.highlightView.setLayoutParams(highlightLp);

            BrariZoDrawable background = this.highlightBackground;
            int targetW = this.viewWidth;
            int targetH = this.viewHeight;

            background.withEffect(new ResizeAction(targetW, targetH, oldW, oldH));
        }
    }
}
