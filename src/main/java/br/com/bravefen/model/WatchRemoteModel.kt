/*
 * Fetches watch faces, firmware version and firmware info from the injected Retrofit service,
 * fetches weather from OpenWeatherMap, and resolves the weather city from a bundled JSON resource
 * or the device location. Results are published through the LiveData in Observables, and errors go
 * through the inherited loading and message values. Each request kind keeps at most one pending
 * Call, and that Call is cancelled before a new one is sent. SharedPreferences supply the watch
 * model code, the stored firmware version and the selected city, and they receive the update flag.
 * Firmware files are downloaded and checked on a background thread, and their results are posted
 * back.
 */
package br.com.bravefen.model

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.location.Geocoder
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.helpers.CheckSum
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.Firmware
import br.com.bravefen.model.db.entity.WatchFace
import br.com.bravefen.model.remote.api.WatchService
import br.com.bravefen.model.remote.api.WeatherService
import br.com.bravefen.model.remote.data.City
import br.com.bravefen.model.remote.data.FirmwareInfo
import br.com.bravefen.model.remote.data.FirmwareVersion
import br.com.bravefen.model.remote.data.OpenWeatherResponse
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WatchRemoteModel : BaseModel() {

    companion object {

        /**
         * Preference key for the installed firmware version, stored as a numeric string;
         * checkUpdates reads a missing value as "0".
         */
        const val CURRENT_FIRMWARE_VERSION = "current_firmware_version"
        /**
         * Preference key where checkUpdates stores the last computed update flag.
         */
        const val NEED_UPDATE_FIRMWARE = "need_update_firmware"
    }

    @set:Inject
    lateinit var application: Application

    @set:Inject
    lateinit var resources: Resources

    @set:Inject
    lateinit var sharedPreferences: SharedPreferences

    @set:Inject
    lateinit var retrofit: Retrofit

    /**
     * Each of these fields holds the latest Call of its kind, so the next request of that kind can
     * cancel the one still pending.
     */
    var watchFacesCall: Call<ArrayList<WatchFace>>? = null
    var checkUpdatesCall: Call<FirmwareVersion>? = null
    var firmwareInfoCall: Call<FirmwareInfo>? = null
    var weatherCall: Call<OpenWeatherResponse>? = null

    @set:Inject
    lateinit var db: AppDatabase

    /**
     * Observables is created here, before the init block injects db; this works because its
     * database-backed properties are getters that run only when they are read.
     */
    val observable = Observables()

    init {
        // Fills every @set:Inject field; all methods below depend on this having run.
        App.instance.appComponent.inject(this)
    }

    fun requestWatchFaces() {
        // When no model is stored, -1 is read and passed to the service unchanged.
        val watchModel = sharedPreferences.getInt(WatchModel.WATCH_MODEL_CODE, -1)
        watchFacesCall?.cancel()
        watchFacesCall = retrofit.create(WatchService::class.java).watchfaces(watchModel)

        watchFacesCall?.enqueue(object : Callback<ArrayList<WatchFace>> {
            override fun onResponse(
                call: Call<ArrayList<WatchFace>>?,
                response: Response<ArrayList<WatchFace>>?
            ) {
                if (response != null && response.isSuccessful) {
                    response.body()?.let { list ->

                        list.forEach {
                            if (it.url_thumb == null) it.url_thumb = it.url
                            // Ids are offset by 100 before storage, so server id 3 is stored and
                            // matched as 103; the comparison with stored rows below relies on this
                            // same offset.
                            it.id = it.id + 100
                        }

                        // Database reads and writes run off the main thread on AsyncTask's
                        // executor.
                        AsyncTask.execute {
                            // Copies the added flag from any stored row with the same id, so
                            // inserting the fresh list keeps the user's earlier choice; the nested
                            // loop costs stored rows times received items.
                            db.watchFaceDao().getAll().forEach { watchFace ->
                                list.forEach { item ->
                                    if (watchFace.id == item.id) {
                                        item.added = watchFace.added
                                    }
                                }
                            }

                            db.watchFaceDao().insert(list)
                        }
                    }
                } else {
                    loading.value = false
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<ArrayList<WatchFace>>?, t: Throwable?) {
                loading.value = false
                message.value =
                    getApiError(t, application.resources.getString(R.string.unknown_server_error))
            }
        })
    }

    fun checkUpdates() {
        val watchModel = sharedPreferences.getInt(WatchModel.WATCH_MODEL_CODE, -1)
        // Only model codes 0 and 1 are checked; any other value, including the default -1, returns
        // without sending a request.
        if (watchModel != 0 && watchModel != 1) {
            return
        }
        checkUpdatesCall?.cancel()
        checkUpdatesCall = retrofit.create(WatchService::class.java).firmwareVersion(watchModel)

        checkUpdatesCall?.enqueue(object : Callback<FirmwareVersion> {
            override fun onResponse(
                call: Call<FirmwareVersion>?,
                response: Response<FirmwareVersion>?
            ) {
                var updateFound: Boolean
                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        val current = sharedPreferences.getString(CURRENT_FIRMWARE_VERSION, "0")

                        // For example, stored "12" and server "13" give true, and stored "12" and
                        // server "12" give false; a stored "0" or a missing value always gives
                        // false.
                        updateFound = Integer.parseInt(current) < Integer.parseInt(it.version) && Integer.parseInt(
                            current
                        ) != 0
                        observable.firmwareFound.value = updateFound

                        observable.checkFirmwareUpdate.value = updateFound
                        // Remember whether the watch needs a firmware update

                        sharedPreferences.edit().putBoolean(NEED_UPDATE_FIRMWARE, updateFound)
                            .apply()

                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<FirmwareVersion>?, t: Throwable?) {
                loading.value = false
                message.value =
                    getApiError(t, application.resources.getString(R.string.unknown_server_error))
            }
        })
    }

    fun loadFirmwareInfo() {
        // Set here and cleared in both callbacks.
        loading.value = true

        val watchModel = sharedPreferences.getInt(WatchModel.WATCH_MODEL_CODE, -1)

        firmwareInfoCall?.cancel()
        firmwareInfoCall = retrofit.create(WatchService::class.java).firmwareInfo(watchModel)

        firmwareInfoCall?.enqueue(object : Callback<FirmwareInfo> {
            override fun onResponse(
                call: Call<FirmwareInfo>?,
                response: Response<FirmwareInfo>?
            ) {
                loading.value = false
                if (response != null && response.isSuccessful) {
                    // A successful response with an empty body posts null.
                    observable.firmwareInfo.value = response.body()
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<FirmwareInfo>?, t: Throwable?) {
                loading.value = false
                message.value =
                    getApiError(t, application.resources.getString(R.string.unknown_server_error))
            }
        })
    }

    /**
     * Blocking copy from the URL stream into the file, with both streams closed by use;
     * FileOutputStream truncates an existing file, and callers must be off the main thread, as
     * downloadFirmware is.
     */
    fun download(link: String, path: String) {
        //TODO check if exists internet connection
        URL(link).openStream().use {
            FileOutputStream(File(path)).use { output ->
                it.copyTo(output)
            }
        }
    }

    fun downloadFirmware(firmwareInfo: FirmwareInfo, context: Context) {

        loading.value = true

        // Because this block runs on a worker thread, every result below uses postValue instead of
        // assigning value.
        AsyncTask.execute {
            try {
                val externalStorageDirectory =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                // Each server-given filename is joined to the download folder and checked first,
                // so a name with ".." that resolves outside the folder throws before anything is
                // downloaded.
                val firmware1Path = requireInsideFolder(
                    "$externalStorageDirectory",
                    "$externalStorageDirectory/${firmwareInfo.firmware1_filename}"
                )
                val firmware2Path = requireInsideFolder(
                    "$externalStorageDirectory",
                    "$externalStorageDirectory/${firmwareInfo.firmware2_filename}"
                )

                download(firmwareInfo.firmware1, firmware1Path)
                download(firmwareInfo.firmware2, firmware2Path)

                // Firmware is published only if both files match their expected sums; otherwise
                // the user gets the generic error message.
                if (CheckSum.check(firmwareInfo.md5_1, firmware1Path) && CheckSum.check(
                        firmwareInfo.md5_2,
                        firmware2Path
                    )
                ) {
                    observable.firmwareReady.postValue(Firmware(File(firmware1Path), File(firmware2Path)))

                } else {
                    loading.postValue(false)

                    message.postValue(resources.getString(R.string.unknown_server_error))
                }

            } catch (e: Exception) {
                loading.postValue(false)
                // Any failure, including a rejected path, appends the exception text to the
                // generic message.
                message.postValue(resources.getString(R.string.unknown_server_error) + "Error: ${e.message}")
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments, so "dl/../x" becomes "x" and fails the check.
     */
    private fun requireInsideFolder(baseDir: String, path: String): String {
        val basePath = File(baseDir).canonicalPath
        val targetPath = File(path).canonicalPath
        // Requiring the separator rejects the base folder itself and siblings that only share a
        // prefix, for example "/a/bc" when the base is "/a/b".
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw IOException("Invalid file name")
        }
        // Returns the path as given, not its canonical form.
        return path
    }

    fun loadWeather() {
        // May query location and the Geocoder, which block the calling thread.
        val city = getSelectedCity()
        loadWeather(city.latitude, city.longitude)
    }

    fun loadWeather(lat: Double, lon: Double) {
        // Paired with exactly one removeLoadingStack in whichever callback runs.
        addLoadingStack()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Builds its own client and Retrofit on every call, separate from the injected one, and
        // logs full request and response bodies.
        val client = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl("http://api.openweathermap.org/data/")
            .build()

        weatherCall?.cancel()
        weatherCall = retrofit.create(WeatherService::class.java).getForecast(lat, lon)

        weatherCall?.enqueue(object : Callback<OpenWeatherResponse> {
            override fun onResponse(
                call: Call<OpenWeatherResponse>?,
                response: Response<OpenWeatherResponse>?
            ) {
                removeLoadingStack()
                if (response != null && response.isSuccessful) {
                    // Unsuccessful responses leave openWeather unchanged and set no message.
                    observable.openWeather.value = response.body()
                }
            }

            override fun onFailure(call: Call<OpenWeatherResponse>?, t: Throwable?) {
                removeLoadingStack()
            }
        })
    }


    private fun getLatLongFromCity(city: String): Array<Double> {
        return try {
            val cities: Array<City> = resources.openRawResource(R.raw.cidades_brasil).bufferedReader().use {
                it.readText()
            }.let { Gson().fromJson(it, Array<City>::class.java) }

            val match =
                cities.single { it.nome_municipio == city }
            return arrayOf(match.latitude, match.longitude)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayOf(0.0, 0.0)
        }
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLatlng(): Array<Double> {
        return try {
            val bestLocation = getLastKnownLocation()

            val longitude = bestLocation?.longitude ?: 0.0
            // With no known location both coordinates become 0.0.
            return arrayOf(bestLocation?.latitude ?: 0.0, longitude)

        } catch (e: Exception) {
            arrayOf(0.0, 0.0)
        }
    }


    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): android.location.Location? {
        val locationManager =
            application.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked; a provider with no cached fix is skipped.
        val providers = locationManager.getProviders(true)
        var bestLocation: android.location.Location? = null
        for (provider in providers) {
            val location = locationManager.getLastKnownLocation(provider) ?: continue
            // Lower accuracy values mean a smaller error radius, so a 5 m GPS fix replaces a 30 m
            // network fix.
            if (bestLocation == null || location.accuracy < (bestLocation.accuracy ?: 9999999f)) {
                bestLocation = location
            }
        }
        return bestLocation
    }

    fun getSelectedCity(): City {
        // A stored 0, or no stored value, means no city was chosen, so the device location is used
        // instead.
        val cityCode = sharedPreferences.getLong(WatchModel.WEATHER_CITY, 0)
        return if (cityCode == 0L) getDefaultCity() else getCityByCode(cityCode)
    }

    private fun getDefaultCity(): City {
        val currentLatlng = getCurrentLatlng()

        val cityName = getCityName(currentLatlng)
        // The default city carries code 0 and the device coordinates, with an empty name if
        // geocoding found nothing.
        return City(0, cityName, false, 0, "BR", "Brasil", currentLatlng[0], currentLatlng[1])
    }

    private fun getCityName(currentLatlng: Array<Double>): String {
        val lm = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        try {
            // Asks for at most one address; an IOException falls through to the empty name.
            val addresses = Geocoder(application).getFromLocation(
                currentLatlng[0],
                currentLatlng[1], 1
            )
            var cityName = ""
            if (addresses.size > 0) {
                val address = addresses[0]
                // Prefers locality, then subAdminArea, then the empty string.
                cityName = address.locality ?: address.subAdminArea ?: ""
            }
            return cityName
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getCityByCode(cityCode: Long): City {
        // single throws if no city has this code or if several do.
        return getCityList().single { it.codigo_ibge == cityCode }
    }

    fun getCityList(): List<City> {
        // The whole raw resource is read and parsed again on every call; nothing is cached.
        return resources.openRawResource(R.raw.cidades_brasil).bufferedReader().use {
            it.readText()
        }.let {
            Gson().fromJson(it, Array<City>::class.java).toList()
        }
    }

    fun selectCity(code: Long) {
        // getSelectedCity reads this key; storing 0 makes it fall back to the device location.
        sharedPreferences.edit().putLong(WatchModel.WEATHER_CITY, code).apply()
    }

    /**
     * Declared inner so that its getters can reach db on the outer instance.
     */
    inner class Observables {
        val firmwareFound = MutableLiveData<Boolean>()
        val firmwareInfo = MutableLiveData<FirmwareInfo>()
        val firmwareReady = MutableLiveData<Firmware>()
        val openWeather = MutableLiveData<OpenWeatherResponse>()
        val checkFirmwareUpdate = MutableLiveData<Boolean>()

        /**
         * Each read calls the DAO again and returns a new LiveData, so observers should keep the
         * reference they first got.
         */
        val all: LiveData<List<WatchFace>>
            get() = db.watchFaceDao().getAllObservable()

        val addedToWatch: LiveData<List<WatchFace>>
            get() = db.watchFaceDao().getAddedToWatchObservable()
    }
}
