/*
 * One abstract method, so a lambda can implement it.
 */
package app.delegate;

/**
 * Told the outcome of a boost-service request: 0 for success, otherwise the failure code.
 */
public interface ResultListener {
    void onResult(int result);
}
