/*
 * Mutable bean in which every private field has a getter and a setter, plus two nested holders:
 * AodFile, which holds a file path with style and state ids, and Id, which holds an inner id and a
 * resource id. toString renders the nested objects through their own toString and the color array
 * through Arrays.toString. It prints every field except customTextInfo and textString. Nothing
 * validates values, so ints left unset read as 0 and object fields as null, except resPackageName,
 * which starts as an empty string.
 */
package com.vivo.livewallpaper.box.data.bean;

import java.util.Arrays;

public class WallpaperAodChangeBean {
    private String serviceName;
    private Id id;
    private String packageName;
    private boolean isInnerRes;
    /**
     * Unlike the other reference fields, this starts non-null, so the getter returns a String
     * until the setter is passed null.
     */
    private String resPackageName = "";
    private int mainAodId;
    private int subAodId;
    private AodFile aodFile;
    private int curPririTraLayout;
    /**
     * Returns the stored array itself, so a caller that changes its elements changes this bean.
     */
    public int[] getCurPririTraColor() {
        return this.curPririTraColor;
    }

    /**
     * Stores the caller's array reference without copying it, so later edits to that array show
     * here.
     */
    public void setCurPririTraColor(int[] arr) {
        this.curPririTraColor = arr;
    }

    public int getCurPririTraLayout() {
        return this.curPririTraLayout;
    }

    public void setCurPririTraLayout(int curPririTraLayout) {
        this.curPririTraLayout = curPririTraLayout;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the rest.
     */
    private int[] curPririTraColor;
    private int colorType;
    private int textType;
    private String customTextInfo;
    private String textString;
    public WallpaperAodChangeBean() {
    }
    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Id getId() {
        return this.id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getCustomTextInfo() {
        return this.customTextInfo;
    }

    public void setCustomTextInfo(String customTextInfo) {
        this.customTextInfo = customTextInfo;
    }

    public String getTextString() {
        return this.textString;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public int getTextType() {
        return this.textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }




    public String getResPackageName() {
        return this.resPackageName;
    }

    public void setResPackageName(String resPackageName) {
        this.resPackageName = resPackageName;
    }

    /**
     * The accessor pair follows bean naming for a boolean property named innerRes, while the field
     * itself is named isInnerRes.
     */
    public boolean isInnerRes() {
        return this.isInnerRes;
    }

    public void setInnerRes(boolean isInnerRes) {
        this.isInnerRes = isInnerRes;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getMainAodId() {
        return this.mainAodId;
    }

    public void setMainAodId(int mainAodId) {
        this.mainAodId = mainAodId;
    }

    public int getSubAodId() {
        return this.subAodId;
    }

    public void setSubAodId(int subAodId) {
        this.subAodId = subAodId;
    }



    public AodFile getAodFile() {
        return this.aodFile;
    }

    public void setAodFile(AodFile aodFile) {
        this.aodFile = aodFile;
    }

    @Override
    public String toString() {
        return "WallpaperAodChangeBean{" +
                "serviceName='" + serviceName + '\'' +
                ", id=" + id +
                ", packageName='" + packageName + '\'' +
                ", isInnerRes=" + isInnerRes +
                ", resPackageName='" + resPackageName + '\'' +
                ", mainAodId=" + mainAodId +
                ", subAodId=" + subAodId +
                ", aodFile=" + aodFile +
                ", curPririTraLayout=" + curPririTraLayout +
                ", curPririTraColor=" + Arrays.toString(curPririTraColor) +
                ", colorType=" + colorType +
                ", textType=" + textType +
                '}';
    }

    /**
     * The fields are public and also have accessors, so direct access and the setters change the
     * same state.
     */
    public static class AodFile {
        public String filePath;
        public int styleId;
        public int stateId;

        public AodFile() {
        }

        public String getFilePath() {
            return this.filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getStyleId() {
            return this.styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public int getStateId() {
            return this.stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        @Override
        public String toString() {
            // The parts are joined with no separator. Example: filePath "/a", styleId 1 and
            // stateId 2 print as "AodFile:{filePath=/astyleId=1stateId=2}".
            return "AodFile:{"
                    + "filePath=" + filePath
                    + "styleId=" + styleId
                    + "stateId=" + stateId
                    + '}';
        }
    }

    /**
     * Both ids are private ints, so a fresh instance holds 0 and 0 until the setters are called.
     */
    public static class Id {
        private int innerId;
        private int resId;



        public Id() {
        }

        public int getInnerId() {
            return this.innerId;
        }

        public void setInnerId(int innerId) {
            this.innerId = innerId;
        }

        public int getResId() {
            return this.resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        @Override
        public String toString() {
            // Prints the label SourceIdBean with no separator. Example: innerId 3 and resId 7
            // print as "SourceIdBean:{innerId=3resId=7}".
            return "SourceIdBean:{" + "innerId=" + innerId + "resId=" + resId + '}';
        }
    }
}
