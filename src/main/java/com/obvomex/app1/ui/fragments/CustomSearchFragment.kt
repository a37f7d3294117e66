/*
 * Shows a paged, searchable list of posts from a custom-posts endpoint, with a list/grid switch,
 * pull-to-refresh, an empty-state image and an optional ad banner. onViewCreated loads the default
 * data first, reads the fragment arguments and the saved view style, then calls
 * toggleBlogsViewType. That method builds a new PostsAdapter and calls getData, which gives the
 * view model its query map and URL before it collects listData into the adapter. The paging load
 * states drive the progress bar and the empty-state image, and tapping a post opens either a web
 * page or a details screen.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomSearchBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.CustomSearchRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.PostsAdapter
import com.obvomex.app1.ui.viewmodel.CustomSearchViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CustomSearchFragment : BaseFragment<CustomSearchViewModel,
        FragmentCustomSearchBinding,
        CustomSearchRepository>(), AMSTitleBarListener {

    lateinit var mAdapter: PostsAdapter
    private lateinit var defaultData: DefaultData
    /**
     * Holds "list" or "grid"; it is compared without regard to case. The value is saved under the
     * "blogViewType" preference, so other screens reading that key share it.
     */
    private var blogsViewType = "list"
    private var isGridSelected = false
    private var fromSearch: Boolean = false
    private var sortingValue = ""
    /**
     * The view model gets this same map instance, not a copy. Keys are only ever added, so a
     * search or order value stays in place until it is overwritten.
     */
    private val queryData = HashMap<String, Any>()
    private var searchValue: String? = ""
    private var titleHeading: String? = "Blogs"
    private var restBase: String = ""
    /**
     * Keeps the running collector so the next getData call can cancel it.
     */
    private var dataJob: Job? = null
    /**
     * The lambda is held in a field so that refreshAdapter removes and adds the same instance; a
     * new lambda at each call would never match the one already registered.
     */
    private val loadStatesListener: (CombinedLoadStates) -> Unit = { onLoadStatesChanged(it) }

    override fun getViewModel() = CustomSearchViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentCustomSearchBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomSearchRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )

    override fun getApplication(): Application = requireActivity().application

    /**
     * Called after each adapter rebuild. The URL and query must be set on the view model before
     * listData is collected, which is why getCustomDataSort runs first.
     */
    private fun getData() {
        getCustomDataSort()
        // Cancelling the old collector stops two collectors from submitting pages to the adapter
        // at once, since the lambda reads mAdapter on each emission.
        dataJob?.cancel()
        dataJob = lifecycleScope.launch {
            viewModel.listData.collect {
                ViewUtils.printLog(this@CustomSearchFragment, it.toString())
                mAdapter.submitData(it)
            }
        }
    }

    private fun getCustomDataSort() {
        // Only non-empty values go into the query; an empty sort or search leaves that key out.
        if (sortingValue.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()) {
            queryData["search"] = searchValue!!
        }

        viewModel.queryMap = queryData
        // The default data must carry the custom-posts URL, or the !! throws. As an example, a URL
        // "X" with restBase "post" becomes "X/post".
        viewModel.apiUrl =
            defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + restBase
        // Passing false only re-registers the load-state listener and does not start a refresh.
        refreshAdapter(false)
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(value: String) {
        super.onSearchFinished(value)
    }

    override fun onNetworkReconnected() {
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(rightButton)
        // Only the search button is handled here. It opens SearchFragment with both flags set to
        // true.
        if (rightButton == AMSTitleBar.RightButtonType.SEARCH) {
            val fragment: Fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_post", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    private fun handleVisibility() {
        // This reads the adapter's count at the moment a load finishes, so an empty result or a
        // failed first load shows the no-blog image.
        if (mAdapter.itemCount > 0) {
            ViewUtils.gone(binding.ivNoBlog)
            ViewUtils.show(binding.rvPosts)
        } else {

            ViewUtils.show(binding.ivNoBlog)
            ViewUtils.gone(binding.rvPosts)
        }
    }

    private fun onListButtonClicked(view: View) {
        blogsViewType = "list"
        Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        toggleBlogsViewType()
    }

    private fun onGridButtonClicked(view: View) {
        blogsViewType = "grid"
        Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        toggleBlogsViewType()
    }

    private fun onSwipeRefreshed() {
        // The swipe spinner is stopped at once because the progress bar reports the reload through
        // onLoadStatesChanged.
        binding.swipeRefresh.isRefreshing = false
        refreshAdapter(true)
    }

    private fun refreshAdapter(shouldRefresh: Boolean) {

        if (shouldRefresh) {
            mAdapter.refresh()
        }

        // Removing before adding keeps a single registration when this method is called repeatedly
        // on the same adapter.
        mAdapter.removeLoadStateListener(loadStatesListener)
        mAdapter.addLoadStateListener(loadStatesListener)
    }

    private fun onLoadStatesChanged(states: CombinedLoadStates) {

        // Only the source refresh state is watched, so appending further pages never shows or
        // hides the progress bar.
        when (val refreshState = states.source.refresh) {

            is LoadState.Loading -> ViewUtils.show(binding.progressBar)
            is LoadState.NotLoading, is LoadState.Error -> {
                ViewUtils.gone(binding.progressBar)
                handleVisibility()
            }

        }

    }

    /**
     * Runs on the first display and on every list/grid tap. Each run replaces the adapter and
     * restarts data loading for the chosen layout.
     */
    private fun toggleBlogsViewType() {

        isGridSelected = blogsViewType.equals("grid", ignoreCase = true)

        if (isGridSelected) {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.ic_grid_white))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.ic_list_black))
        } else {
            binding.ivGrid.setImageDrawable(getResourceDrawable(R.drawable.ic_grid_black))
            binding.ivList.setImageDrawable(getResourceDrawable(R.drawable.ic_list_white))
        }

        // When any part of the publish-date setting is absent, the date is shown.
        val isShowPublishDate =
            defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.toInt()?.let {
                ViewUtils.isEnabled(
                    it
                )
            } ?: true
        mAdapter = PostsAdapter(
            requireContext(), isGridSelected, isShowPublishDate
        ) { openPost(it) }
        binding.rvPosts.apply {
            // A span count of 2 gives the grid and a span count of 1 gives a single-column list,
            // so one layout manager type serves both styles.
            layoutManager = GridLayoutManager(requireContext(), if (isGridSelected) 2 else 1)
            adapter = mAdapter
        }
        getData()
        // Without this loop each toggle would stack another pair of dividers on top of the old
        // ones.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)
        binding.rvPosts.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.HORIZONTAL).apply {
            setDrawable(
                AppCompatResources.getDrawable(requireContext(), R.drawable.line_divider)!!
            )
        })
        binding.rvPosts.addItemDecoration(
            DividerItemDecoration(
                requireContext(), LinearLayoutManager.VERTICAL
            ).apply {
                setDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.line_divider)!!
                )
            })
    }


    private fun openPost(item: PostsDataItem) {
        val fragment: Fragment
        val bundle = Bundle()

        // The web-view flag decides the target. When it is enabled, the post's link opens in
        // CustomWebFragment. Otherwise DetailsFragment receives the post id and title, with an
        // empty title if none is rendered.
        val isWebViewEnabled =
            defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
        if (ViewUtils.isEnabled(isWebViewEnabled)) {
            fragment = CustomWebFragment()
            bundle.putString("url", item.link)
        } else {
            fragment = DetailsFragment()
            bundle.putString("postId", item.id.toString())
            bundle.putString("postTitle", item.title?.rendered ?: "")
            bundle.putBoolean("fromPost", true)
        }
        fragment.arguments = bundle
        addFragment(fragment)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before toggleBlogsViewType and getData, because both read the lateinit
        // defaultData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        binding.amsPostTitleBar.setTitleBarListener(this)
        val arguments = this.arguments
        if (arguments != null) {
            try {
                if (arguments.containsKey("fromBottom") && arguments.getBoolean("fromBottom")) {
                    // If the host is not a HomeActivity, the cast throws, and the surrounding
                    // catch only logs the error.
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
        try {
            if (arguments != null && arguments.containsKey("fromSearch")) {
                fromSearch = arguments.getBoolean("fromSearch")
            }
            if (arguments != null && arguments.containsKey("searchValue")) {
                searchValue = arguments.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When there are no arguments, "product" is used. When arguments exist but lack
        // "rest_base", the empty string is used, and the URL then ends in "/".
        restBase = arguments?.getString("rest_base", "") ?: "product";
        binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        if (arguments != null) {
            try {
                if (arguments.containsKey("postTitle")) {
                    titleHeading = arguments.getString("postTitle")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // titleHeading starts as "Blogs" and is replaced only when "postTitle" is passed.
        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)

        val blogViewTypeSaved = Prefs.getString(requireContext(), "blogViewType")
        // A saved choice overrides the theme. On first run the theme default is saved, so later
        // theme changes do not reach users who already have a value. A theme without a view
        // style gives the list.
        if (blogViewTypeSaved.isEmpty()) {
            blogsViewType =
                defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        } else {
            blogsViewType = blogViewTypeSaved
        }

        toggleBlogsViewType()

        binding.ivList.setOnClickListener { onListButtonClicked(it) }
        binding.ivGrid.setOnClickListener { onGridButtonClicked(it) }
        binding.swipeRefresh.setOnRefreshListener { onSwipeRefreshed() }

        // This is a second registration call on the adapter just built, and the remove-then-add
        // step keeps it from duplicating the listener.
        refreshAdapter(false)

        try {
            // Ads load only when the toggle is present and non-zero and the first ad entry has a
            // unit id. Only that first entry is used, and any exception is logged instead of
            // thrown.
            if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null &&
                defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0
            ) {
                defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.let { ads ->
                    if (ads.isNotEmpty()) {
                        if (!ads[0].ad_unit_id.isNullOrEmpty()) {
                            val model = ads[0]
                            AdClassView().AdInitalize(
                                requireActivity(),
                                model.ad_unit_id ?: "",
                                model.ad_position ?: "",
                                binding.adView,
                                binding.adViewBottom
                            ) {}
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Handling of the left button is passed to leftButtonHandle along with this fragment.
        leftButtonHandle(leftButton, this)
    }


}
