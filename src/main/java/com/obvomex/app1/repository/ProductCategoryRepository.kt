/*
 * Loads product categories from the API when connected, and from the local database only when
 * offline with ColorUtils offline mode on. While offline mode is on, each online fetch is also
 * written to the database so later offline calls can serve it. Every branch returns a list inside
 * safeApiCall.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.CategoryEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.productCategory.ProductCategoryResponse
import com.obvomex.app1.utililty.ColorUtils

class ProductCategoryRepository (private val api:ApiInterface,
                                 private var database : AppDatabase? = null,
                                 private var networkManager : NetworkManager? = null) : BaseRepository() {
    suspend fun getAllCategories(url: String): Resource<List<ProductCategoryResponse>> {
        return safeApiCall {
            // A null networkManager counts as connected, so the API path runs.
            if (networkManager != null && !networkManager!!.isConnectedToInternet()) {
                if(ColorUtils.isOfflineMode()){
                    // A null database or commonDao falls through to an empty list.
                    val list = database?.commonDao?.getAllCategories()?.map { entity ->
                        ProductCategoryResponse(
                            term_id = entity.term_id,
                            name = entity.name,
                            parent = entity.parent,
                            children = entity.children
                        )
                    } ?: emptyList()
                    list
                }else{
                    // Offline with offline mode off gives an empty list rather than an error.
                    emptyList()
                }
            }else{
                val list = api.getAllCategories(url,getHeaders())

                if(ColorUtils.isOfflineMode()){
                    val categories = list.map {
                        // A missing term_id becomes 0, name becomes "" and children an empty list,
                        // and parent is stored via toString.
                        CategoryEntity(
                            term_id = it.term_id?:0,
                            name = it.name?:"",
                            parent = it.parent.toString(),
                            children = it.children?: arrayListOf()
                        )
                    }
                    database?.commonDao?.insertCategories(categories)
                }
                // The API response is returned, not the stored entities.
                list
            }
        }

    }
}
