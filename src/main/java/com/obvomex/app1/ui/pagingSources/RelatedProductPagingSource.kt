/*
 * Loads pages of related products through a repository and turns each returned Value into an
 * AMSPostListValue for a Paging 3 list. load writes paging parameters into the shared queryMap,
 * fetches one page, then fills each item from several sources: the product itself, theme settings
 * in defaultData, settings and cart data from ApiData, and the logged-in user's wishlist. On every
 * load the listener is told the progress-bar state, and on success it also receives the raw list
 * and the built items. A network failure also triggers the listener's timeout callback. A page
 * with fewer than 20 items ends paging, and any exception thrown inside load comes back as
 * LoadResult.Error.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.ColorObject1
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.isNotNullOrEmpty
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * queryMap is the caller's own map and is changed in place by load, so the page and per_page
 * entries remain in it after each call.
 */
class RelatedProductPagingSource(
    private val repository: ProductDetailsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface,
    private val enableReviews: Boolean,
    private val enableRating: Boolean

) : PagingSource<Int, AMSPostListValue>() {

    /**
     * Always restarts from page 1 on refresh, whatever the anchor position in state.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int {
        return 1
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {

        return try {

            // Pages are 1-based; 20 products are requested per page
            val currentPage: Int = params.key ?: 1

            // This 20 must stay equal to the 20 used for nextKey below, or paging would stop early
            // or request pages that do not exist.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage

            // Read once per page and scanned for every item further down to find whether the
            // product is in the cart and in what quantity.
            var allProducts = ApiData.getInstance()
                .getCartProducts(listener.getProductContext().second)



            val response: Resource<List<Value>> =
                repository.getNewProducts(url = this.apiUrl, queryMap = queryMap)

            val list = when (response) {
                is Resource.Success -> {
                    response.value
                }

                is Resource.Failure -> {
                    // A failed response hides the progress bar with true and returns at once, so
                    // neither updateList nor createList is called for that page.
                    listener.hideProgressBar(true)
                    return when {
                        // Only network errors call socketTimeout and use TimeoutException; other
                        // failures get a plain Exception with the same message.
                        response.isNetworkError -> {
                            listener.socketTimeout()
                            LoadResult.Error(TimeoutException("Please try again later"))
                        }
                        else -> {
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    }
                }
            }

            val itemList: ArrayList<AMSPostListValue> = arrayListOf()
            val resultList: ArrayList<AMSPostListValue> = arrayListOf()
            for (i in list.indices) {

                val data: Value = list[i]

                var ams_post_list_value: AMSPostListValue = AMSPostListValue()
                ams_post_list_value.setItemTitle(data.name)

                if (!data.images.isNullOrEmpty()) {
                    // Only the first image's medium URL is the main image; every image's medium
                    // URL is added to the image list further down.
                    ams_post_list_value.setItemImageUrl(data.images!![0].medium)
                }

                // A missing quantity is stored as -1. An "outofstock" status overrides any
                // quantity with 0, so stock_quantity 5 with status "outofstock" ends as 0.
                ams_post_list_value.setStockQuantity(data.stock_quantity ?: -1)
                if (data.stock_status == "outofstock") {
                    ams_post_list_value.setStockQuantity(0)
                }
                ams_post_list_value.setCurrencySymbol(asHtmlString(defaultData.currency_symbol))


                ams_post_list_value.setFeatured(data.featured)

                ams_post_list_value.setType(data.type)

                ams_post_list_value.setVariations(data.variations)

                ams_post_list_value.setRatingCount(data.rating_count)
                // average_rating is forced non-null; a null value throws, and the outer catch
                // turns the whole page into LoadResult.Error.
                ams_post_list_value.setReviews(data.average_rating!!)
                ams_post_list_value.setOnSale(data.on_sale)
                ams_post_list_value.setItemId(data.id.toString())


                // Web view rendering is on only when the setting equals exactly 1; null or any
                // other value turns it off.
                ams_post_list_value.setRenderAsWebView(defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1)

                ams_post_list_value.setEnableRating(enableRating)
                ams_post_list_value.setEnableReviews(enableReviews)

                data.images?.forEach { imgUrl ->
                    ams_post_list_value.getImages().add(imgUrl.medium)
                }

                // The discount badge is set only for items on sale whose enable_discount_badge
                // setting is 1. A null setting throws at the !! check.
                if (data.on_sale) {

                    val showPercentage: Int? =
                        defaultData.theme?.app_settings?.product_settings?.enable_discount_badge
                    if (showPercentage!! == 1) {
                        ams_post_list_value.setEnableDiscount(true)
                        ams_post_list_value.setDiscountPercentage(data.ams_product_discount_percentage.toInt().toString())

                        val discountBadgeColorObject: ColorObject1? =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object
                        // Badge colours are chosen in three ways. With no colour object, the plain
                        // colour strings are used. With a colour object that has a non-empty
                        // colors list, the first hex of the background object and the first hex of
                        // the text colour object are used. Otherwise the plain strings are used.
                        if (discountBadgeColorObject == null) {
                            ams_post_list_value.setDiscountBadgeColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!)
                            ams_post_list_value.setDiscountTextColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!)
                        } else {
                            // Only the background object's colors list is checked here, yet the
                            // text colour is read from a separate text colour object.
                            if (discountBadgeColorObject?.app_data?.colors?.isNotNullOrEmpty()!!) {
                                ams_post_list_value.setDiscountBadgeColor(
                                    defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                        0
                                    )?.hex!!
                                )
                                ams_post_list_value.setDiscountTextColor(
                                    defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                        0
                                    )?.hex!!
                                )
                            } else {
                                ams_post_list_value.setDiscountBadgeColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!)
                                ams_post_list_value.setDiscountTextColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!)
                            }
                        }


                    }
                }


                ams_post_list_value.setShowOutOfStock(defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!)

                // The pair is taken as regular price first and sale price second.
                val rpAndSp = Utils.getPrice(
                    details = data,
                    defaultData = defaultData
                )
                val rpString = rpAndSp.first
                val spString = rpAndSp.second

                val spStringHtml =
                    AMSViewUtils.asHtmlString2(defaultData.currency_symbol)

                // These numeric fields are the price strings with the currency symbol text
                // removed. If the symbol string were "$", "$12.50" would become "12.50".
                ams_post_list_value.setPriceNum(rpString.replace(spStringHtml, ""))
                ams_post_list_value.setSalePriceNum(spString.replace(spStringHtml, ""))

                // Fetched again for every item; a missing settings object throws and fails the
                // page.
                val settingsData =
                    ApiData.getInstance().getSettingsData(listener.getProductContext().second)!!

                val rp = Utils.round(
                    rpString,
                    settingsData,
                    spStringHtml
                )

                val sp = Utils.round(
                    spString,
                    settingsData,
                    spStringHtml
                )

                // An empty rounded result falls back to "0.0", so the price is never blank.
                if (rp.isEmpty()) {
                    ams_post_list_value.setPrice("0.0")
                } else {
                    ams_post_list_value.setPrice(rp)
                }

                if (sp.isEmpty()) {
                    ams_post_list_value.setSalePrice("0.0")
                } else {
                    ams_post_list_value.setSalePrice(sp)
                }

                val stockStringAndStockStatus = Utils.getStockStatus(
                    data,
                    listener.getProductContext().first,
                    listener.getProductContext().second
                )

                // getStockStatus returns a pair whose first value must be non-null here; the
                // second is passed on as given.
                ams_post_list_value.setStockString(stockStringAndStockStatus.first!!)
                ams_post_list_value.setStockStatus(stockStringAndStockStatus.second)
                ams_post_list_value.setShowDiscountPercentage(defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!)
                ams_post_list_value.setEnableRating(enableRating)
                ams_post_list_value.setEnableAddToCart(defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1)
                ams_post_list_value.setShowCenterCropImages(defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1)
                ams_post_list_value.setImageShape(defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())
                ams_post_list_value.setImageRatio(defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())

                ams_post_list_value.setShowWishList(Utils.getShowWishList() && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1)
                // Linear search by product id, where the first match wins; -1 means the product is
                // not in the cart.
                var indexOfCartProduct: Int = -1
                for ((index, item) in allProducts.withIndex()) {
                    if (item.id == data.id) {
                        indexOfCartProduct = index
                        break
                    }

                }
                ams_post_list_value.setAddedToCart(indexOfCartProduct >= 0)

                if (indexOfCartProduct >= 0) {
                    // The cart line's quantity is converted with toInt for display.
                    ams_post_list_value.setCartQuantity(allProducts[indexOfCartProduct].quantity.toInt())
                } else {
                    ams_post_list_value.setCartQuantity(0)
                }


                val userProfileData: UserProfileData? =
                    ApiData.getInstance().getUserProfileData(listener.getProductContext().second)

                // When the user is logged in but the profile or its ams_wishlist is null,
                // setWishListed is never called and the item keeps its default. A logged-out user
                // always gets false.
                if (Prefs.getBoolean(listener.getProductContext().second, "isLoggedIn")) {
                    userProfileData?.let { it ->
                        it.ams_wishlist?.let { wishlistProductId ->
                            val wishListed: Boolean =
                                wishlistProductId.contains(data.id.toString())
                            ams_post_list_value.setWishListed(wishListed)
                        }
                    }
                } else {
                    ams_post_list_value.setWishListed(false)
                }

                itemList.add(ams_post_list_value)

            }

            // The argument to hideProgressBar is true when the page is empty and false otherwise.
            if (list.isEmpty()) {

                listener.hideProgressBar(true)
            } else {

                listener.hideProgressBar(false)
            }

            // updateList receives the raw Values with the page number, while createList below
            // receives the built items.
            listener.updateList(
                list = list,
                page = currentPage
            )

            // The same resultList object is both passed to createList and returned as the page
            // data.
            resultList.addAll(itemList)
            listener.createList(resultList)
            // For example, page 3 with 20 items gives keys 2 and 4, while page 3 with 12 items
            // gives prevKey 2 and no nextKey.
            return LoadResult.Page(
                data = resultList,
                prevKey = if (currentPage == 1) null else currentPage - 1,
                nextKey = if (list.isEmpty() || list.size < 20) null else currentPage + 1
            )

        } catch (e: Exception) {
            // Any exception from the code above, including the non-null assertions, is printed and
            // returned as an error result instead of being rethrown.
            e.printStackTrace()

            return LoadResult.Error(e)
        }
    }
}
