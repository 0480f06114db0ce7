/*
 * Process-wide registry of debug-tunable effect instances, each wrapped in a DebugParamEntry and
 * keyed by effectId. Each instance exposes ParamSpecs that applyParam turns from strings into
 * typed values for ParamReceiver.dispatch. Sticky values are stored per receiver class simple name
 * and are replayed onto every newly registered instance. toJson and toJsonGrouped first drop
 * entries whose receiver is gone, then serialize the live ones by hand.
 */
package app.debug;

import android.os.Handler;
import android.os.Looper;

import app.log.WallpaperUtils;
import app.task.DispatchRunnable;
import util.PathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DebugParamRegistry {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile DebugParamRegistry instance;
    /**
     * Registering an effectId that already exists replaces the earlier entry.
     */
    public final ConcurrentHashMap<String, DebugParamEntry> effects;
    /**
     * Receiver class simple name to key-to-value strings; applySticky replays these onto each new
     * instance of the class.
     */
    public final ConcurrentHashMap<String, Map<String, String>> stickyByClass;
    /**
     * Class name to a copy of the param map of that class's most recent registration.
     * toJsonGrouped falls back to it when a class has no live instance left.
     */
    public final ConcurrentHashMap paramsByClass;
    public final Handler handler;
    public volatile boolean cleanupScheduled = false;
    /**
     * Posted 150 ms after the first scheduleCleanup call.
     */
    public final DispatchRunnable cleanupTask = new DispatchRunnable(4, this);

    public DebugParamRegistry() {
        this.effects = new ConcurrentHashMap<>();
        this.stickyByClass = new ConcurrentHashMap<>();
        this.paramsByClass = new ConcurrentHashMap<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static DebugParamRegistry getInstance() {
        if (instance == null) {
            synchronized (DebugParamRegistry.class) {
                if (instance == null) {
                    instance = new DebugParamRegistry();
                }
            }
        }
        return instance;
    }

    // Coalesces repeated requests into a single delayed post.
    public final void scheduleCleanup() {
        // Once the flag is set, nothing in the shown methods clears it, so later calls return
        // here.
        if (this.cleanupScheduled) {
            return;
        }
        this.cleanupScheduled = true;
        this.handler.postDelayed(this.cleanupTask, 150L);
    }

    /**
     * Returns true when the value was dispatched, and also when the spec has no op id (negative),
     * which counts as handled. Returns false for an unknown type or when parsing or dispatch
     * throws; a null value or type also ends in that catch.
     */
    public static boolean applyParam(ParamReceiver receiver, ParamSpec spec, String value) {
        int opId = spec.effectOpId;
        String key = spec.key;

        if (opId < 0) {
            com.bumptech.glide.e_2.appendStringAndLog(new StringBuilder("applyParamViaOnDebug: no effectOpId for key="), key, "debugParamRegistry");
            return true;
        }

        try {
            String type = spec.type;
            switch (type) {
                case "bool":
                    // Accepts "true" in any case or "1"; for example "yes" or "0" give false.
                    boolean boolVal = Boolean.parseBoolean(value.trim()) || "1".equals(value.trim());
                    receiver.dispatch(spec.effectOpId, Boolean.valueOf(boolVal));
                    return true;
                case "int":
                    receiver.dispatch(spec.effectOpId, Integer.valueOf(Integer.parseInt(value.trim())));
                    return true;
                case "float":
                    receiver.dispatch(spec.effectOpId, Float.valueOf(Float.parseFloat(value.trim())));
                    return true;
                case "enum":
                    // An enum value is sent as its ordinal int.
                    receiver.dispatch(spec.effectOpId, Integer.valueOf(Integer.parseInt(value.trim())));
                    return true;
                case "color":
                    String trimmed = value.trim();
                    // With "#", hex is parsed as a long and narrowed, so 8-digit ARGB works:
                    // "#FF00FF00" gives 4278255360, which becomes -16711936. Without "#", the text
                    // is parsed as a decimal int.
                    int colorValue = trimmed.startsWith("#")
                            ? (int) Long.parseLong(trimmed.substring(1), 16)
                            : Integer.parseInt(trimmed);
                    receiver.dispatch(spec.effectOpId, Integer.valueOf(colorValue));
                    return true;
                case "float[]":
                    float[] floatArray = parseFloatArray(value);
                    receiver.dispatch(spec.effectOpId, floatArray);
                    return true;
                case "int[]":
                    int[] intArray = parseIntArray(value);
                    receiver.dispatch(spec.effectOpId, intArray);
                    return true;
                default:
                    WallpaperUtils.logWarn("debugParamRegistry", "applyParamViaOnDebug: unknown type=" + type);
                    return false;
            }
        } catch (Exception e) {
            WallpaperUtils.logError(
                    "debugParamRegistry",
                    androidx.exifinterface.media.a_2.buildWithStringPair("applyParamViaOnDebug error: key=", key, " value=", value, " ")
                            .append(e.getMessage()).toString()
            );
            return false;
        }
    }

    /**
     * Strips at most one leading "[" and one trailing "]", splits on commas, and trims each part:
     * "[1, 2.5]" gives {1.0, 2.5}. split drops trailing empty parts, so "1,2," gives two values,
     * while "[]" leaves "" and parseFloat throws NumberFormatException.
     */
    public static float[] parseFloatArray(String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("[")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.endsWith("]")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        String[] parts = trimmed.split(",");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Float.parseFloat(parts[i].trim());
        }
        return result;
    }

    /**
     * Same bracket and comma rules as parseFloatArray, but each part must be a decimal int.
     */
    public static int[] parseIntArray(String value) {
        String trimmed = value.trim();
        if (trimmed.startsWith("[")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.endsWith("]")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        String[] parts = trimmed.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * Sticky maps are looked up by simple class name, so all receivers sharing that name get the
     * same sticky values.
     */
    public final void applySticky(DebugParamEntry entry, ParamReceiver receiver) {
        String className = receiver.getClass().getSimpleName();
        Map stickyMap = (Map) this.stickyByClass.get(className);
        if (stickyMap == null || stickyMap.isEmpty()) {
            return;
        }

        int applied = 0;
        for (Map.Entry<String, String> stickyEntry : ((Map<String, String>) stickyMap).entrySet()) {
            String key = stickyEntry.getKey();
            String value = stickyEntry.getValue();
            ParamTarget target = entry.params.get(key);
            // Sticky keys that this instance does not declare are ignored.
            if (target == null) continue;

            if (target.proxy != null) {
                if (applyParam(receiver, target.proxy, value)) {
                    // The value is recorded and listeners are notified only when applyParam
                    // reports success. A failure in onParamChanged is logged, and the value still
                    // counts as applied.
                    entry.values.put(key, value);
                    try {
                        receiver.onParamChanged(key, value);
                    } catch (Exception e) {
                        WallpaperUtils.logError(
                                "debugParamRegistry",
                                androidx.exifinterface.media.a_2.buildWithString("applyStickyToEntry onDebugParamChanged error: key=", key, " ")
                                        .append(e.getMessage()).toString()
                        );
                    }
                    applied++;
                }
            } else {
                // 字段型 target 不支持，仅记录日志
                WallpaperUtils.logWarn("debugParamRegistry", "applySticky: field-backed target unsupported key=" + key + " in effectId=" + entry.effectId);
            }
        }

        if (applied > 0) {
            com.bumptech.glide.e_2.appendStringAndLog(com.bumptech.glide.c_2.newBuilderWithInt(applied, "sticky applied ", " param(s) to new instance: "), entry.effectId, "debugParamRegistry");
        }
    }

    public final String toJson() {
        // Entries whose receivers are gone are pruned first. The receiver is still re-checked in
        // the loop because it can vanish in between.
        removeStale();
        ConcurrentHashMap entriesMap = this.effects;
        if (entriesMap.isEmpty()) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder("[");
        boolean firstEntry = true;
        for (DebugParamEntry entry : ((ConcurrentHashMap<String, DebugParamEntry>) entriesMap).values()) {
            if (entry.getReceiver() == null) {
                continue;
            }
            // Commas go before every item except the first, both for entries and for params.
            if (!firstEntry) {
                sb.append(",");
            }

            StringBuilder entrySb = PathUtils.builderOf("{\"effectId\":\"");
            entrySb.append(DebugParamEntry.escapeJson(entry.effectId));
            entrySb.append("\",\"className\":\"");
            entrySb.append(DebugParamEntry.escapeJson(entry.className));
            entrySb.append("\",\"params\":[");

            boolean firstParam = true;
            for (ParamTarget target : entry.params.values()) {
                if (target.proxy == null) {
                    continue;
                }
                if (!firstParam) {
                    entrySb.append(",");
                }
                ParamSpec spec = target.proxy;
                // Shows the last applied value, or the spec default if nothing was applied.
                String currentVal = entry.values.getOrDefault(spec.key, spec.defaultValue);
                DebugParamEntry.appendParamJson(entrySb, spec, currentVal);
                firstParam = false;
            }
            entrySb.append("]");
            entrySb.append("}");

            sb.append(entrySb.toString());
            firstEntry = false;
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Produces one object per class name, giving the live instance count and one param list.
     * Values resolve as sticky value first, then the first instance's current value, then the spec
     * default. For example, a class with two live instances and sticky speed "3" reports instances
     * 2 and speed "3", even if the first instance holds "2".
     */
    public final String toJsonGrouped() {
        removeStale();
        LinkedHashMap groupedMap = new LinkedHashMap();
        for (DebugParamEntry entry : this.effects.values()) {
            if (entry.getReceiver() == null) {
                continue;
            }
            ((List) groupedMap.computeIfAbsent(entry.className, new CollectionFactory(0))).add(entry);
        }

        // Classes that have only sticky values and no live instance still appear, with instances
        // 0.
        for (String className : (Set<String>) this.stickyByClass.keySet()) {
            if (!groupedMap.containsKey(className)) {
                groupedMap.put(className, new ArrayList<DebugParamEntry>());
            }
        }

        if (groupedMap.isEmpty()) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder("[");
        boolean firstGroup = true;

        for (Map.Entry<String, List<DebugParamEntry>> groupEntry : ((LinkedHashMap<String, List<DebugParamEntry>>) groupedMap).entrySet()) {
            if (!firstGroup) {
                sb.append(",");
            }
            String className = groupEntry.getKey();
            List<DebugParamEntry> instances = groupEntry.getValue();

            StringBuilder groupSb = new StringBuilder();
            groupSb.append("{\"className\":\"");
            // Escapes backslash first so the backslashes added for quotes and control characters
            // are not doubled.
            groupSb.append(className == null ? "" : className.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t"));
            groupSb.append("\"");
            groupSb.append(",\"instances\":");
            groupSb.append(instances.size());

            DebugParamEntry firstInstance = null;
            LinkedHashMap<String, ParamTarget> specsMap = null;

            if (!instances.isEmpty()) {
                firstInstance = instances.get(0);
                specsMap = firstInstance.params;
            }
            if (firstInstance == null) {
                // With no live instance, the params come from the copy saved by registerLite, if
                // there is one.
                specsMap = (LinkedHashMap<String, ParamTarget>) this.paramsByClass.get(className);
            }

            Map classSticky = (Map) this.stickyByClass.get(className);

            if (specsMap != null && !specsMap.isEmpty()) {
                groupSb.append(",\"params\":[");
                boolean firstParam = true;
                for (ParamTarget target : specsMap.values()) {
                    if (target.proxy == null) {
                        continue;
                    }
                    if (!firstParam) {
                        groupSb.append(",");
                    }
                    ParamSpec spec = target.proxy;
                    String value = spec.defaultValue;

                    if (classSticky != null && classSticky.containsKey(spec.key)) {
                        value = (String) classSticky.get(spec.key);
                    } else if (firstInstance != null) {
                        value = firstInstance.values.getOrDefault(spec.key, spec.defaultValue);
                    }
                    if (spec != null) {
                        DebugParamEntry.appendParamJson(groupSb, spec, value);
                        firstParam = false;
                    } else {
                        groupSb.append("{");
                        groupSb.append("\"key\":\"");
                        throw null;
                    }
                }
                groupSb.append("]");
                groupSb.append("}");
            } else {
                groupSb.append(",\"params\":[]");
                groupSb.append("}");
            }

            sb.append(groupSb.toString());
            firstGroup = false;
        }

        sb.append("]");
        return sb.toString();
    }

    public final void removeStale() {
        boolean removed = false;
        ConcurrentHashMap entries = this.effects;

        // ConcurrentHashMap iteration is weakly consistent, so removing entries during the loop
        // throws no ConcurrentModificationException.
        for (Map.Entry<String, DebugParamEntry> entry : ((ConcurrentHashMap<String, DebugParamEntry>) entries).entrySet()) {
            if (entry.getValue().getReceiver() == null) {
                entries.remove(entry.getKey());
                com.bumptech.glide.e_2.appendStringAndLog(new StringBuilder("cleaned stale effectId="), entry.getKey(), "debugParamRegistry");
                removed = true;
            }
        }

        if (removed) {
            scheduleCleanup();
        }
    }

    public final void clearSticky(String className) {
        // Removes every sticky key for the class at once; the log line is written only when
        // something was stored.
        ConcurrentHashMap removed = (ConcurrentHashMap) this.stickyByClass.remove(className);
        if (removed != null) {
            WallpaperUtils.logDebug("debugParamRegistry",
                    androidx.exifinterface.media.a_2.buildWithString("sticky cleared for class=", className, " keys=")
                            .append(removed.size()).toString());
        }
    }

    public final void registerLite(String effectId, ParamReceiver receiver) {
        // A null or empty id is ignored and nothing is registered.
        if (effectId == null || effectId.isEmpty()) {
            return;
        }

        DebugParamEntry entry = new DebugParamEntry(effectId, receiver);

        String className = entry.className;
        effects.put(effectId, entry);
        // A shallow copy: later changes to the entry's own map do not affect it, but the
        // ParamTarget objects are shared.
        LinkedHashMap paramsCopy = new LinkedHashMap(entry.params);
        paramsByClass.put(className, paramsCopy);

        WallpaperUtils.logDebug("debugParamRegistry", "registeredLite(no-params) effectId=" + effectId);
        // Sticky values are replayed after the entry is stored, so applySticky's recorded values
        // land in the registered entry.
        applySticky(entry, receiver);
        scheduleCleanup();
    }
}
