/*
 * Request body that nests a photo file inside a user object.
 */
package br.com.bravefen.model.remote.data

import java.io.File

data class SendUserPhotoRequest(
    val user: Photo
) {
    data class Photo(
        val photo: File
    )
}
