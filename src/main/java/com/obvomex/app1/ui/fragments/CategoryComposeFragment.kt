/*
 * Loads product categories through the view model for the URL passed in the fragment arguments,
 * then shows them as a nested list in a custom view. The BaseFragment overrides supply the view
 * binding, a repository built on the ApiInterface from remoteDataSource, and the view model class.
 * onViewCreated starts the request and then observes categoryList. Each Success rebuilds the tree
 * of AMSPageListValue entries and renders it, while Failure and other states leave the screen
 * unchanged.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCategoryComposeBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.RemoteDataSource
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.productCategory.Children
import com.obvomex.app1.network.models.productCategory.ProductCategoryResponse
import com.obvomex.app1.repository.ProductCategoryRepository
import com.obvomex.app1.ui.viewmodel.ProductCategoryViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.tagsCat.AMSCategoryValue
import com.obvomex.baselibrary.utils.AMSViewUtils

class CategoryComposeFragment :
    BaseFragment<ProductCategoryViewModel, FragmentCategoryComposeBinding, ProductCategoryRepository>() {
    /**
     * Holds the top-level entries; the same list instance is kept and refilled on every Success.
     */
    private var amsPageListValue: MutableList<AMSPageListValue> = mutableListOf()

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCategoryComposeBinding {
        return FragmentCategoryComposeBinding.inflate(layoutInflater, container, false)
    }

    override fun getFragmentRepository(): ProductCategoryRepository {
        return ProductCategoryRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        );
    }

    // Recursively converts the category children into page list values
    private fun getChildren(item: List<Children>): MutableList<AMSPageListValue> {
        val items: MutableList<AMSPageListValue> = mutableListOf()
        // For each node, nested entries are built before the node is added, so the output keeps
        // the input's order and depth.
        for (i in item.indices) {
            val values = item[i]
            val ss = AMSPageListValue()
            ss.let {
                it.itemTitle = ViewUtils.asHtmlString(values.name)
                it.itemId = "${values.term_id}"
                it.parentId = values.parent
                // Recursion ends at a node whose children list is empty; a null children list
                // throws NullPointerException instead.
                it.pageSubList = getChildren(values.children!!)
            }
            items.add(ss)

        }
        return items
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<ProductCategoryViewModel> {
        return ProductCategoryViewModel::class.java
    }

    override fun onNetworkReconnected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An exception thrown while starting the request is only printed, so the observer below is
        // still registered.
        try {
            // If the arguments or the key are missing, calling toString on null yields the text
            // "null", and that text is sent as the URL.
            viewModel.getAllCategories(arguments?.getString("category_url").toString())


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding isn't touched afterwards.
        viewModel.categoryList.observe(viewLifecycleOwner, ::handleCategoryResource)


    }

    private fun handleCategoryResource(resource: Resource<List<ProductCategoryResponse>>) {
        when (resource) {
            is Resource.Success -> {
                amsPageListValue.clear()
                resource.value.indices.forEach {
                    val values = resource.value[it]
                    val ss = AMSPageListValue()
                    ss.let {
                        it.itemTitle = AMSViewUtils.asHtmlString2("${values.name}")
                        it.itemId = "${values.term_id}"
                        it.parentId = "${values.parent}"
                        // Top-level nodes go through the same recursive conversion, so a null
                        // children list here also throws.
                        it.pageSubList = getChildren(values.children!!)
                    }
                    // The list is cleared at the start of each Success emission, so entries from
                    // earlier ones are replaced.
                    amsPageListValue.add(ss)

                }
                // Display settings for the category view, set fresh on each render.
                val values = AMSCategoryValue()
                values.inverted = false
                values.hasBackground = true
                values.textInSide = false
                values.uiType = 1
                // Hands the whole rebuilt list to the view on each Success.
                binding.custAllPagesView.openConsentScreen(amsPageListValue, values)


            }
            is Resource.Failure -> {
            }
            else -> {}
        }
    }
}
