/*
 * Passes payment, order and profile requests straight to ApiInterface, and each call is wrapped in
 * the inherited safeApiCall, so callers get a Resource instead of a raw response. Callers supply
 * the full endpoint url. Headers come from getHeaders, which gets the caller's token only for
 * order creation and the profile lookup.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.order.GetOrderDetails
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.google.gson.JsonElement

class PaymentsRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun createOrder(url: String, body: HashMap<String, Any>, token: String): Resource<CreateOrderResponse> {
        return safeApiCall { api.createOrder(url, getHeaders(token), body) }
    }

    /**
     * No token is passed here, so the headers come from getHeaders with no arguments, and the
     * response stays an untyped JsonElement.
     */
    suspend fun getOrderDetails(url: String, body: GetOrderDetails): Resource<JsonElement> {
        return safeApiCall { api.getOrderDetails(url, getHeaders(), body) }
    }

    suspend fun getPaymentMethods(url: String): Resource<List<PaymentMethodResponse>> {
        return safeApiCall { api.getPaymentMethods(url, getHeaders()) }
    }

    suspend fun getUserProfile(url: String, token: String): Resource<UserProfileData> {
        return safeApiCall { api.getUserProfile(url, getHeaders(token)) }

    }
}
