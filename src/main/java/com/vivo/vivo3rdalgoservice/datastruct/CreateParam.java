/*
 * Request parameters that open a session; the command and the default request type are both
 * "create".
 */
package com.vivo.vivo3rdalgoservice.datastruct;

/**
 * Opens the session with the given context index on the service.
 */
public class CreateParam extends VParam {
    public final int mContextIndex;

    public CreateParam(int contextIndex) {
        super("create");
        this.mContextIndex = contextIndex;
    }
}
