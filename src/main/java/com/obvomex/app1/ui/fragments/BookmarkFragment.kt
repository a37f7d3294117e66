/*
 * Shows the user's bookmarked posts in a list or grid and keeps the locally stored bookmark ids in
 * step with the server. onViewCreated reads the cached default config and login data from ApiData,
 * sets up the title bar, post view and ads, and in offline mode merges pending changes into the
 * view model before getPostDataSort hands the query, URL and listener to the view model and feeds
 * its listData into the post view. A bookmark toggle updates the stored id list at once, then
 * either calls the add or remove endpoint or, with no connection, records the change in a pending
 * id-to-flag map. observeNetworkStatus later sends that pending map to the server. Two
 * activity-scoped view models carry logout and refresh signals between this fragment and other
 * screens.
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
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentBookmarkBinding
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.BookmarkRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BookmarkSharedViewModel
import com.obvomex.app1.ui.viewmodel.BookmarkViewModel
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
import kotlinx.coroutines.launch

class BookmarkFragment : BaseFragment<BookmarkViewModel, FragmentBookmarkBinding, BookmarkRepository>(),
    AMSTitleBarListener, AMSPostListListener, PostPagingListener {

    /**
     * Starts as "list" but is replaced in onViewCreated by the saved preference or the theme
     * default; only the value "grid" switches the post view to grid mode.
     */
    private var blogsViewType = "list"
    private var isSticky = false
    /**
     * Shared with the view model as its queryMap and kept across calls to getPostDataSort; keys
     * are only ever added, so a refresh keeps values set by earlier calls.
     */
    private var queryData = HashMap<String, Any>()
    /**
     * Assigned in onViewCreated; any method that reads it before then throws because it is
     * lateinit.
     */
    private lateinit var defaultData: DefaultData

    private var sortingValue = ""
    private var searchValue: String? = ""
    private var titleHeading: String? = "Bookmarks"

    /**
     * Set by the logout observer; the fragment is removed only on its next hidden-state change,
     * not at the moment logout fires.
     */
    private var isLogout = false

    private var categoryId = ""
    private var categoryTitle = ""
    /**
     * False for the first load and set to true by every refresh; nothing resets it, and it is
     * passed to updateData.
     */
    private var isRefresh = false
    private var addBookmarkUrl = ""
    private var removeBookmarkUrl = ""
    /**
     * Kept so that each getPostDataSort call can cancel the previous collectors first; without
     * that, each refresh would add another pair of collectors and every emission would update the
     * view more than once.
     */
    private var gridJob: Job? = null
    private var listJob: Job? = null

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    private val bookmarkSharedViewModel: BookmarkSharedViewModel by activityViewModels()
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentBookmarkBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = BookmarkRepository(
        remoteDataSource.buildApi(ApiInterface::class.java),
        database,
        networkManager
    )

    override fun getViewModel() = BookmarkViewModel::class.java

    /**
     * Removal waits for the fragment to be shown or hidden again after logout, so a hidden
     * bookmark screen is dropped the next time navigation touches it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isLogout){
            removeFragment()
        }
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Offline bookmark ids are loaded before anything else so the view model has them when the
        // first query runs.
        viewModel.bookmarkOfflineList = ApiData.instance.getBookmarkOfflineData(requireContext())
        defaultData = ApiData.instance.getDefaultData(requireContext())

        // Missing endpoints fall back to empty strings rather than null, and these URLs are reused
        // by every add and remove call in this fragment.
        addBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl?:""
        removeBookmarkUrl = defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl?:""

        val loginData = ApiData.instance.getLoginData(requireContext())
        // The token is stored in the view model with the "Bearer " prefix already applied, so
        // callers pass viewModel.authToken straight through.
        viewModel.authToken = "Bearer " + loginData?.access_token
        viewModel.showAuthor = ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page)
        adTopView = binding.postView.getTopAdView()
        adBottomView = binding.postView.getBottomAdView()

        // Exactly one ad path runs: this one when the new ads flag is on, the legacy AdClassView
        // block further down when it is off.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(requireActivity(),defaultData,"post_list",adTopView,adBottomView)
        }

        // The publish-date flag defaults to 1 when the theme leaves it unset.
        defaultData.theme?.app_settings?.post_settings?.let {
            ApiData.instance.showPublishDateListing = it.show_publish_date_for_listing ?: 1
        }

        binding.amsPostTitleBar.setTitleBarListener(this)
        binding.postView.isBookmarkFragment()
        // In offline mode the stored list is merged with pending changes. For example, stored [5,
        // 7, 9] with pending {7: false, 3: true, 4: true} gives removed [7] and adds [3, 4] in map
        // order, reversed to [4, 3], so bookmarkList becomes [4, 3, 5, 9]: pending additions come
        // first, newest last added on top.
        if (ColorUtils.isOfflineMode) {
            val bookmarkList = ApiData.instance.getBookmarkData(requireContext())
            val bookmarkStatusList = ApiData.instance.getBookmarkList(requireContext())
            val adds = ArrayList<Long>()
            val removed = ArrayList<Long>()
            if (bookmarkStatusList.isNotEmpty()) {
                for ((id, isAdded) in bookmarkStatusList) {
                    if (isAdded) {
                        adds.add(id)
                    } else {
                        removed.add(id)
                    }
                }
            }
            bookmarkList.removeAll(removed)
            adds.reverse()
            viewModel.bookmarkList.addAll(adds)
            viewModel.bookmarkList.addAll(bookmarkList)
        }
        // Opened from the bottom bar, the left button is a menu when the activity enables one and
        // is hidden otherwise; the cast to HomeActivity sits inside the try, so a failed cast is
        // only printed.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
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
        // showBookmark is only ever set to true here, when bookmarking is enabled and the login
        // and signup module is not disabled; otherwise it keeps the view model's own value.
        if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1 && defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) } != true) {
            viewModel.showBookmark =
                defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1
        }
        isSticky = arguments?.getBoolean("is_sticky", false) ?: false
        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)
        // The view style is stored under "blogViewType"; on first use the preference is empty, so
        // the theme style (or "list") is taken and saved for later visits.
        blogsViewType = Prefs.getString(requireContext(), "blogViewType")
        if (blogsViewType.isEmpty()) {
            blogsViewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        }
        val grid = blogsViewType == "grid"
        binding.postView.setListener(this)
        // Image ratio and shape default to "1:1" and "soft_corner" when the theme omits them.
        ApiData.instance.defaultData?.theme?.app_settings?.post_settings?.let {
            binding.postView.setImageRatio(
                it.imageRatioOnPostListingPage ?: "1:1"
            )
            binding.postView.setImageShape(
                it.imageShapeOnPostListingPage ?: "soft_corner"
            )
        }
        binding.postView.createPostList(grid, false, false)

        // With no connection and offline mode off, a timeout screen is shown and nothing is
        // fetched; offline mode still loads data without a connection.
        if (!isOnline(requireContext(), this) && !ColorUtils.isOfflineMode) {
            binding.postView.showTimeOut(true)
        } else {
            getPostDataSort()
        }

        // The legacy ad needs a nonzero page toggle, a non-empty ad list and an ad unit id on its
        // first entry; only that first entry is used, and any exception along the way is printed
        // and skipped.
        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            try {
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size!! > 0) {
                        if (!defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                            val adsSettings =
                                defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                            val adView = AdClassView()
                            adView.AdInitalize(
                                requireActivity(),
                                adsSettings.ad_unit_id ?: "",
                                adsSettings.ad_position ?: "",
                                adTopView,
                                adBottomView
                            ) {}
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        profileViewModel.logout.observe(viewLifecycleOwner) {
            if(it == true){
                isLogout = true
            }
        }

        // Any refresh signal from another screen runs the same path as the refresh button.
        bookmarkSharedViewModel.refreshBookmarks.observe(viewLifecycleOwner) {
            onRefreshButtonClick()
        }
    }

    override fun getAdapterType(isProductList: Boolean) {

    }

    /**
     * Builds the request from the current filters. For example, with categoryId "12" and isSticky
     * true, the query gets categories "12", sticky true and embed "wp:term,author", and the
     * offline map gets id "12". Empty sort, search, category and title values are left out.
     */
    private fun getPostDataSort() {
        if (sortingValue.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()) {
            queryData["search"] = searchValue!!
        }
        if (categoryId.isNotEmpty()) {
            queryData["categories"] = categoryId
        }
        if (categoryTitle.isNotEmpty()) {
            queryData["category_title"] = categoryTitle
        }
        if (isSticky) {
            queryData["sticky"] = true
        }
        queryData["embed"] = "wp:term,author"
        viewModel.queryMap = queryData

        val offlineMap = HashMap<String, Any>()
        if (categoryId.isNotEmpty()) {
            offlineMap["id"] = categoryId
        }

        viewModel.offlineMap = offlineMap
        viewModel.listener = this
        // The bookmarks endpoint is force-unwrapped, so a config without it throws here.
        viewModel.apiUrl = defaultData.api_version_info?.api_ams_wc_get_bookmarks?.apiUrl!!
        viewModel.showExcerpt =
            defaultData.theme?.app_settings?.post_settings?.show_excerpt == 1


        // The same listData flow is collected twice, once for the grid adapter and once for the
        // list adapter, so both stay current whichever mode is shown.
        gridJob?.cancel()
        gridJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.postView.updateGridView(it)
            }
        }

        listJob?.cancel()
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.postView.updateListView(it)
            }
        }
        // updateData starts the load only after both collectors are in place, so the first
        // emission is not missed.
        binding.postView.updateData(isRefresh)
    }

    /**
     * The theme flag picks a web view of the post link or the native details screen; the details
     * screen gets the whole item plus its id and title as strings.
     */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) } == true) {
            val fragment = CustomWebFragment()
            val bundle = Bundle()
            bundle.putString("url", itemId.webLink)
            fragment.arguments = bundle
            addFragment(fragment)
        } else {
            val fragment = DetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", itemId)
            bundle.putString("postId", itemId.itemId.toString())
            bundle.putString("postTitle", itemId.itemTitle)
            bundle.putBoolean("fromPost", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }


    /**
     * The change is applied to a copy of the stored list and saved before any network call, so the
     * UI and other screens see it at once, whether or not the server call succeeds.
     */
    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {
        SentryLogcatAdapter.e("BookMarkReSync", "BookmarkFragment: onBookmarkClicked called - id: $id, isAdded: $isAdded")
        val bookmarks = ArrayList(ApiData.instance.getBookmarkData(requireContext()))

        if (isAdded) {
            // The contains check keeps the stored list free of duplicate ids when the same post is
            // added twice.
            if (!bookmarks.contains(id.toLong())) {
                bookmarks.add(id.toLong())
            }
        } else {
            bookmarks.remove(id.toLong())

            // If removing the row throws, the coroutine returns before the empty-state and count
            // updates, which would otherwise run against a list that did not change.
            lifecycleScope.launch {
                try {
                    binding.postView.removeItemById(id.toLong())
                } catch (_: Exception) {
                    return@launch
                }
                try {
                    if (bookmarks.isEmpty()) {
                        binding.postView.showEmptyBookmark()
                    }
                    binding.postView.refreshCountFromAdapter()
                } catch (_: Exception) {
                }
            }
        }
        ApiData.instance.setBookmarkData(requireContext(), bookmarks)
        SentryLogcatAdapter.e("BookMarkReSync", "BookmarkFragment: Updated bookmark data immediately - size: ${bookmarks.size}")
        bookmarkSharedViewModel.refreshPostListingScreen()
        bookmarkSharedViewModel.refreshDetailsScreen()
        bookmarkSharedViewModel.updateBookmark(id, isAdded)

        // Online, a single-id request is sent; the first callback passes the server's success flag
        // to the caller and the second replaces the stored list with the server's list.
        if (CommonUtils.checkForInternet(requireContext())) {
            if (isAdded) {
                viewModel.addBookmark(addBookmarkUrl,
                    viewModel.authToken,
                    HashMap<String, ArrayList<Long>>().apply {
                        put("post_ids", arrayListOf(id.toLong()))
                    },
                    { result ->
                        isSuccess.invoke(result)
                    },
                    { serverList ->
                        // Keep the stored list in sync with the server, including this post
                        val list = ArrayList(serverList)
                        val postId = id.toLong()
                        if (!list.contains(postId)) {
                            list.add(postId)
                        }
                        ApiData.instance.setBookmarkData(requireContext(), list)
                    }
                )
            } else {
                viewModel.removeBookmark(
                    removeBookmarkUrl,
                    viewModel.authToken,
                    HashMap<String, ArrayList<Long>>().apply {
                        put("post_ids", arrayListOf(id.toLong()))
                    },
                    { result ->
                        isSuccess.invoke(result)
                    },
                    { serverList ->
                        // Keep the stored list in sync with the server, without this post
                        val list = ArrayList(serverList)
                        list.remove(id.toLong())
                        ApiData.instance.setBookmarkData(requireContext(), list)
                    }
                )
            }
        } else {
            // Offline, the change is written to the pending map, where a later toggle of the same
            // id overwrites the earlier one; for example, adding and then removing post 8 leaves
            // {8: false}.
            if (AMSColorUtils.isOfflineModeEnabled()) {
                val prevBookmarkList = ApiData.instance.getBookmarkList(requireContext()).toMutableMap().apply {
                    put(id.toLong(), isAdded)
                }
                ApiData.instance.saveBookmarkList(
                    HashMap(prevBookmarkList),
                    requireContext()
                )
                val addsBookmark = ArrayList<Long>()
                val removedBookmark = ArrayList<Long>()
                prevBookmarkList.forEach { item ->
                    when {
                        item.value -> addsBookmark.add(item.key)
                        else -> removedBookmark.add(item.key)
                    }
                }

                // The whole pending map is split and applied again to both stored lists, and
                // filterNot keeps ids unique; for example, list [1, 2] with adds [2, 3] and
                // removed [1] becomes [2, 3].
                viewModel.updateBookmarkLocally(addsBookmark, removedBookmark)
                val list = ApiData.instance.getBookmarkData(requireContext())
                val offlineList = ApiData.instance.getBookmarkOfflineData(requireContext())
                list.addAll(addsBookmark.filterNot { list.contains(it) })
                offlineList.addAll(addsBookmark.filterNot { offlineList.contains(it) })
                list.removeAll(removedBookmark)
                offlineList.removeAll(removedBookmark)
                ApiData.instance.setBookmarkData(requireContext(), list)
                ApiData.instance.setBookmarkOfflineData(requireContext(), offlineList)

            }
        }
        bookmarkSharedViewModel.updateBookmark(id, isAdded)
    }

    override fun onFilterClicked() {
    }

    override fun onSortingClicked() {
    }

    /**
     * Reloads the stored ids into the view model and rebuilds the query, so changes saved by
     * onBookmarkClicked or by a sync show up in the list.
     */
    override fun onRefreshButtonClick() {
        if (AMSColorUtils.isOfflineModeEnabled()) {
            (requireActivity() as HomeActivity).showBottomBar()
        }
        viewModel.bookmarkList = ApiData.instance.getBookmarkData(requireContext())
        isRefresh = true
        getPostDataSort()
    }

    override fun onSocketTimeout() {
        binding.postView.showTimeOut()
    }

    /**
     * Pending offline changes are only sent when this fragment is the last one in its parent's
     * fragment list.
     */
    override fun observeNetworkStatus() {
        super.observeNetworkStatus()
        val fragments = parentFragmentManager.fragments
        if (fragments.last() == this) {
            val addsBookmark = ArrayList<Long>()
            val removedBookmark = ArrayList<Long>()
            val check = ApiData.instance.getBookmarkList(requireContext())
            // Additions and removals go out as two separate batch requests, and each handles its
            // own result.
            if (check.isNotEmpty()) {
                check.forEach { item ->
                    when {
                        item.value -> addsBookmark.add(item.key)
                        else -> removedBookmark.add(item.key)
                    }
                }
                if (ViewUtils.hasData(addsBookmark)) {
                    viewModel.addBookmark(addBookmarkUrl,
                        viewModel.authToken,
                        HashMap<String, ArrayList<Long>>().apply {
                            put("post_ids", addsBookmark)
                        },
                        { result ->
                            if (result) {
                                // On success the sent ids are removed from the pending map and the
                                // map is saved again, so they are not sent on the next reconnect.
                                bookmarkSharedViewModel.refreshDetailsScreen()
                                bookmarkSharedViewModel.refreshPostListingScreen()
                                for (postId in addsBookmark) {
                                    check.remove(postId)
                                }
                                ApiData.instance.saveBookmarkList(HashMap(check), requireContext())
                            } else {
                                // Sync failed: drop the pending additions from the stored list
                                val bookmarkData = ApiData.instance.getBookmarkData(requireContext())
                                // On failure the pending additions are taken out of the stored
                                // list and the screen is refreshed to match the server state.
                                bookmarkData.removeAll(addsBookmark)
                                ApiData.instance.setBookmarkData(requireContext(), bookmarkData)
                                onRefreshButtonClick()
                            }
                        },
                        {
                            // Whatever list the server returns replaces the stored ids.
                            ApiData.instance.setBookmarkData(requireContext(), it)
                        }
                    )
                }
                if (ViewUtils.hasData(removedBookmark)) {
                    viewModel.removeBookmark(
                        removeBookmarkUrl,
                        viewModel.authToken,
                        HashMap<String, ArrayList<Long>>().apply {
                            put("post_ids", removedBookmark)
                        },
                        { result ->
                            if (result) {
                                bookmarkSharedViewModel.refreshDetailsScreen()
                                bookmarkSharedViewModel.refreshPostListingScreen()
                                for (postId in removedBookmark) {
                                    check.remove(postId)
                                }
                                ApiData.instance.saveBookmarkList(HashMap(check), requireContext())
                            } else {
                                // Sync failed: restore the pending removals in the stored list
                                val bookmarkData = ApiData.instance.getBookmarkData(requireContext())
                                // A failed removal puts the ids back into the stored list before
                                // the refresh.
                                bookmarkData.addAll(removedBookmark)
                                ApiData.instance.setBookmarkData(requireContext(), bookmarkData)
                                onRefreshButtonClick()
                            }
                        },
                        {
                            ApiData.instance.setBookmarkData(requireContext(), it)
                        }
                    )
                }
            } else {
                // With nothing pending, reconnecting just reloads the list.
                isRefresh = true
                onRefreshButtonClick()
            }
        }

    }

    /**
     * The shared view model is told about the login request before the login screen is pushed.
     */
    override fun onLoginClicked() {
        profileViewModel.openLoginScreen()
        addFragment(LoginFragment())
    }
    override fun onNetworkReconnected() {
        onRefreshButtonClick()
    }

    /**
     * The post view reports the count, which is shown as text after the count display is turned
     * on.
     */
    override fun showCount(count: Int) {
        binding.postView.setShowCount(true)
        binding.postView.setUpdateListCount(count.toString())
    }

    override fun getPostResponse() {

    }
}
