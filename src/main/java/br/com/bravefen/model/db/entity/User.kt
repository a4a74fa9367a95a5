package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = "users")
data class User(
    @PrimaryKey
    val id : Int,
    var email: String,
    var provider: String?,
    var uid: String?,
    var name: String?,
    var nickname: String?,
    var image_url: String?,
    var social_image_url: String?,
    var weight: String?,
    var height: String?,
    var birthday: String?,
    var gender: String?,
    var accessToken: String?,
    var client: String?
) {

    /**
     * genderList needs at least three entries: male, female, then the fallback for null or any
     * other code; matching ignores case.
     */
    fun getExtendedGender(genderList : Array<String>) : String{
        return when (gender) {
            "m", "M" -> genderList[0]
            "f", "F" -> genderList[1]
            else -> genderList[2]
        }
    }

    /**
     * The birthday text is stored as the forms take it, dd/MM/yyyy; the pattern is read with the
     * device's default locale, so month and day names are localized.
     */
    fun getBirthDayString(dateFormat: String) : String {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        return sdf.format(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(this.birthday))
    }

}
