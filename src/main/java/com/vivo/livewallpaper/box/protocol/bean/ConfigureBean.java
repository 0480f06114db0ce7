package com.vivo.livewallpaper.box.protocol.bean;

import com.google.gson.Gson;

public class ConfigureBean {
    public String version= "1.0.0";
    public String packageName= "com.vivo.livewallpaper.box";
    public String[] wallpaperServices={"service1", "service2", "service3"};

    /**
     * Returns the Gson toJson output of this bean, so default field values appear in it too.
     */
    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
