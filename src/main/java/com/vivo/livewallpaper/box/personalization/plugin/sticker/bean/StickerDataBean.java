/*
 * Holds a saved sticker scene: service and id, background mode and color, a depth flag, an ordered
 * list of placed sticker items and optional subject data. The copy constructor and clone both make
 * deep copies by cloning each item and the subject. Edits to a copy's list or items therefore
 * leave the source untouched. equals and hashCode cover every field, including list contents and
 * order.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StickerDataBean implements Cloneable {
    /**
     * 服务名称
     */
    public String service;

    /**
     * 内部ID
     */
    public int innerId;

    /**
     * 背景模式
     */
    public int bgMode;

    /**
     * 背景颜色
     */
    public int bgColor;

    /**
     * 深度启用
     */
    public boolean depthEnabled;

    /**
     * 贴纸列表
     */
    public List<StickerDataItem> stickers = new ArrayList<>();

    /**
     * 主体数据
     */
    public SubjectData subject;

    public StickerDataBean() {
    }

    /**
     * Deep copy constructor. A null source leaves the defaults: an empty sticker list and a null
     * subject. A null source list also leaves this.stickers as a fresh empty list rather than
     * null. Null entries are carried over as null slots, so positions keep matching.
     */
    public StickerDataBean(StickerDataBean other) {
        if (other == null) return;
        this.service = other.service;
        this.innerId = other.innerId;
        this.bgMode = other.bgMode;
        this.depthEnabled = other.depthEnabled;
        this.bgColor = other.bgColor;
        if (other.stickers != null) {
            this.stickers = new ArrayList<>();
            for (StickerDataItem item : other.stickers) {
                this.stickers.add(item != null ? item.clone() : null);
            }
        }
        this.subject = other.subject != null ? other.subject.clone() : null;
    }

    /**
     * The lists compare with List.equals, element by element through StickerDataItem.equals. The
     * same items in a different order make the beans unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerDataBean that = (StickerDataBean) o;
        return innerId == that.innerId
                && bgMode == that.bgMode
                && bgColor == that.bgColor
                && depthEnabled == that.depthEnabled
                && Objects.equals(service, that.service)
                && Objects.equals(stickers, that.stickers)
                && Objects.equals(subject, that.subject);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, innerId, bgMode, bgColor, depthEnabled, stickers, subject);
    }

    @Override
    public String toString() {
        // Prints only the sticker count, not the items. A null list prints as 0.
        return "StickerDataBean{" +
                "service='" + service + '\'' +
                ", innerId=" + innerId +
                ", bgMode=" + bgMode +
                ",bgColor=" + bgColor +
                ", depthEnabled=" + depthEnabled +
                ", stickers.size=" + (stickers != null ? stickers.size() : 0) +
                ", subject=" + subject +
                '}';
    }

    @Override
    public StickerDataBean clone() {
        try {
            StickerDataBean clone = (StickerDataBean) super.clone();
            // super.clone copied the list reference, so a new list is built to keep the clone's
            // list separate from this one, and each item is then cloned.
            clone.stickers = new ArrayList<>();
            for (StickerDataItem item : this.stickers) {
                clone.stickers.add(item != null ? item.clone() : null);
            }
            clone.subject = this.subject != null ? this.subject.clone() : null;
            return clone;
        } catch (CloneNotSupportedException e) {
            // Fallback that yields an empty bean. Since the class implements Cloneable,
            // super.clone does not throw here.
            return new StickerDataBean();
        }
    }

    /**
     * One placed sticker: slot and sticker id, type, position, scale, rotation and stacking order.
     * Its fields are primitives and a String, so the shallow clone and the copy constructor each
     * give an independent copy.
     */
    public static class StickerDataItem implements Cloneable {
        /**
         * 槽索引
         */
        public int slotIndex;

        /**
         * 贴纸ID
         */
        public String stickerId;

        /**
         * 类型
         */
        public int type;

        /**
         * X坐标
         */
        public float x;

        /**
         * Y坐标
         */
        public float y;

        /**
         * 缩放比例
         */
        public float scale;

        /**
         * 旋转角度
         */
        public float rotation;

        /**
         * Z顺序
         */
        public int zOrder;

        public StickerDataItem() {}

        /**
         * Copy constructor. A null source leaves all fields at Java defaults, including a scale of
         * 0.
         */
        public StickerDataItem(StickerDataItem other) {
            if (other == null) return;
            this.slotIndex = other.slotIndex;
            this.stickerId = other.stickerId;
            this.type = other.type;
            this.x = other.x;
            this.y = other.y;
            this.scale = other.scale;
            this.rotation = other.rotation;
            this.zOrder = other.zOrder;
        }

        @Override
        public StickerDataItem clone() {
            try {
                return (StickerDataItem) super.clone();
            } catch (CloneNotSupportedException e) {
                return new StickerDataItem();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StickerDataItem that = (StickerDataItem) o;
            // Floats are compared with Float.compare, matching the Float hashing in hashCode, so
            // NaN positions still equal themselves.
            return slotIndex == that.slotIndex
                    && type == that.type
                    && Float.compare(x, that.x) == 0
                    && Float.compare(y, that.y) == 0
                    && Float.compare(scale, that.scale) == 0
                    && Float.compare(rotation, that.rotation) == 0
                    && zOrder == that.zOrder
                    && Objects.equals(stickerId, that.stickerId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(slotIndex, stickerId, type, x, y, scale, rotation, zOrder);
        }
    }

    /**
     * Subject placement: its stacking order and whether a subject is present. Both fields are
     * primitives, so the shallow clone is a full copy.
     */
    public static class SubjectData implements Cloneable {
        /**
         * Z顺序
         */
        public int zOrder;

        /**
         * 是否存在
         */
        public boolean exists;

        @Override
        public SubjectData clone() {
            try {
                return (SubjectData) super.clone();
            } catch (CloneNotSupportedException e) {
                return new SubjectData();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SubjectData that = (SubjectData) o;
            return zOrder == that.zOrder && exists == that.exists;
        }

        @Override
        public int hashCode() {
            return Objects.hash(zOrder, exists);
        }
    }
}
