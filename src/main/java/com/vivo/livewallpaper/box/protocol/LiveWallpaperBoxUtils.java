/*
 * Process-wide helper that queries a companion service through a communication client and reads
 * manifest metadata of the wallpaper box package. getInstance builds one shared instance with
 * double-checked locking. init must run before any other method, since each of them reads mContext
 * or mComClient, which init sets. The three call methods send the same JSON request, holding the
 * caller's package name and a fixed parameter, under a Protocol method name. The manifest readers
 * look up a key at application level first, then on the named service, and fall back to zero or an
 * empty string.
 */
package com.vivo.livewallpaper.box.protocol;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.vivo.livewallpaper.box.protocol.bean.PreinstallResBean;
import com.vivo.livewallpaper.box.protocol.bean.SupportServiceNameBean;
import com.vivo.livewallpaper.box.protocol.com.ComAIDLServiceClient;
import com.vivo.livewallpaper.box.protocol.com.IComClientInterface;

import java.util.ArrayList;

import org.json.JSONObject;

import com.google.gson.Gson;

public class LiveWallpaperBoxUtils {
    public static final String WALLPAPER_MANIFEST_PERMISSION = "android.permission.BIND_WALLPAPER";

    public static final String PACKAGE_NAME = "com.vivo.livewallpaper.box";

    private static final String TAG = "LiveWallpaperBoxUtils";

    private Context mContext;

    /**
     * Guards only the first creation of mInstance; after that, getInstance reads the volatile
     * field without locking.
     */
    private static Object mLock = new Object();

    private static volatile LiveWallpaperBoxUtils mInstance;

    private IComClientInterface mComClient;

    public static LiveWallpaperBoxUtils getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new LiveWallpaperBoxUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling init again replaces both the context and the client object.
     */
    public void init(Context context) {
        mContext = context;
        mComClient = new ComAIDLServiceClient(context);
    }

    public PreinstallResBean getPreinstallRes() {
        String jsonResult;
        try {
            JSONObject jo = new JSONObject();
            jo.put("callPkgName", mContext.getPackageName());
            jo.put("callParam", "hello test");
            String jsonParam = jo.toString();
            if (jsonParam == null) {
                return null;
            }
            // A null reply ends the call with null; any exception, including a Gson parse failure
            // on a malformed reply, is logged by its message and also returns null.
            jsonResult = mComClient.call(Protocol.GET_PREINSTALL_RES, jsonParam, 2000L);
            if (jsonResult == null) {
                return null;
            }
            Gson jk = new Gson();
            return jk.fromJson(jsonResult, PreinstallResBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage() + "");
            return null;
        }
    }

    /**
     * Sends the same request as getPreinstallRes but returns the raw JSON reply without parsing
     * it.
     */
    public String getPreinstallResJsonStr() {
        String jsonResult;
        try {
            JSONObject jo = new JSONObject();
            jo.put("callPkgName", mContext.getPackageName());
            jo.put("callParam", "hello test");
            String jsonParam = jo.toString();
            if (jsonParam == null) {
                return null;
            }
            jsonResult = mComClient.call(Protocol.GET_PREINSTALL_RES, jsonParam, 2000L);
            if (jsonResult == null) {
                return null;
            }
            return jsonResult;
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage() + "");
            return null;
        }
    }

    /**
     * Sends the same request shape under GET_SERVICE_METADATA; the reply string is returned as is,
     * or null on failure.
     */
    public String getServiceMetaData() {
        String jsonResult;
        try {
            JSONObject jo = new JSONObject();
            jo.put("callPkgName", mContext.getPackageName());
            jo.put("callParam", "hello test");
            String jsonParam = jo.toString();
            if (jsonParam == null) {
                return null;
            }
            jsonResult = mComClient.call(Protocol.GET_SERVICE_METADATA, jsonParam, 2000L);
            if (jsonResult == null) {
                return null;
            }
            return jsonResult;
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage() + "");
            return null;
        }
    }

    public String getSupportWallpaperServiceJsonStr() {
        SupportServiceNameBean supportServiceNameBean = new SupportServiceNameBean();
        ArrayList<String> list = new ArrayList<>();
        // Starts as an empty PackageInfo whose services field is null, so when the package is not
        // found the loop is skipped and an empty list is serialized.
        PackageInfo pi = new PackageInfo();
        try {
            pi = this.mContext.getPackageManager().getPackageInfo(PACKAGE_NAME, PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException");
        }
        if (pi != null && pi.services != null) {
            for (ServiceInfo si : pi.services) {
                String permission = si.permission;
                // Keeps only services that require the wallpaper bind permission and adds their
                // class names; services with no permission are skipped.
                if (permission != null && permission.equals(WALLPAPER_MANIFEST_PERMISSION)) {
                    list.add(si.name);
                }
            }
        }
        supportServiceNameBean.setServiceName(list);
        Gson jk = new Gson();
        return jk.toJson(supportServiceNameBean);
    }

    public int readAndroidManifestInt(String serviceName, String key) {
        int result = 0;
        try {
            // Application-level metadata wins: a key found there is returned without looking at
            // the service, even if the service declares it too.
            ApplicationInfo appInfo = this.mContext.getPackageManager().getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
            // With no meta-data in the manifest, metaData is null and this line throws; the catch
            // logs it and the method returns 0.
            if (appInfo.metaData.containsKey(key)) {
                // Bundle.getInt returns 0 when the stored value is not an int, so a float or
                // string entry under the key also reads as 0.
                result = appInfo.metaData.getInt(key);
                LogUtils.d(TAG, "readAndroidManifestInt:[1]K=" + key + ", V=" + result);
            } else {
                // serviceName is taken as a component inside the box package; if no such service
                // exists, the NameNotFoundException goes to the catch and 0 is returned.
                ServiceInfo applicationInfo = this.mContext.getPackageManager().getServiceInfo(
                        new ComponentName(PACKAGE_NAME, serviceName), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData.containsKey(key)) {
                    result = applicationInfo.metaData.getInt(key);
                    LogUtils.d(TAG, "readAndroidManifestInt:[2]K=" + key + ", V=" + result);
                } else {
                    LogUtils.d(TAG, "readAndroidManifestInt:[3]K=" + key + ", V=" + result);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readAndroidManifestInt error: " + e);
        }
        return result;
    }

    public float readAndroidManifestFloat(String serviceName, String key) {
        // Uses the same lookup order and fallbacks as readAndroidManifestInt, defaulting to 0.0f
        // and logging failures with the stack trace.
        float result = 0.0f;
        try {
            ApplicationInfo appInfo = this.mContext.getPackageManager().getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(key)) {
                result = appInfo.metaData.getFloat(key);
                LogUtils.d(TAG, "readAndroidManifestFloat:[1]K=" + key + ", V=" + result);
            } else {
                ServiceInfo applicationInfo = this.mContext.getPackageManager().getServiceInfo(
                        new ComponentName(PACKAGE_NAME, serviceName), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData.containsKey(key)) {
                    result = applicationInfo.metaData.getFloat(key);
                    LogUtils.d(TAG, "readAndroidManifestFloat:[2]K=" + key + ", V=" + result);
                } else {
                    LogUtils.d(TAG, "readAndroidManifestFloat:[3]K=" + key + ", V=" + result);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readAndroidManifestFloat error: ", e);
        }
        return result;
    }

    public String readAndroidManifestString(String serviceName, String key) {
        // Starts empty and is extended only on a hit, so a miss at both levels or any exception
        // returns the empty string, and the exception is not logged.
        String value = "";
        try {
            ApplicationInfo appInfo = this.mContext.getPackageManager().getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(key)) {
                // String concatenation turns a null from getString, as happens for a non-string
                // value, into the text "null".
                value = value + appInfo.metaData.getString(key);
                LogUtils.d(TAG, "readMetaData:[1]K=" + key + ", V=" + value);
            } else {
                ServiceInfo applicationInfo = this.mContext.getPackageManager().getServiceInfo(
                        new ComponentName(PACKAGE_NAME, serviceName), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData.containsKey(key)) {
                    value = value + applicationInfo.metaData.getString(key);
                    LogUtils.d(TAG, "readMetaData:[2]K=" + key + ", V=" + value);
                }
            }
        } catch (Exception e) {
        }
        return value;
    }
}
