package app.manager;

import asyncmanager.BaseManager;
import nightmode.NightModeManager;

/**
 * The behavior manager's two sources taken together: the manager of the behavior value (wind
 * speed or alarm time) and the night-mode manager. Either may be null before it is set up.
 */
public final class CompositeManager {
    public final BaseManager baseManager;
    public final NightModeManager nightModeManager;

    public CompositeManager(BaseManager baseManager, NightModeManager nightModeManager) {
        this.baseManager = baseManager;
        this.nightModeManager = nightModeManager;
    }
}
