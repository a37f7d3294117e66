/*
 * Draws the loading placeholder for the related products list, using the fragment theme's image
 * shape and ratio for the listing page.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.Composable
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose

class RelatedProductsShimmer(private val fragment: ProductDetailsFragment) {
    @Composable
    operator fun invoke() {
        with(fragment) {
            AMSShimmerCompose.ProductListDetailsShimmer(
                false,
                defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString(),
            )
        }
    }

}
