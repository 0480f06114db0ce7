/*
 * Multi-role holder: the kind set by the constructor decides which fields are filled and which
 * method applies. Each constructor fills only its kind's fields, and each method casts those
 * fields without checking the kind, so a method must only be called on an instance of its own
 * kind.
 */
package crypto;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import animation.AnimationConfig;
import animation.AnimationDispatcher;
import animation.AnimationGroup;
import anim.RevertAnimRunnable;
import dispatch.SensorEventDispatch;
import fontprovider.TypefaceResult;

/**
 * Small holder whose role depends on kind: 0 a native library found in an APK (zipFile and
 * zipEntry, the caller closes the file), 6 a font request's reply channel (delegate told on
 * handler), 8 an effect's animation groups by id, played through the shared dispatcher, 9 the
 * encryption pattern of a codec CryptoInfo, 10 the padding host of a card (cardView and its
 * background drawable).
 */
public final class CryptoInfoWrapper {
    public final int kind;
    public ZipFile zipFile;
    public ZipEntry zipEntry;
    public Object delegate;
    public Object handler;
    public Object groups;
    public Object dispatcher;
    public MediaCodec.CryptoInfo info;
    public MediaCodec.CryptoInfo.Pattern pattern;
    public Object cardView;
    public Object drawable;
    public final Rect shadowBounds = new Rect();

    public CryptoInfoWrapper(int kind) {
        this.kind = kind;
        // Only kind 8 gets fields here, an empty group map and the shared AnimationDispatcher
        // instance; other kinds, such as 0, leave their fields for the caller to set.
        if (kind == 8) {
            this.groups = new HashMap();
            this.dispatcher = AnimationDispatcher.getInstance();
        }
    }

    /**
     * Stores the delegate and handler of a reply channel, as used by kind 6.
     */
    public CryptoInfoWrapper(int kind, Object delegate, Object handler) {
        this.kind = kind;
        this.delegate = delegate;
        this.handler = handler;
    }

    public CryptoInfoWrapper(MediaCodec.CryptoInfo info) {
        this.kind = 9;
        this.info = info;
        // The pattern starts as (0, 0) and is reused by every later call to set.
        this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public CryptoInfoWrapper(View cardView, Object drawable) {
        this.kind = 10;
        this.cardView = cardView;
        this.drawable = drawable;
    }

    /**
     * Kind 6: posts the font result to the delegate on handler, the typeface on success (result
     * 0) or the failure code otherwise.
     */
    public void setResult(TypefaceResult result) {
        Handler handler = (Handler) this.handler;
        if (result.result == 0) {
            // Both outcomes are posted to the handler, so the delegate hears on the handler's
            // thread, not the caller's.
            handler.post(new SensorEventDispatch(this.delegate, result.typeface, 15, false));
        } else {
            handler.post(new RevertAnimRunnable(result.result, 4, this.delegate));
        }
    }

    /**
     * Kind 8: adds animation to the group of that id, creating the group on first use.
     */
    public void put(int id, AnimationConfig animation) {
        HashMap map = (HashMap) this.groups;
        // The map keys are boxed ints, so lookups with the same id find the same group.
        AnimationGroup group = (AnimationGroup) map.get(id);
        if (group == null) {
            group = new AnimationGroup(id);
            map.put(id, group);
        }
        group.animations.add(animation);
    }

    /**
     * Kind 9: sets the encryption pattern and hands it to the CryptoInfo.
     */
    public void set(int encryptBlocks, int skipBlocks) {
        // The one Pattern object is updated in place and handed to the CryptoInfo again on every
        // call.
        this.pattern.set(encryptBlocks, skipBlocks);
        this.info.setPattern(this.pattern);
    }

    /**
     * Kind 10: records the space the card's shadow takes on each side and lays the card out
     * again with it.
     */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        // shadowBounds is final and only updated in place, so any holder of it sees the new
        // insets.
        this.shadowBounds.set(left, top, right, bottom);
        ((View) this.cardView).requestLayout();
    }
}
