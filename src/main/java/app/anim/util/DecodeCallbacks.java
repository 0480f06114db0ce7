/*
 * Two callbacks the decoder drives in order, bounds first and then the result. onObtainBounds
 * receives nothing, so any work it does uses state the implementation already holds;
 * onDecodeComplete gets the Glide pool so a rejected bitmap can be returned to it.
 */
package app.anim.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;

/**
 * Hooks a bitmap decoder calls while decoding a stream: once after the bounds pass and once with
 * the decoded bitmap, which an implementation may hand back to the pool and fail the decode.
 */
public interface DecodeCallbacks {
    void onObtainBounds();

    void onDecodeComplete(BitmapPool pool, Bitmap bitmap) throws IOException;
}
