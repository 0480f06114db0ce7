package app.media;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import vivo.util.VLog;

/**
 * Sends the fault reports queued by CodecInfoHolder.sendEvent on the report thread: arg1 is the
 * event code, obj a copy of the report's values.
 */
public final class ReportHandler extends Handler {
    public ReportHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        ContentValues values = (ContentValues) msg.obj;
        if (values == null) {
            return;
        }
        VLog.i("FFPM", "report event " + msg.arg1 + ": " + values);
    }
}
