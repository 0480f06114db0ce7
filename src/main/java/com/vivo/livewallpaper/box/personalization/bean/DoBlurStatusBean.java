/*
 * Holds a blur status: screen range, page type, slot and auto-draw flag, with a nested Data for
 * blur radius and a 0/1 state.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class DoBlurStatusBean {

    public int screenRange;
    public int pageType;
    public int slot;
    public boolean autoDraw;
    public Data data = new Data();

    public static class Data {
        public int blurRadius;
        public int isBlurState; //0:false; 1:true
    }
}
