/*
 * Stores key-value pairs in parallel arrays: hashes keeps key hashes in ascending order, and array
 * holds each key at slot 2i with its value at 2i+1. Lookups binary-search hashes, then probe the
 * neighbours that share that hash; remove and equals both do this inline. remove shifts later
 * entries down, shrinks storage that is mostly empty, and parks freed arrays in two static chains.
 * All instances share these chains under the class lock.
 */
package animation.spring;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class ArrayMap2 {

  /**
   * Chain of freed object arrays whose hash array had length 8: slot 0 links to the next cached
   * array, and slot 1 holds the hash array.
   */
  public static Object[] largeCache;
  /**
   * The same chain for hash arrays of length 4; both counts are capped at 10.
   */
  public static Object[] smallCache;
  public static int largeCacheSize;
  public static int smallCacheSize;
  /**
   * Live data is the first size hashes and the first 2*size object slots.
   */
  public Object[] array;
  public int size;
  public int[] hashes;

  /**
   * Returns an index whose hash matches, or the complement of the insertion point, so a negative
   * result means absent. For hashes {3,5,9} and 7: mid 1 sets low to 2, mid 2 sets high to 1, and
   * the result is ~2 = -3. With duplicate hashes, any matching index may be returned.
   */
  public static int binarySearch(int size, int hash, int[] hashes) {
    int low = 0;
    int high = size - 1;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      int midObj;
      try {
        midObj = hashes[mid];
      } catch (ArrayIndexOutOfBoundsException e) {
        // An index past the end means the arrays shrank concurrently.
        throw new ConcurrentModificationException();
      }
      if (midObj < hash) {
        low = mid + 1;
      } else if (midObj > hash) {
        high = mid - 1;
      } else {
        return mid;
      }
    }
    return ~low;
  }

  public final void remove(FloatAnimation key) {
    // The key must be non-null; an absent key leaves the map unchanged.
    final int hashCode = key.hashCode();
    final int currentSize = this.size;
    int n;
    if (currentSize == 0) {
      n = -1;
    } else {
      n = binarySearch(currentSize, hashCode, hashes);
      // The search may land anywhere in a run of equal hashes, so one mismatch is not yet a miss.
      if (n >= 0 && !key.equals(array[n << 1])) {
        // Probe the neighbours that share the same hash, forwards first, then backwards
        int end = n + 1;
        search:
        while (true) {
          if (end >= currentSize || this.hashes[end] != hashCode) {
            for (n--; n >= 0 && this.hashes[n] == hashCode; n--) {
              if (key.equals(array[n << 1])) {
                break search;
              }
            }
            // No match in the run; the negative value skips removal.
            n = ~end;
            break;
          }
          if (key.equals(array[end << 1])) {
            n = end;
            break;
          }
          end++;
        }
      }
    }
    if (n >= 0) {
      final Object[] oldArray = this.array;
      final int n5 = n << 1;
      final Object oldValue = oldArray[n5 + 1];
      final int size = this.size;
      int size2 = 0;
      if (size <= 1) {
        final int[] oldHashes = this.hashes;
        // Hand the emptied arrays back to the shared cache
        if (oldHashes.length == 8) {
          synchronized (ArrayMap2.class) {
            // At most 10 arrays are kept per chain; beyond that they are dropped.
            if (largeCacheSize < 10) {
              oldArray[0] = largeCache;
              oldArray[1] = oldHashes;
              for (int i = (size << 1) - 1; i >= 2; --i) {
                oldArray[i] = null;
              }
              largeCache = oldArray;
              ++largeCacheSize;
            }
          }
        } else if (oldHashes.length == 4) {
          synchronized (ArrayMap2.class) {
            if (smallCacheSize < 10) {
              oldArray[0] = smallCache;
              oldArray[1] = oldHashes;
              for (int j = (size << 1) - 1; j >= 2; --j) {
                oldArray[j] = null;
              }
              smallCache = oldArray;
              ++smallCacheSize;
            }
          }
        }
        this.hashes = FrameTask.EMPTY_INTS;
        this.array = FrameTask.EMPTY_OBJECTS;
      } else {
        size2 = size - 1;
        final int[] oldHashes = this.hashes;
        // Shrinks only when capacity exceeds 8 and under a third is used: capacity 24 with size 7
        // gives 8, and capacity 36 with size 10 gives 10 + 5 = 15.
        if (oldHashes.length > 8 && size < oldHashes.length / 3) {
          // Shrink the storage, reusing cached arrays when possible
          int size3;
          if (size > 8) {
            size3 = size + (size >> 1);
          } else {
            size3 = 8;
          }
          allocate:
          {
            // Only an exact capacity of 8 can reuse a cached array; its link and hash slots are
            // cleared before use.
            if (size3 == 8) {
              synchronized (ArrayMap2.class) {
                final Object[] cached = largeCache;
                if (cached != null) {
                  this.array = cached;
                  largeCache = (Object[]) cached[0];
                  this.hashes = (int[]) cached[1];
                  cached[1] = null;
                  cached[0] = null;
                  --largeCacheSize;
                  break allocate;
                }
              }
            } else if (size3 == 4) {
              synchronized (ArrayMap2.class) {
                final Object[] cached = smallCache;
                if (cached != null) {
                  this.array = cached;
                  smallCache = (Object[]) cached[0];
                  this.hashes = (int[]) cached[1];
                  cached[1] = null;
                  cached[0] = null;
                  --smallCacheSize;
                  break allocate;
                }
              }
            }
            this.hashes = new int[size3];
            this.array = new Object[size3 << 1];
          }
          if (size != this.size) {
            throw new ConcurrentModificationException();
          }
          // Entries before n keep their place and those after n move down one, which keeps hashes
          // sorted.
          if (n > 0) {
            System.arraycopy(oldHashes, 0, this.hashes, 0, n);
            System.arraycopy(oldArray, 0, this.array, 0, n5);
          }
          if (n < size2) {
            System.arraycopy(oldHashes, n + 1, this.hashes, n, size2 - n);
            System.arraycopy(oldArray, n + 1 << 1, this.array, n5, size2 - n << 1);
          }
        } else {
          if (n < size2) {
            System.arraycopy(oldHashes, n + 1, oldHashes, n, size2 - n);
            System.arraycopy(this.array, n + 1 << 1, this.array, n5, size2 - n << 1);
          }
          final Object[] array2 = this.array;
          // Clearing the vacated last pair stops the map from holding those references.
          array2[size2 << 1] = null;
          array2[(size2 << 1) + 1] = null;
        }
      }
      // Size is rechecked so that a concurrent change is reported rather than overwritten.
      if (size != this.size) {
        throw new ConcurrentModificationException();
      }
      this.size = size2;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ArrayMap2) {
      final ArrayMap2 arrayMap = (ArrayMap2) o;
      if (size != arrayMap.size) {
        return false;
      }
      try {
        for (int i = 0; i < size; ++i) {
          final Object key = array[i << 1];
          final Object value = array[(i << 1) + 1];
          // Locate the key in the other map the same way remove() does
          final int hash = (key == null) ? 0 : key.hashCode();
          final int otherSize = arrayMap.size;
          int index;
          if (otherSize == 0) {
            index = -1;
          } else {
            index = binarySearch(otherSize, hash, arrayMap.hashes);
            if (index >= 0 && !(key == null
                ? arrayMap.array[index << 1] == null
                : key.equals(arrayMap.array[index << 1]))) {
              int end = index + 1;
              search:
              while (true) {
                if (end >= otherSize || arrayMap.hashes[end] != hash) {
                  for (index--; index >= 0 && arrayMap.hashes[index] == hash; index--) {
                    if (key == null
                        ? arrayMap.array[index << 1] == null
                        : key.equals(arrayMap.array[index << 1])) {
                      break search;
                    }
                  }
                  index = ~end;
                  break;
                }
                if (key == null
                    ? arrayMap.array[end << 1] == null
                    : key.equals(arrayMap.array[end << 1])) {
                  index = end;
                  break;
                }
                end++;
              }
            }
          }
          final Object otherValue = (index >= 0) ? arrayMap.array[(index << 1) + 1] : null;
          if (value == null) {
            if (otherValue != null) {
              return false;
            }
            // A null value also needs the key to be present, since a miss yields null too.
            if (index < 0) {
              return false;
            }
          } else {
            if (!value.equals(otherValue)) {
              return false;
            }
          }
        }
      }
      catch (final NullPointerException ex) {
        return false;
      }
      catch (final ClassCastException ex2) {
        return false;
      }
      return true;
    }
    if (o instanceof Map) {
      final Map map = (Map) o;
      if (size != map.size()) {
        return false;
      }
      try {
        for (int j = 0; j < size; ++j) {
          final Object key = array[j << 1];
          final Object value = array[(j << 1) + 1];
          final Object otherValue = map.get(key);
          if (value == null) {
            // containsKey separates a key mapped to null from an absent one.
            if (otherValue != null || !map.containsKey(key)) {
              return false;
            }
          }
          else {
            if (!value.equals(otherValue)) {
              return false;
            }
          }
        }
      }
      catch (final NullPointerException ex3) {
        return false;
      }
      catch (final ClassCastException ex4) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    final int[] hashes = this.hashes;
    final Object[] array = this.array;
    int i = 0;
    int result = 0;
    int valueIndex = 1;
    while (i < size) {
      final Object value = array[valueIndex];
      final int hash = hashes[i];
      final int hashCode = (value == null) ? 0 : value.hashCode();
      result += (hashCode ^ hash);
      ++i;
      valueIndex += 2;
    }
    return result;
  }

  @Override
  public final String toString() {
    if (size <= 0) {
      return "{}";
    }
    final StringBuilder stringBuilder = new StringBuilder(size * 28);
    stringBuilder.append('{');
    for (int i = 0; i < size; ++i) {
      if (i > 0) {
        stringBuilder.append(", ");
      }
      final Object o = array[i << 1];
      // A map held inside itself prints a placeholder instead of recursing forever.
      if (o != this) {
        stringBuilder.append(o);
      }
      else {
        stringBuilder.append("(this Map)");
      }
      stringBuilder.append('=');
      final Object o2 = array[(i << 1) + 1];
      if (o2 != this) {
        stringBuilder.append(o2);
      }
      else {
        stringBuilder.append("(this Map)");
      }
    }
    stringBuilder.append('}');
    return stringBuilder.toString();
  }

}
