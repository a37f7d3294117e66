/*
 * Reads and writes plain values in the private SharedPreferences file "CMS_SHARED_PREFERENCES",
 * looked up again on every call. Writes go through the core-ktx edit block, which applies them
 * asynchronously. The readers give defaults instead of null, so a missing key cannot be told apart
 * from a stored empty string or false.
 */
package com.obvomex.app1.utililty

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.edit

@StabilityInferred(parameters = 1)
object Prefs {

    fun saveString(context: Context, key: String, value: String) {
        val pref: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        pref.edit {
            putString(key, value)
        }
    }

    fun getString(context: Context, key: String): String {
        val pref: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key gives ""; a key that holds a non-string value throws ClassCastException.
        return pref.getString(key, "").toString()
    }

    fun remove(context: Context, key: String) {
        val pref: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        pref.edit { remove(key) }
    }

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        val pref: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        pref.edit {
            putBoolean(key, value)
        }
    }

    fun getBoolean(context: Context, key: String): Boolean {
        val pref: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key gives false.
        return pref.getBoolean(key, false)
    }
}
