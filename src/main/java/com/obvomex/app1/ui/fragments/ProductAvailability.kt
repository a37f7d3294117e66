/*
 * Sets up the in-app button. It suspends until the purchase check finishes, then shows the button
 * with the one-time price, and disables it when the product is owned.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

private suspend fun ProductDetailsFragment.queryAvailableProducts(
  id : String,
  productDetails: ProductDetails,
) {
  val isPurchased = checkIfProductPurchased(id)
  // When there is no one-time offer this is null, and the button receives an empty string.
  val offerToken = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
  showInAppBtn(productDetails, offerToken ?: "")
  // an already purchased product keeps its button, disabled and faded
  if (isPurchased) {
    with(binding) {
      btnInApp.isEnabled = false
      btnInApp.background.alpha = 51
    }
  }
}
