/*
 * Holds eight named transition entries, each an Item pairing a param string with a duration
 * string; createItem builds one Item.
 */
package com.vivo.livewallpaper.box.wallpaper.graphics.bean;

public class GraphicsInterpolatorBean {
    /**
     * These fields start null, and any entry that is never assigned stays null.
     */
    public Item aod2home;
    public Item home2aod;
    public Item lock2home;
    public Item aod2lock;
	public Item lock2aod;
    public Item aod2homeBlur;
    public Item home2aodBlur;
	public Item lock2homeBlur;

    /**
     * Takes param first, then duration, and stores both strings exactly as given, without parsing.
     */
    public static Item createItem(String param, String duration) {
        GraphicsInterpolatorBean.Item item = new GraphicsInterpolatorBean.Item();
        item.duration = duration;
        item.param = param;
        return item;
    }

    public static class Item {
        public String param;
        public String duration;
    }
}
