/*
 * Property adapter whose get and set never consult index. They always cast the target to
 * SelectorOpacityHelper and read or write its state.
 */
package property;

import android.util.Property;

import app.selector.SelectorOpacityHelper;

/**
 * An animatable int property picked by index. Index 4 is the opacity a list selector's ripple
 * effect draws with: setting it redraws the selector.
 */
public final class IndexedProperty extends Property<Object, Integer> {
    public final int index;

    public IndexedProperty(Class<Integer> type, String name, int index) {
        super(type, name);
        this.index = index;
    }

    @Override
    public Integer get(Object target) {
        return ((SelectorOpacityHelper) target).state;
    }

    @Override
    public void set(Object target, Integer value) {
        // A target of any other type throws ClassCastException here and in get.
        SelectorOpacityHelper helper = (SelectorOpacityHelper) target;
        helper.state = value;
        // Every set requests a redraw of the owner, so each animation frame repaints the selector
        // with the new opacity.
        helper.owner.invalidateSelf();
    }
}
