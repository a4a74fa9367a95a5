/*
 * Wraps the editable user fields (image URL, name, birthday and gender) under one user property;
 * birthday is kept as a string.
 */
package br.com.bravefen.model.remote.data

data class EditUserRequest(
        val user: EditUser
){
    data class EditUser(
            val image_url: String,
            val name: String,
            val birthday: String,
            val gender: String
    )
}
