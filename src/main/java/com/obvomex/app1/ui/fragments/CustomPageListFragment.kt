/*
 * Shows a list of pages or taxonomy terms loaded from a remote API, in one of two modes picked
 * from the fragment arguments. onViewCreated reads the arguments, applies colours and layout, and
 * starts ads. It then either loads every category through blogCategoriesData and
 * onCategoriesResult, or pages through custom posts. In paging mode listData feeds the compose
 * list and paginationData feeds onPagesResult. Both result handlers fill lists held on the
 * fragment, and onItemClick searches those lists by id to pick the next fragment and its
 * arguments. Refresh reruns whichever mode hitCustomApi selected.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomPageListBinding
import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.repository.CustomPageRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CustomPageViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompages.AMSPageUIValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CustomPageListFragment : BaseFragment<CustomPageViewModel, FragmentCustomPageListBinding, CustomPageRepository>(),
    AMSPageListComposeListener, PagePagingListener{

    /**
     * Serves as an extra URL path segment, as the "rest_base" request parameter and as the
     * taxonomy name passed to the next fragment. When empty, no segment is added.
     */
    private var restBase : String = ""
    private var selectedId : String = ""
    private var postType : String = ""
    private var slug : String = ""
    private var itemType: String = ""
    private var taxTitle: String = ""
    /**
     * True selects the paged custom-posts mode; false selects the load-all-categories mode.
     */
    private var hitCustomApi: Boolean = false
    private lateinit var defaultData: DefaultData
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private var pageUIValue: AMSPageUIValue = AMSPageUIValue()
    /**
     * Holds the coroutine that collects listData, so getPages can cancel the previous collector
     * before starting a new one.
     */
    private var pagesJob: Job? = null
    /**
     * Filled only by onCategoriesResult, and replaced whole on each result; onItemClick looks up
     * clicked ids here.
     */
    private var pagesMainList = ArrayList<AMSPageListValue>()
    /**
     * Only ever appended to, by onPagesResult and updatePageList; onItemClick looks up clicked ids
     * here as well.
     */
    private var pagesPaginationList = ArrayList<PagesDataItem>()
    /**
     * The handlers take the fragment as a parameter and reach its binding and lists through it.
     */
    companion object{
        fun onPagesResult(
            fragment: CustomPageListFragment,
            it: Resource<*>?
        ) {
            // A null resource is ignored; any other result first hides the progress bar, whether
            // it succeeded or failed.
            it?.let {resourse ->
                ViewUtils.gone(fragment.binding.progressBar)
                when (resourse) {
                    is Resource.Success -> {
                        (resourse.value as PagesData).let {viewData ->
                            if(viewData.size > 1) {
                                // Sorts in place by rendered title before the items are copied, so
                                // the list shows in title order; Kotlin's sortBy places null
                                // titles first.
                                viewData.sortBy {
                                    it.title?.rendered
                                }
                            }
                            // Appended before the view is built so that a click on any shown row
                            // can be matched by id.
                            fragment.pagesPaginationList.addAll(viewData)
                            val pageList= ArrayList<AMSPageListValue>()
                            viewData.forEach{pageItem->
                                AMSPageListValue().run {
                                    setItemTitle(pageItem.title?.rendered)
                                    setItemId(pageItem.id.toString())
                                    setParentId(pageItem.parent.toString())
                                    pageList.add(this)
                                }
                            }
                            fragment.binding.amsPageListView.createPageList(pageList)
                        }
                    }
                    is Resource.Failure -> {
                        // Failures that are not network errors leave the list as it is, with no
                        // timeout view.
                        if (resourse.isNetworkError) {
                            fragment.binding.amsPageListView.showTimeOut(true)
                        }
                    }
                }
            }
        }

        fun onCategoriesResult(
            fragment: CustomPageListFragment,
            it: Resource<*>?
        ) {
            it?.let {resourse ->
                ViewUtils.gone(fragment.binding.progressBar)
                when (resourse) {
                    is Resource.Success -> {
                        (resourse.value as CustomPageList).let {viewData ->
                            val pageList= ArrayList<AMSPageListValue>()
                            viewData.forEach{pageItem->
                                AMSPageListValue().run {
                                    setItemTitle(pageItem.name)
                                    // Prefers term_id over id, e.g. term_id 12 with id 5 gives
                                    // "12"; the id must later parse as a Long in onItemClick.
                                    setItemId(if(pageItem.term_id==null) pageItem.id.toString() else pageItem.term_id.toString())
                                    setParentId(pageItem.parent.toString())
                                    setLink(pageItem.link)
                                    pageList.add(this)
                                }
                            }
                            // Empties the old list object, then the field points at the new list,
                            // which is the same list handed to the view.
                            fragment.pagesMainList.clear()
                            fragment.pagesMainList = pageList
                            fragment.binding.amsPageListView.createPageList(pageList)
                        }
                    }
                    is Resource.Failure -> {
                        if (resourse.isNetworkError) {
                            fragment.binding.amsPageListView.showTimeOut()
                        }
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each missing argument falls back to an empty string or false, so an empty restBase or
        // selectedId simply adds no URL segment.
        restBase= arguments?.getString("rest_base") ?:""
        selectedId= arguments?.getString("id") ?:""
        postType= arguments?.getString("post_type") ?:""
        slug = arguments?.getString("slug") ?:""
        itemType =  arguments?.getString("item_type") ?:""
        taxTitle = arguments?.getString("customTitle") ?: ""
        hitCustomApi = arguments?.getBoolean("custom_api") ?: false

        // Assigned before any use below, since the ad setup and every URL built later read it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        adTopView = binding.amsPageListView.getTopAdView()
        adBottomView = binding.amsPageListView.getBottomAdView()

        setPageUISettings()
        val adViewUtilsHelper = AdViewUtils(requireActivity())
        // The newer ad path takes precedence; otherwise only the first page_lists_ads entry is
        // used, and only when page_lists_toggle is enabled.
        if (adViewUtilsHelper.isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(),
                defaultData,
                "page_list",
                adTopView,
                adBottomView
            )
        } else {
            defaultData.theme?.app_monetization?.android?.apply {
                if (page_lists_toggle != null && ViewUtils.isEnabled(page_lists_toggle)) {
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()?.let {
                        AdClassView().AdInitalize(
                            requireActivity(),
                            it.ad_unit_id ?: "",
                            it.ad_position ?: "",
                            adTopView,
                            adBottomView
                        ) { }
                    }
                }
            }
        }

        binding.amsPageListView.setPageListener(this)

        try {
            binding.amsPageListView.setTitleHeading("Pages")

            // If arguments is null the !! throws; the outer catch then swallows it and the title
            // stays "Pages".
            arguments!!.let { bundle ->

                if (bundle.getBoolean("fromBottom")) {

                    // Assumes the host is HomeActivity; a different host throws
                    // ClassCastException, which the outer catch also swallows.
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    }else{
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }

                try {
                    if (bundle.containsKey("postTitle")) {
                        bundle.getString("postTitle")?.let {
                            binding.amsPageListView.setTitleHeading(it)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When offline no request is made and only the timeout view is shown.
        if (Utils.isOnlineOrOffline(requireContext())) {

            if(hitCustomApi) {
                getCustomData(restBase , selectedId)

            }
            else{
                getAllCategories(restBase)
            }

        } else {
            binding.amsPageListView.showTimeOut(true)
        }

        // LiveData delivers its current value to a newly added observer, so registering after the
        // request has started still receives the result.
        viewModel.blogCategoriesData.observe(viewLifecycleOwner) {
            onCategoriesResult(this, it)
        }
    }

    private fun getAllCategories(restBase: String) {
        binding.amsPageListView.showProgressBar()

        // For example, restBase "tags" appends "/tags" to the configured categories URL.
        val taxonomy = if(restBase.isNotEmpty()) "/${restBase}" else ""

        if (Utils.isOnlineOrOffline(requireContext())) {
            // The !! throws if the configuration has no categories URL.
            viewModel.getBlogCategories(defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!! + taxonomy)
        }else{
            binding.amsPageListView.showTimeOut()
        }
    }

    private fun getCustomData(restBase: String , categoryId: String) {
        binding.amsPageListView.showProgressBar(pageUIValue)

        val params = HashMap<String, Any>()
        // For example, restBase "genre" and categoryId "7" give params rest_base=genre and a URL
        // ending "/genre/7"; item_type is always added.
        val taxonomy = if(restBase.isNotEmpty()){
            params["rest_base"] = restBase
            "/${restBase}"
        }else{
            ""
        }
        val postId = if(categoryId.isNotEmpty()) "/${categoryId}" else ""

        params["item_type"] = itemType
        // The parameter map is stored on the view model before any request is issued.
        viewModel.offlineMap = params

        val mURL = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + taxonomy + postId

        if (Utils.isOnlineOrOffline(requireContext())) {

            registerObservers()

            // The compose content collects listData as lazy paging items and passes them to the
            // page list view to render.
            binding.custAllPageView.setContent {
                val pagingItems = viewModel.listData.collectAsLazyPagingItems()
                binding.amsPageListView.createPagePagingList(pagingItems)
            }

            getPages(mURL)

        } else {
            binding.amsPageListView.hideProgressBar()
            binding.amsPageListView.showTimeOut(true)
        }
    }

    private fun getPages(mURL: String) {

        if (Utils.isOnlineOrOffline(requireContext())) {
            // Registers this fragment as the view model's paging listener and sets the URL before
            // collection starts, since listData reads both.
            viewModel.listener = this
            viewModel.apiUrl = mURL
            pagesJob?.cancel()
            // Scoped to the view lifecycle, so collection stops when the view is destroyed.
            pagesJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.listData.collect {
                    binding.amsPageListView.updateListView(it)
                }
            }
        } else {
            ViewUtils.gone(binding.progressBar)
            binding.amsPageListView.showTimeOut(true)
        }
    }

    private fun registerObservers() {
        viewModel.paginationData.observe(viewLifecycleOwner) {
            onPagesResult(this, it)
        }
    }

    private fun setPageUISettings(){

        // Reads the default data again, separately from the defaultData field.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val settings = defaultData.theme?.app_settings?.cms_settings

        pageUIValue.apply {
            setTileBackColor(ColorUtils.getCustomBackgroundColor(settings?.tile_background_color_object_on_pages_listing_page?.app_data))
            setBackgroundColor(ColorUtils.getCustomBackgroundColor(settings?.background_color_object_on_pages_listing_page?.app_data))
            setTextColor(ColorUtils.getCustomTextColor(settings?.text_color_object_on_pages_listing_page?.app_data)?.colorList?.firstOrNull() ?: AMSColorItem())
            // "layout-1" maps to UI layout "2"; "layout-0", any other value or a missing setting
            // maps to "1".
            val defaultLayout = when (settings?.pages_layout) {
                "layout-1" -> "2"
                "layout-0" -> "1"
                else -> "1"
            }
            setUiLayout(defaultLayout)
        }

    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCustomPageListBinding.inflate(inflater, container, false)

    /**
     * Builds the repository from the API, database and network manager supplied by BaseFragment.
     */
    override fun getFragmentRepository() =
        CustomPageRepository(
            remoteDataSource.buildApi(ApiInterface::class.java),
            database,
            networkManager
        )

    override fun getApplication(): Application = requireActivity().application


    override fun getViewModel() = CustomPageViewModel::class.java
    /**
     * Looks up the clicked id in both stored lists, comparing ids as Long values. A null id
     * throws, and so does an id that does not parse as a number. Nothing opens when neither list
     * matches.
     */
    override fun onItemClick(positionItem: AMSPageListValue) {
        val selectedPageId = positionItem.getItemId()

        val mainPage= ArrayList<AMSPageListValue>()
        pagesMainList.forEach {
            if(it.getItemId() != null && it.getItemId()!!.toLong()==positionItem.getItemId()!!.toLong()){
                mainPage.add(it)
            }
        }
        val pagePage = ArrayList<PagesDataItem>()
        pagesPaginationList.forEach {
            if(it.id ==positionItem.getItemId()!!.toLong()){
                pagePage.add(it)
            }
        }

        if(mainPage.isNotEmpty() || pagePage.isNotEmpty()) {
            val args = Bundle()
            // Taxonomy items open a post list filtered by that term. For example, postType "book",
            // restBase "genre" and id "4" give a URL ending "/book?genre=4&taxonomy_title="
            // followed by the encoded title.
            val detailsFragment:Fragment = if (itemType.isNotEmpty() && itemType == "taxonomy"){
                val customPostComposeListFragment = CustomPostComposeListFragment()
                args.apply {
                    putString("slug", slug)
                    putString("postTitle", positionItem.getItemTitle())
                    putString("rest_base", postType)
                    putString("taxonomy", restBase)
                    putString("id", selectedPageId)
                    putString("url",defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + postType + "?" + restBase + "=" + selectedPageId + "&taxonomy_title=" + Uri.encode(positionItem.getItemTitle()))
                }
                customPostComposeListFragment
            }else{
                when {
                    // Tags and menus reopen details in custom-API mode. The id and title come from
                    // the categories list when it matched, and otherwise from the first paged
                    // match.
                    restBase == "tags" || restBase == "menus" -> {
                        args.apply {
                            putBoolean("custom_api", true)
                            putString("post_type", postType)
                            putString("rest_base", restBase)
                            putString("id", if(mainPage.isEmpty()) pagePage[0].id.toString() else mainPage[0].getItemId())
                            putString("customTitle", if(mainPage.isEmpty()) pagePage[0].title?.rendered else mainPage[0].getItemTitle())
                            putBoolean("custom_api_page", true)
                        }

                        DetailsFragment()
                    }

                    // Category items open a filtered post list. Any non-empty itemType other than
                    // "posts" uses the custom-posts URL with the postType segment; otherwise the
                    // blogs URL is used.
                    slug == "category" -> {
                        val customPostComposeListFragment = CustomPostComposeListFragment()
                        args.apply {
                            putString("slug", slug)
                            putString("postTitle", positionItem.getItemTitle())
                            putString("rest_base", postType)
                            putString("post_type", postType)
                            putString("taxonomy", restBase)
                            putString("id", selectedPageId)
                            if (itemType.isNotEmpty() && itemType != "posts") {
                                putString("url", defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + postType + "?categories=" + selectedPageId + "&category_title=" + Uri.encode(positionItem.getItemTitle()))
                            } else {
                                putString("url", defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!! + "?categories=" + selectedPageId + "&category_title=" + Uri.encode(positionItem.getItemTitle()))
                            }
                        }
                        customPostComposeListFragment

                    }

                    else -> {
                        // Every remaining case opens the item as a single post, keyed by the
                        // clicked id.
                        args.apply {
                            putBoolean("fromPost", true)
                            putString("postId", selectedPageId)
                            putString("postTitle", if(mainPage.isEmpty()) pagePage[0].title?.rendered else mainPage[0].getItemTitle().toString())
                        }
                        DetailsFragment()
                    }
                }
            }

            // The arguments are attached before HomeActivity adds the fragment, so the new
            // fragment can read them when it is created.
            detailsFragment.arguments = args
            (requireActivity() as HomeActivity).addFragment(detailsFragment)
        }
    }

    override fun onArrowClicked(positionItem: AMSPageListValue) {

    }

    /**
     * Reruns the same loading mode chosen at start-up, with the same restBase and selectedId.
     */
    override fun onRefreshButtonClick() {

        if(hitCustomApi){
            getCustomData(restBase,selectedId)
        }else{
            getAllCategories(restBase)
        }


    }

    override fun onSocketTimeout() {
        binding.amsPageListView.showTimeOut()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (requireActivity() as HomeActivity).leftButtonHandle(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {

    }

    override fun onNetworkReconnected() {

    }

    /**
     * Clears the loading indicator before showing the timeout view, so the two are not shown
     * together.
     */
    override fun onApiFailure() {
        binding.amsPageListView.hideProgressBar()
        binding.amsPageListView.showTimeOut(false)

    }

    /**
     * Hides the fragment's own progress bar once an item has loaded, after the base handling.
     */
    override fun onItemLoaded() {
        super.onItemLoaded()

        ViewUtils.gone(binding.progressBar)
    }

    /**
     * Pages handed to this callback are added to the lookup list that onItemClick searches, so
     * their rows can also be matched by id.
     */
    override fun updatePageList(pageData: PagesData) {
        pagesPaginationList.addAll(pageData)
    }

}
