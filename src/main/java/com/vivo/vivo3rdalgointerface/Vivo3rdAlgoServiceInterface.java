/*
 * Holds static client state for the algorithm service: a log tag, a concurrent callback map, an
 * init flag with its lock, and the JNI entry point getScanline. Initializing the class starts a
 * thread named "algosdk_legacy_interface" that runs a ServiceLooperThread.
 */
package com.vivo.vivo3rdalgointerface;

import algo.client.AlgoResultCallback;
import algo.client.ServiceLooperThread;

import com.vivo.vivo3rdalgoservice.IVivo3rdAlgoInterface;
import com.vivo.vivo3rdalgoservice.debug.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Vivo3rdAlgoServiceInterface {
    public static final Log.Tag logTag = new Log.Tag("Vivo3rdAlgoInterface");
    public static final Object binderLock = null;
    public static final IVivo3rdAlgoInterface algoInterface = null;
    public static final Object callbackLock = null;

    // 使用ConcurrentHashMap确保线程安全
    public static final ConcurrentHashMap callbacks =
        new ConcurrentHashMap<>();
    static {
        final AlgoResultCallback algoResultCallback = new AlgoResultCallback();
        final Thread service3rdAlgoThread = new Thread(new ServiceLooperThread(), "algosdk_legacy_interface");
        service3rdAlgoThread.start();
    }

    /**
     * Native method: the JNI library that defines it has to be loaded before the call, otherwise
     * it throws UnsatisfiedLinkError.
     */
    public static native int getScanline(final ByteBuffer imageData, final ByteBuffer faceData, final int width);

    public static boolean initialized = false;
    public static final Object initLock = new Object();
}
