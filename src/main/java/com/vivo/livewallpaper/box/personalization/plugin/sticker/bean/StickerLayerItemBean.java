/*
 * Parses sticker layer entries, each a two-slot array of a bitmap and a JSON description, into
 * mutable layer beans. fromStickerEntryList walks a raw list and hands each array element to
 * fromStickerEntry. It drops anything it cannot parse and returns the beans sorted by zOrder,
 * ascending. Parsing never throws: bad input is logged and turned into a null bean or an empty
 * list.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

import app.log.WallpaperUtils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StickerLayerItemBean {
    private static final String TAG = "LayerItemBean";

    private String src;
    private boolean isSubject;
    private boolean isSelected;
    private int slotIndex;
    private int stickerIndex;
    private int zOrder;

    private float posX;
    private float posY;
    private float rotation;
    private float scale;
    private int type;
    /**
     * Marked transient, so serializers that honor the modifier skip the bitmap. It is filled only
     * from the raw entry or through setBitmap.
     */
    private transient Bitmap bitmap;

    public StickerLayerItemBean() {
    }

    /**
     * 解析
     * 格式: {"src":"xxx","posX":0.90,"posY":0.83,"rotation":-6,"scale":1.05,
     * "slotIndex":0,"stickerIndex":0,"type":0,"zOrder":0,
     * "isSubject":false,"isSelected":false}
     */
    public static StickerLayerItemBean fromStickerEntry(Object[] entry) {
        // Slot 0 should hold the bitmap and slot 1 the JSON text. An entry with fewer than two
        // slots is rejected with a warning and null.
        if (entry == null || entry.length < 2) {
            WallpaperUtils.logVLogWarn(TAG, "fromStickerEntry: invalid entry");
            return null;
        }

        // A slot 0 that is not a Bitmap, including null, yields a null bitmap instead of failing
        // the parse.
        Bitmap bitmap = entry[0] instanceof Bitmap ? (Bitmap) entry[0] : null;
        String json = entry[1] == null ? null : entry[1].toString();

        try {
            // A null slot 1 parses as an empty object, so every field takes its default. For
            // example, src becomes "", posX, posY and rotation become 0, scale becomes 1.0, and
            // slotIndex and stickerIndex become -1. Text that is not valid JSON throws, is caught
            // below, and returns null.
            JSONObject obj = json == null ? new JSONObject() : new JSONObject(json);
            StickerLayerItemBean data = new StickerLayerItemBean();
            data.bitmap = bitmap;
            data.src = obj.optString("src", "");
            data.posX = (float) obj.optDouble("posX", 0);
            data.posY = (float) obj.optDouble("posY", 0);
            data.rotation = (float) obj.optDouble("rotation", 0);
            data.scale = (float) obj.optDouble("scale", 1.0);
            // -1 is the value when the key is absent, distinct from the valid index 0.
            data.slotIndex = obj.optInt("slotIndex", -1);
            data.stickerIndex = obj.optInt("stickerIndex", -1);
            data.type = obj.optInt("type", 0);
            data.zOrder = obj.optInt("zOrder", 0);
            data.isSubject = obj.optBoolean("isSubject", false);
            data.isSelected = obj.optBoolean("isSelected", false);
            return data;
        } catch (Exception e) {
            WallpaperUtils.logErrorWithException(e, TAG, "fromStickerEntry: parse json failed, json=" + json);
            return null;
        }
    }

    /**
     * 解析所有贴纸数据，按 zOrder 升序排列
     * @param rawResult List<Object[]>
     */
    public static List<StickerLayerItemBean> fromStickerEntryList(Object rawResult) {
        // Always returns a list, never null; invalid input yields an empty one.
        List<StickerLayerItemBean> result = new ArrayList<>();

        if (!(rawResult instanceof List)) {
            WallpaperUtils.logVLogWarn(TAG, "fromStickerEntryList: result is not a List, type=" +
                    (rawResult == null ? "null" : rawResult.getClass().getName()));
            return result;
        }

        List<?> resultList = (List<?>) rawResult;

        for (int i = 0; i < resultList.size(); i++) {
            Object entry = resultList.get(i);
            // Elements that are not Object[], including null, are logged with their index and
            // skipped, so one bad element does not stop the rest.
            if (!(entry instanceof Object[])) {
                WallpaperUtils.logVLogWarn(TAG, "fromStickerEntryList: item[" + i + "] is not Object[], type=" +
                        (entry == null ? "null" : entry.getClass().getName()));
                continue;
            }

            StickerLayerItemBean data = fromStickerEntry((Object[]) entry);
            if (data != null) {
                result.add(data);
            }

            // This sits inside the loop, so the whole list parsed so far is logged once per
            // element.
            WallpaperUtils.logLvSdkInfo(TAG, "StickerLayerData: " + result);
        }

        // Collections.sort is stable, so items with equal zOrder keep their input order. For
        // example, zOrders 2, 0, 2 come out as 0, 2, 2, with the two 2s in their original
        // sequence.
        Collections.sort(result, (first, second) -> Integer.compare(first.getZOrder(), second.getZOrder()));

        WallpaperUtils.logLvSdkInfo(TAG, "fromStickerEntryList: rawSize=" + resultList.size()
                + ", parsedSize=" + result.size());
        return result;
    }

    // ---- Getters & Setters ----

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getSrc() {
        return src;
    }

    public int getStickerIndex() {
        return stickerIndex;
    }

    public int getType() {
        return type;
    }

    public int getZOrder() {
        return zOrder;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSubject() {
        return isSubject;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setStickerIndex(int stickerIndex) {
        this.stickerIndex = stickerIndex;
    }

    public void setSubject(boolean subject) {
        isSubject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    @Override
    public String toString() {
        // Prints the bitmap as width x height, for example 200x100, rather than the object. A null
        // bitmap prints as null.
        return "LayerItemBean{" +
                "src=" + src +
                ", isSubject=" + isSubject +
                ", isSelected=" + isSelected +
                ", slotIndex=" + slotIndex +
                ", stickerIndex=" + stickerIndex +
                ", zOrder=" + zOrder +
                ", posX=" + posX +
                ", posY=" + posY +
                ", rotation=" + rotation +
                ", scale=" + scale +
                ", type=" + type +
                ", bitmap=" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) +
                '}';
    }
}
