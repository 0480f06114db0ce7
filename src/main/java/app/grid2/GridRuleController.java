/*
 * Picks a grid operation for the current size and notifies a rule's listeners when that size
 * changes. bindGridRule must come first: it stores the rule and creates and attaches the operation
 * factory chosen by the rule's type. applyBreakPoint converts a pixel width into dp at both the
 * current and the default display density, and selects an operation by the default-density width.
 * It then fills that operation's spacing, asks the factory for a rule state and hands the updated
 * operation to each non-null listener. lastWidth suppresses repeat dispatches while the
 * current-density width is unchanged.
 */
package app.grid2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.torviria.core.utils.k_2;

import app.grid.ActivityHelper;
import app.grid.BreakPointInfo;
import app.grid.GridDelegate;
import app.grid.GridRuleState;
import app.keyguard.ComponentFactory;
import breakpoint.BreakPointChangeListener;
import breakpoint.GridOperation;
import breakpoint.GridSpacing;
import engine.EngineHost;
import spring.SpringHost;

import java.util.ArrayList;
import java.util.Arrays;

public final class GridRuleController implements GridRuleBinder {
   public final GridDelegate host;
   public final View view;
   public final Context context;
   public GridRule gridRule;
   public EngineHost opFactory;
   /**
    * Default density dpi divided by 160, a dp-to-px factor; for example 420 dpi gives 2.625.
    */
   public float defaultDensity;
   public float currentDensity;
   /**
    * Width in dp at the current density; it decides whether a change is dispatched and is the
    * value handed on.
    */
   public int currentWidth;
   /**
    * Width in dp at the default density; it alone selects the operation.
    */
   public int defaultWidth;
   /**
    * Current-density width of the last dispatch; -1 means none yet, so the first call after a new
    * rule dispatches whenever an operation matches.
    */
   public int lastWidth = -1;

   public GridRuleController(GridDelegate host, View view, Context context) {
      this.view = view;
      this.context = context;
      this.host = host;
   }

   public final boolean applyBreakPoint(int[] breakPointValue, BreakPointInfo state, boolean forceDispatch) {
      if (this.gridRule != null && breakPointValue != null && breakPointValue.length != 0) {
         Context context = this.context;
         this.defaultDensity = (float)ActivityHelper.getDefaultDensityDpi(context) / 160.0F;
         this.currentDensity = context.getResources().getDisplayMetrics().density;
         boolean dispatched = false;
         // Both densities divide the pixel sizes below, so a zero on either side ends the call
         // with false.
         if (this.defaultDensity != 0.0F && this.currentDensity != 0.0F) {
            if (k_2.a) {
               k_2.b("GridRuleController", "filterBreakPoint value: " + Arrays.toString(breakPointValue) + ",mGridRule=" + this.gridRule.toString() + ",mGridRule.getReference()=" + this.gridRule.reference + ",mDefaultDensity=" + this.defaultDensity + ",mCurrentDensity=" + this.currentDensity);
            }

            // A sentinel in breakPointValue[0] chooses the pixel source and must match the
            // reference: -1 with "window" reads state, -2 with "component" reads the view, else
            // two non-negative pixel values with "none". Any other pairing returns false; e.g.
            // [-1] with "component" fails the negative test.
            if (breakPointValue[0] == -1 && TextUtils.equals(this.gridRule.reference, "window")) {
               if (state == null) {
                  k_2.b("GridRuleController", "state is null");
                  return false;
               } else {
                  // Example: a 1080 px window at current density 3.0 gives 360 dp, and at default
                  // density 2.625 gives 411 dp.
                  this.currentWidth = Math.round((float)state.windowWidth / this.currentDensity);
                  this.defaultWidth = Math.round((float)state.windowWidth / this.defaultDensity);
                  Math.round((float)state.windowHeight / this.currentDensity);
                  Math.round((float)state.windowHeight / this.defaultDensity);
               }
            } else if (breakPointValue[0] == -2 && TextUtils.equals(this.gridRule.reference, "component")) {
               View componentState = this.view;
               if (componentState == null) {
                  return false;
               } else {
                  // Measured size minus padding gives the content width; a view not yet measured
                  // yields 0 or less, so currentWidth is not positive and nothing is dispatched.
                  int stateWidth = componentState.getMeasuredWidth() - componentState.getPaddingStart() - componentState.getPaddingEnd();
                  int stateHeight = componentState.getMeasuredHeight() - componentState.getPaddingTop() - componentState.getPaddingBottom();
                  this.currentWidth = Math.round((float)stateWidth / this.currentDensity);
                  this.defaultWidth = Math.round((float)stateWidth / this.defaultDensity);
                  Math.round((float)stateHeight / this.currentDensity);
                  Math.round((float)stateHeight / this.defaultDensity);
               }
            } else if (breakPointValue.length < 2 || breakPointValue[0] < 0 || breakPointValue[1] < 0 || !TextUtils.equals(this.gridRule.reference, "none")) {
               return false;
            } else {
               this.currentWidth = Math.round((float)breakPointValue[0] / this.currentDensity);
               this.defaultWidth = Math.round((float)breakPointValue[0] / this.defaultDensity);
               Math.round((float)breakPointValue[1] / this.currentDensity);
               Math.round((float)breakPointValue[1] / this.defaultDensity);
            }

            // The first operation whose width bound covers the default-density width wins
            int widthValue = this.defaultWidth;
            ArrayList gridOps = this.gridRule.gridOps;
            int size = gridOps.size();
            GridOperation result = null;
            // Operations are tested in list order, so ascending maxWidth makes the narrowest
            // fitting one win; with maxWidths 600 and 840, 411 dp picks the first and 700 dp the
            // second, and a width beyond all leaves result null and nothing dispatched.
            for (int index = 0; index < size; ++index) {
               GridOperation op = (GridOperation)gridOps.get(index);
               if (widthValue <= op.spacing.maxWidth) {
                  result = op;
                  break;
               }
            }

            boolean debug = k_2.a;
            if (debug) {
               androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("filterBreakPoint(WIDTH_VALUE) result: ").append(result).append(",mWidth="), this.currentWidth, "GridRuleController");
            }

            if (result != null && this.currentWidth > 0) {
               if (debug) {
                  androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("mLastValue=").append(this.lastWidth).append(",result.getValue()=").append(result.value).append(",mWidth=").append(this.currentWidth).append(",mWidthFilterOp="), this.defaultWidth, "GridRuleController");
               }

               if (this.lastWidth != this.currentWidth || forceDispatch) {
                  GridSpacing spacing = result.spacing;
                  GridRule rule = this.gridRule;
                  spacing.adapter = rule.type;
                  spacing.reference = rule.reference;
                  // Margin and gutter come from the host's view only when getSpacingValues returns
                  // an array; otherwise the spacing keeps its earlier values.
                  int[] spacingValues = ActivityHelper.getSpacingValues(this.host.view, context, 1);
                  if (spacingValues != null) {
                     spacing.margin = spacingValues[0];
                     spacing.gutter = spacingValues[1];
                  }

                  result.spacing = spacing;
                  int width = this.currentWidth;
                  // The rule state is built from the current-density width, not the
                  // default-density width used for selection.
                  GridRuleState layoutInfo = this.opFactory.createSession(width, spacing);
                  // result is updated in place, so listeners get the same object each time with a
                  // new value and rule state.
                  result.value = width;
                  result.ruleState = layoutInfo;
                  this.lastWidth = this.currentWidth;
                  ArrayList listeners = this.gridRule.listeners;
                  int count = listeners.size();
                  for (int index = 0; index < count; ++index) {
                     BreakPointChangeListener listener = (BreakPointChangeListener)listeners.get(index);
                     if (listener != null) {
                        listener.onBreakPointChange(result);
                     }
                  }

                  // True once listeners have been walked, even if the list held none.
                  dispatched = true;
               }
            }

            return dispatched;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void bindGridRule(GridRule gridRule) {
      // Rebinding the same rule object keeps lastWidth, so an unchanged width stays silent; a
      // different rule resets it to -1.
      GridRule oldRule = this.gridRule;
      if (oldRule != gridRule) {
         this.lastWidth = -1;
      }

      this.gridRule = gridRule;
      // A null type throws here, since a switch on a String dereferences it; unknown types fall
      // back to SpringHost just as "spring" does.
      switch (gridRule.type) {
          case "indent" -> this.opFactory = new ComponentFactory(22);
          case "permut" -> this.opFactory = new ComponentFactory(23);
          case "spring" -> this.opFactory = new SpringHost();
          default -> this.opFactory = new SpringHost();
      }

      // The factory is replaced and attached on every bind, including a rebind of the same rule.
      this.opFactory.onAttach(this.context);
   }

   @Override
   public final boolean filterBreakPoint(int breakPointValue, Configuration configuration, BreakPointInfo state, Object extra) {
      throw null;
   }

   @Override
   public final GridRule getGridRule() {
      throw null;
   }
}
