/*
 * Callback contract that receives a call result as an id, an error code and untyped data.
 */
package com.vivo.livewallpaper.box.protocol.com;

public interface IComClientCallback {
    void onHandleCallResult(int id, int error, Object data);
}
