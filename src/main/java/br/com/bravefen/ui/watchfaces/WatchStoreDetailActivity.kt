/*
 * Detail screen for one watch face id. Ids below 100 are fixed faces: only Select is shown, and
 * onCreate returns early. Other ids are read from the database on a background thread and shown by
 * showFace, with Add or Remove chosen by face.added. Add checks the number of faces on the watch,
 * downloads the file into the cache directory in the background and passes it to addWatchFace.
 * Watch messages appear as toasts, and watchFaceProgress drives the bar.
 */
package br.com.bravefen.ui.watchfaces

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.bravefen.AppViewModel
import br.com.bravefen.R
import br.com.bravefen.model.db.entity.WatchFace

import com.bumptech.glide.Glide

import java.io.File

/**
 * One face: a fixed face of the watch (id below 100) can be selected; a store face (ids from the
 * API plus 100) is added to the watch (downloaded first, at most five on the watch) or removed.
 */
class WatchStoreDetailActivity : AppCompatActivity() {

    companion object {
        const val WATCH_FACE_ID = "WATCH_FACE_ID"

        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, WatchStoreDetailActivity::class.java).putExtra(WATCH_FACE_ID, id))
        }
    }

    private lateinit var vm: AppViewModel
    /**
     * Number of faces on the watch, taken from addedToWatch. It stays 0 until that stream
     * delivers, so an earlier limit check sees 0.
     */
    private var addedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_store_detail)
        vm = ViewModelProvider(this).get(AppViewModel::class.java)
        // A missing id gives -1, which takes the fixed-face branch.
        val id = intent.getIntExtra(WATCH_FACE_ID, -1)
        val image = findViewById<ImageView>(R.id.watchFaceImageView)
        val add = findViewById<Button>(R.id.addWatchFaceButton)
        val remove = findViewById<Button>(R.id.removeWatchFaceButton)
        val select = findViewById<Button>(R.id.selectWatchFaceButton)
        val progress = findViewById<ProgressBar>(R.id.watchFaceProgressBar)

        vm.watch.message.observe(this, Observer { if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_LONG).show() })
        vm.watch.observable.watchFaceProgress.observe(this, Observer { progress.progress = it ?: 0 })

        if (id < 100) {
            image.setImageResource(vm.watch.getFixedWatchfaceImageRes(id))
            add.visibility = View.GONE
            remove.visibility = View.GONE
            progress.visibility = View.GONE
            select.setOnClickListener { vm.watch.selectFixedWatchface(id) }
            // Fixed faces need no database lookup, so nothing below runs for them.
            return
        }
        select.visibility = View.GONE
        vm.watchRemote.observable.addedToWatch.observe(this, Observer { addedCount = it?.size ?: 0 })
        AsyncTask.execute {
            // The query runs off the main thread, and the result is applied back on the UI thread.
            val face = vm.watchRemote.db.watchFaceDao().getWatchFaceById(id)
            runOnUiThread { showFace(face, image, add, remove) }
        }
    }

    private fun showFace(face: WatchFace?, image: ImageView, add: Button, remove: Button) {
        // An unknown id leaves the screen with its initial views.
        if (face == null) return
        findViewById<TextView>(R.id.watchFaceNameTextView).text = face.name
        Glide.with(this).load(face.url_thumb).into(image)
        // Add and Remove visibility is set only here, from face.added at load time.
        add.visibility = if (face.added) View.GONE else View.VISIBLE
        remove.visibility = if (face.added) View.VISIBLE else View.GONE
        remove.setOnClickListener { vm.watch.removeWatchFace(face.id) }
        add.setOnClickListener {
            // Checked before downloading, so a full watch costs no download.
            if (vm.watch.maxWatchfacesReached(addedCount)) {
                Toast.makeText(this, R.string.max_watchfaces_reached, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Disabled for the whole download so a second tap cannot start another.
            add.isEnabled = false
            // The path is built from the face id, so the same face always uses the same cache
            // path.
            val file = File(cacheDir, "watchface_${face.id}.bin")
            AsyncTask.execute {
                // Any exception counts as a failed download and shows the generic server error.
                val downloaded = try {
                    vm.watchRemote.download(face.url, file.path)
                    true
                } catch (e: Exception) {
                    false
                }
                runOnUiThread {
                    add.isEnabled = true
                    // Only a finished download reaches addWatchFace, together with its file.
                    if (downloaded) vm.watch.addWatchFace(face.id, file)
                    else Toast.makeText(this, R.string.unknown_server_error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
