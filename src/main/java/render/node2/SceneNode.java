/*
 * Builds a tree of nodes. Each node carries transform fields, three property sets for the AOD,
 * lock and home screens, and a working copy of its active values. applyState copies one of the
 * three sets into the node's own fields across the whole subtree. draw then walks the tree and
 * turns those fields into operations on a shared MatrixStack, pushing and popping around each node
 * so a parent's transform reaches its children but not its siblings. syncState copies the working
 * fields back into currentState, while init and release recurse through children and call the
 * hooks that subclasses fill in.
 */
package render.node2;

import androidx.exifinterface.media.a_2;
import app.gl.AlphaImageDrawer;
import app.gl.BaseDrawer;
import app.gl.BlurDrawer;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import texture.AstcTexture;
import pelviMex.WallpaperHolder;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SceneNode {
    public String name;

    /**
     * Set by addChild and cleared by removeChild; addChild compares against it to skip a node that
     * already belongs here.
     */
    public SceneNode parent;
    /**
     * Children are drawn, initialised, synced, released and given screen states in list order.
     */
    public ArrayList<SceneNode> children;

    /**
     * setFrame reaches the texture holder through owner.context when it swaps frame textures.
     */
    public BaseDrawer owner; // 关联的渲染单元
    /**
     * Created lazily by syncState and overwritten there from the working fields; applyState never
     * reads it.
     */
    public NodeProperties currentState; // 持有当前的动画属性状态
    public GLImageRenderer renderContext;

    /**
     * draw skips this node and its whole subtree when either drawable or active is false;
     * applyState rewrites active from the state's isVisible flag.
     */
    public boolean drawable = true;
    public float alignX = 0f;
    public float alignY = 0f;
    public float posX = 0f;
    public float posY = 0f;
    public float pivotX = 0f;
    public float pivotY = 0f;
    public float depth = 0f;
    public float opacity = 0f;
    public float zOrder = 0f;
    public float rotation = 0f;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float skew = 1f;
    /**
     * Holds the last index passed to setFrame, which applyState calls on every state change.
     */
    public int frame = 0;
    public float shiftX = 0f;
    public float shiftY = 0f;
    /**
     * Written by setVisible and by applyState from the state's isTransparent flag; draw does not
     * read it.
     */
    public boolean visible = true;
    public boolean active = true;
    public float tintAlpha = 1f;
    public float tintR = 0f;
    public float tintG = 0f;

    /**
     * applyState reads these three sets, while setPosition and shiftPosition write positions into
     * them, so those position changes reach the working fields only on the next applyState.
     */
    public NodeProperties stateAod;    // 息屏状态的属性
    public NodeProperties stateLock;   // 锁屏状态的属性
    public NodeProperties stateHome;   // 主屏状态的属性

    // 初始数值快照，用于动画时的基准值
    public float initialPosX, initialLockX, initialHomeX;
    /**
     * The snapshots are taken once in the constructor; setPosition does not update them, so
     * shiftPosition keeps offsetting from these values.
     */
    public float initialPosY, initialLockY, initialHomeY;
    public float initialScaleX, initialLockScaleX, initialHomeScaleX;
    public float initialScaleY, initialLockScaleY, initialHomeScaleY;
    /**
     * Set by init (and by release), and cleared by setFrame when it rebuilds a patterned node's
     * drawer.
     */
    public boolean initialized = false;

    public SceneNode() {
        this.children = new ArrayList<>();
    }

    /**
     * When stateAod is non-null, the lock and home sets are read as well, so all three must be
     * supplied together or all left null.
     */
    public SceneNode(BaseDrawer owner, GLImageRenderer renderContext, String name, NodeProperties stateAod, NodeProperties stateLock, NodeProperties stateHome) {
        this.children = new ArrayList<>();
        this.owner = owner;
        this.renderContext = renderContext;
        this.name = name;
        this.stateAod = stateAod;
        this.stateLock = stateLock;
        this.stateHome = stateHome;
        if (this.stateAod != null) {
            this.initialPosX = this.stateAod.posX;
            this.initialLockX = this.stateLock.posX;
            this.initialHomeX = this.stateHome.posX;
            this.initialPosY = this.stateAod.posY;
            this.initialLockY = this.stateLock.posY;
            this.initialHomeY = this.stateHome.posY;
            this.initialScaleX = this.stateAod.scaleX;
            this.initialLockScaleX = this.stateLock.scaleX;
            this.initialHomeScaleX = this.stateHome.scaleX;
            this.initialScaleY = this.stateAod.scaleY;
            this.initialLockScaleY = this.stateLock.scaleY;
            this.initialHomeScaleY = this.stateHome.scaleY;
        }
    }

    /**
     * Depth-first, pre-order search below root, with root itself never tested; it matches the
     * exact runtime class, so subclasses of type are passed over, unlike collectOfType. Returns
     * null when nothing matches.
     */
    public static SceneNode findFirstOfType(SceneNode root, Class type) {
        for (SceneNode sceneNode : root.children) {
            if (sceneNode.getClass() == type) {
                return (SceneNode) type.cast(sceneNode);
            }

            SceneNode result = findFirstOfType(sceneNode, type);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Appends in pre-order every descendant that is an instance of type, subclasses included,
     * without clearing result first.
     */
    public static void collectOfType(ArrayList result, SceneNode root, Class type) {
        for (SceneNode sceneNode : root.children) {
            if (type.isInstance(sceneNode)) {
                result.add((SceneNode) type.cast(sceneNode));
            }

            collectOfType(result, sceneNode, type);
        }
    }

    //添加并且建立层级关系
    public final void addChild(SceneNode node) {
        // A node already parented here is ignored, so it is never listed twice; a node held by
        // another parent is re-pointed here but is not removed from that parent's list.
        if (node.parent != this) {
            node.parent = this;
            children.add(node);
            WallpaperUtils.logVLogDebug("SceneNode", "addNode: " + node.name);
        }
    }

    /**
     * The matrix is pushed before this node's transform is applied and popped after all children
     * are drawn. Because onBeforeDraw runs after applyTransform, subclass drawing uses this node's
     * full transform.
     */
    public void draw(MatrixStack mvp) {
        if (!this.drawable || !this.active) {
            return;
        }
        mvp.pushMatrix();
        this.applyTransform(mvp);
        this.onBeforeDraw();

        for (SceneNode sceneNode : children) {
            sceneNode.draw(mvp);
        }
        this.onAfterDraw();
        mvp.popMatrix();
    }

    //    根据相对路径快速查找节点
    public final SceneNode findByPath(String relativePath) {
        // Walks one path segment per tree level, matching names with equals and taking the first
        // child that matches. A segment with no matching child leaves the search at the current
        // level, and the method returns null unless the last segment is found.
        SceneNode result = this;
        // For example "bg/clock" yields ["bg", "clock"]; a trailing slash yields no extra empty
        // segment.
        String[] names = relativePath.split("/");

        for (int j = 0; j < names.length; ++j) {
            Iterator sceneNode = result.children.iterator();

            while (sceneNode.hasNext()) {
                SceneNode sceneNode2 = (SceneNode) sceneNode.next();
                if (names[j].equals(sceneNode2.name)) {
                    if (j == names.length - 1) {
                        return sceneNode2; // 这是路径的最后一个部分，返回最终节点
                    }
                    result = sceneNode2; // 找到了，继续在下一层级中查找
                    break;
                }
            }
        }

        return null;
    }

    /**
     * The flag is set before onInit runs, and a parent's onInit runs before any of its children's.
     */
    public void init() {
        this.initialized = true;
        this.onInit();

        for (SceneNode aChildren : children) {
            aChildren.init();
        }
    }

    //每帧绘制 开始前做的事情
    public void onBeforeDraw() {
    }

    //每帧绘制 结束后做的事情
    public void onAfterDraw() {
    }

    //初始化的时候执行
    public void onInit() {
    }

    public void onRelease() {
    }

    /**
     * Field pairs are the exact inverse of applyState's mapping, so syncing right after applying a
     * state reproduces that state's values in currentState.
     */
    public void syncState() {

        if (currentState == null) {
            this.currentState = new NodeProperties();
        }

        this.currentState.localXOffset = this.alignX;
        this.currentState.localYOffset = this.alignY;
        this.currentState.posX = this.posX;
        this.currentState.posY = this.posY;
        this.currentState.posXOffset = this.pivotX;
        this.currentState.posYOffset = this.pivotY;
        this.currentState.posZ = this.depth;
        this.currentState.rotationX = this.opacity;
        this.currentState.rotationY = this.zOrder;
        this.currentState.rotationZ = this.rotation;
        this.currentState.scaleX = this.scaleX;
        this.currentState.scaleY = this.scaleY;
        this.currentState.alpha = this.skew;
        this.currentState.index = this.frame;
        this.currentState.blur = this.shiftX;
        this.currentState.deltaHue = this.shiftY;
        this.currentState.isTransparent = this.visible;
        this.currentState.isVisible = this.active;
        this.currentState.colorScale = this.tintAlpha;
        this.currentState.cv01 = this.tintR;
        this.currentState.cv02 = this.tintG;
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            SceneNode sceneNode = (SceneNode) iterator.next();
            sceneNode.syncState();
        }

    }

    /**
     * onRelease runs on the parent before its children, the same order that init uses.
     */
    public void release() {
        this.initialized = true;
        this.onRelease();

        for (SceneNode aChildren : children) {
            aChildren.release();
        }

    }

    //移除
    public final void removeChild(SceneNode node) {
        // remove drops only the first entry equal to node, and parent is cleared only when the
        // node was listed.
        if (children.contains(node)) {
            children.remove(node);
            node.parent = null;
            WallpaperUtils.logVLogDebug("SceneNode", "removeNode: " + node.name);
        }
    }

    /**
     * All three state sets must be non-null here. Writing them as well as posX and posY keeps the
     * position when a later applyState copies a state back in.
     */
    public final void setPosition(float x, float y) {
        //更新主属性
        posX = x;
        posY = y;

        //更新所有状态的属性
        stateAod.posX = x;
        stateAod.posY = y;
        stateLock.posX = x;
        stateLock.posY = y;
        stateHome.posX = x;
        stateHome.posY = y;
    }

    /**
     * Example: with initialLockX 100 and offset 20, stateLock.posX becomes 120, and a second call
     * with 30 gives 130, not 150, because each call starts from the snapshot. posX itself is not
     * changed.
     */
    public final void shiftPosition(float offset) {
        stateAod.posX = initialPosX + offset;
        stateLock.posX = initialLockX + offset;
        stateHome.posX = initialHomeX + offset;
    }

    //将序列帧的索引号，切换为对应的纹理路径
    public final void setFrame(int frameIndex) {
        // Only nodes whose path contains a format pattern swap textures; for other nodes just the
        // frame field changes.
        this.frame = frameIndex;
        if (this instanceof ImageNode) {
            ImageNode imageNode = (ImageNode) this;
            if (imageNode.path != null && imageNode.path.contains("%")) {
                // An initialised node gets a fresh drawer and has its flag cleared before the new
                // frame's texture is attached.
                if (imageNode.initialized) {
                    imageNode.drawer = new AlphaImageDrawer(imageNode.renderContext, 0);
                    imageNode.initialized = false;
                }

                // In the rounded branch the old texture is only detached; the plain branch below
                // also releases it.
                if (imageNode.texture != null) {
                    imageNode.texture.detach();
                }

                // Rounded frames are built from the holder's cached image bytes for this radius
                // and frame when they exist; otherwise the texture is created from the radius and
                // frame index.
                if (imageNode.cornerRadius > 0) {
                    // 圆角纹理：有缓存数据时直接使用，否则按圆角半径和帧号创建
                    WallpaperHolder resourceManager = imageNode.owner.context;
                    GLImageRenderer context = imageNode.renderContext;
                    int radiusValue = imageNode.cornerRadius;
                    // Locale.ENGLISH keeps the digits ASCII on any device, so a path such as
                    // "img_%03d.png" with frame 7 gives "img_007.png".
                    String formattedPath = String.format(Locale.ENGLISH, imageNode.path, frameIndex);
                    ImageSource source = new ImageSource(((ImageSource) resourceManager.value).type,
                            a_2.finishWithString(new StringBuilder(), ((ImageSource) resourceManager.value).path, formattedPath));
                    AstcTexture resultTexture;
                    // Locking the holder keeps the cache lookup and the texture construction
                    // together against other threads using the same holder.
                    synchronized (resourceManager) {
                        byte[] bytes = resourceManager.getImageData(radiusValue, frameIndex);
                        if (bytes != null) {
                            resultTexture = new AstcTexture((BaseDrawer) resourceManager.listener, context, source,
                                    bytes);
                        } else {
                            resultTexture = new AstcTexture((BaseDrawer) resourceManager.listener, context, source, radiusValue, frameIndex);
                        }
                    }
                    imageNode.texture = resultTexture;
                } else {
                    if (imageNode.texture != null) {
                        imageNode.texture.release();
                    }

                    imageNode.texture = imageNode.owner.context.obtainRequest(imageNode.renderContext,
                            String.format(Locale.ENGLISH, imageNode.path, frameIndex));
                }

                // Both branches end with a texture sized to the node's width and height.
                imageNode.texture.setSize(imageNode.width, imageNode.height);
            }
        } else if (this instanceof ImageSpriteNode) {
            // Sprite nodes use flip to decide whether a mask texture is loaded next to the main
            // one.
            ImageSpriteNode graphNode = (ImageSpriteNode) this;
            BaseDrawer BaseDrawer = graphNode.owner;
            boolean stencilMask = graphNode.flip;
            GLImageRenderer glImageRenderer = graphNode.renderContext;
            String textureName = graphNode.vertexSrc;
            // Patterned sprites rebuild their mesh when initialised, then detach and release both
            // old textures before requesting new ones for the same frame index.
            if (textureName != null && textureName.contains("%")) {
                if (graphNode.initialized) {
                    graphNode.mesh = new BlurDrawer(glImageRenderer, stencilMask);
                    graphNode.initialized = false;
                }

                if (graphNode.mainTexture != null) {
                    graphNode.mainTexture.detach();
                    graphNode.mainTexture.release();
                }

                if (graphNode.maskTexture != null) {
                    graphNode.maskTexture.detach();
                    graphNode.maskTexture.release();
                }

                graphNode.mainTexture = BaseDrawer.context.obtainRequest(
                        glImageRenderer, String.format(Locale.ENGLISH, textureName, frameIndex));
                graphNode.mainTexture.setSize(graphNode.targetWidth, graphNode.targetHeight);
                // The mask comes from fragmentSrc formatted with the same frame and is left null
                // when flip is false; unlike the main texture, it is not resized.
                graphNode.maskTexture = stencilMask ? BaseDrawer.context.obtainRequest(glImageRenderer,
                        String.format(Locale.ENGLISH, graphNode.fragmentSrc, frameIndex)) : null;
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Selects the set for AOD or LOCK, with any other value taking the home set. A null set leaves
     * this node's fields untouched, but children are still updated.
     */
    public final void applyState(ScreenState state) {
        NodeProperties states = state == ScreenState.AOD ? this.stateAod :
                (state == ScreenState.LOCK ? this.stateLock : this.stateHome);
        if (states != null) {
            this.alignX = states.localXOffset;
            this.alignY = states.localYOffset;
            this.posX = states.posX;
            this.posY = states.posY;
            this.pivotX = states.posXOffset;
            this.pivotY = states.posYOffset;
            this.depth = states.posZ;
            this.opacity = states.rotationX;
            this.zOrder = states.rotationY;
            this.rotation = states.rotationZ;
            this.scaleX = states.scaleX;
            this.scaleY = states.scaleY;
            this.skew = states.alpha;
            // setFrame does not compare with the current frame, so a patterned image node reloads
            // its texture on every applyState.
            this.setFrame(states.index);
            this.shiftX = states.blur;
            this.shiftY = states.deltaHue;
            this.visible = states.isTransparent;
            this.active = states.isVisible;
            this.tintAlpha = states.colorScale;
            this.tintR = states.cv01;
            this.tintG = states.cv02;
        }

        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            SceneNode sceneNode = (SceneNode) iterator.next();
            sceneNode.applyState(state);
        }

    }

    /**
     * Same as applyState.
     */
    public final void setScreenState(ScreenState state) {
        applyState(state);
    }

    /**
     * Same as applyState.
     */
    public final void setState(ScreenState state) {
        applyState(state);
    }

    /**
     * Order matters: the node moves to pos plus pivot and depth, rotates there, shifts by align in
     * the rotated frame, and then scales. Example: pos (100, 50), pivot (10, 0) and align (5, 0)
     * translate to (110, 50) and then move 5 units along the rotated x axis.
     */
    public final void applyTransform(MatrixStack mvp) {
        float finalX = this.posX + this.pivotX;
        float finalY = this.posY + this.pivotY;
        // Steps whose values leave the matrix unchanged are skipped.
        if (finalX != 0.0F || finalY != 0.0F || this.depth != 0.0F) {
            mvp.translate(finalX, finalY, this.depth);
        }

        if (this.rotation != 0.0F) {
            mvp.rotate(this.rotation, 0.0F, 1.0F);
        }

        if (this.alignX != 0.0F || this.alignY != 0.0F) {
            mvp.translate(this.alignX, this.alignY, 0.0F);
        }

        if (this.scaleX != 1.0F || this.scaleY != 1.0F) {
            mvp.scale(this.scaleX, this.scaleY);
        }

    }
}
