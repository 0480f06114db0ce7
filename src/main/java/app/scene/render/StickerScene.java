/*
 * Assembles the sticker scene tree and feeds it images. The root's only child is a BlurNode whose
 * children are the content node and then the user-lock node, so both draw inside the blur pass, in
 * that order. applyResource copies the background, mask and lock images from a resource set into
 * those nodes and logs whether each is set; a null set changes nothing.
 */
package app.scene.render;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import app.sticker.StickerRender;
import render.NodeConfig;
import log.LogFormatter;
import app.sticker2.StickerResourceSet;

public final class StickerScene extends SceneNode {
    public final BlurNode background;
    public final StickerContentNode content;
    public final UserLockNode userLock;

    public StickerScene(StickerRender r, NodeConfig g) {
        super(r, g);

        background = new BlurNode(r, g);
        content = new StickerContentNode(r, g);
        UserLockNode lockImageRenderer = new UserLockNode(r, g);
        lockImageRenderer.surfaceWidth = 0;
        lockImageRenderer.surfaceHeight = 0;
        userLock = lockImageRenderer;
        background.children.add(content);
        background.children.add(userLock);
        // The lock node starts disabled, so draw skips it until its gate is enabled.
        userLock.gate.enabled = false;
        children.add(background);
        e_2.logInfo("SIScene", "[ctor] SIScene created");
    }

    public final void applyResource(StickerResourceSet data) {
        Object obj = "null";
        if (data != null) {
            if (content != null) {

                // Image references are replaced without setting dirty, so drawers built earlier
                // are kept and draw the new images.
                content.bgImage = data.backgroundImage;
                content.maskImage = data.foregroundMaskImage;
                StringBuilder sb = new StringBuilder("[setResource] bg=");

                String str = content.bgImage != null ? "set" : "null";
                sb.append(str);
                sb.append(" fgMask=");

                String str2 = content.maskImage != null ? "set" : "null";

                LogFormatter.logWithTag(
                        sb, str2,
                        "StickerContentNode");
            }
            if (userLock != null) {
                UserLockNode userLockNode = userLock;
                GLImage gLImage = data.userLockImage;
                userLockNode.userLockImage = gLImage;
                String str3 = "[setResource] userLock=";
                if (gLImage != null) {
                    obj = "set";
                }
                e_2.logInfo("UserLockNode", str3 + obj);
            }
        }
    }
}
