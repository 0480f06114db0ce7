/*
 * Folder prefixes for three firework styles; each ends in a slash so a file name appends directly.
 */
package com.vivo.livewallpaper.box.personalization;

public class PersonalConstant {
    public static final String FIRESTYLE1_PATH = "fireworks/";
    public static final String FIRESTYLE2_PATH = "fireworks2/";
    public static final String FIRESTYLE3_PATH = "fireworks3/";
}
