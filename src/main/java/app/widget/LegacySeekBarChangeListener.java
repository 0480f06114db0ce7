package app.widget;

/**
 * Listener type the kit's older seek bars accept for progress changes.
 */
public interface LegacySeekBarChangeListener {
}
