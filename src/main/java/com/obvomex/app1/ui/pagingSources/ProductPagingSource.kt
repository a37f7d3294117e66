/*
 * Loads products page by page for the Android Paging library and turns each raw product into an
 * AMSPostListValue for the listing screen. Each load writes the page number and a page size of 20
 * into the shared queryMap, requests one page through the repository, and builds every item from
 * theme settings in DefaultData, cart and wishlist data from ApiData, and login state from Prefs.
 * The listener provides a context pair used by those lookups and receives progress-bar, timeout
 * and raw-list callbacks. Page keys start at 1, and a refresh restarts from page 1.
 */
package com.obvomex.app1.ui.pagingSources

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The token is passed to the repository on every request, and enableRating and enableReviews are
 * copied onto each built item unchanged.
 */
class ProductPagingSource(
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface,
    private val enableRating: Boolean,
    private val enableReviews: Boolean,
    private val token: String
) : PagingSource<Int, AMSPostListValue>() {
    /**
     * The anchor position is ignored, so after invalidation the list reloads from the first page,
     * not from near the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int {
        return 1
    }

    /**
     * Returns true only when disable_login_signup_module is present and not enabled per
     * ViewUtils.isEnabled, and show_add_to_cart_on_listing_page equals 1. A missing module setting
     * gives false. load does not call this; it sets the item flag inline at the add-to-cart step,
     * where a missing module setting does not block add-to-cart.
     */
    fun enableAddToCart(): Boolean{
        val disableLoginSignup = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module
        return if (disableLoginSignup != null && !ViewUtils.isEnabled(disableLoginSignup)) {
            defaultData?.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
        } else {
            false
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        return try {
            // The first load has no key, so it requests page 1.
            val nextPage: Int = params.key ?: 1
            // The map is changed in place, so these values stay in the caller's map after the
            // load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage
            // Cart contents are read once per page and later matched by product id to set each
            // item's cart state and quantity.
            val data = ApiData.getInstance().getCartProducts(listener.getProductContext().second)

            when (val apiProductList = repository.getNewProducts(apiUrl, queryMap, token)) {
                is Resource.Failure -> {
                    listener.hideProgressBar(true)
                    // A network failure also triggers socketTimeout and returns a
                    // TimeoutException, so callers can tell it apart from the generic error that
                    // other failures return.
                    if (apiProductList.isNetworkError) {
                        listener.socketTimeout()
                        LoadResult.Error(TimeoutException("Please try again later"))
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }

                is Resource.Success -> {
                    val newProductList = apiProductList.value
                    val dataList: MutableList<AMSPostListValue> = mutableListOf()

                    val convertedList = ArrayList<AMSPostListValue>()
                    for (i in newProductList.indices) {
                        val convertedModel = AMSPostListValue()

                        // Falls back to title.rendered when the product has no name.
                        convertedModel.itemTitle =
                            if (newProductList[i].name == null) newProductList[i].title.rendered else newProductList[i].name
                        if (!newProductList[i].images.isNullOrEmpty()) {
                            convertedModel.itemImageUrl = newProductList[i].images!![0].medium
                        }
                        // An unknown quantity becomes -1; an "outofstock" status forces 0 even
                        // when a quantity is reported, so 5 with "outofstock" gives 0.
                        convertedModel.stockQuantity = newProductList[i].stock_quantity ?: -1
                        if (newProductList[i].stock_status == "outofstock") {
                            convertedModel.stockQuantity = 0
                        }

                        convertedModel.currencySymbol =
                            ViewUtils.asHtmlString(defaultData?.currency_symbol)
                        convertedModel.featured = newProductList[i].featured
                        convertedModel.type = newProductList[i].type
                        convertedModel.variations = newProductList[i].variations
                        convertedModel.ratingCount = newProductList[i].rating_count
                        // A null average_rating throws here, and the outer catch turns that into a
                        // LoadResult.Error for the whole page.
                        convertedModel.reviews = newProductList[i].average_rating!!
                        convertedModel.onSale = newProductList[i].on_sale
                        convertedModel.itemId = newProductList[i].id.toString()
                        convertedModel.renderAsWebView =
                            defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
                        convertedModel.showWishList =
                            Utils.showWishList && defaultData?.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1

                        // Wishlist data is fetched for every item but used only when Prefs reports
                        // the user as logged in; otherwise the item is never marked as wishlisted.
                        val wishListData = ApiData.getInstance()
                            .getWishListData(listener.getProductContext().second)
                        if (Prefs.getBoolean(listener.getProductContext().second, "isLoggedIn")) {
                            convertedModel.isWishListed = wishListData
                                .contains(newProductList[i].id.toString())
                        } else {
                            convertedModel.isWishListed = false
                        }

                        // With horizontal fit enabled the full src is preferred and medium is used
                        // only when src is empty; otherwise medium comes first, with src as the
                        // fallback.
                        newProductList[i].images?.let {
                            if (ViewUtils.isEnabled(defaultData?.theme?.app_settings?.product_settings?.fit_image_horizontally)) {
                                for (item in it) {
                                    convertedModel.images.add(item.src.ifEmpty { item.medium })
                                }
                            } else {
                                for (item in it) {
                                    convertedModel.images.add(item.medium.ifEmpty { item.src })
                                }
                            }
                        }

                        // The badge is set only for products on sale with enable_discount_badge
                        // equal to 1. Colours come from the plain colour strings when the
                        // background colour object is absent. When that object has colours, the
                        // first hex of the background list and the first hex of the text colour
                        // object's list are used.
                        if (newProductList[i].on_sale) {
                            if (defaultData!!.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                                convertedModel.enableDiscount = true
                                convertedModel.discountPercentage = newProductList[i].ams_product_discount_percentage!!.toInt().toString()
                                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                                    convertedModel.discountBadgeColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                    convertedModel.discountTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                } else {
                                    if (ViewUtils.isNotNullOrEmpty(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors!!)) {
                                        convertedModel.discountBadgeColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!
                                        convertedModel.discountTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!
                                    } else {
                                        convertedModel.discountBadgeColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                        convertedModel.discountTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                    }
                                }

                            }
                        }

                        convertedModel.showOutOfStock =
                            defaultData!!.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                        // Utils.getPrice returns a pair whose first value is stored as the regular
                        // price and whose second as the sale price; removing the decoded currency
                        // symbol leaves only the number, so "$12.00" with symbol "$" becomes
                        // "12.00".
                        convertedModel.priceNum = Utils.getPrice(
                            newProductList[i],
                            defaultData
                        ).first.replace(
                            AMSViewUtils.asHtmlString2(
                                defaultData.currency_symbol
                            ), ""
                        )
                        convertedModel.salePriceNum = Utils.getPrice(
                            newProductList[i],
                            defaultData
                        ).second.replace(
                            AMSViewUtils.asHtmlString2(
                                defaultData.currency_symbol
                            ), ""
                        )
                        // The same prices are rounded by Utils.round using the settings data and
                        // the currency symbol. An empty result is stored as "0.0".
                        val price = Utils.getPrice(newProductList[i], defaultData)
                        val settingsData = ApiData.getInstance().getSettingsData(listener.getProductContext().second)
                        val originalPrice = Utils.round(
                            price.first,
                            settingsData,
                            AMSViewUtils.asHtmlString2(
                                defaultData.currency_symbol
                            )
                        )
                        val salePrice = Utils.round(
                            price.second,
                            settingsData,
                            AMSViewUtils.asHtmlString2(
                                defaultData.currency_symbol
                            )
                        )
                        convertedModel.price =
                            originalPrice.ifEmpty {
                                "0.0"
                            }
                        convertedModel.salePrice = salePrice.ifEmpty {
                            "0.0"
                        }
                        // The stock label falls back to an empty string when getStockStatus
                        // returns no text.
                        convertedModel.stockString = Utils.getStockStatus(newProductList[i], listener.getProductContext().first, listener.getProductContext().second).first ?: ""
                        convertedModel.stockStatus = Utils.getStockStatus(newProductList[i], listener.getProductContext().first, listener.getProductContext().second).second
                        convertedModel.showDiscountPercentage =
                            defaultData?.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                        convertedModel.enableRating = enableRating
                        convertedModel.enableReviews = enableReviews

                        // Only a module flag of exactly 1 disables add-to-cart. Any other value,
                        // including null, defers to the listing-page setting.
                        if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1) {
                            convertedModel.enableAddToCart = false
                        }else{
                            convertedModel.enableAddToCart =
                                defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
                        }

                        convertedModel.showCenterCropImages =
                            defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1
                        convertedModel.imageShape =
                            defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                        convertedModel.imageRatio =
                            defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
                        // Unlike stockQuantity, this keeps the raw reported quantity: 5 with
                        // "outofstock" stays 5 here.
                        convertedModel.stockValue = newProductList[i].stock_quantity ?: -1

                        // The first cart entry with the same id supplies the cart quantity; with
                        // no match the item is not marked as in the cart and its quantity is 0.
                        val index = data.indexOfFirst { it.id == newProductList[i].id }
                        convertedModel.isAddedToCart = index >= 0

                        if (index >= 0){
                            convertedModel.cartQuantity = data[index].quantity.toInt()
                        }else{
                            convertedModel.cartQuantity = 0
                        }

                        convertedList.add(convertedModel)
                    }



                    // The progress bar is told true for an empty page and false for a non-empty
                    // one.
                    if (newProductList.isEmpty()) {
                        listener.hideProgressBar(true)
                    } else {
                        listener.hideProgressBar(false)
                    }
                    // The listener gets the unconverted products and the page number before the
                    // page is handed to Paging.
                    listener.updateList(newProductList, nextPage)
                    dataList.addAll(convertedList)
                    // Page 1 has no previous key. A next key exists only for a full page of at
                    // least 20: a page of 20 leads to page nextPage + 1, while 19 or fewer ends
                    // paging.
                    LoadResult.Page(
                        data = dataList,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (newProductList.isNotEmpty() && newProductList.size >= 20) nextPage + 1 else null
                    )
                }

            }

        } catch (e: Exception) {
            // Any exception thrown while loading or converting lands here, including the !! checks
            // above. The progress bar is hidden with true and the error is returned to Paging.
            listener.hideProgressBar(true)
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
