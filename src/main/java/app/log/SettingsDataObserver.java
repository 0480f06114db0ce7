/*
 * Watches a secure setting holding an "x,y" position and parses it into two float offsets.
 * Handler() ties the observer to the looper of the constructing thread, so that thread needs a
 * Looper. onChange reparses on each notification and catches parse errors, which direct callers of
 * getOffset do not get.
 */
package app.log;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class SettingsDataObserver extends ContentObserver {
    public float mAODOffsetX;
    public float mAODOffsetY;
    public final Context mContext;

    public SettingsDataObserver(Context context) {
        super(new Handler());
        mAODOffsetX = 0f;
        mAODOffsetY = 0f;
        mContext = context;
    }

    /**
     * Example: the value "120,-40" gives mAODOffsetX 120.0 and mAODOffsetY -40.0. A null value
     * keeps the previous offsets. A value without a comma or with non-integer parts throws.
     */
    public final String getOffset() {
        String mPositionValue = Settings.Secure.getString(mContext.getContentResolver(), "livewallpaper_aod_position");
        if (mPositionValue != null) {
            mAODOffsetX = Integer.parseInt(mPositionValue.split(",")[0]);
            mAODOffsetY = Integer.parseInt(mPositionValue.split(",")[1]);
        }
        WallpaperUtils.logVLogDebug("SettingsDataObserver", "getOffset, mAODOffsetX=" + mAODOffsetX + ", mAODOffsetY=" + mAODOffsetY);
        return mPositionValue;
    }

    @Override  // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        try {
            // Any parse exception is caught below and logged, and the offsets keep their old
            // values.
            getOffset();
            WallpaperUtils.logVLogDebug("SettingsDataObserver", "POSITION VALUE CHANGE: " + Settings.Secure.getString(mContext.getContentResolver(), "livewallpaper_aod_position"));
        } catch (Exception e) {
            WallpaperUtils.logVLogError("SettingsDataObserver", "GET POSITION VALUE ERROR " + e.getMessage());
        }
    }
}
