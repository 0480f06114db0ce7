package loading;

/**
 * Something that loads in the background and can rethrow the error that stopped it.
 */
public interface LoadErrorThrower {
    /**
     * Throws the fatal error, or the current load's error once it failed more often than its
     * minimum retry count; otherwise returns quietly.
     */
    void checkErrors();
}
