/*
 * Loads post, custom-post and page details from a remote API, caches them in a local database when
 * offline mode is on, and serves them back from that cache when there is no connection. Each fetch
 * method runs its body inside safeApiCall and first checks connectivity: when connected it calls
 * ApiInterface and, if ColorUtils.isOfflineMode() is true, maps the response into a database
 * entity and inserts it. When disconnected it reads the matching entity back and rebuilds the
 * response model from it, or returns null or an empty response if offline mode is off. The
 * bookmark methods send the change to the server and then set the bookmark flag of the same ids in
 * the local database.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.entity.CustomPostDetailsEntity
import com.obvomex.app1.entity.PageDetailsEntity
import com.obvomex.app1.entity.PostDetailsEntity
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.pageDetailResponse.PageDetailResponse
import com.obvomex.app1.network.models.pageDetailResponse.PageDetailResponseItem
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.app1.network.models.postDetailResponse.Content as PostContent
import com.obvomex.app1.network.models.postDetailResponse.Excerpt as PostExcerpt
import com.obvomex.app1.network.models.postDetailResponse.Title as PostTitle
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils

/**
 * The database and network manager are both optional: with a null database every cache write and
 * read is skipped through safe calls, and with a null network manager every request goes online.
 */
class DetailsRepository(
    private val apiInterface: ApiInterface,
    private var database: AppDatabase? = null,
    private var networkManager: NetworkManager? = null
) : BaseRepository() {
    /**
     * Fetches post details for the query in map and, in offline mode, caches them as
     * PostDetailsEntity rows; when disconnected it looks up one cached post by the "include[]"
     * value of the same map.
     */
    suspend fun getPostDetails(
        url: String,
        map: HashMap<String, Any>,
        fromHomeScreen: Boolean
    ): Resource<PostDetailResponse?> {
        return safeApiCall {
            // Without a network manager the request is always sent online
            if (networkManager?.isConnectedToInternet() != false) {
                // The response is iterated as a collection of post items, so it may hold several
                // posts.
                val postDetailResponse =
                    apiInterface.getPostDetails(url, getHeaders(), map)
                // Caching happens only when offline mode is on; otherwise the fetched response is
                // returned and nothing is written.
                if (ColorUtils.isOfflineMode()) {
                    // Cache the fetched posts for offline use
                    val postDetailsEntityList = mutableListOf<PostDetailsEntity>()
                    // Any exception while building or inserting the entities is printed and
                    // swallowed, so a failed cache write never stops the fetched response from
                    // being returned.
                    try {
                        for (itemPost in postDetailResponse) {
                            // Null fields are stored as defaults: a null id becomes "0", null
                            // strings become "" and null protected or sticky flags become false.
                            // For example, an item with id 42 and a null slug is stored with
                            // postId "42" and slug "".
                            val data = PostDetailsEntity(
                                postId = (itemPost.id ?: 0L).toString(),
                              author =  itemPost.author,
                                  content = Content(
                                      itemPost.content?.protected ?: false,
                                      itemPost.content?.rendered ?: ""
                                  ),
                                  date=  itemPost.date.orEmpty(),
                                  excerpt = Excerpt(
                                      itemPost.excerpt?.protected ?: false,
                                      itemPost.excerpt?.rendered ?: ""
                                  ),
                                  featuredImage =  itemPost.featuredImageSource,
                                  format=  itemPost.format.orEmpty(),
                                  link=  itemPost.link.orEmpty(),
                                  modified=  itemPost.modified.orEmpty(),
                                  slug=  itemPost.slug.orEmpty(),
                                  status=  itemPost.status.orEmpty(),
                                  sticky =  itemPost.sticky ?: false,
                                  title =  itemPost.title?.rendered.orEmpty(),
                                  type=  itemPost.type.orEmpty(),
                                  embedded= itemPost._embedded
                            )
                            postDetailsEntityList.add(data)
                        }

                        // All entities go into a single insert after the loop, so an exception
                        // while building any item means none of the items are inserted.
                        database?.getPostDetailsDao()?.insertPost(postDetailsEntityList)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Returned whether or not the cache write succeeded.
                postDetailResponse
            } else {
                // When disconnected, results come only from the cache and only in offline mode;
                // with offline mode off the result is null.
                if ((ColorUtils.isOfflineMode())) {
                    try {
                        // The "include[]" value is turned into text and parsed as an Int, so both
                        // 15 and "15" give post id 15. A missing key gives the text "null", whose
                        // parse throws and lands in the catch, so the result is null.
                        val data =
                            map["include[]"].toString().toInt()
                                .let { database?.getPostDetailsDao()?.getPostDetails(it) }

                        // data is null when the database is null, which makes the whole result
                        // null; an empty list from the DAO gives an empty PostDetailResponse
                        // instead.
                        val responseData = data?.let {
                            PostDetailResponse().apply {
                                val itemList = mutableListOf<PostDetailResponseItem>()
                                if (ViewUtils.hasData(data)) {
                                    // Only the first cached row is used, so the rebuilt response
                                    // holds at most one item even if several rows match.
                                    val entity = data.first()
                                    itemList.add(
                                        PostDetailResponseItem(
                                            author = entity.author,
                                            content = PostContent(
                                                `protected` = entity.content?.protected
                                                    ?: false,
                                                rendered = entity.content?.rendered
                                            ),
                                            date = entity.date,
                                            excerpt = PostExcerpt(
                                                `protected` = entity.excerpt?.protected
                                                    ?: false,
                                                rendered = entity.excerpt?.rendered
                                                    ?: ""
                                            ),
                                            featuredImageSource = entity.featuredImage,
                                            format = entity.format,
                                            id = entity.postId.toLong(),
                                            link = entity.link,
                                            modified = entity.modified,
                                            slug = entity.slug,
                                            status = entity.status,
                                            sticky = entity.sticky,
                                            title = PostTitle(entity.title),
                                            type = entity.type,
                                            _embedded = entity.embedded
                                        )

                                    )
                                }
                                addAll(itemList)
                            }

                        }
                        // Reaching this line means the lookup did not throw; if it did throw, the
                        // catch returns null.
                        responseData
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }


            }
        }
    }

    /**
     * Fetches a single item from url and, in offline mode, caches it as a CustomPostDetailsEntity
     * tagged with the post type. When disconnected it rebuilds the item from the cache, using
     * offlineMap to choose which table to read.
     */
    suspend fun getCustomApiData(
        url: String,
        offlineMap: HashMap<String, Any>
    ): Resource<PostDetailResponseItem?> {
        return safeApiCall {
            // These casts require "rest_base" and "post_type" to be Strings and "id" to be an Int.
            // Missing keys fall back to "" and 0.
            val restBase = (offlineMap["rest_base"] ?: "") as String
            val postType = (offlineMap["post_type"] ?: "") as String
            val postId = (offlineMap["id"] ?: 0) as Int
            // Without a network manager the request is always sent online
            if (networkManager?.isConnectedToInternet() != false) {
                // The response may be null; the safe call below then skips building an entity.
                val postDetailResponse =
                    apiInterface.getCustomMediaData(url, getHeaders())

                if (ColorUtils.isOfflineMode()) {
                    // Cache the fetched item for offline use
                    val postDetailsEntityList = mutableListOf<CustomPostDetailsEntity>()
                    try {
                        postDetailResponse?.let {
                            // Uses the same defaults as the post cache, and also stores the
                            // post_type from offlineMap so the row keeps the type it was fetched
                            // for.
                            CustomPostDetailsEntity(
                                postId = (it.id ?: 0L).toString(),
                                author = it.author,
                                content = Content(
                                    it.content?.protected ?: false,
                                    it.content?.rendered ?: ""
                                ),
                                date = it.date ?: "",
                                excerpt = Excerpt(
                                    it.excerpt?.protected ?: false,
                                    it.excerpt?.rendered ?: ""
                                ),
                                featuredImage = it.featuredImageSource,
                                format = it.format ?: "",
                                link = it.link ?: "",
                                modified = it.modified ?: "",
                                slug = it.slug ?: "",
                                status = it.status ?: "",
                                sticky = it.sticky ?: false,
                                title = it.title?.rendered ?: "",
                                type = it.type ?: "",
                                embedded = it._embedded,
                                post_type = postType
                            )
                        }?.let {
                            postDetailsEntityList.add(
                                it
                            )
                        }
                        // The insert runs even when the response was null, and in that case it is
                        // passed an empty list.
                        database?.getPostDetailsDao()?.insertCustomPost(postDetailsEntityList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                postDetailResponse
            } else {
                // With offline mode off, a disconnected call returns null.
                if ((ColorUtils.isOfflineMode())) {
                    try {
                        var customPostData: PostDetailResponseItem? = null
                        val customPostDetails = postId.let {
                            database?.getPostDetailsDao()?.getCustomPostDetails(id = postId)

                        }


                        // customPostDetails is null only when the database or DAO is unavailable,
                        // and then the result stays null. Otherwise the result starts as a default
                        // PostDetailResponseItem, so a miss in every lookup below returns that
                        // empty item rather than null.
                        if (customPostDetails != null) {
                            customPostData = PostDetailResponseItem()
                            val customPostList = mutableListOf<PostDetailResponseItem>()

                            // Lookups are tried in order: first the custom-post table, then, if
                            // rest_base is "posts", the regular post table, and otherwise the main
                            // custom-post query. For example, with id 7, rest_base "posts" and no
                            // custom row, post 7 is read from the regular post table.
                            if (ViewUtils.hasData(customPostDetails)) {
                                val entity = customPostDetails.first()
                                customPostData = PostDetailResponseItem(
                                    author = entity.author,
                                    content = PostContent(
                                        `protected` = entity.content?.protected
                                            ?: false,
                                        rendered = entity.content?.rendered
                                    ),
                                    date = entity.date,
                                    excerpt = PostExcerpt(
                                        `protected` = entity.excerpt?.protected
                                            ?: false,
                                        rendered = entity.excerpt?.rendered
                                            ?: ""
                                    ),
                                    featuredImageSource = entity.featuredImage,
                                    format = entity.format,
                                    id = entity.postId.toLong(),
                                    link = entity.link,
                                    modified = entity.modified,
                                    slug = entity.slug,
                                    status = entity.status,
                                    sticky = entity.sticky,
                                    title = PostTitle(entity.title),
                                    type = entity.type,
                                    _embedded = entity.embedded
                                )
                            } else if (restBase.isNotEmpty() && restBase == "posts") {
                                // This lookup uses the same id as the custom-post lookup, so a
                                // post fetched through getPostDetails can be served here when it
                                // has no custom row.
                                val postDetails =
                                    postId.let {
                                        database?.getPostDetailsDao()
                                            ?.getPostDetails(id = postId)

                                    }
                                // If this lookup finds nothing, the default item set above is
                                // kept.
                                if (postDetails != null && ViewUtils.hasData(postDetails)) {
                                    val entity = postDetails.first()
                                    customPostData = PostDetailResponseItem(
                                        author = entity.author,
                                        content = PostContent(
                                            `protected` = entity.content?.protected
                                                ?: false,
                                            rendered = entity.content?.rendered
                                        ),
                                        date = entity.date,
                                        excerpt = PostExcerpt(
                                            `protected` = entity.excerpt?.protected
                                                ?: false,
                                            rendered = entity.excerpt?.rendered
                                                ?: ""
                                        ),
                                        featuredImageSource = entity.featuredImage,
                                        format = entity.format,
                                        id = entity.postId.toLong(),
                                        link = entity.link,
                                        modified = entity.modified,
                                        slug = entity.slug,
                                        status = entity.status,
                                        sticky = entity.sticky,
                                        title = PostTitle(entity.title),
                                        type = entity.type,
                                        _embedded = entity.embedded
                                    )
                                }
                            } else {
                                // Used for any rest_base other than "posts", including an empty
                                // one.
                                val customPostDetailsMain = postId.let {
                                    database?.getPostDetailsDao()
                                        ?.getCustomPostDetailsMain(id = postId)

                                }
                                if (customPostDetailsMain != null && ViewUtils.hasData(
                                        customPostDetailsMain
                                    )
                                ) {
                                    val entity = customPostDetailsMain.first()
                                    // Unlike the other two branches, a null author here is
                                    // replaced with 0L.
                                    customPostData = PostDetailResponseItem(
                                        author = entity.author ?: 0L,
                                        content = PostContent(
                                            `protected` = entity.content?.protected
                                                ?: false,
                                            rendered = entity.content?.rendered
                                        ),
                                        date = entity.date,
                                        excerpt = PostExcerpt(
                                            `protected` = entity.excerpt?.protected
                                                ?: false,
                                            rendered = entity.excerpt?.rendered
                                                ?: ""
                                        ),
                                        featuredImageSource = entity.featuredImage,
                                        format = entity.format,
                                        id = entity.postId.toLong(),
                                        link = entity.link,
                                        modified = entity.modified,
                                        slug = entity.slug,
                                        status = entity.status,
                                        sticky = entity.sticky,
                                        title = PostTitle(entity.title),
                                        type = entity.type,
                                        _embedded = entity.embedded
                                    )
                                }
                            }
                        }


                        // The postId.toLong() conversions can throw for non-numeric ids, and the
                        // catch below turns that into a null result.
                        customPostData
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }

            }
        }
    }

    /**
     * Fetches one page by id, caches the first returned page in offline mode, and when
     * disconnected rebuilds the response from the cached pages for that id.
     */
    suspend fun getPageDetails(
        url: String,
        id: String,
        title: String
    ): Resource<PageDetailResponse> {
        return safeApiCall {
            // Without a network manager the request is always sent online
            if (networkManager?.isConnectedToInternet() != false) {

                // The same id is sent under both "include[]" and "page_id".
                val map = mutableMapOf<String, Any>()
                map["include[]"] = id
                map["page_id"] = id
                // page_title is only added when it is non-empty, so a title of "" sends just the
                // two id keys.
                if (title.isNotEmpty())
                    map["page_title"] = title

                val pageDetailResponse =
                    apiInterface.getPageDetails(
                        url, getHeaders(), map
                    )
                if ((ColorUtils.isOfflineMode())) {
                    // Only the first page of the response is cached, and an empty response writes
                    // nothing.
                    if (pageDetailResponse.isNotEmpty()) {
                        // The page id is stored as text and parsed back to a Long when read from
                        // the cache.
                        val data = PageDetailsEntity(
                            page_id = pageDetailResponse[0].id.toString(),
                            title = pageDetailResponse[0].title ?: Title(""),
                            status = pageDetailResponse[0].status ?: "",
                            parent_id = pageDetailResponse[0].parent,
                            content = pageDetailResponse[0].content as Content,
                            type = pageDetailResponse[0].type ?: "",
                            slug = pageDetailResponse[0].slug ?: "",
                            link = pageDetailResponse[0].link,
                        )
                        database?.getCommonDao()?.insertPageDetails(data)
                    }
                }
                pageDetailResponse
            } else {
                if ((ColorUtils.isOfflineMode())) {
                    // A null database gives null data, so the result falls through to an empty
                    // PageDetailResponse.
                    val data = database?.let {

                        it.getCommonDao()?.getPageDetails(id = id)
                    }
                    if (data != null) {
                        PageDetailResponse().apply {
                            val itemList = mutableListOf<PageDetailResponseItem>()
                            // Each cached row becomes one item. Only the content, id, link,
                            // parent, slug, status, title and type come from the cache; the other
                            // constructor arguments are fixed values such as null, 0, "" or a new
                            // Any().
                            itemList.addAll(data.map {
                                PageDetailResponseItem(
                                    null,
                                    Any(),
                                    Any(),
                                    0,
                                    "",
                                    it.content,
                                    "",
                                    "",
                                    null,
                                    0,
                                    null,
                                    it.page_id.toLong(),
                                    it.link ?: "",
                                    0,
                                    Any(),
                                    "",
                                    "",
                                    it.parent_id,
                                    "",
                                    it.slug ?: "",
                                    it.status ?: "",
                                    "",
                                    it.title ?: Title(""),
                                    it.type ?: ""
                                )
                            })
                            // When the DAO returns an empty list, the response is empty as well.
                            this.addAll(itemList)
                        }
                    } else {
                        PageDetailResponse()
                    }
                } else {
                    // With offline mode off, a disconnected call gets an empty response instead of
                    // null.
                    PageDetailResponse()
                }
            }

        }
    }


    /**
     * Related posts are always requested online and never cached, and there is no connectivity
     * check.
     */
    suspend fun getRelatedPosts(url: String, queryMap: HashMap<String, Any>): Resource<PostsData> {
        return safeApiCall { apiInterface.getRelatedPosts(url, getHeaders(), queryMap) }
    }

    /**
     * Adds bookmarks on the server for the ids in body, then marks the same ids as bookmarked in
     * the local database.
     */
    suspend fun addBookmark(
        url: String,
        token: String,
        body: HashMap<String, ArrayList<Long>>
    ): Resource<ArrayList<Long>> {
        return safeApiCall {
            val response = apiInterface.addBookmark(url, getHeaders(token), body)
            // The local flag is set to 1 only after the API call returns, so a call that throws
            // leaves local data unchanged. A body without "post_ids" changes nothing locally.
            body["post_ids"]?.let { database?.getCommonDao()?.updateBookmark(it, 1) }
            response
        }
    }

    /**
     * Removes bookmarks on the server for the ids in body, then clears their local bookmark flag.
     */
    suspend fun removeBookmarks(
        url: String,
        token: String,
        body: HashMap<String, ArrayList<Long>>
    ): Resource<ArrayList<Long>> {
        return safeApiCall {
            val response = apiInterface.removeBookmark("${url}", getHeaders(token), body)
            val postIds = body["post_ids"]
            // The local flag is set to 0 only after the server call returns, and only when
            // "post_ids" is present.
            postIds?.let { database?.getCommonDao()?.updateBookmark(it, 0) }
            response
        }
    }

    /**
     * Applies bookmark changes to the local database only, without any API call. The added list is
     * applied first and the removed list second, so an id in both lists ends with flag 0. For
     * example, with added [3, 5] and removed [5], post 3 ends with 1 and post 5 ends with 0.
     */
    suspend fun updateBookmarkInOffline(
        addedList: ArrayList<Long>,
        removedList: ArrayList<Long>
    ) {
        database?.getCommonDao()?.updateBookmark(addedList, 1)
        database?.getCommonDao()?.updateBookmark(removedList, 0)
    }

}
