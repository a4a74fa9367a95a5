/*
 * Request body carrying activity records, each holding every metric and its registration time as
 * strings.
 */
package br.com.bravefen.model.remote.data

class SendActivitiesRequest(
    val activities: ArrayList<Activities>
) {
    class Activities(
        val calory: String,
        val distance: String,
        val duration: String,
        val sleep: String,
        val step: String,
        val registered_at: String
    )
}
