/*
 * Immutable value pairing a node with an x, y position and an enabled flag, all fixed at
 * construction.
 */
package app.layout;

import app.drawable.NodeProperties;

public final class LayoutParams {
   public final NodeProperties node;
   public final float x;
   public final float y;
   public final boolean enabled;

   public LayoutParams(NodeProperties node, float x, float y, boolean enabled) {
      this.node = node;
      this.x = x;
      this.y = y;
      this.enabled = enabled;
   }
}
