/*
 * Exposes account deletion, calling ApiInterface.deleteUser through safeApiCall with headers built
 * from the token and clientId, as ProfileRepository.deleteUser does.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

class SettingsRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun deleteUser(url: String, clientId: String, token: String) =
        safeApiCall { apiInterface.deleteUser(url, getHeaders(token,clientId)) }
}
