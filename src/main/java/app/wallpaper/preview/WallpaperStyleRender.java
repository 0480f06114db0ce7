/*
 * WallpaperStyleRender picks the scene file name from styleIndex. Styles 0 and 1 also point the
 * shared context at a style_N/ subdirectory of sceneSource, with an out-of-range index clamped to
 * 0 and then made 1-based. Example: index 3 gives style_4/, and index 7 gives style_1/. Any other
 * style formats wallpaper_style%d.xml from an index clamped to 0 to 5, so 9 gives
 * wallpaper_style0.xml.
 */
package app.wallpaper.preview;

import app.image.ImageSource;

import java.util.Locale;

/**
 * 壁纸样式渲染控制器：按样式类型选择场景配置文件
 *
 * 样式 0 / 1 各有 5 个变体目录（style_1 ~ style_5），
 * 其余样式按序号（0~5）选择 wallpaper_styleN.xml
 */
public final class WallpaperStyleRender extends FireworksRenderController
{
    /**
     * Value 0 selects wallpaper_style2.xml, 1 selects wallpaper_style0.xml, and any other value
     * selects the numbered file.
     */
    public final int styleIndex;   /** 样式类型标识：决定使用 Style0 还是 Style2 */

    public WallpaperStyleRender(ImageSource imageSource, int index)
    {
        super(imageSource);
        this.styleIndex = index;
    }

    @Override
    public final String getSceneDirName(int index)
    {
        String dirName;
        switch (styleIndex)
        {
            case 0:
            {
                // 共 5 个场景变体
                final int CLOVER_STYLE_NUM = 5;
                // 合法性检查，默认场景为 0
                index = (index < 0 || index > (CLOVER_STYLE_NUM - 1)) ? 0 : index;
                // 只有 1-5 个场景动画
                index = index + 1;
                ImageSource imageProvider = sceneSource;
                // The subdirectory name is appended directly to sceneSource.path, keeping the
                // source type.
                ImageSource styleSource = new ImageSource(imageProvider.type, imageProvider.path + "style_" + index + "/");
                // Every call for styles 0 and 1 replaces the context's source, so calling this
                // method changes where images load from.
                context.setSource(styleSource);
                dirName = "wallpaper_style2.xml";
                break;
            }
            case 1:
            {
                // 共 5 个场景变体
                final int SHAMROCK_STYLE_NUM = 5;
                // 合法性检查，默认场景为 0
                index = (index < 0 || index > (SHAMROCK_STYLE_NUM - 1)) ? 0 : index;
                // 只有 1-5 个场景动画
                index = index + 1;
                ImageSource imageProvider = sceneSource;
                ImageSource styleSource = new ImageSource(imageProvider.type, imageProvider.path + "style_" + index + "/");
                context.setSource(styleSource);
                dirName = "wallpaper_style0.xml";
                break;
            }
            default:
            {
                // 合法性检查，MAP：0-5
                index = (index < 0 || index > 5) ? 0 : index;
                dirName = java.lang.String.format(Locale.ENGLISH, "wallpaper_style%d" + ".xml",
                        new java.lang.Object[]{index});
                break;
            }
        }
        return dirName;
    }

    @Override
    public void onSceneReady()
    {
    }

    private final void clearState()
    {
    }
}
