/*
 * Waits on a Play Billing purchase query for one product. The listener gets the query result,
 * checks whether any returned purchase lists the given product id, and resumes the suspended
 * coroutine with that Boolean.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlinx.coroutines.CancellableContinuation

/**
 * Purchases response listener
 */
class CheckPurchasedListener(
  private val continuation : CancellableContinuation<Boolean>,
  private val id : String
) : PurchasesResponseListener{
  override fun onQueryPurchasesResponse(
    billingResult: BillingResult,
    purchasesList: List<Purchase>
  ) {
    var isPurchased: Boolean
    // check billingResult
    if (billingResult.responseCode == 0) {
      isPurchased =
        if (purchasesList.isNotEmpty()) {
          // look for a purchase that contains the product id
          var ispurchased = false
          loop@ for (prds in purchasesList) {
            // A purchase covers a match when its product list holds the id. For example, with
            // products [a, b] and id b, the loop stops here and the result is true.
            if (prds.products.contains(id)) {
              ispurchased = true
              break@loop
            }
          }
          ispurchased
        } else {
          false
        }
    } else {
      // A failed query resumes with false, the same as having no purchase.
      isPurchased = false
    }
    continuation.resume(isPurchased, onCancellation = { _ ->
      // nothing to clean up on cancellation
    })
  }
}
