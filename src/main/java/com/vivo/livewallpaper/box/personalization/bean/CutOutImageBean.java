/*
 * Holds a screen range, a page type and a nested Data with a deep layer id and two titles.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class CutOutImageBean {

    public int screenRange;
    public int pageType;
    /**
     * Built with the bean, so data is non-null on a new instance.
     */
    public Data data = new Data();

    public static class Data {
        public String deepLayerId;
        public String title1;
        public String title2;
    }
}
