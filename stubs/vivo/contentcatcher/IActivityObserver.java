// Stand-in for the phone maker's binder interface vivo.contentcatcher.IActivityObserver, which its content
// catcher service calls when an activity resumes or pauses; only the two callbacks the app implements.
package vivo.contentcatcher;

import android.content.ComponentName;
import android.os.IInterface;

public interface IActivityObserver extends IInterface {
    void activityResumed(int pid, int uid, ComponentName componentName);

    void activityPaused(int pid, int uid, ComponentName componentName);
}
