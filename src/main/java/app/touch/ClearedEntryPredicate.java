/*
 * True for a ContainerRecord whose weakly held container view has already been cleared.
 */
package app.touch;

import java.util.function.Predicate;

/**
 * 匹配容器视图已被回收的 ContainerRecord
 */
public final class ClearedEntryPredicate implements Predicate {
    @Override public boolean test(Object e) { return ((ContainerRecord) e).containerRef.get() == null; }
}
