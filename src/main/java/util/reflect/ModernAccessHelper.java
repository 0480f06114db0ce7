/*
 * Opens a reflected member with setAccessible(true) and turns a refusal into an
 * IllegalStateException that carries the caught exception as its cause.
 */
package util.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on a member of a module that is not open refuses setAccessible; that is reported
 * with the member named, since reflection on it cannot go on.
 */
final class ModernAccessHelper extends AccessHelper {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Unable to make " + ao + " accessible", e);
        }
    }
}
