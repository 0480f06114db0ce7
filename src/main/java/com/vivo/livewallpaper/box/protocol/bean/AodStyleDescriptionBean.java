/*
 * Public-field holder for a name, a description and a package string.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class AodStyleDescriptionBean {
    public String name;
    public String description;
    public String pkg;
}
