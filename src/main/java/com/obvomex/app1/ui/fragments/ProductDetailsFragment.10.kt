package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.view.inputmethod.EditorInfo
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {
    private var isInAppProduct = false
    private var tempQuantity: Int = 0

    /**
     * Add to cart button and quantity changer button
     */
    @SuppressLint("SetTextI18n")
    private fun inflateCartButtons() {
        binding.tvProductQuantity.setOnEditorActionListener { _, actionId, _ ->
            val backColor: AMSColorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)

            // This runs on every editor action, before the DONE check, so the background is
            // reapplied even when the action is not DONE.
            if (!isInAppProduct) { binding.acvAddCartBackground.createBackgroundButton(backColor) }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val quantityTemp = ApiData.getInstance().getQuantityOfProductAddedInCart(requireContext() , viewModel.product.id)
                if (binding.tvProductQuantity.text.toString().isEmpty()) {
                    binding.tvProductQuantity.setText("0")
                    // An empty field sends only the cart amount above the last entered value; for
                    // example, 5 in the cart with tempQuantity 2 passes 3.
                    if ((quantityTemp-tempQuantity) > 0) {
                        addToCart(viewModel.product, quantityTemp-tempQuantity)
                    }
                    tempQuantity = 0
                    if (!isInAppProduct) { binding.btnAddCart.show() }
                    binding.rlCartCount.gone()
                } else {
                    // Non-numeric or out-of-Int-range text throws here and falls back to
                    // stock_quantity, or 1 when that is null.
                    val parseValue = try {
                        binding.tvProductQuantity.text.toString().toInt()
                    } catch (e: Exception) {
                        viewModel.product.stock_quantity ?: 1
                    }
                    when {
                        // A negative entry only shows a message; the field and tempQuantity are
                        // left as they were.
                        parseValue < 0 -> {
                            val outOfStock : String = getString(2131952064)
                            AMSLanguageUtils.downloadLanguageStaticModel(outOfStock) {
                                showToastMessage(it)
                            }
                        }
                        parseValue == 0 -> {
                            tempQuantity = 0
                            binding.tvProductQuantity.setText("0")
                            if (!isInAppProduct) { binding.btnAddCart.show() }
                            binding.rlCartCount.gone()
                            // tempQuantity is already 0 here, so the full cart quantity is passed.
                            addToCart(viewModel.product, quantityTemp-tempQuantity)
                        }
                        // This branch applies only when manage_stock is a Boolean; any other value
                        // falls to the unchecked else branch.
                        viewModel.product.manage_stock is Boolean -> {
                            if (viewModel.product.manage_stock as Boolean) {
                                // Cart plus entry must stay strictly below stock. With stock 10
                                // and 3 in the cart, 6 is accepted but 7 clamps to 10. A null
                                // stock counts as 0.
                                if (quantityTemp + parseValue < viewModel.product.stock_quantity ?: 0) {
                                    binding.tvProductQuantity.setText(parseValue.toString())
                                    tempQuantity = parseValue
                                    addToCart(viewModel.product, tempQuantity)
                                } else {
                                    tempQuantity = viewModel.product.stock_quantity ?: 0
                                    binding.tvProductQuantity.setText(tempQuantity.toString())
                                    if (tempQuantity == 0) {
                                        if (!isInAppProduct) { binding.btnAddCart.show() }
                                        binding.rlCartCount.gone()
                                    } else {
                                        addToCart(viewModel.product, viewModel.product.stock_quantity ?: 0)
                                    }
                                }
                            } else {
                                binding.tvProductQuantity.setText(parseValue.toString())
                                tempQuantity = parseValue
                                addToCart(viewModel.product, tempQuantity)
                            }
                        }
                        else -> {
                            binding.tvProductQuantity.setText(parseValue.toString())
                            tempQuantity = parseValue
                            addToCart(viewModel.product, tempQuantity)
                        }
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the view's default handling of the
            // editor action still runs.
            false
        }
    }
}
