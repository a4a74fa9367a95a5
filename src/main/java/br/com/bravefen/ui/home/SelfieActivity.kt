/*
 * Camera screen on the legacy android.hardware.Camera API, tied to the preview surface's
 * lifecycle. surfaceCreated opens the front camera, or camera 0 when none faces front, starts the
 * preview and takes a photo. surfaceDestroyed stops and releases the camera. takePhoto writes each
 * JPEG to a timestamped file in the app's external Pictures directory and restarts the preview.
 */
package br.com.bravefen.ui.home

import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import br.com.bravefen.R

import java.io.File

/**
 * Opened when the watch is in photo mode: shows the front camera and takes the photo at once
 * (and again on the button), saving it under the app's Pictures folder.
 */
class SelfieActivity : AppCompatActivity(), SurfaceHolder.Callback {

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; takePhoto does nothing outside
     * that span.
     */
    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfie)
        findViewById<SurfaceView>(R.id.selfieSurfaceView).holder.addCallback(this)
        findViewById<Button>(R.id.takePhotoButton).setOnClickListener { takePhoto() }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val info = Camera.CameraInfo()
        // getCameraInfo refills the shared info object for each index until one faces front.
        val front = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } ?: 0
        camera = Camera.open(front).apply {
            setPreviewDisplay(holder)
            startPreview()
        }
        // The first photo is taken as soon as the preview runs.
        takePhoto()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    private fun takePhoto() {
        camera?.takePicture(null, null, Camera.PictureCallback { data, cam ->
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "selfie_${System.currentTimeMillis()}.jpg")
            // Null data is written as an empty file.
            file.writeBytes(data ?: ByteArray(0))
            Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_SHORT).show()
            // The preview stops after a capture, so it is restarted for the next shot.
            cam.startPreview()
        })
    }
}
