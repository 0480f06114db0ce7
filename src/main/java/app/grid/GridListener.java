/*
 * Gives a grid view the container's indent API through default methods, so the implementing view
 * holds no grid state of its own. Each default calls getGridContainer, inherited from
 * GridRuleProvider, and passes the call and its argument straight on. Only part of GridContainer
 * is mirrored. Calls such as setUseViewIntent, setIndentStyle, isFullColumnMode,
 * getIsDisplayCutout or the two-argument setGridIndentListener must go through getGridContainer
 * directly.
 */
package app.grid;

import android.view.View;

import app.grid2.GridRuleProvider;

/**
 * A view laid out on the responsive grid: each call goes to its grid container.
 */
public interface GridListener extends GridRuleProvider {
    default BaseStateManager getBaseStateManager() {
        // The container is looked up afresh on every call, so a view that swaps containers is
        // served by the new one at once. If getGridContainer returns null, each default throws a
        // NullPointerException rather than falling back to a value.
        return getGridContainer().getBaseStateManager();
    }

    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    default int getOffset() {
        return getGridContainer().getOffset();
    }

    default BreakPointInfo getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    default boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    default boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    default void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    default void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    default void resetIndent() {
        getGridContainer().resetIndent();
    }

    default void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    default void setCustomResponsiveState(BreakPointInfo responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    /**
     * There is no matching getter here; isFullColumnMode has to be read from the container.
     */
    default void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    /**
     * Forwards to the one-argument form only, since the status overload is not mirrored.
     */
    default void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    default void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }
}
