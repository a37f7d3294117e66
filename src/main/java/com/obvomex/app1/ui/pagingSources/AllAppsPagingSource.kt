/*
 * Loads apps from the repository for the paging library, 20 per page, filtered by the mutable
 * search string. Each raw item is copied into an AMSAllAppValue, and its technology field is
 * passed through Utils.getTechString on the way. Failed responses become LoadResult.Error, and
 * authentication failures are also reported to the listener.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.interfaces.AllAppsListener
import com.obvomex.app1.network.API
import com.obvomex.app1.repository.MyAppsRepository
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.myapp.AMSAllAppValue

class AllAppsPagingSource(
    private val repository: MyAppsRepository,
    var search: String,
    private val pagingListener: AllAppsListener
) : PagingSource<Int, AMSAllAppValue>() {

    /**
     * The paging state is ignored, so every refresh restarts the list from page 1.
     */
    @ExperimentalPagingApi
    override fun getRefreshKey(state: PagingState<Int, AMSAllAppValue>): Int {
        // Always refresh from the first page
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSAllAppValue> {
        return try {
            // The first load has no key, so it starts at page 1.
            val pageNumber = params.key ?: 1

            // This declaration shadows the LoadParams argument, so from here on params names the
            // request map.
            val params = HashMap<String, Any>()
            params["page"] = pageNumber
            params["limit"] = 20
            params["search_field"] = search
            params["product"] = API.appProductType
            val response = repository.fetchApps(params)

            // A page counts as successful only when the HTTP call succeeds and the body's own code
            // is 200.
            if (response.isSuccessful && response.body()?.code != null && response.body()!!.code == 200) {

                val allApps = ArrayList<AMSAllAppValue>()

                val details = response.body()?.data ?: listOf()
                val appsList = ArrayList<AMSAllAppValue>()
                if (details.isNotEmpty()) {
                    for (obj in details) {
                        val value = AMSAllAppValue()
                        value.app_name = obj.app_name
                        value.id = obj.id
                        value.client_id = obj.client_id
                        value.client_secret = obj.client_secret
                        value.image = obj.image
                        value.website_technology = Utils.getTechString(obj.website_technology)
                        appsList.add(value)
                    }
                }
                allApps.addAll(appsList)

                LoadResult.Page(
                    data = allApps,
                    prevKey = if (pageNumber == 1) null else pageNumber - 1,
                    nextKey = if (!response.body()?.data.isNullOrEmpty() && response.body()?.data?.size!! >= 20) pageNumber + 1 else null
                )
            } else {
                // The listener is called on an HTTP failure, or on an HTTP success whose body code
                // is 401; any other body code only produces the error.
                if (response.isSuccessful) {
                    if (response.body()?.code != null && response.body()!!.code == 401) {
                        pagingListener.onLoginError()
                    }
                } else {
                    pagingListener.onLoginError()
                }
                LoadResult.Error(Exception("Null Pointer"))
            }

        } catch (e: Exception) {
            // Exceptions thrown by the repository call or by the mapping are returned as an error
            // page instead of being thrown further.
            LoadResult.Error(e)
        }
    }
}
