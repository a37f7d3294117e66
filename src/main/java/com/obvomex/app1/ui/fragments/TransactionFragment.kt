/*
 * Shows the outcome screen after an order attempt, choosing success or failure content from the
 * "is_success" argument. On success it deletes the saved billing and shipping data and empties the
 * cart, then asks both activity-scoped view models to reload cart state. Each label is first set
 * from resources and then replaced when AMSLanguageUtils returns a translated text through its
 * callback. Colors and fonts come from the theme and font utilities. The two click handlers
 * navigate back into HomeActivity, while system back is intercepted and only logged.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentTransactionBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class TransactionFragment : BaseFragment<SplashViewModel, FragmentTransactionBinding, SplashRepository>() {

    /**
     * Activity-scoped, so these instances are shared with other fragments of the same activity.
     * The success path refreshes them so those screens read the emptied cart.
     */
    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    private val homeSharedViewModel: ProductSharedViewModel by activityViewModels()

    /**
     * Read once when the fragment is constructed, so a theme color changed later is not picked up
     * by this instance.
     */
    private val backColor: Color = AMSThemeColorUtils.defaultBackgroundColor
    private val itemPrimaryColor: Color = AMSThemeColorUtils.transPrimaryColor
    private val itemSecondaryColor: Color = AMSThemeColorUtils.transSecondaryColor
    private val itemSecondary2Color: Color = AMSThemeColorUtils.transSecondary2Color

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTransactionBinding {
        return FragmentTransactionBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun getFragmentRepository(): SplashRepository {
        // This local value shadows the inherited remoteDataSource. The API it builds is the only
        // dependency handed to the repository.
        val remoteDataSource = remoteDataSource.buildApi(
            ApiInterface::class.java)
        return SplashRepository(remoteDataSource)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onBackActivityOverride() {
    }

    override fun onNetworkReconnected() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and created enabled. Because its
        // handler only logs, system back does nothing while the fragment is started, and the two
        // click handlers are the visible way off this screen.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ViewUtils.printLog(this@TransactionFragment,"Back Pressed on Transaction")


            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isSuccess = arguments?.getBoolean("is_success")
        // Defaults to true both when there are no arguments and when the key is absent. For
        // example, a bundle holding only is_success=true leaves the action button visible.
        val shouldShowOrder = arguments?.let { bundle ->
            if (bundle.containsKey("show_order")) bundle.getBoolean("show_order") else true
        } ?: true

        // Callers must supply arguments. A bundle without "is_success" reads false from getBoolean
        // and shows the failure state.
        if (isSuccess!!) {
            showSuccess()
        } else {
            showFailure()
        }

        with(binding) {
            transRoot.setBackgroundColor(backColor.toArgb())
            tvHome.setTextColor(itemSecondaryColor.toArgb())
            tvMessage.setTextColor(itemSecondary2Color.toArgb())
            tvTransactionLabel.setTextColor(itemPrimaryColor.toArgb())

            // Runs after the colors are set and changes only typefaces, so the two steps do not
            // interfere.
            applyDynamicFontsToAllTextElements()

            // The button view is created only inside the callback, once the translated text is
            // delivered.
            AMSLanguageUtils.downloadLanguageStaticModel(
                btnAction.resources.getString(R.string.cont_shopping)
            ) { text ->
                val data = AMSButtonComposeValue()
                data.setButtonText(text)
                btnAction.createButtonView(data)
            }
            btnAction.setOnClickListener {

                // The isAdded check comes first because requireActivity throws when the fragment
                // is detached, which can happen if a click arrives late.
                if (isAdded && requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).showFirstOrderScreen()
                }
            }

            tvHome.text = getString(R.string.home)
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.home)) { text ->
                binding.tvHome.text = text
            }
            tvHome.setOnClickListener {
                if (isAdded && requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).showFirstScreen()
                }
            }

            // Hide button if required
            if (!shouldShowOrder) {
                // The click listener stays attached. The button is only hidden.
                ViewUtils.gone(btnAction)
            }
        }
    }


    private fun applyDynamicFontsToAllTextElements() {
        // Headings and paragraphs are handled independently, so a null typeface for one leaves the
        // other group's font applied.
        if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.currentHeadingTypeface?.let { headingFont ->
                binding.tvTransactionLabel.typeface = headingFont
            }
            AMSFontUtils.currentParagraphTypeface?.let { paragraphFont ->
                binding.tvMessage.typeface = paragraphFont
                binding.tvHome.typeface = paragraphFont
            }

        }

    }

    /**
     * Must run after the binding exists, because it writes to views. The prefs keys are cleared
     * only on success.
     */
    private fun showSuccess() {

        // successfully order place then remove
        Prefs.remove(requireContext(), "local_billing_data")
        Prefs.remove(requireContext(), "local_shipping_data")

        binding.ivTransactionStatus.setImageResource(R.drawable.ic_placed_order)
        binding.tvMessage.text = getString(R.string.order_placed_msg_text)

        AMSLanguageUtils.downloadLanguageStaticModel(
            resources.getString(R.string.order_placed_msg_text)
        ) { text ->
            binding.tvMessage.text = text
        }
        binding.tvTransactionLabel.text = getString(R.string.order_placed_text)

        AMSLanguageUtils.downloadLanguageStaticModel(
            resources.getString(R.string.order_placed_text)
        ) { text ->
            binding.tvTransactionLabel.text = text
        }

        // Clear cart
        ApiData.getInstance().emptyCartData(requireContext())
        // Called after emptyCartData, so both view models reload from the already cleared local
        // cart.
        homeSharedViewModel.updateCartProducts()
        sharedViewModel.refreshCartProducts(true)

    }

    private fun showFailure() {

       // Unlike the success path, this path leaves the cart and the saved billing and shipping
       // data in storage.
       binding.ivTransactionStatus.setImageResource(R.drawable.ic_order_failed)
        binding.tvMessage.text = getString(R.string.order_failed_msg_text)

        AMSLanguageUtils.downloadLanguageStaticModel(
            resources.getString(R.string.order_failed_msg_text)
        ) { text ->
            binding.tvMessage.text = text
        }
        binding.tvTransactionLabel.text = getString(R.string.order_failed_text)

        AMSLanguageUtils.downloadLanguageStaticModel(
            resources.getString(R.string.order_failed_text)
        ) { text ->
            binding.tvTransactionLabel.text = text
        }

    }

}
