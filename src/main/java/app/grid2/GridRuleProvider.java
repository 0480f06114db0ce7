/*
 * Lets a view implement GridRuleBinder by forwarding each call to the GridContainer it returns;
 * with no container, getGridRule gives null, both filterBreakPoint overloads give false and
 * bindGridRule does nothing.
 */
package app.grid2;

import android.content.res.Configuration;

import app.grid.BreakPointInfo;
import app.grid.GridContainer;
import breakpoint.BreakPointChangeListener;

import java.util.ArrayList;

public interface GridRuleProvider extends GridRuleBinder {
   @Override
   default GridRule getGridRule() {
      return this.getGridContainer() == null ? null : this.getGridContainer().getGridRule();
   }

   @Override
   default void bindGridRule(GridRule layoutRule) {
      if (this.getGridContainer() != null && layoutRule != null) {
         // Registers this provider's listener on the rule at most once, so repeated binds add no
         // duplicates; the default listener is null, which is still added as an entry, and
         // GridRuleController's dispatch loop skips null listeners.
         BreakPointChangeListener breakPointChangeListener = this.getBreakPointChangeListener();
         ArrayList listeners = layoutRule.listeners;
         if (!listeners.contains(breakPointChangeListener)) {
            listeners.add(breakPointChangeListener);
         }

         this.getGridContainer().bindGridRule(layoutRule);
      }
   }

   @Override
   default boolean filterBreakPoint(int width, Configuration configuration, BreakPointInfo windowState, Object force) {
      return this.getGridContainer() == null ? false : this.getGridContainer().filterBreakPoint(width, configuration, windowState, force);
   }

   @Override
   default boolean filterBreakPoint(int[] widths, Configuration configuration, BreakPointInfo windowState, Object force) {
      return this.getGridContainer() == null ? false : this.getGridContainer().filterBreakPoint(widths, configuration, windowState, force);
   }

   GridContainer getGridContainer();

   default BreakPointChangeListener getBreakPointChangeListener() {
      return null;
   }
}
