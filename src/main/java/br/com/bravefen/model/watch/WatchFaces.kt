/*
 * Open, mutable watch face record: id defaults to null, name and image_url to empty strings, and
 * selected to false.
 */
package br.com.bravefen.model.watch

open class WatchFaces(
    open var id: Int? = null,
    open var name: String? = "",
    open var image_url: String? = "",
    open var selected: Boolean = false
)
