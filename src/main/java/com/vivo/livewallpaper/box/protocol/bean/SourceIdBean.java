/*
 * Pairs an inner id with a resource id and gives value equality over both, so the bean can serve
 * as a key in hash-based maps and sets.
 */
package com.vivo.livewallpaper.box.protocol.bean;

import java.util.Objects;

public class SourceIdBean {
    public int innerId;
    public int resId;

    /**
     * Equal only when both ids match. Because the check uses instanceof, an instance of a subclass
     * can also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SourceIdBean)) {
            return false;
        }
        SourceIdBean that = (SourceIdBean) o;
        return innerId == that.innerId && resId == that.resId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(innerId, resId);
    }

    public void setSourceId(int innerId, int resId){
        this.innerId = innerId;
        this.resId = resId;
    }

    /**
     * No separator is put between the two fields, so innerId 5 and resId 7 print as
     * SourceIdBean:{innerId=5resId=7}.
     */
    @Override
    public String toString() {
        return "SourceIdBean:{" +
                "innerId=" + innerId +
                "resId=" + resId +
                '}';
    }
}
