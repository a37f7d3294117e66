/*
 * Loads related posts page by page for the Paging library, with the page number and page size
 * written into the shared query map before each repository call. Every post whose id differs from
 * blogId becomes an AMSPostListValue. Its display flags come from the constructor flags, the
 * ApiData singleton and ColorUtils.defaultData. A Resource.Failure or any thrown exception becomes
 * LoadResult.Error.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.DetailsRepository
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue
import java.util.ArrayList
import java.util.HashMap

class RelatedPostPagingSource(
    private val repository: DetailsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val blogId: Long,
    private val showExcerpt: Boolean,
    private val showBookmarks: Boolean,
    private val showAuthorInRelatedPosts: Boolean,
    private val bookmarkList: ArrayList<Long>,
) :
    PagingSource<Int, AMSPostListValue>() {

    /**
     * Refresh always restarts at page 1 rather than deriving a key from the anchor position, so an
     * invalidation reloads from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        return try {
            // A null key means the initial load, which starts at page 1.
            val currentPage = params.key ?: 1
            // Writes into the caller's map, which keeps the latest page after each load; the size
            // of 20 must match the nextKey threshold.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage

            val showPublishDateListing = ApiData.getInstance().showPublishDateListing
            val showAuthorsInRelatedPosts = showAuthorInRelatedPosts

            val apiResponse = repository.getRelatedPosts(apiUrl, queryMap)
            when (apiResponse) {
                is Resource.Failure -> {
                    LoadResult.Error(Exception("Please try again later"))
                }

                is Resource.Success -> {
                    val relatedPosts = apiResponse.value
                    val items = ArrayList<AMSPostListValue>()
                    relatedPosts.forEach { post ->
                        if (blogId != post.id) {
                            val field = AMSPostListValue().apply {
                                itemImageUrl = post.featuredImageSource
                                itemTitle = ViewUtils.asCharacterString(post.title?.rendered)
                                itemDate = post.date
                                itemId = post.id.toString()
                                // Uses the configured date_format, falling back to "F j, Y" when
                                // no default data or format is set.
                                dateString = Utils.getDate(
                                    post.date,
                                    Utils.parseDate(
                                        ColorUtils.defaultData?.date_format ?: "F j, Y"
                                    )
                                )
                                showDate = ViewUtils.isEnabled(showPublishDateListing)
                                this.showAuthor = ViewUtils.isEnabled(showAuthorsInRelatedPosts)
                                this.showAuthorImage = false
                                showBookMark = showBookmarks
                                featured = post.sticky ?: false
                                // Bookmarks need bookmarking enabled and the login/signup module available
                                showBookMark =
                                    if (ColorUtils.defaultData?.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
                                        // Bookmarks show only when enable_bookmarking is 1 and the
                                        // login/signup module is not disabled; any other setting
                                        // gives false.
                                        !ColorUtils.defaultData?.theme?.app_settings?.general_settings?.disable_login_signup_module?.let {
                                            ViewUtils.isEnabled(it)
                                        }!! && ColorUtils.defaultData?.theme?.app_settings?.post_settings?.enable_bookmarking == 1
                                    } else false

                                // Only ids found in bookmarkList get a status of true; other items
                                // keep the value AMSPostListValue starts with.
                                if (bookmarkList.contains(post.id)) {
                                    bookMarkStatus = true
                                }
                                // Takes the first embedded author only; a null or empty list
                                // leaves authorName unset.
                                post._embedded?.author?.let {
                                    if (it.isNotEmpty()) {
                                        authorName = it[0].name
                                    }
                                }
                                // With excerpts on, a null excerpt leaves itemDesc untouched,
                                // while an empty rendered excerpt gives "".
                                if (showExcerpt) {
                                    post.excerpt?.let { excerpt ->
                                        itemDesc = if (excerpt.rendered.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            ViewUtils.asHtmlString(excerpt.rendered)
                                        }
                                    }
                                } else {
                                    itemDesc = ""
                                }
                            }
                            items.add(field)
                        }
                    }
                    // nextKey uses the raw response size, not the filtered items. Page 3 with 20
                    // posts, one of them blogId, yields 19 items and nextKey 4. A page with 12
                    // posts yields null.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (relatedPosts.isNullOrEmpty() || relatedPosts.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from the repository call or from mapping the posts become an error
            // result.
            LoadResult.Error(e)
        }
    }
}
