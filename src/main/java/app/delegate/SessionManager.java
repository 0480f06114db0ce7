/*
 * Lazily created process-wide singleton that holds the application and a request code, which
 * starts at 3001.
 */
package app.delegate;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

public final class SessionManager {
  public static volatile SessionManager instance;
  public static Application application;
  /**
   * CallbackBinder reads this and delivers messages only while it holds 3002.
   */
  public static final AtomicInteger requestCode = new AtomicInteger(3001);

  public static SessionManager getInstance() {
    // Double-checked locking on the volatile field creates one instance even when threads race.
    if (instance == null) {
      synchronized (SessionManager.class) {
        if (instance == null) {
          instance = new SessionManager();
        }
      }
    }
    return instance;
  }
}
