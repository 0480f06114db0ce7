/*
 * Holds three package-private preview durations, each defaulting to 3000.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class PreviewTimeBean {
    int previewFirst = 3000;
    int previewSecond = 3000;
    int previewThird = 3000;
}
