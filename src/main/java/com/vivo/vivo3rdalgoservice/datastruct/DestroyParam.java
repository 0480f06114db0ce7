/*
 * Parameters for closing a session, where the caller picks whether the call returns at once.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

/**
 * Closes the request's session on the service.
 */
public class DestroyParam extends VParam {
    public DestroyParam(boolean asyncProcess) {
        super("destroy");
        mAsyncProcess = asyncProcess;
    }
}
