/*
 * Runs one of two jobs for an ExtractorPeriod. Type 0 finishes preparation once every sample queue
 * has an upstream format. It builds the track groups and enabled flags, records the duration,
 * publishes a new timeline through the holder when duration or seekability changed, and reports
 * onPrepared. Any other type asks the callback to continue loading unless the period has been
 * released.
 */
package media;

import app.effects.FeatureFlag;

import engine.Format;

import checks.MimeTypes;

public final class SourceStateTask implements Runnable {
    public final int taskType;
    public final ExtractorPeriod period;

    public SourceStateTask(ExtractorPeriod extractor, int type) {
        this.taskType = type;
        this.period = extractor;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                ExtractorPeriod player = this.period;
                // Any of these makes the run a no-op, so running it again after preparation does
                // nothing.
                if (player.released || player.prepared || player.config == null || !player.renderersBuilt) {
                    return;
                }
                // 所有SampleQueue都拿到上游格式后才继续
                for (TrackSampleQueue sampleQueue : player.sampleQueues) {
                    if (sampleQueue.getUpstreamFormat() == null) {
                        return;
                    }
                }

                FeatureFlag flag = player.loadCondition;
                synchronized (flag) {
                    // Cleared while holding its monitor, so any thread checking it under the same
                    // lock sees the change.
                    flag.enabled = false;
                }

                int trackCount = player.sampleQueues.length;
                TrackGroup[] trackGroups = new TrackGroup[trackCount];
                player.trackEnabledStatus = new boolean[trackCount];
                player.enabledTrackExclusions = new boolean[trackCount];
                player.playCount = new boolean[trackCount];
                player.setWallpaperCallback = player.config.getDuration();

                for (int i = 0; i < trackCount; ++i) {
                    Format trackFormat = player.sampleQueues[i].getUpstreamFormat();
                    trackGroups[i] = new TrackGroup(trackFormat);
                    String mimeType = trackFormat.mimeType;
                    // Only video and audio tracks start enabled, and hasEnabledTracks turns true
                    // if at least one does.
                    boolean isVideoOrAudio = MimeTypes.isVideo(mimeType) || MimeTypes.isAudio(mimeType);
                    player.trackEnabledStatus[i] = isVideoOrAudio;
                    player.hasEnabledTracks |= isVideoOrAudio;
                }

                player.trackGroups = new TrackGroupArray(trackGroups);
                // With no pending seek and an unknown duration, the load may now fail six times;
                // TrackSampleStream.maybeThrowError throws only on the seventh failure.
                if (player.seekPosition == -1 && player.seekTimeUs == -1L && player.config.getDuration() == -9223372036854775807L) { // -9223372036854775807L:time_unset
                    player.minLoadableRetryCount = 6;
                }

                player.prepared = true;
                long durationUs = player.setWallpaperCallback;
                boolean isSeekable = player.config.isSeekable();
                // An unset duration keeps the holder's previous value, so a timeline is
                // republished only when duration or seekability really changes.
                long timelineDurationUs = durationUs == -9223372036854775807L ? player.holder.timelineDurationUs : durationUs;
                if (player.holder.timelineDurationUs != timelineDurationUs || player.holder.timelineIsSeekable != isSeekable) {
                    player.holder.timelineDurationUs = timelineDurationUs;
                    player.holder.timelineIsSeekable = isSeekable;
                    player.holder.onSourceInfoRefreshed(
                            new SinglePeriodTimeline(timelineDurationUs, timelineDurationUs, 0L, 0L, isSeekable, false), null);
                }

                // Reported after prepared is set, so a repeat run returns early at the check
                // above.
                player.callback.onPrepared(player);
                return;
            }
            default: {
                ExtractorPeriod player = this.period;
                if (player.released) {
                    return;
                }
                player.callback.onContinueLoading(player);
                return;
            }
        }
    }
}
