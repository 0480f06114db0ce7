/*
 * Callbacks that set the recycler view's default highlight color when the system color mode
 * changes: the light and dark callbacks compute the color, and the default callback loads it from
 * a color resource.
 */
package app.recycler;

import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

public final class DynamicColorListener implements VThemeIconUtils.ISystemColorRom14
{
	//动态色变化实现类
	public final VRecyclerView recyclerView;

	public DynamicColorListener(VRecyclerView recyclerView)
	{
		this.recyclerView = recyclerView;
	}

	@Override
	public void setMyDynamicColor()
	{
		//亮模式
		recyclerView.defaultHightColor = (int)(Color.alpha(0) * 0.15f) << 24;
	}

	@Override
	public void setMyDynamicColorNightMode()
	{
		//暗模式
		recyclerView.defaultHightColor = (int)(Color.alpha(0) * 0.2f) << 24;
	}

	@Override
	public void setViewDefaultColor()
	{
		//初始化高亮背景
		recyclerView.defaultHightColor = WallpaperDisplayHelper.getColor(recyclerView.getContext(), R.color.dynamic_color_listener_default_hight_color);
	}
}
