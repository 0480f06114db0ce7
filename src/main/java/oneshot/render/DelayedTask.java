/*
 * Runs one deferred action on an OneShotKFrameRender, chosen by kind: kind 0 calls screenOff(0),
 * and every other kind uses the context from render.mEnv.
 */
package oneshot.render;

import android.content.Context;

import app.keyguard.ScreenSizeProvider;
import com.bumptech.glide.e_2;

public final class DelayedTask implements Runnable {

    public final OneShotKFrameRender render;
    public final int kind;


    public DelayedTask(OneShotKFrameRender render, int kind) {
        this.kind=kind;
        this.render = render;
    }


    @Override
    public final void run() {

        switch (kind){
            case 0:{
                render.screenOff(0);
            }break;
            default:{
                ScreenSizeProvider screenSizeProvider=render.mEnv;
                if (render.mIsFoldDevice) {
                    Context context = screenSizeProvider.context;
                } else {
                    // Reached only when render.mIsFoldDevice is false.
                    e_2.checkOneShotEnable(screenSizeProvider.context);
                }
            }break;
        }
    }
}
