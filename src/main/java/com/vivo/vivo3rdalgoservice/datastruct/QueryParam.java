/*
 * Parameters for a query request, with the command fixed to "query" and the async flag chosen by
 * the caller.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

/**
 * Asks the service about the algorithms named in the request's extra info; a synchronous query
 * returns the answer in the result's extra info.
 */
public class QueryParam extends VParam {
    public QueryParam(boolean asyncProcess) {
        super("query");
        mAsyncProcess = asyncProcess;
    }
}
