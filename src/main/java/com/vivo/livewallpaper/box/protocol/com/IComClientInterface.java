/*
 * Single-method contract: send a key and a value, wait up to timeOut, and get a string reply back.
 */
package com.vivo.livewallpaper.box.protocol.com;

public interface IComClientInterface {
    public String call(String key, String value, long timeOut);
}
