/*
 * Carries a state code and an error code through plain getters and setters; toString prints both,
 * for example ButtonChangeStateBean{state=1, errorCode=0}.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class ButtonChangeStateBean {
    /**
     * Both fields default to 0 until set.
     */
    private int state;

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public int getState() {
        return state;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ButtonChangeStateBean{" +
                "state=" + state +
                ", errorCode=" + errorCode +
                '}';
    }
}
