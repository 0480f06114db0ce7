/*
 * Connects a client to the algo service through a shared singleton: it stores the Android Context,
 * reads the service and native version strings from the service's content provider, compares
 * dotted four-part versions, and creates numbered sessions. loadServiceVersion caches both
 * versions in static fields, and isSupported and AlgoContext.execute read that cache and reload
 * only while a value is still null. A context must be stored first, by bindService or isSupported,
 * because queryServiceVersion returns null without one and the cache then stays empty. Session
 * creation takes the next index from a lock-guarded counter and then sends a create request.
 */
package algo.client;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import app.error.ServiceBindException;
import app.error.FailureException;
import com.vivo.vivo3rdalgoservice.callback.ServiceCallback;
import com.vivo.vivo3rdalgoservice.debug.Log;

/**
 * AlgoInterface binds to the algo service, checks its version
 * and creates {@link AlgoContext} instances.
 * @see AlgoContext
 */
public final class AlgoInterface {

    /**
     * The shared AlgoInterface instance
     */
    public static final AlgoInterface INSTANCE = new AlgoInterface();

    /**
     * Delegates to the static createContext, so instance and static callers share one index
     * sequence.
     */
    public final AlgoContext createAlgoContext() {
        return createContext();
    }

    /**
     * Generate an Algo session
     * @return An algo session
     * @see AlgoContext
     */
    public static AlgoContext createContext() {

        Log.d(TAG, "create algo context");
        AlgoContext session = new AlgoContext();
        // Reading and incrementing under the shared lock keeps concurrent calls here from getting
        // the same index; the first context gets 0 and leaves the counter at 1.
        synchronized (AlgoContext.counterLock) {
            session.index = AlgoContext.contextCounter++;
        }
        Log.d(AlgoContext.TAG, "new algo context index " + session.index);
        try {
            // lets the catch below compile, the exception is not declared by create()
            if (false) {
                throw (FailureException) null;
            }
            session.create();
            return session;
        } catch (RemoteException e) {
            Log.e(TAG, "create algo context, RemoteException: " + e.getMessage());
        } catch (FailureException e) {
            Log.e(TAG, "create algo context, ServiceNotConnectException: " + e.message);
        }
        // Failures of create are only logged, so the caller still gets a session with its index
        // set even when the service never accepted it.
        return session;
    }

    /**
     * Retries reading the service version a few times, then checks that the
     * service's content provider exists before a last check.
     */
    public static boolean isSupported(Context context) throws Exception {
        INSTANCE.context = context;
        // Up to four passes; each pass that still has a null version sleeps 10, 20, 30 and then 40
        // ms, 100 ms in total, before retrying.
        int retryCount = 4;
        long retryTime = 0;
        while (retryTime < retryCount) {
            String version = serviceVersion;
            if (version == null) {
                INSTANCE.loadServiceVersion();
                version = serviceVersion;
            }
            String native_ver = nativeVersion;
            if (native_ver == null) {
                INSTANCE.loadServiceVersion();
                native_ver = nativeVersion;
            }
            Log.d(TAG, "is support, version: " + version + ", native: " + native_ver);
            if (version == null || native_ver == null) {
                retryTime++;
                Log.w(TAG, "retry time " + retryTime);
                try {
                    Thread.sleep(10L * retryTime);
                } catch (InterruptedException e) {
                    Log.e(TAG, "tryGetVasSupport has exception");
                }
                continue;
            }
            if (isVersionAtLeast(version, "1.1.0.0") && Integer.parseInt(native_ver) >= MIN_NATIVE_VERSION)
                return true;
            else
                return false;
        }

        // Reached only when all four retries left a version null; probing the provider separates
        // an absent service, which throws below, from a present one whose version could not be
        // read.
        boolean isRemoteExist;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.vivo.vivoalgoservicecontentprovider/serviceVersion");
            cursor = INSTANCE.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Log.e(TAG, "isRemoteExist failed, cursor is null");
                isRemoteExist = false;
            } else {
                isRemoteExist = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isRemoteExist", e);
            isRemoteExist = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!isRemoteExist) {
            Log.e(TAG, "Failed to get VAS Capability of AlgoService");
            throw new Exception("Failed to get VAS Capability of AlgoService");
        }
        // One last reload after the probe; a value that is still null yields false rather than an
        // exception.
        String version = serviceVersion;
        if (version == null) {
            INSTANCE.loadServiceVersion();
            version = serviceVersion;
        }
        String native_ver = nativeVersion;
        if (native_ver == null) {
            INSTANCE.loadServiceVersion();
            native_ver = nativeVersion;
        }
        Log.d(TAG, "is support, version: " + version + ", native: " + native_ver);
        if (version == null || native_ver == null)	// Service not exist, finish init
            return false;
        if (isVersionAtLeast(version, "1.1.0.0") && Integer.parseInt(native_ver) >= MIN_NATIVE_VERSION)
            return true;
        else
            return false;
    }

    public static boolean queryAlgoSupport(Context context) throws RemoteException {
        return isSpatialSceneSupported(context);
    }

    /**
     * Queries whether the service lists the spatialScene algorithm
     * @param context The context used to query the service
     * @return true if spatialScene is listed, false otherwise
     * @throws RemoteException Thrown when the query returns no cursor
     */
    public static boolean isSpatialSceneSupported(Context context) throws RemoteException {
            Log.d(TAG, "queryAlgoSupport E spatialScene");
            Uri uri = Uri.parse("content://com.vivo.vivoalgoservicecontentprovider/allAlgoInfo");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Log.e(TAG, "queryAlgoSupport failed, cursor is null");
                throw new RemoteException("queryAlgoSupport failed, cursor is null");
            } else {
                boolean ret = false;
                // Every row is checked against column 0 with no early exit, so a match anywhere
                // sets the result to true.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    if ("spatialScene".compareTo(cursor.getString(0)) == 0) {
                        ret = true;
                    }
                }
                cursor.close();
                Log.d(TAG, "queryAlgoSupport X, spatialScene support = " + ret);
                return ret;
            }
    }

    /**
     * Lower bound for the integer native version, checked in both branches of isSupported.
     */
    public static final int MIN_NATIVE_VERSION = 1000000;

    /**
     * The context used to query and bind the service
     */
    public Context context = null;
    public static final Log.Tag TAG = new Log.Tag("VivoAlgoInterface");
    public static final Log.Tag LOG_TAG = TAG;
    /**
     * Static cache shared by all callers and filled only by loadServiceVersion; nothing shown
     * resets it once set.
     */
    public static String serviceVersion = null;
    public static String nativeVersion = null;

    public final void loadServiceVersion() {
        try {
            String version = queryServiceVersion(context);
            String[] versions = version.split("_");
            if (versions.length == 2) {
                serviceVersion = versions[0];
                nativeVersion = versions[1];
            } else
                Log.e(TAG, "analyze service version failed, " + version);
        } catch (Exception e) {
            Log.e(TAG, "get service version failed, " + e.getMessage());
        }
    }

    public static boolean isVersionAtLeast(String current, String least)
    {
        if (null == current || null == least) {
            Log.e(TAG, "check version failed, version is null");
            return false;
        }
        String[] currentNumbers = current.split("\\.");
        String[] leastNumbers = least.split("\\.");
        if(4 == currentNumbers.length && 4 == leastNumbers.length) {
            for(int i = 0; i < 4; i++) {
                int currentInt = Integer.parseInt(currentNumbers[i]);
                int leastInt = Integer.parseInt(leastNumbers[i]);
                if(currentInt > leastInt) {
                    return true;
                } else if (currentInt < leastInt) {
                    return false;
                }
            }
            return true;

        } else {
            Log.e(TAG, "check version failed, version segment number != 4, " + current + " " + least);
            return false;
        }
    }

    public static String queryServiceVersion(Context context) throws RemoteException {
            String version = null;
            Log.d(TAG, "queryServiceVersion E");
            if (context == null) {
                Log.e(TAG, "queryServiceVersion failed, context is null");
                return null;
            }
            Uri uri = Uri.parse("content://com.vivo.vivoalgoservicecontentprovider/serviceVersion");
            // A null cursor throws RemoteException, while an empty cursor only logs and returns
            // null.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Log.e(TAG, "queryServiceVersion failed, cursor is null");
                throw new RemoteException("queryServiceVersion failed, cursor is null");
            } else {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    version = cursor.getString(0);
                } else {
                    Log.e(TAG, "queryServiceVersion failed, cursor count == 0");
                }
                cursor.close();
                Log.d(TAG, "queryServiceVersion X, ver = " + version);
                return version;
            }
    }

    /**
     * Binds to the algo service
     *
     * @param context The context used to bind the service
     * @param callback The callback function for this time binding
     */
    public final void bindService(Context context, ServiceCallback callback) {
        // The whole body is wrapped so any failure, including the checked ServiceBindException,
        // leaves through sneakyThrow without being declared.
        try {
            Log.d(TAG, "bindService E " + (context != null) + " cb " + (callback != null));
            // The context is stored both here and on the client; this copy is the one used by the
            // version queries.
            this.context = context;
            AlgoClient client = AlgoClient.INSTANCE;
            Log.d(AlgoClient.TAG, "setServiceCallback E");
            client.serviceCallback = callback;
            Log.d(AlgoClient.TAG, "setServiceCallback X");
            Log.d(AlgoClient.TAG, "bindService E " + context);
            client.context = context;
            // A false result from connect means the bind could not start, and it is reported as a
            // ServiceBindException carrying this message.
            if (!client.connect()) {
                ServiceBindException exception = new ServiceBindException();
                exception.message = "Cannot connect to service, the system couldn't find the service or you don't have permission to bind to it";
                throw exception;
            }
            Log.d(AlgoClient.TAG, "bindService X");
            Log.d(TAG, "bindService X");
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so this throw only tells the compiler that the
            // method ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged instead of as a ClassCastException or a wrapper.
        throw (T) thrown;
    }
}
