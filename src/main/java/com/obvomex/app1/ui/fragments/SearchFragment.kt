/*
 * Shows the saved search history for one content type (posts, pages, products or custom posts) and
 * opens a results screen for the term the user picks or types. onViewCreated reads the arguments
 * into flags, then calls onUpdateUI, which loads the matching history list from ApiData and binds
 * it to a PostSearchListAdapter. A tap on a history row or a finished search sends the term to
 * updateSearchValueInList. That method moves the term to the front of the list, stores the list
 * back through ApiData, adds the matching results fragment, and after a two-second delay pushes
 * the list into the adapter. The flags must be set before onUpdateUI runs, because they decide
 * which list, storage call and results screen are used.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentSearchBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsDataItem
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.ui.adapters.PostSearchListAdapter
import com.obvomex.app1.ui.viewmodel.PostsListViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.CommonUtils

/**
 * The title bar reports its button and search events here once setTitleBarListener(this) has run
 * in onViewCreated.
 */
class SearchFragment :
    BaseFragment<PostsListViewModel, FragmentSearchBinding, PostListRepository>(),
    AMSTitleBarListener {
    /**
     * A new adapter is built on every onUpdateUI call, so the delayed refresh in
     * updateSearchValueInList always targets whichever adapter is current at that moment.
     */
    private lateinit var adapter: PostSearchListAdapter
    /**
     * The term most recently chosen or typed. The non-null asserts in updateSearchValueInList rely
     * on it being assigned just before that method is called.
     */
    private var searchValue: String? = ""
    private var restBase: String = ""
    private var url: String = ""

    /**
     * These are the four history lists. Only the one matching the active screen flag is loaded,
     * edited and stored; the other three stay null.
     */
    private var postsSearchList: ArrayList<String>? = null
    private var pageSearchList: ArrayList<String>? = null
    private var customSearchList: ArrayList<String>? = null
    private var productSearchList: ArrayList<String>? = null
    /**
     * When several of these flags are true, post wins over page, page over product, and none true
     * means the custom list is used.
     */
    private var fromPostScreen: Boolean = false
    private var fromPageScreen: Boolean = false
    private var fromCustomScreen: Boolean = false
    private var fromProductScreen: Boolean = false
    /**
     * Set when the screen is opened from bottom navigation. It shows a menu button on the left and
     * changes how a back click is handled.
     */
    private var fromBottom = false
    private var fromSearch: Boolean = false

    override fun getViewModel(): Class<PostsListViewModel> {
        return PostsListViewModel::class.java
    }

    override fun getFragmentRepository(): PostListRepository {
        return PostListRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchBinding = FragmentSearchBinding.inflate(
        inflater,
        container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val assetBundle = arguments

        if (assetBundle != null) {
            // Reading "fromSearch" is guarded so that a bad argument leaves the flag at false
            // instead of stopping view setup.
            try {
                if (assetBundle.containsKey("fromSearch"))
                    fromSearch = assetBundle.getBoolean("fromSearch")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // In search mode the right button is hidden and the centre of the title bar becomes a
        // search field, which fires onSearchFinished and onSearchClearClicked.
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButtonType.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }


        // Bundle.getBoolean without a default returns false for a missing key, and the elvis
        // covers a null arguments bundle.
        fromBottom = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottom) {
            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)

        }

        binding.titleBarPosts.setTitleBarListener(this)
        fromPostScreen = arguments?.getBoolean("search_post", false) ?: false
        fromPageScreen = arguments?.getBoolean("search_page", false) ?: false
        fromCustomScreen = arguments?.getBoolean("search_custom", false) ?: false
        fromProductScreen = arguments?.getBoolean("search_product", false) ?: false

        // rest_base and url are only forwarded to the custom results screen in
        // openCustomPostResults.
        restBase = arguments?.getString("rest_base", "") ?: ""
        url = arguments?.getString("url", "") ?: ""

        binding.searchRoot.setBackgroundColor(AMSThemeColorUtils.searchDefaultBackColor.toArgb())
        onUpdateUI()
    }


    private fun onUpdateUI() {
        ViewUtils.show(binding.rvSearch)
        // The same priority as the branches below: with both search_page and search_product set to
        // true, type is "page" and the page list is shown.
        val type = if (fromPostScreen) "post" else if (fromPageScreen) "page" else if (fromProductScreen) "product" else "custom"

        // All four branches differ only in which stored list they read and keep. Product and
        // custom also swap an empty stored list for a new one, while post and page keep the stored
        // instance even when it is empty.
        if (fromPostScreen) {
            postsSearchList = ApiData.getInstance().getPostSearchData(requireContext())
            if (postsSearchList == null) {
                postsSearchList = ArrayList()
            }
            adapter = PostSearchListAdapter(
                postsSearchList!!,
                requireContext(),
                type
            ) {
                // A row tap follows the same path as a typed search: the term goes to the front of
                // the history and its results screen opens.
                CommonUtils.showLogs("Inside on search click")
                searchValue = it
                updateSearchValueInList()
            }

            binding.rvSearch.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else if (fromPageScreen) {
            pageSearchList = ApiData.getInstance().getPageSearchData(requireContext())
            if (pageSearchList == null) {
                pageSearchList = ArrayList()
            }
            adapter = PostSearchListAdapter(
                pageSearchList!!,
                requireContext(),
                type
            ) {
                CommonUtils.showLogs("Inside on search click")
                searchValue = it
                updateSearchValueInList()
            }

            binding.rvSearch.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else if (fromProductScreen) {
            productSearchList = ApiData.getInstance().getProductSearchData(requireContext())
            // An empty stored list is replaced by a fresh ArrayList, so the adapter and later
            // edits hold this new instance, not the stored one.
            if (productSearchList == null || productSearchList!!.isEmpty()) {
                productSearchList = ArrayList()
            }
            adapter = PostSearchListAdapter(
                productSearchList!!,
                requireContext(),
                type
            ) {
                CommonUtils.showLogs("Inside on search click")
                searchValue = it
                updateSearchValueInList()
            }

            binding.rvSearch.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else {

            // Any screen that sets none of the post, page or product flags lands here, including
            // one opened with no arguments.
            customSearchList = ApiData.getInstance().getCustomSearchData(requireContext())

            if (customSearchList == null || customSearchList!!.isEmpty()) {
                customSearchList = ArrayList()
            }

            adapter = PostSearchListAdapter(
                customSearchList!!,
                requireContext(),
                type
            ) {
                CommonUtils.showLogs("Inside on search click")
                searchValue = it
                updateSearchValueInList()
            }

            binding.rvSearch.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        }
    }

    /**
     * Tapping the search bar reloads the history from storage and rebuilds the adapter.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
        onUpdateUI()
    }

    /**
     * Only input that is not blank starts a search, and the stored term is trimmed.
     */
    override fun onSearchFinished(textValue: String) {
        super.onSearchFinished(textValue)
        if (textValue.isNotBlank()) {
            searchValue = textValue.trim()
            updateSearchValueInList()
        }
    }

    /**
     * Clearing the field rebuilds the list from storage, which shows the whole saved history
     * again.
     */
    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
        onUpdateUI()
    }

    /**
     * Keeps the history most-recent-first with no repeat of the term. For example, with [a, b, c]
     * and term "b", b is removed and inserted at index 0, giving [b, a, c]. A new term "d" gives
     * [d, a, b, c]. The match uses String equality, so it is case-sensitive and drops only the
     * first equal entry. listOfSearch is the list object that was edited and stored.
     */
    private fun updateSearchValueInList() {

        val listOfSearch = if (fromPostScreen) {
            if (postsSearchList != null) {

                if (postsSearchList!!.contains(searchValue!!)) {
                    postsSearchList!!.remove(searchValue!!)
                }

                postsSearchList?.add(0, searchValue!!)
                ApiData.getInstance().storePostSearchData(requireContext(), postsSearchList!!)

            } else {
                postsSearchList = ArrayList()
                postsSearchList?.add(searchValue!!)
                ApiData.getInstance().storePostSearchData(requireContext(), postsSearchList!!)
            }
            // Post and page results open via their own helpers, product and custom via
            // openProductResults and openCustomPostResults, each after the list has been stored.
            getPostDataSort()
            postsSearchList!!
        } else if (fromPageScreen) {
            if (pageSearchList != null) {

                if (pageSearchList!!.contains(searchValue!!)) {
                    pageSearchList!!.remove(searchValue!!)
                }
                pageSearchList?.add(0, searchValue!!)
                ApiData.getInstance().storePageSearchData(requireContext(), pageSearchList!!)
            } else {
                pageSearchList = ArrayList()
                pageSearchList?.add(searchValue!!)
                ApiData.getInstance().storePageSearchData(requireContext(), pageSearchList!!)
            }

            getPageDataSort()
            pageSearchList!!
        } else if (fromProductScreen) {
            if (productSearchList != null) {

                if (productSearchList!!.contains(searchValue!!)) {
                    productSearchList!!.remove(searchValue!!)
                }

                productSearchList?.add(0, searchValue!!)
                ApiData.getInstance().storeProductSearchData(requireContext(), productSearchList!!)

            } else {
                productSearchList = ArrayList()
                productSearchList?.add(searchValue!!)
                ApiData.getInstance().storeProductSearchData(requireContext(), productSearchList!!)
            }

            openProductResults()

            productSearchList!!
        } else {
            if (customSearchList != null) {

                if (customSearchList!!.contains(searchValue!!)) {
                    customSearchList!!.remove(searchValue!!)
                }

                customSearchList?.add(0, searchValue!!)
                ApiData.getInstance().storeCustomSearchData(requireContext(), customSearchList!!)
            } else {
                customSearchList = ArrayList()
                customSearchList?.add(searchValue!!)
                ApiData.getInstance().storeCustomSearchData(requireContext(), customSearchList!!)
            }

            openCustomPostResults()
            customSearchList!!
        }

        // Looper.myLooper() is non-null only on a thread that has a looper, and the !! throws on
        // any other thread.
        val handler = Handler(Looper.myLooper()!!)

        // Refresh the shown history after the result screen has been opened
        handler.postDelayed({
            // The lambda holds listOfSearch itself, so the refresh shows the list in the state it
            // is in when the two seconds are up.
            refreshList(listOfSearch)

        }, 2000)


    }

    /**
     * Skips the refresh if the adapter has not been created yet, so a call before onUpdateUI does
     * nothing instead of throwing.
     */
    fun refreshList(list: ArrayList<String>) {
        if (::adapter.isInitialized) {
            adapter.refreshList(list)
        }
    }


    /**
     * Opens the post results screen, passing the term as both the search value and the screen
     * title.
     */
    private fun getPostDataSort() {
        if (searchValue != null) {

            val postFragment: Fragment = PostComposeListFragment()
            val assetBundle = Bundle()
            assetBundle.putString("searchValue", searchValue)
            assetBundle.putBoolean("fromSearch", true)
            assetBundle.putString("postTitle", searchValue)
            assetBundle.putBoolean("fromSearch", true)
            postFragment.arguments = assetBundle
            addFragment(
                postFragment
            )
        }
    }

    /**
     * Same arguments as the post screen, but for the page list screen.
     */
    private fun getPageDataSort() {
        if (searchValue != null) {

            val postFragment: Fragment = PageListComposeFragment()
            val assetBundle = Bundle()
            assetBundle.putString("searchValue", searchValue)
            assetBundle.putBoolean("fromSearch", true)
            assetBundle.putString("postTitle", searchValue)
            postFragment.arguments = assetBundle
            addFragment(
                postFragment
            )
        }
    }

    /**
     * Opens the product list for the term. For example, with an apiUrl of "X" and the term
     * "shoes", product_url becomes "X?search=shoes". The filter URL and the sort order both come
     * from locally stored API data.
     */
    private fun openProductResults() {
        if (searchValue != null) {

            val apiDefaultData: DefaultData =
                ApiData.getInstance().getDefaultData(requireContext())
            // first is orderBy and second is order, so orderBy goes to "order_by" and order goes to "order".
            val orderBy = getOrderBy().first
            // getOrderBy is called a second time here, so the settings are read and filtered again
            // for the order value.
            val order = getOrderBy().second
            val resultsFragment: Fragment = ProductListComposeFragment()
            val assetBundle = Bundle()
            assetBundle.putString("postTitle", searchValue)
            assetBundle.putString(
                "product_url",
                ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl.plus(
                    "?search="
                )
                    .plus(searchValue)
            )
            assetBundle.putString(
                "filter_url",
                apiDefaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
            )
            assetBundle.putString("order", order)
            assetBundle.putString("order_by", orderBy)
            assetBundle.putString("productListTitle", searchValue)
            // is_sticky is only passed to the product results screen.
            assetBundle.putBoolean("is_sticky", true)
            resultsFragment.arguments = assetBundle
            addFragment(
                resultsFragment
            )



        }
    }

    /**
     * Unlike the post and page screens, the custom results screen also receives rest_base and url
     * from this fragment's own arguments.
     */
    private fun openCustomPostResults() {
        if (searchValue != null) {


            val resultsFragment: Fragment = CustomPostComposeListFragment()
            val assetBundle = Bundle()
            assetBundle.putString("searchValue", searchValue)
            assetBundle.putBoolean("fromSearch", true)
            assetBundle.putString("postTitle", searchValue)
            assetBundle.putString("rest_base", restBase)
            assetBundle.putString("url", url)
            resultsFragment.arguments = assetBundle
            addFragment(
                resultsFragment
            )
        }
    }

    /**
     * Turns the stored store setting woocommerce_default_catalog_orderby into an (orderBy, order)
     * pair. For example, "price-desc" gives ("price", "desc"), "price" gives ("price", "asc"), and
     * any unlisted value falls back to ("popularity", "desc"). When there is no settings data, the
     * result is ("", "").
     */
    private fun getOrderBy(): Pair<String, String> {

        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        var order = ""
        var orderBy = ""
        if (settingsData != null) {
            val s = ArrayList<SettingsDataItem>()
            for (settingsDataItem in settingsData) {

                if (settingsDataItem.id == "woocommerce_default_catalog_orderby") {
                    s.add(settingsDataItem)
                }
            }


            // If several items share the id, the first one is used. If none matches, s[0] throws
            // IndexOutOfBoundsException.
            val catalogueOrder = s[0].value

            when (catalogueOrder) {
                "menu_order" -> {
                    orderBy = "menu_order"
                    order = "desc"
                }

                "popularity" -> {
                    orderBy = "popularity"
                    order = "desc"
                }

                "rating" -> {
                    orderBy = "rating"
                    order = "desc"
                }

                "date" -> {
                    orderBy = "date"
                    order = "desc"
                }
                "price" -> {
                    orderBy = "price"
                    order = "asc"
                }

                "price-desc" -> {
                    orderBy = "price"
                    order = "desc"
                }

                else -> {
                    orderBy = "popularity"
                    order = "desc"
                }
            }
        }

        return Pair(orderBy, order)
    }

    /**
     * After the network comes back, the history is reloaded and the adapter rebuilt, just as on a
     * search-bar tap.
     */
    override fun onNetworkReconnected() {
        onUpdateUI()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only a BACK click on a screen opened from bottom navigation goes through the activity's
        // back dispatcher; every other left-button click goes to leftButtonHandle.
        if (fromBottom && AMSTitleBar.LeftButtonType.BACK == leftButton) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else
            leftButtonHandle(leftButton, this)
    }

    /**
     * Adds nothing to the inherited behaviour for right-button clicks.
     */
    override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(type)
    }

}
