package asyncmanager;

import java.util.HashMap;

/**
 * Receives a result map.
 */
public interface Callback {
    /**
     * Called with the whole result map.
     */
    public void onResult(HashMap result);
}
