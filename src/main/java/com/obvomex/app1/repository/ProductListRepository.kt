/*
 * Forwards product, filter, wishlist, profile, purchase-verification and order requests to
 * ApiInterface, each wrapped in BaseRepository's safeApiCall. Callers pass the full endpoint URL.
 * Headers come from getHeaders: built with the user token for user-specific calls, and without one
 * for the filter list and purchase verification. The only state is the injected interface.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.wishlist.AddWishList

class ProductListRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getNewProducts(
        url: String, queryMap: HashMap<String, Any>,token:String
    ) = safeApiCall {
        apiInterface.getNewProduct(url,getHeaders(token), queryMap)
    }

    suspend fun getFilterList(url: String) = safeApiCall {
        apiInterface.getFilterList(url,getHeaders())
    }

    suspend fun getWishList(url: String, token:String) = safeApiCall {
        apiInterface.getWishList(url, getHeaders(token))
    }

    suspend fun getUserProfile(url: String, token: String)= safeApiCall {
        apiInterface.getUserProfile(url,getHeaders(token))
    }

    suspend fun verifyIAPPurchase(url: String, body: IAPModel)= safeApiCall {
        apiInterface.verifyIAPPurchase(url,getHeaders(), body)
    }

    suspend fun addWishList(url: String, body: AddWishList, token:String)= safeApiCall {
        apiInterface.addWishList(url,getHeaders(token), body)
    }
    suspend fun removeFromWishList(url: String, body: AddWishList, token:String)= safeApiCall {
        apiInterface.removeFromWishList(url,getHeaders(token), body)
    }

    suspend fun createOrder(url: String, body: HashMap<String, @JvmSuppressWildcards Any>,token: String)= safeApiCall {
        apiInterface.createOrder(url,getHeaders(token),body)
    }

}
