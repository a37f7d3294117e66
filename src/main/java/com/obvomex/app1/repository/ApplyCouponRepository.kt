/*
 * Checks coupons through one ApiInterface call inside safeApiCall. The url is the only input
 * besides tokenless headers, and the result is a list.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.CouponModelElement

class ApplyCouponRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun checkCoupon(url:String):Resource<List<CouponModelElement>>{
        return safeApiCall {
            api.checkCoupon(url,getHeaders())
        }
    }

}
