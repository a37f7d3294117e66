/*
 * Shows a sort-option screen for a product list and shares the chosen ordering through an
 * activity-scoped FilterSharedViewModel. Tapping an option, or the arrow beside it, sends an
 * (order, key, true) triple to the shared model and then navigates back. The title bar's clear
 * button resends the model's original order and key with false instead. Highlighting is driven
 * only by observing the shared sortData: each emission resets all six labels to the regular
 * typeface and bolds the one matching the key and order.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentSortBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.viewmodel.FilterSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils

class ProductSortFragment :
    BaseFragment<ProductListViewModel, FragmentSortBinding, ProductListRepository>(),
    AMSTitleBarListener {
    /**
     * activityViewModels scopes this model to the hosting activity, so any other fragment in the
     * same activity that asks for it gets the same instance and the same sort state.
     */
    private val sharedViewModel by activityViewModels<FilterSharedViewModel>()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSortBinding {
        return FragmentSortBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): ProductListRepository {
        // The repository wraps an ApiInterface built by the base class's remoteDataSource.
        return ProductListRepository(
            remoteDataSource.buildApi(ApiInterface::class.java)
        )
    }

    override fun getViewModel(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)

        binding.amsTitleBar.setTitleBarHeading("Sort By")

        // Settings are read only when ApiData returns a non-null value; otherwise setData is
        // skipped.
        ApiData.getInstance().getSettingsData(requireContext())?.let {
            setData(it)
        }
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.CLEAR)

        binding.tvSortRating.setOnClickListener { onRatingSortClicked(it) }
        binding.tvSortPrice.setOnClickListener { onAscPriceClicked(it) }
        binding.tvSortDate.setOnClickListener { onDateSortClicked(it) }
        binding.tvSortPopularity.setOnClickListener { onPopularitySortClicked(it) }
        binding.tvSortMenuOrder.setOnClickListener { onMenuOrderSortClicked(it) }
        binding.tvSortPriceDesc.setOnClickListener { onPriceSortClicked(it) }

        // Click handlers never touch the label styles themselves, so a label becomes bold only
        // after the shared model emits.
        sharedViewModel.sortData.observe(viewLifecycleOwner, this::onSortDataChanged)

        // the arrows forward their clicks to the matching sort option
        binding.imgArrowPrice.setOnClickListener { binding.tvSortPrice.performClick() }
        binding.imgArrowDate.setOnClickListener { binding.tvSortDate.performClick() }
        binding.imgArrowRating.setOnClickListener { binding.tvSortRating.performClick() }
        binding.imgArrowPopularity.setOnClickListener { binding.tvSortPopularity.performClick() }
        binding.imgArrowMenuOrder.setOnClickListener { binding.tvSortMenuOrder.performClick() }
        binding.imgArrowPriceDesc.setOnClickListener { binding.tvSortPriceDesc.performClick() }
    }

    // sort data holds (order, key, updateData)
    private fun onSortDataChanged(sortData: Triple<String, String, Boolean>) {
        // Clearing every label first keeps at most one label bold, because highlightText only ever
        // adds bold.
        unHighlightText()
        highlightText(sortData.second, sortData.first)
    }

    private fun onRatingSortClicked(view: View) {
        createParams("desc", "rating")
    }

    /**
     * This handler is bound to tvSortPriceDesc, while onAscPriceClicked is bound to tvSortPrice;
     * the two differ only in the order string.
     */
    private fun onPriceSortClicked(view: View) {
        createParams("desc", "price")
    }

    private fun onAscPriceClicked(view: View) {
        createParams("asc", "price")
    }

    private fun onDateSortClicked(view: View) {
        createParams("desc", "date")
    }

    private fun onPopularitySortClicked(view: View) {
        createParams("desc", "popularity")
    }

    private fun onMenuOrderSortClicked(view: View) {
        createParams("desc", "menu_order")
    }

    /**
     * The third value is true for a user choice. The selection is published before navigating
     * back.
     */
    private fun createParams(order: String, key: String) {
        sharedViewModel.onSortSelected(
            Triple(
                order,
                key,
                true
            )
        )
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun highlightText(id: String, order: String) {
        // The key picks the label; order matters only for price. For example, ("price", "asc")
        // bolds tvSortPrice and ("price", "desc") bolds tvSortPriceDesc. An unknown key only logs,
        // which leaves every label regular.
        when (id) {
            "popularity" -> highlightTextView(binding.tvSortPopularity)
            "rating" -> highlightTextView(binding.tvSortRating)
            "menu_order" -> highlightTextView(binding.tvSortMenuOrder)
            "date" -> highlightTextView(binding.tvSortDate)
            "price" -> {
                // Any order other than exactly "asc", including an empty string, selects the
                // descending price label.
                if (order == "asc") {
                    highlightTextView(binding.tvSortPrice)
                } else {
                    highlightTextView(binding.tvSortPriceDesc)
                }
            }

            else -> ViewUtils.printLog(this, "no selection found")
        }
    }

    private fun highlightTextView(textView: TextView) {
        // Any exception while loading or creating the typeface is printed, and the label keeps its
        // current style.
        try {
            if (AMSFontUtils.hasDynamicFonts) {
                textView.typeface =
                    Typeface.create(AMSFontUtils.currentParagraphTypeface, Typeface.BOLD)
            } else {
                // Typeface.create derives a bold variant from the regular asset font, so both
                // branches differ from unHighlightTextView only in the BOLD style.
                textView.typeface = Typeface.create(
                    Typeface.createFromAsset(requireActivity().assets, "fonts/outfit_regular.ttf"),
                    Typeface.BOLD
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setData(data: SettingsData) {
        // looks for the default catalog ordering setting; nothing is applied from it
        for (i in 0 until data.size) {
            if (data[i].id == "woocommerce_default_catalog_orderby") {
                break
            }
        }
    }

    private fun unHighlightText() {
        unHighlightTextView(binding.tvSortRating)
        unHighlightTextView(binding.tvSortPrice)
        unHighlightTextView(binding.tvSortDate)
        unHighlightTextView(binding.tvSortPopularity)
        unHighlightTextView(binding.tvSortMenuOrder)
        unHighlightTextView(binding.tvSortPriceDesc)
    }

    /**
     * Restores the plain paragraph or asset typeface, mirroring the two branches of
     * highlightTextView.
     */
    private fun unHighlightTextView(textView: TextView) {
        try {
            if (AMSFontUtils.hasDynamicFonts) {
                textView.typeface = AMSFontUtils.currentParagraphTypeface
            } else {
                textView.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/outfit_regular.ttf")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // when back button on title bar is clicked
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Both values of originalSortData must be non-null when clear is pressed, since the !!
     * operators throw a NullPointerException otherwise. The false flag marks this as a reset
     * rather than a user selection.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        sharedViewModel.onSortSelected(
            Triple(
                sharedViewModel.originalSortData?.first!!,
                sharedViewModel.originalSortData?.second!!,
                false
            )
        )
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Nothing on this screen needs reloading when the connection returns.
     */
    override fun onNetworkReconnected() {
        //internet connected
    }

    /**
     * Resolves through the activity, so it must only be called while the fragment is attached.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Keeps the listener's default behaviour; this screen adds nothing to search events.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        // when user clicks on clear search text on title bar search bar
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(searchString: String) {
        super.onSearchFinished(searchString)
    }
}
