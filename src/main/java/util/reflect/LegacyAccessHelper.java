/*
 * Opens a reflected member by calling setAccessible(true) directly; any exception it throws
 * reaches the caller unwrapped.
 */
package util.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 any member can be opened with setAccessible.
 */
final class LegacyAccessHelper extends AccessHelper {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
