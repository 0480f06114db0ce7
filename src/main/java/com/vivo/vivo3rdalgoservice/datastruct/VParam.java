/*
 * Base of all request parameter objects. The VRequest constructor reads it and copies each of its
 * fields into the request.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;

/**
 * What a request asks for: the command the service runs, the request type the result reports
 * back, whether the call returns at once, the payload and optional extra metadata. Each command
 * has its own subclass, which fixes the command.
 */
public abstract class VParam {
    public final String mCommandType;
    public String mRequestType;
    public boolean mAsyncProcess;
    public VData mData;
    public CaptureResultComposition mExtraInfo;

    protected VParam(String commandType) {
        this.mCommandType = commandType;
        // The request type starts out equal to the command and can be overwritten afterwards, for
        // example with "shotProcess" on a ProcessParam.
        this.mRequestType = commandType;
    }
}
