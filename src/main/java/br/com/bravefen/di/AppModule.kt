/*
 * Supplies the app-wide singletons Dagger hands out: the Application, UserModel and WatchModel
 * instances, a Retrofit client, the Room database, the default SharedPreferences and the
 * Resources. Network and database settings are read from string resources on the stored
 * Application, so every provider depends on the constructor argument. With @Singleton scoping,
 * each provider runs at most once per component.
 */
package br.com.bravefen.di

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager

import androidx.room.Room

import br.com.bravefen.R
import br.com.bravefen.model.UserModel
import br.com.bravefen.model.WatchModel
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.remote.ConnectivityInterceptor
import br.com.bravefen.model.remote.GsonUTCDateAdapter
import br.com.bravefen.model.remote.UserLoggedInterception

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Application custom Dagger Module
 *
 */
@Module
class AppModule(private val application: Application) {
    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    fun provideUserRepository(): UserModel {
        return UserModel()
    }

    @Provides
    @Singleton
    fun provideWatchRepository(): WatchModel {
        return WatchModel()
    }


    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        // Timeouts are whole minutes parsed from string resources, and the cache size is bytes; a
        // non-numeric resource makes toLong throw and building fails. The interceptors run in the
        // order added, ConnectivityInterceptor before UserLoggedInterception.
        val okHttpClient= addLoggingInterceptorIfDebugBuild (
            OkHttpClient.Builder()
                .connectTimeout(application.getString(R.string.connect_timeout).toLong(), TimeUnit.MINUTES)
                .writeTimeout(application.getString(R.string.write_timeout).toLong(), TimeUnit.MINUTES)
                .readTimeout(application.getString(R.string.timeout).toLong(), TimeUnit.MINUTES)
                .cache(Cache(application.cacheDir, application.getString(R.string.max_cache_size).toLong()))
        ).addInterceptor(ConnectivityInterceptor(application.applicationContext))
            .addInterceptor(UserLoggedInterception(application.applicationContext)).build()

        // Every Date field in requests and responses goes through GsonUTCDateAdapter, given the
        // no-zone date-time pattern and the date-only pattern.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter(arrayListOf(
                application.getString(R.string.date_time_nozone_format),
                application.getString(R.string.date_only_portuguese_format))))
            .create()

        // Retrofit rejects a base URL whose path does not end with a slash, so the base_url
        // resource must keep that form.
        return Retrofit.Builder()
            .baseUrl(application.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

    private fun addLoggingInterceptorIfDebugBuild(builder: OkHttpClient.Builder)
            : OkHttpClient.Builder {
        return builder
    }

    @Provides
    @Singleton
    fun provideAppDatabase(): AppDatabase {
        // Queries are allowed on the main thread, and a schema version change without a migration
        // drops and recreates the tables, losing stored rows.
        return Room.databaseBuilder(
            application,
            AppDatabase::class.java,
            application.getString(R.string.db_name)
        ).allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences {
        // This is the same default preferences file other components read through
        // PreferenceManager directly.
        return PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }

    @Provides
    @Singleton
    fun provideResources(): Resources {
        return application.resources
    }
}
