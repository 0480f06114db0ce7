/*
 * Multi-role holder: kind picks a role, and the data object and code number are reused with a
 * different type and meaning for each role. The roles include a report event in ContentValues, a
 * lazily loaded codec list, a JPEG transcoder, a timestamp table, a variable-length integer
 * reader, bottom sheet drag handling, a four-slot frame ring, animation-end dispatch, a weather
 * map and a themed dialog source. Each method casts data to one type, so call only the methods
 * that match the constructor that set data. Report events go through one background HandlerThread
 * and handler, created on the first send and shared by every instance.
 */
package app.media;

import app.accessibility.SheetCallback;
import app.animation2.AnimationSet;
import app.animation2.ScreenState;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import app.dialog.DialogConfig;
import app.dialog.WeatherDataSource;
import extractor.ExtractorInput;
import parser.BinaryReader;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import app.lighteffect.actions.ViewEffectHolder;
import app.eldabex.EldaBexController;
import model.WeatherInfo;
import log.CodecProvider;
import raster.effect.RIEffectController;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.livewallpaper.box.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import vivo.util.VLog;

public final class CodecInfoHolder implements CodecProvider, ResourceTranscoder, SheetCallback {
    /**
     * Role-specific payload that each method casts to its own type; in the codec-list role it
     * stays null until the first query.
     */
    public Object data;
    /**
     * Role-specific number: event id, codec list kind, compression quality, count of valid
     * timestamps, bytes read, sheet state, newest ring slot or dialog style.
     */
    public int code;
    /**
     * Read by the switches in the byte constructor, dispatchCallback and toString.
     */
    public final int kind;
    /**
     * Shared by all instances; stays null until a send that passes validation gets a Looper.
     */
    public static volatile ReportHandler handler;
    public static volatile HandlerThread workerThread;

    /**
     * 发送report事件，包含里面判断
     */
    public void sendEvent() {
        // Level, trouble and version are checked in that order. The first missing one is logged
        // and the event is dropped with nothing queued.
        if (((ContentValues) data).get("level") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setLevel method!");
            return;
        }
        if (((ContentValues) data).get("trouble") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setTrouble method!");
            return;
        }
        if (TextUtils.isEmpty(((ContentValues) data).getAsString("version"))) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the setAppVersion method!");
            return;
        }
        // Double-checked creation: the unlocked read skips the lock once the handler exists, and
        // volatile lets that read see a handler built inside the lock. If no Looper comes back,
        // handler stays null, so the next send starts another thread.
        if (handler == null) {
            synchronized (CodecInfoHolder.class) {
                if (handler == null) {
                    workerThread = new HandlerThread("FFPMThread");
                    workerThread.start();
                    Looper looper = workerThread.getLooper();
                    if (looper == null) {
                        VLog.e("FFPM", "ErrorState. Can not get Looper!");
                        return;
                    }
                    handler = new ReportHandler(looper);
                }
            }
        }
        Message message = handler.obtainMessage();
        message.arg1 = code;
        // The queued message gets a copy, so later setter calls on this instance don't change an
        // event already sent; arg1 carries the event id.
        message.obj = new ContentValues((ContentValues) data);
        handler.sendMessage(message);
    }

    /**
     * The reason must extend the stored subtype by an underscore and at least one more character.
     * With subtype 7_a, 7_a_b is stored, while 7_a_ and 7_b_c are logged and ignored; so is any
     * reason set before setSubType.
     */
    public void setReason(String reason) {
        ContentValues contentValues = (ContentValues) data;
        if (!TextUtils.isEmpty(reason)) {
            String subtype = contentValues.getAsString("subtype");
            if (TextUtils.isEmpty(subtype)) {
                VLog.e("FFPM", "Error. You should call setSubType before calling setReason.");
                return;
            }
            if (!reason.startsWith(subtype + "_")) {
                VLog.e("FFPM", "Error. Your reason is not starts with " + subtype + "_.");
                return;
            }
            if (reason.length() == subtype.length() + 1) {
                VLog.e("FFPM", "Error. The length of your reason is non-compliant.");
                return;
            }
            contentValues.put("reason", reason);
        } else {
            VLog.e("FFPM", "Error. Your reason param should not be empty !");
        }
    }

    /**
     * The subtype must be the event id, an underscore and at least one more character. With code
     * 10121, 10121_2 is stored and 10121_ is rejected; an empty subtype is ignored without a log.
     */
    public void setSubType(String subType) {
        final int originEventId = code;
        if (!TextUtils.isEmpty(subType)) {
            if (subType.startsWith(String.valueOf(originEventId) + "_")) {
                if (subType.length() == String.valueOf(originEventId).length() + 1) {
                    VLog.e("FFPM", "Error. The length of your subtype is non-compliant.");
                    return;
                }
                ((ContentValues) data).put("subtype", subType);
            } else {
                VLog.e("FFPM", "Error. Your subtype is not starts with " + String.valueOf(originEventId) + "_");
            }
        }
    }

    /**
     * Loads the codec list once and passes code as the MediaCodecList kind, so true in the boolean
     * constructor gives ALL_CODECS and false gives REGULAR_CODECS.
     */
    @Override
    public int getCodecCount() {
        if (data == null) {
            data = new MediaCodecList(code).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data).length;
    }

    /**
     * Shares the lazy load above; index isn't range-checked, so a bad one throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        if (data == null) {
            data = new MediaCodecList(code).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data)[index];
    }
    public CodecInfoHolder(int code, int i2, Object data) {
        this.kind = i2;
        this.data = data;
        this.code = code;
    }
    /**
     * Answers from the capabilities alone; the codec name is not consulted.
     */
    @Override
    public boolean isSecurePlaybackSupported(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported("secure-playback");
    }

    /**
     * Codec-list role: data stays null until the first codec query fills it.
     */
    public CodecInfoHolder(boolean z) {
        this.kind = 1;
        this.code = z ? 1 : 0;
    }

    /**
     * The byte argument only selects this overload. Kind 10 starts with code 0, so getTimestamp
     * rejects every index until code is raised. Kind 16 gets an 8-byte scratch buffer, which fits
     * readVarLong's longest value of one plus seven bytes. The default ring starts at code -1,
     * meaning empty.
     */
    public CodecInfoHolder(int kind, byte b) {
        this.kind = kind;
        switch (this.kind) {
            case 9:
                this.code = -1;
                return;
            case 10:
                this.data = new long[32];
                return;
            case 11:
                // JPEG at quality 100, used by transcode.
                this.data = Bitmap.CompressFormat.JPEG;
                this.code = 100;
                return;
            case 16:
                this.data = new BinaryReader(8);
                return;
            default:
                this.data = new ResourceHolder[4];
                this.code = -1;
                return;
        }
    }

    /**
     * Compresses with the format in data at quality code, then recycles the source bitmap, so the
     * input resource must not be used afterwards.
     */
    @Override
    public Resource transcode(Resource bitmapHandle, Options encodeOptions) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) bitmapHandle.get()).compress((Bitmap.CompressFormat) this.data, this.code, byteArrayOutputStream);
        bitmapHandle.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
    /**
     * Bounds come from code, the count of valid entries, not from the array length.
     */
    public long getTimestamp(int index) {
        if (index < 0 || index >= this.code) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.code);
        }
        return ((long[]) this.data)[index];
    }

    /**
     * Moves the bottom sheet in data to the state stored in code and always reports the action as
     * handled.
     */
    @Override
    public boolean perform(View view) {
        ((BottomSheetBehavior) this.data).setState(this.code);
        return true;
    }
    /**
     * The number of leading zero bits in the first byte gives the number of extra bytes; that
     * marker bit is cleared and the extra bytes follow big-endian. For 0x40 then 0x05, mask stops
     * at 0x40 with one extra byte, so the value goes from 0 to 5. A zero first byte returns
     * Long.MIN_VALUE after reading only that byte. code adds up every byte consumed.
     */
    public long readVarLong(ExtractorInput extractorInput) throws IOException, InterruptedException {
        int index = 0;
        extractorInput.readFully(((BinaryReader) this.data).data, 0, 1, false);
        int firstByte = ((BinaryReader) this.data).data[0] & 255;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        long value = firstByte & (mask ^ (-1));
        extractorInput.readFully(((BinaryReader) this.data).data, 1, extraBytes, false);
        while (index < extraBytes) {
            value = (value << 8) + (((BinaryReader) this.data).data[index + 1] & 255);
            index++;
        }
        this.code = (extraBytes + 1) + this.code;
        return value;
    }

    /**
     * Picks the sheet's next top during a drag from four cases: above the expanded offset,
     * hideable, at or below the collapsed offset, and between the two.
     */
    public int clampViewPosition(View view, int proposedTop, int dy) {
        VBottomSheetBehavior vBottomSheetBehavior = (VBottomSheetBehavior) this.data;
        if (view.getTop() <= vBottomSheetBehavior.getExpandedOffset()) {
            // While above the expanded offset, the drag step proposedTop - dy gets back a share of dy that
            // shrinks as proposedTop moves away from it. For example, a distance of 20 gives dy / 10.
            return WallpaperUtils.clamp(dy / ((Math.abs(vBottomSheetBehavior.getExpandedOffset() - proposedTop) / 4) + 5) + (proposedTop - dy), vBottomSheetBehavior.getExpandedOffset() - (vBottomSheetBehavior.expandFromBottom ? 35 : 0), vBottomSheetBehavior.hideable ? vBottomSheetBehavior.parentHeight : vBottomSheetBehavior.collapsedOffset);
        }
        // Hideable sheets follow the finger down to the parent's height, with 35 of overshoot
        // above the expanded offset when expanding from the bottom.
        if (vBottomSheetBehavior.hideable) {
            return WallpaperUtils.clamp(proposedTop, vBottomSheetBehavior.getExpandedOffset() - (vBottomSheetBehavior.expandFromBottom ? 35 : 0), vBottomSheetBehavior.parentHeight);
        }
        float damping = 0.0f;
        // At or past the collapsed offset the result starts from proposedTop - dy and adds a
        // damped share of dy. From 350 past that offset the damping is zero, so the top doesn't
        // move.
        if (view.getTop() >= vBottomSheetBehavior.collapsedOffset) {
            int top = view.getTop() - vBottomSheetBehavior.collapsedOffset;
            int step = proposedTop - dy;
            // Damp the drag the further the sheet is pulled past its collapsed offset
            if (top == 0) {
                damping = dy * 0.3f;
            } else if (Math.abs((float) top) < 350) {
                // Linear falloff: at top 175 the factor is 0.5, so dy = 20 adds 3.
                damping = (1.0f - (Math.abs((float) top) / 350.0f)) * dy * 0.3f;
            }
            return WallpaperUtils.clamp(step + ((int) damping), vBottomSheetBehavior.getExpandedOffset() - (vBottomSheetBehavior.expandFromBottom ? 350 : 0), vBottomSheetBehavior.collapsedOffset + 350);
        }
        // Between the expanded and collapsed offsets the finger is followed, with 35 of overshoot
        // allowed past the collapsed offset.
        return WallpaperUtils.clamp(proposedTop, vBottomSheetBehavior.getExpandedOffset() - (vBottomSheetBehavior.expandFromBottom ? 35 : 0), vBottomSheetBehavior.collapsedOffset + 35);
    }

    /**
     * Returns null before the first pushFrame, for an index outside 0 to 3, or for a slot not yet
     * filled.
     */
    public ResourceHolder getFrame(int index) {
        // Index 0 is the newest frame and 3 the oldest. With code 1, index = 2 reads slot (1 - 2 + 4)
        // % 4 = 3.
        if (this.code < 0 || index < 0 || index >= 4) {
            return null;
        }
        return ((ResourceHolder[]) this.data)[((this.code - index) + 4) % 4];
    }

    public CodecInfoHolder(int i, Serializable ts, int i2) {
        this.kind = i2;
        this.code = i;
        this.data = ts;
    }

    /**
     * Report-event role: code is the event id that setSubType and sendEvent use. A trouble outside
     * 0 to 1 is logged and left unset, so sendEvent later refuses the event.
     */
    public CodecInfoHolder(int trouble) {
        this.kind = 0;
        ContentValues contentValues = new ContentValues();
        this.data = contentValues;
        this.code = 10121;

        if (TextUtils.isEmpty("7.0.1.02")) {
            VLog.e("FFPM", "Error. Your app version should not be empty !");
        } else {
            contentValues.put("version", "7.0.1.02");
        }
        contentValues.put("level", 3);
        if (trouble >= 0 && trouble <= 1) {
            contentValues.put("trouble", trouble);
        } else {
            VLog.e("FFPM", "Error. Your trouble param value should be 0 or 1!");
        }
    }

    /**
     * Passes code to the end callback of the controller held in data.
     */
    public void dispatchCallback() {
        switch (this.kind) {
            // kind 6 holds an RIEffectController; every other kind reaching here must hold an
            // EldaBexController.
            case 6:
                ((RIEffectController) this.data).doAnimationEnd(this.code);
                return;
            default:
                ((EldaBexController) this.data).onAnimationEnd(this.code);
                return;
        }
    }

    /**
     * The drag helper's name for settleToState: called with the sheet's new top.
     */
    public void onViewPositionChanged(int top, View view) {
        settleToState(top, view);
    }

    /**
     * Reports the slide offset first, then adjusts the view. Above the expanded offset, a side
     * layout clips at the expanded offset and other layouts keep the view's bottom at the parent's
     * height. Otherwise only non-phone layouts update the clip, at the actual top.
     */
    public void settleToState(int top, View view) {
        VBottomSheetBehavior vBottomSheetBehavior = (VBottomSheetBehavior) this.data;
        vBottomSheetBehavior.dispatchSlideOffset(top);
        if (top < vBottomSheetBehavior.getExpandedOffset()) {
            if (vBottomSheetBehavior.sideLayout) {
                vBottomSheetBehavior.updateRoundSlideClip(vBottomSheetBehavior.getExpandedOffset(), view);
                return;
            } else {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), vBottomSheetBehavior.parentHeight);
                return;
            }
        }
        if (!vBottomSheetBehavior.isPhoneLayout) {
            vBottomSheetBehavior.updateRoundSlideClip(top, view);
        }
    }
    /**
     * Advances before writing, so code always names the newest slot: from -1 the first push fills
     * slot 0, and from 3 it wraps to 0. Each slot's holder is created once and then overwritten in
     * place, so a holder returned by getFrame changes after four more pushes.
     */
    public void pushFrame(ScreenState screenState, AnimationSet animationSet, AnimationSet animationSet2) {
        this.code = (this.code + 1) % 4;
        if (((ResourceHolder[]) this.data)[this.code] == null) {
            ((ResourceHolder[]) this.data)[this.code] = new ResourceHolder('\0', 6);
        }
        ((ResourceHolder[]) this.data)[this.code].first = screenState;
        ((ResourceHolder[]) this.data)[this.code].second = animationSet;
        ((ResourceHolder[]) this.data)[this.code].third = animationSet2;
    }
    public CodecInfoHolder(ViewEffectHolder helper) {
        this.kind = 3;
        this.code = 1;
        this.data = helper;
    }
    /**
     * Sheet role for the drag and settle methods; code keeps its default of 0.
     */
    public CodecInfoHolder(VBottomSheetBehavior vBottomSheetBehavior) {
        this.kind = 13;
        this.data = vBottomSheetBehavior;
    }

    @Override
    public String toString() {
        // Only kind 9 is formatted, with data as a map of WeatherInfo values.
        switch (this.kind) {
            case 9:
                StringBuilder sb = new StringBuilder("code:" + this.code);
                sb.append(", weatherInfos:{");
                if (this.data == null || ((HashMap) this.data).isEmpty()) {
                    sb.append("null");
                } else {
                    Iterator it = ((HashMap) this.data).values().iterator();
                    while (it.hasNext()) {
                        sb.append(((WeatherInfo) it.next()).toString() + ",\n");
                    }
                    // Each entry ends with a comma and a newline; deleting from length - 2 to
                    // length - 1 removes only the last comma, so "a,\n" becomes "a\n".
                    sb.delete(sb.length() - 2, sb.length() - 1);
                }
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }


    /**
     * Dialog role: code keeps the style passed in, even when the theme comes from the attribute.
     * For example, style 0 has a zero top byte, so the theme is resolved from the context's
     * v_dialog_resolve_theme_res_id attribute.
     */
    public CodecInfoHolder(ContextBridge ctx, int style) {
        this.kind = 8;
        int defaultStyle = DialogConfig.defaultStyle;
        int themeResId;
        // A style with a non-zero alpha byte is used as is, otherwise the theme attribute is resolved
        if ((style >>> 24 & 255) >= 1) {
            themeResId = style;
        } else {
            TypedValue typedValue = new TypedValue();
            ctx.getTheme().resolveAttribute(R.attr.v_dialog_resolve_theme_res_id, typedValue, true);
            themeResId = typedValue.resourceId;
        }
        data = new WeatherDataSource(new ContextThemeWrapper(ctx, themeResId));
        this.code = style;
    }
}
