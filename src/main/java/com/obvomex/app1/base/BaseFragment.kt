/*
 * Supplies a shared base for screens that inflate a view binding, build their view model through
 * ViewModelFactory from a repository and application given by the subclass, and route navigation
 * through whichever host activity they sit in. onCreate registers a back-press callback and opens
 * the database and network manager. onCreateView then creates the binding and view model, so those
 * lateinit fields are usable only after it. The back callback is removed on pause, hide and
 * destroy, and added again on resume or unhide, so only shown, resumed fragments receive back
 * presses. Inside HomeActivity, an activity-scoped NetworkViewModel passes connection changes to
 * the observeNetworkStatus hooks.
 */
package com.obvomex.app1.base

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.NetworkManager
import com.obvomex.app1.network.RemoteDataSource
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.fragments.CartFragment
import com.obvomex.app1.ui.fragments.CustomChatFragment
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.OnSubFragmentVisibleListener
import io.sentry.android.core.SentryLogcatAdapter

/**
 * VM is obtained from ViewModelProvider using the class returned by getViewModel, and R is passed
 * to ViewModelFactory together with getApplication().
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment(),

    OnSubFragmentVisibleListener {

    val remoteDataSource = RemoteDataSource()
    lateinit var viewModel: VM
    /**
     * Becomes true only in a post queued by onViewCreated when the host is HomeActivity, and
     * network callbacks are dropped while it is false; under other hosts it stays false.
     */
    var isFragmentCreated = false
    lateinit var binding: B
    /**
     * Null until onCreate; kept in a field so the same callback can be removed and added again as
     * visibility and lifecycle change.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    lateinit var networkManager: NetworkManager
    var networkViewModel: NetworkViewModel? = null
    lateinit var database: AppDatabase

    fun getResourceDrawable(idValue: Int): Drawable {
        return resources.getDrawable(idValue)
    }

    abstract fun onNetworkReconnected()

    /**
     * Called from onNetworkStatusChanged when the connection reports false, and only for an added
     * fragment whose view post has run.
     */
    open fun observeNetworkStatusOff() {

    }


    /**
     * Runs after onBackActivityOverride has removed the fragment or forwarded the back press, and
     * is skipped if that step threw.
     */
    open fun onBackFragmentAction() {
    }

    /**
     * Called from onNetworkStatusChanged when the connection reports true, under the same added
     * and created checks.
     */
    open fun observeNetworkStatus() {

    }

    /**
     * Called from onCreate; the callback is bound to this fragment as lifecycle owner, so the
     * dispatcher also drops it when the fragment is destroyed.
     */
    open fun onBackFragmentPressed() {
        backPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackActivityOverride()
                }
            }

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback!!)

    }

    fun registerNetworkListener(listener: NetworkListener) {


    }


    /* back press handling: removes this fragment or forwards
    the back press to the hosting activity */
    open fun onBackActivityOverride() {

        val args = arguments
        try {
            // With no fromBottom argument, or with fromBottom false, the fragment is removed. With
            // fromBottom true, the back press goes to HomeActivity, or a MainActivity host
            // finishes its task.
            if (args != null && args!!.containsKey("fromBottom")) {
                val fromBottomNav = args!!.getBoolean("fromBottom")
                if (isAdded) {
                    if (!fromBottomNav) {
                        removeFragment()
                    } else {
                        // For hosts other than HomeActivity, both branches cast to MainActivity;
                        // if that cast fails, the outer catch prints it and onBackFragmentAction
                        // is not called.
                        try {
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).activityBackPressed()
                            } else {
                                (requireActivity() as MainActivity).finishAffinity()
                            }
                        } catch (e: Exception) {
                            (requireActivity() as MainActivity).finishAffinity()
                        }

                    }
                }
            } else {
                removeFragment()
            }
            onBackFragmentAction()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * isOnline is evaluated first, so its bookkeeping and error screen still run even when offline
     * mode makes the result true.
     */
    fun isOnlineOffline(context: Context, fragment: BaseFragment<*, *, *>): Boolean {
        return isOnline(context, fragment) || ColorUtils.isOfflineMode()
    }

    /**
     * Records the fragment with ApiData before checking. When Utils reports no connection, it
     * returns false and, for a HomeActivity host outside offline mode and the APPETIZE build, also
     * pushes DefaultErrorFragment and hides the bottom bar.
     */
    fun isOnline(context: Context, fragment: BaseFragment<*, *, *>): Boolean {
        ApiData.getInstance().setLastUsedFragment(fragment)
        var isOnline = true
        if (!Utils.isOnline(context)) {
            isOnline = false
            if (requireActivity() is HomeActivity && !ColorUtils.isOfflineMode() && !API.APPETIZE_BUILD) {
                (requireActivity() as HomeActivity).addFragment(DefaultErrorFragment())
                (requireActivity() as HomeActivity).hideBottomBar()
            }
        }
        return isOnline
    }

    /**
     * Delegates to the host's own addFragment. Hosts of other types are ignored, and a call made
     * before the fragment is attached does nothing.
     */
    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).addFragment(fragment)
                } else if (requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity).addFragment(fragment)
                } else if (requireActivity() is AuthActivity) {
                    (requireActivity() as AuthActivity).addFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks the passed context rather than requireActivity, so it acts only when given the
     * HomeActivity itself.
     */
    fun showBottomBar(context: Context) {
        if (isAdded) {
            if (context is HomeActivity) {
                context.showBottomBar()
            }
        }
    }

    fun hideBottomBar(context: Context) {

        if (isAdded) {
            if (context is HomeActivity) {
                context.hideBottomBar()
            }
        }
    }

    /**
     * Only HomeActivity hosts remove sub-fragments, so both removal helpers do nothing in any
     * other host.
     */
    fun removeCurrentFragment(fragment: Fragment) {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).removeSubFragment(fragment)
            }
        }
    }

    fun removeFragment() {

        if (isAdded) {

            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).removeSubFragment(this)
            }
        }

    }

    /**
     * Assumes a HomeActivity host; any other host makes the cast throw, and the exception is
     * caught and printed.
     */
    fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).leftButtonHandle(leftButton, fragment)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R

    abstract fun getApplication(): Application

    abstract fun getViewModel(): Class<VM>

    /**
     * onBackFragmentPressed has to run here, before onResume, so that backPressedCallback exists
     * when onResume adds it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackFragmentPressed()
        database = AppDatabase.getDatabase(requireContext())
        networkManager = NetworkManager(requireContext())
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = getFragmentBinding(inflater, container)
        // A new repository is built on every view creation, but ViewModelProvider returns the view
        // model already stored for this fragment if there is one, so the factory is used only the
        // first time.
        val factory = ViewModelFactory(getFragmentRepository(), getApplication())
        viewModel = ViewModelProvider(this, factory).get(getViewModel())
        return binding.root
    }

    open override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> DESTROYED")
        backPressedCallback?.remove()

    }

    open override fun onDetach() {
        super.onDetach()
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> DETACHED")
    }

    open override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Removing the callback while hidden stops a fragment hidden by a show/hide transaction
        // from consuming back presses; showing it adds the callback again.
        if (!hidden) {
            backPressedCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(this, it)
            }
        } else {
            backPressedCallback?.remove()
        }
    }


    open override fun onPause() {
        super.onPause()
        // Utils.fragment holds the class name of the currently resumed fragment and is cleared
        // when the fragment pauses.
        com.obvomex.app1.utililty.Utils.fragment = ""
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> PAUSED")
        backPressedCallback?.remove()
    }

    /*
        re-register the back press callback when the fragment is resumed
 */
    override fun onResume() {
        super.onResume()
        com.obvomex.app1.utililty.Utils.fragment = javaClass.name
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> RESUMED")
        // Adding the callback again at resume places it last in the dispatcher, so the most
        // recently resumed fragment handles back first.
        if (isAdded && !isHidden) {
            backPressedCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(this, it)
            }
        }

    }

    open override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> STARTED")
    }

    open override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> STOPPED")
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SentryLogcatAdapter.e("BaseFragment", javaClass.name + " -> VIEW CREATED")
        // Only HomeActivity hosts share an activity-scoped NetworkViewModel; the observer is tied
        // to the view lifecycle, so it stops when the view is destroyed.
        if (isAdded && (requireActivity() is HomeActivity)) {
            networkViewModel =
                ViewModelProvider((requireActivity())).get(NetworkViewModel::class.java)
            networkViewModel?.networkConnection?.observe(viewLifecycleOwner) { networkStatus ->
                onNetworkStatusChanged(this, networkStatus)
            }
            // network status changes are handled only once the view has been laid out
            view.post { isFragmentCreated = true }
        }
    }

    /**
     * A null status is ignored. True calls observeNetworkStatus and false calls
     * observeNetworkStatusOff, in both cases only for a fragment that is added and whose view post
     * has run.
     */
    private fun onNetworkStatusChanged(fragment: BaseFragment<*, *, *>, networkStatus: Boolean?) {
        if (networkStatus != null) {
            if (networkStatus && fragment.isAdded && fragment.isFragmentCreated) {
                CommonUtils.showLogsError("------- Network monitor")
                fragment.observeNetworkStatus()
            } else {
                if (fragment.isAdded && fragment.isFragmentCreated) {
                    fragment.observeNetworkStatusOff()
                }

            }
        }
    }

    /**
     * Hides the floating chat icon while CustomChatFragment is visible and shows it for any other
     * fragment in HomeActivity; CartFragment also restores the bottom bar.
     */
    override fun onVisibleAgain() {
        Log.d(javaClass.name, "Visible-------------------------------")
        if (this is CustomChatFragment) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).enableChatFloatingIcon(View.GONE)
            }
        } else {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).enableChatFloatingIcon(View.VISIBLE)
            }

        }
        // Show bottom bar again if the visible fragment is CartFragment
        if (this is CartFragment) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).showBottomBar()
            }
        }
    }

}
