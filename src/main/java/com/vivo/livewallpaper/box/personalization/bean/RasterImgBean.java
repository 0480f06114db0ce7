/*
 * Models one raster image entry: path, title, list position, mirror, original and selection flags,
 * and a type of cover, normal or add. The first constructor builds a real image, the second an
 * empty add placeholder. equals and hashCode depend on path, mirror flag, type and position only.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Objects;

public class RasterImgBean {
    public static final int TYPE_COVER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int ADD_ITEM = 2; //新增项

    /**
     * isOriginal is always the opposite of the given isMirror, and the type follows position:
     * position 0 becomes TYPE_COVER and position 5 becomes TYPE_NORMAL.
     */
    public RasterImgBean(String imagePath, boolean isMirror, int position, String title, boolean isSelected) {
        this.imagePath = imagePath;
        this.isMirror = isMirror;
        this.isOriginal = !isMirror;
        this.position = position;
        this.title = title;
        this.itemType = position == 0 ? TYPE_COVER : TYPE_NORMAL;
        this.isSelected = isSelected;
    }

    /**
     * Builds the add entry: empty path and title, unmirrored, unselected, typed ADD_ITEM at any
     * position.
     */
    public RasterImgBean(int position) {
        this.imagePath = "";
        this.isMirror = false;
        this.isOriginal = true;
        this.position = position;
        this.title = "";
        this.itemType = ADD_ITEM;
        this.isSelected = false;
    }

    public String imagePath;

    public boolean isMirror;
    public boolean isOriginal; //是否是原画图


    public int position;

    public String title;
    public int itemType;
    public boolean isSelected;

    public String getImagePath() {
        return imagePath;
    }
    public int getItemType() {
        return itemType;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Changes only isMirror; isOriginal keeps its old value unless setOriginal is also called.
     */
    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    /**
     * itemType is not recomputed, so a cover built at position 0 and moved to position 4 is still
     * TYPE_COVER.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two entries with the same path, mirror flag, type and position are equal even if title,
     * isOriginal or isSelected differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RasterImgBean that = (RasterImgBean) o;
        return position == that.position && isMirror == that.isMirror && itemType == that.itemType && Objects.equals(imagePath, that.imagePath);
    }

    /**
     * Uses exactly the fields equals compares, which keeps the hash code consistent with equality.
     */
    @Override
    public int hashCode() {
        return Objects.hash(imagePath, isMirror, itemType, position);
    }

    @Override
    public String toString() {
        return "RasterImgBean{" +
                "imagePath='" + imagePath + '\'' +
                ", isMirror=" + isMirror +
                ", isOriginal=" + isOriginal +
                ", position=" + position +
                ", title='" + title + '\'' +
                ", itemType=" + itemType +
                ", isSelected=" + isSelected +
                '}';
    }
}
