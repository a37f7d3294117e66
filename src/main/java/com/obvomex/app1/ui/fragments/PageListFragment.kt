/*
 * Shows a list of pages inside a custom list view. The pages come either from a stored "more
 * pages" list or from a paged API feed backed by a LiveData resource. onViewCreated sets up ads,
 * the title and the left button from the arguments, then picks the source. Every source appends to
 * pagesMainList, which onItemClick searches by id to open a web or details fragment. When the
 * device is offline or a network failure occurs, isTimeOut is set, and a tap on the root view then
 * retries getAllPages once.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPageListBinding
import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.commonModel.Title
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.repository.PageListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.PageListViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives list-view callbacks through AMSCustomPageListener and paged batches through
 * PagePagingListener. Many of these callbacks are left empty or only forward to super.
 */
class PageListFragment : BaseFragment<PageListViewModel, FragmentPageListBinding, PageListRepository>(),
    AMSCustomPageListener, PagePagingListener {

    /**
     * Assigned at the start of onViewCreated. The ad setup, onItemClick and getAllPages all read
     * it, so none of them may run before onViewCreated.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Lookup table for item clicks. It is only appended to here and never cleared, so onItemClick
     * uses the first entry whose id matches.
     */
    private val pagesMainList: ArrayList<PagesDataItem> = ArrayList()

    /**
     * Read from the "searchValue" argument. When it is non-empty, it is sent as the "search" query
     * parameter.
     */
    private var searchValue = ""

    private var isFromMorePages = false

    /**
     * Set when the device is offline or the request fails with a network error. The root click
     * listener retries only while this flag is set.
     */
    private var isTimeOut = false

    /**
     * Holds the current collector of viewModel.listData so that getAllPages can cancel it before
     * starting a new one.
     */
    private var listDataJob: Job? = null

    /**
     * Both ad paths fill these containers, which are taken from the list view.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        adTopView = binding.amsPageListView.topAdView
        adBottomView = binding.amsPageListView.bottomAdView

        // Uses the new ad flow when it is enabled. Otherwise it falls back to the older per-screen
        // monetization settings.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            //new ads
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(),
                defaultData,
                "page_list",
                adTopView,
                adBottomView
            )
        } else {
            // The old path runs only when page_lists_toggle is present and enabled. It takes the
            // first configured page_lists_ads entry and passes an empty string for a missing unit
            // id or position.
            defaultData.theme?.app_monetization?.let {
                it.android?.let {
                    if (it.page_lists_toggle != null) {
                        if (ViewUtils.isEnabled(it.page_lists_toggle.toInt())) {
                            //old ads
                            val adsDataModel =
                                defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
                            adsDataModel?.let {
                                binding.amsPageListView.apply {
                                    AdClassView().AdInitalize(
                                        requireActivity(),
                                        it.ad_unit_id ?: "",
                                        it.ad_position ?: "",
                                        topAdView,
                                        bottomAdView
                                    ) {}
                                }
                            }
                        }
                    }
                }
            }
        }


        val arg = arguments
        // Defaults to an empty search when there are no arguments or the key is absent.
        searchValue = arg?.getString("searchValue", "") ?: ""

        // If there are no arguments, arg!! throws, and the catch skips the left-button and
        // postTitle setup. The "Pages" heading is still set. A cast failure on HomeActivity is
        // caught the same way.
        try {
            binding.amsPageListView.setTitleHeading("Pages")

            // When "fromBottom" is true, the left button becomes MENU or NONE, depending on the
            // activity's menu setting.
            if (arg!!.getBoolean("fromBottom")) {
                (requireActivity() as HomeActivity).let {
                    if (it.isMenuEnabled())
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    else
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }

            }
            try {
                // A non-null "postTitle" argument replaces the default "Pages" heading.
                if (arg.containsKey("postTitle")) {
                    val title = arg.getString("postTitle")
                    title?.let { binding.amsPageListView.setTitleHeading(it) }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        binding.amsPageListView.setPageListener(this)

        isFromMorePages = arg?.getBoolean("open_more_pages") ?: false
        if (isFromMorePages) {
            // A null or empty stored list creates no list at all. Each item becomes a display
            // value and also a reduced PagesDataItem (parent, title, id and link) for click
            // lookup.
            val dataList = ApiData.getInstance().getMorePagesData(requireContext())
            dataList?.let {
                if (it.isNotEmpty()) {
                    val amsPagesDataList: ArrayList<AMSPageListValue> =
                        ArrayList()
                    for (pagesDataItem in it) {
                        val item = AMSPageListValue()
                        item.itemTitle = pagesDataItem.title.rendered
                        item.itemId = pagesDataItem.id.toString()
                        item.parentId = pagesDataItem.parent.toString()
                        amsPagesDataList.add(item)

                        pagesMainList.add(
                            PagesDataItem(
                                parent = pagesDataItem.parent, title = Title(
                                    rendered = pagesDataItem.title.rendered
                                ), id = pagesDataItem.id, link = pagesDataItem.link
                            )
                        )

                    }
                    binding.amsPageListView.createPageList(amsPagesDataList)
                }
            }
        } else {
            // The observer is registered before getPages runs, so pagesData results reach
            // resourceObserver. The paging list is prepared before collection starts.
            registerObservers()
            binding.amsPageListView.createPagePagingList()
            getPages()
        }

        // Clears the flag before retrying, so one tap triggers at most one reload.
        binding.root.setOnClickListener {
            if (isTimeOut) {
                isTimeOut = false
                getAllPages()
            }
        }

    }


    /**
     * Builds the repository from the API, database and network manager supplied by the base class.
     */
    override fun getFragmentRepository() = PageListRepository(
        remoteDataSource.buildApi(ApiInterface::class.java),
        database, networkManager
    )

    override fun getViewModel() = PageListViewModel::class.java

    override fun getApplication(): Application {
        return requireActivity().application
    }


    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentPageListBinding.inflate(inflater, container, false)

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (requireActivity() as HomeActivity).leftButtonHandle(leftButton, this@PageListFragment)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}

    override fun onBookmarkClicked(
            id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit
    ) {
    }

    override fun onLoginClicked() {
    }

    /**
     * Hides the progress bar after the base class has handled the error.
     */
    override fun onErrorReceived() {
        super.onErrorReceived()
        ViewUtils.gone(binding.progressBar)
    }

    /**
     * Performs a linear search of pagesMainList. For example, itemId "42" matches a PagesDataItem
     * with id 42. A null itemId never matches, and a non-numeric one makes toLong throw. If
     * nothing matches, no navigation happens.
     */
    override fun onItemClick(positionItem: AMSPageListValue) {
        val pageId = positionItem.itemId

        val fragment: Fragment
        val filteredValue = ArrayList<PagesDataItem>()
        for (i in pagesMainList) {
            if (i.id == positionItem.itemId?.toLong()) {
                filteredValue.add(i)
            }
        }

        if (filteredValue.isNotEmpty()) {
            val bundle = Bundle()
            // When the web-view setting is enabled, the page link opens in CustomWebFragment.
            // Otherwise DetailsFragment receives the page id and rendered title.
            if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt())) {
                fragment = CustomWebFragment()
                bundle.putString("url", filteredValue[0].link)
            } else {
                fragment = DetailsFragment()
                bundle.putString("pageId", pageId)
                bundle.putString("pageTitle", filteredValue[0].title?.rendered)
            }
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).addFragment(fragment)
        }

    }

    override fun onItemLoaded() {
        super.onItemLoaded()
        ViewUtils.gone(binding.progressBar)
    }

    /**
     * Refresh reloads only the API source. The stored "more pages" list is left unchanged.
     */
    override fun onRefreshButtonClick() {
        if (!isFromMorePages) {
            getPages()
        }
    }

    override fun onNetworkReconnected() {

    }

    override fun onApiFailure() {
    }

    /**
     * Shows the timeout view but does not set isTimeOut, so a root tap does not retry after this
     * callback.
     */
    override fun onSocketTimeout() {
        binding.amsPageListView.showTimeOut()
    }

    override fun onCatTagItemClick(pageId: String, pageTitle: String, isCat: Boolean) {
        super<AMSCustomPageListener>.onCatTagItemClick(pageId, pageTitle, isCat)
    }

    override fun loadVideoUrl(videoLink: String) {
        super.loadVideoUrl(videoLink)
    }

    override fun onItemPostClick(positionItem: AMSPostListValue) {
        super.onItemPostClick(positionItem)
    }

    override fun onGalleyItemClick(
        imageList: List<String>,
        selectedPosition: Int,
        v: ImageView
    ) {
    }

    override fun onWebviewRedirection(url: String) {
    }

    override fun onKeyboardShow() {
        super.onKeyboardShow()
    }

    override fun onKeyboarddHide() {
        super.onKeyboarddHide()
    }

    override fun onLoadAdsView(
        adKey: String,
        adPosition: String,
        type: AMSCustomPagesValue.CustomPagesType,
        viewMain: LinearLayout
    ) {
        super.onLoadAdsView(adKey, adPosition, type, viewMain)
    }

    override fun onButtonClick(positionItem: AMSCustomPagesValue) {

    }

    override fun onImageButtonClick(link: String) {
        super.onImageButtonClick(link)
    }

    /**
     * Appends a paged batch so that clicks on paged items can be resolved. The view itself is
     * updated by the listData collector in getAllPages.
     */
    override fun updatePageList(pageData: PagesData) {
        pagesMainList.addAll(pageData)
    }

    /**
     * Configures the view model with the listener, endpoint and query, then restarts collection of
     * paged results.
     */
    private fun getAllPages() {
        viewModel.listener = this
        // Throws if the default data has no pages endpoint URL.
        viewModel.apiUrl =
            defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!

        val query: HashMap<String, Any> = HashMap()

        // An empty search sends an empty query map.
        if (searchValue.isNotEmpty()) {
            query["search"] = searchValue
        }

        viewModel.queryMap = query

        // Each call replaces the previous collector in the view's lifecycle scope. Every emitted
        // paging batch is passed to the list view.
        listDataJob?.cancel()
        listDataJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsPageListView.updateListView(it)
            }
        }
    }

    /**
     * When offline, no request is made. The progress bar is hidden and the retryable timeout view
     * is shown.
     */
    private fun getPages() {
        if (Utils.isOnline(requireContext())) {
            getAllPages()
        } else {
            ViewUtils.gone(binding.progressBar)
            isTimeOut = true
            binding.amsPageListView.showTimeOut(true)
        }
    }

    private fun registerObservers() {
        viewModel.pagesData.observe(viewLifecycleOwner) {
            resourceObserver(it)
        }
    }

    /**
     * A null resource is ignored. Any non-null result hides the progress bar, whether it succeeded
     * or failed.
     */
    private fun resourceObserver(resource: Resource<*>?) {
        if (resource != null) {
            ViewUtils.gone(binding.progressBar)
            when (resource) {
                is Resource.Success -> {
                    // Throws ClassCastException if the success value is not PagesData.
                    val value = resource.value as PagesData
                    // Sorts the data in place by rendered title, with null titles first. For
                    // example, titles "Contact", null and "About" end up as null, "About",
                    // "Contact".
                    if (value.size > 1) {
                        value.sortBy { value -> value.title?.rendered }
                    }
                    pagesMainList.addAll(value)
                    val amsPagesDataList: ArrayList<AMSPageListValue> =
                        ArrayList()
                    for (pagesDataItem in value) {
                        val item = AMSPageListValue()
                        val titleRendered = pagesDataItem.title?.rendered
                        item.itemTitle = titleRendered
                        item.itemId = pagesDataItem.id.toString()
                        item.parentId = pagesDataItem.parent.toString()
                        amsPagesDataList.add(item)
                    }
                    binding.amsPageListView.createPageList(amsPagesDataList)
                }
                is Resource.Failure -> {
                    // Only network errors show the retryable timeout view. Any other failure
                    // leaves just the hidden progress bar.
                    if (resource.isNetworkError) {
                        isTimeOut = true
                        binding.amsPageListView.showTimeOut(true)
                    }
                }
            }
        }
    }




}
