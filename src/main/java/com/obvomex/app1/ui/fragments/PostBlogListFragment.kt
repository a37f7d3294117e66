/*
 * Shows a paged list of blog posts as a one-column list or a two-column grid. onViewCreated reads
 * DefaultData and the fragment arguments (search text, category, sticky flag, title), then sets up
 * the title bar and ads. toggleBlogsViewType builds a fresh PostsAdapter and layout and calls
 * getData, which fills queryData, hands it and the API URL to the view model, and collects
 * viewModel.listData into the adapter. The adapter's load states come back through
 * loadStateListener to onRefreshLoadState, which switches between the progress bar, the timeout
 * image, the empty image and the list. defaultData must be set before toggleBlogsViewType runs,
 * because both that method and getData read it.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPostBlogListBinding
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.AdModel
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.PostsAdapter
import com.obvomex.app1.ui.viewmodel.PostsListViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Besides the list, it handles title bar events: the left button goes to leftButtonHandle, and the
 * search button opens SearchFragment.
 */
class PostBlogListFragment :
    BaseFragment<PostsListViewModel, FragmentPostBlogListBinding, PostListRepository>(),
    AMSTitleBarListener {

    // ui
    lateinit var mAdapter: PostsAdapter


    //variables
    private var blogsViewType: String = "list"
    /**
     * Derived from blogsViewType in toggleBlogsViewType; true only when the type is "grid".
     */
    private var isGridSelected: Boolean = false
    private lateinit var defaultData: DefaultData
    /**
     * Entries are only ever added here and never removed, so a filter set by one getData call
     * stays in the map for later calls.
     */
    private var queryData: HashMap<String, Any> = HashMap()
    private var sortingValue: String = ""
    /**
     * Nullable because Bundle.getString can return null for a present key.
     */
    private var searchValue: String? = ""

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private var fromSearch: Boolean = false

    /**
     * Replaced first by category_title and then by postTitle, so postTitle wins when both
     * arguments are given.
     */
    private var titleHeading: String? = "Blogs"

    private var categoryId: String = ""
    private var categoryTitle: String = ""
    private var isSticky = false
    /**
     * Kept so getData can cancel the previous collector before starting a new one. Otherwise an
     * old collector would keep submitting pages to a replaced adapter.
     */
    private var collectJob: Job? = null
    /**
     * Held as one function instance so refreshAdapter can remove exactly this listener before
     * adding it again; a fresh lambda would never match the registered one.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { onRefreshLoadState(it) }

    override fun getViewModel(): Class<PostsListViewModel> {
        return PostsListViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPostBlogListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): PostListRepository {
        return PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * The query and URL are set before listData is collected, so the view model sees them on the
     * first load. The collector runs in the view lifecycle scope, which stops it when the view is
     * destroyed.
     */
    private fun getData() {
        getPostDataSort()
        collectJob?.cancel()
        collectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                ViewUtils.printLog(this@PostBlogListFragment, it.toString())
                mAdapter.submitData(it)
            }
        }

    }

    /**
     * Adds only non-empty values. For example, sortingValue "" adds no order key, while categoryId
     * "12" adds categories=12. The blog API URL must be present in the default data, or the !!
     * throws.
     */
    private fun getPostDataSort(){
        if (sortingValue.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()){
            queryData["search"] = searchValue!!
        }
        if (categoryId.isNotEmpty())
            queryData["categories"] = categoryId

        if (categoryTitle.isNotEmpty())
            queryData["category_title"] = categoryTitle

        if (isSticky) {
            queryData["sticky"] = true
        }

        viewModel.queryMap = queryData

        /**POSTLIST*/
        viewModel.apiUrl = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!

        // Passes false because the new adapter loads through submitData; only the load-state
        // listener needs attaching.
        refreshAdapter(false)
    }

    /**
     * A timeout shows the timeout icon and hides the list. Otherwise the choice rests on
     * itemCount: after a load that returns nothing, itemCount is 0, so ivNoBlog shows and the list
     * hides.
     */
    private fun handleVisibility(isTimeout: Boolean) {
        if (isTimeout) {
            ViewUtils.show(binding.ivTimeout)
            binding.ivTimeout.setImageResource(R.drawable.icon_request_timeout)
            ViewUtils.gone(binding.rvPosts)
        } else {
            ViewUtils.gone(binding.ivTimeout)
            if (mAdapter.itemCount > 0) {
                ViewUtils.gone(binding.ivNoBlog)
                ViewUtils.show(binding.rvPosts)
            } else {
                ViewUtils.show(binding.ivNoBlog)
                ViewUtils.gone(binding.rvPosts)
            }
        }
    }

    /**
     * The choice is saved under "blogViewType" before the rebuild, so the next launch restores it.
     */
    fun selectListView(@Suppress("UNUSED_PARAMETER") view: View) {

        blogsViewType = "list"
        Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        toggleBlogsViewType()
    }

    fun selectGridView(@Suppress("UNUSED_PARAMETER") view: View) {

        blogsViewType = "grid"
        Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        toggleBlogsViewType()
    }

    /**
     * The swipe spinner is stopped at once; loading progress is shown by progressBar through the
     * load-state listener instead.
     */
    private fun onSwipeRefreshed() {
        binding.swipeRefresh.isRefreshing = false
        refreshAdapter(true)
    }

    /**
     * Empty callback passed to AdInitalize.
     */
    private fun unitResult() {

    }

    /**
     * Removing and then re-adding the listener keeps exactly one registration, however often this
     * runs. When offline, it shows the offline icon and hides the list, without refreshing or
     * attaching the listener.
     */
    private fun refreshAdapter(shouldRefresh: Boolean) {
        if (Utils.isOnline(requireContext())) {
            if (shouldRefresh) mAdapter.refresh()
            mAdapter.removeLoadStateListener(loadStateListener)
            mAdapter.addLoadStateListener(loadStateListener)
        } else {
            ViewUtils.show(binding.ivTimeout)
            binding.ivTimeout.setImageResource(R.drawable.icon_device_offline)
            ViewUtils.gone(binding.rvPosts)
        }
    }

    /**
     * Only the source refresh state is checked; append and prepend states are ignored. A
     * TimeoutException shows the timeout view. Any other error falls through to the empty-or-list
     * choice based on item count.
     */
    fun onRefreshLoadState(loadStates: CombinedLoadStates) {
        when (loadStates.source.refresh) {
            is LoadState.Loading -> {
                ViewUtils.show(binding.progressBar)
            }
            is LoadState.Error -> {
                ViewUtils.gone(binding.progressBar)
                if ((loadStates.source.refresh as LoadState.Error).error is TimeoutException) {
                    handleVisibility(true)
                } else {
                    handleVisibility(false)
                }
            }
            is LoadState.NotLoading -> {
                ViewUtils.gone(binding.progressBar)
                handleVisibility(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded first because everything below, including toggleBlogsViewType, reads it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        viewModel.showAuthor =
            ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page)

        adTopView = binding.adView
        adBottomView = binding.adViewBottom

        // This is one of two ad paths. When new ads are off, the legacy block at the end of this
        // method runs instead.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(),
                defaultData,
                "post_list",
                adTopView,
                adBottomView
            )
        }

        // check post search is enabled/disabled and set right button
        defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
            postSettings.enable_post_search?.let {
                // The search button is set only when the post search setting is enabled; otherwise
                // the title bar's default right button stays.
                if (ViewUtils.isEnabled(postSettings.enable_post_search))
                    binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
            }
        }

        binding.amsPostTitleBar.setTitleBarListener(this)

        val bundle = arguments
        if (bundle != null) {
            try {
                // The cast to HomeActivity throws if another activity hosts this fragment. The
                // catch then logs the error and leaves the left button unchanged.
                val isFromBottomNav = bundle.containsKey("fromBottom") &&
                        bundle.getBoolean("fromBottom")
                if (isFromBottomNav) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        try {
            if (bundle != null) {
                if (bundle.containsKey("fromSearch")) {
                    fromSearch = bundle.getBoolean("fromSearch")
                }
                if (bundle.containsKey("searchValue"))
                    searchValue = bundle.getString("searchValue")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            if (bundle != null) {
                if (bundle.containsKey("categories"))
                    // The "" default keeps categoryId non-null when the key holds no string.
                    categoryId = bundle.getString("categories", "")

                if (bundle.containsKey("category_title")) {
                    categoryTitle = bundle.getString("category_title", "")
                    titleHeading = categoryTitle
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // getBoolean gives false when the key is absent.
        isSticky = bundle?.getBoolean("is_sticky")  ?: false

        try {
            if (bundle != null) {
                if (bundle.containsKey("postTitle"))
                    titleHeading = bundle.getString("postTitle")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)

        blogsViewType = Prefs.getString(requireContext(), "blogViewType")

        // The first launch uses the theme's posts_view_style and saves it; later launches keep the
        // user's last choice. A theme without a style gives the list.
        if (blogsViewType.isEmpty()) {
            blogsViewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        }

        // This builds the adapter and starts loading before the click and refresh listeners exist.
        toggleBlogsViewType()
        binding.ivList.setOnClickListener { selectListView(it) }
        binding.ivGrid.setOnClickListener { selectGridView(it) }

        binding.swipeRefresh.setOnRefreshListener { onSwipeRefreshed() }
        // getData has already attached the listener. Because refreshAdapter removes it before
        // adding, this second call does not register it twice.
        refreshAdapter(false)

        // Legacy ad path, used only when new ads are disabled.
        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            try {
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null) {

                    // A toggle of 0 turns ads off for this page. Returning here skips only the ad
                    // setup, since nothing else follows.
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle == 0) {
                        return
                    }

                    val adsArrayList: List<AdModel>? =
                        defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                    if (adsArrayList != null) {
                        if (adsArrayList.isNotEmpty()) {
                            // Only the first ad model is used, and only when its unit id is
                            // non-empty.
                            if (adsArrayList[0].ad_unit_id != null && adsArrayList[0].ad_unit_id!!.isNotEmpty()) {
                                val adModel = adsArrayList[0]
                                AdClassView().AdInitalize(
                                    requireActivity(),
                                    adModel.ad_unit_id ?: "",
                                    adModel.ad_position ?: "",
                                    binding.adView,
                                    binding.adViewBottom
                                ) { unitResult() }
                            }
                        }
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


     override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(
            leftButton,
            this
        )
    }

    /**
     * The base handler runs first. For SEARCH, SearchFragment opens with the fromSearch and
     * search_post flags set.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        if (leftButton == AMSTitleBar.RightButtonType.SEARCH) {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_post", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }
    // toggles blogs/posts view type
    private fun toggleBlogsViewType() {

        // The comparison ignores case. Any stored value other than "grid", including a theme style
        // such as "list", gives the single-column layout.
        isGridSelected = blogsViewType.equals("grid", true)

        if (isGridSelected) {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.icon_grid_filled))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.icon_list_unfilled))
        } else {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.icon_grid_unfilled))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.icon_list_filled))
        }

        // Date display defaults to true when the theme has no setting for it.
        val showDate =
            defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.let {
                ViewUtils.isEnabled(
                    it
                )
            } ?: true
        // A new adapter is made on every toggle, so loaded items are not carried over. The new
        // adapter fills again through the collector started in getData.
        mAdapter =
            PostsAdapter(requireContext(), isGridSelected, showDate, this::handleBlogItemClick)

        // Span count 2 for the grid and 1 for the list; both use GridLayoutManager.
        binding.rvPosts.layoutManager =
            GridLayoutManager(requireContext(), if (isGridSelected) 2 else 1)

        binding.rvPosts.adapter = mAdapter

        // Cancels the collector that fed the replaced adapter and starts one for the new adapter.
        getData()

        val dividerDecoration = androidx.recyclerview.widget.DividerItemDecoration(
            requireContext(),
            androidx.recyclerview.widget.DividerItemDecoration.HORIZONTAL
        )
        val dividerDrawable =
            AppCompatResources.getDrawable(requireContext(), R.drawable.simple_divider)
        dividerDecoration.setDrawable(dividerDrawable!!)
        // All existing decorations are cleared so repeated toggles do not stack dividers. The
        // vertical divider below is added without clearing, because the list was just emptied.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)
        binding.rvPosts.addItemDecoration(dividerDecoration)

        val dividerDecoration2 = androidx.recyclerview.widget.DividerItemDecoration(
            requireContext(),
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
        )
        val dividerDrawable2 =
            AppCompatResources.getDrawable(requireContext(), R.drawable.simple_divider)
        dividerDecoration2.setDrawable(dividerDrawable2!!)
        binding.rvPosts.addItemDecoration(dividerDecoration2)

    }

    /**
     * With the web view setting enabled, the post's link opens in CustomWebFragment. Otherwise
     * DetailsFragment gets the id, the rendered title ("" when absent) and fromPost=true.
     */
    fun handleBlogItemClick(postsData: PostsDataItem) {
        val isWebViewEnabled =
            defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                ViewUtils.isEnabled(
                    it
                )
            } ?: false

        if (isWebViewEnabled) {
            addFragment(CustomWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", postsData.link)
                }
            })
        } else {
            addFragment(DetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("postId", postsData.id.toString())
                    putString("postTitle", postsData.title?.rendered ?: "")
                    putBoolean("fromPost", true)
                }
            })
        }
    }

    /**
     * Empty override: reconnection does not reload this list.
     */
    override fun onNetworkReconnected() {

    }

    /**
     * The search bar callbacks below only call the base implementation.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchFinished(search: String) {
        super.onSearchFinished(search)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }
}
