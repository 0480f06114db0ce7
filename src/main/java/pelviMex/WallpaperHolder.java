/*
 * Bundles several unrelated helpers behind four untyped fields, whose meaning depends on which
 * constructor and methods a caller uses. The fields serve, role by role, as a key/value view over
 * an ArrayMap, an angle sensor registration, page accessibility actions for a ViewPager2, a
 * subtitle timeline with sorted cue times, a playback clock that falls back to a standalone clock,
 * a texture and frame-data pool, a switcher between animation tasks, a dependency sort and a
 * hide-animation cleanup callback. Each method casts the fields to the types its role expects, so
 * calling a method of one role on an instance set up for another can fail with a
 * ClassCastException or NullPointerException. Within a role, setup order matters: for example, the
 * image source must be set before textures are requested.
 */
package pelviMex;

import animation.AnimationGroup;
import animation.AnimationConfig;
import animation.AnimationTask;
import app.slide.AnimationType;
import app.slide.ClipCallback;
import app.base.BaseCanvasEffect;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.view.ViewCompat;
import app.delegate.TaggedDelegate;
import app.drawable.CanvasRenderer;
import app.galmelix.SensorListener;
import app.gl.BaseDrawer;
import app.image.ImageSource;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import engine.PlaybackParams;
import media.ScrollDurationListener;
import media.Tab;
import util.Equality;
import playback.StandaloneClock;
import playback.TimeSource;
import subtitle.FrameTask;
import subtitle.LoadFramesTask;
import texture.AstcTexture;
import app.timeline.SubtitleCue;
import app.timeline.SubtitleSet;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import app.accessibility.CallbackAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import vivo.util.VLog;

public final class WallpaperHolder implements CodecCallback, SubtitleSet, TimeSource {

  /**
   * Role-dependent slot: the context, the standalone clock, the frame task, the texture free list,
   * the accessibility delegate or the callback to forward to.
   */
  public Object owner;

  /**
   * Role-dependent slot: the ArrayMap, the sensor listener, the view pager, the upstream time
   * source, the subtitle task map, the drawer or the resource holder.
   */
  public Object listener;

  /**
   * Role-dependent slot: the sensor, the style map, the root image source, the animation task map,
   * the readiness source or the hide animation.
   */
  public Object value;

  /**
   * Role-dependent slot: the sensor manager, the sorted cue times, the frame cache, the current
   * animation task, the dependency map, the Tab, the effect or the back command.
   */
  public Object state;

  /**
   * Leaves the other three fields null for the caller to fill; registerSensor, for example,
   * expects owner to be a Context and listener to be the sensor listener.
   */
  public WallpaperHolder(Object owner) {
    this.owner = owner;
  }

  /**
   * Two sets are equal when they have the same size and one contains all of the other. A
   * NullPointerException or ClassCastException from containsAll, raised by sets that reject null
   * or foreign elements, yields false instead of propagating, as does any non-Set argument.
   */
  public static boolean setEquals(Set set, Object other) {
    if (set == other) {
      return true;
    }
    if (other instanceof Set) {
      Set set2 = (Set)other;
      try {
        return set.size() == set2.size() && set.containsAll(set2);
      } catch (NullPointerException | ClassCastException unused) {
      }
    }
    return false;
  }

  /**
   * Fills the array with the key or value of each entry, chosen by offset as in getEntry. A
   * too-short array is replaced by a new one of the same component type and exact size. A longer
   * one gets a null right after the last entry: with three entries and a length-five array, slots
   * 0 to 2 are filled, slot 3 becomes null and slot 4 is left untouched.
   */
  public Object[] toArray(int offset, Object[] array) {
    int size = size();
    if (array.length < size) {
      array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
    }
    for (int i = 0; i < size; i++) {
      array[i] = this.getEntry(i, offset);
    }
    if (array.length > size) {
      array[size] = null;
    }
    return array;
  }

  /**
   * Does nothing unless registerSensor stored a manager in state; afterwards all three sensor
   * fields are null, so a second call is a no-op.
   */
  public void unregisterSensor() {
    VLog.d("AngleSensor", "AngleSensor: unregister");
    SensorManager sensorManager = (SensorManager) this.state;
    if (sensorManager != null) {
      sensorManager.unregisterListener((SensorListener) this.listener);
      this.state = null;
      this.listener = null;
      this.value = null;
    }
  }

  /**
   * Rebuilds the page-scroll accessibility actions from the pager's current position. All four
   * page actions are removed first so none stays stale, and none are added back when there is no
   * adapter, no items, or user input is disabled. Forward actions run the delegate in owner and
   * backward actions the back command in state.
   */
  public void updateAccessibilityActions() {
    CallbackAdapter backCommand = (CallbackAdapter) state;
    TaggedDelegate delegate = (TaggedDelegate) owner;
    ViewPager2 viewPager2 = (ViewPager2) listener;
    ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageLeft);
    ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageRight);
    ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageUp);
    ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageDown);
    if (viewPager2.getAdapter() == null) {
      return;
    }
    int itemCount = viewPager2.getAdapter().getItemCount();
    if (itemCount != 0 && viewPager2.isUserInputEnabled()) {
      boolean isRtl = false;
      // Orientation 0 is horizontal, so left and right page actions apply; any other orientation
      // uses up and down.
      if (viewPager2.getOrientation() == 0) {
        if (viewPager2.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
          isRtl = true;
        }
        // In right-to-left layouts the next page lies to the left
        int nextAction = isRtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
        int previousAction = android.R.id.accessibilityActionPageLeft;
        if (isRtl) {
          previousAction = android.R.id.accessibilityActionPageRight;
        }
        // The forward action exists only below the last item and the backward one only above the
        // first, so with three items position 0 offers only forward and position 2 only backward.
        if (viewPager2.getCurrentItem() < itemCount - 1) {
          ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(nextAction, (String) null), null, delegate);
        }
        if (viewPager2.getCurrentItem() > 0) {
          ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(previousAction, (String) null), null, backCommand);
        }
      } else {
        // Vertical pagers map forward to page down and backward to page up.
        if (viewPager2.getCurrentItem() < itemCount - 1) {
          ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, (String) null), null, delegate);
        }
        if (viewPager2.getCurrentItem() > 0) {
          ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, (String) null), null, backCommand);
        }
      }
    }
  }

  /**
   * Searches the sorted cue times in state and turns any result at or past the array end into -1.
   */
  public int indexOfKey(long key) {
    long[] times = (long[])this.state;
    int binarySearch = Equality.binarySearch(times, key, false, false);
    if (binarySearch < times.length) {
      return binarySearch;
    }
    return -1;
  }

  /**
   * Forwards the end event to the callback in owner, then detaches the effect's renderer node from
   * the canvas renderer in the resource holder's third slot. Finally it drops the finished hide
   * animation from the effect's animation group, which is looked up by effect id and may be
   * absent.
   */
  @Override 
  public void onHideAnimationEnd() {
    ((CodecCallback)this.owner).onHideAnimationEnd();
    ResourceHolder holder = (ResourceHolder) this.listener;
    CanvasRenderer renderer = (AmbientLightEffect) holder.third;
    PelviMex effect = (PelviMex) this.state;
    renderer.removeNode(effect.renderer);
    int effectId = effect.effectId;
    AnimationConfig hideAnimation = (AnimationConfig) this.value;
    WallpaperUtils.logDebug("AmbientLightEffectImpl", "effectId:" + effectId + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
    BaseCanvasEffect canvasEffect = (AmbientLightEffect) holder.third;
    int groupId = effect.effectId;
    AnimationGroup group = (AnimationGroup)((HashMap)canvasEffect.groupManager.groups).get(groupId);
    if (group != null) {
      group.animations.remove(hideAnimation);
    }
  }
  /**
   * Returns the cue time at index i; an index outside the array throws.
   */
  public long getLongAt(int i) {
    return ((long[])this.state)[i];
  }

  /**
   * Lets the upstream time source, when present, adjust the params first, then records the result
   * on the standalone clock and notifies the Tab, so both see the same params that are returned.
   */
  @Override 
  public PlaybackParams applyFilter(PlaybackParams state) {
    TimeSource clock = (TimeSource) this.listener;
    if (clock != null) {
      state = clock.applyFilter(state);
    }
    ((StandaloneClock)this.owner).setState(state);
    ((Tab) this.state).onStateChanged(state);
    return state;
  }

  /**
   * Builds the cues shown at time: the frame task gathers text per key into a sorted map and
   * applies the styles, then each text is normalized and paired with the position and line of the
   * task stored under its key. Every key needs a task in the map, because a missing one throws
   * when the cue is built.
   */
  public List layoutText(long time) {
    FrameTask frame = (FrameTask) this.owner;
    Map map = (Map) this.value;
    HashMap tasks = (HashMap) this.listener;
    // Throws early if frame is null.
    frame.getClass();
    TreeMap treeMap = new TreeMap();
    frame.collectText(time, false, frame.regionId, treeMap);
    frame.applyStyles(time, map, treeMap);
    ArrayList arrayList = new ArrayList();
    Iterator it = treeMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      LoadFramesTask textLayerLoadTask = (LoadFramesTask) tasks.get(entry.getKey());
      SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) entry.getValue();
      int length = spannableStringBuilder.length();
      int spaceIndex = 0;
      // Collapse runs of spaces into a single space
      int pos = 0;
      // Each space stays and deletes the spaces after it, so "  Hi  \n  there " becomes " Hi \n
      // there "; length is reduced to keep in step with the buffer.
      while (pos < length) {
        if (spannableStringBuilder.charAt(pos) == ' ') {
          int runStart = pos + 1;
          int runEnd = runStart;
          while (runEnd < spannableStringBuilder.length() && spannableStringBuilder.charAt(runEnd) == ' ') {
            runEnd++;
          }
          int runLength = runEnd - runStart;
          if (runLength > 0) {
            spannableStringBuilder.delete(pos, pos + runLength);
            length -= runLength;
          }
        }
        pos++;
      }
      // Trimming the one leading space left after collapsing gives "Hi \n there ".
      if (length > 0 && spannableStringBuilder.charAt(0) == ' ') {
        spannableStringBuilder.delete(0, 1);
        length--;
      }
      // Drop spaces that follow a line break
      int lineIndex = 0;
      int last;
      // last is reassigned at every check, so after the loop it indexes the final character of the
      // shortened text; in the example "\n there" becomes "\nthere".
      while (lineIndex < (last = length - 1)) {
        if (spannableStringBuilder.charAt(lineIndex) == '\n') {
          int next = lineIndex + 1;
          if (spannableStringBuilder.charAt(next) == ' ') {
            spannableStringBuilder.delete(next, lineIndex + 2);
            length--;
          }
        }
        lineIndex++;
      }
      // Removes one trailing space, giving "Hi \nthere".
      if (length > 0 && spannableStringBuilder.charAt(last) == ' ') {
        spannableStringBuilder.delete(last, length);
        length--;
      }
      // Drop spaces that precede a line break
      int lastIndex;
      // lastIndex is likewise refreshed at every check; the example ends as "Hi\nthere".
      while (spaceIndex < (lastIndex = length - 1)) {
        if (spannableStringBuilder.charAt(spaceIndex) == ' ') {
          int nextIndex = spaceIndex + 1;
          if (spannableStringBuilder.charAt(nextIndex) == '\n') {
            spannableStringBuilder.delete(spaceIndex, nextIndex);
            length--;
          }
        }
        spaceIndex++;
      }
      // A final line break is dropped so the cue does not end with an empty line; empty text skips
      // this trim.
      if (length > 0 && spannableStringBuilder.charAt(lastIndex) == '\n') {
        spannableStringBuilder.delete(lastIndex, length);
      }
      arrayList.add(new SubtitleCue(spannableStringBuilder, textLayerLoadTask.position, textLayerLoadTask.line, null));
    }
    return arrayList;
  }

  /**
   * Uses the standalone clock when there is no readiness source, when the source has ended, or
   * when it is not ready but has read to its end. Otherwise the upstream time source in listener
   * supplies the time, so listener must be set in that case.
   */
  @Override 
  public long getCurrentTime() {
    ScrollDurationListener source = (ScrollDurationListener) this.value;
    if (source == null || source.isEnded() || (!((ScrollDurationListener)this.value).isReady() && ((ScrollDurationListener)this.value).readToEnd)) {
      return ((StandaloneClock)this.owner).getTime();
    }
    return ((TimeSource) this.listener).getCurrentTime();
  }

  @Override 
  public int getCount() {
    return ((long[])this.state).length;
  }

  /**
   * Prefers the upstream source's params and falls back to those cached on the standalone clock.
   */
  @Override 
  public PlaybackParams getCurrentState() {
    TimeSource clock = (TimeSource) this.listener;
    if (clock != null) {
      return clock.getCurrentState();
    }
    return ((StandaloneClock)this.owner).currentState;
  }

  /**
   * Copies the time and params from the upstream source into the standalone clock, so a later
   * fallback in getCurrentTime resumes from that time. The Tab is notified only when the params
   * actually changed.
   */
  public void syncState() {
    long time = ((TimeSource) this.listener).getCurrentTime();
    StandaloneClock holder = (StandaloneClock)this.owner;
    holder.resetTime(time);
    PlaybackParams state = ((TimeSource) this.listener).getCurrentState();
    if (!state.equals(holder.currentState)) {
      holder.setState(state);
      ((Tab) this.state).onStateChanged(state);
    }
  }

  /**
   * Empties the texture free list and the frame cache under the same lock that obtainRequest and
   * getImageData take, so no pooled texture is handed out while the pool is being cleared.
   */
  public void clearCaches() {
    synchronized (this) {
      ((LinkedList) this.owner).clear();
      ((HashMap) this.state).clear();
    }
  }

  /**
   * The texture pool lets go of its pooled textures and cached frames when its renderer pauses or
   * is released.
   */
  public void onPause() {
    clearCaches();
  }

  /**
   * Like onPause, releasing only empties the pool and the cache.
   */
  public void release() {
    clearCaches();
  }

  public void clear() {
    ((ArrayMap) this.listener).clear();
  }

  /**
   * i2 picks the key (0) or the value (1) of entry i.
   */
  public Object getEntry(int i, int i2) {
    return i2 == 0 ? ((ArrayMap)this.listener).keyAt(i) : ((ArrayMap)this.listener).valueAt(i);
  }

  public Map getMap() {
    return (ArrayMap) this.listener;
  }

  public int size() {
    return ((ArrayMap)this.listener).size();
  }

  /**
   * Returns the key's index in the ArrayMap, which is negative when the key is absent.
   */
  public int indexOf(Object obj) {
    return ((ArrayMap)this.listener).indexOfKey(obj);
  }

  /**
   * Searches the map values in entry order and returns the index of the first match, or -1.
   */
  public int lastIndexOf(Object obj) {
    return new ArrayList(((ArrayMap)this.listener).values()).indexOf(obj);
  }

  public void removeAt(int i) {
    ((ArrayMap)this.listener).removeAt(i);
  }

  // Depth-first visit that appends each node after its dependencies
  public void topologicalVisit(Object obj, ArrayList sorted, HashSet visiting) {
    // Nodes already placed are skipped, so shared dependencies appear only once.
    if (sorted.contains(obj)) {
      return;
    }
    // visiting holds only the nodes on the current path, so meeting one again, as when a depends
    // on b and b on a, means a cycle and throws.
    if (!visiting.contains(obj)) {
      visiting.add(obj);
      // Dependency lists come from the map in state; a node without an entry is a leaf.
      ArrayList dependencies = (ArrayList)((SimpleArrayMap)this.state).get(obj);
      if (dependencies != null) {
        int size = dependencies.size();
        for (int i = 0; i < size; ++i) {
          this.topologicalVisit(dependencies.get(i), sorted, visiting);
        }
      }
      // A node is appended only after all its dependencies, so for a depending on b, sorted ends
      // as [b, a].
      visiting.remove(obj);
      sorted.add(obj);
      return;
    }
    throw new RuntimeException("This graph contains cyclic dependencies");
  }

  /**
   * Builds the request source from the root source's type, combining its path with str, so
   * setResourceRootPath must have run first. A pooled texture is reused when one is available,
   * after being reset to the new renderer and source; otherwise a new texture is made with the
   * drawer in listener.
   */
  public AstcTexture obtainRequest(GLImageRenderer imageRenderer, String str) {
    ImageSource imageSource = new ImageSource(((ImageSource)this.value).type, androidx.exifinterface.media.a_2.finishWithString(new StringBuilder(), ((ImageSource)this.value).path, str));
    synchronized (this) {
      if (((LinkedList) this.owner).size() > 0) {
        AstcTexture texture = (AstcTexture) ((LinkedList) this.owner).removeFirst();
        texture.reset(imageRenderer, imageSource);
        return texture;
      }
      return new AstcTexture((BaseDrawer) this.listener, imageRenderer, imageSource);
    }
  }

  /**
   * getItems, toIndex and toTime serve the subtitle set from layoutText and the sorted time array.
   */
  @Override
  public List getItems(long timeUs) {
    return layoutText(timeUs);
  }

  @Override
  public int toIndex(long timeUs) {
    return indexOfKey(timeUs);
  }

  @Override
  public long toTime(int index) {
    return getLongAt(index);
  }

  public AstcTexture loadTexture(GLImageRenderer imageRenderer, String str) {
    return obtainRequest(imageRenderer, str);
  }

  /**
   * The render is cast, so it must be a GLImageRenderer.
   */
  public AstcTexture loadAstcTexture(AbstractGLRender render, String str) {
    return obtainRequest((GLImageRenderer) render, str);
  }

  /**
   * Returns the cached frame only when resId has an entry, the array is long enough and that slot
   * is filled; in any other case it returns null.
   */
  public byte[] getImageData(int resId, int index) {
    synchronized (this) {
      if (((HashMap) this.state).containsKey(resId)) {
        byte[][] frames = (byte[][]) ((HashMap) this.state).get(resId);
        if (frames != null && frames.length > index && frames[index] != null) {
          WallpaperUtils.logD("ImageDataCachePool", "getImageData resId: " + resId + " index: " + index);
          return frames[index];
        }
      }
      return null;
    }
  }

  /**
   * Stores the manager in state and the default sensor of the requested type in value, both of
   * which unregisterSensor later clears; owner must be a Context.
   */
  public void registerSensor() {
    VLog.d("AngleSensor", "AngleSensor: registerSensor");
    SensorManager sensorManager = (SensorManager) ((Context) this.owner).getSystemService("sensor");
    this.state = sensorManager;
    Sensor sensor = sensorManager.getDefaultSensor(66582, false);
    this.value = sensor;
    ((SensorManager) this.state).registerListener((SensorListener) this.listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    if (((Sensor) this.value) == null) {
      VLog.d("AngleSensor", "mSensor is null");
      return;
    }
    VLog.d("AngleSensor", ((Sensor) this.value).getName());
  }

  /**
   * Clears the current task first, then stops every task in the map, so a later switchAnimation
   * has nothing to exit.
   */
  public void stopAll() {
    this.state = null;
    Iterator it = ((HashMap) this.value).values().iterator();
    while (it.hasNext()) {
      ((AnimationTask) it.next()).stop();
    }
  }

  /**
   * Makes the AOD_LOCK task current and seeks it to its end without exiting the previous current
   * task. When no such task is mapped, there is no current task afterwards.
   */
  public void seekToEnd(ClipCallback taskCallback) {
    AnimationTask animation = (AnimationTask) ((HashMap) this.value).get(AnimationType.AOD_LOCK);
    this.state = animation;
    if (animation != null) {
      com.bumptech.glide.e_2.logDebug("Animator", "[seekToEnd] AnimationType: " + (AnimationTask) this.state);
      ((AnimationTask) this.state).seekToEnd(taskCallback);
    }
  }

  /**
   * The stored source is the root that obtainRequest combines with each requested name.
   */
  public void setResourceRootPath(ImageSource imageSource) {
    WallpaperUtils.logVLogD("ImageDataCachePool", "setResourceRootPath mPath: " + imageSource.path);
    this.value = imageSource;
  }

  /**
   * Both setSource and setSceneParam only replace the root source.
   */
  public void setSource(ImageSource imageSource) {
    setResourceRootPath(imageSource);
  }

  public void setSceneParam(ImageSource imageSource) {
    setResourceRootPath(imageSource);
  }

  /**
   * Exits the current task before starting the new one. An unmapped type leaves no current task
   * after the old one exits.
   */
  public void switchAnimation(AnimationType type, ClipCallback taskCallback) {
    AnimationTask animation = (AnimationTask) ((HashMap) this.value).get(type);
    if (((AnimationTask)this.state) != null) {
      com.bumptech.glide.e_2.logDebug("Animator", "[onExit] AnimationType: " + (AnimationTask) this.state);
      ((AnimationTask)this.state).exit();
    }
    this.state = animation;
    if (animation != null) {
      com.bumptech.glide.e_2.logDebug("Animator", "[start] AnimationType: " + type);
      ((AnimationTask)this.state).start(taskCallback);
    }
  }

  /**
   * Gathers every cue time the frame task reports into a TreeSet, so the times end up ascending
   * with duplicates dropped, as the search in indexOfKey needs. Styles are passed to layoutText
   * read-only.
   */
  public WallpaperHolder(FrameTask frame, HashMap styles, HashMap tasks) {
    this.owner = frame;
    this.listener = tasks;
    this.value = Collections.unmodifiableMap(styles);
    frame.getClass();
    TreeSet treeSet = new TreeSet();
    frame.collectTimes(treeSet, false);
    long[] times = new long[treeSet.size()];
    Iterator it = treeSet.iterator();
    int i = 0;
    while (it.hasNext()) {
      times[i] = ((Long)it.next()).longValue();
      i++;
    }
    this.state = times;
  }

  /**
   * Wraps an ArrayMap for the key/value view methods; the other fields stay null.
   */
  public WallpaperHolder(ArrayMap collection) {
    this.listener = collection;
  }

  public WallpaperHolder() {
  }
}
