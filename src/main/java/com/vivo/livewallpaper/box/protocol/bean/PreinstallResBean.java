/*
 * Describes a resource package and its preinstalled entries. The outer bean names the resource
 * package and the owning package, and it holds a list of Item entries. Each Item gathers the
 * service names for main and secondary desk and lock surfaces, a SourceIdBean id pair, theme paths
 * for the default, unfold and flip layouts, AOD ids and preview timings. Items are filled either
 * field by field or with one setItemData call, and nothing here checks for null or duplicate
 * entries.
 */
package com.vivo.livewallpaper.box.protocol.bean;

import java.util.List;

public class PreinstallResBean {
    public String resourcePackageName;
    public String packageName;
    public List<Item> data;

    /**
     * Returns the list reference itself, so changes the caller makes show in this bean; it is null
     * unless it was assigned.
     */
    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    /**
     * One preinstalled entry, with every field public and no defaults, so unset strings and beans
     * stay null.
     */
    public static class Item {
        public String resName;
        public String serviceName;
        public String mainDeskServiceName;
        public String mainLockServiceName;
        public String secondaryDeskServiceName;
        public String secondaryLockServiceName;
        public String mainDeskLockServiceName;
        public String secondaryDeskLockServiceName;
        public int extra_unfoldType;
        public String resDescription;
        public String previewMode;
        public PreviewTimeBean previewTime;

        public SourceIdBean id;

        public ThemePathBean defaultPath;
        public ThemePathBean unfoldPath;
        public ThemePathBean flipPath;
        public AodIdBean aod;

        /**
         * Exposes the id field under this name and returns null when no SourceIdBean was assigned.
         */
        public SourceIdBean getInnerId() {
            return id;
        }

        public String getServiceName() {
            return serviceName;
        }

        /**
         * Copies each argument into its field with no checks. In the signature,
         * secondaryDeskLockServiceName comes before mainDeskLockServiceName, which is the reverse
         * of the field declarations, so positional callers must follow the signature order and not
         * the field order.
         */
        public void setItemData(String serviceName, String mainDeskServiceName, String mainLockServiceName, String secondaryDeskServiceName, String secondaryLockServiceName, String secondaryDeskLockServiceName, String mainDeskLockServiceName, SourceIdBean id, int extra_unfoldType, ThemePathBean defaultPath,
                                ThemePathBean unfoldPath, ThemePathBean flipPath, String resName, String resDescription, String previewMode, AodIdBean aod, PreviewTimeBean previewTime) {
            this.serviceName = serviceName;
            this.mainDeskServiceName = mainDeskServiceName;
            this.mainLockServiceName = mainLockServiceName;
            this.secondaryDeskServiceName = secondaryDeskServiceName;
            this.secondaryLockServiceName = secondaryLockServiceName;
            this.secondaryDeskLockServiceName = secondaryDeskLockServiceName;
            this.mainDeskLockServiceName = mainDeskLockServiceName;
            this.extra_unfoldType = extra_unfoldType;
            this.id = id;
            this.defaultPath = defaultPath;
            this.unfoldPath = unfoldPath;
            this.flipPath = flipPath;
            this.resName = resName;
            this.resDescription = resDescription;
            this.previewMode = previewMode;
            this.aod = aod;
            this.previewTime = previewTime;
        }
    }
}
