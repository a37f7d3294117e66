/*
 * Reports whether the details match the product id, and passes the details along only when they
 * match.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

private fun checkRelatedProduct(
  id : String,
  productDetails: ProductDetails,
  isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit,
) {

  if(id == productDetails.productId){
    isAvailable(Pair(true, productDetails))
  }else{
    isAvailable(Pair(false, null))
  }

}
