/*
 * Keeps bookmark state in the remote API and an optional local database in step, and serves
 * bookmarked posts from the network or from stored rows. Add and remove send the request first,
 * then set the local flag for the ids under "post_ids". fetchPosts picks its source from the
 * connection state and an offline-mode setting. Every method except updateBookmarkInOffline runs
 * inside safeApiCall and returns a Resource.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.Content
import com.obvomex.app1.network.models.postsData.Excerpt
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.network.models.postsData.Title
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * A null database skips every local read and write, and a null networkManager makes fetchPosts
 * treat the device as online.
 */
class BookmarkRepository constructor(
    private val apiInterface: ApiInterface, private val database: AppDatabase? = null
                                     , private val networkManager: NetworkManager? = null
) : BaseRepository() {

    private fun parseJsonElementToPostsData(jsonElement: JsonElement): PostsData {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the full PostsData type available to Gson at
        // runtime.
        return gson.fromJson(jsonElement, object : TypeToken<PostsData>() {}.type)
    }

    suspend fun addBookmark(
        url: String,
        token: String,
        body: HashMap<String, ArrayList<Long>>
    ): Resource<ArrayList<Long>> {
        return safeApiCall {
            val response = apiInterface.addBookmark(url, getHeaders(token), body)
            // This runs only after the API call returns without throwing, so a failed request
            // leaves local flags unchanged. A body without "post_ids" updates nothing.
            body["post_ids"]?.let {
                database?.getCommonDao()?.updateBookmark(it, 1)
            }
            response
        }
    }

    suspend fun fetchPosts(
        url: String,
        token: String,
        map: HashMap<String, Any>,
        bookmarkList: ArrayList<Long>,
        bookmarkOfflineList: ArrayList<Long>
    ): Resource<PostsData> {
        return safeApiCall {
            // Uses the network when no manager was given or the device is connected; otherwise it
            // answers from local data.
            if (networkManager == null || networkManager.isConnectedToInternet()) {
                val jsonElement = apiInterface.getAllBlogsResponse(url, getHeaders(token), map)
                parseJsonElementToPostsData(jsonElement)
            } else {
                if (ColorUtils.isOfflineMode()) {
                    val postData = PostsData()
                    val listItems = ArrayList<PostsDataItem>()
                    // bookmarkList selects which stored posts are returned. With no database,
                    // postsList is null and the result is an empty PostsData.
                    val postsList = database?.getPostListDao()?.getPostsByIds(bookmarkList)

                    if (ViewUtils.isNotNullOrEmpty(postsList))
                        // Copies each stored row into a PostsDataItem. Missing protected flags
                        // become false, missing rendered text becomes "" and a missing author
                        // becomes 0.
                        postsList?.forEach { x ->
                            listItems.add(
                                PostsDataItem(
                                    content = Content(x.content?.protected ?: false, x.content?.rendered ?: ""),
                                    excerpt = Excerpt(x.excerpt?.protected ?: false, x.excerpt?.rendered ?: ""),
                                    id = x.postId.toLong(),
                                    author = x.author ?: 0,
                                    date = x.date,
                                    featuredImage = x.featuredImage,
                                    format = x.format,
                                    link = x.link,
                                    modified = x.modified,
                                    slug = x.slug,
                                    status = x.status,
                                    sticky = x.sticky,
                                    title = Title(x.title),
                                    type = x.type,
                                    embedded = x.embedded
                                )
                            )
                        }

                    // Position of each post id in the offline bookmark order
                    val offlineOrderMap = bookmarkOfflineList.distinct().reversed().withIndex().associate { it.value to it.index }

                    // For example, bookmarkOfflineList [5, 9, 5, 3] maps 3→0, 9→1 and 5→2, so
                    // posts come out in the order 3, 9, 5. Ids not in the list get Int.MAX_VALUE,
                    // and because sortedBy is stable they follow in database order.
                    postData.addAll(listItems.sortedBy { offlineOrderMap[it.id] ?: Int.MAX_VALUE })
                    postData
                } else {
                    // When offline with offline mode off, the result is an empty PostsData, not an
                    // error.
                    PostsData()
                }
            }
        }
    }

    suspend fun removeBookmarks(
        url: String,
        token: String,
        body: HashMap<String, ArrayList<Long>>
    ): Resource<ArrayList<Long>> {
        return safeApiCall {
            val response = apiInterface.removeBookmark(url, getHeaders(token), body)
            body["post_ids"]?.let {
                // As in addBookmark, the flag is cleared to 0 only after the removal request
                // returns.
                database?.getCommonDao()?.updateBookmark(it, 0)
            }
            response
        }
    }

    /**
     * Writes flags locally without sending any request. An id in both lists ends at 0 because
     * removals are applied second.
     */
    suspend fun updateBookmarkInOffline(addedList: ArrayList<Long>, removedList: ArrayList<Long>) {
        database?.getCommonDao()?.updateBookmark(addedList, 1)
        database?.getCommonDao()?.updateBookmark(removedList, 0)
    }
}
