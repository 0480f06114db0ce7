/*
 * A class that declares no members.
 */
package com.vivo.livewallpaper.box.protocol.com;

public class ComProviderClient {
}
