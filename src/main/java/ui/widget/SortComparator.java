/*
 * Compares values with an ordering chosen by type. Each case casts both arguments to one fixed
 * class, so mixed or mismatched elements throw ClassCastException.
 */
package ui.widget;

import android.view.View;

import java.util.Comparator;

import androidx.core.view.ViewCompat;

import item.PriorityItem;

public final class SortComparator implements Comparator {
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compareTo;
        switch (this.type) {
            case 0:
                SortEntry sortEntry = (SortEntry) obj;
                SortEntry sortEntry2 = (SortEntry) obj2;
                // Ascending by order.
                return sortEntry.order - sortEntry2.order;
            case 1:
                int[] first = (int[]) obj;
                int[] second = (int[]) obj2;
                return first[0] - second[0];
            case 2:
                model.ItemEntry itemEntry = (model.ItemEntry) obj;
                // Operands are swapped, so larger order sorts first.
                return ((model.ItemEntry) obj2).order - itemEntry.order;
            case 3:
                PriorityItem priorityItem = (PriorityItem) obj;
                PriorityItem priorityItem2 = (PriorityItem) obj2;
                return priorityItem.priority - priorityItem2.priority;
            case 4:
                View view = (View) obj;
                View view2 = (View) obj2;
                float z = view.getZ();
                float z2 = view2.getZ();
                // Views with higher z sort first; equal z compares as 0.
                if (z > z2) {
                    return -1;
                }
                if (z < z2) {
                    return 1;
                }
                return 0;
            case 5:
                byte[] bytes = (byte[]) obj;
                byte[] bytes2 = (byte[]) obj2;
                // Shorter arrays sort first. Equal-length arrays compare element by element as
                // signed bytes, so (byte) 0x80, which is -128, sorts before 0x01.
                if (bytes.length == bytes2.length) {
                    for (int index = 0; index < bytes.length; index++) {
                        byte left = bytes[index];
                        byte right = bytes2[index];
                        if (left != right) {
                            return left - right;
                        }
                    }
                    return 0;
                }
                return bytes.length - bytes2.length;
            default:
                // Any other type falls back to natural Comparable ordering.
                compareTo = ((Comparable) obj).compareTo((Comparable) obj2);
                break;
        }
        return compareTo;
    }
}
