package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.checkIsEqual
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.isVisible
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    /**
     * Must be assigned before isIAP or observeNetworkStatus runs, or access throws.
     */
    private lateinit var defaultData: DefaultData

    private var fromBottomBar = false

    private lateinit var variationAdapter: CommonRecyclerAdapter<Attribute>

    private val itemPrimaryColor: Color = Color.Black

    private var lastClickTime = 0L
    private val clickInterval = 1000L


    private fun showStatusFragment(status: Boolean) {
        val statusFragment = TransactionFragment()
        val bundle = Bundle()
        // On failure the order link is explicitly hidden; on success the key is left out, so the
        // receiving screen's default for "show_order" applies.
        if (!status) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", status)
        statusFragment.arguments = bundle
        addFragment(statusFragment)
    }

    private fun showVariationShimmer() {
        binding.rvVariations.gone()
        binding.rlCartButtonsParent.gone()
        // Only set up the shimmer once, so repeated calls don't restart its content.
        if (!binding.shimmerVariations.isVisible()) {
            binding.shimmerVariations.show()
            binding.shimmerVariations.setContent { ShimmerVariations() }
        }
    }

    private fun showVariationsData() {
       printLog(this@ProductDetailsFragment,"Array of attributes is ----------------------" + viewModel.arrayOfAttributes)
        val visibleAttributes = viewModel.visibleAttributes

        if (visibleAttributes.isNotEmpty()) {
            for (attribute in visibleAttributes) {
                // Cleared first so a selection from an earlier pass doesn't carry over when
                // nothing matches this time.
                attribute.defaultSelectedValue = ""

                // Attributes already added to the cart take precedence over the product's
                // default_attributes. The string is read as "name:value" pairs separated by
                // commas, e.g. "Color:Red, Size:M" gives Color the value "Red". Names match
                // ignoring case.
                if (viewModel.addedProductAttributes != null && !viewModel.addedProductAttributes.isNullOrEmpty()) {
                    viewModel.addedProductAttributes?.split(",")?.forEach { attLabel ->
                        val pair = attLabel.split(":")
                        if (pair.isNotEmpty()) {
                            if (attribute.name.toString().equals(pair.first().trim().toString(), true)) {
                                try {
                                    // An entry without ':' has no second element, so this throws;
                                    // the exception is caught and the attribute keeps "".
                                    attribute.defaultSelectedValue = pair[1].trim().toString()
                                    viewModel.selectedVariationsList.add(
                                        Pair(
                                            attribute.name.toString(),
                                            attribute.defaultSelectedValue
                                        )
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                            }
                        }
                    }
                } else {
                    if (!viewModel.product.default_attributes.isNullOrEmpty()) {
                        // Defaults match the attribute by exact name. Only the first option that
                        // checkIsEqual accepts is selected.
                        val selectedAttribute = viewModel.product.default_attributes!!.filter {
                            it.name == attribute.name
                        }
                        if (selectedAttribute.isNotEmpty()) {
                            val filteredValue =
                                attribute.options.filter { option: String ->
                                    option.checkIsEqual(selectedAttribute.first().option)
                                }
                            if (ViewUtils.hasData(filteredValue)) {
                                attribute.defaultSelectedValue = filteredValue.first()
                                viewModel.selectedVariationsList.add(
                                    Pair(
                                        attribute.name.toString(),
                                        attribute.defaultSelectedValue
                                    )
                                )
                            }
                        }
                        // Evaluated for each attribute in this branch. Once every field is filled,
                        // the variation id is looked up with the third value of the result.
                        val res = viewModel.allVariationFieldsFilled(this@ProductDetailsFragment.requireContext())
                        if (res.first) {
                            getIdOfParticularVariation(
                                0,
                                res.third,
                                viewModel.arrayOfAttributes
                            )
                        }

                    }
                }
            }

            binding.rvVariations.show()

            variationAdapter = CommonRecyclerAdapter(
                layout = R.layout.item_variations,
                arrayList = visibleAttributes,
                function = ::renderVariation
            )


            binding.rvVariations.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = variationAdapter
                // Lets the list scroll with the enclosing scroll view instead of on its own.
                isNestedScrollingEnabled = false
            }


        } else {
            binding.rvVariations.gone()
        }

    }



    private fun renderVariation(
        position: Int,
        variation: Attribute,
        list: List<Attribute>,
        variationView: View
    ) {

        val tvVariant = variationView.findViewById<TextView>(R.id.tvLabelRender)
        val tvValue = variationView.findViewById<ComposeView>(R.id.rvOptions)
        tvVariant.setTextColor(itemPrimaryColor.toArgb())
            // The name may be an Int or a String; any other type, or null, gives an empty label.
            val label = when (variation.name) {
                is Int -> variation.name.toString()   // Handle Int type
                is String -> variation.name.toString() // Handle String type
                else -> ""                             // Handle any other type or null
            }
            // The label text arrives asynchronously and is set inside the callback.
            AMSLanguageUtils.downloadLanguageModel(label) { result ->
                tvVariant.text = result
            }

            tvValue.setContent {
                VariationComposable(variation = variation, changeAttributeSelectionLabel = {
                    viewModel.changeAttributeSelectionLabel(it)
                })

            }
        }






    override fun isIAP(id: String, isIAP: (Boolean) -> Unit) {
        // Calls within clickInterval (1000 ms) of lastClickTime are ignored.
        if (System.currentTimeMillis() - lastClickTime < clickInterval) {
            return
        }
        // IAP counts as enabled only when the status is exactly 1; a null anywhere along the chain
        // means disabled.
        val isIapEnabled = defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status == 1
        // Runs on the IO dispatcher in a new scope that is separate from the fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            launchIsIapCheck(
                isIapEnabled,
                this@ProductDetailsFragment,
                id,
                isIAP
            )
        }
    }







    override fun observeNetworkStatus() {
        binding.ivNoInternet.gone()
        binding.nestedScrollView.show()
        // When opened from the bottom bar, the id comes from the "product_id" argument (0 if
        // absent), and nothing loads if there are no arguments. Otherwise the selected product in
        // ApiData is used.
        if (fromBottomBar) arguments?.getLong("product_id", 0L)
            ?.let { getProductDetails(it) }
        else {
            getProductDetails(ApiData.getInstance().selectedProduct.first.id)
        }
        val rect = Rect()
        // True while the main image is at least partly on screen. In that case the title bar
        // collapses and the floating cart and wishlist buttons are used. Otherwise the title bar
        // is shown with a status height of 100.
        val isVisible: Boolean = binding.rlMainProductImage.getLocalVisibleRect(rect)
        if (isVisible) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, animate = false)
            binding.clCart.show()
            // The wishlist needs both the global flag and the detail-page setting.
            binding.clWishlist.visibleOnlyIf(
                Utils.showWishList && isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page)
            )
        } else {
            binding.clCart.gone()
            binding.clBack.gone()
            binding.clWishlist.gone()
            binding.amsTitleBar.setStatusHeight(100.toFloat())
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, animate = false)
        }
    }

    override fun observeNetworkStatusOff() {
        binding.ivNoInternet.show()
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
        binding.nestedScrollView.gone()
        binding.clCart.gone()
        binding.clBack.gone()
        binding.clWishlist.gone()
        binding.amsTitleBar.setStatusHeight(100.toFloat())
        binding.amsTitleBar.setTitleVisibility(View.VISIBLE, animate = false)
        // From the bottom bar, the host must be a HomeActivity; it shows a menu button or no
        // button depending on isMenuEnabled. Any other entry point gets a back button.
        if (fromBottomBar) if((requireActivity() as HomeActivity).isMenuEnabled) binding.amsTitleBar.setLeftButton(
            AMSTitleBar.LeftButtonType.MENU
        ) else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
    }

    override fun getViewModel(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun hideProgressBar(isHidden: Boolean) {

    }

    override fun getProductContext(): Pair<String, Context> {
        val stockSettings = ApiData.getInstance().getSettingsData(requireContext())
        var stockFormat = ""
        stockSettings?.let {
            // If the id repeats, the last matching entry wins; if it is missing, the format stays
            // "".
            for (i in it.indices) {
                if (it[i].id == "woocommerce_stock_format") stockFormat = it[i].value.toString()
            }
        }
      return  Pair(stockFormat, requireContext())

    }

    override fun getAdapterType(isProductList: Boolean) {

    }

    override fun createList(list: List<AMSPostListValue>) {

    }

    override fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit) {
        // The login flag from Prefs is passed to the router together with the id and callback.
        val result = Prefs.getBoolean(requireContext(), "isLoggedIn")
        checkRelatedIAPProducts(id, ProductDetailsPurchaseRouter(this,result,id,isAvailable))

    }

    override fun getPostResponse() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on the application so billing results reach this fragment; the application
        // must be a BaseApplication.
        val application = requireActivity().application as BaseApplication
        application.registerPurchaseCallback(this)
    }

    override fun onBillingFailed() {
        showStatusFragment(false)
    }

    companion object {


        private fun wishlistClickedTrue(function: (Boolean) -> Unit, boolean: Boolean){
            function(boolean)
        }

        private fun wishlistClickedFalse(function: (Boolean) -> Unit, boolean: Boolean){
            function(boolean)
        }

    }


}
