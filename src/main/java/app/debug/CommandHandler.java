package app.debug;

import app.drawable.DispatchCallback;
import app.ipc.ResourceHolder;

/**
 *  指令处理器接口
 *  每个指令的具体实现实现此接口
 */
public interface CommandHandler {
    /**
     * 处理指令
     * @param callback 回调接口，发送文本（通过 onTextChanged 回调）
     * @param action  action 名称
     * @param json    指令 JSON
     * @param session 调试会话
     */
    void handle(DispatchCallback callback, String action, String json, ResourceHolder session);
}
