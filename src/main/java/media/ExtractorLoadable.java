/*
 * Runs one background load. It opens a DataSource at a saved position, wraps it in an
 * ExtractorInput, sends the chosen Extractor to the owning ExtractorPeriod's handler, and feeds
 * input to it read by read. positionHolder keeps the progress, so a reopen resumes where reading
 * stopped. Each time input moves more than continueLoadingIntervalBytes past the last mark, the
 * loop clears loadCondition, posts owner.continueLoadingTask and blocks before its next read until
 * the flag is set again.
 */
package media;

import android.net.Uri;
import android.os.Message;

import app.effects.FeatureFlag;
import app.ipc.ResourceHolder;
import app.wallpaper.IdSequence;

import util.Equality;

import extractor.Extractor;
import extractor.ExtractorInput;

import media.upstream.DataSource;
import media.upstream.DataSpec;
import loader.Loadable;

import java.io.IOException;

public final class ExtractorLoadable implements Loadable {
    public final Uri uri;
    public final DataSource dataSource;
    public final ResourceHolder extractor;
    public final FeatureFlag loadCondition;
    public final IdSequence positionHolder;
    /**
     * Volatile because cancelLoad may run on another thread; it is checked only between reads, so
     * a thread blocked on loadCondition keeps waiting until the flag is enabled.
     */
    public volatile boolean cancelled;
    public boolean seekPending;
    public DataSpec dataSpec;
    public final ExtractorPeriod owner;
    public long nextLoadPosition;
    public long contentLength;

    public ExtractorLoadable(ExtractorPeriod extractor, Uri uri, DataSource dataSource,
                             ResourceHolder extractorHolder, FeatureFlag loadCondition) {
        this.owner = extractor;
        // getClass() throws NullPointerException on null, so a null uri, dataSource or extractor
        // holder fails here.
        uri.getClass();
        this.uri = uri;
        dataSource.getClass();
        this.dataSource = dataSource;
        extractorHolder.getClass();
        this.extractor = extractorHolder;
        this.loadCondition = loadCondition;
        this.positionHolder = new IdSequence();
        this.seekPending = true;
        this.contentLength = -1;
    }

    @Override
    public final void load() throws IOException, InterruptedException {
        int result = 0;
        while (result == 0 && !cancelled) {
            ExtractorInput input = null;
            try {
                long position = positionHolder.mTimestamp;
                dataSpec = new DataSpec(uri, position, -1L, null);
                contentLength = dataSource.open(dataSpec);
                // -1 is kept as is; any other length is shifted by the start position, so 1500
                // from position 500 becomes 2000.
                if (contentLength != -1L) {
                    contentLength += position;
                }
                input = new ExtractorInput(dataSource, position, contentLength);
                dataSource.getUri();
                Extractor extractor = this.extractor.extractFrom(input);
                Message mesg = owner.handler.obtainMessage(0, extractor);
                owner.handler.sendMessage(mesg);

                // Only the first pass seeks the extractor, to position and nextLoadPosition.
                if (seekPending) {
                    extractor.seek(position, nextLoadPosition);
                    seekPending = false;
                }

                while (result == 0 && !cancelled) {
                    FeatureFlag condition = loadCondition;
                    synchronized (condition) {
                        while (!condition.enabled) {
                            condition.wait();
                        }
                    }

                    result = extractor.read(input, positionHolder);
                    long currInputPos = input.position;
                    // With an interval of 1000 and a mark at 5000, a read that leaves input past
                    // 6000 clears the flag, so the next iteration blocks.
                    if (currInputPos > owner.continueLoadingIntervalBytes + position) {
                        position = currInputPos;
                        synchronized (condition) {
                            condition.enabled = false;
                        }

                        owner.handler.post(owner.continueLoadingTask);
                    }
                }

            } finally {
                // Result 1 reruns the outer loop and reopens at whatever positionHolder now holds;
                // any other result, or an exception, first saves input.position so a later pass
                // resumes there.
                if (result == 1) {
                    result = 0;
                } else if (input != null) {
                    positionHolder.mTimestamp = input.position;
                    long bytesLoaded = this.dataSpec.position;
                }

                // The source is closed after every pass, including when an exception leaves the
                // loop, before any reopen.
                Equality.closeQuietly(this.dataSource);
            }
        }
    }

    @Override
    public final void cancelLoad() {
        this.cancelled = true;
    }
}
