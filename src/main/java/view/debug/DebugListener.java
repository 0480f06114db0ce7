package view.debug;

/**
 * A registered observer of the light-effect debug registry. ViewEffectUtils walks the registered
 * observers whenever an effect is attached to or detached from a view; the observers need nothing
 * from it beyond being registered.
 */
public class DebugListener {
}
