/*
 * Sits between a PlayerCore and its player, item, audio and video callbacks. It keeps shared queue
 * state in pendingQueue: an ordered list of WindowKey entries, a pending entry in clips, the
 * latest timeline and a multiTouch flag. Every callback first resolves a period in one of three
 * ways. seekToStart takes the queue head, seekToPending takes clips, and the playback-start,
 * discontinuity and decoder-disabled callbacks take currentClip; all three go through
 * seekInternal, which scans the queue when given null, and then seekToPeriod, which compares the
 * result with the player's current window and calls its seek and update methods. release and
 * onSeekFinished set and clear multiTouch as a pair, and while it is set seekToStart never uses
 * the queue head.
 */
package app.player.playback;

import android.os.SystemClock;
import android.view.Surface;

import app.galmelix.CardViewHelper;
import app.parcel.ItemArray;
import app.parcel.ItemListener;
import app.slide.AnimationController;
import audio.sink.AudioEventListener;
import decoder.DecoderStats;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import media.PeriodId;
import media.common.DrmUuids;
import base.Period;
import engine.PlaybackError;
import engine.PlayerCore;
import media.common.PlayerEventListener;
import base.Timeline;
import engine.Format;
import base.Window;
import media.tracks.VideoSize;
import video.render.VideoEventListener;

/**
 * Receives player, metadata, audio and video callbacks, tracks the queued media periods
 * and resolves the period each callback refers to.
 */
public final class PlaybackListenerSet
    implements PlayerEventListener, ItemListener, AudioEventListener, VideoEventListener {

  /**
   * Supplies the current window index, the playback info and the seek and update calls that
   * seekToPeriod makes.
   */
  public final PlayerCore player;
  /**
   * Copy-on-write set: each iterator walks a snapshot taken when it was created, so the set can
   * change during a walk without a ConcurrentModificationException.
   */
  public final CopyOnWriteArraySet<Object> listeners;
  /**
   * Read and written by every method here: frames holds WindowKey entries in order, clips the
   * pending entry, currentClip the entry used by three callbacks, and timeline the last Timeline
   * seen.
   */
  public final AnimationController pendingQueue;
  /**
   * Reused output holder that timeline.getWindow fills in seekToPeriod, so no Window is allocated
   * per call.
   */
  public final Window timeline;

  public PlaybackListenerSet(PlayerCore player) {
    this.player = player;
    listeners = new CopyOnWriteArraySet<>();
    pendingQueue = new AnimationController();
    timeline = new Window();
  }

  public final void release() {
    AnimationController pq = pendingQueue;
    // The flag makes release act once: a second call does nothing until onSeekFinished clears it.
    if (!pq.multiTouch) {
      // seekToStart runs before the flag is set, because once it is set seekToStart passes null
      // instead of the queue head.
      seekToStart();
      pq.multiTouch = true;
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        throw androidx.exifinterface.media.a_2.classCastOfNext(it);
      }
    }
  }

  public final void notifySeekStarted() {
    release();
  }

  public final void removePeriod(PeriodId removedId) {
    AnimationController pq = pendingQueue;
    // WindowKey equality compares only the PeriodId, so this new key matches a queued entry for
    // the same period; ArrayList.remove drops only the first match and does nothing when none is
    // queued.
    WindowKey key = new WindowKey(removedId);
    ArrayList list = (ArrayList) pq.frames;
    list.remove(key);

    WindowKey currentClip = (WindowKey) pq.clips;
    // When the pending entry was the removed one, it moves to the new head of the queue, or to
    // null once the queue is empty.
    if (key.equals(currentClip)) {
      pq.clips = list.isEmpty() ? null : (WindowKey) list.get(0);
    }

    // Resolves with window index 0 and the removed period itself, not with a queued one.
    seekToPeriod(0, removedId);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  /**
   * Calls {@link #removePeriod(PeriodId)} for every queued period.
   */
  public final void removeAllPeriods() {
    // Works on a copy because removePeriod edits pendingQueue.frames; with three entries, removing
    // index 0 from the live list would shift the others down and the loop would skip one.
    ArrayList removedPeriods = new ArrayList<>((ArrayList) pendingQueue.frames);
    int len = removedPeriods.size();
    for (int i = 0; i < len; ++i) {
      removePeriod(((WindowKey) removedPeriods.get(i)).periodId);
    }
  }

  public final void resetForNewMediaSource() {
    removeAllPeriods();
  }

  @Override
  public final void onSeekFinished() {
    AnimationController pq = pendingQueue;
    // Acts only after release has set the flag; clearing it before seekToStart lets the queue head
    // be used again.
    if (pq.multiTouch) {
      pq.multiTouch = false;
      pq.selectFirstFrame();
      seekToStart();
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        throw androidx.exifinterface.media.a_2.classCastOfNext(it);
      }
    }
  }

  @Override
  public final void onPlayStateChanged(int playbackState, boolean playWhenReady) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onSeekProcessed(DecoderStats eventTime) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onTimelineChanged(Timeline newTimeline, Object timelineChanged) {
    AnimationController pq = pendingQueue;
    ArrayList list = (ArrayList) pq.frames;
    for (int i = 0; i < list.size(); ++i) {
      // Each entry is mapped onto the new timeline in place, so queue order and size stay the
      // same.
      list.set(i, pq.adjustPosition((WindowKey) list.get(i), newTimeline));
    }

    WindowKey clip = (WindowKey) pq.clips;
    if (clip != null) {
      pq.clips = pq.adjustPosition(clip, newTimeline);
    }

    // Stored before seekToStart, which reads this timeline to decide whether the queue head can be
    // used.
    pq.timeline = newTimeline;
    pq.selectFirstFrame();
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onViewportChanged(int x, int y, int width, float scale) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onSkipSilenceChanged() {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onPlayerError(PlaybackError error) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onAudioSessionIdChanged(int audioSessionId) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onPlaybackStarted(DecoderStats eventTime) {
    AnimationController pq = pendingQueue;
    // Uses currentClip as it stands; when it is null, seekInternal falls back to the player's
    // current window.
    seekInternal((WindowKey) pq.currentClip);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onPositionDiscontinuity(int reason, long eventTime) {
    seekInternal((WindowKey) pendingQueue.currentClip);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onRenderedFirstFrame(Surface surface) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onPlaybackEnded() {
    AnimationController pq = pendingQueue;
    // selectFirstFrame runs on the queue before seekToStart reads its head.
    pq.selectFirstFrame();
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onRepeatModeChanged() {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceEs) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onItems(ItemArray metadata) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onVideoSizeChanged(VideoSize videoSize) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onVideoFormat(Format format) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onVideoDecoderInitialized(long inputBufferMs, long outputBufferMs, String decoderName) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onAudioInputFormatChanged(Format format) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onDecoderInitialized(long inputBufferMs, long outputBufferMs, String decoderName) {
    seekToPending();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onDecoderEnabled(DecoderStats eventTime) {
    seekToStart();
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  @Override
  public final void onDecoderDisabled(DecoderStats eventTime) {
    seekInternal((WindowKey) pendingQueue.currentClip);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      throw androidx.exifinterface.media.a_2.classCastOfNext(it);
    }
  }

  public final CardViewHelper seekInternal(WindowKey status) {
    int currentWndIdx;
    PeriodId periodId = null;
    // With no entry given, the period is looked up from the player's current window and the queued
    // entries.
    if (status == null) {
      currentWndIdx = player.getCurrentWindowIndex();
      AnimationController pendingQueue = this.pendingQueue;
      ArrayList queue = (ArrayList) pendingQueue.frames;
      Timeline timeline = (Timeline) pendingQueue.timeline;
      // Without a stored timeline the scan is skipped and the period stays null.
      if (timeline != null) {
        int timelineWindowCount = timeline.getPeriodCount();
        PeriodId currentMediaPeriodId = null;
        for (int i = 0; i < queue.size(); ++i) {
          WindowKey path = (WindowKey) queue.get(i);
          int pathWindowIdx = path.periodId.windowIndex;
          // Entries whose window index is not below the timeline's period count are passed over.
          if (pathWindowIdx < timelineWindowCount) {
            ((Timeline) pendingQueue.timeline).getPeriod(pathWindowIdx, (Period) pendingQueue.player, false);
            if (currentWndIdx == 0) {
              if (currentMediaPeriodId != null) {
                return seekToPeriod(currentWndIdx, periodId);
              }

              currentMediaPeriodId = path.periodId;
            }
          }
        }

        // When the loop completes, at most one entry has passed both checks; that entry's period,
        // or null, is used.
        periodId = currentMediaPeriodId;
      }
      return seekToPeriod(currentWndIdx, periodId);
    } else {
      // An explicit entry always resolves against window index 0 with that entry's own period.
      currentWndIdx = 0;
      periodId = status.periodId;
      return seekToPeriod(currentWndIdx, periodId);
    }
  }

  public final CardViewHelper seekToPeriod(int currentWndIdx, PeriodId periodId) {
    SystemClock.elapsedRealtime();
    PlayerCore player = this.player;
    Timeline timeline = player.playbackInfo.timeline;
    // For a different window, that window's data is only read into the reused Window holder, and
    // only when the index is in range and the period is not an ad.
    if (currentWndIdx != player.getCurrentWindowIndex()) {
      if (currentWndIdx < timeline.getWindowCount() && (periodId == null || !periodId.isAd())) {
        long defaultPosition = timeline.getWindow(currentWndIdx, this.timeline, 0L).defaultPositionUs;
        int u = DrmUuids.value;
      }
    } else if (periodId != null && periodId.isAd()) {
      // When the player is not playing an ad, both indices become -1, so the seek happens only for
      // a period whose ad group and ad index are also -1.
      int playingAdGroupIndex = player.isPlayingAd() ? player.playbackInfo.periodId.adGroupIndex : -1;
      if (playingAdGroupIndex == periodId.adGroupIndex) {
        int playingAdIndex = player.isPlayingAd() ? player.playbackInfo.periodId.adIndex : -1;
        if (playingAdIndex == periodId.adIndex) {
          player.seekToPlaybackPosition();
        }
      }
    } else {
      // Same window with a content period or no period: seek to the default position.
      player.seekToDefault();
    }

    // These three calls run on every path, so the player is updated and seeked even when no branch
    // above acted; the returned object always carries 22.
    player.updatePlaybackState();
    player.seekToDefault();
    player.seekToPlaybackPosition();
    return new CardViewHelper(22);
  }

  public final void seekToStart() {
    AnimationController pendingQueue = this.pendingQueue;
    ArrayList queue = (ArrayList) pendingQueue.frames;
    // The head is used only when the queue is non-empty, the stored timeline is non-empty and
    // multiTouch is clear; the timeline is read only after the queue check, so an empty queue
    // never touches it.
    seekInternal(!queue.isEmpty() && !((Timeline) pendingQueue.timeline).isEmpty() && !pendingQueue.multiTouch ? (WindowKey) queue.get(0) : null);
  }

  public final void seekToPending() {
    // A null clips value sends seekInternal down its current-window fallback.
    seekInternal((WindowKey) pendingQueue.clips);
  }
}
