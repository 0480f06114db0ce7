/*
 * Empty AndroidX animation callback, so every callback keeps the inherited no-op behavior.
 */
package app.animation4;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class CompatAnimationCallback extends Animatable2Compat.AnimationCallback {}
