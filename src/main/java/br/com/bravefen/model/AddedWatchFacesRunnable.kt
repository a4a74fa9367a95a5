/*
 * Converts the watch face ids read from the watch into strings and passes that list to the watch
 * face DAO's updateFromWatch; LoadAddedWatchFacesCallback runs it in the background.
 */
package br.com.bravefen.model

class AddedWatchFacesRunnable(private val parent: LoadAddedWatchFacesCallback, private val watchFaceIds: IntArray) : Runnable {

    override fun run() {
        val watchFacesIdsStringList = mutableListOf<String>()

        watchFaceIds.toList().map {
            watchFacesIdsStringList.add(it.toString())
        }.apply {
            parent.model.db.watchFaceDao().updateFromWatch(watchFacesIdsStringList)
        }
    }
}
