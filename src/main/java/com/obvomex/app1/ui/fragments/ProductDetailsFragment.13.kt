package com.obvomex.app1.ui.fragments

import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSRelatedProductAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding,
        ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener, ProductPagingInterface,
    AMSProductListener, PurchaseCallback, Scrollable {


    private var adapter: ProductDetailImageAdapter? = null
    lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private var woocommerceRatingEnabled: Boolean = false
    private var woocommerceReviewsEnabled: Boolean = false
    private val productList = ArrayList<Value>()
    private var woocommerceStockStatus: String = ""

    /**
     * Turns a related-products result into list rows and shows them in rvRelatedProducts. Any
     * result other than Success hides the whole related-products section instead.
     */
    private fun onResourceLoaded(resource: Resource<ArrayList<Value>>): kotlin.Unit {
        when (resource) {
            is Resource.Success -> {
                ViewUtils.show(binding.productsView)
                ViewUtils.gone(binding.rvRelatedProducts)
                val arrayList = ArrayList<AMSPostListValue>()
                val relatedProductList = ArrayList<AMSPostListValue>()

                var product = resource.value
                setListSize(product)
                // productList only grows here and is never cleared, so each successful load
                // appends to the earlier ones.
                productList.addAll(product)

                for (i in product.indices) {
                    val item = AMSPostListValue()
                    item.itemTitle = product[i].name
                    if (!product[i].images.isNullOrEmpty()) {
                        item.itemImageUrl = product[i].images!![0].medium
                    }
                    // A missing stock quantity becomes -1, so it can be told apart from a real
                    // zero.
                    item.stockQuantity = product[i].stock_quantity ?: -1
                    // An "outofstock" status forces the quantity to 0, even when the product
                    // reports a positive stock_quantity.
                    if (product[i].stock_status == "outofstock") {
                        item.stockQuantity = 0
                    }
                    item.currencySymbol =
                        ViewUtils.asHtmlString(defaultData.currency_symbol)
                    item.featured = product[i].featured
                    item.type = product[i].type
                    item.variations = product[i].variations

                    item.ratingCount = product[i].rating_count
                    // This throws if average_rating is null, which aborts the whole mapping loop.
                    item.reviews = product[i].average_rating!!
                    item.onSale = product[i].on_sale
                    item.itemId = product[i].id.toString()
                    item.renderAsWebView =
                        ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool)
                    item.showWishList = if (Utils.showWishList) {
                        ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page)
                    } else false

                    product[i].images?.let { images ->
                        for (j in images.indices) {
                            item.images.add(images[j].medium)
                        }
                    }

                    // The && short-circuits, so enable_discount_badge is only read, and its !!
                    // only applied, for products on sale. The badge fields stay unset for every
                    // other product.
                    if (product[i].on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                        item.enableDiscount = true
                        item.discountPercentage =
                            product[i].ams_product_discount_percentage.toInt().toString()
                        // The plain discount_badge_bg_colour is used when there is no colour
                        // object, or when the object has no colors. Otherwise the first entry's
                        // hex is used.
                        item.discountBadgeColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                        } else {
                            if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.let { ViewUtils.isNotNullOrEmpty(it) }!!) {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!
                            } else {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                            }
                        }
                        item.discountTextColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                        } else {
                            if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.let { ViewUtils.isNotNullOrEmpty(it) }!!) {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!
                            } else {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                            }
                        }
                    }
                    item.showOutOfStock =
                        defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                    // Utils.getPrice returns the regular price as first and the sale price as
                    // second. Removing the HTML-decoded currency symbol leaves the bare number
                    // text.
                    item.priceNum = Utils.getPrice(
                        product[i],
                        defaultData
                    ).first.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), "")
                    item.salePriceNum = Utils.getPrice(
                        product[i],
                        defaultData
                    ).second.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), "")
                    val price = Utils.getPrice(
                        product[i],
                        defaultData
                    )
                    // This local settingsData shadows the field of the same name and is fetched
                    // again for every product.
                    val settingsData = ApiData.instance.getSettingsData(requireContext())
                    val formattedPrice = price.first.getPriceFormated(
                        defaultData,
                        settingsData,
                        Utils
                    )
                    val formattedSalePrice = price.second.getPriceFormated(
                        defaultData,
                        settingsData,
                        Utils
                    )
                    // An empty formatted price is shown as zero
                    item.price = if (formattedPrice.isEmpty()) "0.0" else formattedPrice
                    item.salePrice = if (formattedSalePrice.isEmpty()) "0.0" else formattedSalePrice

                    val stockStatus = Utils.getStockStatus(
                        product[i],
                        woocommerceStockStatus,
                        requireContext()
                    )
                    // This throws if getStockStatus returns a null label.
                    item.stockString = stockStatus.first!!
                    item.stockStatus = stockStatus.second

                    item.showDiscountPercentage =
                        defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                    item.enableRating = woocommerceRatingEnabled
                    item.enableReviews = woocommerceReviewsEnabled
                    item.enableAddToCart =
                        defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
                    item.showCenterCropImages =
                        defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1
                    item.imageShape =
                        defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                    item.imageRatio =
                        defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()

                    // The cart is read again for every product. indexOfFirst gives -1 when the id
                    // is absent, which leaves addedToCart false and the quantity at 0.
                    val cartList: ArrayList<CartProductItem> =
                        ApiData.instance.getCartProducts(requireContext())
                    val index: Int =
                        cartList.indexOfFirst { it.id == product[i].id }
                    item.addedToCart = index >= 0
                    item.cartQuantity = if (index >= 0) {
                        cartList[index].quantity.toInt()
                    } else {
                        0
                    }

                    val wishListData = ApiData.instance.getWishListData(requireContext())
                    // Wishlist marks appear only for a logged-in user. Otherwise saved ids are
                    // ignored.
                    item.wishListed = if (Prefs.getBoolean(
                            requireContext(),
                            "isLoggedIn"
                        )
                    ) {
                        wishListData.contains(product[i].id.toString())
                    } else {
                        false
                    }

                    relatedProductList.add(item)
                }
                arrayList.addAll(relatedProductList)

                ViewUtils.gone(binding.shimmerRelatedProducts)


                // The lambda receives the tapped row and the listener that should handle it.
                // Variable products load their variations, external products open their URL, and
                // all other types load as simple products.
                val adapter = AMSRelatedProductAdapter(
                    requireContext(),
                    false,
                    this,
                    relatedProductList
                ) { data: AMSPostListValue, item: Any ->
                    run {
                        when (data.productType) {
                            "variable" -> {
                                try {
                                    // A failed cast or any error while loading is caught and
                                    // reported, so a bad tap cannot crash the fragment.
                                    item as AMSProductListener
                                    var src = -1
                                    // This matches on the runtime class's simple name, so renaming
                                    // either class silently drops the scroll restore.
                                    if (item.javaClass.simpleName == "ProductsFragment" || item.javaClass.simpleName == "YourFavouriteCategoryFragment") {
                                        // This cast throws, and is caught below, if the layout
                                        // manager is not a GridLayoutManager.
                                        src = (binding.rvRelatedProducts.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                                    }
                                    // findLastVisibleItemPosition gives -1 (NO_POSITION) when
                                    // nothing is visible. That value, and the default for other
                                    // listeners, are clamped to position 0.
                                    if (src < 0) {
                                        src = 0
                                    }
                                    item.scrollTo(src)
                                    item.loadVariationProduct(data)
                                } catch (ex: Exception) {
                                    CommonUtils.showException(ex)
                                }
                            }
                            "external" -> {
                                data.urlExternal.openExternalUrl(requireContext())
                            }
                            else -> {
                                try {
                                    item as AMSProductListener
                                    var src = -1
                                    if (item.javaClass.simpleName == "ProductsFragment" || item.javaClass.simpleName == "YourFavouriteCategoryFragment") {
                                        src = (binding.rvRelatedProducts.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                                    }
                                    if (src < 0) {
                                        src = 0
                                    }
                                    item.scrollTo(src)
                                    item.loadSimpleProduct(data)
                                } catch (ex: Exception) {
                                    CommonUtils.showException(ex)
                                }
                            }
                        }
                    }
                }
                try {
                    // A one-column grid, so related products stack vertically. Auto-measure lets
                    // the list size itself to its content.
                    binding.rvRelatedProducts.layoutManager = GridLayoutManager(
                        requireContext(),
                        1
                    ).apply { isAutoMeasureEnabled = true }
                    binding.rvRelatedProducts.adapter = adapter
                } catch (ex: java.lang.Exception) {
                    CommonUtils.showException(ex)
                }
                // productsView stays visible while the rows are built and is swapped for the list
                // only after the adapter is attached.
                ViewUtils.gone(binding.productsView)
                ViewUtils.show(binding.rvRelatedProducts)
            }
            else -> {
                // A non-Success result hides both the shimmer and the list, so no stale related
                // products remain on screen.
                ViewUtils.gone(binding.shimmerRelatedProducts)
                ViewUtils.gone(binding.viewRelatedProducts)
                ViewUtils.gone(binding.rvRelatedProducts)
                ViewUtils.gone(binding.shimmerRelatedProducts)
            }
        }
        return Unit
    }

}
