/*
 * Runs one detection on an image and turns the detector's stream of event codes into commands for
 * the watch. startMeasure stores the caller's callback and hands the image, with one shared
 * listener, to a pointer or circle detector. The listener counts codes in fields of this singleton
 * and collects sample points. On completion it clears state, reports success and sends a timing
 * command through BluetoothReflector. Counters and samples persist across calls until one of these
 * paths resets them.
 */
package cn.selnorex.appscommtool.core;

import cn.selnorex.appscommtool.DetectionConfig;
import cn.selnorex.appscommtool.PointClusterer;
import cn.selnorex.appscommtool.check.ProcessChecker;
import cn.selnorex.appscommtool.pointer.CircleDetector;
import cn.selnorex.appscommtool.pointer.PointerDetector;
import cn.selnorex.appscommtool.interfaces.MeasureListener;
import cn.selnorex.appscommtool.interfaces.ResultCallBack;
import cn.selnorex.appscommtool.model.SamplePoint;

import java.util.ArrayList;
import java.util.List;

public enum  MeasureController {
    INSTANCE;

    private ResultCallBack resultCallback;
    //是否已经检查过权限校验
    private boolean started = false;

    /**
     * zeroCount, straightCount and missCount count the 5, -8 and -6 events across calls in this
     * singleton.
     */
    int zeroCount = 0;
    int straightCount = 0;
    int missCount = 0;
    /** 捕获的样本点集合 */
    List<SamplePoint> samples = new ArrayList<>();

    //用于监听侦测反馈的结果
    private MeasureListener listener = new MeasureListener() {
        @Override
        public void onEvent(int code, Object[] args) {
            if(code == 1){//无需处理
            }else if(code == -7){//无需处理
            }else if(code == 5){
                // After MIN_STEP zero events, the measurement ends with -100, -100, which
                // finishMeasure maps to 0, 0.
                if(++zeroCount == DetectionConfig.MIN_STEP){
                    finishMeasure(-100,-100);
                }

            }else if(code == 10){//捕获样本点
                // A captured point resets the miss streak but leaves zeroCount as it is.
                missCount = 0;

                SamplePoint samplePoint = (SamplePoint) args[0];
                samples.add(samplePoint);

                // Fires when the list reaches exactly MIN_COUNT; finishMeasure then clears the
                // list, so it can fire again.
                if(samples.size() == DetectionConfig.MIN_COUNT){
                    List<SamplePoint> clustered = PointClusterer.clusterBothAxes(samples);

                    double sumX = 0d;
                    double sumY = 0d;
                    for(SamplePoint p : clustered){
                        sumX += p.x;
                        sumY += p.y;
                    }
                    // For example, clustered x values 10 and 12 give 11. An empty clustered list
                    // divides by zero into NaN, which fails the negative test in finishMeasure and
                    // rounds to 0.
                    sumX /= clustered.size();
                    sumY /= clustered.size();

                    finishMeasure(sumX, sumY);
                }
            }else if(code == -8){//累计三次后让时针走一格
                // Acts on every third such event; the counter restarts and collected samples are
                // dropped, so sampling starts over.
                if(++straightCount == 3){
                    straightCount = 0;

                    BluetoothReflector.INSTANCE.triggerHourMoveOne();
                    samples.clear();
                }
            }else if(code == -6){
                // missCount resets here and on every captured point.
                if(++missCount == DetectionConfig.MAX_STEP){

                    missCount = 0;

                    notifyResult(ResultCallBack.RESULT_HOUR_OR_MINUTE_MOVE_ONE);

                    samples.clear();
                    // SCALE only grows while it is below 0.8, so repeated misses can leave it
                    // slightly above 0.8, after which it stays unchanged.
                    if(DetectionConfig.SCALE < 0.8f){
                        DetectionConfig.SCALE += 0.1f;
                    }
                }
            }else if(code == -9){//无需处理

            }
        }
    };

    /**
     * 开始侦测
     * @param detType 0:指针
     *                1:机器平面
     * @param callback
     */
    public void startMeasure(String imagePath, int detType, ResultCallBack callback){
        // Proceeds when setStarted(true) was called or ProcessChecker.checkProcess has already
        // succeeded; otherwise it returns without storing the callback.
        if(!started && !ProcessChecker.INSTANCE.isAllowed()){
            return;
        }
        this.resultCallback = callback;
        // Any other detType stores the callback but starts no detector.
        switch (detType){
            case 0:
                PointerDetector pointerDetector = new PointerDetector(imagePath, listener);
                pointerDetector.detect();
                break;
            case 1:
                CircleDetector circleDetector = new CircleDetector(imagePath, listener);
                circleDetector.detect();
                break;
        }
    }

    public void setStarted(boolean started){
        this.started = started;
    }

    private void notifyResult(int code){
        if(resultCallback != null)
            resultCallback.onResult(code, null);

    }

    /**
     * Samples and the zero count are cleared before success is reported; negative x and y
     * together mean no position and are sent as 0, 0.
     */
    private void finishMeasure(double x, double y){
        samples.clear();
        zeroCount = 0;
        // Success is reported before the timing command is sent, and the command's own result is
        // ignored.
        notifyResult(ResultCallBack.RESULT_SUCCESS);

        if(x < 0 && y < 0){
            BluetoothReflector.INSTANCE.triggerMachineTiming(0, 0);
        }else {
            // Rounds to the nearest int, for example 11.5 becomes 12.
            BluetoothReflector.INSTANCE.triggerMachineTiming((int) Math.round(x), (int) Math.round(y));
        }
    }
}
