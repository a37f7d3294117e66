/*
 * Continues a checkout after an in-app product lookup. A product that isn't found is reported
 * unavailable through the callback. A guest is sent to login, and a user with no billing postcode
 * or phone is sent to the address screen. Only in the remaining case is an order created.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.network.ApiData

fun ProductDetailsFragment.continueIapProducts(
  result: Pair<Boolean, ProductDetails?>,
  isLoggedIn: Boolean,
  id: String,
  isAvailable: (Boolean) -> Unit,
) {
  if (result.first) {
    if (isLoggedIn) {
      val userProfileData =
        ApiData.instance.getUserProfileData(requireContext())
      val billingDetails = userProfileData?.billing

      // an order needs a billing postcode and phone, otherwise ask for the address first
      if (billingDetails?.postcode.isNullOrEmpty() || billingDetails?.phone.isNullOrEmpty()) {
        addFragment(
          AddressFragmentCompose(),
        )
      } else {
        // If the lookup succeeded but the product is null, no order is created and nothing else is
        // called.
        result.second?.let { product -> createOrder(id, product) }
      }
    } else {
      profileSharedViewModel.openLoginScreen()
      addFragment(
        LoginFragment(),
      )
    }
  } else {
    isAvailable(false)
  }
}
