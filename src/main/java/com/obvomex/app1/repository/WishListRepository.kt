/*
 * Holds an ApiInterface reference for wishlist requests but declares no methods.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

class WishListRepository(private var api: ApiInterface) : BaseRepository() {
}
