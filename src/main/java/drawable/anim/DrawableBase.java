/*
 * Empty abstract Drawable subclass that adds no members of its own.
 */
package drawable.anim;

import android.graphics.drawable.Drawable;

public abstract class DrawableBase extends Drawable {}
