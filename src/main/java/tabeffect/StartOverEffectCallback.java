package tabeffect;

/**
 * Callback a tab item accepts for its start-over light effect. The tab items keep no reference and
 * call nothing on it, so it declares no members.
 */
public interface StartOverEffectCallback {
}
