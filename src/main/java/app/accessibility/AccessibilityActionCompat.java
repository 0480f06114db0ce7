/*
 * Wraps platform accessibility actions so that each one carries an id, an optional argument type
 * and an optional SheetCallback alongside a platform AccessibilityAction object. The static block
 * builds a wrapper for each listed platform action and keeps ten of them in public constants. Both
 * short constructors pass through to the five-argument one, which creates the platform action from
 * id and label when none is given. getId, equals and hashCode all read through actionObject, so
 * two wrappers match whenever their platform actions do.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_LONG_CLICK;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SET_PROGRESS;
    /**
     * Held as Object, but getId casts it to AccessibilityNodeInfo.AccessibilityAction, so any
     * other type passed to the five-argument constructor fails there with ClassCastException. It
     * is never null after construction.
     */
    public final Object actionObject;
    /**
     * The id exactly as passed to the constructor. getId does not read this field; it asks
     * actionObject instead.
     */
    public final int actionId;
    /**
     * Class of the arguments object the action expects, such as SetTextArguments for
     * ACTION_SET_TEXT. It is null for actions that take no arguments.
     */
    public final Class argumentType;
    /**
     * Stored as passed; both short constructors leave it null.
     */
    public final SheetCallback constraints;

    static {
        // The (String) null cast selects the label constructor. A bare null would match both the
        // String and the Class overloads and would not compile.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_FOCUS, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SELECT, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, (String) null);
        ACTION_CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, (String) null);
        ACTION_LONG_CLICK = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, (String) null);
        // Movement, selection and text actions pass their argument class instead of a label, so
        // their platform action is built with a null label.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, androidx.core.view.accessibility.AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, androidx.core.view.accessibility.AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, androidx.core.view.accessibility.AccessibilityViewCommand.MoveHtmlArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, androidx.core.view.accessibility.AccessibilityViewCommand.MoveHtmlArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COPY, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PASTE, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CUT, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_SELECTION, androidx.core.view.accessibility.AccessibilityViewCommand.SetSelectionArguments.class);
        ACTION_EXPAND = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_EXPAND, (String) null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COLLAPSE, (String) null);
        ACTION_DISMISS = new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_DISMISS, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_TEXT, androidx.core.view.accessibility.AccessibilityViewCommand.SetTextArguments.class);
        // From here on, the platform AccessibilityAction constant itself is wrapped. The
        // constructor therefore creates no new platform action, and the android.R.id value lands
        // only in actionId.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, androidx.core.view.accessibility.AccessibilityViewCommand.ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        ACTION_SET_PROGRESS = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, androidx.core.view.accessibility.AccessibilityViewCommand.SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, null, androidx.core.view.accessibility.AccessibilityViewCommand.MoveWindowArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER, android.R.id.accessibilityActionImeEnter, null, null, null);
    }

    /**
     * Creates the platform action from id and label, with no argument type or SheetCallback.
     */
    public AccessibilityActionCompat(int id, String label) {
        this(null, id, label, null, null);
    }

    /**
     * For actions that take arguments; the platform action gets a null label.
     */
    public AccessibilityActionCompat(int id, Class argumentClass) {
        this(null, id, null, null, argumentClass);
    }

    /**
     * When action is null, a new AccessibilityAction(id, label) is created, so actionObject is
     * never null. When action is given, label is ignored and id is kept only in actionId.
     */
    public AccessibilityActionCompat(Object action, int id, CharSequence label, SheetCallback sheetCallback, Class argumentClass) {
        this.actionId = id;
        this.constraints = sheetCallback;
        if (action == null) {
            // label may be null here, as it is for every short-constructor call in the static
            // block.
            action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        }
        this.actionObject = action;
        this.argumentType = argumentClass;
    }

    /**
     * For a wrapper created from an id and a label, this is the id given to the constructor, read
     * back from the platform action.
     */
    public final int getId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.actionObject).getId();
    }

    /**
     * Equality rests on actionObject alone. actionId, argumentType and constraints are not
     * compared, so wrappers around the same platform action with different argument types are
     * equal.
     */
    @Override
    public final boolean equals(Object obj) {
        Object otherAction;
        if (obj == null || !(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object action = this.actionObject;
        if (action == null) {
            otherAction = ((AccessibilityActionCompat) obj).actionObject;
            if (otherAction != null) {
                return false;
            }
        } else {
            otherAction = ((AccessibilityActionCompat) obj).actionObject;
            if (!action.equals(otherAction)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes only actionObject, which keeps it consistent with equals; a null action gives 0.
     */
    @Override
    public final int hashCode() {
        Object action = this.actionObject;
        if (action != null) {
            return action.hashCode();
        }
        return 0;
    }
}
