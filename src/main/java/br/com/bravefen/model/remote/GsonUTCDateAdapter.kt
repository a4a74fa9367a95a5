/*
 * Converts Date to and from JSON strings for Gson using an ordered list of date patterns in the
 * device's default locale and time zone. Writing uses the first pattern. Reading tries the first
 * pattern and then the second.
 */
package br.com.bravefen.model.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonUTCDateAdapter(dateFormatStrings: ArrayList<String>) : JsonSerializer<Date>,
        JsonDeserializer<Date> {

    private val dateFormat: ArrayList<DateFormat> = ArrayList()

    init {
        // Order matters: index 0 is the main format and index 1 the fallback. Serializing needs at
        // least one pattern, and the parse fallback needs two.
        for (pattern in dateFormatStrings) {
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            format.timeZone = TimeZone.getDefault()
            dateFormat.add(format)

        }
    }

    /**
     * Synchronized because the shared SimpleDateFormat instances keep mutable state and must not
     * be used by two Gson calls at once.
     */
    @Synchronized
    override fun serialize(date: Date, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        return try {
            JsonPrimitive(dateFormat[0].format(date))
        } catch (e: Exception) {
            JsonPrimitive(dateFormat[1].format(date))
        }
    }

    /**
     * A string the first pattern rejects is retried with the second. If both fail, the result is a
     * JsonParseException that wraps the second ParseException.
     */
    @Synchronized
    override fun deserialize(jsonElement: JsonElement, type: Type, jdc: JsonDeserializationContext): Date {
        try {
            return dateFormat[0].parse(jsonElement.asString)
        } catch (e: ParseException) {
            try {
                return dateFormat[1].parse(jsonElement.asString)
            } catch (e: ParseException) {
                throw JsonParseException(e)
            }
        }
    }
}
