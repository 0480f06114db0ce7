/*
 * Holds a 0/1 deep-state flag with a screen range kept as a string.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class DoDeepStateBean {

    public int isDeepState; //0:false; 1:true
    public String screenRange;

}
