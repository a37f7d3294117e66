/*
 * CategoryFragment shows a list of categories in a page list view and opens either a post list or
 * a deeper category list when one is tapped. In onViewCreated it reads its arguments, sets up ads
 * and the title bar, and then takes the list from one of three sources: the sub-category list held
 * in the ApiData singleton, the custom-posts endpoint, or the blog-categories endpoint. Network
 * results arrive through two LiveData observers, which turn them into AMSPageListValue items and
 * store them in pagesMainList. An arrow tap must store the children in ApiData before the new
 * fragment is added, because that fragment reads them from there. Retry, timeout and reconnect all
 * go through onRefreshButtonClick, which picks the same source again.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCategoryBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.blogCategories.BlogCategoriesItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.CategoryRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CategoryViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * Displays a list of categories fetched from the API.
 * Handles different data structures returned from different endpoints.
 * If user clicks on a category then the post list Fragment will be opened,
 * if user clicks on its arrow then the sub category list Fragment will be opened
 */
class CategoryFragment : BaseFragment<CategoryViewModel, FragmentCategoryBinding, CategoryRepository>(), AMSPageListComposeListener {

    /**
     * Holds the list currently on screen. Each load replaces it rather than adding to it, and
     * onItemClick checks taps against it.
     */
    private var pagesMainList: ArrayList<AMSPageListValue> = arrayListOf()
    private var selectedId = ""
    private var restBase = ""
    private var postType = ""
    private var slug = ""
    private var itemTitle = ""
    /**
     * Picks both the endpoint (custom posts or blog categories) and where a tap goes
     * (CustomPostComposeListFragment or PostComposeListFragment).
     */
    private var hitCustomApi = false
    /**
     * Set in onViewCreated. getCustomData, getAllCategories and onItemClick read it, so they must
     * run after that.
     */
    private lateinit var defaultData: DefaultData
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    /**
     * Get arguments and call api according to it
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings or false. With no bundle at all, the fragment
        // loads blog categories with no path suffix.
        restBase = arguments?.getString("rest_base") ?: ""
        selectedId = arguments?.getString("id") ?: ""
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        itemTitle = arguments?.getString("title") ?: ""
        hitCustomApi = arguments?.getBoolean("custom_api") ?: false
        // Kept only as a local here. onRefreshButtonClick reads this flag from arguments again.
        val isSubCategory = arguments?.getBoolean("is_subcategory") ?: false

        /** Get Default Data */
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        /** Get topAdView and bottomAdView */
        adTopView = binding.amsPageListView.topAdView
        adBottomView = binding.amsPageListView.bottomAdView

        // The newer ad setup is used when it is enabled. Otherwise the page-list toggle decides,
        // and only the first entry of page_lists_ads is loaded.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(requireActivity(), defaultData, "post_cat", adTopView, adBottomView)
        } else {
            /** Get Ad Data if enabled and load it in ad layout */
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.let { ViewUtils.isEnabled(it) } == true) {
                /** Get Ad Data */
                val adModel = defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()

                // A null unit id or position is passed on as an empty string. The completion
                // callback does nothing.
                if (adModel != null) {
                    /** Create ad and load it in an ad layout */
                    AdClassView().AdInitalize(
                        requireActivity(),
                        adModel.ad_unit_id ?: "",
                        adModel.ad_position ?: "",
                        binding.amsPageListView.topAdView,
                        binding.amsPageListView.bottomAdView
                    ) {
                    }
                }
            }
        }

        // The listener is registered before any data is requested, so retry and click callbacks
        // reach this fragment.
        binding.amsPageListView.setPageListener(this)

        /** Get Title and left menu button and then set it */
        try {
            // The static Pages heading is requested first. If a postTitle argument exists, its
            // translation is requested later and also calls setTitleHeading.
            AMSLanguageUtils.downloadLanguageStaticModel("Pages") {
                binding.amsPageListView.setTitleHeading(it)
            }

            /**
             * Get bundle and get value of key fromBottom if user has come from bottom then
             * according to setup, menu button will be set at left on Title bar
             */
            if (arguments!!.getBoolean("fromBottom")) {
                // If there are no arguments (the !! above) or the host is not HomeActivity, an
                // exception is thrown here. The outer catch prints it, and the postTitle
                // translation below is skipped.
                when ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    true -> binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    else -> binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }

            /** Get title from arguments and then translate it */
            try {
                if (arguments?.containsKey("postTitle") == true) {
                    val translationKey = arguments?.getString("postTitle")
                    translationKey?.let { key ->
                        AMSLanguageUtils.downloadLanguageModel(key) { translation ->
                            binding.amsPageListView.setTitleHeading(translation)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        /** Call Api for loading data  if internet is available */
        if (isOnlineOffline(requireContext(), this)) {
            // The sub-category branch needs no request: it shows the list that the parent fragment
            // stored in ApiData.
            binding.amsPageListView.showProgressBar()
            if (isSubCategory) {
                val list = ApiData.getInstance().getAMSSubCategoryList()
                pagesMainList.clear()
                pagesMainList = list as ArrayList<AMSPageListValue>
                binding.amsPageListView.createPageList(pagesMainList, true)
            } else if (hitCustomApi) {
                getCustomData(restBase, selectedId)
            } else {
                getAllCategories(restBase)
            }
        }

        /** Get custom categories data if api call is succeed */
        viewModel.pagesData.observe(viewLifecycleOwner) {
            // Custom-post items carry a name, id, parent and link but no sub list, so arrow taps
            // on them open nothing.
            it?.let {
                when (it) {
                    is Resource.Success -> {
                        val data: ArrayList<AMSPageListValue> = arrayListOf()
                        it.value.forEach { item ->
                            val model = AMSPageListValue()
                            model.setItemTitle(item.name)
                            model.setItemId(item.id.toString())
                            model.setParentId(item.parent.toString())
                            model.setLink(item.link)
                            data.add(model)
                        }
                        // clear() empties the previous list object before the field is pointed at
                        // the new one.
                        pagesMainList.clear()
                        pagesMainList = data
                        binding.amsPageListView.createPageList(data, true)
                    }

                    is Resource.Failure -> binding.amsPageListView.showTimeOut()
                }
            }
        }

        /**  Get all Categories if api call is succeed */
        viewModel.blogCategoriesData.observe(viewLifecycleOwner) {
            it?.let {
                when (it) {
                    is Resource.Success -> {
                        // Blog categories use term_id as the item id and keep their nested
                        // children through getSubList.
                        val data: ArrayList<AMSPageListValue> = getSubList(it.value)
                        pagesMainList.clear()
                        pagesMainList = data
                        binding.amsPageListView.createPageList(data, true)
                    }

                    is Resource.Failure -> binding.amsPageListView.showTimeOut()
                }
            }
        }
    }

    /** Handle API call for custom Categories */
    private fun getCustomData(restBase: String, selectedId: String) {
        // Each non-empty part adds one path segment. For example, restBase "genre" and selectedId
        // "12" give apiUrl + "/genre/12", while empty values add nothing. The !! throws if the
        // custom-posts URL is absent.
        var restBaseCustomVar = ""
        if (restBase.isNotEmpty()) {
            restBaseCustomVar = "/$restBase"
        }
        var subCategoriesId = ""
        if (selectedId.isNotEmpty()) {
            subCategoriesId = "/$selectedId"
        }
        viewModel.getCustomCategories("${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}$restBaseCustomVar$subCategoriesId")
    }

    /** Handle API call for Categories */
    private fun getAllCategories(restBase: String) {
        // For example, restBase "tags" requests apiUrl + "/tags", and an empty restBase requests
        // apiUrl alone.
        var getAllSubCategories = ""
        if (restBase.isNotEmpty()) {
            getAllSubCategories = "/$restBase"
        }
        viewModel.getBlogCategories("${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}$getAllSubCategories")
    }

    /**  For getting sub categories */
    private fun getSubList(data: List<BlogCategoriesItem>): ArrayList<AMSPageListValue> {
        // Recurses once per nesting level. A category with no children gets an empty sub list,
        // which onArrowClicked then ignores.
        val mainList: ArrayList<AMSPageListValue> = arrayListOf()
        data.forEach {
            val model = AMSPageListValue()
            model.setItemTitle(it.name)
            model.setItemId(it.term_id.toString())
            model.setParentId(it.parent.toString())
            model.setPageSubList(getSubList(it.children))
            mainList.add(model)
        }
        return mainList
    }

    override fun getApplication(): Application {
        // Gives the base class the application from the hosting activity.
        return requireActivity().application
    }

    override fun getFragmentRepository(): CategoryRepository {
        // Builds the repository from the ApiInterface made by the base-class remoteDataSource,
        // together with its database and networkManager.
        return CategoryRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)
    }

    override fun getViewModel(): Class<CategoryViewModel> {
        return CategoryViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCategoryBinding.inflate(inflater, container, false)

    /** If user clicked on arrow button */
    override fun onArrowClicked(positionItem: AMSPageListValue) {
        // Only non-empty sub lists open a new level. The list is handed over through the ApiData
        // singleton, and the new fragment gets only is_subcategory, so its restBase, slug and
        // other fields stay empty.
        if (positionItem.getPageSubList() != null && positionItem.getPageSubList()!!.isNotEmpty()) {
            ApiData.getInstance().setAMSSubCategoryList(positionItem.getPageSubList()!!)
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_subcategory", true)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /** If user clicked on item */
    override fun onItemClick(positionItem: AMSPageListValue) {
        val selectedItemId = positionItem.getItemId()

        // Ids are compared as Int, so a non-numeric id throws NumberFormatException. The filtered
        // list is used only to check that the tapped item is in the current list.
        val pages = pagesMainList.filter { page ->
            page.getItemId()?.let { it.toInt() == positionItem.getItemId()!!.toInt() } ?: false
        }
        if (pages.isNotEmpty()) {
            // Custom taxonomies open the custom post list, with rest_base set to postType.
            if (hitCustomApi) {
                addFragment(
                    CustomPostComposeListFragment().also { fragment ->
                        fragment.arguments = Bundle().also { bundle ->
                            bundle.putString("slug", slug)
                            bundle.putString("id", selectedItemId)
                            bundle.putString("post_type", postType)
                            bundle.putString("category_title", itemTitle)
                            bundle.putString("rest_base", postType)
                            // For example, postType "book", slug "genre", id "7" and title "Sci
                            // Fi" give apiUrl + "/book?genre=7&taxonomy_title=Sci%20Fi".
                            // Uri.encode escapes the title.
                            bundle.putString("url", "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/$postType?$slug=$selectedItemId" + "&taxonomy_title=${Uri.encode(itemTitle)}")
                        }
                    })
            } else {
                addFragment(
                    PostComposeListFragment().also { fragment ->
                        fragment.arguments = Bundle().also { bundle ->
                            bundle.putString("categories", selectedItemId)
                            // Blog categories pass only the category id and its shown title.
                            bundle.putString("category_title", positionItem.getItemTitle())
                        }
                    })
            }
        }
    }

    /** If user clicked on Retry button */
    override fun onRefreshButtonClick() {
        if (isOnlineOffline(requireContext(), this)) {
            binding.amsPageListView.clearUI()
            binding.amsPageListView.showProgressBar()
            // A sub-category page reuses the list it already shows. It reads ApiData again only
            // when that list is empty.
            if (arguments?.getBoolean("is_subcategory") == true) {
                if (pagesMainList.isEmpty()) {
                    pagesMainList = ApiData.getInstance().getAMSSubCategoryList() as ArrayList<AMSPageListValue>
                }
                binding.amsPageListView.createPageList(pagesMainList, true)
            } else if (hitCustomApi) {
                getCustomData(restBase, selectedId)
            } else {
                getAllCategories(restBase)
            }
        }
    }

    /** If user has timeout */
    override fun onTimeOutClicked() {
        // A timeout retry follows the same path as the Retry button.
        onRefreshButtonClick()
    }

    /** If user clicked on left button on title bar either back or menu button */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // The base-class helper handles back or menu, depending on the button type.
        leftButtonHandle(leftButton, this)
    }

    /** If user clicked on right button on title bar according to our values AMSTitleBar.RightButtonType*/
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
    }

    /** If connection is changes offline to online */
    override fun onNetworkReconnected() {
        // Reconnecting reloads through the same path as the Retry button, and only if
        // isOnlineOffline reports a connection.
        onRefreshButtonClick()
    }
}
