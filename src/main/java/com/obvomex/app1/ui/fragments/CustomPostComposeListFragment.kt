/*
 * Shows a paged list or grid of custom post type items, set up from the fragment arguments and the
 * app's default data. onViewCreated loads the default data, copies the arguments into fields, and
 * sets up the title bar, ads and view style. If the device is online, it then calls
 * getPostDataSort. That method stores the request maps and URL on the view model, restarts two
 * collectors that feed its paging flow into the grid and the list, and asks the post view to
 * update. Item clicks open a detail, web or search fragment, passing on rest_base and url.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomPostComposeListBinding
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.RemoteDataSource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.PostsListViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButtonType
import com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButtonType
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own title bar, post list and paging listener, so the view model and views call back
 * into this instance.
 */
class CustomPostComposeListFragment : BaseFragment<PostsListViewModel, FragmentCustomPostComposeListBinding, PostListRepository>(),
    AMSTitleBarListener, AMSPostListListener, PostPagingListener {

    /**
     * Ad containers owned by the post view; assigned in onViewCreated before either ad path fills
     * them.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Set at the start of onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    private var fromSearch: Boolean = false
    /**
     * False on the first load; refresh and network-status callbacks set it to true, and nothing in
     * this class sets it back.
     */
    private var isRefresh: Boolean = false
    private var blogsViewType: String = "list"
    private var sortingValue: String = ""
    /**
     * Kept across calls, so "order", "search" and "_embed" entries, once added, stay in place for
     * later refreshes.
     */
    private var queryData = HashMap<String, Any>()
    private var searchValue: String? = ""
    private var titleHeading: String? = "Blogs"
    private var url = ""
    private var slug = ""
    private var restBase = ""
    private var taxonomy = ""
    private var selectedId = ""
    private var postType = ""
    /**
     * Kept so that each reload can cancel the previous collectors; without this, every refresh
     * would add another pair pushing the same data into the views.
     */
    private var gridCollectJob: Job? = null
    private var listCollectJob: Job? = null

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomPostComposeListBinding = FragmentCustomPostComposeListBinding.inflate(inflater, container,false)

    override fun getFragmentRepository() = PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java),database,networkManager)

    override fun getViewModel() = PostsListViewModel::class.java

    override fun getPostResponse() {}

    override fun getAdapterType(isProductList: Boolean) {}

    /**
     * A truthy enable_web_view_interface_bool theme setting, or the slug "attachment", opens the
     * item's web link; a missing setting counts as false.
     */
    override fun onItemClickedPageDetail(data: AMSPostListValue) {
        val blogTheme = defaultData.theme
        val enableWebview =
            blogTheme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) } ?: false

        if (enableWebview || slug == "attachment") {
            openWebview(data)
        } else {
            // Both "postId" and "id" carry itemId, and "custom_api" tells the details screen that
            // the item came from this custom post endpoint.
            val nextFrag: Fragment = DetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", data)
            bundle.putString("postId", data.itemId.toString())
            bundle.putString("postTitle", data.itemTitle)
            bundle.putBoolean("custom_api", true)
            bundle.putString("post_type", data.type)
            bundle.putString("id", data.itemId)
            bundle.putString("customTitle", data.itemTitle)
            bundle.putString("rest_base", restBase)
            nextFrag.arguments = bundle
            addFragment(nextFrag)
        }

    }

    /**
     * Must run after onViewCreated has set defaultData and the argument fields, since every value
     * below comes from them.
     */
    private fun getPostDataSort() {
        val paginatedMap = HashMap<String, Any>()
        // An empty restBase falls back to the post type: restBase "" with postType "books" sends
        // "books".
        paginatedMap["rest_base"] =
            if (restBase.isNullOrEmpty() || (restBase ?: "").length <= 0) postType.toString() else restBase.toString()
        paginatedMap["item_type"] = "custom_post_type"
        // item_type stays "custom_post_type" unless postType is exactly "posts".
        if (postType != null && postType?.length!! > 0 && postType == "posts") {
            paginatedMap["item_type"] = "posts"
        }
        paginatedMap["post_type"] = postType.toString()
        paginatedMap["id"] = selectedId.toString()
        // The taxonomy name is used as both key and value.
        paginatedMap[taxonomy] = taxonomy

        viewModel.offlineMap = paginatedMap
        // The sort order goes into the query only when sortingValue is non-empty.
        if (sortingValue!!.isNotEmpty()) {
            queryData["order"] = sortingValue
        }
        if (!searchValue.isNullOrEmpty()) {
            queryData["search"] = searchValue!!
        }

        // Throws a NullPointerException if api_version_info or its custom posts apiUrl is absent.
        val postsEndpoint =
            defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!.toString()
        // Adds "_embed" with an empty value only for URLs that contain the custom posts endpoint
        // followed by "/product".
        if (url != null && url!!.contains("$postsEndpoint/product")) {
            queryData["_embed"] = ""
        }

        // The view model is fully configured before the collectors start, so the first request
        // uses these maps.
        viewModel.queryMap = queryData
        viewModel.apiUrl = url
        viewModel.listener = this

        val theme = defaultData.theme
        theme?.app_settings?.post_settings?.show_excerpt

        // Excerpts show only when show_excerpt equals 1; null or any other value hides them.
        viewModel.showExcerpt = theme?.app_settings?.post_settings?.show_excerpt == 1


        gridCollectJob?.cancel()
        listCollectJob?.cancel()
        // Both collectors use the view lifecycle scope, so they stop when the view is destroyed.
        // They read the same flow, one updating the grid and the other the list.
        gridCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.composeListData.collect { pagingData ->
                binding.postView.updateGridView(pagingData)
            }
        }
        listCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.composeListData.collect { pagingData ->
                binding.postView.updateListView(pagingData)
            }
        }

        // Passes the refresh flag so the view can tell a reload from the first load.
        binding.postView.updateData(isRefresh)
    }

    /**
     * Passes only the item's webLink as "url" to the web fragment.
     */
    private fun openWebview(data: AMSPostListValue) {
        val nextFrag: Fragment = CustomWebFragment()
        val bundle = Bundle()
        bundle.putString("url", data.webLink)
        nextFrag.arguments = bundle
        addFragment(nextFrag)
    }

    /**
     * A network status change reloads the data as a refresh.
     */
    override fun observeNetworkStatus() {
        isRefresh = true
        getPostDataSort()
    }

    /**
     * Turns the count display on and shows the number as text.
     */
    override fun showCount(count: Int) {
        binding.postView.setShowCount(true)
        binding.postView.setUpdateListCount(count.toString())
    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {}

    override fun onFilterClicked() {}

    override fun onLeftButtonClick(leftButton: LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onLoginClicked() {}

    override fun onNetworkReconnected() {}

    override fun onSortingClicked() {}

    override fun onRefreshButtonClick() {
        isRefresh = true
        getPostDataSort()
    }

    override fun onSocketTimeout() {
        binding.postView.showTimeOut()
    }

    /**
     * Uses the host activity's application; requireActivity throws if the fragment is not
     * attached.
     */
    override fun getApplication(): Application {
        return (requireActivity()).application
    }

    /**
     * The base handler runs first. Only the SEARCH button opens the search screen, which gets the
     * same rest_base and url so it queries the same endpoint.
     */
    override fun onRightButtonClick(rightButton: RightButtonType) {
        super.onRightButtonClick(rightButton)
        if (rightButton == RightButtonType.SEARCH) {
            val nextFrag: Fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_custom", true)
            bundle.putString("rest_base", restBase)
            bundle.putString("url", url)
            nextFrag.arguments = bundle
            addFragment(nextFrag)
        }

    }

    override fun onSearchFinished(text: String) {
        super.onSearchFinished(text)

    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()

    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded first because almost every later step reads it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        val blogTheme = defaultData.theme
        viewModel.showAuthor = ViewUtils.isEnabled(blogTheme?.app_settings?.post_settings?.show_author_on_post_listing_page)

        binding.amsPostTitleBar.setTitleBarListener(this)
        adTopView = binding.postView.getTopAdView()
        adBottomView = binding.postView.getBottomAdView()
        // isNewAdsEnabled chooses this ad path or the legacy banner path below; only one of them
        // runs.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            val adViewUtils = AdViewUtils(requireActivity())
            adViewUtils.getAdsData(requireActivity(), defaultData, "post_list", adTopView, adBottomView)
        }

        // A missing argument gives an empty string for each of these fields.
        val title = arguments?.getString("title", "") ?: ""
        slug = arguments?.getString("slug", "") ?: ""
        restBase = arguments?.getString("rest_base", "") ?: ""
        taxonomy = arguments?.getString("taxonomy", "") ?: ""
        selectedId = arguments?.getString("id", "") ?: ""
        postType = arguments?.getString("post_type", "") ?: ""

        // taxonomy_title is sent only when a non-empty title was passed.
        if (title?.isNotEmpty() == true) {
            queryData["taxonomy_title"] = title ?: ""
        }
        url = arguments?.getString("url") ?: ""

        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search?.let { ViewUtils.isEnabled(it) } == true) {
            binding.amsPostTitleBar.setRightButton(RightButtonType.SEARCH)
        }
        binding.amsPostTitleBar.setTitleBarListener(this)

        try {
            val bundle = arguments
            // When opened from the bottom bar, the left button becomes MENU or NONE, depending on
            // the home activity's menu setting. If the host is not HomeActivity, the cast throws
            // and the catch only prints the error.
            if (bundle != null && bundle.containsKey("fromBottom")) {
                if (bundle.getBoolean("fromBottom")) {
                    val hActivity = (requireActivity() as HomeActivity)
                    if (hActivity.isMenuEnabled()) {
                        binding.amsPostTitleBar.setLeftButton(LeftButtonType.MENU)
                    } else {
                        binding.amsPostTitleBar.setLeftButton(LeftButtonType.NONE)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (arguments != null && arguments?.containsKey("fromSearch") == true) {
                fromSearch = arguments!!.getBoolean("fromSearch")
            }

            // A value passed here is later sent as the "search" query parameter.
            if (arguments != null && arguments?.containsKey("searchValue") == true) {
                searchValue = arguments!!.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.amsPostTitleBar.setRightButton(RightButtonType.SEARCH)
        }

        // set title bar heading
        try {
            // The heading stays "Blogs" unless the arguments contain postTitle.
            if (arguments != null && arguments?.containsKey("postTitle") == true) titleHeading =
                arguments!!.getString("postTitle")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.amsPostTitleBar.setTitleBarHeading(titleHeading!!)

        blogsViewType = Prefs.getString(requireContext(), "blogViewType")

        // The theme's view style is used and saved only on the first run. After that the saved
        // choice wins over the theme. A missing posts_view_style gives the list.
        if (blogsViewType.isEmpty()) { // first time
            blogsViewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            Prefs.saveString(requireContext(), "blogViewType", blogsViewType)
        }
        // Only the exact string "grid" selects the grid; any other saved value gives the list.
        val viewType = blogsViewType == "grid"

        binding.postView.setListener(this)

        val defaultDaata = ApiData.getInstance().defaultData
        // When post_settings is null, both setters are skipped. Otherwise a missing ratio gives
        // "1:1" and a missing shape gives "soft_corner".
        defaultDaata?.theme?.app_settings?.post_settings?.let { postSetting ->
            binding.postView.setImageRatio(postSetting.imageRatioOnPostListingPage ?: "1:1")
            binding.postView.setImageShape(postSetting.imageShapeOnPostListingPage ?: "soft_corner")
        }

        // The list is built before any data request, so the collectors have views to fill.
        binding.postView.createPostList(viewType, isGridDivider = false, isListDivider = false);

        // When offline, the view shows the timeout state and no request is made until a refresh or
        // network callback.
        if (Utils.isOnlineOrOffline(requireContext())) getPostDataSort() else binding.postView.showTimeOut(
            true
        )

        // Legacy banners need a non-zero blog_lists_page_toggle and a first ads entry with a
        // non-empty ad_unit_id; only that first entry is used, and any exception is printed.
        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            try {
                val adsType = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
                if (adsType != null && adsType != 0) {
                    val bannerAdsut = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                    if (bannerAdsut != null && bannerAdsut.isNotEmpty()) {
                        if (!bannerAdsut[0].ad_unit_id.isNullOrEmpty()) {
                            val adClassView = AdClassView()
                            adClassView.AdInitalize(
                                requireActivity(),
                                bannerAdsut[0].ad_unit_id ?: "",
                                bannerAdsut[0].ad_position ?: "",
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
    }

}
