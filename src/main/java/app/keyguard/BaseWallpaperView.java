/*
 * Defines a frame-layout wallpaper view that must expose its GL view and may override resume,
 * pause, destroy and touch hooks, which do nothing by default.
 */
package app.keyguard;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class BaseWallpaperView extends FrameLayout {

    public BaseWallpaperView(Context context) {
        super(context);
    }

    public abstract BaseGLView getGLView();

    public void onHandleResume() {}

    public void onHandlePause() {}

    public void onHandleDestroy() {}

    public void onHandleTouchEvent(MotionEvent motionEvent) {}

}
