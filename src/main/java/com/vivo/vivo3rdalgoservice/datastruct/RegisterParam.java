/*
 * Builds the registration request: the callback is wrapped in a VRegisterData payload and the
 * given metadata travels as extra info.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import com.vivo.vivo3rdalgoservice.CaptureResultComposition;
import com.vivo.vivo3rdalgoservice.callback.IVivoAlgoCallbackInterface;

/**
 * Registers the client's callback with the service; the reply's extra info carries the clientId
 * the service assigned.
 */
public class RegisterParam extends VParam {
    public RegisterParam(IVivoAlgoCallbackInterface.Stub callback, CaptureResultComposition extraInfo) {
        super("register");
        // A null callback yields a payload that checkData rejects.
        mData = new VRegisterData(callback);
        mExtraInfo = extraInfo;
    }
}
