/*
 * Checks under Robolectric that the QR camera driver opens a shadow camera on a given surface,
 * sends preview frames and autofocus results to a caller's CaptureActivityHandler, and releases
 * the camera when closed. Both tests go through the QRCodeSDK.INSTANCE and
 * CameraManager.getInstance() singletons in the order initContext, initCamera, openDriver,
 * closeDriver. The Caller copies every message it gets, so the test can read them after the looper
 * has dispatched them.
 */
package cn.selnorex.appscommtool.qrCode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.selnorex.appscommtool.QRCodeSDK;
import cn.selnorex.appscommtool.interfaces.DecodeCallBack;
import cn.selnorex.appscommtool.qrCode.camera.CameraManager;
import cn.selnorex.appscommtool.qrCode.decode.CaptureActivityHandler;

// A library test: the plain Application, not the app's own one.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeSDKTest {
    /**
     * Message codes chosen by the test and handed to requestPreviewFrame and requestAutoFocus; the
     * assertions expect them back as each message's what.
     */
    private static final int FRAME = 1;
    private static final int FOCUS = 2;

    /** A caller of the library: its handler keeps what the camera driver sends it. */
    private static class Caller implements DecodeCallBack {
        final List<Message> messages = new ArrayList<>();
        final CaptureActivityHandler handler = new CaptureActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy, because the Looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
                // Calling super keeps the handler's own behaviour for each message.
                super.handleMessage(msg);
            }
        };

        @Override
        public CaptureActivityHandler getCaptureActivityHandler() {
            return handler;
        }

        @Override
        public void handleDecode(String result) {
        }
    }

    private static Camera openedCamera() throws Exception {
        // The opened Camera sits in a private field, so reflection is the only way to reach it and
        // drive its shadow callbacks.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.getInstance());
    }

    @Test
    public void frameAndFocusReachTheCallersHandler() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        QRCodeSDK.INSTANCE.initContext(context);
        QRCodeSDK.INSTANCE.initCamera();
        SurfaceView surface = new SurfaceView(context);
        assertTrue(QRCodeSDK.INSTANCE.openDriver(surface.getHolder()));
        Camera camera = openedCamera();
        assertNotNull(camera);
        // Identity check: the preview display must be this surface's own holder.
        assertTrue(shadowOf(camera).getPreviewDisplay() == surface.getHolder());

        Caller caller = new Caller();
        CameraManager manager = CameraManager.getInstance();
        assertTrue(manager.startPreview());
        // Both requests go out before any callback fires, so each callback finds its target
        // handler already in place.
        manager.requestPreviewFrame(caller.getCaptureActivityHandler(), FRAME);
        manager.requestAutoFocus(caller.getCaptureActivityHandler(), FOCUS);

        byte[] frame = {1, 2, 3, 4};
        // The shadow fires the preview and autofocus callbacks directly, in place of camera
        // hardware.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // idle() runs only the messages that are due now, which is why the delayed focus result is
        // not there yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The frame arrives at once, the focus result 1.5 s later.
        assertEquals(1, caller.messages.size());
        Message frameMessage = caller.messages.get(0);
        assertEquals(FRAME, frameMessage.what);
        assertArrayEquals(frame, (byte[]) frameMessage.obj);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        assertEquals(previewSize.width, frameMessage.arg1);
        assertEquals(previewSize.height, frameMessage.arg2);

        // Moving the clock 1.5 s forward makes the delayed focus message due and delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, caller.messages.size());
        assertEquals(FOCUS, caller.messages.get(1).what);
        assertEquals(Boolean.TRUE, caller.messages.get(1).obj);

        QRCodeSDK.INSTANCE.closeDriver();
        assertTrue(shadowOf(camera).isReleased());
        // With the camera released, startPreview has nothing to start and returns false.
        assertFalse(manager.startPreview());
    }

    @Test
    public void closeDriverBeforeOpenDriverLeavesTheDriverUsable() throws Exception {
        QRCodeSDK.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        QRCodeSDK.INSTANCE.initCamera();
        QRCodeSDK.INSTANCE.closeDriver();
        // closeCamera returns false here because nothing was opened; the open that follows must
        // still succeed and release on close.
        assertFalse(CameraManager.getInstance().closeCamera());

        assertTrue(QRCodeSDK.INSTANCE.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder()));
        Camera camera = openedCamera();
        QRCodeSDK.INSTANCE.closeDriver();
        assertTrue(shadowOf(camera).isReleased());
    }
}
