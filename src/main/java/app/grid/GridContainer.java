/*
 * Declares what a view's grid delegate provides. That covers turning the indent on or off, with
 * its type, style, offset and custom default, plus card style, split-screen and fold page margin
 * settings, and the BreakPointInfo it lays out against. Grid-rule binding is inherited from
 * GridRuleBinder. GridListener mirrors only part of this interface as forwarding defaults, so the
 * rest is reached through the container itself.
 */
package app.grid;

import android.view.View;

import app.grid2.GridRuleBinder;

/**
 * The indent and grid-rule API of a view's grid delegate, which grid views forward to.
 */
public interface GridContainer extends GridRuleBinder {
    /**
     * GridIndentListener declares no methods, so nothing can be called back through the listener
     * passed here.
     */
    void setGridIndentListener(GridIndentListener gridIndentListener);

    void setUseViewIntent(boolean useViewIntent, int viewSpecificValue);

    boolean isCardStyle();

    void setCardStyle(boolean cardStyle);

    void setGridIndent(boolean status);

    boolean isGridIndent();

    int getGridIndent();

    void refreshViewIndent();

    void refreshViewIndent(View view);

    BreakPointInfo getResponsiveState();

    void setCustomResponsiveState(BreakPointInfo bpInfo);

    void setIndentType(int type);

    int getIndentType();

    void resetIndent();

    void setOffset(int offset);

    int getOffset();

    void setSplitScreen(boolean splitScreen);

    boolean isSplitScreen();

    void setLeftSplitScreen(boolean leftSplitScreen);

    boolean isLeftSplitScreen();

    void setFoldPageMargin(int pageMargin);

    int getFoldPageMargin();

    void setFullColumn(boolean fullColumn);

    BaseStateManager getBaseStateManager();

    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int indent);

    boolean isSystemIndentSupport();

    void setUseDisplayCutout(boolean useCutoutWidth);

    boolean getIsDisplayCutout();

    void setIndentStyle(int indentStyle);

    boolean isFullColumnMode();

    boolean isFormattingEnabled();

    int getCalculateBarHeight();

    void setGridIndentListener(GridIndentListener gridIndentListener, boolean status);
}
