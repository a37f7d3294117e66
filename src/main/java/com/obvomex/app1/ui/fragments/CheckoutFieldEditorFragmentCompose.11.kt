package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.View

import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    /**
     * lateinit: reading this before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModelClass(): Class<FieldEditorViewModel> {
        return FieldEditorViewModel::class.java
    }

    override fun onNetworkReconnected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are set before the calls below run.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        checkConditionsForAccountCreations()

        getBinding().amsTitleBar.titleBarListener = object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // The qualified this passes the fragment, not the anonymous listener object.
                leftButtonHandle(leftButton, this@CheckoutFieldEditorFragmentCompose)
            }
        }

        getCustomFields()

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when it is recreated, even if the fragment instance survives.
        getViewModel().checkoutFieldData.observe(viewLifecycleOwner) { }
    }
}
