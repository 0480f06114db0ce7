package app.grid2;

import android.content.res.Configuration;

import app.grid.BreakPointInfo;

public interface GridRuleBinder {
   GridRule getGridRule();

   void bindGridRule(GridRule gridRule);

   /**
    * Implementations that do not override the array form report that nothing was dispatched.
    */
   default boolean filterBreakPoint(int[] breakPointValue, Configuration configuration, BreakPointInfo state, Object extra) {
      return false;
   }

   /** Views that keep their layout at every break point leave this as is and report nothing dispatched. */
   default boolean filterBreakPoint(int breakPointValue, Configuration configuration, BreakPointInfo state, Object extra) {
      return false;
   }
}
