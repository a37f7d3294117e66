/*
 * Product screen data and actions go through one ApiInterface. Each method passes its url and
 * payload to the matching endpoint call inside the inherited safeApiCall and returns the result as
 * a Resource. Headers come from the inherited getHeaders: calls tied to a signed-in user pass the
 * caller's token to it, while catalogue reads and purchase checks call it with no argument. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.reviews.ReviewData
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import okhttp3.ResponseBody

class ProductDetailsRepository(private val apiInterface: ApiInterface): BaseRepository() {

    /**
     * The query map is passed to the endpoint as given, with no keys added or removed here.
     */
    suspend fun getNewProducts(url: String, queryMap: HashMap<String, Any>): Resource<List<Value>> {
        return safeApiCall { apiInterface.getNewProduct(url, getHeaders(), queryMap) }
    }

    suspend fun getRelatedProducts(url: String): Resource<ArrayList<Value>> {
        return safeApiCall { apiInterface.getRelatedProducts(url, getHeaders()) }
    }

    suspend fun getProductDetails(url: String): Resource<Value> {
        return safeApiCall { apiInterface.getProductDetails(url, getHeaders()) }
    }

    suspend fun getProductVariations(url: String): Resource<VariationsData> {
        return safeApiCall { apiInterface.getProductVariations(url, getHeaders()) }
    }

    /**
     * Review filters in the map are passed through unchanged, so any paging is up to the caller.
     */
    suspend fun getProductReviews(url: String,map: HashMap<String,Any>): Resource<ReviewData> {
        return safeApiCall { apiInterface.getProductReviews(url, map,getHeaders()) }
    }

    suspend fun getRewardsAndPoints(url: String): Resource<RewardsData> {
        return safeApiCall { apiInterface.getRewardsAndPoints(url, getHeaders()) }
    }

    /**
     * The token goes into getHeaders(token), so the request carries that user's headers; the
     * wishlist and order calls below do the same.
     */
    suspend fun getUserProfile(url: String,token:String): Resource<UserProfileData> {
        return safeApiCall { apiInterface.getUserProfile(url, getHeaders(token)) }
    }

    suspend fun addWishList(url: String, body: AddWishList,token:String): Resource<ArrayList<String>> {
        return safeApiCall { apiInterface.addWishList(url, getHeaders(token), body) }
    }

    suspend fun removeFromWishList(url: String,body: AddWishList,token:String): Resource<ArrayList<String>> {
        return safeApiCall { apiInterface.removeFromWishList(url, getHeaders(token), body) }
    }

    /**
     * The order body allows null values, which are passed to createOrder unchanged.
     */
    suspend fun createOrder(url: String, body: HashMap<String, Any?>,token:String): Resource<CreateOrderResponse> {
        return safeApiCall { apiInterface.createOrder(url, getHeaders(token), body) }
    }

    /**
     * This call uses getHeaders() with no token, so no user token is sent with the check.
     */
    suspend fun verifyIAPPurchase(url: String, body: IAPModel): Resource<ResponseBody> {
        return safeApiCall { apiInterface.verifyIAPPurchase(url, getHeaders(), body) }
    }

}
