/*
 * Carries a social-login profile of eight strings through Android Parcels and reformats its
 * birthdate. The parcel constructor reads the fields back in the exact order writeToParcel writes
 * them, and CREATOR calls that constructor to rebuild instances.
 */
package br.com.bravefen.model.remote.data

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale

class SocialProfile(
    val id: String,
    val token: String,
    val name: String,
    val email: String,
    val birthdate: String,
    val gender: String,
    val imageUrl: String,
    val socialType: String
) : Parcelable {

    /**
     * The order must match writeToParcel; a null string read here makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Reordering these writes without changing the constructor would swap fields on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(token)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(birthdate)
        parcel.writeString(gender)
        parcel.writeString(imageUrl)
        parcel.writeString(socialType)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Converts the MM/dd/yyyy birthdate into the dd/MM/yyyy form
    fun getPortugueseBirthdayString(): String {
        // An empty birthdate returns "" without parsing.
        if (birthdate.isEmpty()) return ""
        val locale = Locale.getDefault()
        val input = SimpleDateFormat("MM/dd/yyyy", locale)
        val output = SimpleDateFormat("dd/MM/yyyy", locale)
        // For example, "03/25/1990" becomes "25/03/1990"; if parse fails on input it can't read,
        // it throws ParseException.
        return output.format(input.parse(birthdate))
    }

    companion object CREATOR : Parcelable.Creator<SocialProfile> {
        override fun createFromParcel(parcel: Parcel): SocialProfile {
            return SocialProfile(parcel)
        }

        override fun newArray(size: Int): Array<SocialProfile?> {
            return arrayOfNulls(size)
        }
    }
}
