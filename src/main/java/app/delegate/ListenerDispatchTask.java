/*
 * Runnable that CallbackBinder posts to a handler. It looks up the callback registered under its
 * message id in ListenerPool.listeners and calls its onMessage with that id.
 */
package app.delegate;

import android.os.Bundle;

public final class ListenerDispatchTask implements Runnable {
  public final int messageId;

  public ListenerDispatchTask(int messageId, Bundle bundle) {
    this.messageId = messageId;
  }

  @Override
  public final void run() {
    int id = this.messageId;
    // The lookup and the call happen under the ListenerPool class lock. An id with no listener
    // does nothing, and exceptions from the callback are swallowed.
    synchronized (ListenerPool.class) {
      PlayerCallback playerCallback = (PlayerCallback) ListenerPool.listeners.get(id);
      if (playerCallback != null) {
        try {
          playerCallback.onMessage(id);
        } catch (Exception ignored) {
        }
      }
    }
  }
}
