/*
 * Shows a store of watch faces as a three-column grid, with a horizontal strip above it of faces
 * already added to the watch. Both lists are filled from LiveData on the shared vm, which the
 * fragment observes from onActivityCreated. Each onResume asks for a fresh store list and sets
 * vm.watchfaceRequestFromResume. The next non-empty store list, with the watch connected, then
 * clears that flag and asks the watch for its added faces. Tapping a grid cell opens
 * WatchStoreDetailActivity with that face's id.
 */
package br.com.bravefen.ui.watchfaces

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.bravefen.R
import br.com.bravefen.model.db.entity.WatchFace
import br.com.bravefen.ui.home.WatchFaceAdapter
import br.com.bravefen.ui.old.BaseFragment

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fragment_watchstore_list.*
import kotlinx.android.synthetic.main.item_watchface_main.view.*

class WatchStoreFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_watchstore_list, container, false)
        Log.e("onCreateView", "onCreateView")
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each non-null emission of the store list rebuilds the grid from scratch: it gets a new
        // three-column layout manager and a new adapter over that list, rather than changing the
        // current adapter's items.
        vm.watchRemote.observable.all.observe(this, Observer { watchfaces ->
            if (watchfaces != null) {
                list.layoutManager = GridLayoutManager(context, 3)
                list.adapter = RecyclerViewAdapter(watchfaces)

                val downloaded = watchfaces.count { it.added }
                // Only a store list delivered after onResume, with the watch connected, reloads
                // faces from the watch (once the faces are in the table, so the watch's marks
                // land on them); clearing the flag first stops each later emission from repeating
                // the load.
                if(watchfaces.isNotEmpty() && vm.watch.isConnected() && vm.watchfaceRequestFromResume) {
                    vm.watchfaceRequestFromResume = false
                    vm.watch.loadAddedWatchFaces()
                }
            }
        })
        // Faces marked as added to the watch fill the horizontal strip; the list is copied into an
        // ArrayList because setupWatchFaces takes that type.
        vm.watchRemote.observable.addedToWatch.observe(this, Observer { watchfaces ->
            if (watchfaces != null) {
                setupWatchFaces(ArrayList(watchfaces))
            }
        })
        vm.watch.observable.watchConnect.observe(this, Observer {
        })
    }

    override fun onResume() {
        super.onResume()
        // The request is made and the flag set together, so the next store list the observer in
        // onActivityCreated sees may trigger one reload of faces from the watch.
        vm.watchRemote.requestWatchFaces()
        vm.watchfaceRequestFromResume = true
    }

    // Each call replaces the strip's layout manager and adapter, and passes the watch's model code
    // and the watch object to WatchFaceAdapter.
    private fun setupWatchFaces(watchfaces: ArrayList<WatchFace>) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        downloadedList.layoutManager = layoutManager
        downloadedList.adapter =
            WatchFaceAdapter(watchfaces, vm.watch.getModelCode(), vm.watch)
    }

    // In this fragment new data reaches the grid as a new adapter instance, built in the
    // store-list observer.
    inner class RecyclerViewAdapter(var items: List<WatchFace>) :
        RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        inner class ViewHolder(view: View)  :RecyclerView.ViewHolder(view)  {
            var item: WatchFace? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_watchface_main, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The holder keeps the bound face so the click listener reads whichever face the
            // holder shows when it is tapped, even after the holder is rebound.
            holder.item = items[position]
            holder.itemView.apply {
                holder.item?.also {
                    Glide.with(this@WatchStoreFragment)
                        .load(it.url_thumb)
                        .into(watchImageView)
                    // The corner icon shows whether the face is already added to the watch.
                    val resourceIcon =
                        if(it.added) R.drawable.ic_downloaded_watchface else R.drawable.ic_download_watchface
                    addedIndicatorImageView.setImageResource(resourceIcon)
                }
                setOnClickListener {
                    holder.item?.also { face ->
                        WatchStoreDetailActivity.start(context, face.id)
                    }
                }
            }
        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            Glide.with(holder.itemView.context).clear(holder.itemView)
        }

        override fun getItemCount(): Int = items.size

    }

}
