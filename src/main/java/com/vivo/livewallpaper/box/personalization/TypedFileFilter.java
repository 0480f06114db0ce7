/*
 * FilenameFilter in which filterType, fixed at construction, picks the one static test that
 * decides accept. Each case passes the directory and file name straight through, so the result is
 * exactly that test's answer.
 */
package com.vivo.livewallpaper.box.personalization;

import com.vivo.livewallpaper.box.personalization.plugin.firework.selectView.FireworkSelectView;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.PanelColorView;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview.PanelGraphicsView;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.PanelTransitionSelectView;

import java.io.File;
import java.io.FilenameFilter;

public final class TypedFileFilter implements FilenameFilter {
    public final int filterType;

    public TypedFileFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Example: a TypedFileFilter(4) passed to File.list keeps only the names for which
        // PanelColorView.isColorImageFile returns true.
        switch (filterType) {
            case 0:
                return CustomWallpaperPlugin.isVideoFirstFrameFile(file, str);
            case 1:
                return CustomWallpaperPlugin.isRasterFile(file, str);
            case 2:
                return CustomWallpaperPlugin.isVideoFile(file, str);
            case 3:
                return FireworkSelectView.isFireworkImage(file, str);
            case 4:
                return PanelColorView.isColorImageFile(file, str);
            case 5:
                return PanelGraphicsView.isGraphicsFile(file, str);
            // Any value outside 0 to 5, including negatives, falls back to the transition-icon
            // test rather than rejecting every file.
            default:
                return PanelTransitionSelectView.isTransitionIconFile(file, str);
        }
    }
}
