/*
 * Builds a new TouchLightConfig on every call. One peak alpha fills the three alpha fields and a
 * fixed mid alpha is set; then the level adjusts blur, fade and glow. Scenes other than 0 and 3
 * stop before anything is built.
 */
package presets;

import lightconfig.TouchLightConfig;

/**
 * The touch light presets by performance level (1 low, 2 high, other values standard), scene and
 * day or night. Scene 0 is the base entry every level has; scene 3 is the standard touch scene.
 * Other scenes have no entry, and lookup returns null for them.
 */
public final class ConfigTable {
    private ConfigTable() {
    }

    public static TouchLightConfig lookup(int level, int sceneId, boolean isNight) {
        if (sceneId != 0 && sceneId != 3) {
            return null;
        }
        // A new object each call, so a caller may change its copy without affecting others.
        TouchLightConfig config = new TouchLightConfig();
        // Night keeps the light faint; the standard scene is a little softer than the base one.
        float peak = isNight ? 0.1f : (sceneId == 3 ? 0.85f : 1.0f);
        config.peakAlpha = peak;
        config.baseAlpha = peak;
        config.altAlpha = peak;
        config.setMidAlpha(0.65f);
        // Levels other than 1 and 2 fall to default and keep TouchLightConfig's own values for
        // blur, fade, hold and glow.
        switch (level) {
            case 1:
                // Low level: no blur material and a shorter fade.
                config.blurRadius = 0.0f;
                config.fadeDurationMs = 200;
                config.setHoldRatio(0.6f);
                break;
            case 2:
                config.blurRadius = 80.0f;
                config.fadeDurationMs = 400;
                config.glowBoost = 1.2f;
                break;
            default:
                break;
        }
        return config;
    }
}
