/*
 * Keeps one process-wide connection to a sticker service in another installed package, and uses it
 * to open, query and close a sticker panel for a caller's window. A caller first passes a Context
 * to init. requestShowPanel then either sends the request at once, or stores it as a pending
 * Runnable and starts bindService. When the ServiceConnection reports success, it wraps the
 * binder, hands over the callback stub and runs the pending request. Selection results come back
 * on that stub, which unpacks the Bundle and forwards the fields to the one registered listener.
 * The service, bound, binding and pending fields are shared by all these paths, and resetState
 * clears them together on release, disconnect or binder death.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.theme.bizsticker.service.StickerService;
import com.evmerel.theme.bizsticker.service.StickerCallback;
import com.evmerel.theme.bizsticker.service.StickerCallbackStub;
import com.evmerel.theme.bizsticker.service.StickerServiceProxy;
import com.bumptech.glide.e_2;

import org.json.JSONObject;

/**
 * 贴纸服务单例管理器。
 * <p>
 * 负责与随身主题中的 {@link StickerService} 交互：
 * <ul>
 *     <li>进程内单例（双重校验锁定）</li>
 *     <li>应用级 {@link Context}（避免持有 Activity/Service 引用防内存泄漏）</li>
 *     <li>跨进程绑定 StickerService（带 DeathRecipient、全量异常防护）</li>
 *     <li>持有随身主题对象级回调 {@link StickerCallback}，处理贴纸选中结果</li>
 * </ul>
 * 使用方式：
 * <pre>
 *     StickerServiceManager.get().init(context);
 *     StickerServiceManager.get().setOnStickerSelectedListener(l);
 *     StickerServiceManager.get().requestShowPanel(activityToken);
 *     // 不再使用时调用 release() 解绑服务并解除监听
 * </pre>
 */
public final class StickerServiceManager {

    private static final String TAG = "StickerServiceManager";

    /** 随身主题包名 */
    private static final String THEME_PKG = "com.evmerel.theme";

    /** 贴纸服务全限定名 */
    private static final String THEME_STICKER_SERVICE_CLASS =
            "com.evmerel.theme.bizsticker.service.StickerService";

    /** 支持的贴纸类型：图片+视频 */
    private static final int SUPPORT_STICKER_TYPE_IMAGE_AND_VIDEO = 0;

    /** 支持的贴纸类型：仅图片 */
    private static final int SUPPORT_STICKER_TYPE_IMAGE_ONLY = 1;

    /** 单指拖动时关闭面板且不恢复 */
    private static final int DRAG_STICKER_MODEL_CLOSE_NO_RESTORE = 3;

    /** 点击贴纸时保持面板 */
    private static final int CLICK_STICKER_MODEL_KEEP = 0;

    // ==================== 单例 ====================

    private static volatile StickerServiceManager sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check under the class lock stops two threads that both saw null from creating two managers.
     * The volatile field makes the fully built object visible to other threads.
     */
    public static StickerServiceManager get() {
        if (sInstance == null) {
            synchronized (StickerServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new StickerServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private StickerServiceManager() {
    }

    // ==================== 字段 ====================

    /** 应用级 Context，避免持有 Activity/Service 引用 */
    private Context mAppContext;

    /**
     * Holds either the in-process interface or a proxy around the remote binder; it is set in
     * onServiceConnected and cleared by resetState. Readers copy it to a local first, so a
     * concurrent reset cannot null it between the check and the call.
     */
    private volatile StickerService mService;

    /** 上层注册的贴纸选中监听 */
    private volatile OnStickerSelectedListener mStickerSelectedListener;
    /** 绑定成功后需要执行的待办 */
    private Runnable mPendingShowAction;

    // ==================== 回调接口 ====================

    /**
     * 贴纸选中回调，由主模块实现并监听。
     */
    public interface OnStickerSelectedListener {
        /**
         * 贴纸被选中/选择结果回调。
         *
         * @param stickerId      贴纸 ID
         * @param selectStyleId  风格 ID
         * @param type           类型
         * @param stickerUri     贴纸资源 Uri
         * @param mimeType       贴纸资源 MIME
         * @param width          图片宽度
         * @param height         图片高度
         */
        void onStickerSelected(
                String stickerId,
                String selectStyleId,
                int type,
                String stickerUri,
                String mimeType,
                int width,
                int height);
    }

    // ==================== 初始化 ====================

    /**
     * 初始化 Manager。
     * <p>
     * 仅保存应用级 Context，避免持有 Activity/Service 引用导致内存泄漏。
     *
     * @param context 任意 Context，内部会转为 applicationContext
     */
    public void init(Context context) {
        // Only the first non-null context is kept, and later calls are ignored even with a
        // different context. requestShowPanel and release return early until this has run.
        if (context != null && mAppContext == null) {
            mAppContext = context.getApplicationContext();
        }
    }
    // ==================== 注册监听 ====================

    /**
     * 注册贴纸选中回调监听，由主模块调用。
     *
     * @param listener 监听实现，允许为 null（取消监听）
     */
    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        // Only one listener is held, and a new one replaces the old. The callback reads this field
        // once per selection, so a change takes effect from the next selection on.
        mStickerSelectedListener = listener;
    }

    /**
     * 释放 callback 注册与 service 连接，不再使用时调用。
     * <p>
     * 会按本应用包名通知随身主题注销对应 callback，
     * 随后解绑 service 并重置状态。
     */
    public void release() {
        // Cleared before the init check, so even without init no later selection reaches the old
        // listener.
        mStickerSelectedListener = null;
        if (mAppContext == null) {
            return;
        }
        try {
            if (mService != null) {
                StickerServiceProxy proxy = (StickerServiceProxy) mService;
                // Both parcels are returned in the finally block whether transact succeeds or
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // 事务 4：按包名注销回调
                    data.writeInterfaceToken("com.evmerel.theme.bizsticker.service.IStickerService");
                    data.writeString("com.vivo.livewallpaper.box");
                    proxy.iBinder.transact(4, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, so a remote
                    // failure also ends in the catch below, which only logs and lets release go on
                    // to unbind.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException e) {
            e_2.logError(TAG, "unregisterCallbackWithId failed: " + e.getMessage());
        }
        // Unbinds also while a bind is still pending, because a successful bindService registers
        // the connection before onServiceConnected arrives.
        if (mBound || mBinding) {
            try {
                mAppContext.unbindService(mConnection);
            } catch (Exception e) {
                e_2.logError(TAG, "unbindService failed: " + e.getMessage());
            }
        }
        // Runs last so a later requestShowPanel starts from a fresh bind.
        resetState();
    }

    // ==================== 对外 API ====================

    /**
     * 由主模块调用：拉起随身主题贴纸面板。
     * <p>
     * 流程：
     * 1. 检查 init 是否调过、token 是否为空、随身主题是否已安装
     * 2. 若已绑定则直接展示面板
     * 3. 若未绑定则记录待办并绑定服务，绑定成功后在回调中展示面板
     */
    public void requestShowPanel(IBinder token) {
        // The guards run in order: not initialised, no window token, theme package missing. Each
        // returns without changing any binding state.
        if (mAppContext == null) {
            e_2.logError(TAG, "requestShowPanel: not init");
            return;
        }
        if (token == null) {
            e_2.logError(TAG, "requestShowPanel: token is null");
            return;
        }
        if (!isThemeInstalled()) {
            e_2.logWarn(TAG, "requestShowPanel: theme not installed, skip");
            return;
        }

        // Already connected, so the panel is requested synchronously on the calling thread.
        if (mBound && mService != null) {
            doShowPanel(token);
        } else {
            // Only one pending request is kept. A second call before the connection arrives
            // replaces the first, so only the latest token is shown once bound.
            mPendingShowAction = new Runnable() {
                @Override
                public void run() {
                    StickerServiceManager.this.doShowPanel(token);
                }
            };
            // If a bind is already in flight this returns at once, and the stored Runnable runs
            // when that bind connects.
            bindIfNeeded();
        }
    }

    /**
     * 关闭贴纸面板，由主模块调用。
     * <p>
     * 通过 sticker service 直连调用（需已绑定）。
     */
    public void closeStickerPanel() {
        // Does nothing when not connected; it does not start a bind. Remote and other exceptions
        // are logged, not thrown.
        StickerService service = mService;
        if (service == null) {
            return;
        }
        try {
            service.clearBox();
            e_2.logInfo(TAG, "closeStickerPanel: invoked");
        } catch (RemoteException e) {
            e_2.logError(TAG, "closeStickerPanel failed: " + e.getMessage());
        } catch (Exception e) {
            e_2.logError(TAG, "closeStickerPanel exception: " + e.getMessage());
        }
    }

    /**
     * 当前是否有随身主题贴纸面板展示
     * <p>
     * 通过 sticker service 直连调用（需已绑定）。
     *
     * @return true 表示面板当前显示中
     */
    public boolean isStickerPanelShowing() {
        // Returns false both when not connected and when the remote call fails, so false does not
        // tell "hidden" apart from "unknown".
        StickerService service = mService;
        if (service == null) {
            return false;
        }
        try {
            return service.hasBox();
        } catch (RemoteException e) {
            e_2.logError(TAG, "isStickerPanelShowing failed: " + e.getMessage());
            return false;
        } catch (Exception e) {
            e_2.logError(TAG, "isStickerPanelShowing exception: " + e.getMessage());
            return false;
        }
    }

    // ==================== 内部实现 ====================

    /**
     * 若未绑定则发起 {@link Context#bindService}，
     * 绑定结果在 {@link #mConnection} 回调中处理。
     */
    private void bindIfNeeded() {
        // mBinding covers the gap between bindService returning true and onServiceConnected, so
        // repeated requests in that window do not start a second bind.
        if (mBinding || mBound) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(THEME_PKG, THEME_STICKER_SERVICE_CLASS));
        try {
            // Uses an explicit component intent. BIND_AUTO_CREATE starts the service if it is not
            // running, and BIND_WAIVE_PRIORITY keeps this binding from raising the remote
            // process's priority.
            boolean bindResult = mAppContext.bindService(intent, mConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
            // True means a connection callback is expected later; false means none will come.
            mBinding = bindResult;
            e_2.logInfo(TAG, "bindService=" + bindResult);
            if (!bindResult) {
                // The pending request is dropped because no onServiceConnected will arrive to run
                // it.
                mPendingShowAction = null;
                // 绑定失败时仍尝试解绑，忽略异常
                try {
                    mAppContext.unbindService(mConnection);
                } catch (Exception ignore) {
                }
            }
        } catch (SecurityException e) {
            // Both catch branches leave the state as if no bind had been tried, with no pending
            // request kept.
            e_2.logError(TAG, "bindService SecurityException: " + e.getMessage());
            mBinding = false;
            mPendingShowAction = null;
        } catch (Exception e) {
            e_2.logError(TAG, "bindService exception: " + e.getMessage());
            mBinding = false;
            mPendingShowAction = null;
        }
    }

    /**
     * 真正调用随身主题 {@link StickerService#selectSticker} 的地方，
     * 仅在 service 已绑定后执行。
     * <p>
     * 面板配置默认值：
     * <ul>
     *   <li>支持图片+视频贴纸</li>
     *   <li>单指拖动时关闭面板且不恢复</li>
     *   <li>点击贴纸时保持面板</li>
     *   <li>面板外区域不可点击</li>
     * </ul>
     *
     * @param token 窗口 Token，直接传给 StickerService.selectSticker
     */
    private void doShowPanel(IBinder token) {
        // Checked again because the service can be reset between the caller's check and this call.
        StickerService service = mService;
        if (service == null) {
            e_2.logError(TAG, "doShowPanel: service null");
            return;
        }
        try {
            String stickerOptions = buildStickerRequest();
            // The returned string is only logged. The chosen sticker arrives later through
            // mCallback.onStickerSelected, not here.
            String resp = service.selectSticker(stickerOptions, token);
            e_2.logInfo(TAG, "showStickerPanel resp=" + resp);
        } catch (RemoteException e) {
            e_2.logError(TAG, "showStickerPanel failed: " + e.getMessage());
        } catch (Exception e) {
            e_2.logError(TAG, "showStickerPanel exception: " + e.getMessage());
        }
    }

    /**
     * 构造 selectSticker 所需的 JSON 配置参数。
     * <p>
     * 参数说明：
     * <ul>
     *   <li>fromPackage: 本模块包名</li>
     *   <li>appVersion: 当前app版本名</li>
     *   <li>supportStickerType: 支持的贴纸类型，0=图片+视频，1=仅图片</li>
     *   <li>clickStickerModel: 点击贴纸时的面板行为，0=点击保持</li>
     *   <li>dragStickerModel: 单指拖动时的面板行为，3=关闭面板且不恢复</li>
     *   <li>outsideTouchable: 是否允许面板外区域点击，false=不允许</li>
     * </ul>
     *
     * @return 配置参数 JSON 字符串
     */
    private String buildStickerRequest() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fromPackage", "com.vivo.livewallpaper.box");
            // getAppVersion returns "" on failure, but versionName can itself be null; org.json's
            // put with a null value removes the key, so appVersion is then absent.
            obj.put("appVersion", getAppVersion());
            obj.put("supportStickerType", SUPPORT_STICKER_TYPE_IMAGE_AND_VIDEO);
            obj.put("dragStickerModel", DRAG_STICKER_MODEL_CLOSE_NO_RESTORE);
            obj.put("clickStickerModel", CLICK_STICKER_MODEL_KEEP);
            obj.put("outsideTouchable", false);
            return obj.toString();
        } catch (Exception e) {
            e_2.logError(TAG, "buildStickerRequest failed: " + e.getMessage());
            // On any failure an empty JSON object is sent as the options, so the panel request
            // still goes out rather than being skipped.
            return "{}";
        }
    }

    /** 获取当前应用版本名，取不到返回空串 */
    private String getAppVersion() {
        try {
            PackageInfo info = mAppContext.getPackageManager()
                    .getPackageInfo(mAppContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 判断随身主题是否已安装 */
    private boolean isThemeInstalled() {
        try {
            // Flags 0, since only existence matters. Exceptions other than NameNotFoundException
            // are not caught here and reach requestShowPanel's caller.
            mAppContext.getPackageManager().getPackageInfo(THEME_PKG, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * mBound is true from onServiceConnected until resetState; mBinding is true from a successful
     * bindService until connection or reset. Both are volatile because binderDied can run on a
     * binder thread.
     */
    private volatile boolean mBound;
    private volatile boolean mBinding;

    /** IStickerCallback 实现，供服务回调 */
    private final StickerCallback mCallback = new StickerCallbackStub() {
        {
            // 绑定回调接口描述符
            attachInterface(this, "com.evmerel.theme.bizsticker.service.IStickerCallback");
        }

        // Of these callbacks, only onStickerSelected passes data on and only callBackStartActivity
        // acts; the rest just log.
        @Override
        public void onGenerateStylesResult(String pkg, Bundle b) {
            e_2.logInfo(TAG, "onGenerateStylesResult: pkg=" + pkg);
        }
        @Override
        public void onCommandCallback(String pkg, int cmd, Bundle bundle) {
            e_2.logInfo(TAG, "onCommandCallback: pkg=" + pkg + ", cmd=" + cmd);
        }

        @Override
        public void onPanelDismiss(String packageName) {
            e_2.logInfo(TAG, "onPanelDismiss: pkg=" + packageName);
        }

        @Override
        public void onStickerSelected(String packageName, Bundle b) {
            e_2.logInfo(TAG, "onStickerSelected: pkg=" + packageName);

            // 无 Bundle 时直接返回
            if (b == null) {
                e_2.logWarn(TAG, "onStickerSelected: extras null");
                return;
            }

            String stickerId = b.getString("stickerId");
            String selectStyleId = b.getString("selectStyleId");
            // Missing int keys become -1 and missing strings null, and the listener gets them as
            // is. For example, a Bundle holding only stickerId gives type, width and height of -1
            // each.
            int type = b.getInt("type", -1);
            String stickerUri = b.getString("stickerUri");
            String mimeType = b.getString("mimeType");
            int width = b.getInt("width", -1);
            int height = b.getInt("height", -1);
            e_2.logInfo(TAG, "onStickerSelected: stickerId=" + stickerId
                    + ", selectStyleId=" + selectStyleId
                    + ", type=" + type
                    + ", stickerUri=" + stickerUri
                    + ", mimeType=" + mimeType
                    + ", width=" + width
                    + ", height=" + height);

            // Read once into a local so a concurrent setOnStickerSelectedListener(null) cannot
            // null it between the check and the call.
            OnStickerSelectedListener listener = mStickerSelectedListener;
            if (listener != null) {
                // Throwable is caught so a listener failure is logged and does not propagate back
                // into the stub's call.
                try {
                    listener.onStickerSelected(stickerId, selectStyleId, type,
                            stickerUri, mimeType, width, height);
                } catch (Throwable e) {
                    e_2.logError(TAG, "onStickerSelected listener error: " + e.getMessage());
                }
            }
        }

        @Override
        public void onStickerAddResult(String packageName, Bundle b) {
            e_2.logInfo(TAG, "onStickerAddResult: pkg=" + packageName);
        }

        @Override
        public void callBackStartActivity(String pkg, Intent intent) {
            e_2.logInfo(TAG, "callBackStartActivity: pkg=" + pkg);
            if (intent == null) {
                e_2.logWarn(TAG, "callBackStartActivity: intent null, skip");
                return;
            }
            // 远端传入的 Intent 不得携带本应用的 Uri 授权，也不得指向本应用未导出的页面
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            // Resolves the activity the intent would start. Null means nothing matches, so
            // startActivity is skipped.
            ActivityInfo target = intent.resolveActivityInfo(mAppContext.getPackageManager(), 0);
            if (target == null) {
                e_2.logWarn(TAG, "callBackStartActivity: no activity resolved, skip");
                return;
            }
            // Activities in other packages pass through; only this app's own activities must be
            // exported.
            if (mAppContext.getPackageName().equals(target.packageName) && !target.exported) {
                e_2.logWarn(TAG, "callBackStartActivity: target not exported, skip");
                return;
            }
            // NEW_TASK is needed because the start comes from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.startActivity(intent);
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            e_2.logInfo(TAG, "onServiceConnected: " + name);
            StickerService service;
            if (binder == null) {
                service = null;
            } else {
                // 同进程直接使用本地接口，否则包装为远程代理
                IInterface local = binder.queryLocalInterface("com.evmerel.theme.bizsticker.service.IStickerService");
                // The service lives in this process, so its object is used directly without a
                // proxy.
                if (local instanceof StickerService) {
                    service = (StickerService) local;
                } else {
                    // release later calls transact on this same iBinder field.
                    StickerServiceProxy proxy = new StickerServiceProxy();
                    service = proxy;
                    proxy.iBinder = binder;
                }
            }
            // State is set before generateStyles and the pending run, so doShowPanel finds
            // mService non-null.
            mService = service;
            mBound = true;
            mBinding = false;
            try {
                // The death recipient resets state when the service process dies, alongside
                // onServiceDisconnected.
                binder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e_2.logError(TAG, "linkToDeath failed: " + e.getMessage());
            }
            try {
                // A failure is only logged; the pending request below still runs.
                mService.generateStyles(mCallback);
            } catch (RemoteException e) {
                e_2.logError(TAG, "registerCallbackWithId failed: " + e.getMessage());
            }
            // Taken and cleared before running, so the same request cannot run twice if another
            // connection callback arrives.
            Runnable pending = mPendingShowAction;
            mPendingShowAction = null;
            if (pending != null) {
                pending.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            e_2.logWarn(TAG, "onServiceDisconnected: " + name);
            // Drops the service and any pending request; the next requestShowPanel goes through
            // bindIfNeeded again.
            resetState();
        }
    };

    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            e_2.logWarn(TAG, "binderDied: theme sticker service died");
            // The same reset as on disconnect, reached when the remote process dies.
            resetState();
        }
    };

    /**
     * Clears all four shared fields together; it neither unbinds nor unlinks the death recipient
     * itself.
     */
    private void resetState() {
        mService = null;
        mBound = false;
        mBinding = false;
        mPendingShowAction = null;
    }
}
