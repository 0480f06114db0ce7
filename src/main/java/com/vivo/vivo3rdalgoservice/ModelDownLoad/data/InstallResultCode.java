/*
 * Carries the outcome of one model install as a code and message; success means the code equals
 * INSTALL_SUCCESS exactly.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * 模型安装结果码
 */

public class InstallResultCode {
    public static final int INSTALL_SUCCESS = 1;
    public static final int INSTALL_FAILED = 2;
    String mMsg;
    int mResult;
    public InstallResultCode(int result, String msg) {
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
     * This is an exact match on 1, so every other value reads as failure.
     */
    public boolean isSuccess() {
        return (mResult == INSTALL_SUCCESS);
    }

    @Override
    public String toString() {
        return "InstallResultCode{" +
                "code=" + mResult +
                ", msg='" + mMsg + '\'' +
                '}';
    }
}
