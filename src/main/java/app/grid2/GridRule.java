/*
 * Holds one grid rule: its adapter type (default "spring"), its size reference (default "window"),
 * the grid operations to choose from and the break point listeners to notify; toString renders
 * these for logs.
 */
package app.grid2;

import java.util.ArrayList;

import breakpoint.GridOperation;

public final class GridRule {
   public String type = "spring";
   public String reference = "window";
   public final ArrayList gridOps = new ArrayList();
   public final ArrayList listeners = new ArrayList();

   @Override
   public final String toString() {
      StringBuffer sb = new StringBuffer("GridRule{");
      ArrayList gridOps = this.gridOps;
      int size = gridOps.size();
      int i = 0;

      // Operations are numbered by a counter that advances only on non-null entries, so nulls
      // leave no gap in gridOp0, gridOp1 and so on.
      for(int index = 0; index < size; ++index) {
         GridOperation op = (GridOperation)gridOps.get(index);
         if (op != null) {
            sb.append("gridOp");
            sb.append(i);
            sb.append("=");
            sb.append(op.toString());
            sb.append("\n");
            ++i;
         }
      }

      if (this.reference != null) {
         sb.append(", reference=");
         sb.append(this.reference.toString());
         sb.append("\n");
      }

      if (this.type != null) {
         sb.append(", adapter=");
         sb.append(this.type.toString());
         sb.append("\n");
      }

      sb.append('}');
      return sb.toString();
   }
}
