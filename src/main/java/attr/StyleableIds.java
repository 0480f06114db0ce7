/*
 * Holds one fixed attribute-id array: three literal values followed by nine entries from the
 * generated R.attr class, twelve in all.
 */
package attr;

import com.vivo.livewallpaper.box.R;

public abstract class StyleableIds {
    /**
     * An entry's position is its index in the array, so inserting or reordering entries shifts the
     * index of every entry after it.
     */
    public static final int[] styleableAttrs = {
            16842948,
            16842987,
            16842993,
            R.attr.styleable_styleable_attrs_3,
            R.attr.styleable_styleable_attrs_4,
            R.attr.styleable_styleable_attrs_5,
            R.attr.styleable_styleable_attrs_6,
            R.attr.styleable_styleable_attrs_7,
            R.attr.styleable_styleable_attrs_8,
            R.attr.styleable_styleable_attrs_9,
            R.attr.styleable_styleable_attrs_10,
            R.attr.styleable_styleable_attrs_11
    };
}
