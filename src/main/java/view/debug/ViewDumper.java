/*
 * Writes JSON objects into a StringBuilder describing the chain of views from the outermost parent
 * down to a target view. The target's object also lists the effects registered for it. install
 * registers a single DebugListener with ViewEffectUtils when the debug server flag is on, using
 * double-checked locking on the volatile callback. dumpView reads layout, layer and child data
 * from each view and makes coordinates relative to the root. While reading the target's effect
 * list, it removes entries whose owner has been collected.
 */
package view.debug;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.base.BaseCanvasEffect;
import app.base.EffectRef;
import app.base.ViewEffectRef;
import app.base.ViewEffectUtils;
import app.drawable.CanvasRenderer;
import app.utils.SystemEffectFlags;

import log.LogFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 转储指定 View 的节点树结构。
 *
 * <p>输出从最外层根节点到 target 的链（父链），每条记录包含
 * 类名、id、宽高、坐标、层级、子类数等信息。
 * 目标 View 的节点额外包含 {@code effects} 数组（该 View 上挂载的所有特效）。</p>
 */
public abstract class ViewDumper {

    /**
     * Handler bound to the main thread's looper.
     */
    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * volatile, so the unlocked null check in install sees a listener published by another thread.
     */
    public static volatile DebugListener callback;

    public static void install() {
        // With the flag off, nothing is registered and callback stays null, so a later call can
        // still install.
        if (!SystemEffectFlags.debugServerEnabled) {
            return;
        }
        if (callback == null) {
            synchronized (ViewDumper.class) {
                // Checked again under the class lock, so two concurrent first calls create only
                // one listener; contains below also keeps it from being added twice.
                if (callback == null) {
                    callback = new DebugListener();
                    CopyOnWriteArrayList listeners = ViewEffectUtils.listeners;
                    if (!listeners.contains(callback)) {
                        listeners.add(callback);
                    }
                }
            }
        }
    }


    /**
     * 将 target 的视图链信息转储为 JSON 片段（不含外层 {@code [ ]} 数组括号）。
     *
     * @param target 目标 View
     * @param sb     输出目标
     */
    public static void dumpView(View target, StringBuilder sb) {
        // 收集从 target 到根的链 — 根在前
        List<View> chain = new ArrayList<>();
        // Walks up while each parent is a View and inserts at the front, so index 0 is the root
        // and the last entry is the target. Example: target T inside group G inside root R gives
        // [R, G, T] with depths 0, 1 and 2.
        View current = target;
        while (current != null) {
            chain.add(0, current);
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }

        // 根节点（最外层 View）用作坐标原点
        int[] rootLoc = new int[2];
        // The chain is empty only for a null target; then rootLoc stays (0, 0) and nothing is
        // written.
        if (!chain.isEmpty()) {
            chain.get(0).getLocationOnScreen(rootLoc);
        }

        for (int i = 0; i < chain.size(); i++) {
            View view = chain.get(i);
            if (i > 0) {
                // Commas go only between objects; the caller adds the enclosing array brackets.
                sb.append(",");
            }

            // 屏幕坐标（相对于根 View）
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            // Example: with the root at (0, 80) on screen and this view at (40, 200), the output
            // is x 40 and y 120.
            int x = loc[0] - rootLoc[0];
            int y = loc[1] - rootLoc[1];

            // 层级类型
            int layerType = view.getLayerType();
            // Any layer type other than software or hardware is reported as NONE.
            String layerTypeStr;
            switch (layerType) {
                case View.LAYER_TYPE_SOFTWARE:
                    layerTypeStr = "SOFTWARE";
                    break;
                case View.LAYER_TYPE_HARDWARE:
                    layerTypeStr = "HARDWARE";
                    break;
                default:
                    layerTypeStr = "NONE";
                    break;
            }

            // Views that are not groups report clipChildren true and zero children.
            boolean clipChildren = true;
            boolean hasBackground = view.getBackground() != null;
            int childCount = 0;
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                clipChildren = vg.getClipChildren();
                childCount = vg.getChildCount();
            }

            // The root's parent is not a ViewGroup, so it reports 0, the same as a first child.
            int childIndex = 0;
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                childIndex = ((ViewGroup) vp).indexOfChild(view);
            }

            // Views without an id show NO_ID; others show the decimal id, written as a quoted
            // string.
            String viewId = view.getId() == View.NO_ID ? "NO_ID" : String.valueOf(view.getId());

            // 输出 JSON 节点
            sb.append("{\"name\":\"").append(view.getClass().getName()).append("\"");
            sb.append(",\"id\":\"").append(viewId).append("\"");
            sb.append(",\"width\":").append(view.getWidth());
            sb.append(",\"height\":").append(view.getHeight());
            sb.append(",\"x\":").append(x);
            sb.append(",\"y\":").append(y);
            sb.append(",\"depth\":").append(i);
            sb.append(",\"childIndex\":").append(childIndex);
            sb.append(",\"hashCode\":").append(view.hashCode());
            sb.append(",\"layerType\":\"").append(layerTypeStr).append("\"");
            sb.append(",\"clipChildren\":").append(clipChildren);
            sb.append(",\"hasBackground\":").append(hasBackground);
            sb.append(",\"childCount\":").append(childCount);

            boolean isTarget = (view == target);
            if (isTarget) {
                sb.append(",\"isTarget\":true");
                sb.append(",\"effects\":[");

                // 目标节点查询关联的特效列表，同时清理已被回收的特效引用
                List<EffectRef> effects;
                // Effects are keyed by the target's identity hash, not its hashCode().
                ViewEffectRef viewRef = (ViewEffectRef) ViewEffectUtils.viewEffects.get(System.identityHashCode(target));
                if (viewRef == null) {
                    effects = new ArrayList<>();
                } else {
                    ArrayList<EffectRef> alive = new ArrayList<>();
                    // Iterates while holding the items lock, removing refs whose owner was
                    // collected, so the dump both reports and trims the list.
                    synchronized (viewRef.items) {
                        Iterator iterator = viewRef.items.iterator();
                        while (iterator.hasNext()) {
                            EffectRef ref = (EffectRef) iterator.next();
                            if (ref.owner.get() == null) {
                                iterator.remove();
                                continue;
                            }
                            alive.add(ref);
                        }
                        effects = alive;
                    }
                }

                for (int j = 0; j < effects.size(); j++) {
                    if (j > 0) {
                        sb.append(",");
                    }
                    final EffectRef ref = effects.get(j);
                    // The owner is read again because it may be collected after the trimming pass;
                    // a null owner is skipped.
                    final CanvasRenderer effect = (BaseCanvasEffect) ref.owner.get();
                    if (effect == null) {
                        continue;
                    }
                    // Combines the simple class name with the identity hash in hex, e.g. a hash of
                    // 255 gives Name#ff, so two instances of one class can be told apart.
                    final String effectType = effect.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(effect));
                    String drawOrderName;
                    // Orders 0 to 3 have names. Any other value is shown as
                    // "UNKNOWN(n)".
                    switch (ref.groupId) {
                        case 0:
                            drawOrderName = "BACKGROUND";
                            break;
                        case 1:
                            drawOrderName = "AFTER_BACKGROUND";
                            break;
                        case 2:
                            drawOrderName = "FOREGROUND";
                            break;
                        case 3:
                            drawOrderName = "AFTER_FOREGROUND";
                            break;
                        default:
                            drawOrderName = "UNKNOWN(" + ref.groupId + ")";
                            break;
                    }
                    sb.append("{\"effectClass\":\"").append(effectType).append("\"");
                    // Reports the effect's enabled flag under the key visible.
                    sb.append(",\"visible\":").append(effect.enabled);
                    sb.append(",\"drawOrder\":").append(ref.groupId);
                    sb.append(",\"drawOrderName\":\"").append(drawOrderName).append("\"");
                    sb.append("}");
                }
                sb.append("]");
            }
            sb.append("}");
        }
    }
}
