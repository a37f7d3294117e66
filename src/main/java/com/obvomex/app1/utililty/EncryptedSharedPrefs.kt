/*
 * Exposes string values from the encrypted shared preferences file "secret_shared_prefs" as a
 * PreferenceDataStore. A master key with the AES256_GCM scheme protects the file; keys use the
 * deterministic AES256_SIV scheme, so lookups by key still match, and values use AES256_GCM. The
 * init block opens the file, and on some key failures it deletes the file and recreates it, which
 * loses every stored value. If opening fails for good, encryptedPrefs stays null: reads then
 * return the default and writes do nothing.
 */
package com.obvomex.app1.utililty

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import androidx.preference.PreferenceDataStore
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.KeyStoreException

@StabilityInferred(parameters = 0)
class EncryptedSharedPrefs(context: Context) : PreferenceDataStore() {

    private var encryptedPrefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    init {
        try {
            val masterKey =
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
            encryptedPrefs = EncryptedSharedPreferences.create(
                context,
                "secret_shared_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

        } catch (ex: Exception) {
            // A lost or invalid key: drop the stored prefs and create them again
            when {
                // Outside a KeyStoreException, recovery runs only when the cause's message
                // contains "Invalid key blob"; any other failure is just printed and the prefs
                // stay null.
                ex !is KeyStoreException -> {
                    if (ex.cause != null) {
                        val alias = ex.cause!!.message
                        if (alias != null && alias.contains("Invalid key blob")) {
                            // Deleting first is needed because the old file's contents cannot be
                            // read with a freshly built key.
                            context.deleteSharedPreferences("secret_shared_prefs");
                            val masterKey =
                                MasterKey.Builder(context)
                                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                            encryptedPrefs = EncryptedSharedPreferences.create(
                                context,
                                "secret_shared_prefs",
                                masterKey,
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                            )
                        } else {
                            ex.printStackTrace()
                        }
                    } else {
                        ex.printStackTrace()
                    }
                }

                else -> {
                    // A KeyStoreException always leads to a reset, whatever its cause.
                    context.deleteSharedPreferences("secret_shared_prefs");
                    val masterKey =
                        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build()
                    encryptedPrefs = EncryptedSharedPreferences.create(
                        context,
                        "secret_shared_prefs",
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )

                }
            }
        }

        // One editor is made here and reused by every put and remove; it is null when the prefs
        // could not be opened.
        editor = encryptedPrefs?.edit()

    }

    override fun getString(key: String, defValue: String?): String? {
        // The elvis covers the case where the prefs never opened; a missing key with a null
        // defValue still returns null.
        return encryptedPrefs?.getString(key, defValue) ?: defValue
    }

    override fun putString(key: String, value: String?) {
        // Writes are applied asynchronously, and a null value removes the key, as
        // SharedPreferences does.
        editor?.putString(key, value)?.apply()
    }

    fun remove(key: String) {
        editor?.remove(key)?.apply()
    }
}
