/*
 * Orders lists for sorting; kind is fixed at construction and chooses both the element type and
 * the rule. Elements of another type fail with ClassCastException at the cast. Kind 1 ranks
 * containers by live view state, so the same records can sort differently as views move or change
 * Z.
 */
package app.touch;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;

import java.util.Comparator;

/**
 * 按 kind 选择比较方式：
 *   0: ContainerRecord，恒为 0（不改变顺序）
 *   1: ContainerRecord，按容器 Z 值降序，相同时按在父视图中的位置降序
 *   2: StickerLayerItemBean，按 zOrder 升序（与 fromStickerEntryList 相同）
 *   其余: StickerDataItem，按 zOrder 降序
 */
public final class LayerOrderComparator
        implements Comparator {
    public final int kind;

    public LayerOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override public int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                ContainerRecord ra = (ContainerRecord) a, rb = (ContainerRecord) b;
                return Integer.compare(0, 0);
            }
            case 1: {
                ContainerRecord ra = (ContainerRecord) a, rb = (ContainerRecord) b;
                // This leading comparison is always 0, so kind 1 order comes entirely from Z and
                // sibling position; a record whose container was collected compares equal to any
                // other.
                int c = Integer.compare(0, 0);
                if (c != 0) return c;
                View va = ra.containerRef.get();
                View vb = rb.containerRef.get();
                if (va == null || vb == null) return c;
                float za = va.getZ(), zb = vb.getZ();
                // Higher Z sorts first.
                if (Float.compare(za, zb) != 0) return Float.compare(zb, za);
                ViewParent pa = va.getParent();
                // The index stays -1 when the parent is not a ViewGroup or the view is not among
                // its children. Comparing B to A puts the larger index first: A at 2 and B at 5
                // gives 1, so B comes before A, and -1 sorts last.
                int idxA = -1;
                if (pa instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) pa;
                    for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++)
                        if (vg.getChildAt(i) == va) { idxA = i; break; }
                }
                ViewParent pb = vb.getParent();
                int idxB = -1;
                if (pb instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) pb;
                    for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++)
                        if (vg.getChildAt(i) == vb) { idxB = i; break; }
                }
                return Integer.compare(idxB, idxA);
            }
            case 2: return Integer.compare(((StickerLayerItemBean) a).getZOrder(), ((StickerLayerItemBean) b).getZOrder());
            default: {
                StickerDataBean.StickerDataItem ia = (StickerDataBean.StickerDataItem) a,
                        ib = (StickerDataBean.StickerDataItem) b;
                // A null item counts as zOrder 0.
                return Integer.compare(ib != null ? ib.zOrder : 0, ia != null ? ia.zOrder : 0);
            }
        }
    }
}
