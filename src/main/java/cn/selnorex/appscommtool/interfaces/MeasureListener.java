package cn.selnorex.appscommtool.interfaces;

/**
 * Receives detection events; args may hold a SamplePoint.
 */
public interface  MeasureListener {

    /**
     * 侦测结果回调
     *
     * @param retCode 结果码
     * @param args    附带的参数数据，例如 SamplePoint
     */
    void onEvent(int retCode, Object[] args);
}
