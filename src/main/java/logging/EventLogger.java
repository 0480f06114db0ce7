/*
 * Extends BandwidthMeter and overrides its onSample hook, turning each sample's byte count,
 * elapsed time and bitrate estimate into one debug line. It holds the handler the line is posted
 * to and a listener whose presence gates the logging.
 */
package logging;

import android.os.Handler;

import app.galmelix.CardViewHelper;
import com.bumptech.glide.e_2;
import upstream.BandwidthMeter;

/**
 * The bandwidth meter of one player's data sources: it measures their transfers and logs every
 * bandwidth sample on eventHandler for the player's listener.
 */
public final class EventLogger extends BandwidthMeter {
    public final Handler eventHandler;
    public final CardViewHelper eventListener;

    public EventLogger(Handler eventHandler, CardViewHelper eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    protected void onSample(final int elapsedMs, final long bytes, final long bitrate) {
        // The sample is dropped unless both are non-null, and the text is built only when the
        // posted lambda runs on the handler's thread.
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> e_2.logDebug("EventLogger",
                    "bandwidth sample: " + bytes + " bytes in " + elapsedMs + " ms, estimate " + bitrate + " bps"));
        }
    }
}
