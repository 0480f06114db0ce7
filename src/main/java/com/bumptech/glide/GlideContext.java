/*
 * Wraps the application context of whatever context it is given and holds the constructor's
 * arguments in final fields for later readers, along with a shared static default built once at
 * class load.
 */
package com.bumptech.glide;

import R.o_2;

import android.content.Context;
import android.content.ContextWrapper;

import app.delegate.TypedDelegate;
import app.galmelix.CardViewHelper;
import app.keyguard.ComponentFactory;

import java.util.List;

public final class GlideContext extends ContextWrapper {
  public static final a_2 k;
  /**
   * The only non-final instance field, so it starts null and can be assigned after construction.
   */
  public h0.e_2 j;
  public final S.g_2 a;
  public final i_2 b;
  public final CardViewHelper c;
  public final ComponentFactory d;
  public final List e;
  public final j.a_2 f;
  public final o_2 g;
  public final TypedDelegate h;
  public final int i;

  static {
    // Built once when the class loads and shared by every instance through k.
    final a_2 defaultOptions = new a_2();
    defaultOptions.a = j0.b_2.b;
    k = defaultOptions;
  }

  public GlideContext(Context context,
      S.g_2 arrayPool, i_2 registry,
      CardViewHelper loaderFactory, ComponentFactory imageViewTargetFactory,
      j.a_2 memoryCache,
      List registeredDecoders,
      o_2 pool, TypedDelegate downloadHelper) {
    // Using the application context means a short-lived context passed in, such as an activity, is
    // not kept by this wrapper.
    super(context.getApplicationContext());
    a = arrayPool;
    b = registry;
    c = loaderFactory;
    d = imageViewTargetFactory;
    e = registeredDecoders;
    f = memoryCache;
    g = pool;
    h = downloadHelper;
    // Always 4, since no constructor argument sets it.
    i = 4;
  }
}
