package com.vivo.livewallpaper.box.protocol.bean;

import json.JsonParser;

public class ConfigureBean {
    public String version= "1.0.0";
    public String packageName= "com.vivo.livewallpaper.box";
    public String[] wallpaperServices={"service1", "service2", "service3"};

    /**
     * Returns the JsonParser.toJson output of this bean, so default field values appear in it too.
     */
    @Override
    public String toString()
    {
        return new JsonParser().toJson(this);
    }
}
