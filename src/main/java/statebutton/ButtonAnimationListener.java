package statebutton;

/**
 * Listener a VButton accepts for its press animations. The button keeps no reference and calls
 * nothing on it, so it declares no members.
 */
public interface ButtonAnimationListener {
}
