/*
 * Wraps one FireworkCustomDataBean in the public field info, which is null until set.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class ExportCustomDataBeanResult {

   public FireworkCustomDataBean info;


}
