/*
 * Result codes that MeasureController passes to onResult, always with null args.
 */
package cn.selnorex.appscommtool.interfaces;

public interface ResultCallBack {
    int RESULT_HOUR_OR_MINUTE_MOVE_ONE = 1;
    int RESULT_SUCCESS = 2;
    int RESULT_QR_CODE = 3;
    void onResult(int retCode, Object[] args);
}
