/*
 * Runs a camera preview and sends cropped frames to DynamicTimeSDK until it reports a successful
 * calibration. onCreate picks the file paths and device name, opens the camera and registers this
 * activity as the surface callback; surfaceCreated then sets preview parameters and attaches
 * previewCallback. Each frame bumps count, and once it passes 10 while recognizing is true the
 * frame is cropped, shown, written to inputPath and handed to the SDK with callBack. callBack
 * either resets count to throttle retries or stops recognition and shows a dialog that closes the
 * screen; surfaceDestroyed releases the camera and onResume reopens it.
 */
package br.com.bravefen.ui.configurations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.bravefen.R;
import br.com.bravefen.ui.MainActivity;

import cn.selnorex.appscommtool.DynamicTimeSDK;
import cn.selnorex.appscommtool.interfaces.ResultCallBack;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DynamicTimeActivity extends Activity implements SurfaceHolder.Callback {

    private final static String TAG = DynamicTimeActivity.class.getSimpleName();
    /**
     * Key for the device name in both the launch extras written by start and the saved instance
     * state.
     */
    private final static String DEVICE_NAME = "DEVICE_NAME";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    /**
     * onDestroy nulls this, which is what stops autoFocusRunnable from posting itself again.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private String inputPath;
    private String saveVidioPath;

    private String deviceName = "";

    private ImageView iv_src_time;
    private boolean recognizing = true;
    /**
     * Frame counter that throttles recognition; starting at -15, the first attempt comes on the
     * 26th preview frame, when the pre-increment first reaches 11.
     */
    private int count = -15;
    private long passTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android 10 on, the files go in the app-specific external directory; older versions
        // write to the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            inputPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/src.jpg";
            saveVidioPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/vidio.mp4";
        } else {
            inputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/src.jpg";
            saveVidioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vidio.mp4";
        }
        // A recreated activity reads the name from its saved state; a first launch reads it from
        // the extras that start puts in the intent.
        deviceName = savedInstanceState == null ? getIntent().getExtras().getString(DEVICE_NAME) : savedInstanceState.getString(DEVICE_NAME);
        passTimeStamp = System.currentTimeMillis();

        // Must come before setContentView, because Android only accepts requestWindowFeature
        // before content is added.
        initWindowFeature();
        setContentView(R.layout.activity_dynamic_time_sample);
        mSurfaceView = findViewById(R.id.sv_dynamic_time_sample);
        TextView tv_have_cheak_count = findViewById(R.id.tv_dynamic_time_have_check_count);
        iv_src_time = findViewById(R.id.iv_dynamic_time_src_time);
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        mCamera = Camera.open();

        mCamera.setDisplayOrientation(90);
        // The SDK is set up before any preview frame can reach startDynamicTime.
        DynamicTimeSDK.INSTANCE.initDynamicTime(this);
        findViewById(R.id.backImageView).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        handler = null;
        MainActivity.Companion.setCreated(true);
        super.onDestroy();
    }

    /**
     * Builds a recorder on the shared camera that targets saveVidioPath; the setters follow
     * MediaRecorder's required order of sources, then output format, then encoders and file, with
     * prepare last, and any failure is only printed.
     */
    private void initMediaRecorder() {
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.reset();
            mediaRecorder.setCamera(mCamera);
            mediaRecorder.setPreviewDisplay(mHolder.getSurface());
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            mediaRecorder.setOutputFile(saveVidioPath);
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recognizing = true;
        // Back from the background: surfaceDestroyed released the camera and removed the callback,
        // so both come again for the surface the window makes now.
        if (mCamera == null) {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
        }
        mHolder.addCallback(this);
    }

    // hide status bar and caption bar
    private void initWindowFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Tears down in order: detach from the holder, stop frames reaching previewCallback, stop
        // and release the camera, then null it so onResume opens a new one and focusOnRect returns
        // early.
        mHolder.removeCallback(this);
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initMediaRecorder();
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        try {
            // Galaxy S8 and S9 names get a fixed 1920-pixel-high view and keep the camera's
            // current preview size; any other device fills its parent and asks for 1920x1080. If
            // setParameters throws, 1280x720 is tried instead and a second failure is ignored, so
            // the preview still starts with whatever the camera had.
            if (deviceName.contains("Galaxy S8") || deviceName.contains("Galaxy S9")) {
                mSurfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSurfaceView.getLayoutParams().height = 1920;
                mSurfaceView.invalidate();
            } else {
                mSurfaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSurfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                mSurfaceView.invalidate();
                parameters.setPreviewSize(1920, 1080);
            }
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            parameters.setPreviewSize(1280, 720);
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e2) {
            }
        }
        try {
            // The display must be attached before startPreview; the frame callback goes on last,
            // after the preview is running.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mCamera.setPreviewCallback(previewCallback);
        } catch (IOException e) {
            Log.d(TAG, "FALHA AO DEFINIR VISUALIZACÃO DA CÂMERA", e);
            Log.d(TAG, "设置相机预览失败", e);
            e.printStackTrace();
        }
    }

    /**
     * An exact 1920x1080 returns at once, otherwise the last 1280x720 in the list; failing both,
     * the size whose width/height is nearest 16:9, keeping the earlier one on ties. For 4000x3000
     * (diff about 0.44) and 3264x1836 (diff about 0) it returns 3264x1836; an empty list returns
     * null.
     */
    private Camera.Size getCloselyPreSize(List<Camera.Size> preViewSizeList) {
        Camera.Size curSize = null;
        for (Camera.Size size : preViewSizeList) {
            if (size.width == 1920 && size.height == 1080) {
                curSize = size;
                break;
            } else if (size.width == 1280 && size.height == 720) {
                curSize = size;
            }
        }
        if (curSize != null) return curSize;
        // otherwise take the size whose aspect ratio is closest to 16:9
        float bestDiff = Float.MAX_VALUE;
        float diff;
        float targetRatio = 16f / 9f;
        for (Camera.Size size : preViewSizeList) {
            diff = Math.abs(targetRatio - (float) size.width / (float) size.height);
            if (diff < bestDiff) {
                bestDiff = diff;
                curSize = size;
            }
        }
        return curSize;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DEVICE_NAME, deviceName);
    }

    /**
     * Runs for every preview frame, whose data is NV21 by default; any exception is caught and
     * printed.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            try {
                // The increment short-circuits while recognizing is false, so count freezes after
                // calibration succeeds.
                if (recognizing && ++count > 10) {
                    Log.i(TAG, "现在开始识别");
                    Log.i(TAG, "Comece a se identificar agora");
                    Camera.Size pSize = camera.getParameters().getPreviewSize();
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, pSize.width, pSize.height, null);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // The crop box is given for a 1920-wide frame halved, and ratio scales it to
                    // the real preview. At 1920x1080 ratio is 1 and the box is (625, 22, 1275,
                    // 875); at 1280x720 ratio is 1.5 and it becomes (416, 14, 850, 583).
                    float maxSize = pSize.width > pSize.height ? pSize.width : pSize.height;
                    float ratio = 1920 / maxSize;
                    yuvImage.compressToJpeg(new Rect((int) (1250 / 2f / ratio), (int) (44 / 2f / ratio), (int) (2550 / 2f / ratio), (int) (1750 / 2f / ratio)), 100, os);
                    byte[] jpeg = os.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel, half of ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                    iv_src_time.setImageBitmap(bitmap);
                    // The crop is written to inputPath synchronously, so the file is complete
                    // before the SDK is given that path.
                    compressBitmap(1f, bitmap, inputPath);
                    DynamicTimeSDK.INSTANCE.startDynamicTime(inputPath, DynamicTimeSDK.POINTER_TYPE_BENDING, callBack);
                } else {
                    Log.i(TAG, "REMOVER A MOLDURA??");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A one-step hour or minute move resets count to 0, so the next ten frames are skipped and the
     * eleventh tries again; success turns recognition off and shows a dialog that only OK can
     * close, which finishes the activity. Other result types are ignored.
     */
    private final ResultCallBack callBack = (type, o) -> {
        switch (type) {
            case ResultCallBack.RESULT_HOUR_OR_MINUTE_MOVE_ONE:
                count = 0;
                break;
            case ResultCallBack.RESULT_SUCCESS:
                recognizing = false;
                new MaterialDialog.Builder(this)
                        .title(R.string.calibration)
                        .content(R.string.calibrate_success)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .theme(Theme.LIGHT)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        })
                        .build()
                        .show();
                break;
            default:
                break;
        }
    };

    /**
     * Focuses on the point (540, 960) and reposts itself every 1000 ms for as long as handler is
     * not null.
     */
    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            autoFocus(540, 960);
            if (handler != null) {
                handler.postDelayed(autoFocusRunnable, 1000);
            }
        }
    };

    /**
     * Maps a 200x200 box around a view pixel to the camera's -1000..1000 area space, multiplying
     * before dividing to keep integer precision. On a 1080x1920 view, (540, 960) gives left
     * 440*2000/1080-1000 = -186, top -105, right 185, bottom 104. Only the outward sides are
     * clamped, and a view with zero width or height throws ArithmeticException.
     */
    private void autoFocus(int x, int y) {
        int areaSize = 100;
        int left = x - areaSize;
        int top = y - areaSize;
        int right = x + areaSize;
        int bottom = y + areaSize;
        Rect touchRect = new Rect(left, top, right, bottom);
        int newLeft = touchRect.left * 2000 / mSurfaceView.getWidth() - 1000;
        int newTop = touchRect.top * 2000 / mSurfaceView.getHeight() - 1000;
        int newRight = touchRect.right * 2000 / mSurfaceView.getWidth() - 1000;
        int newBottom = touchRect.bottom * 2000 / mSurfaceView.getHeight() - 1000;
        if (newLeft < -1000) newLeft = -1000;
        if (newTop < -1000) newTop = -1000;
        if (newRight > 1000) newRight = 1000;
        if (newBottom > 1000) newBottom = 1000;
        Rect focusRect = new Rect(newLeft, newTop, newRight, newBottom);
        focusOnRect(focusRect);
    }

    /**
     * Does nothing once the camera is released. Otherwise it switches to single-shot auto focus,
     * sets the box as the only area at weight 1000 when focus areas are supported, sets the
     * preview size from getCloselyPreSize over the supported picture sizes, cancels any running
     * focus before applying, and only logs the focus result.
     */
    private void focusOnRect(Rect focusRect) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        Log.d(TAG, "parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            parameters.setFocusAreas(focusAreas);
        }
        Camera.Size size = getCloselyPreSize(parameters.getSupportedPictureSizes());
        parameters.setPreviewSize(size.width, size.height);
        mCamera.cancelAutoFocus();
        mCamera.setParameters(parameters);
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Log.i("duijiao", "对焦结果:" + success);
            }
        });
    }

    /**
     * Scales the bitmap by ratio on both axes with filtering and saves the copy; a ratio of 1
     * keeps the size.
     */
    private void compressBitmap(float ratio, Bitmap bitmap, String path) {
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        saveBitmap(resizeBitmap, path);
    }


    /**
     * Replaces any existing file with a quality-100 JPEG; failures are logged and printed, not
     * thrown.
     */
    private void saveBitmap(Bitmap bm, String path) {
        Log.i(TAG, "保存图片");
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "保存成功");
        } catch (Exception e) {
            Log.i(TAG, "保存失败");
            e.printStackTrace();
        }
    }

    /**
     * Launch helper that stores deviceName, which may be null, under the key that onCreate reads
     * from the extras.
     */
    public static void start(Context context, @Nullable String deviceName) {
        Intent intent = new Intent(context, DynamicTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, deviceName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
