/*
 * Lazy process-wide singleton. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls still create exactly one instance. cardViewHelper is a plain mutable
 * field with no locking around it.
 */
package player;

import app.galmelix.CardViewHelper;

/**
 * The process's one stream media player, shared by the wallpaper services. The service that
 * creates first hands it the helper it builds its parts with.
 */
public final class PlayerCallback {
    private static volatile PlayerCallback instance;

    public CardViewHelper cardViewHelper;

    private PlayerCallback() {
    }

    public static PlayerCallback getInstance() {
        if (instance == null) {
            synchronized (PlayerCallback.class) {
                if (instance == null) {
                    instance = new PlayerCallback();
                }
            }
        }
        return instance;
    }
}
