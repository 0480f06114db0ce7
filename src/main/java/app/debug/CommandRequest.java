/*
 * Holds a method name with its arguments in JSON and text form, set once by the constructor, next
 * to mutable descriptive fields that start as empty strings, an id of 0, an index of -1 and an
 * empty values array.
 */
package app.debug;

public final class CommandRequest {
    public final String methodName;
    public final String argsJson;
    public final String argsText;
    public String name = "",type = "",text = "",summary = "";
    public final String[] values = new String[0];
    public String defaultValue = "";
    public String minValue = "", maxValue = "", step = "", group = "";
    public int id;
    public int index = -1;

    public CommandRequest(String methodName, String argsJson, String argsText) {
        this.methodName = methodName;
        this.argsJson = argsJson;
        this.argsText = argsText;
    }
}
