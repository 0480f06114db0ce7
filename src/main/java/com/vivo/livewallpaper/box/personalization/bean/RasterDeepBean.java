/*
 * Stores two depth setups, a first and a second, each made of an int open flag, a list of Integer
 * depth states and a list of image paths. Getters and setters cover all six fields.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.List;

public class RasterDeepBean {

    /**
     * Both open flags default to 0 when never set.
     */
    private int imageDepthOpen;
    private int imageDepthOpenSecond;
    /**
     * The lists start null and are stored by reference: setters keep the caller's list and getters
     * return that same list, so edits on either side are shared. Nothing in this class checks that
     * a state list and its path list have the same length.
     */
    private List<Integer> imageDepthState;
    private List<Integer> imageDepthStateSecond;
    private List<String> imagePaths;
    private List<String> imagePathsSecond;

    public int getImageDepthOpen() {
        return imageDepthOpen;
    }

    public List<Integer> getImageDepthState() {
        return imageDepthState;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public List<String> getImagePathsSecond() {
        return imagePathsSecond;
    }

    public List<Integer> getImageDepthStateSecond() {
        return imageDepthStateSecond;
    }

    public int getImageDepthOpenSecond() {
        return imageDepthOpenSecond;
    }

    public void setImageDepthOpen(int imageDepthOpen) {
        this.imageDepthOpen = imageDepthOpen;
    }

    public void setImageDepthOpenSecond(int imageDepthOpenSecond) {
        this.imageDepthOpenSecond = imageDepthOpenSecond;
    }

    public void setImageDepthState(List<Integer> imageDepthState) {
        this.imageDepthState = imageDepthState;
    }

    public void setImageDepthStateSecond(List<Integer> imageDepthStateSecond) {
        this.imageDepthStateSecond = imageDepthStateSecond;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setImagePathsSecond(List<String> imagePathsSecond) {
        this.imagePathsSecond = imagePathsSecond;
    }
}
