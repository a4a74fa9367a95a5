package br.com.bravefen.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.bravefen.R
import br.com.bravefen.model.WatchModel
import br.com.bravefen.model.db.entity.WatchFace
import br.com.bravefen.ui.watchfaces.WatchStoreDetailActivity

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_watchface_main.view.*

/**
 * The faces on the watch: for a known watch model (modelCode 0 or above) its four fixed faces
 * first, a tap selecting one on the watch through WatchModel; then the faces added to the watch,
 * a tap opening their detail screen.
 */
class WatchFaceAdapter(
    val items: List<WatchFace>,
    val modelCode: Int,
    val watch: WatchModel
) : RecyclerView.Adapter<WatchFaceAdapter.ViewHolder>() {

    // A negative modelCode means no fixed faces, and the list starts with the added faces.
    private val fixedCount = if (modelCode >= 0) FIXED_WATCHFACES else 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_watchface_main, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            // Image and click listener are set on every bind because holders are reused between
            // fixed and added faces.
            addedIndicatorImageView.setImageResource(R.drawable.ic_downloaded_watchface)
            if (position < fixedCount) {
                watchImageView.setImageResource(watch.getFixedWatchfaceImageRes(position))
                setOnClickListener { watch.selectFixedWatchface(position) }
            } else {
                // With four fixed faces, position 5 shows items[1].
                val item = items[position - fixedCount]
                Glide.with(context).load(item.url_thumb).into(watchImageView)
                setOnClickListener { WatchStoreDetailActivity.start(context, item.id) }
            }
        }
    }

    // The count includes the fixed faces ahead of the added ones.
    override fun getItemCount(): Int = fixedCount + items.size

    companion object {
        const val FIXED_WATCHFACES = 4
    }
}
