/*
 * GrowableBuffer sized by count, plus a lastUpdated long field.
 */
package app.parcel;

import buffer.GrowableBuffer;

public final class RequestState extends GrowableBuffer {

    public long lastUpdated;

    public RequestState(int count) {
        super(count);
    }
}
