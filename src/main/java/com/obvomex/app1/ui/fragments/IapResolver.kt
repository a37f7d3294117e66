/*
 * Decides whether a product counts as in-app. When the feature is disabled, false is delivered
 * from the fragment's lifecycle scope.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private fun ProductDetailsFragment.resolveIsIAP(
  isIAPEnabled: Boolean,
  productId: String,
  isIAP: (Boolean) -> Unit
) {
  if (isIAPEnabled) {
    getIAPProducts(productId) { isIAP(it) }
  } else {
    lifecycleScope.launch {
      isIAP(false)
    }
  }
}
