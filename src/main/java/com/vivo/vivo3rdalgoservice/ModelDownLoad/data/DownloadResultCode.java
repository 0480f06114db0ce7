/*
 * Holds one model-download outcome as an integer code plus a message, and collects the code
 * constants callers pass in. Download codes sit in the 1000s and 2000s, query failures in the
 * 20000s, and an install failure at 30000. isSuccess judges a code only by its thousands part.
 */
package com.vivo.vivo3rdalgoservice.ModelDownLoad.data;

/**
 * 模型下载结果码
 */

public class DownloadResultCode {
    /**
     * These two success codes both lie in the 1000 to 1999 range that isSuccess accepts.
     */
    public static final int DOWNLOAD_SUCCESS = 1000;
    public static final int DOWNLOAD_SUCCESS_TARGET_FILE_EXIST = 1001;
    public static final int DOWNLOAD_FAILED_PARAMS_ERROR = 2002;
    public static final int DOWNLOAD_FAILED_EXIT_HIGHER_PRIORITY_UPGRADE = 2101;
    public static final int DOWNLOAD_FAILED_NOT_NEED_UPGRADE = 2102;
    public static final int DOWNLOAD_FAILED_UPDATE_INFO_ERROR = 2103;
    public static final int DOWNLOAD_FAILED_UNKNOWN_ERROR = 2001;
    public static final int DOWNLOAD_FAILED_DOWNLOAD_NETWORK_FAILED = 2201;
    public static final int DOWNLOAD_FAILED_ILLEGAL_DOWNLOAD_REQUEST = 2202;
    public static final int DOWNLOAD_FAILED_DOWNLOAD_LOW_DISK = 2203;
    public static final int DOWNLOAD_FAILED_DOWNLOAD_CANCELED = 2204;
    public static final int DOWNLOAD_FAILED_DOWNLOAD_OVERTIME = 2205;
    public static final int DOWNLOAD_FAILED_UN_SUPPORT_STATE = 2500;
    public static final int DOWNLOAD_FAILED_NOT_HAVE_MODEL = 2501;
    public static final int DOWNLOAD_FAILED_FILE_CHECK_FAILED = 2206;
    public static final int DOWNLOAD_FAILED_FILE_INVALID = 2207;
    public static final int DOWNLOAD_FAILED_UNZIP = 2301;
    public static final int QUERY_FAILED_UNKNOWN_ERROR = 20010;
    public static final int QUERY_FAILED_SDK_UNINITIALIZED  = 20020;
    public static final int QUERY_FAILED_STOP = 20030;
    public static final int QUERY_FAILED_EXIT_HIGHER_PRIORITY_QUERY = 20040;
    public static final int QUERY_FAILED_PARAMS_ERROR = 20050;
    public static final int QUERY_FAILED_NETWORK_ERROR = 20060;
    public static final int QUERY_FAILED_SERVER_ERROR = 20070;
    public static final int QUERY_FAILED_PARSE_ERROR= 20080;


    public static final int INSTALL_FAILED_ERROR  = 30000;
    /**
     * Free-text detail paired with mResult, stored exactly as passed to the constructor.
     */
    String mMsg;
    int mResult;
    public DownloadResultCode(int result,String msg){
        this.mResult = result;
        this.mMsg = msg;
    }

    public int getCode() {
        return mResult;
    }
    public String getMsg(){
        return mMsg;
    }

    /**
     * Integer division keeps only the thousands part, so any code from 1000 to 1999 counts as
     * success: 1001 / 1000 = 1 gives true, while 2002 / 1000 = 2 and 20010 / 1000 = 20 give false.
     */
    public boolean isSuccess(){
        return (mResult/1000==1);
    }

    @Override
    public String toString() {
        return "DownloadResultCode{" +
                "code=" + mResult +
                ", msg='" + mMsg + '\'' +
                '}';
    }
}
