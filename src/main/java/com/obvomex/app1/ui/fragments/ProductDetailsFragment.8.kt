package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.net.toUri
import com.obvomex.app1.BuildConfig
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.DialogUtils
import com.obvomex.app1.utililty.ToastUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

@StabilityInferred(parameters = 0)
class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSPostListListener,
    AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {
    lateinit var defaultData: DefaultData
    private var isInAppProduct: Boolean = false
    private var isCartCountEnabled: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun inflateCartButtons(details: Value) {
        // This is true only when price, regular_price and sale_price are all null or empty.
        val isNotLogin = details.price.isNullOrEmpty() && details.regular_price.isNullOrEmpty() && details.sale_price.isNullOrEmpty()
        var isShowButton = true
        if (isNotLogin) {
            isCartCountEnabled = false
            binding.rlCartCount.gone()
            // In the no-price case, the external check reads viewModel.product rather than
            // details.
            if(viewModel.product.type=="external" && viewModel.product.external_url.isNotEmpty()){
                isShowButton = true
                if (!details.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = details.button_text
                }else{
                    // The label is set in a callback, not at once, so the button text can change
                    // after this method returns.
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(2131951777),next={
                        binding.btnAddCart.text = it
                    })
                }
            }else{
                if (details.type == "external") {
                    binding.btnAddCart.gone()
                } else {
                    // In-app products never show the add button here. Their checkout runs through
                    // the product editor kit on tap.
                    if (!isInAppProduct)
                        binding.btnAddCart.show()
                }
                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952437),next={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            }
        } else {
            if (!isInAppProduct)
                binding.btnAddCart.show()
            // purchasable may arrive as the String "1", the Int 1 or a Boolean. Any other type, or
            // null, counts as not purchasable.
            val isPurchasable =
                if (details.purchasable is String) details.purchasable == "1" else if (details.purchasable is Int) details.purchasable == 1 else if(details.purchasable is Boolean)  details.purchasable as Boolean else false

            if (details.type == "external" && details.external_url.isNotEmpty()) {
                isShowButton = true
                if (!details.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = details.button_text
                }else{
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(2131951777),next={
                        binding.btnAddCart.text = it
                    })
                }
            } else if (details.type == "external") {
                binding.btnAddCart.gone()
                binding.rlCartCount.gone()
                isCartCountEnabled = false
                isShowButton = false
            } else if (details.status == null) {
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952437),next={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else if (details.status != "publish") {
                isCartCountEnabled = true
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952437),next={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else if (!isPurchasable) {
                isCartCountEnabled = false
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952437),next={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else {

                // Out of stock is checked before sold_individually, so an out-of-stock item never
                // gets the add label.
                if (details.stock_status == "outofstock") {
                    binding.rlCartCount.gone()
                    isCartCountEnabled = false
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952373),next={
                        binding.btnAddCart.text = it
                    })
                    isShowButton = false
                } else {
                    // Both branches hide the quantity row. They differ only in isCartCountEnabled.
                    if (viewModel.product.sold_individually) {
                        binding.rlCartCount.gone()
                        isCartCountEnabled = false
                        AMSLanguageUtils.downloadLanguageStaticModel(getString(2131951706),next={
                            binding.btnAddCart.text = it
                        })
                    } else {
                        binding.rlCartCount.gone()
                        isCartCountEnabled = true
                        AMSLanguageUtils.downloadLanguageStaticModel(getString(2131951706),next={
                            binding.btnAddCart.text = it
                        })
                    }
                }
            }
        }
        if (!isInAppProduct)
            binding.acvAddCartBackground.show()

        // When the login/signup module is disabled, the whole cart button row is hidden and
        // quantity counting is off, whatever the branches above set.
        val isLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.isEnabled()
        if (isLogin!!) {
            isCartCountEnabled = false
            binding.rlCartButtons.gone()
        } else {
            // The click listener reads the same isShowButton, so a greyed button also takes the
            // non-purchase path on tap.
            if (isShowButton) {
                val color = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
                binding.acvAddCartBackground.createBackgroundButton(color)
            } else {
                binding.acvAddCartBackground.createBackgroundButton(ColorUtils.getCustomBackgroundColor("#bdc3c7"))
            }
        }
        binding.btnAddCart.setOnClickListener {
            if (isShowButton) {
                if (viewModel.product.type == "external" && viewModel.product.external_url.isNotEmpty()) {
                    val url = viewModel.product.external_url
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = url.toUri()
                    startActivity(intent)
                } else if (isInAppProduct) {
                    getProductEditorKit()?.setupCheckoutButtonView()
                } else {
                    // A demo build is any build where isLive and isOnline are not both true. In a
                    // demo build the tap opens external_url in a browser instead of starting a
                    // purchase.
                    var isDemoApp = !(BuildConfig.isLive && BuildConfig.isOnline)
                    if (isDemoApp) {
                        val url = viewModel.product.external_url
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = url.toUri()
                        startActivity(intent)
                    } else {
                        val filterProviders =
                            if (!isInAppProduct) activity?.filterProviders()
                            else null
                        filterProviders?.setAMSPurchaseCallback(this)
                        val productId = info?.product_id
                        if (productId.isNullOrEmpty()) {
                            showSnackBar("Error adding product to cart.")
                            return@setOnClickListener
                        }
                        // Non-variable products are bought by their own id. Grouped products also
                        // send their linked products.
                        if (details.type!=null && details.type != "variable") {
                            log("selectedvarianatid","$productId")
                            viewModel.selectedVariantId = productId
                            if(details.type=="grouped"){
                                // A missing or non-numeric stock_quantity becomes 0.0. The value
                                // is sent as a Double string, so "5" goes out as "5.0" on every
                                // linked product.
                                val stockQuality = details.stock_quantity?.toDoubleOrNull() ?: 0.0
                                // Every linked product of a grouped product is bought along with it
                                val array = ArrayList(details.linked_products!!.map { value ->
                                    value.copy(id = value.id.toString(),
                                        name = value.name, quantity = stockQuality.toString(), active = true)
                                })
                                filterProviders?.launchPurchase(productId.toString(),array)
                            }else{
                                filterProviders?.launchPurchase(productId.toString())
                            }
                        } else {
                            // A variable product needs a chosen variation. Without one, no
                            // purchase starts.
                            if (viewModel.selectedRight == null) {
                                return@setOnClickListener
                            }
                            viewModel.selectedVariantId = viewModel.selectedRight!!.variation_id
                            filterProviders?.launchPurchase(viewModel.selectedRight!!.variation_id)
                        }
                    }
                }
            } else {
                if (isInAppProduct) {
                    getProductEditorKit()?.setupCheckoutButtonView()
                }
            }
            // The early returns above leave the lambda, so a tap that stops at the product id
            // check or at the missing variation never reaches this label refresh.
            if (!isInAppProduct) {
                if (info?.type == "variable" && viewModel.selectedRight == null)  {
                    viewModel.product.stock_status?.let { stockStatus ->
                        when (stockStatus.lowercase()) {
                            "outofstock" -> {
                                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952373),next={
                                    binding.btnAddCart.text = it
                                })
                            }
                            "instock" -> {
                                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131951706),next={
                                    binding.btnAddCart.text = it
                                })
                            }
                            else -> {
                                AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952437),next={
                                    binding.btnAddCart.text = it
                                })
                            }
                        }
                    }
                }
            }
        }
        binding.llSubtractQuantity.setOnClickListener {
            val quantity = binding.tvProductQuantity.text.toString().trim()
            // The text is parsed as a Double and truncated, so "2.7" counts as 2. Unparseable text
            // counts as 1, and 1 is the floor.
            var currentQuantity  = quantity.toDoubleOrNull()?.toInt() ?: 1
            if (currentQuantity <= 1) {
                return@setOnClickListener
            }
            currentQuantity--
            binding.tvProductQuantity.setText(currentQuantity.toString())
        }
        binding.llAddQuantity.setOnClickListener {
            val quantity = binding.tvProductQuantity.text.toString().trim()
            var currentQuantity = quantity.toDoubleOrNull()?.toInt() ?: 1
            log("qtycurrent","$currentQuantity ")
            log("qtyqty","$qty")

            // The cap from qty applies only when qty is positive. At the cap, a tap opens a dialog
            // for typing a quantity instead of adding one. For a sold-individually product the tap
            // does nothing.
            if (qty != null && qty!! > 0 && currentQuantity >= qty!!) {
                if(viewModel.product.sold_individually!=true){
                    DialogUtils.showQuantityDialog(context = requireContext(), maxQty = qty.toString(), minQty = "0", onConfirm = {
                        if (it.toDouble() > 0) {
                            binding.tvProductQuantity.setText(it.toInt().toString())
                        }
                    }, onValidationError = { message ->
                        ToastUtils.showToastShort(message)
                    })
                }
                return@setOnClickListener

            }
            currentQuantity++
            binding.tvProductQuantity.setText(currentQuantity.toString())
        }
        binding.tvProductQuantity.setOnEditorActionListener { _, actionId, event ->
            val input = binding.tvProductQuantity.text?.toString()?.toIntOrNull() ?: 1
            // A hardware Enter counts only on ACTION_DOWN, so one key press is handled once, not
            // again on release.
            val isEnterKey = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_DONE || isEnterKey) {
                if (input.toInt()<=1){
                    return@setOnEditorActionListener false
                }
            }
            false
        }
    }
}
