/*
 * Shows a list of pages in a custom page-list view, either from locally stored "more pages" data
 * or from a paged network source exposed by the view model. On view creation it sets up the top
 * and bottom ad slots through one of two ad paths and applies colours and layout from the CMS
 * settings. It then reads the title, search term and mode from the arguments and either builds a
 * static list or wires up paging. pagesMainList is shared by every loading path, which appends
 * page records to it, and onItemClick looks up the tapped item's id there to decide which page
 * screen to open. Refresh and network reconnection rerun the same source that was chosen at
 * creation.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPageListComposeBinding
import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.defaultData.AdModel
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.repository.PageListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.PageListViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompages.AMSPageUIValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as its own listener for the page-list view (taps, title-bar buttons, timeouts) and,
 * through updatePageList, for page batches delivered by the view model.
 */
class PageListComposeFragment :
    BaseFragment<PageListViewModel, FragmentPageListComposeBinding, PageListRepository>(),
    AMSPageListComposeListener, PagePagingListener {

    /**
     * Assigned in onViewCreated; onItemClick and getAllPages read it, so they depend on
     * onViewCreated having run first.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Empty means getAllPages sends no "search" query parameter.
     */
    private var searchValue: String = ""
    private lateinit var adBottomView: LinearLayout
    private lateinit var adTopView: LinearLayout
    /**
     * Read once from the "open_more_pages" argument and reused by onRefreshButtonClick to reload
     * from the same source.
     */
    private var isFromMorePages = false
    /**
     * Filled by setPageUISettings before any list or progress bar is drawn with it.
     */
    private var pageUIValue = AMSPageUIValue()

    /**
     * Lookup table for onItemClick; items are only appended here, by every loading path.
     */
    private var pagesMainList = ArrayList<PagesDataItem>()
    /**
     * Handle of the current listData collector, so that getAllPages can cancel it before starting
     * another and only one collector runs per load.
     */
    private var pagesCollectJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.instance.getDefaultData(requireContext())
        adTopView = binding.amsPageListView.getTopAdView()
        adBottomView = binding.amsPageListView.getBottomAdView()
        // New ads hand both slots to AdViewUtils under the "page_list" key; otherwise the legacy
        // path uses only the first configured page-list ad, and only when its toggle is enabled.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            val adViewUtils = AdViewUtils(requireActivity())
            adViewUtils.getAdsData(requireActivity(), defaultData!!, "page_list",adTopView,adBottomView)
        } else {
            val toggle =
                defaultData?.theme?.app_monetization?.android?.page_lists_toggle
            var adData: AdModel? = null
            // The toggle is stored as a string and converted to an int before ViewUtils.isEnabled
            // checks it.
            if (toggle != null && ViewUtils.isEnabled(toggle!!.toInt()))
                adData =
                    defaultData?.theme?.app_monetization?.android?.page_lists_ads
                        ?.firstOrNull()

            // With no toggle or no configured ads, adData stays null and no ad is initialised.
            adData?.let {
                val topAdView = binding.amsPageListView.getTopAdView()
                val bottomAdView = binding.amsPageListView.getBottomAdView()

                val adClassView = AdClassView()
                adClassView.AdInitalize(
                    requireActivity(),
                    it.ad_unit_id ?: "",
                    it.ad_position ?: "",
                    topAdView,
                    bottomAdView
                ) {

                }
            }
        }
        // Runs before either list path so that pageUIValue already holds the colours and layout.
        setPageUISettings()
        val bundle = arguments
        // A missing argument or a null bundle both give an empty search term.
        searchValue = bundle?.getString("searchValue", "") ?: ""
        // The heading defaults to "Pages"; if the bundle is null, bundle!! throws, the outer catch
        // prints it, and the left-button and postTitle handling are skipped.
        try {
            binding.amsPageListView.setTitleHeading("Pages")
            // The left button is replaced only when the fragment was opened from the bottom bar: a
            // menu button if HomeActivity reports the menu enabled, otherwise none.
            if (bundle!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                } else {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }
            try {
                if (bundle.containsKey("postTitle")) {
                    bundle.getString("postTitle")?.let {
                        binding.amsPageListView.setTitleHeading(
                            it
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.amsPageListView.setPageListener(this)
        isFromMorePages = bundle?.getBoolean("open_more_pages") ?: false

        // Static mode builds the list from locally stored more-pages data without a request; null
        // or empty data leaves the list unbuilt.
        if (isFromMorePages) {
            val morePages = ApiData.instance.getMorePagesData(requireContext())
            if (!morePages.isNullOrEmpty()) {
                // Each entry becomes a display value and is also appended as a PagesDataItem (id,
                // title, parent, link), so onItemClick can resolve its link and title.
                val postDataList = morePages.map { morePageList ->
                    AMSPageListValue().apply {
                        itemTitle = morePageList.title.rendered
                        itemId = morePageList.id.toString()
                        parentId = morePageList.parent.toString()
                    }.also {

                        pagesMainList.add(
                            PagesDataItem(
                                id = morePageList.id,
                                title = Title(morePageList.title.rendered),
                                parent = morePageList.parent,
                                link = morePageList.link
                            )
                        )

                    }

                }
                binding.amsPageListView.createPageList(postDataList)
            }

        } else {
            // Paged mode runs when online or when offline mode is on; otherwise only the timeout
            // view is shown.
            if (isOnline(requireContext(), this) || ColorUtils.isOfflineMode()) {

                // Registered before getPages so that pagesData results from this load reach the
                // observer.
                registerObservers()

                // The compose content collects listData as lazy paging items and passes them with
                // pageUIValue to the list view; getPages, called next, sets the view model's URL
                // and query map.
                binding.custAllPageView.setContent {
                    val collectAsLazyPagingItems =
                        viewModel.listData.collectAsLazyPagingItems()
                    binding.amsPageListView.createPagePagingList(collectAsLazyPagingItems,pageUIValue)
                }
                getPages()
            } else {
                binding.amsPageListView.showTimeOut(true)
            }
        }


    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentPageListComposeBinding.inflate(inflater, container, false)

    /**
     * Built from the API interface of remoteDataSource plus database and networkManager.
     */
    override fun getFragmentRepository() =
        PageListRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun getViewModel() = PageListViewModel::class.java
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * A network status change only asks the list view to refresh its data.
     */
    override fun observeNetworkStatus() {
        binding.amsPageListView.updateData()
    }


    /**
     * Both ids are compared as Long, so an itemId of "42" matches a stored PagesDataItem with id
     * 42; with no match nothing opens, and with several matches the first is used.
     */
    override fun onItemClick(positionItem: AMSPageListValue) {
        val pageId = positionItem.itemId
        val pageItem = pagesMainList.filter { it.id?.toLong() == positionItem.itemId?.toLong() }
        if (pageItem.isNotEmpty()) {
            val arguments = Bundle()
            // The enable_web_view_interface_bool setting picks the screen: when enabled,
            // CustomWebFragment gets the url, id and title; otherwise DetailsFragment gets only
            // the id and title.
            val fragment = if (ViewUtils.isEnabled(
                    defaultData
                        ?.theme?.app_settings
                        ?.cms_settings
                        ?.enable_web_view_interface_bool!!.toInt()
                )
            ) {
                arguments.putString("url", pageItem[0]?.link)
                arguments.putString("pageId", pageId)
                arguments.putString("pageTitle", pageItem[0]?.title?.rendered)
                CustomWebFragment()
            } else {
                arguments.putString("pageId", pageId)
                arguments.putString("pageTitle", pageItem[0]?.title?.rendered)
                DetailsFragment()
            }
            // Arguments are attached before HomeActivity adds the fragment, so the new screen can
            // read them when it starts.
            fragment.arguments = arguments
            (requireActivity() as HomeActivity).addFragment(fragment)
        }
    }

    /**
     * Only the search button acts, opening SearchFragment; other right buttons are ignored.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        when (rightButton) {
            AMSTitleBar.RightButtonType.SEARCH -> {
                addFragment(SearchFragment())
            }
            else -> {}
        }
    }

    override fun onTimeOutClicked() {
        super.onTimeOutClicked()
    }

    /**
     * Left-button behaviour is decided by HomeActivity, which receives this fragment as context.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (requireActivity() as HomeActivity).leftButtonHandle(leftButton, this)
    }

    override fun onArrowClicked(positionItem: AMSPageListValue) {
        TODO("Not yet implemented")
    }

    override fun onApiFailure() {}

    /**
     * Reconnection reuses the refresh path.
     */
    override fun onNetworkReconnected() {
        onRefreshButtonClick()
    }

    /**
     * Repeats the source choice made in onViewCreated. The paged branch does not register
     * observers again, and when offline it does nothing. The more-pages branch appends its entries
     * again, so onItemClick can see repeated ids and takes the first.
     */
    override fun onRefreshButtonClick() {
        if (isFromMorePages) {
            val morePages = ApiData.instance.getMorePagesData(requireContext())
            if (!morePages.isNullOrEmpty()) {
                val postDataList = morePages.map { morePageList ->
                    AMSPageListValue().apply {
                        itemTitle = morePageList.title.rendered
                        itemId = morePageList.id.toString()
                        parentId = morePageList.parent.toString()
                    }.also {

                        pagesMainList.add(
                            PagesDataItem(
                                id = morePageList.id,
                                title = Title(morePageList.title.rendered),
                                parent = morePageList.parent,
                                link = morePageList.link
                            )
                        )

                    }

                }
                binding.amsPageListView.createPageList(postDataList)
            }

        } else {
            if (isOnline(requireContext(), this) || ColorUtils.isOfflineMode()) {
                binding.custAllPageView.setContent {
                    val collectAsLazyPagingItems =
                        viewModel.listData.collectAsLazyPagingItems()
                    binding.amsPageListView.createPagePagingList(collectAsLazyPagingItems)
                }
                getPages()
            }
        }
    }

    /**
     * Both errors and finished item loads hide the progress bar after the base handling.
     */
    override fun onErrorReceived() {
        super.onErrorReceived()
        hideProgressBar()
    }
    /**
     * A socket timeout replaces the list with the view's timeout state.
     */
    override fun onSocketTimeout() {
        binding.amsPageListView.showTimeOut()
    }


    override fun onItemLoaded() {
        super.onItemLoaded()
        hideProgressBar()
    }

    /**
     * Reads the CMS settings directly from ApiData. The text colour is the first entry of the
     * custom colour list, or a default AMSColorItem when that list is absent or empty.
     * pages_layout maps "layout-0" to "1" and "layout-1" to "2"; any other or missing value also
     * gives "1", so "layout-1" yields "2" and null yields "1".
     */
    private fun setPageUISettings() {
        val cmsSettings = ApiData.instance.getDefaultData(requireContext()).theme?.app_settings?.cms_settings
        pageUIValue.tileBackColor = ColorUtils.getCustomBackgroundColor(cmsSettings?.tile_background_color_object_on_pages_listing_page?.app_data)
        pageUIValue.backgroundColor = ColorUtils.getCustomBackgroundColor(cmsSettings?.background_color_object_on_pages_listing_page?.app_data)
        pageUIValue.textColor = ColorUtils.getCustomTextColor(cmsSettings?.text_color_object_on_pages_listing_page?.app_data)?.colorList?.firstOrNull() ?: AMSColorItem()
        pageUIValue.uiLayout = when (cmsSettings?.pages_layout) {
            "layout-0" -> "1"
            "layout-1" -> "2"
            else -> "1"
        }
    }


    /**
     * Rechecks connectivity because it is called both at creation and on refresh: it shows the
     * progress bar and loads, or hides the progress bar and shows the timeout view.
     */
    private fun getPages() {
        if (isOnline(
                requireContext(),
                this
            ) || ColorUtils.isOfflineMode()
        ) {
            showProgressBar()
            getAllPages()
        } else {
            hideProgressBar()
            binding.amsPageListView.showTimeOut(true)
        }
    }

    /**
     * Makes this fragment the view model's listener so updatePageList receives batches. apiUrl
     * requires the get-pages entry in defaultData. A search term of "faq" gives the query map
     * {"search": "faq"}, while an empty term gives an empty map. The previous collector is
     * cancelled, then listData is collected in the view lifecycle scope, so each PagingData
     * reaches the list view until the view is destroyed.
     */
    private fun getAllPages() {
        viewModel.listener = this
        val queryMap = HashMap<String, Any>()
        viewModel.apiUrl =
            defaultData?.api_version_info?.api_ams_wc_get_pages?.apiUrl!!
        if (searchValue.isNotEmpty()) queryMap["search"] = searchValue
        viewModel.queryMap = queryMap
        pagesCollectJob?.cancel()
        pagesCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect { data: PagingData<AMSPageListValue> ->
                binding.amsPageListView.updateListView(
                    data
                )
            }
        }
    }

    private fun showProgressBar() {
        binding.amsPageListView.showProgressBar(pageUIValue)
    }

    private fun hideProgressBar() {
        binding.amsPageListView.hideProgressBar()
    }

    /**
     * Bound to the view lifecycle, so results stop arriving after the view is destroyed; any
     * non-null resource hides the progress bar first.
     */
    private fun registerObservers() {
        viewModel.pagesData.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                hideProgressBar()
                when (resource) {
                    is Resource.Success -> {
                        val pages = resource.value
                        // Pages are listed in title order
                        pages.sortBy { it.title?.rendered }
                        // Pages are sorted in place before being appended, so pagesMainList
                        // receives them in the displayed order.
                        pagesMainList.addAll(pages)
                        // Ids and parents are stored as strings in the display values; onItemClick
                        // converts them back to Long for lookup.
                        val pageList = ArrayList<AMSPageListValue>()
                        for (page in pages) {
                            pageList.add(AMSPageListValue().apply {
                                itemTitle = page.title?.rendered
                                itemId = page.id.toString()
                                parentId = page.parent.toString()
                            })
                        }
                        binding.amsPageListView.createPageList(pageList)
                    }
                    is Resource.Failure -> {
                        // Only network failures show the timeout view; other failures leave the
                        // list as it was, with the progress bar hidden.
                        if (resource.isNetworkError) {
                            binding.amsPageListView.showTimeOut(true)
                        }
                    }
                }
            }
        }
    }
    /**
     * Receives each batch from the view model listener and only records it for click lookup;
     * display comes from the listData collector.
     */
    override fun updatePageList(pageData: PagesData) {
        pagesMainList.addAll(pageData)
    }
}
