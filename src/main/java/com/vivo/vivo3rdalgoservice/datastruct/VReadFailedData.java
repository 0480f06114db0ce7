/*
 * Placeholder payload for data that could not be read. Its checkData always throws, so a request
 * or result holding it fails validation, with the class name in the message.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import app.error.TextException;

/**
 * Stands for data whose class name the reader does not know; it keeps only that name and can't be
 * sent.
 */
public class VReadFailedData extends VData {
    public VReadFailedData(String name) {
        super(name);
    }

    @Override
    public void checkData() throws TextException {
        throw new TextException("data could not be read: " + getName());
    }
}
