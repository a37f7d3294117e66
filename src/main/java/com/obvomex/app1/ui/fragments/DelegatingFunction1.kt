/*
 * One Function1 class stands in for many fragment callbacks: the constructor captures a kind code,
 * a receiver and an argument, and each invoke passes those two together with the call-time p1 to
 * the callback that the kind selects. Each branch casts all three values to the types its target
 * expects, so a caller must build the instance with values that fit the chosen kind.
 */
package com.obvomex.app1.ui.fragments

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import com.obvomex.app1.databinding.LayoutCustomFieldTextareaBinding
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.network.models.defaultData.DefaultData

// Dispatches invoke to one of several fragment callbacks, selected by kind.
class DelegatingFunction1(
  val kind: Int,
  val receiver: Any?,
  val argument: Any?,
) : Function1<Any?, Any?> {
  /**
   * Kinds 0 to 13 are matched one by one, and any other value, negative ones included, falls to
   * the last branch (kind 20 calls WishListFragment.updateCartBadge). A value of the wrong type
   * fails its cast with a ClassCastException before any callback runs.
   */
  override fun invoke(p1: Any?): Any? = when (kind) {
    0 -> `CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2`.storeCountryInput(receiver as CheckoutFieldEditorFragmentCompose, argument as CustomCheckoutField, p1 as String)
    1 -> AdditionalFieldFragment.setDropdownHint(receiver as AutoCompleteTextView, argument as AdditionalFieldFragment, p1 as String)
    2 -> AdditionalFieldFragment.bindTextAreaLabelInput(receiver as LayoutCustomFieldTextareaBinding, argument as AdditionalFieldFragment, p1 as String)
    3 -> AdditionalFieldFragment.setCheckBoxText(receiver as CheckBox, argument as AdditionalFieldFragment, p1 as String)
    4 -> CheckoutFieldEditorFragmentCompose.shippingStateValueChanged(receiver as CheckoutFieldEditorFragmentCompose, argument as kotlin.jvm.internal.F_2, p1 as String)
    // Kind 5 uses the receiver twice, as the call target and as the first argument. Its p1 is cast
    // to a nullable Resource, so null may pass through.
    5 -> (receiver as DefaultErrorFragment).handleSettingsResult(receiver, argument as () -> Unit, p1 as Resource<*>?)
    6 -> HomeFragment.addCartProductsClick(receiver as CartProductItem, argument as HomeFragment, p1 as View)
    7 -> MenuFragment.onPrimaryMenuResolved(receiver as MenuFragment, argument as ArrayList<MobileMenusItem?>, p1 as Resource<MobileMenusResponse?>)
    8 -> ProductDetailsFragment.onValueSelected(receiver as ProductDetailsFragment, argument as Value, p1 as String)
    9 -> ProductListFragment.onListStateChanged(receiver as kotlin.jvm.internal.F_2, argument as kotlin.jvm.internal.F_2, p1 as F0.n_2)
    // Here p1 is a LazyListScope, so kind 10 serves as a lazy-list content builder.
    10 -> ReviewsFragmentNew.buildReviewItems(receiver as LazyPagingItems<Review>, argument as ReviewsFragmentNew, p1 as LazyListScope)
    11 -> ShippingMethodFragment.handleShippingMethods(receiver as ShippingMethodFragment, argument as kotlin.jvm.internal.F_2, p1 as Resource<ShippingMethodResponse?>)
    12 -> (receiver as SplashFragment).storeSettingsAndContinue(argument as () -> Unit, p1 as Resource<*>?)
    // Kind 13 casts p1 to a non-null Boolean, so a null p1 fails the cast, unlike the nullable
    // Boolean of the last branch.
    13 -> (receiver as SplashFragment).continueAfterLanguage(argument as DefaultData, p1 as Boolean)
    else -> WishListFragment.updateCartBadge(receiver as ArrayList<Int>, argument as WishListFragment, p1 as Boolean?)
  }
}
