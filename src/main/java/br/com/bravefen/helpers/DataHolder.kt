package br.com.bravefen.helpers

import android.content.Context
import android.os.Bundle

import br.com.bravefen.R

class DataHolder(val context: Context, val receiverBundle: Bundle?) {

    fun saveString(key:String, value:String, bundle: Bundle?) {
        bundle?.putString(key, value)
        // Writes go to both the bundle and preferences so the value survives even when no bundle
        // is kept.
        context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun restoreString(key: String, bundle: Bundle?):String {
        // Lookup order is bundle, then receiverBundle, then preferences; a missing key falls
        // through to preferences and yields "" there.
        return bundle?.getString(key) ?: receiverBundle?.getString(key) ?: context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).getString(key, "")
    }

    fun saveLong(key:String, value:Long, bundle: Bundle?) {
        bundle?.putLong(key, value)
        context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }

    fun restoreLong(key: String, bundle: Bundle?):Long {
        // Bundle.getLong returns 0 for a missing key rather than null, so a bundle answers only
        // when it holds the key; otherwise the lookup falls through to preferences.
        return (bundle?.takeIf { it.containsKey(key) }?.getLong(key) ?: receiverBundle?.takeIf { it.containsKey(key) }?.getLong(key)) ?: context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).getLong(key, 0)
    }

    fun saveInt(key:String, value:Int, bundle: Bundle?) {
        bundle?.putInt(key, value)
        context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    fun restoreInt(key: String, bundle: Bundle?):Int {
        // As with restoreLong, a bundle answers only when it holds the key, before preferences
        // are consulted.
        return (bundle?.takeIf { it.containsKey(key) }?.getInt(key) ?: receiverBundle?.takeIf { it.containsKey(key) }?.getInt(key)) ?: context.getSharedPreferences(context.getString(R.string.app_preferences_key), Context.MODE_PRIVATE).getInt(key, 0)
    }
}
