/*
 * Loads wallpaper scenes from XML files, caches them by resolved path, and styles their shader,
 * path shapes and sprites from a color configuration. loadScene first builds a relative file name
 * from the group, the size and the flags. It tries that name under the external root and falls
 * back to bundled assets when the file is absent. It then reuses a cached scene after init(), or
 * parses a new one. styleConfig must be assigned before any load. The flag stored by
 * enableHomeBlur is applied to every scene loaded afterwards.
 */
package app.scene;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.livewallpaper.box.wallpaper.graphics.bean.StyleConfigBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.gl.BaseDrawer;
import app.gl.GradientDrawer;

import render.node2.SceneNode;
import render.node2.ShaderNode;
import render.node2.TransitionScene;

import braretec.BaseSprite;
import braretec.PathShape;

import app.image.ImageSource;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class GraphicsRenderCtrl extends BaseDrawer {

   // Per-sprite outline values for specific group/size layouts of style 2
   public final int[] evenOddPatternA = {2, 1, 2, 1, 2, 1, 2, 1};
   /**
    * Both patterns are indexed by sprite position in loadScene, so the layouts that use them must
    * hold at most eight sprites.
    */
   public final int[] evenOddPatternB = {0, 1, 0, 1, 0, 1, 0, 1};
   /**
    * loadScene reads the style id and a color entry from this without a null check, so it must be
    * set before the first load.
    */
   public StyleConfigBean styleConfig;
   /**
    * Maps each resolved scene path to its parsed scene; nothing here removes entries, so a path is
    * parsed once and later loads return that same instance.
    */
   public final HashMap sceneCache = new HashMap();
   /**
    * Root for external scene files; its path is combined with the relative scene name, and its
    * type is reused for the external candidate.
    */
   public final ImageSource sceneRootPath;
   /**
    * Kept so that scenes loaded later get the same home blur as the most recent enableHomeBlur
    * call.
    */
   public boolean homeBlurEnabled = false;


   /**
    * Also points the inherited texture pool at the same root so scene resources resolve against
    * it.
    */
   public GraphicsRenderCtrl(ImageSource rootPath) {
      this.sceneRootPath = rootPath;
      log.LogFormatter.appendAndLog(new StringBuilder("sceneFileRootPath.mPath: ").append(rootPath.path).append(" sceneFileRootPath.mType"), rootPath.type, "GraphicsRenderCtrl");
      context.setResourceRootPath(rootPath);
   }

   // Scales 0..255 RGB components to 0..1
   public static float[] toUnitRgb(float[] color) {
      // Elements after the third are dropped; e.g. {255, 51, 0} becomes {1.0, 0.2, 0.0}.
      return new float[]{color[0] / 255.0F, color[1] / 255.0F, color[2] / 255.0F};
   }

   // Scales 0..255 RGB components to 0..1, alpha is kept as is
   public static float[] toUnitRgba(float[] color) {
      // Example: {255, 0, 51, 0.5} gives {1.0, 0.0, 0.2, 0.5}; the fourth value passes through
      // unscaled.
      return new float[]{color[0] / 255.0F, color[1] / 255.0F, color[2] / 255.0F, color[3]};
   }

   /**
    * Stores the flag for later loads, then sets the home-state blur of the scene's gaussBlur node
    * to 1 when enabled or 0 when disabled; a scene without that node only updates the stored flag.
    */
   public final void enableHomeBlur(TransitionScene scene, boolean enabled) {
      com.bumptech.glide.e_2.logDebug("GraphicsRenderCtrl", "[enableHomeBlur] scene:" + scene + ", isEnable:" + enabled);
      this.homeBlurEnabled = enabled;
      SceneNode blur = scene.findByPath("gaussBlur");
      if(blur != null) {
         boolean radius = enabled;
         float blurValue;
         if(radius) {
            blurValue = 1.0F;
         } else {
            blurValue = 0.0F;
         }

         blur.stateHome.blur = blurValue;
      }

   }

   /**
    * Resolves, loads or reuses, and then styles a scene. group picks the circle or quad folder and
    * the file number, and param is the size number. matRootPath indexes the color list, isLarger
    * picks the _larger variant, and sceneLayer and fullAod steer the folder choice.
    */
   public final TransitionScene loadScene(Context ctx, GLImageRenderer imgRenderer, int group, int param, int matRootPath, boolean sceneLayer, boolean isLarger, boolean fullAod) {
      long t0 = SystemClock.elapsedRealtime();
      // Groups of 1 or less use circle and higher ones use quad; e.g. group 2, param 1, not larger
      // gives quad/wallpaper_graphics2_size1.xml.
      String suffix = group <= 1 ? "circle" : "quad";
      final StringBuilder sb = new StringBuilder();
      sb.append(suffix);
      sb.append("/wallpaper_graphics");
      sb.append(group);
      sb.append("_size");
      sb.append(param);
      String context;
      if (isLarger) {
         sb.append("_larger.xml");
         context = sb.toString();
      } else {
         sb.append(".xml");
         context = sb.toString();
      }

      // Full AOD names get a fullaod/ prefix, e.g. fullaod/circle/wallpaper_graphics0_size0.xml.
      if (fullAod) {
         final StringBuilder fullAodPath = new StringBuilder();
         fullAodPath.append("fullaod/");
         fullAodPath.append(context);
         context = fullAodPath.toString();
      }

      String scenePath = androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), this.sceneRootPath.path, context);
      ImageSource root = new ImageSource(this.sceneRootPath.type, scenePath);
      // Fall back to the bundled graphics assets when the scene file is missing
      if (!WallpaperUtils.fileExists(scenePath)) {
         // sceneLayer is checked first, so a fold scene never gets the partaod/ folder; a full AOD
         // scene without sceneLayer keeps its name as is before graphics/ is added.
         if (sceneLayer) {
            context = log.LogFormatter.prependDirectory("fold/", context);
         } else if (!fullAod) {
            context = log.LogFormatter.prependDirectory("partaod/", context);
         }

         // The bundled fallback always uses source type 1, whatever the root's type.
         root = new ImageSource(1, log.LogFormatter.prependDirectory("graphics/", context));
      }

      TransitionScene result;
      // The key is the resolved path, so the external and bundled files of the same name are
      // cached separately; a cached scene is re-initialised rather than parsed again, and the
      // styling below overwrites whatever the previous load set on it.
      if(this.sceneCache.containsKey(root.path)) {
         TransitionScene scene = (TransitionScene)this.sceneCache.get(root.path);
         scene.init();
         result = scene;
      } else {
         // Parses the file with this controller passed in, then caches the result under its path.
         TransitionScene scene = FoldWallpaperUtils.parseSceneFile(ctx, root, this, imgRenderer, null);
         this.sceneCache.put(root.path, scene);
         result = scene;
      }

      com.bumptech.glide.e_2.logDebug("GraphicsRenderCtrl", androidx.exifinterface.media.a_2.buildWithString("parse scene: ", root.path, " duration: ").append(SystemClock.elapsedRealtime() - t0).toString());
      // Gathers all path shapes, the first shader node and all sprites; list order decides which
      // sprite gets which color and which path is the last one.
      ArrayList pathList = new ArrayList();
      SceneNode.collectOfType(pathList, result, PathShape.class);
      ShaderNode shader = (ShaderNode)SceneNode.findFirstOfType(result, ShaderNode.class);
      ArrayList nodes = new ArrayList();
      SceneNode.collectOfType(nodes, result, BaseSprite.class);
      // matRootPath must be a valid index into the color list; a styleId other than 0, 1 or 2
      // leaves the nodes as parsed and goes straight to the blur and animator steps.
      StyleConfigBean.ColorConfig config = styleConfig.colorConfigList.get(matRootPath);
      int style = this.styleConfig.styleId;
      float scale;
      // Style 0 uses a two-stop gradient, top to bottom, with useOffscreen off and shader mode 1;
      // uniformsSet on the drawer is cleared after the colors change, as in the other styles.
      if (style == 0) {
         final float[] bgTop = toUnitRgb(config.bgColorTop);
         final float[] bgBottom = toUnitRgb(config.bgColorBottom);
         final float[] color0 = toUnitRgb(config.color0);
         final float[] color1 = toUnitRgb(config.color1);
         int i;
         if (shader != null) {
            shader.useOffscreen = false;
            shader.coordsA = bgTop;
            shader.coordsB = bgBottom;
            shader.mode = 1;
            GradientDrawer drawer = shader.shader;
            if (drawer != null) {
               drawer.uniformsSet = false;
            }
         }
         // Each path shape gets the style id, count 0 for groups below 2 and 1 otherwise, the
         // shader, and a flag that is true only on the last shape; size 0 doubles sizeX to 2, and
         // other sizes use 1.
         for (i = 0; i < pathList.size(); i++) {
            final PathShape pathShape = (PathShape) pathList.get(i);
            pathShape.mode = this.styleConfig.styleId;
            int groupIndex;
            if (group < 2) {
               groupIndex = 0;
            } else {
               groupIndex = 1;
            }
            pathShape.count = groupIndex;
            if (param == 0) {
               scale = 2.0F;
            } else {
               scale = 1.0F;
            }

            pathShape.sizeX = scale;
            pathShape.params = shader;
            pathShape.flag = i == pathList.size() - 1;
         }

         // Colors alternate by index: even sprites get color0 and odd ones color1, so sprite 3
         // gets color1; size 0 makes sprites 2.26 square and other sizes 1.12.
         for (i = 0; i < nodes.size(); i++) {
            final BaseSprite spriteNode = (BaseSprite) nodes.get(i);
            float[] localColors;
            if (i % 2 == 0) {
               localColors = color0;
            } else {
               localColors = color1;
            }
            spriteNode.vertices = localColors;
            spriteNode.shapeType = 0;
            if (spriteNode.shape != null) {
               spriteNode.shape.enabled = true;
            }

            float  size;
            if (param == 0) {
               scale = 2.26F;
            } else {
               scale = 1.12F;
            }
            size = scale;
            spriteNode.setSize(size, size);
         }
      } else if (style == 1) {
         final float[] bgTop = toUnitRgb(config.bgColorTop);
         final float[] bgCenter = toUnitRgb(config.bgColorCenter);
         final float[] bgBottom = toUnitRgb(config.bgColorBottom);
         final float[] fill0 = toUnitRgba(config.fillColor0);
         final float[] fill1 = toUnitRgba(config.fillColor1);
         final float[] stroke0 = toUnitRgba(config.outlineColor0);
         final float[] stroke1 = toUnitRgba(config.outlineColor1);
         final float edgeSize = config.edgeSize;
         int i;
         if (shader != null) {
            shader.useOffscreen = true;
            shader.coordsA = bgTop;
            shader.coordsB = bgCenter;
            shader.coordsC = bgBottom;
            shader.mode = 2;
            GradientDrawer drawer = shader.shader;
            if (drawer != null) {
               drawer.uniformsSet = false;
            }
         }
         for (i = 0; i < pathList.size(); i++) {
            final PathShape pathShape = (PathShape) pathList.get(i);
            pathShape.mode = this.styleConfig.styleId;
            int groupIndex;
            if (group < 2) {
               groupIndex = 0;
            } else {
               groupIndex = 1;
            }

            pathShape.count = groupIndex;
            float sizeX;
            // sizeX is 3 for sizes 0 to 2, while sizeY is 3 only for size 0; e.g. size 1 gives 3
            // and 1, and size 3 gives 1 and 1.
            if (param < 3) {
               sizeX = 3.0F;
            } else {
               sizeX = 1.0F;
            }

            pathShape.sizeX = sizeX;
            float sizeY;
            if (param < 1) {
               sizeY = 3.0F;
            } else {
               sizeY = 1.0F;
            }
            pathShape.sizeY = sizeY;

            pathShape.params = shader;
            pathShape.flag = i == pathList.size() - 1;
         }

         // Every sprite gets the same fill pair, outline pair and edge size with shapeType 1;
         // sizes below 3 make sprites 8 by 8 and the others 4 by 4.
         for (i = 0; i < nodes.size(); i++) {
            final BaseSprite spriteNode = (BaseSprite) nodes.get(i);
            spriteNode.colors = fill0;
            spriteNode.normals = fill1;
            spriteNode.indices = stroke0;
            spriteNode.transformed = stroke1;
            spriteNode.angle = edgeSize;
            spriteNode.shapeType = 1;
            if (spriteNode.shape != null) {
               spriteNode.shape.enabled = true;
            }
            if (param < 3) {
               scale = 8.0F;
            } else {
               scale = 4.0F;
            }

            spriteNode.setSize(scale, scale);
         }
      } else if (style == 2) {
         final float[] bgTop = toUnitRgb(config.bgColorTop);
         final float[] bgBottom = toUnitRgb(config.bgColorBottom);
         final float[] color0 = toUnitRgba(config.color0);
         final float[] color1 = toUnitRgba(config.color1);
         final float[] color2 = toUnitRgba(config.color2);
         final float[] color3 = toUnitRgba(config.color3);
         final float edgeSize = config.edgeSize;
         int i;
         if (shader != null) {
            shader.useOffscreen = false;
            shader.coordsA = bgTop;
            shader.coordsB = bgBottom;
            shader.coordsC = bgTop;
            shader.coordsD = bgBottom;
            shader.mode = 0;
            GradientDrawer drawer = shader.shader;
            if (drawer != null) {
               drawer.uniformsSet = false;
            }
         }
         for (i = 0; i < pathList.size(); i++) {
            final PathShape pathShape = (PathShape) pathList.get(i);
            pathShape.mode = this.styleConfig.styleId;
            int groupIndex;
            if (group < 2) {
               groupIndex = 0;
            } else {
               groupIndex = 1;
            }
            pathShape.count = groupIndex;
            pathShape.sizeX = 0.0F;
            pathShape.params = shader;
            pathShape.flag = i == pathList.size() - 1;
         }

         // Even sprites take color0 and color1, odd ones take color2 and color3, and all of them
         // share the edge size and shapeType 2.
         for (i = 0; i < nodes.size(); i++) {
            if (i % 2 == 0) {
               final BaseSprite spriteNode = (BaseSprite) nodes.get(i);
               spriteNode.vertices = color0;
               spriteNode.texCoords = color1;
               spriteNode.angle = edgeSize;
               spriteNode.shapeType = 2;
               if (spriteNode.shape != null) {
                  spriteNode.shape.enabled = true;
               }
            } else {
               final BaseSprite spriteNode = (BaseSprite) nodes.get(i);
               spriteNode.vertices = color2;
               spriteNode.texCoords = color3;
               spriteNode.angle = edgeSize;
               spriteNode.shapeType = 2;
               if (spriteNode.shape != null) {
                  spriteNode.shape.enabled = true;
               }
            }
            // Only group 1 size 2 and group 3 size 2 override outlineWidth from the fixed
            // patterns; e.g. sprite 0 gets 2 in the first case and 0 in the second.
            if (group == 1 && param == 2) {
               ((BaseSprite) nodes.get(i)).outlineWidth = this.evenOddPatternA[i];
            } else if (group == 3 && param == 2) {
               ((BaseSprite) nodes.get(i)).outlineWidth = this.evenOddPatternB[i];
            }
         }
      }
      // Applies the stored home blur to the new or reused scene, so it matches the latest
      // enableHomeBlur call even if that call was given a different scene.
      boolean blurEnabled = this.homeBlurEnabled;
      SceneNode blur = result.findByPath("gaussBlur");
      if (blur != null) {
         float blurValue;
         if (blurEnabled) {
            blurValue = 1.0F;
         } else {
            blurValue = 0.0F;
         }
         blur.stateHome.blur = blurValue;
      }
      // needModifyDuration follows fullAod on every load, so a reused scene has it set or cleared
      // each time.
      if (result.animator != null) {
         result.animator.needModifyDuration = fullAod;
      }
      return result;
   }
}
