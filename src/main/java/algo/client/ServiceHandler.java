/*
 * A plain Handler with no overrides, which attaches to the looper of the thread that constructs
 * it.
 */
package algo.client;

import android.os.Handler;

public final class ServiceHandler extends Handler {
}
