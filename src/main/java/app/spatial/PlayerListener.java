/*
 * Callbacks for player readiness or failure with an integer code.
 */
package app.spatial;

public  interface PlayerListener{
    void onPrepared();

    void onError(int errorCode);

}
