/*
 * Drives a page list screen built on amsPageListView. When the view is created it reads the
 * default app data, wires a legacy top or bottom ad if the monetization settings turn it on, and
 * sets the title and left button from the fragment arguments. Only then does it register itself as
 * the list's page listener. The repository gets its ApiInterface from the base class's
 * remoteDataSource, and getViewModel hands PageSearchViewModel's class to the base class.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPageSearchBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.PageSearchRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.PageSearchViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class PageSearchFragment : BaseFragment<PageSearchViewModel, FragmentPageSearchBinding, PageSearchRepository>(),
    AMSCustomPageListener {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPageSearchBinding =
        FragmentPageSearchBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = PageSearchRepository(
        remoteDataSource.buildApi(ApiInterface::class.java)
    )

    private fun getAllPages() {
    }

    override fun onRefreshButtonClick() {
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {

    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
    }

    override fun onLoginClicked() {

    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloaded from the ApiData singleton each time the view is created.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        val adViewUtils = AdViewUtils(requireActivity())
        // Legacy ads: show the page list ad when its toggle is on
        if(!adViewUtils.isNewAdsEnabled(defaultData)) {
            // Requires theme, app_monetization, android and page_lists_toggle all to be present:
            // a null anywhere in the chain means no ad is shown.
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.let { ViewUtils.isEnabled(it) } == true) {
                // Only the first configured ad is used; an empty or missing list gives null and
                // skips the ad.
                val adModel =
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
                if (adModel != null) {
                    val topadView = binding.amsPageListView.getTopAdView()
                    val bottomadView = binding.amsPageListView.getBottomAdView()
                    val adclass = AdClassView()
                    // A null ad unit id or position is passed as an empty string, and the trailing
                    // lambda does nothing.
                    adclass.AdInitalize(
                        requireActivity(),
                        adModel.ad_unit_id ?: "",
                        adModel.ad_position ?: "",
                        topadView,
                        bottomadView
                    ) {}

                }
            }
        }
        try {
            // Default heading, replaced further down when the arguments carry postTitle.
            binding.amsPageListView.setTitleHeading("Pages")
            // With no arguments bundle this throws, and the outer catch skips the left button and
            // custom title, leaving the heading "Pages".
            val args = this.arguments!!
            // getBoolean yields false when fromBottom is absent, leaving the left button
            // untouched.
            if (args.getBoolean("fromBottom")) {
                // Throws ClassCastException if the host is not a HomeActivity; the outer catch
                // absorbs it and the title override below is skipped.
                val isMenuEnabled = (requireActivity() as HomeActivity).isMenuEnabled()
                if (isMenuEnabled )
                {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                }
                else {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }
            try {
                if (args.containsKey("postTitle")) {
                    // A null value for postTitle leaves the current heading in place.
                    args.getString("postTitle")?.let {
                        binding.amsPageListView.setTitleHeading(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs outside the try blocks, so the data load and listener setup happen even when
        // argument handling failed.
        registerObservers()
        getAllPages()
        // Set last, after the title and ads are configured, so list callbacks reach this fragment
        // only once setup is done.
        binding.amsPageListView.pageListener = this
    }

    private fun registerObservers() {
    }

    override fun onNetworkReconnected() {

    }

    override fun onGalleyItemClick(
        imageList: List<String>, position: Int, imageView: ImageView
    ) {

    }

    override fun getApplication(): Application {
        // requireActivity throws if the fragment is detached.
        return requireActivity().application
    }

    override fun getViewModel() = PageSearchViewModel::class.java

    override fun onWebviewRedirection(url: String) {

    }
}
