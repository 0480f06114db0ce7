/*
 * Bundles a package name, a service class name, an integer id and a flag, each with a getter and
 * setter. Only packageName is private, so its setter is the sole way to change it, while the other
 * three can also be written directly. toString joins all four for logging.
 */
package com.vivo.livewallpaper.box.wallpaper.galmelix.bean;

/**
 * Every new instance starts as package "com.vivo.livewallpaper.box", service GalmeLix in that
 * package, id 0 and isInnerRes false until a setter or direct write changes them.
 */
public class LoadCompletedBean {
    /**
     * setPackageName stores whatever it is given, including null, without checking it.
     */
    private String packageName = "com.vivo.livewallpaper.box";
    public String service = "com.vivo.livewallpaper.box.wallpaper.GalmeLix";
    public int id = 0;
    public boolean isInnerRes = false;

    public LoadCompletedBean() {
    }

    public int getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getService() {
        return this.service;
    }

    /**
     * Java keeps methods and fields in separate namespaces, so this getter and the public field
     * can both be named isInnerRes.
     */
    public boolean isInnerRes() {
        return this.isInnerRes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerRes(boolean isInnerRes) {
        this.isInnerRes = isInnerRes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * A new instance prints LoadCompletedBean { packageName=com.vivo.livewallpaper.box,
     * service=com.vivo.livewallpaper.box.wallpaper.GalmeLix, id=0, isInnerRes=false}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LoadCompletedBean { packageName=");
        builder.append(this.packageName);
        builder.append(", service=");
        builder.append(this.service);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", isInnerRes=");
        builder.append(this.isInnerRes);
        builder.append("}");
        return builder.toString();
    }
}
