/*
 * Base for fragments that share the host activity's AppViewModel. vm and dataHolder are created
 * lazily on first use, so they need an attached fragment. A camera request goes out with
 * CAMERA_REQUEST. When its result grants CAMERA, the view kept in lastClick is clicked again so
 * the action that needed the permission runs.
 */
package br.com.bravefen.ui.old

import android.Manifest
import android.content.pm.PackageManager
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import br.com.bravefen.AppViewModel
import br.com.bravefen.helpers.DataHolder
import br.com.bravefen.helpers.RequestPermissionUtil

/**
 * Members the screens share: the activity's AppViewModel, a DataHolder over the arguments, and the
 * permission requests; a granted camera request repeats the click kept in lastClick.
 */
open class BaseFragment : Fragment() {

    /**
     * Scoped to the activity, so fragments of the same activity share one instance.
     */
    val vm: AppViewModel by lazy { ViewModelProvider(requireActivity()).get(AppViewModel::class.java) }

    val dataHolder: DataHolder by lazy { DataHolder(requireContext(), arguments) }

    var lastClick: View? = null

    fun notificationPermission() {
        // Assumes the host activity is an AppCompatActivity.
        RequestPermissionUtil.getInstance().allPermissions(activity as AppCompatActivity, false, false, true, false, false)
    }

    fun hasCameraPermission(): Boolean =
        RequestPermissionUtil.getInstance().checkPermissions(requireContext(), false, false, false, true, false)

    fun cameraPermission() {
        // Requested through the fragment so the result arrives in onRequestPermissionsResult
        // below.
        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), CAMERA_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // CAMERA's result is found by its position in permissions; the storage result does not
        // affect the repeat.
        val camera = permissions.indexOf(Manifest.permission.CAMERA)
        if (requestCode == CAMERA_REQUEST && camera >= 0 && grantResults[camera] == PackageManager.PERMISSION_GRANTED) {
            // A subclass must set lastClick before requesting; when it is null, nothing is
            // repeated.
            lastClick?.performClick()
        }
    }

    companion object {
        const val CAMERA_REQUEST = 2
    }
}
