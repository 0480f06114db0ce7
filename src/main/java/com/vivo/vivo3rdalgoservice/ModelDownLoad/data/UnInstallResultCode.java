/*
 * Carries the outcome of one model uninstall as a code and message, in the same form as the
 * install result holder.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * 模型卸载结果码
 */

public class UnInstallResultCode {
    public static final int UNINSATLL_SUCCESS = 1;
    public static final int UNINSATLL_FAILED = 2;
    String mMsg;
    int mResult;

    public UnInstallResultCode(int result, String msg) {
        this.mResult = result;
        this.mMsg = msg;
    }

    public int getCode() {
        return mResult;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * True only when the code is exactly 1; every other value reads as failure.
     */
    public boolean isSuccess() {
        return (mResult == UNINSATLL_SUCCESS);
    }

    @Override
    public String toString() {
        return "UnIstallResultCode{" +
                "code=" + mResult +
                ", msg='" + mMsg + '\'' +
                '}';
    }
}
