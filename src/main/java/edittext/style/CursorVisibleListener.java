package edittext.style;

/**
 * Listener a VEditText accepts for its cursor's visibility. The edit text keeps it but reports
 * nothing through it, so it declares no members.
 */
public interface CursorVisibleListener {
}
