/*
 * Parameters for a processing request; the command and the default request type are both
 * "process".
 */
package com.vivo.vivo3rdalgoservice.datastruct;

/**
 * Runs the algorithms on the images in mData; the request type (for example "shotProcess") is
 * reported back in the result.
 */
public class ProcessParam extends VParam {
    public ProcessParam() {
        super("process");
    }
}
