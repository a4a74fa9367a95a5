/*
 * Base for models that report progress and errors through LiveData and turn failed Retrofit calls
 * into text a user can read. Subclasses set loading and message from their network callbacks,
 * using the getApiError overloads to build the message from an error body or a network exception,
 * with a default string as fallback. A separate counter tracks how many loads are pending, so
 * addLoadingStack and removeLoadingStack should be called in pairs. It also has helpers to build
 * unique file names and to take the extension from a name.
 */
package br.com.bravefen.model

import androidx.lifecycle.MutableLiveData

import br.com.bravefen.helpers.RandomString
import br.com.bravefen.model.remote.data.ErrorResponse
import br.com.bravefen.model.remote.data.SimpleErrorResponse

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import retrofit2.Response

abstract class BaseModel
{
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val message: MutableLiveData<String> = MutableLiveData()


    //*****************
    //* Controle de Loading
    //*****************
    val loadingStackObservable: MutableLiveData<Int> = MutableLiveData()

    fun addLoadingStack()
    {
        // A counter that has never been set counts as 0, so the first call sets it to 1.
        loadingStackObservable.value = (loadingStackObservable.value ?: 0) + 1
    }

    fun removeLoadingStack()
    {
        val value = loadingStackObservable.value ?: 0
        // Clamped at zero, so an extra remove leaves the counter at 0 rather than going negative.
        if (value <= 0) loadingStackObservable.value = 0 else loadingStackObservable.value = value - 1
    }


    //*****************
    //* Obtem a mensagem de erro da resposta
    //*****************
    fun getApiError(response: Response<*>?, defaultMessage: String): String
    {
        // A null response gives a null body, and failing to read the body returns defaultMessage
        // at once.
        val errorBody = try {
            response?.errorBody()?.string()
        }
        catch (e: Exception) { return defaultMessage }

        var errorResponse: String = defaultMessage
        try
        {
            // The nested ErrorResponse shape is tried first, then the flat SimpleErrorResponse
            // shape. Any exception, such as a parse failure, a null body or an empty list, moves
            // on to the next shape; if both fail, defaultMessage is kept.
            errorResponse = Gson().fromJson<ErrorResponse>(errorBody, ErrorResponse::class.java).errors.full_messages[0]
        }
        catch (e: Exception)
        {
            try
            {
                errorResponse = Gson().fromJson<SimpleErrorResponse>(errorBody, SimpleErrorResponse::class.java).errors[0]
            }
            catch (e: Exception)
            {
            }
        }

        return errorResponse
    }

    //*****************
    //* Obtem a mensagem de erro se for um problema de rede
    //*****************
    fun getApiError(t: Throwable?, defaultMessage: String): String
    {
        // Only an IOException supplies its own message. A null throwable, any other type, or an
        // IOException with no message gives defaultMessage.
        return if (t is IOException) t.message ?: defaultMessage
        else defaultMessage
    }

    //*****************
    //* Gera um nome unico para o arquivo
    //*****************
    fun generateUniqueFileName(): String
    {
        val millis = System.currentTimeMillis()

        val formatter = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val cal = Calendar.getInstance()
        val gmtDate = formatter.format(cal.time) + " GMT"
        // Spaces and colons are removed, so only letters and digits remain from the "dd MMM yyyy
        // HH:mm:ss GMT" text before the random prefix and millis are added.
        val dateName = gmtDate.replace(" ", "").replace(" ", "").replace(":", "")
        val randomPrefix = RandomString.generate(16)
        return randomPrefix + "_" + dateName + "_" + millis
    }

    //*****************
    //* Get file extension
    //*****************
    fun getFileExtension(fileName: String): String
    {
        // With no dot, lastIndexOf returns -1 and the whole name is returned. "a.tar.gz" gives
        // "gz", and a name ending in a dot gives an empty string.
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
    }

}
