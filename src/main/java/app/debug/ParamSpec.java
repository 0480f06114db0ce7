/*
 * Copies a CommandRequest's fields under different names: key comes from methodName, name from
 * argsJson and type from argsText, while id and effectOpId both take request.id.
 */
package app.debug;

/**
 * One tunable debug parameter, read from its CommandRequest: key and type name it, id is the
 * effect operation its value is dispatched with (negative for none); the rest describe it for the
 * debug tool.
 */
public final class ParamSpec {
    public final String key;
    public final String name;
    public final String type;
    public final String defaultValue;
    public final String minValue;
    public final String maxValue;
    public final String step;
    public final String group;
    public final int id;
    public final int effectOpId;

    public ParamSpec(CommandRequest request) {
        this.key = request.methodName;
        this.name = request.argsJson;
        this.type = request.argsText;
        this.defaultValue = request.defaultValue;
        this.minValue = request.minValue;
        this.maxValue = request.maxValue;
        this.step = request.step;
        this.group = request.group;
        this.id = request.id;
        // Always equal to id, since both are read from request.id.
        this.effectOpId = request.id;
    }
}
