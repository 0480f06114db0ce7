/*
 * Holds a private list of service names that can be written only through setServiceName.
 */
package com.vivo.livewallpaper.box.protocol.bean;

import java.util.List;

public class SupportServiceNameBean {

    private List<String> serviceName;

    public void setServiceName(List<String> serviceName) {
        this.serviceName = serviceName;
    }
}
