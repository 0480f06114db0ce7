/*
 * Loads the scene for the custom wallpaper and places its user-supplied text image.
 * resolveScenePath clamps the style index to 1 to 4, sets the context's resource root to that
 * style's folder and returns the style's scene XML path. updateTextNode applies gradient text
 * colours, reloads the first TextNode's texture from the configured user text image, and, when the
 * dump entry carries a coordinate box, turns that box from image fractions into centre-based
 * positions for the lock, home and AOD states.
 */
package app.render4;

import android.content.Context;

import app.image.ImageSource;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.TransitionScene;
import render.text.TextNode;
import texture.AstcTexture;

import java.util.Locale;

public final class CustomPririTraRender extends PririTraRenderController {
    @Override // app.render4.PririTraRenderController
    public final String resolveScenePath(int styleIndex, int layout, int colorPos) {
        if (styleIndex < 1 || styleIndex > 4) {
            styleIndex = 1;
        }
        String rootPath = this.config.sceneRootPath.path + "style_" + styleIndex + "/";
        context.setResourceRootPath(new ImageSource(3, rootPath));
        return String.format(Locale.ENGLISH, "style_%s/wallpaper_style%d.xml", Integer.valueOf(styleIndex), Integer.valueOf(layout));
    }

    /**
     * Places the user text image from its dump coordinates. isSecondWallpaper selects the second text image and
     * its "user_text_second.png" entry.
     */
    @Override // app.render4.PririTraRenderController
    public final void updateTextNode(TransitionScene transitionScene, float imgWidth, float imgHeight, boolean isSecondWallpaper, AstcTexture astcTexture, int keyguardToAodType) {
        PririTraConfigure pririTraConfigure = this.config;
        // setTextColors is called only when there are at least two colours; with one colour or
        // none the text colours are not touched here.
        int[] gradientColors = pririTraConfigure.gradientColor;
        if (gradientColors != null && gradientColors.length > 1) {
            PririTraRenderController.setTextColors(transitionScene, gradientColors);
        }
        TextNode textNode = (TextNode) SceneNode.findFirstOfType(transitionScene, TextNode.class);
        ImageSource imageSource = isSecondWallpaper ? pririTraConfigure.userTextSecondPath : pririTraConfigure.userTextPath;
        DumpImgsBean.DumpItem dump = isSecondWallpaper ? pririTraConfigure.dumpImgsSecondBean != null ? pririTraConfigure.dumpImgsSecondBean.getDump("user_text_second.png") : null : pririTraConfigure.dumpImgsBean != null ? pririTraConfigure.dumpImgsBean.getDump("user_text.png") : null;
        if (textNode != null && imageSource != null) {
            NodeProperties aodState = textNode.stateAod;
            com.bumptech.glide.e_2.logInfo("CustomPririTraRenderCtrl", "updateTextNode:userTextPath " + imageSource.path + ", keyguardToAodType = " + keyguardToAodType);
            // release runs before the new AstcTexture is built from the chosen source; none of
            // this runs when there is no TextNode or no image source.
            textNode.release();
            AstcTexture astcTexture2 = new AstcTexture(this, this.renderer, imageSource);
            // Without coordinates the textures are set here and the node keeps its existing
            // positions and sizes; with coordinates they are set further down, after the positions
            // are written.
            if (dump == null || dump.coord == null) {
                textNode.setTextures(astcTexture2, astcTexture, this.config);
            }
            if (dump != null) {
                DumpImgsBean.Coord coord = dump.coord;
                if (coord != null) {
                    androidx.exifinterface.media.a_2.appendFloatAndLogInfo(new StringBuilder("updateTextNode:dumpItem.coord: ").append(dump.coord).append(",width=").append(imgWidth).append(",height="), imgHeight, "CustomPririTraRenderCtrl");
                    DumpImgsBean.Coord coord2 = dump.coord;
                    // Coord values are fractions of the image with y measured down from the top;
                    // the results are offsets of the text centre from the image centre with y
                    // pointing up. For a 1000x2000 image and x=0.1, y=0.2, w=0.5, h=0.1:
                    // textWidth=500, textHeight=200, posX=250+100-500=-150, and the y position is
                    // 1000-(400+100)=500.
                    int textWidth = (int) (coord2.w * imgWidth);
                    int textHeight = (int) (coord2.h * imgHeight);
                    int posX = (int) (((textWidth / 2.0f) + (coord2.x * imgWidth)) - (imgWidth / 2.0f));
                    int height = (int) ((imgHeight / 2.0f) - ((coord2.y * imgHeight) + (textHeight / 2.0f)));
                    textNode.posX = posX;
                    NodeProperties homeState = textNode.stateLock;
                    homeState.posX = posX;
                    NodeProperties state = textNode.stateHome;
                    state.posX = posX;
                    textNode.posY = height;
                    // keyguardToAodType 3 keeps the text at the same place in AOD; otherwise AOD
                    // centres it horizontally and lifts it by an offset that depends on curLayout.
                    // With the numbers above, scaleX 1 and curLayout 0, aodState.posY is
                    // (2000-200)/2-240=660, or 246 for any other layout.
                    if (keyguardToAodType == 3) {
                        aodState.posX = posX;
                        aodState.posY = height;
                    } else {
                        aodState.posX = 0.0f;
                        aodState.posY = (imgHeight - textHeight * aodState.scaleX) / 2.0f - (pririTraConfigure.curLayout == 0 ? 240 : 654);
                    }
                    homeState.posY = height;
                    state.posY = height;
                    textNode.setTextures(astcTexture2, astcTexture, this.config);
                    // The pixel size from the coord box is stored on the node and also applied to
                    // its text texture when that texture exists.
                    textNode.textImgWidth = textWidth;
                    textNode.textImgHeight = textHeight;
                    AstcTexture astcTexture3 = textNode.textTexture;
                    if (astcTexture3 != null) {
                        astcTexture3.setSize(textWidth, textHeight);
                    }
                    StringBuilder builder = androidx.exifinterface.media.a_2.buildWithIntPair(textWidth, textHeight, "updateTextNode:textImgWidth = ", ", textImgHeight = ", ", textImgPosX = ");
                    builder.append(posX);
                    builder.append(",textImgPosY = ");
                    builder.append(height);
                    builder.append(", textImageNode.mAodState.mPosY = ");
                    androidx.exifinterface.media.a_2.appendFloatAndLogDebug(builder, aodState.posY, "CustomPririTraRenderCtrl");
                }
            }
        }
    }

    public CustomPririTraRender(Context context, PririTraConfigure configure, GLImageRenderer renderer) {
        super(context, configure, renderer);
    }
}
