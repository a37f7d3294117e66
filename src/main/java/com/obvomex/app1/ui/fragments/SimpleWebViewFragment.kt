/*
 * Shows one web page, taken from the "url" argument, in an AMSSimpleWebView headed "Terms &
 * Conditions", and handles back navigation for it. It plugs into BaseFragment by supplying its
 * view binding, a SplashRepository built on the remote API, the application and the
 * SplashViewModel class. onCreate registers a back callback that removes this fragment through
 * HomeActivity or pops the back stack. onViewCreated then binds the view, sets this fragment as
 * its listener and loads the URL.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentSimpleWebViewBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import com.obvomex.baselibrary.webview.AMSSimpleWebViewListener

class SimpleWebViewFragment :
    BaseFragment<SplashViewModel, FragmentSimpleWebViewBinding, SplashRepository>(),
    AMSSimpleWebViewListener {
    /**
     * Assigned in onViewCreated from the binding, so reading it before then throws.
     */
    private lateinit var amsSimpleWebview: AMSSimpleWebView


    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSimpleWebViewBinding =
        FragmentSimpleWebViewBinding.inflate(inflater, container, false)


    override fun getFragmentRepository(): SplashRepository {
        return SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getApplication(): Application {
        return this.requireActivity().application
    }

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * On HomeActivity this sends the press through the activity's dispatcher, which can reach the
     * callback registered in onCreate; exceptions, such as requireActivity on a detached fragment,
     * are printed and dropped.
     */
    override fun onBackPressClicked() {
        try {
            if (requireActivity() is HomeActivity) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback starts enabled and is tied to this fragment's lifecycle, so it is removed
        // when the fragment is destroyed; with no activity nothing is registered.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeSubFragment(this@SimpleWebViewFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Intentionally empty: the page is not reloaded when the network comes back.
     */
    override fun onNetworkReconnected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            ViewUtils.printLog("WebviewMain", "ActivityCreated")
            val arguments = arguments
            amsSimpleWebview = binding.simpleWebview
            amsSimpleWebview.setTitleHeading("Terms & Conditions")
            amsSimpleWebview.setListener(this)
            try {
                // Without an arguments bundle the !! throws and the inner catch leaves the page
                // unloaded.
                var webviewURL = arguments!!.getString("url")
                // Prefix a scheme when the given address is not a network URL
                if (!URLUtil.isNetworkUrl(webviewURL)) {
                    webviewURL = "http://$webviewURL"
                }
                amsSimpleWebview.loadWebUrl(webviewURL!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
