/*
 * Holds one fixed array of sixteen attribute ids, a literal id first and then fifteen app
 * attribute resources in numbered order, so each entry's index follows its position here.
 */
package styleattrs;

import com.vivo.livewallpaper.box.R;

public abstract class AttrIds {

    public static final int[] attrIds = {
            16843065, R.attr.style_attr_ids_1, R.attr.style_attr_ids_2, R.attr.style_attr_ids_3, R.attr.style_attr_ids_4,
            R.attr.style_attr_ids_5, R.attr.style_attr_ids_6, R.attr.style_attr_ids_7, R.attr.style_attr_ids_8,
            R.attr.style_attr_ids_9, R.attr.style_attr_ids_10, R.attr.style_attr_ids_11, R.attr.style_attr_ids_12, R.attr.style_attr_ids_13,
            R.attr.style_attr_ids_14, R.attr.style_attr_ids_15};
}
