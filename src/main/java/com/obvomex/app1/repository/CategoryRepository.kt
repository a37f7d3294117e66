/*
 * Fetches blog categories and custom page lists from the API, passing each call's result through
 * BaseRepository's safeApiCall. When no NetworkManager was supplied or it reports a connection,
 * the live category response is returned, and when ColorUtils.isOfflineMode() is on it is also
 * copied into AllBlogCategoryEntity rows through commonDao. Without a connection, offline mode
 * rebuilds a BlogCategories list from those stored rows. Otherwise an empty list is returned.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.AllBlogCategoryEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.blogCategories.BlogCategories
import com.obvomex.app1.network.models.blogCategories.BlogCategoriesItem
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.utililty.ColorUtils

/**
 * Both the database and the network manager are optional. With no NetworkManager every call takes
 * the online path. With no database the cache write is skipped and the offline read yields null,
 * which falls through to an empty BlogCategories.
 */
class CategoryRepository(
    private val apiInterface: ApiInterface,
    private var database : AppDatabase? = null,
    private var networkManager: NetworkManager? = null
) : BaseRepository() {


    //ALL BLOG CATEGORIES ->
    suspend fun getAllBlogCategories(url: String): Resource<BlogCategories>? {
        return safeApiCall {
            if (networkManager == null || networkManager!!.isConnectedToInternet) {
                val headers = getHeaders()
                val response = apiInterface.getAllBlogCategories(url, headers)
                // Caching happens only after the fetch returns and only in offline mode; the
                // response itself is returned unchanged either way.
                if (ColorUtils.isOfflineMode()) {
                    val allBlogCategoryEntity: ArrayList<AllBlogCategoryEntity> = ArrayList()
                    for (index in response.indices) {
                        val item = response[index]
                        // term_id is stored in its string form, so 42 becomes "42", which the
                        // offline branch parses back with toInt; the fourth field is stored empty.
                        allBlogCategoryEntity.add(
                            AllBlogCategoryEntity(
                                "${item.term_id}",
                                item.name,
                                item.parent,
                                "",
                                item.taxonomy,
                                item.slug,
                                item.children
                            )
                        )
                    }
                    database?.commonDao?.insertAllBlogCategories(allBlogCategoryEntity)
                }
                response
            } else {

                //OFFLINE DATA i.e. need to save data when user is online and use here ->
                if (ColorUtils.isOfflineMode()) {
                    val response = database?.commonDao?.getAllBlogCategories()
                    // A null or empty cache gives an empty BlogCategories rather than an error.
                    if (response != null && response.isNotEmpty()) {
                        BlogCategories().apply {
                            val tempResponseData = response
                            val tempArrayList = ArrayList<BlogCategoriesItem>()
                            for (index in tempResponseData.indices) {
                                val item = tempResponseData[index]
                                // toInt throws if the stored id is not numeric or exceeds the Int
                                // range.
                                val termId = item.term_id.toInt()
                                val name = item.name
                                val parent = item.parent
                                val slug = item.slug
                                val taxonomy = item.taxonomy
                                val children = item.children

                                // Only children, name, parent, slug, taxonomy and term_id survive
                                // the round trip through the cache; every other field is filled
                                // with 0 or null.
                                tempArrayList.add(
                                    BlogCategoriesItem(
                                        children,
                                        0,
                                        null,
                                        null,
                                        null,
                                        name,
                                        parent,
                                        slug,
                                        taxonomy,
                                        null,
                                        termId,
                                        null
                                    )
                                )
                            }
                            addAll(tempArrayList)
                        }
                    } else {
                        BlogCategories()
                    }
                } else {
                    BlogCategories()
                }
            }
        }
    }

    //CUSTOM PAGE List ->
    suspend fun getCustomPageList(url: String): Resource<CustomPageList>? {
        // Unlike the category call, this has no connectivity check and no cache fallback: it
        // always goes to the API with fresh headers.
        return safeApiCall {
            val headers = getHeaders()
            val response = apiInterface.getCustomPageListData(url, headers)

            //RETURN RESPONSE
            response
        }
    }

}
