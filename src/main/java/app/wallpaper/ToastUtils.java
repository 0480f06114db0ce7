/*
 * Shows short toasts through one shared Toast and drops any request made while toastShowing is
 * set; showToast sets the flag and posts TaskRunnable(0) to clear it 2000 ms later.
 */
package app.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.torviria.core.utils.UiDeviceUtils;

/**
 * ToastUtils 类是一个实用工具类，旨在显示 Toast 消息，具有简单的节流功能
 */
public  abstract class ToastUtils {
    public static boolean toastShowing;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, which
     * is where the reset runs.
     */
    public final static Handler mainHandler = new Handler();
    public static Toast toast;

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 显示 Toast 消息
     * @param context
     * @param msgID 需要显示的消息，类型 String
     */
    public static void showToast(Context context, String msgID) {

        if (toastShowing) {
            return;
        }
        // not show Toast,if Toast already show
        if (toast == null) {
            // The toast and its margin are created once from the first caller's context; later
            // calls only replace the text.
            toast = Toast.makeText(context, msgID, Toast.LENGTH_SHORT);

            float x = 0.0F;
            float y = UiDeviceUtils.dp2px(context, 20.0F);
            toast.setMargin(x, y);
        } else {
            toast.setText(msgID);
        }
        toast.show();
        toastShowing = true;
        final int DURATION = 2000;
        mainHandler.postDelayed(new TaskRunnable(0), (long) DURATION);
    }
}
