/*
 * Callback with no arguments, run by ReportCallback after a result is handled.
 */
package app.log;

public interface DoneListener {
    void onComplete();
}
