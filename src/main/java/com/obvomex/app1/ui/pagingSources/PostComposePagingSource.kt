/*
 * Loads pages of posts through PostListRepository and turns each raw item into an AMSPostListValue
 * for the post list UI. For each call, load writes the page size and page number into the shared
 * queryMap, fetches, and then maps each item's title, content, excerpt, date, image, bookmark
 * flag, author, tags, categories and image styling. Page keys are 1-based page numbers, and an
 * empty page or one with fewer than 20 items ends paging. A network failure on the first page also
 * notifies the PostPagingListener before an error is returned.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.posts.AMSFilterModel
import io.sentry.android.core.SentryLogcatAdapter

/**
 * queryMap is the caller's own map and is changed by every load, so its "page" and "per_page"
 * entries keep the last requested values; bookmarkList holds the ids that are marked as bookmarked
 * in the mapped items.
 */
class PostComposePagingSource(
    private val repository: PostListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val listener: PostPagingListener,
    private val showExcerpt: Boolean,
    private val offlineMap: HashMap<String, Any>,
    private val showAuthorInList: Boolean,
    private val showBookmark: Boolean,
    private val bookmarkList: ArrayList<Long>
    ,


    ) : PagingSource<Int, AMSPostListValue>() {
    /**
     * Returning 1 no matter what the state is means every refresh reloads from the first page, not
     * from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int {
        return 1
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        // Sentry breadcrumb at the very start of load()
        SentryLogcatAdapter.e("BookMarkReSync", "PostComposePagingSource: load() called - page: ${params.key}, queryMap: $queryMap")
        SentryLogcatAdapter.e("BookMarkReSync", "PostComposePagingSource: API URL: $apiUrl")
        SentryLogcatAdapter.e("BookMarkReSync", "PostComposePagingSource: Stack trace:")
        // Logs the top eight frames of the calling thread's stack on every load, so each page
        // request can be traced to its caller.
        Thread.currentThread().stackTrace.take(8).forEach { e ->
            SentryLogcatAdapter.e("BookMarkReSync", "PostComposePagingSource:   at ${e.className}.${e.methodName}(${e.fileName}:${e.lineNumber})")
        }


        try {
            // Paging passes a null key on the initial load, which is treated as page 1.
            var page = params.key ?: 1
            val date = ApiData.getInstance().showPublishDateListing
            val author = showAuthorInList

            // The page size of 20 must stay in step with the size check used for nextKey below; if
            // one changes without the other, the end of the list is detected wrongly.
            queryMap["per_page"] = 20
            queryMap["page"] = page

            val data = repository.fetchPosts(apiUrl, queryMap, offlineMap)

            return when (data) {
                is Resource.Success -> {
                    // If the value is not PostsData, this cast throws, and the catch block at the
                    // end turns that into LoadResult.Error.
                    val ressource = data.value as PostsData
                    val listItems = ArrayList<AMSPostListValue>()
                    val listObjectItems = mutableListOf<AMSPostListValue>()

                    // Check if response is empty
                    // Empty list from server means no more pages exist
                    if (ressource.isNullOrEmpty()) {
                        // listObjectItems is still empty here, so the page carries no items, and
                        // the null nextKey stops any further appends.
                        listItems.addAll(listObjectItems)

                        return LoadResult.Page(
                            data = listItems,
                            prevKey = if (page == 1) null else page - 1,
                            nextKey = null  // Empty = no more data
                        )
                    }

                    ressource.forEachIndexed { index, postsDataItem ->


                        val obj = AMSPostListValue()

                        obj.itemTitle = ViewUtils.asCharacterString(postsDataItem.title?.rendered)

                        postsDataItem.content?.let {
                            // content holds the plain-text form for the list, while
                            // contentForDetailsPage keeps the rendered markup unchanged.
                            obj.content = if (it.rendered.isNotEmpty()) ViewUtils.asCharacterString(it.rendered) else ""
                            obj.contentForDetailsPage = it.rendered
                        }

                        obj.itemId = postsDataItem.id.toString()
                        // With excerpts on, an empty excerpt clears both itemDesc and content, and
                        // a null excerpt leaves content as set above; with excerpts off, both are
                        // cleared and showExcerpt is turned off.
                        if (showExcerpt) {
                            postsDataItem.excerpt?.let {
                                if (it.rendered.isNullOrEmpty()) {
                                    obj.itemDesc = ""
                                    obj.content = ""
                                } else {
                                    obj.itemDesc = ViewUtils.asCharacterString(it.rendered)
                                }

                            }
                        } else {
                            obj.itemDesc = ""
                            obj.content = ""
                            obj.showExcerpt = false
                        }

                        // Falls back to the "F j, Y" pattern when no default date format is
                        // configured; parseDate converts that pattern before getDate formats the
                        // post date.
                        obj.dateString = Utils.getDate(postsDataItem.date, Utils.parseDate(ColorUtils.defaultData?.date_format ?: "F j, Y"))
                        // Picks the image in order of preference: featuredImageSource first, then
                        // source_url, else an empty string.
                        if (!postsDataItem.featuredImageSource.isNullOrEmpty())
                            obj.itemImageUrl = postsDataItem.featuredImageSource
                        else if (!postsDataItem.source_url.isNullOrEmpty())
                            obj.itemImageUrl = postsDataItem.source_url
                        else
                            obj.itemImageUrl = ""
                        obj.featured = postsDataItem.sticky ?: false
                        obj.showDate = ViewUtils.isEnabled(date)
                        obj.showAuthor = ViewUtils.isEnabled(author)
                        obj.showAuthorImage = false
                        obj.webLink = postsDataItem.link
                        obj.showBookMark = showBookmark
                        // bookMarkStatus is only ever set to true here; items not in bookmarkList
                        // keep whatever value AMSPostListValue starts with.
                        if (bookmarkList.contains(postsDataItem.id)) {
                            obj.bookMarkStatus = true
                        }
                        postsDataItem._embedded?.author?.let {
                            if (it.isNotEmpty()) {
                                // Only the first embedded author is used for the name.
                                obj.authorName = it[0].name
                            }
                        }

                        val tagsList = ArrayList<AMSFilterModel>()
                        var isTagAdded = false
                        // Tags are gathered across every term group but only where the taxonomy is
                        // "post_tag"; tagsList is assigned only if at least one such tag was
                        // found, otherwise the field keeps its initial value.
                        postsDataItem._embedded?.wp_term?.let {
                            it.forEach { data ->
                                data.forEach { tag ->
                                    if (tag.taxonomy == "post_tag") {
                                        isTagAdded = true
                                        val model = AMSFilterModel()
                                        model.itemId = tag.id.toString()
                                        model.itemName = tag.name
                                        tagsList.add(model)
                                    }
                                }

                            }
                            if (isTagAdded) {
                                obj.tagsList = tagsList
                            }
                        }
                        // Categories are every term in the first term group, taken without any
                        // taxonomy filter.
                        postsDataItem._embedded?.wp_term?.get(0)?.let { wp_term ->
                            val arrayList = ArrayList<AMSFilterModel>()
                            wp_term.forEach {
                                val model = AMSFilterModel()
                                model.itemName = it.name
                                model.itemId = it.id.toString()
                                arrayList.add(model)


                            }
                            obj.categoriesList = arrayList
                        }

                        // Image crop, shape and ratio come from the post settings, with
                        // "soft_corner" and "1:1" used when those fields are null; if there are no
                        // app or post settings, these fields are left untouched.
                        ApiData.getInstance().defaultData?.theme?.app_settings?.let { appSettings ->
                            appSettings.post_settings?.let { postSettings ->
                                obj.centerCrop = ViewUtils.isEnabled(postSettings.showCenterCropImagesOnPostListingPage)
                                obj.imageShape = postSettings.imageShapeOnPostListingPage
                                    ?: "soft_corner"
                                obj.imageRatio = postSettings.imageRatioOnPostListingPage
                                    ?: "1:1"
                            }

                        }
                        listObjectItems.add(obj)
                    }
                    listItems.addAll(listObjectItems)

                    // For example, page 3 with 20 items gives prevKey 2 and nextKey 4, while page
                    // 3 with 12 items gives nextKey null, which ends appending.
                    LoadResult.Page(
                        data = listItems,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (ressource.isNullOrEmpty() || ressource.size < 20) null else page + 1
                    )
                }

                is Resource.Failure -> {

                    // Only a network error on page 1 triggers onSocketTimeout and returns a
                    // TimeoutException; network errors on later pages and API errors both return a
                    // generic Exception.
                    if (data.isNetworkError) {
                        //Return for connection errors.
                        if (page == 1) {
                            listener.onSocketTimeout()
                            LoadResult.Error(TimeoutException("Please try again later"))
                        } else {
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    } else {
                        //Return for API errors.
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }


            }


        } catch (exception: Exception) {
            // Any exception thrown during the fetch or the mapping is returned as
            // LoadResult.Error, so the Paging library reports an error state instead of the
            // exception propagating.
            exception.printStackTrace()
            return LoadResult.Error(exception)
        }
    }
}
