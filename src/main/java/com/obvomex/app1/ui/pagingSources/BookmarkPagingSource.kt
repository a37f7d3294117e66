/*
 * Turns pages of bookmarked posts fetched through BookmarkRepository into AMSPostListValue rows
 * for the Paging library. Each load writes the page number and size into the shared query map,
 * then calls fetchPosts with the token and both bookmark id lists. It then maps every post's
 * title, content, excerpt, date, image, author, tags, categories and the list image settings held
 * in ApiData. Keys start at 1 and advance by one while a full page of 20 comes back. Failures
 * become LoadResult.Error, and a network failure on the first page also calls the listener's
 * onSocketTimeout.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.repository.BookmarkRepository
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.posts.AMSFilterModel

class BookmarkPagingSource(
    private val repository: BookmarkRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val listener: PostPagingListener,
    private val showExcerpt: Boolean,
    private val showAuthorInList: Boolean,
    private val showBookmark: Boolean,
    private val bookmarkList: ArrayList<Long>,
    private val bookmarkOfflineList: ArrayList<Long>,
    private val token: String
): PagingSource<Int, AMSPostListValue>(){
    /**
     * Refresh ignores the anchor position and always restarts at page 1, so any invalidation
     * reloads the list from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        return try {
            // A null key means the initial load, which is page 1.
            val nextPage = params.key ?: 1
            val showDate: Int = ApiData.getInstance().showPublishDateListing
            // These keys are written into the map passed to the constructor, so that map keeps the
            // last requested page and size after each load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage;
            val result = repository.fetchPosts(
                apiUrl,
                token,
                queryMap,
                bookmarkList,
                bookmarkOfflineList
            )

            when(result){
                is Resource.Success -> {
                    val postsList: PostsData = result.value
                    val pagedList =
                        ArrayList<AMSPostListValue>()
                    val listResponse =
                        ArrayList<AMSPostListValue>()
                    if (postsList.isNotEmpty()) {
                        for (i in postsList.indices) {
                            val amsPostListValue =
                                AMSPostListValue()
                            amsPostListValue.itemTitle =
                                ViewUtils.asCharacterString(postsList[i].title?.rendered)
                            // A null content object leaves the field untouched, while a content
                            // whose rendered text is empty gives an empty string.
                            if (postsList[i].content != null) {
                                if (postsList[i].content!!.rendered.isNotEmpty()) {
                                    amsPostListValue.content =
                                        ViewUtils.asCharacterString(
                                            postsList[i].content!!.rendered
                                        )
                                } else
                                    amsPostListValue.content = ""
                            }
                            amsPostListValue.itemId = postsList[i].id.toString()
                            // With excerpts hidden, both description and content are blanked.
                            // Content is also blanked when the excerpt exists but its rendered
                            // text is null or empty. When the excerpt object itself is null,
                            // neither field is changed.
                            if (showExcerpt) {
                                if (postsList[i].excerpt != null) {
                                    if (postsList[i].excerpt!!.rendered != null && postsList[i].excerpt!!.rendered!!.isNotEmpty()) {
                                        amsPostListValue.itemDesc =
                                            ViewUtils.asCharacterString(
                                                postsList[i].excerpt!!.rendered
                                            )
                                    } else {
                                        amsPostListValue.itemDesc = ""
                                        amsPostListValue.content = ""
                                    }
                                }
                            } else {
                                amsPostListValue.itemDesc = ""
                                amsPostListValue.content = ""
                            }
                            val date = postsList[i].date
                            // The format string comes from ColorUtils.defaultData and falls back
                            // to "F j, Y" when that data or its date_format is null.
                            // Utils.parseDate turns it into the format that Utils.getDate applies
                            // to the post date.
                            val format = Utils.parseDate(
                                if (ColorUtils.defaultData == null
                                    || ColorUtils.defaultData!!.date_format == null
                                ) "F j, Y"
                                else ColorUtils.defaultData!!.date_format!!
                            )
                            amsPostListValue.dateString = Utils.getDate(date, format)
                            // The image is chosen in order: featuredImageSource, then source_url,
                            // else an empty string. For example, a null featured image with a
                            // non-empty source_url uses source_url.
                            if (postsList[i].featuredImageSource == null || postsList[i].featuredImageSource!!.isEmpty()) {
                                if (postsList[i].source_url == null || postsList[i].source_url!!.isEmpty()) {
                                    amsPostListValue.itemImageUrl = ""
                                } else amsPostListValue.itemImageUrl = postsList[i].source_url
                            } else amsPostListValue.itemImageUrl =
                                postsList[i].featuredImageSource


                            // A null sticky flag counts as not featured.
                            amsPostListValue.featured = postsList[i].sticky ?: false
                            amsPostListValue.showDate = ViewUtils.isEnabled(showDate)
                            amsPostListValue.showAuthor = ViewUtils.isEnabled(showAuthorInList)
                            amsPostListValue.showAuthorImage = false
                            amsPostListValue.webLink = postsList[i].link
                            amsPostListValue.showBookMark = showBookmark
                            // Every row is marked as bookmarked.
                            amsPostListValue.bookMarkStatus = true
                            // Only the first embedded author is used, and with no author entries
                            // authorName stays unset.
                            if (postsList[i]._embedded != null && postsList[i]._embedded!!.author != null && postsList[i]._embedded!!.author!!.size > 0)
                                amsPostListValue.authorName =
                                    postsList[i]._embedded!!.author!![0].name
                            val tagsList =
                                ArrayList<AMSFilterModel>()
                            //get tags list
                            if (postsList[i]._embedded != null && postsList[i]._embedded!!.wp_term != null) {
                                // isEmpty keeps tagsList unset on the row when no term has the
                                // taxonomy "post_tag", instead of assigning an empty list.
                                var isEmpty = true
                                // wp_term holds groups of terms, and every group is scanned. Only
                                // terms whose taxonomy is "post_tag" become tags.
                                for (k in postsList[i]._embedded!!.wp_term!!.indices) {
                                    for (j in postsList[i]._embedded!!.wp_term!![k].indices) {
                                        if (postsList[i]._embedded!!.wp_term!![k][j].taxonomy.equals("post_tag")) {
                                            val amsFilterModel =
                                                AMSFilterModel()
                                            amsFilterModel.itemId = postsList[i]._embedded!!.wp_term!![k][j].id.toString()
                                            amsFilterModel.itemName = postsList[i]._embedded!!.wp_term!![k][j].name
                                            tagsList.add(amsFilterModel)
                                            isEmpty = false
                                        }
                                    }

                                }
                                if (!isEmpty) amsPostListValue.tagsList = tagsList
                            }
                            // get categories list
                            if (postsList[i]._embedded != null && postsList[i]._embedded!!.wp_term != null
                                && postsList[i]._embedded!!.wp_term!![0] != null
                            ) {
                                // Categories are every term of the first wp_term group, taken
                                // without checking taxonomy, so the order of the groups decides
                                // what is listed as categories.
                                val catList =
                                    ArrayList<AMSFilterModel>()
                                for (j in postsList[i]._embedded!!.wp_term!![0].indices) {
                                    val amsFilterModel =
                                        AMSFilterModel()
                                    amsFilterModel.itemName =
                                        postsList[i]._embedded!!.wp_term!![0][j].name
                                    amsFilterModel.itemId = postsList[i]._embedded!!.wp_term!![0][j].id.toString()
                                    catList.add(amsFilterModel)
                                }
                                amsPostListValue.categoriesList = catList
                            }
                            // centerCrop, imageShape and imageRatio are set only when the whole
                            // chain from defaultData through theme and app_settings to
                            // post_settings is present. Otherwise they are left unset.
                            if (ApiData.getInstance().defaultData != null
                                && ApiData.getInstance().defaultData!!.theme != null
                                && ApiData.getInstance().defaultData!!.theme!!.app_settings != null
                                && ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings != null
                            ) {
                                amsPostListValue.centerCrop =
                                    ViewUtils.isEnabled(ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings!!.showCenterCropImagesOnPostListingPage)
                                // A missing shape falls back to "soft_corner", and a missing ratio
                                // falls back to "1:1".
                                amsPostListValue.imageShape =
                                    if (ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings!!.imageShapeOnPostListingPage != null)
                                        ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings!!.imageShapeOnPostListingPage
                                    else
                                        "soft_corner"
                                amsPostListValue.imageRatio =
                                    if (ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings!!.imageRatioOnPostListingPage != null)
                                        ApiData.getInstance().defaultData!!.theme!!.app_settings!!.post_settings!!.imageRatioOnPostListingPage
                                    else
                                        "1:1"
                            }
                            listResponse.add(amsPostListValue)
                        }
                    }
                    pagedList.addAll(listResponse)
                    // prevKey is null on page 1, and nextKey exists only when at least 20 posts
                    // came back. For example, page 3 with 20 posts gives prev 2 and next 4, while
                    // page 3 with 12 posts ends paging.
                    LoadResult.Page(
                        data = pagedList,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (postsList.isNotEmpty() && postsList.size >= 20) nextPage + 1 else null
                    )
                }
                is Resource.Failure -> {
                    // Only a network failure on page 1 calls onSocketTimeout and wraps the message
                    // in TimeoutException. Later pages and non-network failures give a plain
                    // Exception with the same message.
                    if(result.isNetworkError){
                        if(nextPage==1){
                            listener.onSocketTimeout()
                            LoadResult.Error(TimeoutException("Please try again later"))
                        }else{
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    } else
                        LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception){
            // Any exception thrown while fetching or mapping is printed and returned as the load
            // error, so paging shows an error state instead of the load throwing.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

}
