package media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import amr.AmrExtractor;
import app.debug.MessageDispatchHandler;
import app.effects.FeatureFlag;
import app.ipc.PsExtractor;
import extractor.ExtractorInput;
import flv.FlvExtractor;
import media.upstream.DataSource;
import media.upstream.DataSpec;
import mkv.MkvExtractor;
import mp3.Mp3Extractor;
import mp4.FragmentedMp4Extractor;
import mp4.Mp4Extractor;
import ogg.OggExtractor;
import ts.Ac3Extractor;
import ts.AdtsExtractor;
import ts.TsExtractor;
import util.Equality;
import wav.WavExtractor;

/**
 * The media period of a single-file source. It finds which container the file is in, trying the
 * extractors in the default factory's order, and tells its handler (message 0, the extractor as
 * obj), which records the stream type on the source's player.
 */
public final class ExtractorPeriod {
    public final SourceInfoHolder holder;
    public final MessageDispatchHandler handler;
    /**
     * A loading thread pauses on this after each continueLoadingIntervalBytes bytes read and
     * goes on once continueLoadingTask has opened it again.
     */
    public final FeatureFlag loadCondition = new FeatureFlag();
    public final long continueLoadingIntervalBytes = 1024 * 1024;
    public final Runnable continueLoadingTask = this::continueLoading;

    public ExtractorPeriod(SourceInfoHolder holder, Looper eventLooper) {
        this.holder = holder;
        this.handler = new MessageDispatchHandler(this, eventLooper, 1);
    }

    /**
     * Lets a paused load go on.
     */
    public void continueLoading() {
        FeatureFlag condition = loadCondition;
        synchronized (condition) {
            condition.enabled = true;
            condition.notifyAll();
        }
    }

    /**
     * Returns the extractor that recognizes the file, or null when none does or it cannot be
     * read; a found extractor is also posted to the handler.
     */
    public Object selectExtractor(Context context) {
        Object[] extractors = {
                new MkvExtractor(), new FragmentedMp4Extractor(), new Mp4Extractor(), new Mp3Extractor(),
                new AdtsExtractor(), new Ac3Extractor(), new TsExtractor(), new FlvExtractor(), new OggExtractor(),
                new PsExtractor(), new WavExtractor(), new AmrExtractor()
        };
        // Each extractor sniffs a freshly opened input, since a sniff may consume what it reads.
        for (Object extractor : extractors) {
            UriDataSource dataSource = new UriDataSource(context);
            try {
                long length = dataSource.open(new DataSpec(holder.uri, 0L, -1L, null));
                if (sniff(extractor, new ExtractorInput(dataSource, 0L, length))) {
                    handler.obtainMessage(0, extractor).sendToTarget();
                    return extractor;
                }
            } catch (java.io.EOFException e) {
                // Too short for this format; the next one is tried.
            } catch (IOException e) {
                holder.onLoadError(e);
                return null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                Equality.closeQuietly(dataSource);
            }
        }
        return null;
    }

    private static boolean sniff(Object extractor, ExtractorInput input) throws IOException, InterruptedException {
        if (extractor instanceof MkvExtractor) {
            return ((MkvExtractor) extractor).sniff(input);
        } else if (extractor instanceof FragmentedMp4Extractor) {
            return ((FragmentedMp4Extractor) extractor).sniff(input);
        } else if (extractor instanceof Mp4Extractor) {
            return ((Mp4Extractor) extractor).sniff(input);
        } else if (extractor instanceof Mp3Extractor) {
            return ((Mp3Extractor) extractor).sniff(input);
        } else if (extractor instanceof AdtsExtractor) {
            return ((AdtsExtractor) extractor).sniff(input);
        } else if (extractor instanceof Ac3Extractor) {
            return ((Ac3Extractor) extractor).sniff(input);
        } else if (extractor instanceof TsExtractor) {
            return ((TsExtractor) extractor).sniff(input);
        } else if (extractor instanceof FlvExtractor) {
            return ((FlvExtractor) extractor).sniff(input);
        } else if (extractor instanceof OggExtractor) {
            return ((OggExtractor) extractor).sniff(input);
        } else if (extractor instanceof PsExtractor) {
            return ((PsExtractor) extractor).sniff(input);
        } else if (extractor instanceof WavExtractor) {
            return ((WavExtractor) extractor).sniff(input);
        }
        return ((AmrExtractor) extractor).sniff(input);
    }

    /**
     * Reads a file path, file:, content: or android.resource: URI.
     */
    static final class UriDataSource implements DataSource {
        private final Context context;
        private InputStream stream;
        private Uri uri;

        UriDataSource(Context context) {
            this.context = context;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                stream = new FileInputStream(uri.getPath());
            } else {
                stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new IOException("Cannot open " + uri);
                }
            }
            if (dataSpec.position > 0 && stream.skip(dataSpec.position) < dataSpec.position) {
                throw new java.io.EOFException();
            }
            return dataSpec.length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (readLength == 0) {
                return 0;
            }
            return stream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            if (stream != null) {
                stream.close();
                stream = null;
            }
        }
    }
}
