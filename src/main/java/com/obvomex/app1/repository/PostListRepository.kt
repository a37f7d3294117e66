/*
 * Loads paged post lists either from a remote API or, when the device reports no connection and
 * offline mode is on, from local Room tables, and records bookmark flags both remotely and
 * locally. fetchPosts picks the source. Online, it parses the raw JSON into PostsData with Gson.
 * In offline mode it also caches each item with its top-level number-array fields as a taxonomy
 * map, into the custom-post table or the posts table depending on item_type. Disconnected offline
 * reads page those same tables with LIMIT and OFFSET and rebuild PostsDataItem objects, so rows
 * cached by one call are what a later disconnected call returns. The bookmark methods call the API
 * first and then copy the flag into local rows.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.network.models.postsData.Title
import com.obvomex.app1.entity.CustomPostEntity
import com.obvomex.app1.entity.PostListEntity
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * A null database turns every cache write and offline read into a no-op through the safe calls, so
 * offline reads then yield an empty PostsData. A null networkManager never compares equal to
 * false, so fetchPosts then always takes the network path.
 */
class PostListRepository(private val apiInterface: ApiInterface,
                         private val database: AppDatabase? = null,
    private val networkManager: NetworkManager? = null) : BaseRepository() {
    /**
     * map is sent with the request and also supplies per_page, page and search for offline paging.
     * offlineMap supplies rest_base, post_type, id and item_type, each defaulting to an empty
     * string when absent. item_type equal to custom_post_type selects the custom_post table
     * everywhere below; any other value selects the posts table.
     */
    suspend fun fetchPosts(url: String,map: HashMap<String, Any>,
                              offlineMap: HashMap<String, Any>): Resource<PostsData> {
        return safeApiCall {
            // Present values must be Strings, because the as cast throws on any other type, a
            // numeric id included.
            val restBase = (offlineMap["rest_base"] ?: "") as String
            val postType = (offlineMap["post_type"] ?: "") as String
            val postId = (offlineMap["id"] ?: "") as String
            val type = (offlineMap["item_type"] ?: "") as String
            // Only an explicit false counts as disconnected; true or a null manager falls through
            // to the network request.
            if (networkManager?.isConnectedToInternet() == false) {
                if (ColorUtils.isOfflineMode()) {
                    // per_page and page must be present and numeric: a missing key turns into the
                    // text null, and toInt throws on it.
                    val postPerPage = map["per_page"].toString().toInt()
                    val pageNo = map["page"].toString().toInt()
                    val searchQuery = map["search"]?.toString() ?: ""
                    val allList = PostsData()
                    val list = arrayListOf<PostsDataItem>()
                    // Pages count from 1, and page 0 is read like page 1. Example: page 3 with
                    // per_page 10 gives offset (3 - 1) * 10 = 20, so rows 21 to 30 come back.
                    val offSet = if (pageNo != 0) (pageNo - 1) * postPerPage else 0
                    if (type == "custom_post_type") {
                        // An empty postId lists every post for the rest_base. A non-empty one
                        // restricts results to rows whose stored taxonomyMap lists it.
                        val postsDataList = if (postId.isEmpty() && postId.toIntOrNull() == null) {
                            if (searchQuery.isEmpty()) {
                               database?.getPostListDao()
                                    ?.getCustomPosts(restBase, postPerPage, offSet)
                            } else {
                                // Each LIKE wraps the bound search text in wildcards, so a match
                                // anywhere in title, excerpt, slug or content counts. The search
                                // text is bound as an argument, while the Int page size and offset
                                // are written into the SQL itself. Arguments follow placeholder
                                // order: four copies of the search text, then rest_base.
                                val followQuery = (" SELECT * FROM custom_post " + " WHERE (" + "(title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%' OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) " +
                                        "AND rest_base = ?" + ") LIMIT $postPerPage OFFSET $offSet ").trimIndent()
                                database?.getPostListDao()
                                    ?.getCustomSearchPosts(SimpleSQLiteQuery(followQuery, arrayOf(searchQuery, searchQuery, searchQuery, searchQuery, restBase)))
                            }
                        } else {
                            if (searchQuery.isEmpty()) {
                                // This path needs postId to parse as an Int, or toInt throws. The
                                // search path below binds the same value as text instead.
                                database?.getPostListDao()
                                    ?.getCustomPostsId(restBase, postId.toInt(), postPerPage, offSet)
                            } else {
                                // Same as the search above plus a whole-id match of postId
                                // against the stored taxonomyMap text. The extra argument comes
                                // last to match the last placeholder.
                                val followQuery = (" SELECT * FROM custom_post " + " WHERE (" + "(title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%' OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) " +
                                        "AND rest_base = ?" + " AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%'" + ") LIMIT $postPerPage OFFSET $offSet ").trimIndent()
                                database?.getPostListDao()
                                    ?.getCustomSearchPosts(SimpleSQLiteQuery(followQuery, arrayOf(searchQuery, searchQuery, searchQuery, searchQuery, restBase, postId)))
                            }

                        }
                        // A null result (no database) or an empty one leaves list empty, so the
                        // method returns an empty PostsData.
                        if (ViewUtils.isNotNullOrEmpty(postsDataList)) {
                            postsDataList!!.forEach { searchCommonEntity ->
                                val content = com.obvomex.app1.network.models.postsData.Content(
                                    searchCommonEntity.content?.protected == true,
                                    searchCommonEntity.content?.rendered ?: ""
                                )
                                val excerpt = com.obvomex.app1.network.models.postsData.Excerpt(
                                    searchCommonEntity.excerpt?.protected == true,
                                    searchCommonEntity.excerpt?.rendered ?: ""
                                )
                                // Only the fields kept in the table are filled; the rest stay
                                // null. A missing author becomes 0. The stored postId text must
                                // parse as a Long, or toLong throws. A null content or excerpt
                                // gives protected false and empty rendered text.
                                val commonEntity = PostsDataItem(
                                    null,
                                    null,
                                    null,
                                    searchCommonEntity.author ?: 0,
                                    null,
                                    null,
                                    null,
                                    content,
                                    searchCommonEntity.date,
                                    null,
                                    excerpt,
                                    searchCommonEntity.featuredImage,
                                    null,
                                    null,
                                    searchCommonEntity.format,
                                    null,
                                    searchCommonEntity.postId.toLong(),
                                    searchCommonEntity.link,
                                    null,
                                    searchCommonEntity.modified,
                                    null,
                                    null,
                                    searchCommonEntity.slug,
                                    searchCommonEntity.status,
                                    searchCommonEntity.sticky,
                                    null,
                                    null,
                                    title = Title(searchCommonEntity.title),
                                    searchCommonEntity.type,
                                    searchCommonEntity.embedded,
                                    null
                                )
                                list.add(commonEntity)
                            }
                        }
                        allList.addAll(list)
                    } else {
                        // Same selection rules as the custom branch but on the posts table with no
                        // rest_base filter, so every non-custom item type shares one set of rows.
                        val postsDataList = if (postId.isEmpty() && postId.toIntOrNull() == null) {
                            if (searchQuery.isEmpty()) {
                                database?.getPostListDao()
                                    ?.getPosts(postPerPage, offSet)
                            } else {
                                val followQuery = (" SELECT * FROM posts  " + " WHERE (" + "(title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%' OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' )" + ") LIMIT $postPerPage OFFSET $offSet ").trimIndent()
                                database?.getPostListDao()
                                    ?.getSearchPosts(SimpleSQLiteQuery(followQuery, arrayOf(searchQuery, searchQuery, searchQuery, searchQuery)))
                            }
                        } else {
                            if (searchQuery.isEmpty()) {
                                database?.getPostListDao()
                                    ?.getPostsId(postId.toInt(), postPerPage, offSet)
                            } else {
                                // The taxonomy filter swaps the brackets in the stored list text
                                // for commas and looks for the id between two commas. A list
                                // stored as [5,12] becomes ,5,12, which matches id 12 but not id 1
                                // or 2. The id placeholder is last, so postId is the last
                                // argument.
                                val followQuery = (" SELECT * FROM posts  " + " WHERE (" + "(title LIKE '%' || ? || '%' OR excerpt LIKE '%' || ? || '%' OR slug LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' ) AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%'" + ") LIMIT $postPerPage OFFSET $offSet ").trimIndent()
                                database?.getPostListDao()
                                    ?.getSearchPosts(SimpleSQLiteQuery(followQuery, arrayOf(searchQuery, searchQuery, searchQuery, searchQuery, postId)))
                            }
                        }
                        if (ViewUtils.isNotNullOrEmpty(postsDataList)) {
                            postsDataList!!.forEach { searchCommonEntity ->
                                val content = com.obvomex.app1.network.models.postsData.Content(
                                    searchCommonEntity.content?.protected == true,
                                    searchCommonEntity.content?.rendered ?: ""
                                )
                                val excerpt = com.obvomex.app1.network.models.postsData.Excerpt(
                                    searchCommonEntity.excerpt?.protected == true,
                                    searchCommonEntity.excerpt?.rendered ?: ""
                                )
                                // This conversion is a separate copy of the one in the custom
                                // branch, so a field mapped in one is not mapped in the other
                                // unless both are edited.
                                val commonEntity = PostsDataItem(
                                    null,
                                    null,
                                    null,
                                    searchCommonEntity.author ?: 0,
                                    null,
                                    null,
                                    null,
                                    content,
                                    searchCommonEntity.date,
                                    null,
                                    excerpt,
                                    searchCommonEntity.featuredImage,
                                    null,
                                    null,
                                    searchCommonEntity.format,
                                    null,
                                    searchCommonEntity.postId.toLong(),
                                    searchCommonEntity.link,
                                    null,
                                    searchCommonEntity.modified,
                                    null,
                                    null,
                                    searchCommonEntity.slug,
                                    searchCommonEntity.status,
                                    searchCommonEntity.sticky,
                                    null,
                                    null,
                                    title = Title(searchCommonEntity.title),
                                    searchCommonEntity.type,
                                    searchCommonEntity.embedded,
                                    null
                                )
                                list.add(commonEntity)
                            }
                        }
                        allList.addAll(list)
                    }
                    return@safeApiCall allList
                } else {
                    // When disconnected with offline mode off, no request is attempted and an
                    // empty list is returned.
                    return@safeApiCall PostsData()
                }
            }
            // The raw JsonElement is kept because the taxonomy map is read from it, not from the
            // parsed items.
            val jsonElement = apiInterface.getAllBlogsResponse(url, getHeaders(), map)
            val postsData = parseJsonElementToPostsData(jsonElement)
            // Caching happens only in offline mode. Either way the method returns the parsed
            // postsData, not the rows it wrote.
            if (ColorUtils.isOfflineMode()) {
                val postListList = arrayListOf<PostListEntity>()
                val customList = arrayListOf<CustomPostEntity>()
                for (count in 0 until postsData.size) {
                    val postsDataItem = postsData[count]
                    val content = Content(
                        postsDataItem.content?.`protected` == true,
                        postsDataItem.content?.rendered ?: ""
                    )
                    val excerpt = Excerpt(
                        postsDataItem.excerpt?.`protected` == true,
                        postsDataItem.excerpt?.rendered ?: ""
                    )
                    val gson = Gson()
                    val hashMap = HashMap<String, List<Int>>()
                    // The raw array is read at the same index as the parsed list, so each map
                    // belongs to its item only when the response is a JSON array; for any other
                    // shape the map stays empty. Example: an item with categories [3,7] and tags
                    // [] yields only categories mapped to [3,7].
                    if (jsonElement is JsonArray) {
                        val json = gson.toJsonTree(jsonElement.asJsonArray.get(count))
                        val result = findKeysWithListOfInt(json)
                        hashMap.putAll(result)
                    }
                    // For custom post types a missing id is stored as 0.
                    val postId =
                        if (type == "custom_post_type") {
                            (postsDataItem.id ?: 0L).toString()
                        } else {
                            postsDataItem.id.toString()
                        }
                    // Built for every item, but only added to the batch for non-custom types.
                    val postsEntity = PostListEntity(
                        postId.toString(),
                        null,
                        content,
                        postsDataItem.date ?: "",
                        excerpt,
                        featuredImage = postsDataItem.featuredImageSource,
                        postsDataItem.format ?: "",
                        postsDataItem.link ?: "",
                        postsDataItem.modified ?: "",
                        postsDataItem.slug ?: "",
                        postsDataItem.status ?: "",
                        postsDataItem.sticky ?: false,
                        postsDataItem.title?.rendered
                            ?: "",
                        postsDataItem.type
                            ?: "",
                        embedded = postsDataItem._embedded,
                        taxonomyMap = hashMap,
                        0,
                    )
                    if (type == "custom_post_type") {
                        // Custom rows also keep rest_base and post_type from offlineMap. The
                        // offline reads above filter custom rows by rest_base, so a row cached
                        // under one rest_base is not returned for another.
                        val customPostEntity = CustomPostEntity(
                            postId = postId,
                            author = null,
                            content = content,
                            date = postsDataItem.date ?: "",
                            excerpt = excerpt,
                            featuredImage = postsDataItem.featuredImageSource,
                            format = postsDataItem.format ?: "",
                            link = postsDataItem.link ?: "",
                            modified = postsDataItem.modified ?: "",
                            slug = postsDataItem.slug ?: "",
                            status = postsDataItem.status ?: "",
                            sticky = postsDataItem.sticky ?: false,
                            title = postsDataItem.title?.rendered
                                ?: "",
                            type = postsDataItem.type
                                ?: "",
                            embedded = postsDataItem._embedded,
                            taxonomyMap = hashMap,
                            rest_base = restBase,
                            post_type = postType,
                            0
                        )
                        customList.add(customPostEntity)
                    } else {
                        postListList.add(postsEntity)
                    }
                }
                // Each call writes its items with one bulk insert after the loop, into the table
                // that matches item_type.
                if (type == "custom_post_type") {
                    database?.getPostListDao()?.insertCustomPosts(customList)
                } else {
                    database?.getPostListDao()?.insertPosts(postListList)
                }
            }
            postsData
        }
    }

    /**
     * Network-only version of fetchPosts: it does no connectivity check, has no offline fallback
     * and caches nothing.
     */
    suspend fun fetchPostsResponse(url: String, map: HashMap<String, Any>): Resource<PostsData> {
        return safeApiCall {
            val jsonElement = apiInterface.getAllBlogsResponse(url, getHeaders(), map)
            val postsData = parseJsonElementToPostsData(jsonElement)
            postsData
        }
    }

    /**
     * Keeps only numeric primitives and converts each with asInt; any other element is skipped.
     */
    private fun convertJsonArrayToListOfInt(jsonArray: JsonArray): List<Int> {
        val resultList = mutableListOf<Int>()
        for (element in jsonArray) {
            if (element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
                resultList.add(element.asInt)
            }
        }
        return resultList
    }

    /**
     * Looks only at the top-level keys of an object, so nested objects are not searched. Any input
     * that is not an object gives an empty map.
     */
    private fun findKeysWithListOfInt(jsonElement: JsonElement): HashMap<String, List<Int>> {
        val resultMap = hashMapOf<String, List<Int>>()
        if (jsonElement.isJsonObject) {
            for ((key, value) in jsonElement.asJsonObject.entrySet()) {
                if (value.isJsonArray) {
                    val jsonArray = value.asJsonArray
                    if (isArrayOfInteger(jsonArray)) {
                        resultMap[key] = convertJsonArrayToListOfInt(value.asJsonArray)
                    }
                }
            }
        }
        return resultMap
    }

    /**
     * An empty array returns false, so keys with no ids are left out of the taxonomy map. Any JSON
     * number passes, not only whole ones. A null, string, object or nested array in any position
     * fails the whole array.
     */
    private fun isArrayOfInteger(jsonArray: JsonArray): Boolean {
        if (jsonArray.size() == 0) return false
        for (element in jsonArray) {
            if (element.isJsonNull) return false
            if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) return false
        }
        return true
    }

    /**
     * Gson maps the JSON onto PostsData through the TypeToken's type; JSON of an incompatible
     * shape makes fromJson throw inside the calling safeApiCall block.
     */
    private fun parseJsonElementToPostsData(jsonElement: JsonElement): PostsData {
        val postsDataType = object : TypeToken<PostsData>() {}.type
        return Gson().fromJson(jsonElement,postsDataType)
    }
    /**
     * The API call runs first, so local rows get flag 1 only after it returns without throwing. A
     * body with no post_ids key changes no rows. The API response is the result.
     */
    suspend fun addBookmark(
        url: String,
        token : String,
        body: HashMap<String, ArrayList<Long>>
    ) =  safeApiCall {
        val response =apiInterface.addBookmark(url,getHeaders(token),body)
        body["post_ids"]?.let {
            database?.getCommonDao()?.updateBookmark(it, 1)
        }
        response
    }

    /**
     * Same order as addBookmark: the remote removal runs first, then the listed post_ids are set
     * to 0 locally.
     */
    suspend fun removeBookmarks(
        url: String,
        token : String,
        body: HashMap<String, ArrayList<Long>>
    ) =   safeApiCall {
        val response =apiInterface.removeBookmark(url,getHeaders(token),body)
        body["post_ids"]?.let {
            database?.getCommonDao()?.updateBookmark(it, 0)
        }
        response
    }

    /**
     * Sets local flags only, with no API call. Additions run before removals, so an id found in
     * both lists ends at 0.
     */
    suspend fun updateBookmarkInOffline(
        addedList: ArrayList<Long>,
        removedList: ArrayList<Long>
    ) {
        database?.getCommonDao()?.updateBookmark(addedList, 1)
        database?.getCommonDao()?.updateBookmark(removedList, 0)
    }

}
