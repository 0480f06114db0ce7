/*
 * Runs one of several background jobs, picked by the mode given at construction. Mode 0 creates
 * the shared frame-batching WallpaperSensorManager on the thread that runs it and wakes threads
 * blocked in getInstance. Mode 1 opens a background directory to every user. Mode 2 reports the
 * PAG SDK version over HTTPS and records the outcome in PagReporter.state and in shared
 * preferences. Mode 3, which the four-argument constructor always selects, does nothing.
 */
package app.anim2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import reporter.PagReporter;
import reporter.ReportState;
import tasks.TaskOwner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.libpag.PAG;

public final class BackgroundTask implements Runnable {

    /**
     * Set once at construction and read by run to pick the job; the task keeps no other state.
     */
    public final int mode;

    public BackgroundTask(int modeId) {
        this.mode = modeId;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Uses the same class monitor that getInstance waits on, so a waiting thread sees
                // both the creation and the notifyAll. getInstance posts this mode to the main
                // looper, so the Choreographer taken by the no-argument constructor is the main
                // thread's.
                synchronized (WallpaperSensorManager.class) {
                    if (WallpaperSensorManager.instance == null) {
                        WallpaperSensorManager.instance = new WallpaperSensorManager();
                    }
                    // Wakes waiters even when another path already created the instance, so a
                    // thread in getInstance's wait loop re-checks and returns.
                    WallpaperSensorManager.class.notifyAll();
                }
                return;
            case 1:
                e_2.logDebug("WallpaperBoxTaskThread", "mCheckBlurBackgroundDirRun");
                try {
                    File dir = new File("/data/bbkcore/background/");
                    // A missing directory is only skipped, never created.
                    if (dir.exists()) {
                        e_2.logDebug("WriteBitmapUtil", "[checkBackgroundDir] background dir exists.");
                        // Passing false for ownerOnly grants execute, read and write to all users,
                        // not just the owner.
                        dir.setExecutable(true, false);
                        dir.setReadable(true, false);
                        dir.setWritable(true, false);
                    }
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("WriteBitmapUtil", "[checkBackgroundDir] error -> ", e);
                }
                return;
            case 2:
                // reports the PAG SDK version at most once per version and month
                ReportState reported = ReportState.Reported;
                // Each return path below sets state to one of these two values, so readers of
                // PagReporter.state learn whether the current version counts as reported.
                ReportState unreported = ReportState.Unreported;
                AtomicReference state = PagReporter.state;
                Context ctx = c_2.applicationContext;
                if (ctx == null) {
                    state.set(unreported);
                    return;
                }

                String pagVersion = PAG.SDKVersion();
                if (TextUtils.isEmpty(pagVersion)) {
                    state.set(unreported);
                    return;
                }

                SharedPreferences prefs = ctx.getSharedPreferences("pag_reporter", Context.MODE_PRIVATE);
                // Both default to an empty string, so on the first run neither matches and the
                // report is sent.
                String savedVersion = prefs.getString("last_pag_version", "");
                String savedDate = prefs.getString("pag_report_time", "");
                // The key holds only year and month, so the same version is sent again once a new
                // month starts, and a new version is sent at once.
                String month = (new SimpleDateFormat("yyyy-MM")).format(new Date());
                if (pagVersion.equals(savedVersion) && month.equals(savedDate)) {
                    state.set(reported);
                    return;
                }

                String pkg = ctx.getPackageName();
                if (TextUtils.isEmpty(pkg)) {
                    state.set(unreported);
                    return;
                }

                PackageManager pm = ctx.getPackageManager();
                // Stays empty if the package or label lookup below throws; the report is still
                // attempted.
                String label = "";

                try {
                    PackageInfo pi = pm.getPackageInfo(pkg, 0);
                    ApplicationInfo ai = pi.applicationInfo;
                    label = ai.loadLabel(pm).toString();
                } catch (Throwable ignored) {
                }

                // Zero is PackageManager.PERMISSION_GRANTED; without INTERNET the report is
                // abandoned as unreported.
                if (pm.checkPermission("android.permission.INTERNET", pkg) != 0) {
                    state.set(unreported);
                    return;
                }

                boolean ok = false;

                try {
                    URL url = new URL("https://otheve.beacon.qq.com/analytics/v2_upload");
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    // Two seconds to connect and five to read, so a slow network ends in the outer
                    // catch with ok still false.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    BufferedWriter writer = new BufferedWriter(out);
                    // The payload also carries the previously saved version, which is empty on the
                    // first report.
                    writer.write(PagReporter.buildPayload(pagVersion, label, pkg, savedVersion));
                    writer.flush();
                    writer.close();
                    out.close();
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        StringBuilder sb = new StringBuilder();
                        InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                        BufferedReader reader = new BufferedReader(in);
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        in.close();
                        JSONObject json = new JSONObject(sb.toString());
                        // optInt gives 0 when "result" is missing or not a number, so success
                        // needs both HTTP 200 and a body result of 200.
                        ok = json.optInt("result") == 200;
                    }
                    try {
                        conn.disconnect();
                    } catch (Throwable ignored) {
                    }
                } catch (Throwable ignored) {
                }

                // Preferences change only on success, so any failure keeps the old values and the
                // next run tries again.
                if (ok) {
                    prefs.edit().putString("last_pag_version", pagVersion).apply();
                    prefs.edit().putString("pag_report_time", month).apply();
                    state.set(reported);
                } else {
                    state.set(unreported);
                }
                return;
            case 3:
                return;
            case 4:
                throw null;
            case 5:
                throw null;
            case 6:
                throw null;
            case 7:
                throw null;
            case 8:
                throw null;
            case 9:
                throw null;
            case 10:
                throw null;
            default:
                throw null;
        }
    }

    /**
     * Ignores all its arguments; mode 3 makes run return at once.
     */
    public BackgroundTask(TaskOwner owner, int index, long start, long end) {
        this.mode = 3;
    }
}
