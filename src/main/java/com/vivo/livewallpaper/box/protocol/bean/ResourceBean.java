/*
 * Holds an array of preinstalled entries, each with a resource id, a package name, a service name
 * and a preview service name.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class ResourceBean {
    public Item[] preResource;
    public static class Item{
        public int resId;
        public String packageName;
        public String serviceName;
        public String previewServiceName;
    }
}
