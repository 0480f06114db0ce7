/*
 * Counts CPU entries once, at class load, by listing a sysfs directory through a FrameTask filter.
 * cpuCount stays -1 when the listing returns null or throws.
 */
package app.delegate;

import android.util.Log;

import app.wallpaper.WallpaperDisplayHelper;

import java.io.File;

public abstract class CpuCounter {
  public static final int cpuCount;

  static {
    int count = -1;
    try {
      File[] files = new File("sys/devices/system/cpu/").listFiles(new FrameTask());
      if (files != null) {
        count = files.length;
      }
    } catch (Exception e) {
      Log.e(WallpaperDisplayHelper.withVBoostTag("CpuInfoUtils"), "getCpuNum failed!!!", e);
    }
    cpuCount = count;
  }
}
