/*
 * Gson model whose one int accepts either JSON spelling, extraUnfoldType or extra_unfoldType, and
 * stays 0 when neither key is present.
 */
package com.vivo.livewallpaper.box.resource.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A resource item's configure.json; the box binder reads only its unfold type, which
 * PreinstallResBean.Item carries as extra_unfoldType.
 */
public class ResourceItemConfigureBean {
    @SerializedName(value = "extraUnfoldType", alternate = {"extra_unfoldType"})
    public int extraUnfoldType;
}
