// Stand-in for the phone maker's binder interface vivo.accessibilityenhance.IActivityObserverCompat, which the
// maker's ActivityManager calls when an activity resumes or pauses; only the two callbacks the app implements.
package vivo.accessibilityenhance;

import android.content.ComponentName;
import android.os.IInterface;

public interface IActivityObserverCompat extends IInterface {
    void activityResumed(int pid, int uid, ComponentName componentName);

    void activityPaused(int pid, int uid, ComponentName componentName);
}
