/*
 * Immutable pair: the constructor sets both fields once and they never change.
 */
package app.status;

/**
 * Outcome of a queued step: a code (1 while nothing has failed) and a message describing it.
 */
public final class Status {
    public final int code;
    public final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
