/*
 * Shows a two-level filter screen: a list of parent filter groups and, after one is tapped, the
 * selectable values of that group. Selections live in the activity-scoped FilterSharedViewModel
 * (filterMap, filterIdList, tempFilterIdList), so both levels and the adapters read and write the
 * same collections. Data arrives by observing filterData; tapping a group slides the parent list
 * out, builds the value list, then slides it in 150 ms later. Apply turns filterMap into a query
 * string, hands it to the shared model and navigates back, while Clear empties every selection.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductFilterBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.network.models.filterSort.Values
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.ProductFilterAdapter
import com.obvomex.app1.ui.adapters.ProductFilterListAdapter
import com.obvomex.app1.ui.viewmodel.FilterSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import io.sentry.android.core.SentryLogcatAdapter

class ProductFilterFragment :
    BaseFragment<ProductListViewModel, FragmentProductFilterBinding, ProductListRepository>(),
    AMSTitleBarListener {

    private lateinit var adapter: ProductFilterAdapter
    private lateinit var subAdapter: ProductFilterListAdapter
    private val filterViewModel: FilterSharedViewModel by activityViewModels()
    /**
     * Id of the group whose values are open; it keys filterMap in onFilterValueToggled and selects
     * the heading in createFilterList.
     */
    private var parentId = ""
    var params = ""
    private var subFilterList: List<Values> = java.util.ArrayList()
    /**
     * Copy of the last emitted filter groups, kept so a group's label can be found by id.
     */
    private val filterResponse = ArrayList<FilterResponse>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.CLEAR)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.filter))
        // The cast throws if the host is not HomeActivity; the catch lets the screen work with the
        // bottom bar left as is.
        try {
            (activity as HomeActivity).hideBottomBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        filterViewModel.filterData.observe(viewLifecycleOwner, onFilterDataLoaded())
        binding.btnApply.createButtonView("APPLY")
        binding.btnApply.setOnClickListener { onApplyClicked(it) }
    }




    /**
     * Rebuilds params from scratch each time. Example: filterMap {"color" -> [12, 15]} gives the
     * value text "[12, 15]", stripped to "12,15", so params becomes "&filter[color]=12,15"; every
     * entry starts with "&".
     */
    private fun onApplyClicked(view: View) {
        params = ""
        for ((key, value) in filterViewModel.filterMap) {
            params += "&filter[$key]=${
                value.toString().replace("[", "").replace("]", "").replace(" ", "")
            }"
        }
        filterViewModel.onFilterSelected(params)
        SentryLogcatAdapter.e("params::", params)

        // Leaves the screen only after the string has been published to the shared model.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Each emission replaces filterResponse and builds a new parent adapter over the shared
     * filterMap, with onParentFilterClicked as its tap callback.
     */
    private fun onFilterDataLoaded(): (List<FilterResponse>) -> Unit = {
        filterResponse.clear()
        filterResponse.addAll(it)
        adapter = ProductFilterAdapter(requireActivity(),
            it,
            filterViewModel.filterMap,
            this::onParentFilterClicked
        )
        binding.filterRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.filterRecyclerView.setNestedScrollingEnabled(true)
        binding.filterRecyclerView.adapter = adapter
    }

    fun showFilterList() {
        animateVisibility(true, binding.filterRecyclerView, Gravity.START)
    }

    /**
     * parentId must be set before createFilterList, which looks up the title by it; the 150 ms
     * delay matches the slide duration so the parent list leaves before the values enter.
     */
    private fun onParentFilterClicked(parent: FilterResponse) {
        parentId = parent.id
        animateVisibility(false, binding.filterRecyclerView, Gravity.START)
        subFilterList = parent.values.toList()
        createFilterList(subFilterList)
        Handler(Looper.getMainLooper()).postDelayed({
            showFilterDetails()
        }, 150)
    }

    private fun createFilterList(fList: List<Values>) {
        val filterItem = filterResponse.filter {
            it.id == parentId
        }
        // Takes the first group with the open id; a null label gives an empty heading.
        val title = filterItem[0].label ?: ""
        binding.amsTitleBar.setTitleBarHeading(title)

        // The value adapter gets tempFilterIdList and reports each toggle through
        // onFilterValueToggled.
        subAdapter =
            ProductFilterListAdapter(
                requireContext(),
                fList,
                filterViewModel.tempFilterIdList,
                this::onFilterValueToggled
            )
        binding.filterDetailsRecyclerview.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.filterDetailsRecyclerview.setNestedScrollingEnabled(true)
        binding.filterDetailsRecyclerview.adapter = subAdapter
    }


    // The apply button is only shown while the parent filter list is visible.
    private fun animateVisibility(show: Boolean, view: View, gravity: Int): Boolean {
        val transition = Slide(gravity)
        transition.duration = 150
        transition.addTarget(view)
        TransitionManager.beginDelayedTransition(binding.root, transition)
        view.visibility = if (show) View.VISIBLE else View.GONE
        // Apply visibility follows the parent list after the change, so it hides whenever the
        // value list is in front.
        binding.btnApply.visibility =
            if (binding.filterRecyclerView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        return true
    }

    /**
     * Restores the bottom bar while paused; onResume hides it again, matching onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        try {
            (activity as HomeActivity).showBottomBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            (activity as HomeActivity).hideBottomBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Checking adds term_id to both id lists and to the open group's list, and filterIdList guards
     * against duplicates. A group with no entry yet is seeded with a copy of filterIdList:
     * starting empty, ticking 12 under "color" gives filterIdList [12] and filterMap["color"] =
     * [12].
     */
    private fun onFilterValueToggled(id: Values, checked: Boolean) {
        if (checked) {
            if (!filterViewModel.filterIdList.contains(id.term_id)) {
                filterViewModel.filterIdList.add(id.term_id)
                filterViewModel.tempFilterIdList.add(id.term_id)
                val idList: ArrayList<String> = ArrayList()
                idList.addAll(filterViewModel.filterIdList)
                if (filterViewModel.filterMap.containsKey(parentId)) {
                    (filterViewModel.filterMap[parentId] as MutableList<String>?)?.add(id.term_id)
                } else {
                    filterViewModel.filterMap[parentId] = idList
                }
            }
        } else {
            // Unchecking removes the id from all three collections.
            filterViewModel.filterIdList.remove(id.term_id)
            filterViewModel.tempFilterIdList.remove(id.term_id)
            (filterViewModel.filterMap[parentId] as MutableList<String>?)?.remove(id.term_id)
            // A group whose list becomes empty is dropped, so apply emits no empty filter for it.
            if ((filterViewModel.filterMap[parentId] as MutableList<String>?)?.isEmpty() == true) {
                filterViewModel.filterMap.remove(parentId)
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {

        // When values are showing, back returns to the groups: it resets the heading, refreshes
        // the parent adapter, clears filterIdList but keeps filterMap and tempFilterIdList, and
        // shows the parent list after the 150 ms slide.
        if (binding.filterDetailsRecyclerview.isVisible) {
            binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.filter))
            adapter.notifyDataSetChanged()
            filterViewModel.filterIdList.clear()
            animateVisibility(false, binding.filterDetailsRecyclerview, Gravity.END)
            Handler(Looper.getMainLooper()).postDelayed({
                showFilterList()
            }, 150)
        } else {
            // From the group list, back leaves the screen.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        // Clear empties every selection collection and refreshes both lists.
        filterViewModel.filterMap.clear()
        filterViewModel.filterIdList.clear()
        filterViewModel.tempFilterIdList.clear()
        adapter.notifyDataSetChanged()
        // subAdapter exists only after a group has been opened once, hence the check.
        if (::subAdapter.isInitialized) subAdapter.notifyDataSetChanged()
    }

    override fun onNetworkReconnected() {}


    fun showFilterDetails() {
        animateVisibility(true, binding.filterDetailsRecyclerview, GravityCompat.END)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * The repository gets an ApiInterface built by the base fragment's remoteDataSource.
     */
    override fun getFragmentRepository(): ProductListRepository {
        return ProductListRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentProductFilterBinding {
        // attachToParent is false because the fragment manager adds the view itself.
        return FragmentProductFilterBinding.inflate(inflater, container, false)
    }

}
