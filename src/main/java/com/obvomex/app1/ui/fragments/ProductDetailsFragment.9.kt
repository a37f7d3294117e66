package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.hideKeyboard
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils.downloadLanguageStaticModel
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback,
    Scrollable {
    private var isInAppProduct: Boolean = false
    private var isVariableProduct: Boolean = false
    /**
     * Last value written to the quantity field. It is the fallback when the product has no cart
     * line.
     */
    private var tempQuantity = 0


    private fun onAddCartClick(
        isOutOfStock: Boolean,
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        if (isOutOfStock) {
            // A variable product with visible attributes needs every variation field filled before
            // anything is added.
            if (isVariableProduct && viewModel.visibleAttributes.isNotEmpty()) {
                // first: whether every variation field is filled, second: the missing fields
                val allVariationFieldsFilled = viewModel.allVariationFieldsFilled(requireContext())
                if (allVariationFieldsFilled.first) {
                    // manage_stock is type-checked rather than cast because it may hold a
                    // non-Boolean. Any non-Boolean value is handled like unmanaged stock, with no
                    // stock limit.
                    if (viewModel.getProduct().manage_stock is Boolean) {
                        val manageStock = viewModel.getProduct().manage_stock as Boolean
                        if (manageStock) {
                            val productListItems = ApiData.instance.getCartProducts(requireContext())
                            // Non-simple products match cart lines by variationId against the
                            // current product id as a string. Simple products match by id.
                            val quantityCount = if (productItem.type != "simple") {
                                productListItems.filter {
                                    it.variationId == viewModel.getProduct().id.toString()
                                }
                            } else {
                                productListItems.filter { it.id == viewModel.getProduct().id }
                            }
                            // Only the first matching cart line counts. A product not yet in the
                            // cart counts as 0.
                            val quantityItem = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else 0
                            val stockQuantity = viewModel.getProduct().stock_quantity
                            // A null stock_quantity counts as 0, so managed stock with no quantity
                            // always shakes. For example, with 2 in the cart and stock 3 it adds;
                            // with 3 in the cart it shakes.
                            if (quantityItem < (stockQuantity ?: 0)) {
                                tempQuantity = 1
                                binding.tvProductQuantity.setText("1")
                                // The managed-stock path adds the view model's product; the other
                                // paths add productItem.
                                addToCart(viewModel.getProduct())
                            } else {
                                val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                                binding.btnAddCart.startAnimation(shakeAnimation)
                            }
                        } else {
                            tempQuantity = 1
                            binding.tvProductQuantity.setText("1")
                            addToCart(productItem)
                        }
                    } else {
                        tempQuantity = 1
                        binding.tvProductQuantity.setText("1")
                        addToCart(productItem)
                    }
                } else {
                    val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                    binding.btnAddCart.startAnimation(shakeAnimation)
                    // An empty missing-field list means no attribute was picked. Otherwise the
                    // missing fields are appended to the message.
                    val messageId: String = if (allVariationFieldsFilled.second.isEmpty()) {
                        getString(R.string.error_message_select_one_attribute)
                    }
                    else {
                        getString(R.string.error_message_select_all)+allVariationFieldsFilled.second
                    }
                    // The toast shows the string handed back by downloadLanguageStaticModel, not
                    // messageId itself.
                    messageId.downloadLanguageStaticModel {
                        fragment.showToastMessage(it)
                    }
                }
            }
            else if (viewModel.getProduct().type == "external" && viewModel.getProduct().external_url.isNotEmpty()) {
                val frag = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", viewModel.getProduct().external_url)
                frag.arguments = bundle
                fragment.addFragment(frag)
            } else {
                if (viewModel.getProduct().manage_stock is Boolean) {
                    val manageStock = viewModel.getProduct().manage_stock as Boolean
                    if (manageStock) {
                        val productListItems = ApiData.instance.getCartProducts(requireContext())

                        val quantityCount = if (productItem.type != "simple") {
                            productListItems.filter {
                                it.variationId == viewModel.getProduct().id.toString()
                            }
                        } else {
                            productListItems.filter { it.id == viewModel.getProduct().id }
                        }
                        val peQty = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else 0
                        val stockQuantity = viewModel.getProduct().stock_quantity
                        if (peQty < (stockQuantity ?: 0)) {
                            tempQuantity = 1
                            binding.tvProductQuantity.setText("1")
                            addToCart(viewModel.getProduct())
                        } else {
                            val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                            binding.btnAddCart.startAnimation(shakeAnimation)
                        }
                    } else {
                        tempQuantity = 1
                        binding.tvProductQuantity.setText("1")
                        addToCart(productItem)
                    }
                } else {
                    tempQuantity = 1
                    binding.tvProductQuantity.setText("1")
                    addToCart(productItem)
                }
            }
        }
    }

    private fun onDecreaseQuantityClick(
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        fragment.hideKeyboard()
        // Keeps the cursor at the end of the quantity text.
        fragment.binding.tvProductQuantity.setSelection(fragment.binding.tvProductQuantity.text.toString().length)
        if (fragment.binding.tvProductQuantity.text.toString().isNotEmpty()) {
            // Text that is not a plain integer makes toInt throw NumberFormatException.
            var quantityNumber: Int = fragment.binding.tvProductQuantity.text.toString().toInt()
            // At 0 nothing changes, so the field never goes negative.
            if (quantityNumber > 0) {
                quantityNumber--
                fragment.binding.tvProductQuantity.setText(quantityNumber.toString())
                tempQuantity = quantityNumber
                val productListItems = ApiData.instance.getCartProducts(requireContext())
                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.getProduct().id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.getProduct().id }
                }
                // If the product isn't in the cart, tempQuantity (already decremented) is the
                // base, so it drops twice. For example, field 3 with nothing in the cart gives
                // field 2 and a cart write of 1. With 3 in the cart, the cart becomes 2.
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else tempQuantity
                quantity--
                fragment.addToCart(productItem, quantity)
            }

            // At zero the add-to-cart button returns, except for in-app products, and the counter
            // row hides.
            if (quantityNumber == 0) {
                val colorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
                if (!isInAppProduct) {
                    fragment.binding.acvAddCartBackground.createBackgroundButton(colorModel)
                    fragment.binding.btnAddCart.show()
                }
                fragment.binding.rlCartCount.gone()
            }
        } else {
            // An empty field resets to 0. The cart is written with the quantity ApiData reports
            // for this product id.
            tempQuantity = 0
            fragment.binding.tvProductQuantity.setText("0")
            fragment.hideKeyboard()
            val colorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
            if (!isInAppProduct) {
                fragment.binding.acvAddCartBackground.createBackgroundButton(colorModel)
                fragment.binding.btnAddCart.show()
            }
            fragment.binding.rlCartCount.gone()
            val quantity = ApiData.instance.getQuantityOfProductAddedInCart(requireContext(), viewModel.getProduct().id)
            fragment.addToCart(productItem, quantity)
        }
    }

    private fun onIncreaseQuantityClick(
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        hideKeyboard()
        if (viewModel.getProduct().manage_stock is Boolean) {
            val manageStock = viewModel.getProduct().manage_stock as Boolean
            if (manageStock) {
                val productListItems = ApiData.instance.getCartProducts(requireContext())
                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.getProduct().id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.getProduct().id }
                }
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else  tempQuantity
                var quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
                val stockQuantity = viewModel.getProduct().stock_quantity ?: 0
                // The limit is checked against the cart quantity, not the field. For example, with
                // stock 5 and 4 in the cart the press is allowed; with 5 in the cart it is
                // silently ignored. A null stock counts as 0, so nothing is ever added.
                if (quantity+1 <= stockQuantity) {
                    quantityNumber++
                    binding.tvProductQuantity.setText(quantityNumber.toString())
                    tempQuantity = quantityNumber
                    // The cart gets the larger of the new field value and cart quantity + 1. For
                    // example, with field 4→5 and cart 2, the cart becomes 5. With field 0→1 and
                    // cart 2, it becomes 3.
                    if (quantity < quantityNumber){
                        addToCart(productItem, quantityNumber)
                    } else {
                        addToCart(productItem, quantity+1)
                    }
                }
            } else {
                // Unmanaged stock has no limit. The field and the cart each go up by one on their
                // own.
                val productListItems = ApiData.instance.getCartProducts(requireContext())

                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.getProduct().id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.getProduct().id }
                }
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else  tempQuantity
                val quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
                binding.tvProductQuantity.setText((quantityNumber + 1).toString())
                tempQuantity = (quantityNumber + 1)
                quantity++
                addToCart(productItem, quantity)
            }
        } else {
            // Without a Boolean manage_stock, the field value alone sets the cart quantity.
            val quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
            binding.tvProductQuantity.setText((quantityNumber + 1).toString())
            tempQuantity = (quantityNumber + 1)
            addToCart(productItem, (quantityNumber + 1))
        }
    }
}
