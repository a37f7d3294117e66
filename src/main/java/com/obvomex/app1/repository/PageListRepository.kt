/*
 * Loads site pages from the API and, when ColorUtils.isOfflineMode() is true, copies them into the
 * local database so they can be served later without a connection. Each method first chooses
 * between network and cache, and a missing NetworkManager counts as online. Fetched PagesDataItem
 * objects are flattened into PagesEntity rows. Cached rows are turned back into PagesDataItem
 * objects inside a PagesData list. All work runs inside safeApiCall.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.PagesEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.utililty.ColorUtils

class PageListRepository(
    private val api: ApiInterface, private var database: AppDatabase? = null,
    private var networkManager: NetworkManager? = null
) :
    BaseRepository() {

    suspend fun getAllPages(url: String) = safeApiCall {
        // A null networkManager skips the connectivity check, so a repository built without one
        // always takes the network branch.
        if (networkManager == null || networkManager?.isConnectedToInternet() == true) {

            val featuredList: PagesData =
                api.getAllPages(url, getHeaders())


            if(ColorUtils.isOfflineMode()){

                val pagesEntityList = mutableListOf<PagesEntity>()

                for (page in featuredList) {
                    // Null fields become defaults (id 0, empty title, empty strings, parent 0) so
                    // the entity gets non-null values; the id is stored as text, so id 42 becomes
                    // "42".
                    val pageEntity = PagesEntity(
                       (page.id?:0L).toString(),page.title?: Title(""),page.status?:"",
                      page.parent?:0,page.type?:"",page.slug?:""
                    )
                    pagesEntityList.add(pageEntity)
                }

                // The cache write is skipped silently when database is null, and the fetched list
                // is returned either way.
                database?.commonDao?.insertPages(pagesEntityList)

            }


            featuredList
        }
        else if(ColorUtils.isOfflineMode()){


            // Offline with offline mode on, the list is rebuilt from cached rows, converting the
            // text page_id back to Long.
            val data = database?.commonDao?.getAllPages()
            if (data != null) {


                val list = PagesData()
                val responseList = mutableListOf<PagesDataItem>()
                for (items in data){
                    responseList.add(PagesDataItem(id=items.page_id.toLong(), parent = items.parent_id,
                        slug = items.slug, status = items.status, title = items.title, type = items.type))
                }
                list.addAll(responseList)
                list

            } else {

                // Without a database an empty PagesData is returned, the same as when offline mode
                // is off.
                PagesData()
            }
        }
        else{
            PagesData()
        }
    }




    /**
     * Makes the same network-or-cache choice as getAllPages, but reads a single page of cached
     * rows and yields null instead of an empty list when nothing can be served.
     */
    suspend fun getPaginatedPages(
        url: String,
        queryMap: HashMap<String, Any>
    )
            = safeApiCall {

        if (networkManager == null || networkManager?.isConnectedToInternet() == true) {
            val productsList =
                api.getPaginatedPages(url,getHeaders(), queryMap)

            if(ColorUtils.isOfflineMode()){
                val pagesEntityList = mutableListOf<PagesEntity>()

                for (page in productsList) {
                    val pageEntity = PagesEntity(
                        (page.id?:0L).toString(),page.title?:Title(""),page.status?:"",
                        page.parent?:0,page.type?:"",page.slug?:""
                    )
                    pagesEntityList.add(pageEntity)
                }

                database?.commonDao?.insertPages(pagesEntityList)

            }

            productsList
        }
        else if(ColorUtils.isOfflineMode()){

            // A missing page defaults to 0 and a missing per_page to 20.
            val page = queryMap["page"] as Int? ?: 0
            val perPage = queryMap["per_page"] as Int? ?: 20

            // Pages count from 1, so page 3 with per_page 20 gives offset (3 - 1) * 20 = 40, while
            // page 0 and page 1 both start at offset 0.
            val offset = if (page != 0) (page - 1) * perPage else 0

            val data = database?.commonDao?.getAllPagesPaging(perPage, offset )

            if (data != null) {
                val list = PagesData()
                val responseList = mutableListOf<PagesDataItem>()
                for (items in data){
                    responseList.add(PagesDataItem(id=items.page_id.toLong(), parent = items.parent_id,
                        slug = items.slug, status = items.status, title = items.title, type = items.type))
                }
                list.addAll(responseList)
                list
            } else {
                // Null here and below means no data source could be used.
                null
            }

        }
        else{
            null
        }

    }

}
