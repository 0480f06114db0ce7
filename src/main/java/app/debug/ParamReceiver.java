package app.debug;

/**
 * 接收 PC 端调试指令与参数变更的对象
 * <ul>
 *   <li>{@link #dispatch(int, Object...)} — 调试指令</li>
 *   <li>{@link #onParamChanged(String, String)} — 参数变更回调</li>
 * </ul>
 */
public interface ParamReceiver {

    /**
     * Debug commands carry an int type plus optional extra arguments.
     */
    void dispatch(int type, Object... extra);

    /**
     * 参数变更回调
     * @param key 参数 key
     * @param value 新参数值（字符串形式）
     */
    void onParamChanged(String key, String value);
}
