/*
 * Exposes one shared, fixed table of three integer resource identifiers.
 */
package app.resources;

public abstract class ResourceIds {

   public static final int[] layerResIds = new int[]{
           2130903424,
           2130903820,
           2130904123
   };
}
