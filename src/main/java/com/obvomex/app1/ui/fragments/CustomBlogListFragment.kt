/*
 * Shows a paged list of blog posts loaded from a URL passed in the fragment arguments, as either a
 * one-column list or a two-column grid, and remembers that choice in Prefs under "blogViewType".
 * onViewCreated reads the arguments and the theme settings, sets up the title bar, then calls
 * toggleBlogsViewType, which builds a new PostsAdapter and layout manager and starts collecting
 * the view model's paged data into it. refreshAdapter attaches one load-state listener to each
 * adapter instance, and that listener switches between the progress bar, the timeout image, the
 * empty image and the list. Tapping a post opens either a web view or the details screen, and the
 * search button opens SearchFragment.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager

import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomBlogListBinding
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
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
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CustomBlogListFragment :
    BaseFragment<PostsListViewModel, FragmentCustomBlogListBinding, PostListRepository>(),
    AMSTitleBarListener {

    /**
     * Replaced on every view-type toggle and assigned first inside toggleBlogsViewType, so any
     * code that touches it before that call in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PostsAdapter
    private var dataJob: Job? = null
    /**
     * The adapter that already has the load-state listener, compared by identity, so each new
     * adapter gets exactly one listener however often refreshAdapter runs.
     */
    private var listenedAdapter: PostsAdapter? = null

    private lateinit var defaultData: DefaultData
    private var fromSearch = false
    private var isGridSelected: Boolean = false
    private var blogsViewType: String = "list"
    private var sortingValue: String = ""
    /**
     * Keys are only ever added or overwritten, never removed, so "taxonomy_title", "order" and
     * "search" carry over into every later getData call.
     */
    private var queryData = HashMap<String, Any>()
    private var searchValue: String? = ""
    private var titleHeading: String? = "Blogs"
    private var url: String = ""
    private var slug: String = ""
    private var restBase: String = ""

    override fun getViewModel(): Class<PostsListViewModel> {
        return PostsListViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomBlogListBinding =
        FragmentCustomBlogListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): PostListRepository =
        PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * The swipe spinner is cleared at once, because loading progress is shown by progressBar
     * through the listener that refreshAdapter attaches.
     */
    private fun onSwipeRefresh() {
        binding.swipeRefresh.isRefreshing = false
        refreshAdapter(true)
    }

    private fun getData() {
        // Pushes the query map and URL to the view model before collection starts, so the first
        // page is requested with them.
        getPostDataSort()
        // Collection runs in the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed. A new call cancels the previous collection.
        dataJob?.cancel()
        dataJob = lifecycleScope.launch {
            viewModel.listData.collect {
                printLog(this@CustomBlogListFragment, it.toString())
                mAdapter.submitData(it)
            }
        }
    }

    /**
     * An empty sortingValue or searchValue adds nothing, and any value already in queryData stays.
     * The final refreshAdapter(false) makes sure the current adapter has its listener without
     * forcing a reload.
     */
    private fun getPostDataSort() {
        if (sortingValue.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()) {
            queryData["search"] = searchValue!!
        }
        viewModel.queryMap = queryData
        viewModel.apiUrl = url
        refreshAdapter(false)
    }

    /**
     * The "attachment" slug always opens the web view. Otherwise, a missing web-view setting opens
     * the details screen, and a present one opens the web view only when isEnabled accepts it.
     */
    private fun onPostClicked(data: PostsDataItem) {
        if(slug == "attachment"){
            openWebview(data)
        }else{
            val isWebViewRequired = defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
            if (isWebViewRequired == null) {
                openDetailsFragment(data)

            } else {
                // isWebViewRequired is non-null in this branch, so the choice rests on isEnabled
                // alone.
                if (if (isWebViewRequired != null) isEnabled(
                        isWebViewRequired
                    ) else false
                ) {
                    openWebview(data)
                } else {
                    openDetailsFragment(data)
                }
            }
        }

    }

    /**
     * When true, the timeout image replaces the list. When false, the list shows only if the
     * adapter holds at least one item; with zero items the no-blogs image is shown instead.
     */
    private fun handleVisibility(show_timeout_view: Boolean) {
        if (show_timeout_view) {
            show(binding.ivTimeout)
            gone(binding.rvPosts)
        } else {
            gone(binding.ivTimeout)
            if (mAdapter.itemCount > 0) {
                gone(binding.ivNoBlog)
                show(binding.rvPosts)
            } else {
                show(binding.ivNoBlog)
                binding.ivNoBlog.setImageResource(R.drawable.ic_no_blogs)
                gone(binding.rvPosts)
            }
        }
    }

    private fun openDetailsFragment(data: PostsDataItem) {
        val fragment: Fragment = DetailsFragment()
        val bundle = Bundle()
        // The id is passed as a string and a missing rendered title becomes "", with fromPost
        // marking that the details screen was opened from this list.
        bundle.putString("postId", data.id.toString())
        bundle.putString("postTitle", data.title?.rendered ?: "")
        bundle.putBoolean("fromPost", true)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    private fun openWebview(data: PostsDataItem) {
        val fragment: Fragment = CustomWebFragment()
        val bundle = Bundle()
        bundle.putString("url", data.link)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun getApplication() = requireActivity().application

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onNetworkReconnected() {}

    /**
     * The parameter is a right-button type despite its name. Only SEARCH reacts here, opening
     * SearchFragment with both fromSearch and search_post set to true.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        if (leftButton == AMSTitleBar.RightButtonType.SEARCH) {
            val fragment: Fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_post", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * When offline, no refresh happens and no listener is attached; only the no-internet image is
     * shown. An adapter created while offline therefore gets its listener on the next call made
     * while online. For example, onViewCreated reaches this method first through
     * toggleBlogsViewType and again directly; the second call sees the same adapter and adds
     * nothing.
     */
    private fun refreshAdapter(refreshAdapter: Boolean) {
        if (Utils.isOnline(requireContext())) {
            if (refreshAdapter) mAdapter.refresh()
            if (listenedAdapter !== mAdapter) {
            listenedAdapter = mAdapter
            mAdapter.addLoadStateListener { combinedLoadStates ->
                when (combinedLoadStates.source.refresh) {
                    is LoadState.Loading -> {
                        show(binding.progressBar)
                    }

                    is LoadState.Error -> {
                        gone(binding.progressBar)

                        // The cast holds because this branch runs only for LoadState.Error. A
                        // TimeoutException shows the timeout image; any other error falls back to
                        // the empty-or-list view.
                        if ((combinedLoadStates.source.refresh as LoadState.Error).error is TimeoutException) {
                            handleVisibility(true)
                        } else {
                            handleVisibility(false)
                        }
                    }

                    is LoadState.NotLoading -> {
                        gone(binding.progressBar)
                        handleVisibility(false)
                    }
                }

            }
            }
        } else {
            show(binding.ivNoBlog)
            binding.ivNoBlog.setImageResource(R.drawable.ic_no_internet)
            gone(binding.rvPosts)
        }
    }

    private fun toggleBlogsViewType() {
        // The comparison ignores case, so "Grid" or "GRID" also selects the grid; any other value
        // means list.
        isGridSelected = blogsViewType.equals("grid", true) //saved value

        if (isGridSelected) {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.ic_grid_view_selected))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.ic_list_view))
        } else {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.ic_grid_view))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.ic_list_view_selected))
        }

        // Taken from show_publish_date_for_listing through isEnabled; if any part of that chain is
        // null, the value is true.
        val featuredImageVisibility =
            defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.let {
                isEnabled(
                    it
                )
            } ?: true

        // Each toggle creates a fresh adapter. getData below then cancels the old collection job
        // and attaches the new adapter's listener.
        mAdapter = PostsAdapter(requireContext(), isGridSelected, featuredImageVisibility) {
            onPostClicked(it)
        }

        // Grid uses 2 spans and list uses 1, so a single GridLayoutManager covers both layouts.
        binding.rvPosts.layoutManager = GridLayoutManager(requireContext(), if (isGridSelected) 2 else 1)
        binding.rvPosts.adapter = mAdapter
        getData()

        // drop the dividers added by an earlier toggle so the spacing does not grow
        while (binding.rvPosts.itemDecorationCount > 0) {
            binding.rvPosts.removeItemDecorationAt(0)
        }

        // Transparent horizontal and vertical dividers add spacing in both directions. The !!
        // throws if the drawable cannot be loaded.
        var dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.HORIZONTAL
        )
        dividerItemDecoration.setDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.divider_transparent
            )!!
        )
        binding.rvPosts.addItemDecoration(dividerItemDecoration)

        dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.setDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.divider_transparent
            )!!
        )
        binding.rvPosts.addItemDecoration(dividerItemDecoration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The theme settings must be loaded before anything below reads defaultData, and so must
        // toggleBlogsViewType and onPostClicked.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        binding.amsPostTitleBar.setTitleBarListener(this)

        arguments?.let {
            restBase = it.getString("rest_base", "") ?: ""
            var titleName = it.getString("title","") ?: ""
            slug = it.getString("slug","") ?: ""
            // A non-empty title becomes the "taxonomy_title" query parameter for every request.
            if (titleName.isNotEmpty()) queryData["taxonomy_title"] = titleName
            url = it.getString("url") ?: ""


            try {
                // A fragment opened from the bottom bar shows the menu button when HomeActivity
                // enables the menu, and no left button otherwise. If the host is not a
                // HomeActivity, the cast fails and the catch below only prints the trace.
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        try {
            if (arguments != null && requireArguments().containsKey("fromSearch")) {
                fromSearch = requireArguments().getBoolean("fromSearch")
            }
            // A searchValue given here is later sent as the "search" query parameter by
            // getPostDataSort.
            if (arguments != null && requireArguments().containsKey("searchValue")) {
                searchValue = arguments!!.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing setting counts as 0, so the search button appears only when the value is
        // exactly 1.
        val search_enable = defaultData.theme?.app_settings?.post_settings?.enable_post_search ?: 0
        if (search_enable == 1) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        }

        try {
            if (arguments != null && requireArguments().containsKey("postTitle")) {
                titleHeading = requireArguments().getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Falls back to "Blogs" when no "postTitle" argument is present.
        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)

        var value: String = Prefs.getString(requireContext(), "blogViewType")

        // An empty preference means no choice has been saved yet. The theme's posts_view_style, or
        // "list" if that is absent, is used and saved so later visits keep it.
        if (value.isEmpty()) {
            blogsViewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        } else {
            blogsViewType = value
        }


        // Set before toggleBlogsViewType starts collecting, so the first pages are built with this
        // flag.
        viewModel.showAuthor =
            ViewUtils.isEnabled(
                defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page
            )

        toggleBlogsViewType()

        binding.ivList.setOnClickListener(View.OnClickListener { v: View ->
            onListClick(v)
        })
        binding.ivGrid.setOnClickListener(View.OnClickListener { v: View ->
            onGridClick(v)
        })

        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        // The adapter already exists at this point, so this only repeats the online check. It does
        // not attach a second listener.
        refreshAdapter(false)

        val utils = AdViewUtils(requireActivity())
        // The legacy ad path runs only when the new ads are off. A toggle that is null or 0 shows
        // no ad.
        if (!utils.isNewAdsEnabled(defaultData)) {
            try {
                val isAdEnabled =
                    defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
                if (isAdEnabled == null || isAdEnabled == 0) return
                else {
                    val list_page_ads =
                        defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                    if (list_page_ads != null && list_page_ads.size > 0) {

                        // Only the first entry of blog_lists_page_ads is used, and only when its
                        // ad_unit_id is non-empty. It is loaded into both the top and bottom ad
                        // views.
                        if (list_page_ads[0]?.ad_unit_id != null && list_page_ads[0]!!.ad_unit_id!!.isNotEmpty()) {
                            val list_page = list_page_ads[0]
                            AdClassView().AdInitalize(
                                requireActivity(),
                                list_page!!.ad_unit_id ?: "", list_page!!.ad_position ?: "",
                                binding.adView, binding.adViewBottom
                            ) {}
                            return
                        }
                    } else {
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the choice before rebuilding, so the grid survives recreation of the fragment. The
     * view argument is not used.
     */
    fun onGridClick(view: View) {
        blogsViewType = "grid"
        Prefs.saveString(requireContext(), "blogViewType",blogsViewType)
        toggleBlogsViewType()

    }

    /**
     * Same as onGridClick but for list mode; it rebuilds the adapter and restarts data collection.
     */
    fun onListClick(view: View) {
        blogsViewType = "list"
        Prefs.saveString(requireContext(), "blogViewType",blogsViewType)
        toggleBlogsViewType()
    }
}
