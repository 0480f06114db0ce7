/*
 * Handles built-in debug commands, with the branch fixed by the type given at construction rather
 * than by the action string. Each branch reads what it needs from the command JSON through d_2
 * helpers and answers through callback.onTextChanged. Canvas and hierarchy requests also push data
 * to the hub, either through the shared DebugIpcClient or through posts to ViewDumper.mainHandler.
 * Parameter commands change DebugParamRegistry's sticky map directly, or build a ParamSetter that
 * runs at once on the main looper or is posted to the session's Handler.
 */
package app.debug;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.base.ViewEffectRef;
import app.base.ViewEffectUtils;
import app.drawable.ClipCanvas;
import app.drawable.ClipCommand;
import app.drawable.DispatchCallback;
import app.handler.TaskRunnable;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import app.utils.SystemEffectFlags;
import app.wallpaper.WallpaperDisplayHelper;
import com.bumptech.glide.d_2;
import view.debug.ViewDumper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  内置调试指令处理器
 *  按 type 选择要执行的指令，未实现的指令回复失败结果
 */
public final class DebugCommandRouter implements CommandHandler {
    private static final String TAG = "effectDebugRouter";
    /** 指令类型 */
    public final int type;

    /**
     * Types 0 to 13 each pick a named command; any other value, negative ones included, falls to
     * the setParam default branch.
     */
    public DebugCommandRouter(int type) {
        this.type = type;
    }

    /**
     * Every branch ends in return, so one case runs per call. Most cases reply once through
     * callback, and case 6 replies twice. Cases 7 and 10 reply through callback only on missing
     * input; on valid input ParamSetter answers over IPC instead.
     */
    @Override
    public final void handle(DispatchCallback callback, String action, String json, ResourceHolder session) {
        switch (type) {
            case 0: {
                // ping
                callback.onTextChanged(d_2.resultJson("ping", "pong", true));
                return;
            }
            case 1: {
                // play
                String effectId = d_2.readJsonValue(json, "effect");
                WallpaperUtils.logDebug(TAG, "play effect=" + effectId);
                // Play, stop and the default setParam branch only log what they read and reply
                // with success false, so they never change any effect.
                callback.onTextChanged(d_2.resultJson(action,
                        "no handler registered for play, override via registerHandler()", false));
                return;
            }
            case 2: {
                // stop
                String effectId = d_2.readJsonValue(json, "effect");
                WallpaperUtils.logDebug(TAG, "stop effect=" + effectId);
                callback.onTextChanged(d_2.resultJson(action,
                        "no handler registered for stop, override via registerHandler()", false));
                return;
            }
            case 3: {
                // requestHierarchy：PC 端请求重新广播所有已注册 View 的树
                WallpaperUtils.logDebug(TAG, "requestHierarchy: rebroadcasting all active ViewEffect hierarchies");
                ViewDumper.install();
                // The acknowledgement goes out before the flag and hub checks, so the PC gets it
                // even when nothing is dumped afterwards.
                callback.onTextChanged(d_2.resultJson(action, "rebroadcasting hierarchies...", true));
                if (SystemEffectFlags.debugServerEnabled) {
                    // hubMessenger is set by HubServiceConnection on connect and cleared on
                    // disconnect or failed registration, so a null here means no hub link.
                    DebugIpcClient shared = WallpaperDisplayHelper.sharedConfig;
                    if (shared != null && shared.hubMessenger != null) {
                        CopyOnWriteArrayList<?> listeners = ViewEffectUtils.listeners;
                        // 收集仍存活的已注册 View，已回收的条目顺手移除
                        ArrayList<View> views = new ArrayList<>();
                        // An explicit iterator is used so that it.remove() can drop entries whose
                        // viewRef yields null while the map is being walked.
                        Iterator<Map.Entry<String, ViewEffectRef>> it =
                                ViewEffectUtils.viewEffects.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, ViewEffectRef> entry = it.next();
                            View root = (View) entry.getValue().viewRef.get();
                            if (root == null) { it.remove(); continue; }
                            views.add(root);
                        }
                        // 在主线程逐个 dump
                        for (View root : views) {
                            if (root != null) ViewDumper.mainHandler.post(new TaskRunnable(4, root));
                        }
                    }
                }
                return;
            }
            case 4: {
                // requestCanvasCommands：PC 端请求 ClipCanvas 命令列表
                WallpaperUtils.logDebug(TAG, "requestCanvasCommands");
                // As in the hierarchy case, the acknowledgement is sent before checking the debug
                // flag and the hub link, so it is sent even when no command data follows.
                callback.onTextChanged(d_2.resultJson(action, "broadcasting canvas commands...", true));
                Handler handler = ViewDumper.mainHandler;
                // 如果 debug 没开或没连接 hub，不响应
                if (!SystemEffectFlags.debugServerEnabled) return;
                DebugIpcClient shared = WallpaperDisplayHelper.sharedConfig;
                if (shared == null || shared.hubMessenger == null) return;
                // The snapshot maps each registered key to its ClipCanvas proxy, and only this
                // copy is read below.
                Map<String, ClipCanvas> snapshot = ClipCanvas.snapshot();
                if (snapshot.isEmpty()) {
                    // With no proxies the hub still gets one message: display 0, view 0, the label
                    // "(none)" and an empty command array.
                    shared.sendJson(d_2.canvasCommandsJson(0, 0, "(none)", "[]"));
                    return;
                }
                // 同一个 ClipCanvas proxy 可能注册在多个 key 下，按 proxy 对象本身去重，只下发一次
                LinkedHashMap<ClipCanvas, String> seen = new LinkedHashMap<>();
                for (Map.Entry<String, ClipCanvas> entry : snapshot.entrySet()) {
                    ClipCanvas p = entry.getValue();
                    if (!seen.containsKey(p)) seen.put(p, entry.getKey());
                }
                for (Map.Entry<ClipCanvas, String> entry : seen.entrySet()) {
                    ClipCanvas proxy = entry.getKey();
                    String effectId = entry.getValue();
                    List<ClipCommand> cmds = proxy.commands;
                    int displayId = proxy.displayId;
                    int viewId = proxy.viewId;
                    // Proxies with no commands send nothing. If every proxy is empty, the hub gets
                    // only the earlier acknowledgement, unlike the empty-snapshot case.
                    if (cmds.isEmpty()) continue;
                    // 拼接命令列表 JSON，method/params 经 escape() 编码
                    StringBuilder sb = new StringBuilder("[");
                    for (int i = 0; i < cmds.size(); i++) {
                        if (i > 0) sb.append(",");
                        ClipCommand c = cmds.get(i);
                        sb.append("{\"seq\":").append(c.seq)
                          .append(",\"method\":\"").append(ClipCommand.escape(c.method))
                          .append("\",\"params\":\"").append(ClipCommand.escape(c.params))
                          .append("\",\"enabled\":").append(c.enabled)
                          .append("}");
                    }
                    sb.append("]");
                    // One canvasCommands message goes out per distinct proxy, with its display id,
                    // its view id and the first key it was found under.
                    shared.sendJson(d_2.canvasCommandsJson(displayId, viewId, effectId, sb.toString()));
                }
                return;
            }
            case 5: {
                // requestShaderCode：PC 端请求某个 shader 类的源码
                String shaderClass = d_2.readJsonValue(json, "shaderClass");
                // Both a missing field and an empty string are rejected before the lookup.
                if (shaderClass == null || shaderClass.isEmpty()) {
                    callback.onTextChanged(d_2.errorJson("requestShaderCode: missing shaderClass"));
                    return;
                }
                // An unknown class is not an error: the reply carries empty code and found false.
                String code = ClipCanvas.shaderSources.get(shaderClass);
                // Backslashes are doubled first, so the backslashes added by the later
                // replacements are not doubled again. CRLF is handled before lone LF and CR, so
                // "a\r\nb" becomes a\nb with one escaped newline, not two.
                String escapedCode = code != null
                        ? code.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\\n")
                                .replace("\n", "\\n").replace("\r", "\\n").replace("\t", "\\t")
                        : "";
                callback.onTextChanged("{\"type\":\"shaderCode\",\"shaderClass\":\"" + shaderClass
                        + "\",\"code\":\"" + escapedCode + "\",\"found\":" + (code != null) + "}");
                WallpaperUtils.logDebug(TAG, "requestShaderCode: " + shaderClass + " found=" + (code != null));
                return;
            }
            case 6: {
                // getEffectParams：PC 端请求动画参数列表
                // 返回两份：扁平列表 + 按类分组列表
                WallpaperUtils.logDebug(TAG, "getEffectParams");
                // getInstance returns the shared registry, so these replies reflect the same
                // sticky and effect maps that the set and clear commands change.
                DebugParamRegistry registry = DebugParamRegistry.getInstance();
                // Two separate messages are sent, flat list first and grouped list second, so the
                // PC receives two replies for one request.
                callback.onTextChanged(d_2.effectParamsJson(registry.toJson()));
                callback.onTextChanged(d_2.effectParamsByClassJson(registry.toJsonGrouped()));
                return;
            }
            case 7: {
                // setClassParam：PC 端按 className 设一个 key/value，同时写入 sticky 并应用到该类所有活实例
                String className = d_2.readJsonValue(json, "className");
                String key = d_2.readJsonValue(json, "key");
                String value = d_2.readJsonValue(json, "value");
                // Only null is rejected. Empty strings pass through to ParamSetter, which skips
                // the sticky write for an empty class name but still sends its reply.
                if (className == null || key == null || value == null) {
                    callback.onTextChanged(d_2.errorJson("setClassParam: missing className/key/value"));
                    return;
                }
                WallpaperUtils.logDebug(TAG, "setClassParam className=" + className + " key=" + key + " value=" + value);
                // Mode 1 makes ParamSetter take the class-wide path. Success or failure is then
                // reported by its classParamChanged message, not through callback.
                ParamSetter setter = new ParamSetter(className, key, value, session, 1);
                // The setter runs on the calling thread only if that is the main looper thread.
                // Otherwise session.third must be a Handler, or the cast throws.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    setter.run();
                } else {
                    ((Handler) session.third).post(setter);
                }
                return;
            }
            case 8: {
                // clearClassParam：清除某类的 sticky；给了 key 时只移除该 key
                String className = d_2.readJsonValue(json, "className");
                String key = d_2.readJsonValue(json, "key");
                // Only className is required; key may be missing, and that choice decides between
                // clearing the whole class and clearing one key.
                if (className == null || className.isEmpty()) {
                    callback.onTextChanged(d_2.errorJson("clearClassParam: missing className"));
                    return;
                }
                DebugParamRegistry registry = DebugParamRegistry.getInstance();
                // With no key the whole class entry goes through clearSticky. With a key, only
                // that key is removed. If the class has no sticky map nothing changes and no
                // cleanup is scheduled, yet the reply below still reports success.
                if (key == null) {
                    registry.clearSticky(className);
                    registry.scheduleCleanup();
                } else {
                    Map<String, String> sticky = registry.stickyByClass.get(className);
                    if (sticky != null) {
                        sticky.remove(key);
                        WallpaperUtils.logDebug("debugParamRegistry",
                                "clearClassParam className=" + className + " key=" + key);
                        registry.scheduleCleanup();
                    }
                }
                // The reply reads, for example, "cleared className=Foo key=alpha" when a key was
                // given, or "cleared className=Foo (all)" otherwise.
                callback.onTextChanged(d_2.resultJson(action,
                        "cleared className=" + className + (key != null ? " key=" + key : " (all)"), true));
                return;
            }
            case 9: {
                // 清空所有类的 sticky
                ConcurrentHashMap<String, ?> sticky = DebugParamRegistry.getInstance().stickyByClass;
                int classCount = sticky.size();
                sticky.clear();
                WallpaperUtils.logDebug("debugParamRegistry", "sticky cleared all classes=" + classCount);
                callback.onTextChanged(d_2.resultJson(action, "all sticky cleared", true));
                return;
            }
            case 10: {
                // setEffectParam：PC 端设置动画参数值
                String effectId = d_2.readJsonValue(json, "effectId");
                String key = d_2.readJsonValue(json, "key");
                String value = d_2.readJsonValue(json, "value");
                if (effectId == null || key == null || value == null) {
                    callback.onTextChanged(d_2.errorJson("setEffectParam: missing effectId/key/value"));
                    return;
                }
                WallpaperUtils.logDebug(TAG, "setEffectParam effectId=" + effectId + " key=" + key + " value=" + value);
                // 在主线程执行，非主线程时投递到会话的 Handler
                ParamSetter setter = new ParamSetter(effectId, key, value, session, 0);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    setter.run();
                } else {
                    ((Handler) session.third).post(setter);
                }
                return;
            }
            case 11: {
                // clearSticky：清空单类 sticky，className 为空时清全部
                String className = d_2.readJsonValue(json, "className");
                // A missing or empty className clears every class, the same as the clear-all case.
                // A non-empty one goes through clearSticky without the scheduleCleanup call made
                // by clearClassParam.
                if (className == null || className.isEmpty()) {
                    ConcurrentHashMap<String, ?> sticky = DebugParamRegistry.getInstance().stickyByClass;
                    int classCount = sticky.size();
                    sticky.clear();
                    WallpaperUtils.logDebug("debugParamRegistry", "sticky cleared all classes=" + classCount);
                    callback.onTextChanged(d_2.resultJson(action, "sticky cleared all", true));
                } else {
                    DebugParamRegistry.getInstance().clearSticky(className);
                    callback.onTextChanged(d_2.resultJson(action, "sticky cleared: " + className, true));
                }
                return;
            }
            case 12: {
                // toggleCanvasCommand：按 seq 启用/禁用 canvas command
                String effectId = d_2.readJsonValue(json, "effectId");
                String seqStr = d_2.readJsonValue(json, "seq");
                String enabledStr = d_2.readJsonValue(json, "enabled");
                if (effectId == null || seqStr == null || enabledStr == null) {
                    callback.onTextChanged(d_2.errorJson("toggleCanvasCommand: missing effectId/seq/enabled"));
                    return;
                }
                try {
                    // Both strings are trimmed first. Only a non-numeric seq reaches the catch
                    // below, because Boolean.parseBoolean returns false for anything other than
                    // "true" in any letter case, so "yes" disables.
                    int seq = Integer.parseInt(seqStr.trim());
                    boolean enabled = Boolean.parseBoolean(enabledStr.trim());
                    Map<String, ClipCanvas> proxies = ClipCanvas.snapshot();
                    // The effectId must equal a key in the snapshot exactly, since no class-name
                    // fallback is tried.
                    ClipCanvas proxy = proxies.get(effectId);
                    if (proxy == null) {
                        callback.onTextChanged(d_2.errorJson("toggleCanvasCommand: proxy not found for effectId=" + effectId));
                        return;
                    }
                    Set<Integer> disabled = proxy.disabledSeqs;
                    // Set semantics make repeats harmless: enabling an already enabled seq or
                    // disabling an already disabled one leaves the set unchanged.
                    if (enabled) disabled.remove(seq); else disabled.add(seq);
                    WallpaperUtils.logDebug(TAG, "toggleCanvasCommand effectId=" + effectId + " seq=" + seq + " enabled=" + enabled);
                    callback.onTextChanged(d_2.resultJson(action, "seq=" + seq + " enabled=" + enabled, true));
                } catch (NumberFormatException e) {
                    callback.onTextChanged(d_2.errorJson("toggleCanvasCommand: invalid seq=" + seqStr));
                }
                return;
            }
            case 13: {
                // log：PC 端发来的调试日志，本地输出
                String msg = d_2.readJsonValue(json, "msg");
                // A missing msg is logged as an empty message after the "[PC] " prefix.
                WallpaperUtils.logDebug(TAG, "[PC] " + (msg != null ? msg : ""));
                // The reply is labelled "log" instead of echoing the action.
                callback.onTextChanged(d_2.resultJson("log", "received", true));
                return;
            }
            default: {
                // setParam
                String effect = d_2.readJsonValue(json, "effect");
                String param = d_2.readJsonValue(json, "param");
                String value = d_2.readJsonValue(json, "value");
                WallpaperUtils.logDebug(TAG, "setParam effect=" + effect + " param=" + param + " value=" + value);
                callback.onTextChanged(d_2.resultJson(action,
                        "no handler registered for setParam, override via registerHandler()", false));
                return;
            }
        }
    }
}
