/*
 * Runs the cart screen on BaseFragment's shared setup. It names CartViewModel as the view model
 * type, builds a CartRepository on an ApiInterface from remoteDataSource, and inflates
 * FragmentCartComposeBinding. Once the view exists it makes itself the title bar's listener, so
 * title bar and search events come back through the overrides below.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCartComposeBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.CartRepository
import com.obvomex.app1.ui.viewmodel.CartViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class CartComposeFragment : BaseFragment<CartViewModel, FragmentCartComposeBinding, CartRepository>(),AMSTitleBarListener {

    override fun getViewModel(): Class<CartViewModel> {
        return CartViewModel::class.java
    }

    override fun getFragmentRepository(): CartRepository {
        val remoteDataSource = remoteDataSource
        // A new CartRepository is created on every call, so callers should keep the one they get
        // instead of calling again.
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return CartRepository(apiInterface)
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartComposeBinding {
        // Passing false keeps the root unattached; the container only supplies layout parameters,
        // and the fragment system adds the view itself.
        return FragmentCartComposeBinding.inflate(inflater, container, false)
    }

    override fun getApplication(): Application {
        // Throws if the fragment is not attached to an activity at call time.
        return requireActivity().application
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, because a recreated view brings a new title bar that has no
        // listener yet.
        binding.titleBar.setTitleBarListener(this)
    }

    /**
     * Left-button clicks have no effect on this screen.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        // Right-button, search and clear events go to the listener interface's default handling.
        super.onRightButtonClick(rightButton)
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(searchQuery: String) {
        super.onSearchFinished(searchQuery)
    }

    /**
     * Network reconnection triggers no reload here.
     */
    override fun onNetworkReconnected() {

    }

}
