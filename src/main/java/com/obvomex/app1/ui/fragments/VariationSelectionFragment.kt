/*
 * Shows a list of text options taken from an activity-scoped shared view model and lets the user
 * pick one. Each emission of the shared list rebuilds the RecyclerView, marking the row whose text
 * equals the current selection. Tapping a row's radio button sends that text back to the shared
 * view model, then asks HomeActivity to remove this fragment. The heading comes from the "title"
 * argument.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentVariationSelectionBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class VariationSelectionFragment :
    BaseFragment<ProductDetailsViewModel, FragmentVariationSelectionBinding, ProductDetailsRepository>() {

    /**
     * Scoped to the host activity, so the chosen value outlives this fragment and can be read by
     * whichever screen observes the same view model.
     */
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentVariationSelectionBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = ProductDetailsRepository(remoteDataSource.buildApi(
        ApiInterface::class.java))

    override fun getViewModel() = ProductDetailsViewModel::class.java

    override fun getApplication() = requireActivity().application

    override fun onNetworkReconnected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the heading is left as it is; a bundle without "title" sets an empty
        // heading.
        arguments?.let { b ->
            binding.amsTitleBar.setTitleBarHeading(b.getString("title") ?: "")
        }

        // The list holds the available options, the second value the currently selected one
        sharedViewModel.variationList.observe(viewLifecycleOwner) { pair ->
            pair.let { holder ->

                binding.rvVariations.apply {
                    // A new layout manager and adapter are set on every emission, so each update
                    // redraws the whole list.
                    layoutManager = LinearLayoutManager(requireContext())

                    adapter = CommonRecyclerAdapter(
                        R.layout.item_product_variation_option,
                        holder.first
                    ) { index, option, _, view ->
                        val tvOption = view.findViewById<TextView>(R.id.tvOption)
                        val radioBtn = view.findViewById<RadioButton>(R.id.rbSelected)

                        tvOption.text = option
                        // Plain string equality: with options ["S", "M"] and selection "M", only
                        // the second row is checked; a selection not in the list checks none.
                        radioBtn.isChecked = option == holder.second

                        // The listener is on the radio button itself, not on the row view.
                        radioBtn.setOnClickListener {
                            onOptionClicked(tvOption)
                        }
                    }
                }

            }
        }

        binding.amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                leftButtonHandle(leftButton, this@VariationSelectionFragment)
            }
        })
    }


    /**
     * The option is read back from the row's TextView, so it depends on that view's text having
     * been set when the row was bound.
     */
    private fun onOptionClicked(tvOption: TextView) {
        sharedViewModel.onVariationOptionSelected(tvOption.text.toString())
        // The cast fails with ClassCastException if another activity hosts this fragment.
        val activity = requireActivity() as HomeActivity
        activity.removeSubFragment(this@VariationSelectionFragment)
    }
}
