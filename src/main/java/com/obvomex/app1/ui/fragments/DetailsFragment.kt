/*
 * Shows the detail screen for a blog post, a CMS page or a custom-API item, and renders the
 * fetched data as a stack of AMSCustomPageAdapter views (heading, image, HTML body, tags). When
 * the settings turn on web view mode, it opens a CustomWebFragment instead. onViewCreated reads
 * the stored default configuration, sets up ads, bookmarks and the share button, registers the
 * LiveData observers and then sends the first request; onRefreshButtonClick later repeats the same
 * choice of request from the fragment arguments. Bookmark ids live in ApiData storage and in
 * viewModel.bookmarkList and are pushed to AMSPostListComposeView. Toggles go to the server when
 * online, into a pending id-to-flag map when offline mode is on, and that map is flushed by
 * postBookmarks. Dynamic ads are shown one after another by loadAd and showAd, each step starting
 * the next from its completion callback. defaultData is assigned in onViewCreated, and every
 * request helper reads it, so none of them may run earlier.
 */
package com.obvomex.app1.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentDetailsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.Location
import com.obvomex.app1.network.models.pageDetailResponse.PageDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel
import com.obvomex.app1.repository.DetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app1.ui.viewmodel.DetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.baselibrary.custompages.AMSCustomPageAdapter
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DetailsFragment : BaseFragment<DetailsViewModel, FragmentDetailsBinding, DetailsRepository>(),
    AMSCustomPageListener, AMSTitleBarListener {
    /**
     * Top and bottom ad containers taken from amsPageView in onViewCreated; showAd adds custom and
     * banner ads to them, so they must be assigned before loadAd runs.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * True while the page was built from an AMSPostListValue passed in the arguments. While it is
     * set, getPostDetails skips the spinner, the postDetails observer does not rebuild the page,
     * and offline or network failures do not show the timeout view. onRefreshButtonClick clears
     * it.
     */
    private var sharedPost = false
    /**
     * Query options for getCustomApiDetails, filled in onViewCreated: rest_base and post_type as
     * strings, and id as an Int that becomes 0 when the argument is empty.
     */
    val offlineMap = hashMapOf<String, Any>()
    /**
     * Link of the item on screen, which the share button sends. It is set by every success
     * observer and by the prefilled item path; while it is empty, the share button does nothing.
     */
    private var webviewLink = ""
    /**
     * Coroutine that collects related-post pages. It is cancelled before getRelatedBlogs starts a
     * new one, so two collectors never feed the same list.
     */
    private var relatedBlogsJob: Job? = null

    /**
     * Activity-scoped so that other screens in the same activity get the bookmark refresh signals
     * this fragment sends, and this fragment gets theirs through refreshDetails.
     */
    private val bookmarkSharedViewModel: BookmarkSharedViewModel by activityViewModels()

    // Shared with the profile screens for login and logout events
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()

    /**
     * Activity-scoped holder that hands the tapped image to GalleryFragment in onImageButtonClick.
     */
    private val productSharedViewModel: ProductSharedViewModel by activityViewModels()

    /**
     * Inflates without attaching to the container; the fragment framework attaches the returned
     * root view itself.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentDetailsBinding.inflate(inflater, container, false)

    /**
     * Builds the repository from remoteDataSource, database and networkManager, which come from
     * the base fragment; the Retrofit-style service is created from ApiInterface.
     */
    override fun getFragmentRepository() =
        DetailsRepository(
            remoteDataSource.buildApi(ApiInterface::class.java) as ApiInterface,
            database,
            networkManager
        )

    /**
     * Only the SHARE button is handled. The shared text is the plain link in webviewLink, sent
     * through a system chooser; with no link yet loaded, the tap is ignored.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        if (rightButton == AMSTitleBar.RightButtonType.SHARE) {
            if (webviewLink.isNotEmpty()) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, webviewLink)
                startActivity(Intent.createChooser(shareIntent, "Share via"))
            }
        }
    }

    /**
     * Handles a bookmark toggle in three stages. A logged-out user is sent to login and returns at
     * once, without calling isSuccess. Otherwise the local list is updated first so the UI changes
     * right away. Then the change is either sent to the server (online) or queued in the pending
     * map (offline mode). isSuccess is called only from the online server callbacks; if neither
     * online nor offline mode applies, the local change stays and nothing else happens.
     */
    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {
        Log.e("BookMarkReSync", "Details: onBookmarkClicked called - id: $id, isAdded: $isAdded")

        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        Log.e("BookMarkReSync", "Details: User login status: $isLoggedIn")
        if (!isLoggedIn) {
            Log.e("BookMarkReSync", "Details: Not logged in - triggering bookmark login flow for $id")
            // Handle Bookmark Login Flow
            navigateToLoginWithBookmarkIntent(id, isAdd = isAdded)
            return
        }

        val ams: ApiData = ApiData.getInstance()
        val bookmarkList = ams.getBookmarkData(requireContext())
        // Works on a copy of the stored list and writes it back whole, so the list returned by
        // getBookmarkData is not edited in place.
        val tempList = ArrayList(bookmarkList)

        if (isAdded) {
            // The contains check keeps ids unique. remove on this ArrayList<Long> removes by
            // value, the first match, and leaves the list unchanged when the id is absent.
            if (!tempList.contains(id.toLong())) tempList.add(id.toLong())
        } else {
            tempList.remove(id.toLong())
        }

        // Storage, the view model and every compose post list get the same new list before the
        // server answers, so the bookmark icon flips at once.
        ApiData.getInstance().setBookmarkData(requireContext(), tempList)
        viewModel.bookmarkList = tempList
        // Trigger bookmark update for existing PostListComposeView instances
        AMSPostListComposeView.triggerBookmarkUpdate(tempList)

        // Reloads the token and endpoints, because a login finished after onViewCreated (for
        // example, through the bookmark login flow) would otherwise leave the view model with the
        // earlier token.
        refreshAuthTokenAndUrls()

        // Tells other screens listening on the shared view model that this id changed and in which
        // direction.
        bookmarkSharedViewModel.updateBookmark(id, isAdded)

        // Request body shape: id "42" becomes {"post_ids": [42]}. The same single-id map is used
        // for both add and remove.
        if (CommonUtils.checkForInternet(requireContext())) {
            val postIds = arrayListOf<Long>()
            postIds.add(id.toLong())
            val map = HashMap<String, ArrayList<Long>>()
            map["post_ids"] = postIds
            if (isAdded) {
                // The first callback gets the success flag. On success, listing and bookmark
                // screens are asked to refresh before the caller's isSuccess runs.
                viewModel.addBookmark(
                    addBookmarkUrl,
                    viewModel.authToken,
                    map,
                    { success ->
                        if (success) {
                            bookmarkSharedViewModel.refreshPostListingScreen()
                            bookmarkSharedViewModel.refreshBookmarks()
                        }
                        isSuccess(success)
                    },
                    { serverList ->
                        val updatedList = ArrayList(serverList)
                        val postId = id.toLong()
                        if (!updatedList.contains(postId)) updatedList.add(postId)
                        ApiData.getInstance().setBookmarkData(requireContext(), updatedList)
                    }
                )
            } else {
                // Mirror of the add branch. The list returned by the remove call has this id taken
                // out before it is stored, so the removal holds even if the returned list still
                // contains it.
                viewModel.removeBookmark(
                    removeBookmarkUrl,
                    viewModel.authToken,
                    map,
                    { success ->
                        if (success) {
                            bookmarkSharedViewModel.refreshPostListingScreen()
                            bookmarkSharedViewModel.refreshBookmarks()
                        }
                        isSuccess(success)
                    },
                    { serverList ->
                        val updatedList = ArrayList(serverList)
                        updatedList.remove(id.toLong())
                        ApiData.getInstance().setBookmarkData(requireContext(), updatedList)
                    }
                )
            }
        } else if (AMSColorUtils.isOfflineModeEnabled()) {
            // Offline mode records intent in a pending map of id to added flag. A later toggle of
            // the same id overwrites the earlier one: adding then removing 42 leaves {42: false},
            // so only the last state is sent by postBookmarks.
            val bookMarkList = ams.getBookmarkList(requireContext()).toMutableMap()
            bookMarkList[id.toLong()] = isAdded

            ApiData.getInstance().saveBookmarkList(HashMap(bookMarkList), requireContext())

            // Separate added and removed IDs for local cache update
            val addedIds = arrayListOf<Long>()
            val removedIds = arrayListOf<Long>()
            bookMarkList.forEach {
                if (it.value) {
                    addedIds.add(it.key)
                } else {
                    removedIds.add(it.key)
                }
            }

            // Hands the split lists to the view model for its own local store.
            viewModel.updateBookmarkLocally(addedIds, removedIds)

            // Update both online and offline local bookmark data for immediate UI update
            val currentData = ApiData.getInstance().getBookmarkData(requireContext())
            val offlineData = ApiData.getInstance().getBookmarkOfflineData(requireContext())

            currentData.addAll(addedIds.filterNot { it in currentData })
            offlineData.addAll(addedIds.filterNot { it in offlineData })

            // Removals run after additions, so an id found in both lists ends up absent.
            currentData.removeAll(removedIds.toSet())
            offlineData.removeAll(removedIds.toSet())

            ApiData.getInstance().setBookmarkData(requireContext(), currentData)
            ApiData.getInstance().setBookmarkOfflineData(requireContext(), offlineData)

            // Listing and bookmark screens are refreshed here because no server callback will do
            // it on the offline path.
            bookmarkSharedViewModel.refreshPostListingScreen()

            bookmarkSharedViewModel.refreshBookmarks()
        }
    }

    // Sends bookmark changes made while offline to the server
    private fun postBookmarks() {
        // Splits the pending offline map into ids to add and ids to remove and sends each group in
        // its own request. The two requests are independent and may finish in either order. On
        // success, only the ids that were sent are dropped from the pending map, which is then
        // saved. On failure, the optimistic local change is undone and the page is reloaded. An
        // empty map just reloads the page.
        val bookmarkAddList: ArrayList<Long> = ArrayList()
        val bookmarkRemoveList: ArrayList<Long> = ArrayList()
        val bookMarkList =
            ApiData.getInstance().getBookmarkList(requireContext())
        if (bookMarkList.isNotEmpty()) {
            bookMarkList.forEach {
                if (it.value) bookmarkAddList.add(it.key) else bookmarkRemoveList.add(it.key)
            }

            if (bookmarkAddList.hasData()) {
                val map: HashMap<String, ArrayList<Long>> = HashMap()
                map["post_ids"] = bookmarkAddList
                viewModel.addBookmark(
                    addBookmarkUrl,
                    viewModel.authToken,
                    map,
                    { success ->
                        if (success) {
                            // The detail screen, rather than the listing, is asked to refresh
                            // here, since the flush runs from a detail screen.
                            bookmarkSharedViewModel.refreshDetailsScreen()
                            bookmarkSharedViewModel.refreshBookmarks()
                            // Removes only this request's ids from the shared pending map, so
                            // entries queued for the remove request stay until that call reports
                            // back.
                            bookmarkAddList.forEach { bookMarkList.remove(it) }
                            ApiData.getInstance().saveBookmarkList(HashMap(bookMarkList), requireContext())
                        } else {
                            // Rollback for a failed add: ids that were shown as bookmarked while
                            // offline are taken out of the stored list before the reload.
                            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
                            bookmarkData.removeAll(bookmarkAddList)
                            ApiData.getInstance().setBookmarkData(requireContext(), bookmarkData)
                            onRefreshButtonClick()
                        }
                    },
                    {
                        // The second callback replaces the stored bookmark list with the list it
                        // receives.
                        ApiData.getInstance().setBookmarkData(requireContext(), it)
                    }
                )
            }

            if (bookmarkRemoveList.hasData()) {
                val map: HashMap<String, ArrayList<Long>> = HashMap()
                map["post_ids"] = bookmarkRemoveList
                viewModel.removeBookmark(
                    removeBookmarkUrl,
                    viewModel.authToken,
                    map,
                    { success ->
                        if (success) {
                            bookmarkSharedViewModel.refreshDetailsScreen()
                            bookmarkSharedViewModel.refreshBookmarks()
                            bookmarkRemoveList.forEach { bookMarkList.remove(it) }
                            ApiData.getInstance().saveBookmarkList(HashMap(bookMarkList), requireContext())
                        } else {
                            // Rollback for a failed remove: the ids are put back so the UI shows
                            // them bookmarked again. addAll does not check for ids already
                            // present.
                            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
                            bookmarkData.addAll(bookmarkRemoveList)
                            ApiData.getInstance().setBookmarkData(requireContext(), bookmarkData)
                            onRefreshButtonClick()
                        }
                    },
                    {
                        ApiData.getInstance().setBookmarkData(requireContext(), it)
                    }
                )
            }
        } else {
            // With nothing pending, the flush only reloads the page content.
            onRefreshButtonClick()
        }
    }

    /**
     * Bookmark endpoints from the default configuration, empty when the configuration has no such
     * entry. They are set in onViewCreated and again on every bookmark tap.
     */
    private var addBookmarkUrl = ""
    private var removeBookmarkUrl = ""

    /**
     * Refreshes the Bearer auth token and bookmark endpoint URLs from the latest login and default data.
     */
    private fun refreshAuthTokenAndUrls() {
        Log.e("BookMarkReSync", "Details: Refreshing auth token and URLs")
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val freshToken = "Bearer " + loginData?.access_token
        Log.e("BookMarkReSync", "Details: Old token: [hidden]")
        Log.e("BookMarkReSync", "Details: New token: [hidden]")
        viewModel.authToken = freshToken
        // Also reloads defaultData, so request helpers called after a bookmark tap read the latest
        // stored configuration.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        addBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
        removeBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
        Log.e("BookMarkReSync", "Details: Token and URLs refreshed")
    }

    /**
     * Shows the spinner, then requests the custom item; the result arrives through the
     * customApiDetails observer, which hides the spinner again.
     */
    private fun getCustomApiDetails(
        apiUrl: String,
        queryOptions: HashMap<String, Any>
    ) {
        showProgressBar()
        viewModel.getCustomApiDetails(apiUrl, queryOptions)
    }

    /**
     * Requires the pages API entry in the configuration, because the !! throws when it is missing.
     * The result arrives through the pageDetails observer.
     */
    private fun getPageDetails(id: String, title: String) {
        showProgressBar()
        viewModel.getPageDetails(
            defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!,
            id,
            title
        )
    }

    /**
     * Builds the blog query and sends it; the result comes back through postDetails. include[]
     * always holds the id. For a post, the id also goes in blog_id with an optional blog_title;
     * for a category, it goes in categories with an optional category_title. Example: fromPost
     * true, id "42", title "Hello" gives include[]=42, blog_id=42, blog_title=Hello.
     */
    private fun getPostDetails(
        fromPost: Boolean,
        id: String,
        title: String,
        fromHomeScreen: Boolean = false
    ) {
        Log.e("BookMarkReSync", "Details: getPostDetails() called - fromPost: $fromPost, id: $id, title: $title, fromHomeScreen: $fromHomeScreen")
        Log.e("BookMarkReSync", "Details: getPostDetails() stack trace:")
        Thread.currentThread().stackTrace.take(12).forEach { stackElement ->
            Log.e("BookMarkReSync", "Details:   at ${stackElement.className}.${stackElement.methodName}(${stackElement.fileName}:${stackElement.lineNumber})")
        }
        // When a prefilled page is already visible, the refetch runs without covering it with a
        // spinner.
        if (!sharedPost) {
            showProgressBar()
        }
        val queryMap = HashMap<String, Any>()
        queryMap["include[]"] = id
        if (fromPost) {
            queryMap["blog_id"] = id
            if (title.isNotEmpty()) {
                queryMap["blog_title"] = title
            }
        } else {
            queryMap["categories"] = id
            if (title.isNotEmpty()) {
                queryMap["category_title"] = title
            }
        }

        // Chooses which related data the server embeds. Categories or tags turned on ask for
        // "wp:term"; author appends ",author" or, when alone, sets "author". Example: categories
        // off, tags on, author on gives "wp:term,author". Each flag is unwrapped with !!, so a
        // null flag throws.
        defaultData.theme?.app_settings?.post_settings?.apply {
            // Categories
            if (show_categories?.let { ViewUtils.isEnabled(it) }!!) {
                queryMap["embed"] = "wp:term"
            } else {
                // Tags
                if (show_tags?.let { ViewUtils.isEnabled(it) }!!) {
                    queryMap["embed"] = "wp:term"
                }
            }

            // Author
            if (show_author?.let { ViewUtils.isEnabled(it) }!!) {
                if (queryMap.containsKey("embed")) {
                    queryMap["embed"] = "wp:term,author"
                } else {
                    queryMap["embed"] = "author"
                }
            }
        }

        ViewUtils.printLog(this, "Fetching details of post id - $id")
        // Requires the blogs API entry in the configuration (the !! throws otherwise).
        // fromHomeScreen is passed through to the view model unchanged.
        viewModel.getPostDetails(
            defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!,
            queryMap,
            fromHomeScreen
        )
    }

    /**
     * Sets up the related-posts list under the post. The view model's apiUrl and queryMap describe
     * the paged request, and the list view is created before collection starts. Embed flags follow
     * the same rules as getPostDetails, except that the author flag used here is the one for the
     * listing page.
     */
    private fun getRelatedBlogs(post: PostDetailResponseItem, dateFormat: Int) {
        Log.e("BookMarkReSync", "Details: getRelatedBlogs() called - postId: ${post.id}, showPublishDate: $dateFormat")
        Log.e("BookMarkReSync", "Details: getRelatedBlogs() stack trace:")
        Thread.currentThread().stackTrace.take(12).forEach { stackElement ->
            Log.e("BookMarkReSync", "Details:   at ${stackElement.className}.${stackElement.methodName}(${stackElement.fileName}:${stackElement.lineNumber})")
        }
        viewModel.apiUrl = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
        var map = HashMap<String, Any>()

        defaultData.theme?.app_settings?.post_settings?.apply {
            // Categories
            if (show_categories?.let { ViewUtils.isEnabled(it) }!!) {
                map["embed"] = "wp:term"
            } else {
                // Tags
                if (show_tags?.let { ViewUtils.isEnabled(it) }!!) {
                    map["embed"] = "wp:term"
                }
            }

            // Author
            if (show_author_on_post_listing_page?.let { ViewUtils.isEnabled(it) }!!) {
                if (map.containsKey("embed")) {
                    map["embed"] = "wp:term,author"
                } else {
                    map["embed"] = "author"
                }
            }
        }

        defaultData.theme?.app_settings?.post_settings?.apply {
            // Adds one filter chosen by related_to. categories and tags join matching term ids
            // with commas. For example, wp_term [[{category 3},{category 7}],[{post_tag 9}]] gives
            // categories=3,7 or tags=9. authors uses the post's author id (!! throws if it is
            // null), and featured asks for sticky posts. Any other value adds no filter.
            when (related_to) {
                "categories" -> {
                    // Term ids are only present when the post was fetched with wp:term embedded.
                    // Without them, no category or tag filter is added.
                    post._embedded?.let {
                        val wpTerm = it.wp_term
                        if (wpTerm != null && wpTerm.hasData()) {
                            var ids = ""
                            wpTerm.forEach { terms ->
                                terms.forEach {
                                    if (it.taxonomy == "category") {
                                        if (ids.isNotEmpty()) {
                                            ids += ","
                                        }
                                        ids += it.id
                                    }
                                }
                            }
                            if (ids.isNotEmpty()) map["categories"] = ids
                        }
                    }
                }

                "tags" -> {
                    post._embedded?.let {
                        val wpTerm = it.wp_term
                        if (wpTerm != null && wpTerm.hasData()) {
                            var ids = ""
                            wpTerm.forEach { terms ->
                                terms.forEach {
                                    if (it.taxonomy == "post_tag") {
                                        if (ids.isNotEmpty()) {
                                            ids += ","
                                        }
                                        ids += it.id
                                    }
                                }
                            }
                            if (ids.isNotEmpty()) map["tags"] = ids
                        }
                    }
                }

                "authors" -> map["author"] = post.author!!
                "featured" -> map["sticky"] = true
            }
        }

        // Assigned before createPostList, so the first page request already uses these filters.
        viewModel.queryMap = map

        // Listing image ratio and shape come from the configuration held in ApiData.defaultData,
        // falling back to "1:1" and "soft_corner".
        ApiData.getInstance().defaultData?.theme?.app_settings?.post_settings?.apply {
            binding.amsPageView.setImageRatio(imageRatioOnPostListingPage ?: "1:1")
            binding.amsPageView.setImageShape(imageShapeOnPostListingPage ?: "soft_corner")
        }

        binding.amsPageView.createPostList(false)

        // Post id handed to the view model, 0 when the post has none.
        viewModel.blogId = post.id ?: 0L
        // Stored on the shared ApiData instance, so it also affects other listings that read
        // showPublishDateListing.
        ApiData.getInstance().showPublishDateListing = dateFormat

        defaultData.theme?.app_settings?.post_settings?.show_excerpt
        // Excerpts show only when show_excerpt is exactly 1; a null setting counts as off.
        viewModel.showExcerpt =
            defaultData.theme?.app_settings?.post_settings?.show_excerpt?.let { it == 1 }
                ?: false
        viewModel.showAuthorInRelatedPosts = ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page)

        // Each page of related posts goes to the list under the post; collection runs until
        // the next load replaces it or the view is destroyed.
        relatedBlogsJob?.cancel()
        relatedBlogsJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect(RelatedBlogsCollector(this@DetailsFragment))
        }
    }

    /**
     * Reruns the request chosen from the arguments, with the same priority as onViewCreated:
     * custom API, then post, then category, then page. It does not pass fromHomeScreen and loads
     * no ads. Clearing sharedPost first means the response rebuilds the page and the spinner
     * shows.
     */
    override fun onRefreshButtonClick() {
        sharedPost = false
        val args = arguments
        val postId: String = args?.getString("postId") ?: "0"
        val postTitle: String = args?.getString("postTitle") ?: ""
        val pageId: String = args?.getString("pageId") ?: ""
        val pageTitle: String = args?.getString("pageTitle") ?: ""
        val fromPost: Boolean = args?.getBoolean("fromPost") ?: false
        val customApi: Boolean = args?.getBoolean("custom_api") ?: false
        val fromCategory: Boolean = args?.getBoolean("fromCategory") ?: false
        val restBase: String = args?.getString("rest_base") ?: ""
        val id: String = args?.getString("id") ?: ""
        val postType: String = args?.getString("post_type") ?: ""
        val customTitle: String = args?.getString("customTitle") ?: ""
        // Reloads bookmark ids from storage so the rebuilt lists show the current state.
        viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())

        if (isOnlineOffline(requireContext(), this)) {
            when {
                customApi -> {
                    // URL example with a post type: postType "book", restBase "genre", id "5",
                    // customTitle "Sci Fi" gives base/book?genre=5&taxonomy_title=Sci%20Fi, and
                    // "&_embed" is added when postType is product. Without a post type, restBase
                    // "pages" and id "12" give base/pages/12, and restBase "product" adds
                    // "?_embed".
                    var apiUrl = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                    apiUrl = if (postType.isNotEmpty()) {
                        "$apiUrl/$postType?$restBase=$id&taxonomy_title=${Uri.encode(customTitle)}".let {
                            if (postType == "product") {
                                "$it&_embed"
                            } else {
                                it
                            }
                        }
                    } else {
                        if (restBase.isNotEmpty()) {
                            apiUrl = "$apiUrl/$restBase"
                        }
                        if (id.isNotEmpty()) {
                            apiUrl = "$apiUrl/$id"
                        }
                        if (restBase == "product") {
                            "$apiUrl?_embed"
                        } else {
                            apiUrl
                        }
                    }

                    getCustomApiDetails(apiUrl, offlineMap)
                }

                fromPost -> getPostDetails(true, postId, postTitle)
                fromCategory -> {
                    getPostDetails(false, postId, postTitle)
                }

                else -> getPageDetails(pageId, pageTitle)
            }
        } else {
            // sharedPost was cleared at the top of this method, so this branch always hides the
            // spinner and shows the timeout view.
            if (!sharedPost) {
                hideProgressBar()
                binding.amsPageView.showTimeOut(true)
            }
        }
    }

    private fun showProgressBar() {
        binding.amsPageView.showProgressBar()
    }

    private fun hideProgressBar() {
        binding.amsPageView.hideProgressBar()
    }

    private fun registerObservers() {
        // Each of the three observers is tied to viewLifecycleOwner, so it stops with the view.
        // Any non-null result hides the spinner first; null values are skipped, and Resource
        // states other than Success and Failure only hide the spinner.
        viewModel.postDetails.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideProgressBar()
                when (it) {
                    is Resource.Success<*> -> {
                        binding.ivTimeout.gone()
                        binding.amsPageView.clearTimeOut()

                        // A null or empty post list shows the no-post view. Only the first item is
                        // used for rendering, the link and related posts.
                        val data = it.value as PostDetailResponse?
                        if (!data.isNullOrEmpty()) {
                            webviewLink = data[0].link ?: ""

                            // A prefilled page is already on screen, so only the link and the
                            // related-posts list are refreshed from the fetched post.
                            if (!sharedPost) {
                                val adapter = AMSCustomPageAdapter()
                                defaultData.theme?.app_settings?.post_settings?.apply {
                                    // In web view mode the post link opens in CustomWebFragment.
                                    // The adapter stays empty but is still set on the page view
                                    // below.
                                    if (enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!) {
                                        // Create an instance of CustomWebFragment
                                        val customWebFragment = CustomWebFragment()

                                        // Pass data to the fragment if needed
                                        val bundle = Bundle()
                                        bundle.putString("url", data[0].link)
                                        customWebFragment.arguments = bundle
                                        // Add the fragment to the FragmentManager
                                        addFragment(customWebFragment)
                                    } else {
                                        // Native layout positions: 0 heading, 1 featured image, 2
                                        // HTML body, 3 tag list when there are tags.
                                        var value = AMSCustomPagesValue()
                                        value.setItemType(AMSCustomPagesValue.CustomPagesType.POST_HEADING)
                                        value.setTextValue(
                                            ViewUtils.asCharacterString(
                                                data[0].title?.rendered
                                            )
                                        )
                                        // The date is formatted with the site date_format,
                                        // defaulting to "F j, Y", converted by Utils.parseDate
                                        // before Utils.getDate applies it.
                                        if (show_publish_date?.let { ViewUtils.isEnabled(it) }!!) {
                                            val time = data[0].date
                                            val dateFormat = ColorUtils.defaultData?.date_format
                                                ?: "F j, Y"

                                            value.setCreatedDate(
                                                Utils.getDate(
                                                    time,
                                                    Utils.parseDate(dateFormat)
                                                )
                                            )
                                        }

                                        // Uses the name of the first embedded author, and only
                                        // when the author array has data.
                                        if (show_author?.let { ViewUtils.isEnabled(it) }!!) {
                                            data[0]._embedded?.let {
                                                it.author?.let {
                                                    if (it.hasData()) {
                                                        value.setAuthor(it[0].name)
                                                    }
                                                }
                                            }
                                        }

                                        // Takes every term in the first wp_term group as a
                                        // category chip, with no taxonomy check, unlike the tag
                                        // list below, which filters on post_tag.
                                        if (show_categories?.let { ViewUtils.isEnabled(it) }!!) {
                                            data[0]._embedded?.let {
                                                it.wp_term?.let {
                                                    it[0]?.let { catList ->
                                                        var list = ArrayList<AMSFilterModel>()
                                                        catList.forEach {
                                                            var model = AMSFilterModel()
                                                            model.setItemName(it.name)
                                                            model.setItemId(it.id.toString())
                                                            list.add(model)
                                                        }
                                                        value.setCategoryList(list)
                                                    }
                                                }
                                            }
                                        }

                                        value.setFeatured(data.first().sticky ?: false)
                                        adapter.addCustomView(0, value)

                                        value = AMSCustomPagesValue()
                                        value.setItemType(AMSCustomPagesValue.CustomPagesType.IMAGE)
                                        // The image row is added even when featuredImageSource is
                                        // empty; the prefilled path, by contrast, skips the image
                                        // row in that case.
                                        value.setImageLink(data[0].featuredImageSource)

                                        // Inside post_settings.apply, so these shape, ratio and
                                        // crop settings are the post detail page ones, with
                                        // defaults "soft_corner" and "2:1".
                                        this.let {
                                            value.setImageShape(
                                                imageShapeOnPostDetailPage ?: "soft_corner"
                                            )
                                            value.setAspectRatio(imageRatioOnPostDetailPage ?: "2:1")
                                            value.setCenterCrop(ViewUtils.isEnabled(showCenterCropImagesOnPostDetailPage))
                                        }
                                        adapter.addCustomView(1, value)

                                        value = AMSCustomPagesValue()
                                        value.setItemType(AMSCustomPagesValue.CustomPagesType.WEBVIEW)
                                        value.setTextValue(data[0].content?.rendered ?: "")
                                        adapter.addCustomView(2, value)

                                        // Collects post_tag terms across all wp_term groups. The
                                        // tag row is added only if at least one tag was found.
                                        if (show_tags?.let { ViewUtils.isEnabled(it) }!!) {
                                            data[0]._embedded?.let {
                                                it.wp_term?.let {
                                                    val tagList = ArrayList<AMSFilterModel>()
                                                    var hasData = false
                                                    it.forEach {
                                                        it.forEach {
                                                            if (it.taxonomy == "post_tag") {
                                                                tagList.add(
                                                                    AMSFilterModel().apply {
                                                                        setItemId(it.id.toString())
                                                                        setItemName(it.name)
                                                                    })
                                                                hasData = true
                                                            }
                                                        }
                                                    }
                                                    if (hasData) {
                                                        val value =
                                                            AMSCustomPagesValue().apply {
                                                                setItemType(AMSCustomPagesValue.CustomPagesType.TAG_LIST)
                                                                setTagsList(tagList)
                                                            }

                                                        adapter.addCustomView(3, value)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                binding.amsPageView.setViewAdapter(adapter)
                                binding.amsPageView.createPageView(true)
                            }

                            // Related posts load only while online and when the setting is on, and
                            // this also runs for prefilled pages.
                            defaultData.theme?.app_settings?.post_settings?.apply {
                                if (Utils.isOnline(requireContext())) {
                                    if (show_related_posts?.let { ViewUtils.isEnabled(it) }!!) {
                                        getRelatedBlogs(
                                            data[0],
                                            show_publish_date_for_listing ?: 0
                                        )
                                    }
                                }
                            }
                        } else {
                            binding.amsPageView.showNoPost()
                        }
                    }

                    is Resource.Failure -> {
                        // Only network errors on a non-prefilled page show the timeout view; other
                        // failures leave the screen as it is.
                        if (it.isNetworkError && !sharedPost) binding.amsPageView.showTimeOut(false)
                    }
                }
            }
        }

        viewModel.pageDetails.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideProgressBar()
                when (it) {
                    is Resource.Success<*> -> {
                        binding.ivTimeout.gone()

                        // Pages use cms_settings rather than post_settings. When
                        // enable_web_view_interface_bool is null, neither branch runs and no
                        // content is shown.
                        val data: PageDetailResponse = it.value as PageDetailResponse
                        if (data.isNotEmpty()) {
                            webviewLink = data[0].link
                            defaultData.theme?.app_settings?.cms_settings?.apply {
                                enable_web_view_interface_bool?.let { webViewEnabled ->
                                    if (ViewUtils.isEnabled(webViewEnabled.toInt())) {
                                        // Create an instance of CustomWebFragment
                                        val customWebFragment = CustomWebFragment()

                                        // Pass data to the fragment if needed
                                        val bundle = Bundle()
                                        bundle.putString("url", data[0].link)
                                        customWebFragment.arguments = bundle

                                        (requireActivity() as HomeActivity).removeSubFragment(this@DetailsFragment)
                                        // Add the fragment to the FragmentManager
                                        addFragment(customWebFragment)
                                    } else {
                                        val adapter = AMSCustomPageAdapter()
                                        var value = AMSCustomPagesValue()
                                        // Native page layout: position 0 title and position 1 HTML
                                        // body, with the raw title as slug and an empty date.
                                        value.setItemType(AMSCustomPagesValue.CustomPagesType.TITLE)
                                        value.setTextValue(ViewUtils.asCharacterString(data[0].title.rendered))
                                        adapter.addCustomView(0, value)

                                        value = AMSCustomPagesValue()
                                        value.setItemType(AMSCustomPagesValue.CustomPagesType.WEBVIEW)
                                        value.setDate("")

                                        if (data.hasData()) {
                                            value.setSlug(data[0].title.rendered)
                                            value.setTextValue(data[0].content?.rendered)
                                        }

                                        adapter.addCustomView(1, value)
                                        defaultData.theme?.app_settings?.cms_settings?.apply {

                                            binding.amsPageView.updateSectionPadding(
                                                section_margin_left_on_pages_detail_page?.toDouble()?.toInt()
                                                    ?: 16,
                                                section_margin_right_on_pages_detail_page?.toDouble()?.toInt()
                                                    ?: 16,
                                                section_margin_top_on_pages_detail_page?.toDouble()?.toInt() ?: 0,
                                                section_margin_bottom_on_pages_detail_page?.toDouble()?.toInt()
                                                    ?: 16
                                            )
                                        }

                                        binding.amsPageView.setViewAdapter(adapter)
                                        binding.amsPageView.createPageView(true)
                                    }
                                }
                            }
                        } else {
                            // An empty page response shows the timeout view rather than a no-post
                            // view.
                            binding.amsPageView.showTimeOut(false)
                        }
                    }

                    is Resource.Failure -> {
                        if (it.isNetworkError) {
                            binding.amsPageView.showTimeOut(false)
                        }
                    }
                }
            }
        }

        viewModel.customApiDetails.observe(viewLifecycleOwner) { result ->
            result?.let {
                hideProgressBar()
                when (it) {
                    is Resource.Success<*> -> {
                        binding.ivTimeout.gone()

                        // The custom API returns a single item. It always renders natively, with
                        // no web view mode, and it is never treated as a prefilled page.
                        val data = it.value as PostDetailResponseItem?
                        if (data != null) {
                            webviewLink = data.link ?: ""

                            val adapter = AMSCustomPageAdapter()
                            var value = AMSCustomPagesValue()
                            value.setItemType(AMSCustomPagesValue.CustomPagesType.POST_HEADING)
                            value.setTextValue(ViewUtils.asCharacterString(data.title?.rendered))
                            adapter.addCustomView(0, value)

                            value = AMSCustomPagesValue()
                            value.setItemType(AMSCustomPagesValue.CustomPagesType.IMAGE)
                            value.setImageLink(data.featuredImageSource)

                            defaultData.theme?.app_settings?.post_settings?.apply {
                                value.setImageShape(imageShapeOnPostDetailPage ?: "soft_corner")
                                value.setAspectRatio(imageRatioOnPostDetailPage ?: "2:1")
                                value.setCenterCrop(ViewUtils.isEnabled(showCenterCropImagesOnPostDetailPage))
                            }

                            adapter.addCustomView(1, value)

                            value = AMSCustomPagesValue()
                            value.setItemType(AMSCustomPagesValue.CustomPagesType.WEBVIEW)
                            value.setSlug(data.title?.rendered ?: "")
                            // The formatted date goes on the body item rather than the heading,
                            // using the same date_format fallback as posts.
                            value.setDate(
                                Utils.getDate(
                                    data.date,
                                    Utils.parseDate(
                                        ColorUtils.defaultData?.date_format ?: "F j, Y"
                                    )
                                )
                            )
                            value.setImage(data.featuredImageSource)
                            value.setTextValue(data.content?.rendered ?: "")
                            adapter.addCustomView(2, value)

                            binding.amsPageView.setViewAdapter(adapter)
                            binding.amsPageView.createPageView(true)

                            defaultData.theme?.app_settings?.post_settings?.apply {
                                // Unlike the post observer, related posts here load without an
                                // online check.
                                if (show_related_posts?.let { ViewUtils.isEnabled(it) }!!) {
                                    getRelatedBlogs(data, show_publish_date_for_listing ?: 0)
                                }
                            }
                        } else {
                            binding.amsPageView.showTimeOut(false)
                        }
                    }

                    is Resource.Failure -> if (it.isNetworkError) binding.amsPageView.showTimeOut(false)
                }
            }
        }
    }

    override fun onErrorReceived() {
        super.onErrorReceived()
    }

    override fun onItemLoaded() {
        super.onItemLoaded()
    }

    override fun loadVideoUrl(url: String) {
        super.loadVideoUrl(url)
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
    }

    override fun onKeyboarddHide() {
        super.onKeyboarddHide()
    }

    /**
     * Assigned at the start of onViewCreated. Any helper that reads it before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Order matters: the configuration and page listener come first; then token, URLs and
     * bookmarks; then legacy ads, the bookmark flag, arguments, observers, the prefilled page, the
     * network request with dynamic ads, the share button, and finally the bookmark and login
     * observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsPageView.setPageListener(this@DetailsFragment)

        try {
            val bottomArgs = arguments
            // A screen opened from the bottom bar shows the menu button when HomeActivity has a
            // menu, otherwise no left button. Any exception, such as the activity not being
            // HomeActivity, is printed and setup continues.
            if (bottomArgs != null && bottomArgs.containsKey("fromBottom") && bottomArgs.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.amsPageView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                } else {
                    binding.amsPageView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addBookmarkUrl =
            defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
        removeBookmarkUrl =
            defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // Initial bearer token and bookmark ids. refreshAuthTokenAndUrls replaces the token on
        // each bookmark tap.
        viewModel.authToken = "Bearer " + loginData?.access_token
        viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())

        // Initialize regular advertisement system
        val adViewUtils = AdViewUtils(requireActivity())

        // The legacy single-ad setup runs only when AdViewUtils reports the new ad system off, the
        // detail-page toggle is set and not 0, and the first configured ad has a non-empty unit
        // id.
        if (!adViewUtils.isNewAdsEnabled(defaultData)) {
            if (defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != null && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != 0) {
                if (defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads != null && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!!.isNotEmpty() && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0].ad_unit_id?.isNotEmpty() == true) {
                    val ad = defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0]

                    val topAdView: LinearLayout = binding.amsPageView.getTopAdView()
                    val bottomAdView: LinearLayout = binding.amsPageView.getBottomAdView()

                    // initialize ads and show the ads
                    AdClassView().apply {
                        AdInitalize(
                            activity = requireActivity(),
                            adId = ad.ad_unit_id ?: "",
                            alignment = ad.ad_position ?: "",
                            topView = topAdView,
                            bottomView = bottomAdView,
                            onShowAdComplete = {}
                        )
                    }
                }
            }
        }

        // A null enable_bookmarking or any value other than 1 turns bookmarks off.
        defaultData.theme?.app_settings?.post_settings?.enable_bookmarking?.let {
            if (it == 1) {
                // When bookmarking is 1, a missing disable_login_signup_module counts as login not
                // disabled. If login is disabled, setShowBookmarks is never called on this path.
                val shouldHideBookmarks = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) } == true
                if (!shouldHideBookmarks) {
                    // Inside this branch the comparison is true, so bookmarks are turned on.
                    viewModel.showBookmarks = defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1
                }
            } else {
                viewModel.showBookmarks = false
            }
        } ?: run {
            viewModel.showBookmarks = false
        }

        val args = arguments
        val postId: String = args?.getString("postId") ?: "0"
        val postTitle: String = args?.getString("postTitle") ?: ""
        val pageId: String = args?.getString("pageId") ?: ""
        val pageTitle: String = args?.getString("pageTitle") ?: ""
        val fromPost: Boolean = args?.getBoolean("fromPost") ?: false
        val customApi: Boolean = args?.getBoolean("custom_api") ?: false
        val fromCustomApi: Boolean = args?.getBoolean("custom_api_page") ?: false
        val fromCategory: Boolean = args?.getBoolean("fromCategory") ?: false
        val restBase: String = args?.getString("rest_base") ?: ""
        val id: String = args?.getString("id") ?: ""
        val postType: String = args?.getString("post_type") ?: ""
        val customTitle: String = args?.getString("customTitle") ?: ""
        val fromHomeScreen: Boolean = args?.getBoolean("from_home_screen") ?: false
        val isSharedPost: Boolean = args?.getBoolean("sharedPost") ?: false

        // Filled before any request, because getCustomApiDetails sends this map as its query
        // options.
        offlineMap["rest_base"] = if (restBase.isNotEmpty()) restBase else ""
        offlineMap["post_type"] = postType
        offlineMap["id"] = (if (id.isNotEmpty()) id else "0").toInt()

        // Observers are registered before the first request is sent below.
        registerObservers()

        var dynamicAds: ArrayList<AppMonetizationDataItem> = ArrayList()

        adTopView = binding.amsPageView.getTopAdView()
        adBottomView = binding.amsPageView.getBottomAdView()

        // Android 13 (API 33) added the typed getSerializable overload; older versions use the
        // untyped call followed by a cast.
        var item = (if (Build.VERSION.SDK_INT >= 33) {
            args?.getSerializable("post", AMSPostListValue::class.java)
        } else {
            args?.getSerializable("post")
        }) as AMSPostListValue?

        if (isSharedPost) {
            sharedPost = false
            item = null
        }
        // Prefilled path: builds the page from the passed list item at once, and marks sharedPost
        // so the network response does not rebuild it.
        item?.let { postItem ->
            sharedPost = true
            webviewLink = postItem.webLink ?: ""

            val adapter = AMSCustomPageAdapter()

            defaultData.theme?.app_settings?.post_settings?.apply {
                if (enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!) {
                    // Create an instance of CustomWebFragment
                    val customWebFragment = CustomWebFragment()

                    // Pass data to the fragment if needed
                    val bundle = Bundle()
                    bundle.putString("url", postItem.webLink)
                    customWebFragment.arguments = bundle
                    // Add the fragment to the FragmentManager
                    addFragment(customWebFragment)
                } else {
                    // itemIndex keeps adapter positions contiguous when the image row is skipped.
                    // Without an image, the body sits at 1 and the tags at 2.
                    var itemIndex = 0
                    var value = AMSCustomPagesValue()
                    value.setItemType(AMSCustomPagesValue.CustomPagesType.POST_HEADING)
                    value.setTextValue(ViewUtils.asCharacterString(postItem.itemTitle))

                    if (show_publish_date?.let { ViewUtils.isEnabled(it) }!!) {
                        value.setCreatedDate(postItem.dateString)
                    }

                    if (show_author?.let { ViewUtils.isEnabled(it) }!!) {
                        value.setAuthor(postItem.authorName)
                    }

                    if (show_categories?.let { ViewUtils.isEnabled(it) }!!) {
                        postItem.categoriesList?.let { value.setCategoryList(it) }
                    }

                    value.setFeatured(postItem.isFeatured)
                    adapter.addCustomView(itemIndex, value)
                    itemIndex++

                    if (!postItem.itemImageUrl.isNullOrEmpty()) {
                        value = AMSCustomPagesValue()
                        value.setItemType(AMSCustomPagesValue.CustomPagesType.IMAGE)
                        value.setImageLink(postItem.itemImageUrl ?: "")

                        this.let {
                            value.setImageShape(imageShapeOnPostDetailPage ?: "soft_corner")
                            value.setAspectRatio(imageRatioOnPostDetailPage ?: "2:1")
                            value.setCenterCrop(ViewUtils.isEnabled(showCenterCropImagesOnPostDetailPage))
                        }

                        adapter.addCustomView(itemIndex, value)
                        itemIndex++
                    }

                    value = AMSCustomPagesValue()
                    value.setItemType(AMSCustomPagesValue.CustomPagesType.WEBVIEW)
                    // Body HTML comes from the list item's getContentForDetailsPage rather than a
                    // fetched post.
                    value.setTextValue(postItem.getContentForDetailsPage())
                    adapter.addCustomView(itemIndex, value)
                    itemIndex++

                    postItem.tagsList?.let { tagsList ->
                        if (show_tags?.let { it1 -> ViewUtils.isEnabled(it1) }!!) {
                            val value =
                                AMSCustomPagesValue().apply {
                                    setItemType(AMSCustomPagesValue.CustomPagesType.TAG_LIST)
                                    setTagsList(tagsList)
                                }

                            adapter.addCustomView(itemIndex, value)
                            itemIndex++
                        }
                    }
                }
            }
            binding.amsPageView.setViewAdapter(adapter)
            binding.amsPageView.createPageView(true)
        }

        // Sends the first request, then collects matching dynamic ads. An ad counts when it is
        // active, one of its locations names this module, and that location's item is empty, "all"
        // or this id. The break adds each ad at most once even when several locations match.
        // Example: an active ad with location post_details/item "all" matches every post.
        if (isOnlineOffline(requireContext(), this@DetailsFragment)) {
            if (customApi) {
                var apiUrl = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                apiUrl = if (postType.isNotEmpty()) {
                    "$apiUrl/$postType?$restBase=$id&taxonomy_title=${Uri.encode(customTitle)}".let {
                        if (postType == "product") {
                            "$it&_embed"
                        } else {
                            it
                        }
                    }
                } else {
                    if (restBase.isNotEmpty()) {
                        apiUrl = "$apiUrl/$restBase"
                    }
                    if (id.isNotEmpty()) {
                        apiUrl = "$apiUrl/$id"
                    }
                    if (restBase == "product") {
                        "$apiUrl?_embed"
                    } else {
                        apiUrl
                    }
                }

                getCustomApiDetails(apiUrl, offlineMap)

                // custom_api_page decides whether ads for a custom item come from the page_details
                // or the post_details placements.
                val moduleName = if (fromCustomApi) {
                    "page_details"
                } else {
                    "post_details"
                }
                ApiData.getInstance().getAdvertisementsData(requireContext())?.let {
                    for (appMonetizationDataItem in it) {
                        for (location in appMonetizationDataItem.location) {
                            if (appMonetizationDataItem.ad_status.equals(
                                    "active",
                                    ignoreCase = true
                                ) && location.module_name.equals(
                                    moduleName,
                                    ignoreCase = true
                                ) && (location.item.isEmpty() || location.item.equals(
                                    "all",
                                    ignoreCase = true
                                ) || location.item == id)
                            ) {
                                dynamicAds.add(appMonetizationDataItem)
                                break
                            }
                        }
                    }

                    // Ads start at index 0 only when at least one matched; loadAd then walks the
                    // rest in order.
                    if (dynamicAds.hasData()) loadAd(0, dynamicAds, moduleName, id)
                }
            } else if (fromPost) {
                getPostDetails(true, postId, postTitle, fromHomeScreen)

                ApiData.getInstance().getAdvertisementsData(requireContext())?.let {
                    for (appMonetizationDataItem in it) {
                        for (location in appMonetizationDataItem.location) {
                            if (appMonetizationDataItem.ad_status.equals(
                                    "active",
                                    ignoreCase = true
                                ) && location.module_name.equals(
                                    "post_details",
                                    ignoreCase = true
                                ) && (location.item.isEmpty() || location.item.equals(
                                    "all",
                                    ignoreCase = true
                                ) || location.item == postId)
                            ) {
                                dynamicAds.add(appMonetizationDataItem)
                                break
                            }
                        }
                    }
                    if (dynamicAds.hasData()) loadAd(0, dynamicAds, "post_details", postId)
                }
            } else if (fromCategory) {
                // Category detail requests load no dynamic ads.
                getPostDetails(false, postId, postTitle)
            } else {
                getPageDetails(pageId, pageTitle)

                ApiData.getInstance().getAdvertisementsData(requireContext())?.let {
                    for (appMonetizationDataItem in it) {
                        for (location in appMonetizationDataItem.location) {
                            if (appMonetizationDataItem.ad_status.equals(
                                    "active",
                                    ignoreCase = true
                                ) && location.module_name.equals(
                                    "page_details",
                                    ignoreCase = true
                                ) && (location.item.isEmpty() || location.item.equals(
                                    "all",
                                    ignoreCase = true
                                ) || location.item == pageId)
                            ) {
                                dynamicAds.add(appMonetizationDataItem)
                                break
                            }
                        }
                    }

                    if (dynamicAds.hasData()) loadAd(0, dynamicAds, "page_details", pageId)
                }
            }
        } else {
            // Offline with a prefilled page keeps the content visible; otherwise the timeout view
            // replaces the spinner.
            if (!sharedPost) {
                hideProgressBar()
                binding.amsPageView.showTimeOut(true)
            }
        }

        // Post, custom and category screens use the post share setting; pages use the CMS setting.
        // A missing setting hides the button.
        val shouldShowShareButton = if (fromPost || customApi || fromCategory) {
            defaultData.theme?.app_settings?.post_settings?.enable_share_on_post_detail_page?.let { ViewUtils.isEnabled(it.toInt()) } ?: false
        } else {
            defaultData.theme?.app_settings?.cms_settings?.enable_share_feature_on_pages_detail_page?.let { ViewUtils.isEnabled(it.toInt()) } ?: false
        }

        if (shouldShowShareButton) binding.amsPageView.setRightButton(
            arrayListOf(AMSTitleBar.RightButtonType.SHARE)
        )

        // When another screen signals a bookmark change, the list is reloaded from storage and
        // pushed to every compose post list.
        bookmarkSharedViewModel.refreshDetails.observe(viewLifecycleOwner) {
            viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
            AMSPostListComposeView.triggerBookmarkUpdate(viewModel.bookmarkList)
        }

        // Logout clears bookmark ids in the view model, storage and compose lists, so no bookmarks
        // from the previous account stay visible.
        profileViewModel.logout.observe(viewLifecycleOwner) {
            viewModel.bookmarkList = ArrayList()
            ApiData.getInstance().setBookmarkData(requireContext(), ArrayList())
            AMSPostListComposeView.triggerBookmarkUpdate(emptyList())
        }

        // After login, stored bookmark ids are reloaded and shown.
        profileViewModel.loginAction.observe(viewLifecycleOwner) {
            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
            viewModel.bookmarkList = bookmarkData
            AMSPostListComposeView.triggerBookmarkUpdate(bookmarkData)
        }
    }

    /**
     * Both the shared view model and a plain LoginFragment are used, so profile screens learn that
     * login was opened.
     */
    override fun onLoginClicked() {
        // Open login screen
        profileViewModel.openLoginScreen()
        addFragment(LoginFragment())
    }

    // Opens the login screen and finishes the pending bookmark action once login completes
    private fun navigateToLoginWithBookmarkIntent(postId: String, isAdd: Boolean) {
        Log.e("BookMarkReSync", "Details: Navigating to login with bookmark intent for $postId (action: $isAdd)")

        // Create LoginFragment with bookmark completion handler
        val loginFragment = LoginFragment.newInstance(postId, isAdd)
        // The handler gets the item id and requested action once login completes. The action is
        // unwrapped with !!, so it must not be null.
        loginFragment.setBookmarkCompletionHandler { completedItemId, action ->
            Log.e("BookMarkReSync", "Details: Received bookmark completion for $completedItemId (action: $action)")
            executeBookmarkAction(completedItemId, action!!)
        }

        profileViewModel.openLoginScreen()
        addFragment(loginFragment)
        Log.e("BookMarkReSync", "Details: Added LoginFragment to stack")
    }

    /**
     * Applies the same local update as onBookmarkClicked, then calls onBookmarkClicked to send it.
     * The repeated local step changes nothing, because of the contains check and remove by value.
     * The empty callback ignores the result, and if Prefs still reports logged out, the login
     * screen opens again.
     */
    private fun executeBookmarkAction(itemId: String, isAdded: Boolean) {
        Log.e("BookMarkReSync", "Details: Executing bookmark action for $itemId (add: $isAdded)")
        val bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
        val tempList = ArrayList(bookmarkList)
        if (isAdded) {
            if (!tempList.contains(itemId.toLong())) tempList.add(itemId.toLong())
        } else {
            tempList.remove(itemId.toLong())
        }
        ApiData.getInstance().setBookmarkData(requireContext(), tempList)
        viewModel.bookmarkList = tempList
        AMSPostListComposeView.triggerBookmarkUpdate(tempList)
        onBookmarkClicked(itemId, isAdded) { }
    }

    /**
     * A restored connection reloads the content, like the retry button.
     */
    override fun onNetworkReconnected() {
        onRefreshButtonClick()
    }

    /**
     * Pending offline bookmarks are flushed only when this fragment is last in
     * parentFragmentManager's list, so stacked detail screens below it do not each send the same
     * pending map.
     */
    override fun observeNetworkStatus() {
        super.observeNetworkStatus()
        val fragmentList = parentFragmentManager.fragments
        val lastFragment = fragmentList.lastOrNull()
        if (lastFragment == this) {
            postBookmarks()
        }
    }

    /**
     * Shows the matched ads one after another: each ad's showAd calls back here with the next
     * index, and the chain stops when index reaches the list size. With two ads, ad 0's last
     * location completes, then ad 1 runs, then index 2 returns.
     */
    private fun loadAd(
        index: Int,
        list: ArrayList<AppMonetizationDataItem>,
        moduleName: String,
        itemId: String
    ) {
        if (index == list.size) return

        showAd(
            list[index],
            list[index].location,
            0,
            moduleName,
            itemId,
            onAdShowCompleted = {
                loadAd(index + 1, list, moduleName, itemId)
            }
        )
    }

    /**
     * Walks one ad's locations recursively. Locations for another module, or for another item, are
     * skipped. Custom ads continue at once; banner and interstitial ads continue from their
     * completion callbacks, so the next location waits for them. An ad type not listed here does
     * not recurse, so onAdShowCompleted is never called and later ads are not shown.
     */
    private fun showAd(
        ad: AppMonetizationDataItem,
        locationList: List<Location>,
        index: Int,
        moduleName: String,
        itemId: String,
        onAdShowCompleted: () -> Unit
    ) {
        if (index == locationList.size) {
            onAdShowCompleted.invoke()
            return
        }
        val location = locationList[index]
        if (location.module_name != moduleName) {
            showAd(
                ad,
                locationList,
                index + 1,
                moduleName,
                itemId,
                onAdShowCompleted
            )
        } else {
            if (location.item.isEmpty() || location.item.equals(
                    "all",
                    ignoreCase = true
                ) || location.item == itemId
            ) {
                when (ad.type) {
                    "custom" -> {
                        val linearLayout = LinearLayout(requireContext())
                        val width =
                            requireActivity().resources.displayMetrics.widthPixels.toFloat()
                        // Example: a screen 1080 px wide with a 300 by 250 custom ad gives 1080 *
                        // 250 / 300 = 900. That value is converted with Utils.convertPxToDp for
                        // the container height, and 900 itself goes to scriptAdInitialize.
                        val scaledWidth = width * ad.custom_ad_height.toFloat() / ad.custom_ad_width.toFloat()
                        val convertedDimens =
                            Utils.convertPxToDp(requireContext(), scaledWidth).toInt()
                        linearLayout.layoutParams =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                convertedDimens
                            )
                        val webView = WebView(requireContext())
                        linearLayout.addView(webView)
                        // ad_position "top" goes to the top container; any other value goes to the
                        // bottom.
                        if (locationList[index].ad_position == "top") adTopView.addView(linearLayout) else adBottomView.addView(
                            linearLayout
                        )
                        AdClassView().scriptAdInitialize(
                            requireContext(),
                            webView,
                            ad.android_ad_custom_script,
                            scaledWidth.toInt()
                        )
                        showAd(
                            ad,
                            locationList,
                            index + 1,
                            moduleName,
                            itemId,
                            onAdShowCompleted
                        )
                    }

                    "banner" -> {
                        // The banner's position comes from this location, and full-width banners
                        // follow the global monetization setting.
                        val position = locationList[index].ad_position
                        AdClassView()
                            .AdInitalize(
                                activity = requireActivity(),
                                adId = ad.android_ad_unit_id,
                                alignment = position,
                                topView = adTopView,
                                bottomView = adBottomView,
                                isFullWidth = ViewUtils.isEnabled(
                                    defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen
                                ),
                                onShowAdComplete = {
                                    showAd(ad, locationList, index + 1, moduleName, itemId) {
                                        onAdShowCompleted.invoke()
                                    }
                                }
                            )
                    }

                    "interstitial" -> {
                        AdClassView()
                            .interstitialAdInitialize(
                                requireActivity(),
                                ad.android_ad_unit_id,
                                onAdDismissed = {
                                    showAd(ad, locationList, index + 1, moduleName, itemId) {
                                        onAdShowCompleted.invoke()
                                    }
                                }
                            )
                    }
                }
            } else {
                // Don't show ad and increment index
                showAd(
                    ad,
                    locationList,
                    index + 1,
                    moduleName,
                    itemId,
                    onAdShowCompleted
                )
            }
        }
    }

    /**
     * Opens the gallery only when full-screen media is turned on for post details. It sends a
     * single image at index 0 and marks the selection as not a product.
     */
    override fun onImageButtonClick(url: String) {
        if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.show_media_in_full_screen_on_post_detail_page)) {
            productSharedViewModel.isProductSelected(false)
            productSharedViewModel.setImageDetails(
                ProductDetailsImageModel(
                    0,
                    arrayListOf(Image(source_url = url))
                )
            )
            addFragment(GalleryFragment())
        }
    }

    /**
     * Opens a post list filtered by the tapped term. isCategory is passed only to super; the
     * bundle always uses the categories and category_title keys.
     */
    override fun onCatTagItemClick(itemId: String, name: String, isCategory: Boolean) {
        super.onCatTagItemClick(itemId, name, isCategory)
        val postComposeListFragment = PostComposeListFragment().apply {
            arguments = Bundle().apply {
                putString("categories", itemId)
                putString("category_title", name)
            }
        }
        addFragment(postComposeListFragment)
    }

    override fun onGalleyItemClick(
        imageList: List<String>,
        position: Int,
        imageView: ImageView
    ) {
        // nothings here
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        // Nothings here
    }

    /**
     * Opens another DetailsFragment for a tapped related post. Because sharedPost is true, the new
     * screen ignores the passed item and loads the post by postId.
     */
    override fun onItemPostClick(positionItem: AMSPostListValue) {
        DetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("post", positionItem)
                putString("postId", positionItem.itemId.toString())
                putString("postTitle", positionItem.itemTitle)
                putBoolean("fromPost", true)
                putBoolean("sharedPost", true)
            }
            this@DetailsFragment.addFragment(this)
        }
    }

    override fun onButtonClick(value: AMSCustomPagesValue) {
        super.onButtonClick(value)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Left button taps go to the base class handler, together with this fragment.
        leftButtonHandle(leftButton, this@DetailsFragment)
    }

    override fun onLoadAdsView(
        adUnitId: String,
        location: String,
        itemType: AMSCustomPagesValue.CustomPagesType,
        view: LinearLayout
    ) {
        super.onLoadAdsView(adUnitId, location, itemType, view)
    }

    /**
     * Links tapped in the rendered HTML open in a new CustomWebFragment; this fragment stays where
     * it is.
     */
    override fun onWebviewRedirection(url: String) {
        // Create an instance of CustomWebFragment
        val customWebFragment = CustomWebFragment()

        // Pass data to the fragment if needed
        val bundle = Bundle()
        bundle.putString("url", url)
        customWebFragment.arguments = bundle

        addFragment(customWebFragment)
    }

    /**
     * Base-class hooks: the application for view model creation and the view model class to
     * instantiate.
     */
    override fun getApplication() = requireActivity().application
    override fun getViewModel() = DetailsViewModel::class.java

}
