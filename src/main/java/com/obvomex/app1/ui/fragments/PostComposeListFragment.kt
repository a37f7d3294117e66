/*
 * Shows a paged list of blog posts with a configurable title bar, ads and bookmark toggles, and
 * sends bookmark changes to the server or queues them while offline. onViewCreated reads the theme
 * settings from ApiData, seeds the view model and the post view, and then calls getPostDataSort,
 * which builds the query and collects the view model's paging flow into the post view. A bookmark
 * tap goes through onBookmarkClicked: logged-out users are sent to login with the tap remembered,
 * online taps call the add or remove endpoint, and offline taps go into a pending map that
 * postBookmarks later flushes. Three copies of the bookmark state are kept in step: the stored
 * list in ApiData, viewModel.bookmarkList and the post view's adapter. defaultData must be loaded
 * in onViewCreated before any method that reads it runs.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPostComposeListBinding
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app1.ui.viewmodel.PostsListViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Acts as the title bar, post list and paging listener for its own views; BaseFragment builds the
 * view model, binding and repository from the three getters below.
 */
class PostComposeListFragment : BaseFragment<PostsListViewModel, FragmentPostComposeListBinding, PostListRepository>(),
    AMSTitleBarListener, AMSPostListListener ,PostPagingListener {

        /**
         * Assigned in onViewCreated and reloaded in refreshAuthTokenAndUrls; reading it before
         * onViewCreated throws UninitializedPropertyAccessException.
         */
        private lateinit var defaultData: DefaultData
    /**
     * Holds "list" or "grid"; only the exact value "grid" selects the grid layout.
     */
    private var blogsViewType: String = "list"
    /**
     * The filter fields below are filled from the fragment arguments in onViewCreated, and
     * getPostDataSort turns them into query keys; an empty or false value adds no key.
     */
    private var sortingValue: String = ""
    private var isSticky: Boolean = false
    /**
     * This same map instance is handed to viewModel.queryMap on each load.
     */
    private var queryData: HashMap<String, Any> = HashMap()
    private var fromSearch: Boolean = false
    private var searchValue: String? = ""
    private var titleHeading: String? = "Blogs"
    /**
     * False for the first load; onRefreshButtonClick and the empty branch of postBookmarks set it
     * to true before a reload, and it is passed to postView.updateData.
     */
    private var isRefresh = false
    private var categoryId = ""
    private var categoryTitle = ""
    // Bookmark data from shared ViewModel
    private val bookmarkSharedViewModel: BookmarkSharedViewModel by activityViewModels()
    // Profile data from shared ViewModel
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()
    /**
     * Both containers come from the post view in onViewCreated and are passed to whichever ad
     * setup runs.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * These are empty when the theme has no bookmark endpoint; they are re-read after login by
     * refreshAuthTokenAndUrls.
     */
    private var addBookmarkUrl = ""
    private var removeBookmarkUrl = ""
    /**
     * Holds the two running collectors so that the next load can cancel them before it starts new
     * ones.
     */
    private val listJobs = ArrayList<Job>()

    /**
     * Builds the repository from the API interface plus the database and network manager supplied
     * by BaseFragment.
     */
    override fun getFragmentRepository(): PostListRepository = PostListRepository(
        remoteDataSource.buildApi(ApiInterface::class.java),
        database,
        networkManager
    )

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostComposeListBinding =
            FragmentPostComposeListBinding.inflate(inflater, container, false)

    /**
     * The theme flag is converted with toInt and checked by ViewUtils.isEnabled, and a missing
     * flag counts as off. When the flag is on, only the post's web link is passed on; otherwise
     * DetailsFragment gets the whole serializable post plus its id and title.
     */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        // Check if enableWebViewInterface is enabled
        val enableWebView = defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
            ?.let { ViewUtils.isEnabled(it.toInt()) } ?: false

        if (enableWebView) {
            // Navigate to CustomWebFragment with post URL
            val webViewFragment = CustomWebFragment()
            val bundle = Bundle()
            bundle.putString("url", itemId.webLink)
            webViewFragment.arguments = bundle
            addFragment(webViewFragment)
        } else {
            // Navigate to normal DetailsFragment
            val detailFragment = DetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", itemId)
            bundle.putString("postId", itemId.itemId.toString())
            bundle.putString("postTitle", itemId.itemTitle)
            bundle.putBoolean("fromPost", true)
            detailFragment.arguments = bundle
            addFragment(detailFragment)
        }
    }

    /**
     * Applies a bookmark change locally and then syncs it through onBookmarkClicked.
     * UPDATES UI IMMEDIATELY for instant feedback
     */
    private fun executeBookmarkAction(itemId: String, isAdded: Boolean) {
        // Used only as the after-login completion for a bookmark tap. The local list, the stored
        // copy, the view model and the adapter are all updated before the request, so the mark
        // shows at once. For example, with stored [5, 9], itemId "9" and isAdded false, all three
        // hold [5] before the server answers. A non-numeric itemId makes toLong throw
        // NumberFormatException.
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Executing bookmark action for $itemId (add: $isAdded)")
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Updating UI immediately for instant feedback")

        // STEP 1: Update bookmark list in memory
        val bookmarkList = ArrayList(ApiData.getInstance().getBookmarkData(requireContext()))

        if (isAdded) {
            // Adding bookmark
            if (!bookmarkList.contains(itemId.toLong())) {
                bookmarkList.add(itemId.toLong())
            }
        } else {
            // Removing bookmark
            bookmarkList.remove(itemId.toLong())
        }

        // STEP 2: IMMEDIATELY persist (so app restart shows correct state)
        ApiData.getInstance().setBookmarkData(requireContext(), bookmarkList)

        // STEP 3: Update ViewModel state
        viewModel.bookmarkList = bookmarkList

        // STEP 4: IMMEDIATELY update adapter data (no list refresh needed)
        binding.postView.refreshAdapterData(bookmarkList)
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: UI updated immediately - bookmark list size: ${bookmarkList.size}")

        // STEP 5: Trigger the API call and handle the response
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Calling onBookmarkClicked for API logic")
        // This runs the full online or offline path. Its callback only logs, so a failed request
        // does not undo the change made above.
        onBookmarkClicked(itemId, isAdded) { success ->
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: API completed via onBookmarkClicked - success: $success")
        }
    }

    /**
     * Fetch data and populate the list with filters applied
     */
    private fun getPostDataSort() {
        // Log where this method is called from
        val callerInfo = Thread.currentThread().stackTrace
        // Index 3 and drop(8) are positions in the current thread's stack trace and are used for
        // logging only.
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: getPostDataSort() called from: ${callerInfo[3].methodName}")
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Full stack trace:")
        callerInfo.drop(8).forEach { element ->
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose:   at ${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})")
        }

        // Each filter adds its key only when it holds a value. For example, an empty sortingValue
        // and searchValue with categoryId "12" add only categories=12, together with the embed key
        // that is always set.
        if (sortingValue.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()) {
            queryData["search"] = searchValue!!
        }
        if (categoryId.isNotEmpty()){
            queryData["categories"] = categoryId
        }
        if (categoryTitle.isNotEmpty()){
            queryData["category_title"] = categoryTitle
        }
        if(isSticky) {
            queryData["sticky"] = true
        }
        // Added on every load, whatever filters are set.
        queryData["embed"] = "wp:term,author"


        viewModel.queryMap = queryData
        // The offline map carries only the category id and stays empty when no category is set.
        val offlineMap = HashMap<String, Any>()
        if (categoryId.isNotEmpty()){
            offlineMap["id"] = categoryId
        }

        viewModel.offlineMap = offlineMap
        // Registers this fragment as the view model's PostPagingListener.
        viewModel.listener = this@PostComposeListFragment
        // Requires the blogs endpoint in the theme data; the !! throws NullPointerException when
        // it is absent.
        viewModel.apiUrl = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
        val shouldShowExcerpt = defaultData.theme?.app_settings?.post_settings?.show_excerpt
        // Excerpts show only when show_excerpt equals exactly 1; any other value or null hides
        // them.
        viewModel.showExcerpt = defaultData.theme?.app_settings?.post_settings?.show_excerpt == 1
        // Cancelling first stops earlier collectors from still feeding the post view after a
        // refresh, which would give duplicate updates.
        listJobs.forEach { it.cancel() }
        listJobs.clear()
        // Both coroutines run in the view lifecycle scope, so they stop when the view is
        // destroyed. They collect the same flow, and one feeds the grid form while the other feeds
        // the list form of the post view.
        listJobs += viewLifecycleOwner.lifecycleScope.launch {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Starting composeListData.collect for updateGridView")
            viewModel.composeListData.collect(object : FlowCollector<PagingData<AMSPostListValue>> {
                override suspend fun emit(value: PagingData<AMSPostListValue>) {
                    SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: updateGridView collector emit() called")
                    binding.postView.updateGridView(value)
                }
            })
        }
        listJobs += viewLifecycleOwner.lifecycleScope.launch {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Starting composeListData.collect for updateListView")
            viewModel.composeListData.collect(object : FlowCollector<PagingData<AMSPostListValue>> {
                override suspend fun emit(value: PagingData<AMSPostListValue>) {
                    SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: updateListView collector emit() called")
                    binding.postView.updateListView(value)
                }
            })
        }

        // Runs after the collectors are launched and passes the refresh flag to the post view.
        binding.postView.updateData(isRefresh)


    }

    /**
     * Hands the item and the requested add or remove action to LoginFragment, so the tap is
     * carried out once login completes.
     */
    private fun navigateToLoginWithBookmarkIntent(itemId: String, intendedAction: Boolean) {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Navigating to login with bookmark intent for $itemId (action: $intendedAction)")
        val loginFragment = LoginFragment.newInstance(itemId, intendedAction)
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Created LoginFragment with bookmark intent")
        // After login, apply the bookmark the user originally asked for
        loginFragment.setBookmarkCompletionHandler { completedItemId: String, action: Boolean? ->
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Received bookmark completion for $completedItemId (action: $action)")
            executeBookmarkAction(completedItemId, action!!)
        }
        // The shared profile view model is told about the login screen before the fragment is
        // pushed.
        profileViewModel.openLoginScreen()
        addFragment(loginFragment)
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Added LoginFragment to stack")
    }

    /**
     * Sends bookmark changes stored while offline to the server
     */
    private fun postBookmarks() {
        // Flushes the pending map from getBookmarkList, which maps a post id to true for add and
        // false for remove. For example, {3:true, 7:false} sends an add request for [3] and a
        // remove request for [7]. When a request succeeds, its ids leave the pending map. When it
        // fails, the local bookmark data is rolled back and the list reloads.
        val addedIds = ArrayList<Long>()
        val removedIds = ArrayList<Long>()
        val bookmarkList = ApiData.getInstance().getBookmarkList(requireContext())
        if (bookmarkList.isNotEmpty()) {
            for ((postId, added) in bookmarkList) {
                if (added) {
                    addedIds.add(postId)
                } else {
                    removedIds.add(postId)
                }
            }
            if (ViewUtils.hasData(addedIds)) {
                val map = HashMap<String, ArrayList<Long>>()
                map["post_ids"] = addedIds
                // The first callback gets the success flag. The list given to the second callback
                // replaces the stored bookmark data.
                viewModel.addBookmark(addBookmarkUrl, viewModel.authToken, map, { success ->
                    if (success) {
                        bookmarkSharedViewModel.refreshDetailsScreen()
                        bookmarkSharedViewModel.refreshBookmarks()
                        for (postId in addedIds) {
                            bookmarkList.remove(postId)
                        }
                        // A copy of the remaining pending map is saved, so entries of the other
                        // request stay queued.
                        ApiData.getInstance().saveBookmarkList(HashMap(bookmarkList), requireContext())
                    } else {
                        val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
                        // On a failed add, the added ids are taken back out of the stored
                        // bookmarks so the marks match the server.
                        bookmarkData.removeAll(addedIds)
                        ApiData.getInstance().setBookmarkData(requireContext(), bookmarkData)
                        onRefreshButtonClick()
                    }
                }, {
                    ApiData.getInstance().setBookmarkData(requireContext(), it)
                })
            }
            if (ViewUtils.hasData(removedIds)) {
                val map = HashMap<String, ArrayList<Long>>()
                map["post_ids"] = removedIds
                viewModel.removeBookmark(removeBookmarkUrl, viewModel.authToken, map, { success ->
                    if (success) {
                        bookmarkSharedViewModel.refreshDetailsScreen()
                        bookmarkSharedViewModel.refreshBookmarks()
                        for (postId in removedIds) {
                            bookmarkList.remove(postId)
                        }
                        ApiData.getInstance().saveBookmarkList(HashMap(bookmarkList), requireContext())
                    } else {
                        val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
                        // On a failed remove, the removed ids are put back into the stored
                        // bookmarks.
                        bookmarkData.addAll(removedIds)
                        ApiData.getInstance().setBookmarkData(requireContext(), bookmarkData)
                        onRefreshButtonClick()
                    }
                }, {
                    ApiData.getInstance().setBookmarkData(requireContext(), it)
                })
            }
        } else {
            // With nothing pending, this only reloads the list as a refresh.
            isRefresh = true
            onRefreshButtonClick()
        }
    }

    /**
     * Called before every online or offline bookmark action, so the token and URLs reflect a login
     * that happened after onViewCreated. The token is rebuilt from the stored login data, and
     * defaultData and both bookmark URLs are re-read.
     */
    private fun refreshAuthTokenAndUrls() {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Refreshing auth token and URLs")
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val newToken = "Bearer ${loginData?.access_token}"
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Old token: [hidden]")
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: New token: [hidden]")
        viewModel.authToken = newToken
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        addBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
        removeBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Token and URLs refreshed")
    }

    override fun getAdapterType(isProductList: Boolean) {}

    override fun getApplication(): Application = requireActivity().application

    override fun getPostResponse() {}

    override fun getViewModel(): Class<PostsListViewModel> = PostsListViewModel::class.java

    /**
     * Runs the base network handling first, then flushes pending bookmarks.
     */
    override fun observeNetworkStatus() {
        super.observeNetworkStatus()
        // lastOrNull is null for an empty fragment list, and then nothing is synced.
        val fragments = parentFragmentManager.fragments
        // Only sync pending bookmarks when this fragment is on top
        if (fragments.lastOrNull() == this) {
            postBookmarks()
        }
    }

    /**
     * There are three paths. A logged-out user is sent to login and isSuccess is never called.
     * Online, a single-id add or remove request is sent. Offline with offline mode on, the change
     * is queued. Offline with offline mode off, only the shared view model is updated and
     * isSuccess is not called.
     */
    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: onBookmarkClicked called - id: $id, isAdded: $isAdded")
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: User login status: $isLoggedIn")
        if (!isLoggedIn) {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Not logged in - triggering bookmark login flow for $id")
            navigateToLoginWithBookmarkIntent(id, isAdded)
            return
        }
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: User is logged in - proceeding with bookmark API")
        refreshAuthTokenAndUrls()
        // The shared view model hears of the change before any request, so other screens see it at
        // once.
        bookmarkSharedViewModel.updateBookmark(id, isAdded)
        if (CommonUtils.checkForInternet(requireContext())) {
            if (isAdded) {
                val postIds = ArrayList<Long>()
                postIds.add(id.toLong())
                val map = HashMap<String, ArrayList<Long>>()
                map["post_ids"] = postIds
                // On success, the detail and bookmark screens are refreshed and the caller hears
                // the result. The server-list callback forces the added id in: server [1, 2] with
                // id "5" becomes [1, 2, 5], which is stored, set on the view model and pushed to
                // the adapter.
                viewModel.addBookmark(addBookmarkUrl, viewModel.authToken, map, { success ->
                    if (success) {
                        bookmarkSharedViewModel.refreshDetailsScreen()
                        bookmarkSharedViewModel.refreshBookmarks()
                    }
                    isSuccess(success)
                }, { serverList ->
                    val bookmarkList = ArrayList(serverList)
                    val postId = id.toLong()
                    if (!bookmarkList.contains(postId)) {
                        bookmarkList.add(postId)
                    }
                    ApiData.getInstance().setBookmarkData(requireContext(), bookmarkList)
                    viewModel.bookmarkList = bookmarkList
                    binding.postView.refreshAdapterData(bookmarkList)
                })
            } else {
                val postIds = ArrayList<Long>()
                postIds.add(id.toLong())
                val map = HashMap<String, ArrayList<Long>>()
                map["post_ids"] = postIds
                // This mirrors the add path. A server list [1, 5] with id "5" becomes [1].
                viewModel.removeBookmark(removeBookmarkUrl, viewModel.authToken, map, { success ->
                    if (success) {
                        bookmarkSharedViewModel.refreshDetailsScreen()
                        bookmarkSharedViewModel.refreshBookmarks()
                    }
                    isSuccess(success)
                }, { serverList ->
                    val bookmarkList = ArrayList(serverList)
                    bookmarkList.remove(id.toLong())
                    ApiData.getInstance().setBookmarkData(requireContext(), bookmarkList)
                    viewModel.bookmarkList = bookmarkList
                    binding.postView.refreshAdapterData(bookmarkList)
                })
            }
        } else if (AMSColorUtils.isOfflineModeEnabled()) {
            // Offline: store the change so it can be sent later
            val map = ApiData.getInstance().getBookmarkList(requireContext()).toMutableMap()
            // A later tap on the same id overwrites the earlier one, so the last action wins. For
            // example, {4:true} followed by a remove of 4 becomes {4:false}.
            map[id.toLong()] = isAdded
            ApiData.getInstance().saveBookmarkList(HashMap(map), requireContext())
            // Added and removed ids are rebuilt from the whole pending map, not just this tap.
            val addedIds = ArrayList<Long>()
            val removedIds = ArrayList<Long>()
            for ((postId, added) in map) {
                if (added) {
                    addedIds.add(postId)
                } else {
                    removedIds.add(postId)
                }
            }
            viewModel.updateBookmarkLocally(addedIds, removedIds)
            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
            val bookmarkOfflineData = ApiData.getInstance().getBookmarkOfflineData(requireContext())
            // filterNot stops duplicates in both stored lists. For example, bookmark data [1, 4]
            // with pending {4:false, 6:true} becomes [1, 6].
            bookmarkData.addAll(addedIds.filterNot { bookmarkData.contains(it) })
            bookmarkOfflineData.addAll(addedIds.filterNot { bookmarkOfflineData.contains(it) })
            bookmarkData.removeAll(removedIds)
            bookmarkOfflineData.removeAll(removedIds)
            ApiData.getInstance().setBookmarkData(requireContext(), bookmarkData)
            ApiData.getInstance().setBookmarkOfflineData(requireContext(), bookmarkOfflineData)
            viewModel.bookmarkList = bookmarkData
            bookmarkSharedViewModel.refreshDetailsScreen()
            bookmarkSharedViewModel.refreshBookmarks()
        }
    }

    override fun onFilterClicked() {}

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // The title bar's left button is handled by the shared handler from BaseFragment.
        leftButtonHandle(leftButton, this)
    }

    /**
     * This is the same login entry used by the BOOK title button when the user is logged out.
     */
    override fun onLoginClicked() {
        profileViewModel.openLoginScreen()
        addFragment(LoginFragment())
    }

    /**
     * Reloads the posts once the connection returns.
     */
    override fun onNetworkReconnected() {
        onRefreshButtonClick()
    }

    /**
     * Reloads the stored bookmarks into the view model before the query runs, so the reloaded rows
     * show the current marks. The load is flagged as a refresh.
     */
    override fun onRefreshButtonClick() {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: onRefreshButtonClick() called")
        if (AMSColorUtils.isOfflineModeEnabled()) {
            (requireActivity() as HomeActivity).showBottomBar()
        }
        viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
        isRefresh = true
        getPostDataSort()
    }

    /**
     * SEARCH opens SearchFragment with search_post set. BOOK opens the login screen for a
     * logged-out user and the bookmark list otherwise.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        if (leftButton == AMSTitleBar.RightButtonType.SEARCH) {
            val searchFragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_post", true)
            searchFragment.arguments = bundle
            addFragment(searchFragment)
        }
        if (leftButton == AMSTitleBar.RightButtonType.BOOK) {
            if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                profileViewModel.openLoginScreen()
                addFragment(LoginFragment())
            } else {
                addFragment(BookmarkFragment())
            }
        }
    }

    /**
     * Shows the post view's timeout state when a request times out.
     */
    override fun onSocketTimeout() {
        binding.postView.showTimeOut()
    }

    override fun onSortingClicked() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: onViewCreated() called")
        super.onViewCreated(view, savedInstanceState)
        // defaultData is loaded first because nearly every later step, including getPostDataSort,
        // reads it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        addBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
        removeBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // Builds the bearer token from the stored login data; refreshAuthTokenAndUrls rebuilds it
        // later.
        viewModel.authToken = "Bearer ${loginData?.access_token}"
        viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
        SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Seeding compose with initial bookmark list size: ${viewModel.bookmarkList.size}")
        // The adapter gets the stored bookmarks before any rows load, so the first page already
        // shows the marks.
        binding.postView.refreshAdapterData(viewModel.bookmarkList)
        viewModel.showAuthor = ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page)
        adTopView = binding.postView.getTopAdView()
        adBottomView = binding.postView.getBottomAdView()
        // When the new ads setup is on, its ads fill the top and bottom containers; otherwise the
        // legacy block below runs.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(requireActivity(), defaultData, "post_list", adTopView, adBottomView)
        }

        val rightButtons = ArrayList<AMSTitleBar.RightButtonType>()
        // The search button needs post search enabled. The bookmark button also needs login not
        // disabled, bookmarking equal to 1 and the listing icon setting equal to 1.
        val enablePostSearch = defaultData.theme?.app_settings?.post_settings?.enable_post_search
        if (enablePostSearch != null && ViewUtils.isEnabled(enablePostSearch.toInt())) {
            rightButtons.add(AMSTitleBar.RightButtonType.SEARCH)
        }
        val loginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module
            ?.let { ViewUtils.isEnabled(it) }
        // Requires disable_login_signup_module to be present; the !! throws when it is null.
        if (!loginDisabled!!) {
            if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking?.toInt() == 1) {
                if (defaultData.theme?.app_settings?.post_settings?.show_bookmark_icon_on_post_listing_page?.toInt() == 1) {
                    rightButtons.add(AMSTitleBar.RightButtonType.BOOK)
                }
            }
        }
        binding.amsPostTitleBar.setRightButton(rightButtons)
        // The publish date is shown by default when the setting is absent.
        defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
            ApiData.getInstance().showPublishDateListing = postSettings.show_publish_date_for_listing ?: 1
        }
        binding.amsPostTitleBar.setTitleBarListener(this)

        val args = arguments
        if (args != null) {
            try {
                // Opened from the bottom bar, the left button becomes MENU when the activity's
                // menu is enabled and NONE otherwise.
                if (args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // showBookmark is set only when bookmarking equals 1 and login is not disabled; otherwise
        // the view model keeps its current value.
        if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
            val bookmarkLoginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module
                ?.let { ViewUtils.isEnabled(it) }
            if (!bookmarkLoginDisabled!!) {
                viewModel.showBookmark = defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1
            }
        }

        try {
            if (args != null && args.containsKey("fromSearch")) {
                fromSearch = args.getBoolean("fromSearch")
            }
            if (args != null && args.containsKey("searchValue")) {
                searchValue = args.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A category title also becomes the heading, but a postTitle read later overrides it.
            // For example, category_title "News" with postTitle "Latest" gives the heading
            // "Latest".
            if (args != null && args.containsKey("categories")) {
                categoryId = args.getString("categories", "")
            }
            if (args != null && args.containsKey("category_title")) {
                categoryTitle = args.getString("category_title", "")
                titleHeading = categoryTitle
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Defaults to false when there are no arguments or no is_sticky key.
        isSticky = args?.getBoolean("is_sticky", false) ?: false
        if (args != null) {
            try {
                if (args.containsKey("postTitle")) {
                    titleHeading = args.getString("postTitle")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)

        // A saved view type takes priority. On first use, the theme's style is saved, or the list
        // when the theme has none.
        val savedViewType = Prefs.getString(requireContext(), "blogViewType")
        if (savedViewType.isEmpty()) {
            blogsViewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        } else {
            blogsViewType = savedViewType
        }
        // Any saved value other than "grid", including "list", builds the list layout.
        val isGrid = blogsViewType == "grid"
        binding.postView.setListener(this)
        // When the settings are missing, the image ratio falls back to "1:1" and the shape to
        // "soft_corner".
        ApiData.getInstance().getDefaultData()?.theme?.app_settings?.post_settings?.let { postSettings ->
            binding.postView.setImageRatio(postSettings.imageRatioOnPostListingPage ?: "1:1")
            binding.postView.setImageShape(postSettings.imageShapeOnPostListingPage ?: "soft_corner")
        }
        // The list is created before any data loads, so the collectors in getPostDataSort have a
        // view to fill.
        binding.postView.createPostList(isGrid, false, false)
        // Offline without offline mode shows the timeout and skips the load. Being online or
        // having offline mode on starts the first load.
        if (!isOnline(requireContext(), this) && !ColorUtils.isOfflineMode()) {
            binding.postView.showTimeOut(true)
        } else {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Calling getPostDataSort() from onViewCreated - isOnline check")
            getPostDataSort()
        }

        // Legacy ads, used when the new ads setup is off
        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            try {
                // Legacy ads need a non-zero page toggle, a non-empty ad list and a non-empty unit
                // id on the first entry. Only that first entry is used.
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                        if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null) {
                            if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size!! > 0) {
                                if (!defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                                    val adModel = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                                    AdClassView().AdInitalize(
                                        requireActivity(),
                                        adModel.ad_unit_id ?: "",
                                        adModel.ad_position ?: "",
                                        adTopView,
                                        adBottomView
                                    ) {}
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When the bookmark screen signals a change, the stored list is re-read and the marks are
        // updated without a network reload.
        bookmarkSharedViewModel.refreshPostListing.observe(viewLifecycleOwner) {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: BookmarkFragment notified bookmark changes - updating UI without API")
            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
            viewModel.bookmarkList = bookmarkData
            binding.postView.refreshAdapterData(bookmarkData)
        }
        // On logout, the view model, the stored list and the adapter are all emptied, so no marks
        // remain.
        profileViewModel.logout.observe(viewLifecycleOwner) {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: logout observer triggered")
            viewModel.bookmarkList = ArrayList()
            ApiData.getInstance().setBookmarkData(requireContext(), ArrayList())
            binding.postView.refreshAdapterData(emptyList())
        }
        // On login, the stored list is re-read so the marks match the logged-in account.
        profileViewModel.loginAction.observe(viewLifecycleOwner) {
            SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: loginAction observer triggered")
            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
            viewModel.bookmarkList = bookmarkData
            binding.postView.refreshAdapterData(bookmarkData)
        }
        // Runs after the observers and the first load, only when offline bookmark changes are
        // pending.
        if (ApiData.getInstance().getBookmarkList(requireContext()).isNotEmpty()) {
            postBookmarks()
        }
    }

    /**
     * Turns the count display on and shows the count as text.
     */
    override fun showCount(count: Int) {
        binding.postView.setShowCount(true)
        binding.postView.setUpdateListCount(count.toString())
    }
}
