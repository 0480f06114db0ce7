/*
 * Abstract listener that clients extend to react when the algo service's connection comes up or
 * goes down.
 */
package com.vivo.vivo3rdalgoservice.callback;

/**
 * Told when the algo service connects (after registration and the replay of queued requests) and
 * when the connection drops.
 */
public abstract class ServiceCallback {
    public abstract void onServiceConnected();

    public abstract void onServiceDisconnected();
}
