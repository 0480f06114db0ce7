package app.player.playback;

import media.PeriodId;

/**
 * Wraps a {@link PeriodId} so that periods can be compared by value.
 */
public final class WindowKey {

  public final PeriodId periodId;

  public WindowKey(PeriodId periodId) {
    this.periodId = periodId;
  }

  /**
   * Equality and hash both delegate to periodId, so keys for equal periods match in lists and
   * sets.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WindowKey that = (WindowKey) o;
    return periodId.equals(that.periodId);
  }

  @Override
  public int hashCode() {
    return periodId.hashCode();
  }
}
