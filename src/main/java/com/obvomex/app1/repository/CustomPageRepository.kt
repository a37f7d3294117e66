/*
 * Loads blog categories, custom page lists and paginated taxonomy pages from the API, wrapping
 * each call with BaseRepository's safeApiCall. The category and paginated-page methods share one
 * pattern. If the optional NetworkManager is absent or reports a connection, they fetch with
 * getHeaders(), and when ColorUtils.isOfflineMode() is on they mirror the result into entity rows
 * via commonDao. Without a connection they rebuild the response model from those rows in offline
 * mode, and otherwise return an empty list. Each cached taxonomy row carries the rest_base from
 * offlineMap, and the offline read passes that same rest_base with a page size and offset to
 * getTaxonomy.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.BlogCategoryEntity
import com.obvomex.app1.entity.MainTaxonomyEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.network.models.customApi.pages.CustomPageListItem
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.utililty.ColorUtils

/**
 * A null networkManager sends every call down the online path. A null database silently skips
 * cache writes and makes offline reads yield null, which becomes an empty result.
 */
class CustomPageRepository(
    private val apiInterface: ApiInterface,
    private var database : AppDatabase? = null,
    private var networkManager: NetworkManager? = null
) : BaseRepository() {


    /* This is to fetch blog category data, returned as a CustomPageList ->
    */
    suspend fun getAllBlogCategories(url: String): Resource<CustomPageList>? {
        return safeApiCall {
            if (networkManager == null || networkManager!!.isConnectedToInternet) {
                val headers = getHeaders()
                val response = apiInterface.getBlogCategories(url, headers)

                if (ColorUtils.isOfflineMode()) {
                    val blogCategoryEntity: ArrayList<BlogCategoryEntity> = ArrayList()
                    for (index in response.indices) {

                        val item = response[index]
                        // A missing link is stored as an empty string. term_id is converted to its
                        // string form, and the other fields are copied as they are.
                        val link = item.link ?: ""
                        blogCategoryEntity.add(
                            BlogCategoryEntity(
                                term_id = "${item.term_id}",
                                name = item.name,
                                parent = item.parent,
                                link = link,
                                taxonomy= item.taxonomy,
                                slug = item.slug
                            )
                        )
                    }

                    //INSERT DATA ->
                    database?.commonDao?.insertBlogCategories(blogCategoryEntity)
                }
                response
            } else {

                //OFFLINE DATA i.e. need to save data when user is online and use here ->
                if (ColorUtils.isOfflineMode()) {
                    val response = database?.commonDao?.getBlogCategories()
                    // A null or empty cache yields an empty CustomPageList instead of an error.
                    if (response != null && response.isNotEmpty()) {
                        CustomPageList().apply {
                            val tempResponseData = response
                            val tempArrayList = ArrayList<CustomPageListItem>()
                            for (index in tempResponseData.indices) {
                                val item= tempResponseData[index]
                                // The same stored term_id is parsed twice: toLong fills parentId
                                // and toInt fills id. Either call throws if the string is not a
                                // number, and customStatus is fixed at 0.
                                val id = item.term_id.toLong()
                                val termId = item.term_id.toInt()
                                val name=item.name
                                val parent=item.parent
                                val link=item.link
                                val slug=item.slug
                                val taxonomy=item.taxonomy

                                tempArrayList.add(
                                    CustomPageListItem(
                                        customStatus = 0,
                                        id = termId,
                                        parentId = id,
                                        link=link,
                                        name = name,
                                        parent = parent,
                                        slug=slug,
                                        taxonomy=taxonomy
                                    )
                                )
                            }
                            addAll(tempArrayList)
                        }
                    } else {
                        CustomPageList()
                    }
                } else {
                    // With no connection and offline mode off there is nothing to serve, so an
                    // empty list is returned.
                    CustomPageList()
                }
            }
        }
    }


    //CUSTOM PAGE List ->
    suspend fun getCustomPageList(url: String): Resource<CustomPageList>? {
        // This method is online only: there is no connectivity check and no cache read, just the
        // API call with fresh headers.
        return safeApiCall {
            val headers = getHeaders()
            val response = apiInterface.getCustomPageListData(url, headers)
            //RETURN RESPONSE
            response
        }
    }

    //GET PAGINATED PAGES API CALL ->
    suspend fun getPaginatedPages(  url: String,
                                    queryMap: HashMap<String, Any>,
                                    offlineMap: HashMap<String, Any>
    ): Resource<PagesData> {
        return safeApiCall {

            if (networkManager == null || networkManager!!.isConnectedToInternet) {
                val headers = getHeaders()
                val response = apiInterface.getPaginatedPages(url, headers, queryMap)

                if (ColorUtils.isOfflineMode()) {
                    // Missing offlineMap keys default to an empty string. The as String cast
                    // throws ClassCastException if a key holds a non-string value.
                    val typeRestBase = (offlineMap["rest_base"] ?: "") as String
                    val typePostType = (offlineMap["post_type"] ?: "") as String
                    val typeItemType = (offlineMap["item_type"] ?: "") as String

                    val mainTaxonomyEntity: ArrayList<MainTaxonomyEntity> = ArrayList()

                    // Each row records the rest_base so the offline query can select just the rows
                    // saved for this request type. id is stored as a string, and null slug, name,
                    // taxonomy or link become empty strings.
                    for (index in response.indices) {
                        val item = response[index]
                        mainTaxonomyEntity.add(
                            MainTaxonomyEntity(
                                id = "${item.id}",
                                slug = item.slug.orEmpty(),
                                name = item.name.orEmpty(),
                                taxonomy = item.taxonomy.orEmpty(),
                                link = item.link.orEmpty(),
                                rest_base = typeRestBase
                            )
                        )
                    }
                    database?.commonDao?.insertTaxonomy(mainTaxonomyEntity)
                }
                response
            } else {

                // Offline mode ->
                if (ColorUtils.isOfflineMode()) {
                    // A missing per_page defaults to 20 and a missing page to 0. The as Int casts
                    // throw if the map holds another type, such as the String "2".
                    val pageSize = (queryMap["per_page"] ?: 20) as Int
                    val queryPageNumber = (queryMap["page"] ?: 0) as Int

                    val typeRestBase = (offlineMap["rest_base"] ?: "") as String
                    val typePostType = (offlineMap["post_type"] ?: "") as String
                    val typeItemType = (offlineMap["item_type"] ?: "") as String

                    // Pages are treated as 1-based. Page 3 with per_page 20 gives offset (3-1)*20
                    // = 40, while page 1 gives (1-1)*20 = 0, the same as a missing page.
                    val offset = if (queryPageNumber != 0) {
                        (queryPageNumber - 1) * pageSize
                    } else {
                        0
                    }

                    val response = database?.commonDao?.getTaxonomy(
                        typeRestBase,
                        pageSize,
                        offset
                    )

                    // An empty or null cache page yields an empty PagesData, which callers cannot
                    // tell apart from reaching the last page.
                    if (response != null && response.isNotEmpty()) {
                        PagesData().apply {
                            val tempResponseData = response
                            val tempArrayList = ArrayList<PagesDataItem>()
                            for (index in tempResponseData.indices) {
                                val item = tempResponseData[index]

                                // Cached rows hold no content, so cpContent is empty and parentId
                                // is 0. The stored name serves as both the title and the
                                // description. The string id is parsed back with toLong and throws
                                // if it is not numeric.
                                val id = item.id.toLong()
                                val title = Title(item.name)
                                val taxonomy = item.taxonomy
                                // for category added slug here
                                val slug = item.slug
                                // content
                                val cpContent = ""
                                val name = item.name
                                val link=item.link

                                tempArrayList.add(
                                    PagesDataItem(
                                        id = id,
                                        link = link,
                                        cpContent = cpContent,
                                        parentId = 0,
                                        slug = slug,
                                        title = title,
                                        description = name,
                                        taxonomy = taxonomy
                                    )
                                )
                            }
                            addAll(tempArrayList)
                        }
                    } else {
                        PagesData()
                    }
                } else {
                    // With no connection and offline mode off, an empty PagesData is returned.
                    PagesData()
                }
            }
        }
    }

}
