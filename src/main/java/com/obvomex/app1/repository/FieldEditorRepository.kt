/*
 * Fetches checkout field definitions from a given URL with base-repository headers, and returns
 * the Resource that safeApiCall builds around the ApiInterface response.
 */
package com.obvomex.app1.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData

@StabilityInferred(parameters = 0)
class FieldEditorRepository (
    private val apiInterface: ApiInterface
) : BaseRepository() {

    /**
     * Nothing is cached here, so each call invokes the API again.
     */
    suspend fun getCheckoutFields(url: String): Resource<CheckoutFieldData>{
        return safeApiCall {
            apiInterface.getCheckoutFields(url, getHeaders())
        }
    }
}
