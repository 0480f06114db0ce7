/*
 * Carries one key/value change and applies it to DebugParamRegistry on whatever thread runs it.
 * The mode chosen at construction selects the single-effect or the class-wide path. Both paths
 * record the value in stickyByClass, push it through applyParam to matching live entries, store it
 * in entry.values, notify the receiver, and finish by sending a JSON result through session.first
 * cast to DebugIpcClient.
 */
package app.debug;

import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import com.bumptech.glide.d_2;

import java.util.concurrent.ConcurrentHashMap;

/**
 *  Runnable：参数设置命令，支持按 effectId（单实例）或按 className（该类所有实例）设参
 *
 *  模式 0（setEffectParam）：
 *    1. 按 effectId 中的类名写入 stickyByClass
 *    2. 对该 effectId 的活实例应用参数
 *
 *  模式 1（setClassParam）：
 *    1. 写入该 className 的 stickyByClass[className][key]=value
 *    2. 遍历 effects，对类名等于该 className 的活实例应用参数
 *    3. 通过 IPC 回传 classParamChanged 结果
 */
public final class ParamSetter implements Runnable {
    public final String target;
    public final String key;
    public final String value;
    public final ResourceHolder session;
    /**
     * Only 0 selects the single-effect path; every other value selects the class-wide path.
     */
    public final int mode;  // 0=setEffectParam, 其他=setClassParam

    public ParamSetter(String target, String key, String value, ResourceHolder session, int mode) {
        this.target = target;
        this.key = key;
        this.value = value;
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: runSetEffectParam(); break;
            default: runSetClassParam(); break;
        }
    }

    /**
     * 模式0：单实例 setParam
     * 更新 sticky、当前实例的值并通知 receiver
     */
    private void runSetEffectParam() {
        DebugParamRegistry registry = DebugParamRegistry.getInstance();
        ConcurrentHashMap<String, DebugParamEntry> effects = registry.effects;
        boolean success = false;

        // target 可能是完整 effectId（cls#instanceId）或纯 className，两种都兼容
        final String className;
        if (target.isEmpty()) {
            // 空字符串不写 sticky，避免 stickyByClass 出现空 key
            className = null;
        } else {
            // Only a '#' after the first character splits the target: "Foo#3" gives Foo, while
            // "#3" and "Foo" are both used whole.
            int hash = target.indexOf('#');
            className = hash > 0 ? target.substring(0, hash) : target;
        }

        // (1) 按类名写入 sticky
        if (className != null) {
            // computeIfAbsent creates the per-class map on first use, and put overwrites any
            // earlier value for the same key.
            registry.stickyByClass
                    .computeIfAbsent(className, k -> new ConcurrentHashMap<>())
                    .put(key, value);
        }

        // The lookup uses the full target, so a bare class name finds a live entry only if one is
        // registered under exactly that key.
        DebugParamEntry entry = effects.get(target);
        if (entry == null) {
            // 找不到活实例：只写 sticky
            WallpaperUtils.logWarn("debugParamRegistry", "setParam: live instance gone, sticky-only effectId=" + target
                    + " (will apply to next instance via sticky)");
        } else {
            ParamReceiver receiver = entry.receiver();
            if (receiver == null) {
                // An entry whose receiver has gone is dropped, so later lookups miss it. The
                // sticky value written above still remains.
                effects.remove(target);
                WallpaperUtils.logWarn("debugParamRegistry", "setParam: receiver GC'd, sticky-only effectId=" + target);
            } else {
                ParamTarget pt = entry.targets.get(key);
                if (pt == null) {
                    WallpaperUtils.logWarn("debugParamRegistry", "setParam: key not found=" + key + " in effectId=" + target);
                } else if (pt.proxy == null) {
                    // 字段型 target 不支持，仅记录日志
                    WallpaperUtils.logWarn("debugParamRegistry", "setParam: field-backed target unsupported key=" + key + " in effectId=" + target);
                } else {
                    // success is true only if applyParam accepts the value. entry.values and
                    // onParamChanged are touched only then, and an exception from onParamChanged
                    // is logged without changing success.
                    boolean ok = DebugParamRegistry.applyParam(receiver, pt.proxy, value);
                    success = ok;
                    if (ok) {
                        entry.values.put(key, value);
                        try {
                            receiver.onParamChanged(key, value);
                        } catch (Exception e) {
                            WallpaperUtils.logError("debugParamRegistry", "onDebugParamChanged error: key=" + key + " " + e.getMessage());
                        }
                    }
                }
            }
        }

        // The result is sent on every path, including the sticky-only cases, which report success
        // false. Target, key and value pass through escapeJson.
        String json = "{\"type\":\"paramChanged\""
                + ",\"effectId\":\"" + d_2.escapeJson(target) + "\""
                + ",\"key\":\"" + d_2.escapeJson(key) + "\""
                + ",\"value\":\"" + d_2.escapeJson(value) + "\""
                + ",\"success\":" + success
                + ",\"time\":" + System.currentTimeMillis() + "}";
        ((DebugIpcClient) session.first).sendJson(json);
        if (!success) {
            WallpaperUtils.logWarn("effectDebugRouter", "setEffectParam failed: effectId=" + target + " key=" + key);
        }
    }

    /**
     * 模式1：批量 setClassParam
     * 写 sticky + 遍历所有活实例立即应用
     */
    private void runSetClassParam() {
        DebugParamRegistry registry = DebugParamRegistry.getInstance();
        // The class name is used as given, with no '#' split, and compared with each entry's
        // className.
        String className = target;
        String k = key;
        String v = value;
        boolean anySuccess = false;

        // An empty className skips both the sticky write and the instance loop, so the reply
        // reports success false.
        if (!className.isEmpty()) {
            // (1) 类级 sticky
            registry.stickyByClass
                    .computeIfAbsent(className, c -> new ConcurrentHashMap<>())
                    .put(k, v);

            // (2) 遍历所有活实例，立即应用到每个 receiver
            int matched = 0, ok = 0;
            // Iterating the ConcurrentHashMap's values is weakly consistent, so entries added or
            // removed during the loop may or may not be visited.
            for (DebugParamEntry entry : registry.effects.values()) {
                // Matches on the entry's simple class name, the key stickyByClass uses, so every
                // "cls#id" instance of the class is reached.
                if (!className.equals(entry.className)) continue;
                ParamReceiver receiver = entry.receiver();
                // Entries without a receiver or without this key are skipped and do not count
                // toward matched.
                if (receiver == null) continue;
                ParamTarget pt = entry.targets.get(k);
                if (pt == null) continue;
                // matched counts every live instance that has the key, including field-backed ones
                // that are then skipped.
                matched++;
                if (pt.proxy == null) {
                    // 字段型 target 不支持，跳过该实例
                    WallpaperUtils.logWarn("debugParamRegistry", "setClassParam: field-backed target unsupported key=" + k + " in effectId=" + entry.effectId);
                    continue;
                }
                boolean applied = DebugParamRegistry.applyParam(receiver, pt.proxy, v);
                if (applied) {
                    ok++;
                    anySuccess = true;
                    entry.values.put(k, v);
                    try {
                        receiver.onParamChanged(k, v);
                    } catch (Exception e) {
                        WallpaperUtils.logError("debugParamRegistry", "setClassParam onDebugParamChanged error: key=" + k + " " + e.getMessage());
                    }
                }
            }
            // For example, three matched instances with one successful apply log live=3 ok=1 and
            // report success. Two matched that both fail report failure. Zero matched is treated
            // as success because the sticky value was written.
            WallpaperUtils.logDebug("debugParamRegistry",
                    "setClassParam className=" + className + " key=" + k + " value=" + v
                            + " live=" + matched + " ok=" + ok);
            // Cleanup is scheduled only on the non-empty className path, after the loop has
            // finished with registry.effects.
            registry.scheduleCleanup();
            // 注意：如果没有活实例，也认为 sticky 写入成功
            if (matched == 0) anySuccess = true;
        }

        // 回传结果给 PC 侧
        String json = "{\"type\":\"classParamChanged\""
                + ",\"className\":\"" + d_2.escapeJson(className) + "\""
                + ",\"key\":\"" + d_2.escapeJson(k) + "\""
                + ",\"value\":\"" + d_2.escapeJson(v) + "\""
                + ",\"success\":" + anySuccess
                + ",\"time\":" + System.currentTimeMillis() + "}";
        ((DebugIpcClient) session.first).sendJson(json);
    }
}
