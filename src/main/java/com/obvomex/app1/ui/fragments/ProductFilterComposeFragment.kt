/*
 * Shows a filter screen whose groups come from an activity-scoped FilterSharedViewModel and turns
 * the user's selections into a query string. Every change to the shared filterModels reloads the
 * compose view. Clear rebuilds the groups from originalFilterResponse through getFilterList. Apply
 * encodes the selected ids of each group as "&filter[id]=a,b", passes the string and the models
 * back to the shared view model, and then goes back. HomeActivity's bottom bar is hidden on entry
 * and shown again when the left title-bar button or the back override leaves the screen.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.createViewModelLazy

import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductFilterComposeBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.FilterSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.posts.AMSFilterComposeListener
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

@StabilityInferred(parameters = 0)
class ProductFilterComposeFragment :
    BaseFragment<ProductListViewModel, FragmentProductFilterComposeBinding, ProductListRepository>(),
    AMSFilterComposeListener, AMSTitleBarListener {
    /**
     * Uses the activity's store and factory, so other fragments in the same activity get this same
     * instance and its filter state; each lambda calls requireActivity, so it may only be read
     * while the fragment is attached.
     */
    private val filterViewModel: FilterSharedViewModel by createViewModelLazy(
        FilterSharedViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentProductFilterComposeBinding {
        return FragmentProductFilterComposeBinding.inflate(inflater, container, false)
    }

    /**
     * remoteDataSource comes from the base class; it builds the API client that the repository
     * wraps.
     */
    override fun getFragmentRepository(): ProductListRepository {
        return ProductListRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )
    }

    override fun getApplication(): Application {
        return requireActivity().getApplication()
    }

    override fun getViewModel(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * Left empty, so nothing on this screen reloads when connectivity returns.
     */
    override fun onNetworkReconnected() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only HomeActivity has the bottom bar, so with any other host activity the call is
        // skipped.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).hideBottomBar()
        }

        // This fragment receives both the filter callbacks (clear, apply, item clicks) and the
        // title bar clicks.
        binding.filterComposeView.setFilterListener(this)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarStaticHeading(resources.getString(R.string.filter))

        // Each emission replaces the whole list in the compose view and passes an empty second
        // list; filterList must be non-null because !! throws on null.
        filterViewModel.filterModels.observe(viewLifecycleOwner) { filterList ->
            binding.filterComposeView.loadData(
                filterList!!,
                ArrayList()
            )
        }
    }

    /**
     * Builds a two-level tree in which each group keeps its id and label and each value becomes a
     * child whose itemId is term_id as text. For example, group "color" with term_ids 5 and 9
     * gives one model with children "5" and "9". Empty input gives an empty list.
     */
    private fun getFilterList(filterResponse: List<FilterResponse>): List<AMSFilterModel> {
        val filterList: MutableList<AMSFilterModel> = ArrayList()
        for (filter in filterResponse) {
            val filterItem = AMSFilterModel()
            filterItem.itemId = filter.id
            filterItem.itemName = filter.label
            val filterList1: MutableList<AMSFilterModel> = ArrayList()
            for (values in filter.values) {
                val subValues = AMSFilterModel()
                subValues.itemName = values.label
                subValues.itemId = values.term_id.toString()
                filterList1.add(subValues)
            }
            filterItem.itemList = filterList1

            filterList.add(filterItem)
        }
        return filterList
    }

    override fun onSearchFinished(keyword: String) {
        super.onSearchFinished(keyword)
    }

    /**
     * The bottom bar is shown again after the base class handles the button, because onViewCreated
     * hid it.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)

        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).showBottomBar()
        }
    }

    override fun onRightButtonClick(buttonType: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(buttonType)
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    /**
     * Clicks are not tracked here; selections are read from the selected flags of the models
     * passed to onApplyClick.
     */
    override fun onItemListClick(itemList: AMSFilterModel, isChecked: Boolean) {
    }

    /**
     * Builds fresh models from the unchanged response stored in the shared view model, which drops
     * the current selections.
     */
    override fun onClearClick() {
        binding.filterComposeView.loadData(
            getFilterList(filterViewModel.originalFilterResponse),
            ArrayList()
        )
    }

    override fun onBackActivityOverride() {
        // requireActivity throws once the fragment is detached, so the whole exit path runs only
        // while it is added.
        if (isAdded()) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).showBottomBar()
            }
            removeFragment()
        }
    }

    /**
     * Worked example: group "color" with ids 5 and 9 selected and group "size" with none selected
     * give sortingOption "&filter[color]=5,9". The size group adds nothing.
     */
    override fun onApplyClick(list1: MutableList<AMSFilterModel>) {
        var sortingOption = ""
        var sortingUrl = ""
        val subCat: MutableList<String> = ArrayList()

        // Appends "&filter[<id>]=<id1>,<id2>" for every group with selected items
        for (items in list1) {
            // Groups with size 0 are skipped before itemList is read; any other group must have a
            // non-null itemList because of !!.
            if (items.size > 0) {
                for (item in items.itemList!!) {
                    if (item.selected) {
                        subCat.add(item.itemId!!)
                    }
                }
                if (!subCat.isEmpty()) {
                    // List.toString gives "[5, 9]"; removing the brackets and spaces leaves "5,9".
                    val strSubCat = subCat.toString().replace("[", "").replace("]", "")
                        .replace(" ", "")
                    sortingUrl = "&filter[" + items.itemId + "]=" + strSubCat
                    sortingOption = sortingOption + sortingUrl
                }
                // Cleared after each group so that ids from one group are never carried into the
                // next.
                subCat.clear()
            }
        }

        // The shared view model receives both the encoded string and the models with their
        // selected flags.
        filterViewModel.onFilterSelectedWithModels(sortingOption, list1)
        // activity is null after detachment, and then the safe calls do nothing.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
