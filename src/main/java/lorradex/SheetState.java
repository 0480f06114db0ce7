/*
 * Holds a sheet's flags and mode. isOpen treats modes 5 and 6 as open, and mode 3 only when not
 * half expanded. Equality compares just mode, visibility and half-expansion, and ignores isEnabled
 * and isDragging.
 */
package lorradex;

/**
 * 抽屉状态
 */
public final class SheetState {

    public boolean isEnabled;

    public boolean isVisible;

    public boolean isHalfExpanded;

    public boolean isDragging;

    /**
     * 抽屉开合状态模式
     */
    public int mode;

    public final boolean isOpen() {
        return (mode == 3 && !isHalfExpanded)
            || mode == 5
            || mode == 6;
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        SheetState that = (SheetState) o;

        return mode == that.mode
            && isVisible == that.isVisible
            && isHalfExpanded == that.isHalfExpanded;
    }
}
