/*
 * Image descriptor with width and height, plus defaults of count 1, path "image/" and format
 * "webp".
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class ImageBean {
    public int width;
    public int height;

    public int count = 1;
    public String filePath = "image/";
    public String format = "webp";
}
