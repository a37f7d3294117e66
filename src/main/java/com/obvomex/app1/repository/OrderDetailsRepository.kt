/*
 * Holds an ApiInterface over BaseRepository but defines no requests.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

class OrderDetailsRepository(
    private val api: ApiInterface,
) : BaseRepository() {

}
