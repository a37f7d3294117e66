/*
 * Fetches user profile, dashboard, wishlist, order and in-app purchase data through ApiInterface,
 * with each call wrapped by safeApiCall from BaseRepository into a Resource. Only the dashboard
 * call has extra logic. When NetworkManager reports no connection, it rebuilds DashboardData from
 * cached AsyncDashboardEntity rows. Otherwise it fetches from the network, and if
 * ColorUtils.isOfflineMode() is true it replaces the cached dashboard and stores the posts of blog
 * items as PostDetailsEntity rows. A null networkManager sends the dashboard call to the network
 * every time, and a null database skips every cache write.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.AsyncDashboardEntity
import com.obvomex.app1.entity.PostDetailsEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.utililty.ColorUtils
import okhttp3.ResponseBody

class HomeRepository(
    private val apiInterface: ApiInterface,
    private var database: AppDatabase? = null,
    private var networkManager: NetworkManager? = null
) : BaseRepository() {

    suspend fun getUserProfile(
        url: String,
        token: String
    ): Resource<UserProfileData> {
        // The token goes to getHeaders, while getAsyncDashboard and verifyIAPPurchase call
        // getHeaders() with no token.
        return safeApiCall { apiInterface.getUserProfile(url, getHeaders(token)) }
    }

    suspend fun getAsyncDashboard(
        url: String
    ): Resource<DashboardData> {
        // With no connection and no cached dashboard the block throws, so safeApiCall returns a
        // Failure.
        return safeApiCall {

            // No connection: rebuild the dashboard from the cached entities
            if (networkManager?.isConnectedToInternet() == false) {
                try {
                    // A null database or DAO result throws, while an empty table yields an empty
                    // DashboardData.
                    val response = database?.getAsyncDashboardDao()?.getData()
                    if (response != null) {
                        val response2 = DashboardData()
                        val datalist = ArrayList<DashboardDataItem>()

                        response.forEach {
                            // DashboardDataItem takes enable before itemType, while
                            // AsyncDashboardEntity below takes item_type first; the arguments are
                            // positional, so their order must follow each constructor.
                            val data = DashboardDataItem(
                                it.enable,
                                it.itemType,
                                it.label,
                                it.position,
                                it.style,
                                it.value
                            )
                            datalist.add(data)
                        }

                        response2.addAll(datalist)

                        return@safeApiCall response2
                    } else {
                        throw IllegalStateException("No cached dashboard")
                    }
                } catch (e: Exception) {
                    // The exception is logged and rethrown so that safeApiCall still sees the
                    // failure instead of a partial dashboard.
                    e.printStackTrace()
                    throw e
                }
            } else {
                // This branch is reached when the manager reports a connection or is null, because
                // a null manager makes the comparison with false fail.
                val response = apiInterface.getAsyncDashboard(url, getHeaders())
                if (ColorUtils.isOfflineMode()) {
                    try {
                        // Old rows are deleted before the new list is inserted after the loop, so
                        // the table keeps only the latest response; an exception between the two
                        // steps leaves it empty.
                        database?.getAsyncDashboardDao()?.deleteData()

                        val asyncDashboardEntityList: ArrayList<AsyncDashboardEntity> = arrayListOf()
                        response.forEach {
                            val asyncEntity = AsyncDashboardEntity(
                                it.item_type,
                                it.enable,
                                it.label,
                                it.position,
                                it.style,
                                it.value
                            )
                            asyncDashboardEntityList.add(asyncEntity)

                            // Only items whose item_type is "new_blogs" or "sticky_blogs" have
                            // their posts cached; other item types are stored only as dashboard
                            // rows.
                            if (it.item_type == "new_blogs" || it.item_type == "sticky_blogs") {
                                val asyncPostDetailPage: ArrayList<PostDetailsEntity> = arrayListOf()
                                // The inner it is each post in the item's value and shadows the
                                // outer dashboard item; a null value skips this loop.
                                it.value?.forEach {
                                    val content = Content(
                                        it.content.protected,
                                        it.content.rendered
                                    )
                                    val excerpt = Excerpt(
                                        rendered = it.excerpt.rendered
                                    )
                                    // The numeric id is stored as a String and null optional
                                    // fields become "", so a post with no slug is stored with slug
                                    // "".
                                    val asyncEntity = PostDetailsEntity(
                                        it.id.toString(),
                                        it.author,
                                        content,
                                        it.date,
                                        excerpt,
                                        it.featuredImageSource ?: "",
                                        it.format,
                                        it.link ?: "",
                                        it.modified ?: "",
                                        it.slug ?: "",
                                        it.status ?: "",
                                        it.sticky,
                                        it.title.rendered ?: "",
                                        it.type
                                    )
                                    asyncPostDetailPage.add(asyncEntity)
                                }

                                // Posts are inserted once per blog item, while dashboard rows are
                                // collected and inserted in one call after the loop.
                                database?.getPostDetailsDao()?.insertPost(asyncPostDetailPage)
                            }


                        }
                        database?.getAsyncDashboardDao()?.insertData(asyncDashboardEntityList)


                    } catch (e: Exception) {
                        // Caching errors are only logged, so the network response is still
                        // returned as a success.
                        e.printStackTrace()
                    }
                }
                return@safeApiCall response
            }

        }
    }

    suspend fun addWishList(
        url:String,
        body: AddWishList,
        token: String
    ): Resource<ArrayList<String>> {
        return safeApiCall { apiInterface.addWishList(url, getHeaders(token), body) }
    }

    /**
     * This differs from addWishList only in the ApiInterface method it calls; both send the same
     * AddWishList body.
     */
    suspend fun removeFromWishList(
        url:String,
        body: AddWishList,
        token: String
    ): Resource<ArrayList<String>> {
        return safeApiCall { apiInterface.removeFromWishList(url, getHeaders(token), body) }
    }

    suspend fun createOrder(
        url: String,
        body: HashMap<String, Any>,
        token: String
    ): Resource<CreateOrderResponse> {
        return safeApiCall { apiInterface.createOrder(url, getHeaders(token), body) }
    }

    /**
     * Unlike the calls above, this one sends no token and returns the raw ResponseBody without
     * mapping it to a model.
     */
    suspend fun verifyIAPPurchase(url:String, body: IAPModel): Resource<ResponseBody> {
        return safeApiCall {
            apiInterface.verifyIAPPurchase(url, getHeaders(), body)
        }
    }

}
