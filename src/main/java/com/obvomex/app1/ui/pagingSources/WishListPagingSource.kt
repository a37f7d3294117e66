/*
 * Loads wishlist products page by page for the Paging library, turning each product returned by
 * the repository into an AMSPostListValue display model. Each load writes the page size and number
 * into the shared query map, reads the saved cart from ApiData, and calls the repository. It then
 * fills every model with theme-driven display settings, prices, stock and cart state. The listener
 * gets the raw products, the built list and progress-bar signals during each load, and is told of
 * network failures. Page keys start at 1, and a page with fewer than 20 items ends the list.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.isNotNullOrEmpty
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The queryMap passed in is changed by every load, so after loading the caller's map holds the
 * last requested per_page and page values.
 */
class WishListPagingSource (
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductPagingInterface,
    private val enableRating: Boolean,
    private val enableReviews: Boolean,
    private val token: String
): PagingSource<Int, AMSPostListValue>() {

    /**
     * Always returns 1, so a refresh restarts from the first page instead of a page near the
     * anchor position.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPostListValue>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPostListValue> {
        return try {
            // A null key means the initial load, which is treated as page 1.
            val page = params.key ?: 1

            // 20 is also the threshold used when building the LoadResult to decide whether another
            // page follows.
            queryMap["per_page"] = 20
            queryMap["page"] = page

            //getting saved cart products list

            val cartProductsList = ApiData.getInstance().getCartProducts(listener.getProductContext().second)

            // The cart list is read once per page before this call, so each item's cart state
            // reflects the cart at the moment this page loaded.
            val allProducts = repository.getNewProducts(apiUrl, queryMap, token)

            when(allProducts){
                is Resource.Success -> {

                    val list = arrayListOf<AMSPostListValue>()
                    val listModel = arrayListOf<AMSPostListValue>()

                    for(i in allProducts.value.indices){

                        val model = AMSPostListValue()

                        model.setItemTitle(allProducts.value[i].name)
                        if(!allProducts.value[i].images.isNullOrEmpty()) {
                             model.setItemImageUrl(allProducts.value[i].images!![0].medium)
                        }

                        // A missing stock_quantity becomes -1, and an "outofstock" status then
                        // overrides any quantity with 0. For example, quantity 5 with status
                        // "outofstock" ends as 0.
                        model.setStockQuantity(allProducts.value[i].stock_quantity ?: -1)
                        if (allProducts.value[i].stock_status == "outofstock") {
                            model.setStockQuantity(0)
                        }

                        model.setCurrencySymbol(ViewUtils.asHtmlString(defaultData.currency_symbol))

                        model.setFeatured(allProducts.value[i].featured)
                        model.setType(allProducts.value[i].type)
                        model.setVariations(allProducts.value[i].variations)
                        model.setRatingCount(allProducts.value[i].rating_count)
                        // average_rating is asserted non-null. A null throws here, and the outer
                        // catch turns that into a LoadResult.Error for the whole page.
                        model.setReviews(allProducts.value[i].average_rating!!)
                        model.setOnSale(allProducts.value[i].on_sale)
                        model.setItemId(allProducts.value[i].id.toString())

                        model.setRenderAsWebView(defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1)
                        model.setShowWishList(Utils.showWishList)
                        // Every item is marked as wish-listed whatever the product data says.
                        model.setWishListed(true)

                        val imagesList = allProducts.value[i].images
                        if (imagesList != null) {
                            // When fit_image_horizontally is enabled, the full src URL is
                            // preferred and medium is used only when src is empty. Otherwise
                            // medium is preferred, with src as the fallback. Either way every
                            // image of the product is added.
                            if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally)) {
                                for (j in imagesList.indices) {
                                    model.getImages().add(if (imagesList[j].src.isEmpty()) imagesList[j].medium else imagesList[j].src)
                                }
                            } else {
                                for (j in imagesList.indices) {
                                    model.getImages().add(if (imagesList[j].medium.isEmpty()) imagesList[j].src else imagesList[j].medium)
                                }
                            }
                        }

                        if (allProducts.value[i].on_sale) {
                            // The discount badge is set only for on-sale products whose theme has
                            // enable_discount_badge equal to 1. The setting is asserted non-null,
                            // so a missing value fails the load even for on-sale products.
                            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                                
                                model.setEnableDiscount(true)
                                model.setDiscountPercentage(allProducts.value[i].ams_product_discount_percentage.toInt().toString())
                                
                                // The colour objects take precedence: when the background object
                                // has a non-empty colour list, the first hex of each object is
                                // used. Otherwise the plain badge colour strings are used.
                                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                                    model.setDiscountBadgeColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!)
                                    model.setDiscountTextColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!)

                                } else {
                                    //badge colors
                                    if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isNotNullOrEmpty()!!) {
                                        model.setDiscountBadgeColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!)
                                        model.setDiscountTextColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!)

                                    } else {
                                        model.setDiscountBadgeColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!)
                                        model.setDiscountTextColor(defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!)
                                    }
                                }
                            }
                        }

                        // show_out_of_stock_bool is asserted non-null for every product, so a
                        // theme without it fails the whole page.
                        model.setShowOutOfStock(defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!)

                        // getPrice returns a pair of regular and sale price strings. Removing the
                        // converted currency symbol leaves only the numeric text for the Num
                        // fields. The same call is repeated for the sale price and again for
                        // priceDetails.
                        model.setPriceNum(Utils.getPrice(allProducts.value[i], defaultData).first.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), ""))
                        model.setSalePriceNum(Utils.getPrice(allProducts.value[i], defaultData).second.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), ""))

                        val priceDetails = Utils.getPrice(allProducts.value[i], defaultData)

                        //price
                        val settingsData =
                            ApiData.getInstance().getSettingsData(listener.getProductContext().second)
                        // settingsData is asserted non-null before it is passed to Utils.round,
                        // together with the currency symbol used for formatting.
                        val pricePost =
                            Utils.round(priceDetails.first, settingsData!!, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
                        val salePricePost = Utils.round(
                            priceDetails.second,
                            settingsData,
                            AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                        )

                        // An empty formatted price falls back to "0.0", and the sale price gets
                        // the same treatment below.
                        if (pricePost.isEmpty()) {
                            model.setPrice("0.0")
                        } else {
                            model.setPrice(pricePost)
                        }
                        if (salePricePost.isEmpty()) {
                            model.setSalePrice("0.0")
                        } else {
                            model.setSalePrice(salePricePost)
                        }


                        //stock status
                        model.setStockString(
                            Utils.getStockStatus(
                                allProducts.value[i],
                                listener.getProductContext().first, listener.getProductContext().second
                            ).first!!
                        )
                        // getStockStatus is called a second time with the same arguments. Its
                        // first element gives the stock text above and its second gives the status
                        // here.
                        model.setStockStatus(
                            Utils.getStockStatus(
                                allProducts.value[i],
                                listener.getProductContext().first, listener.getProductContext().second
                            ).second
                        )

                        model.setShowDiscountPercentage(defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!)
                      
                        model.setEnableRating(enableRating)
                        model.setEnableReviews(enableReviews)

                        //enable add to cart
                        model.setEnableAddToCart(defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1)

                        //center crop images enabled or not
                        model.setShowCenterCropImages(defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1)

                        //image shape and ratio
                        model.setImageShape(defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())
                        // Both shape and ratio are converted with toString on a nullable value, so
                        // a missing setting becomes the string "null".
                        model.setImageRatio(defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())

                        //checks if product already present in cart or not
                        val isAdded = cartProductsList.indexOfFirst { s -> s.id == allProducts.value[i].id }

                        // Products are matched to cart entries by id. indexOfFirst returns -1 when
                        // the product is not in the cart.
                        model.setAddedToCart(isAdded >= 0)

                        // A matched cart entry supplies the quantity, and unmatched products get
                        // 0.
                        if(isAdded >= 0) {
                            model.setCartQuantity(cartProductsList[isAdded].quantity.toInt())
                        } else {
                            model.setCartQuantity(0)
                        }

                        listModel.add(model)
                    }

                    // hideProgressBar receives true when the page is empty and false otherwise.
                    if(allProducts.value.isEmpty()) {
                        listener.hideProgressBar(true)
                    } else {
                        listener.hideProgressBar(false)
                    }

                    // The listener gets the raw product list with its page number before it
                    // receives the built display list.
                    listener.updateList(allProducts.value, page)

                    list.addAll(listModel)

                    listener.createList(list)

                    // prevKey is null on page 1. nextKey is null when the page is empty or holds
                    // fewer than 20 products. For example, page 3 with 20 items gives keys 2 and
                    // 4, while page 3 with 7 items gives 2 and null.
                    LoadResult.Page(list,
                        if(page == 1) null else page - 1,
                        if(allProducts.value.isEmpty()) null
                        else if (allProducts.value.size >= 20) page + 1 else null
                    )
                }

                is Resource.Failure -> {
                    listener.hideProgressBar(true)
                    // Only network failures call socketTimeout and produce a TimeoutException.
                    // Other failures return a plain Exception with the same message.
                    if (allProducts.isNetworkError) {
                        listener.socketTimeout()
                        LoadResult.Error(TimeoutException("Please try again later"))
                    } else LoadResult.Error(Exception("Please try again later"))
                }
            }

        } catch (exception: Exception) {
            // Any exception thrown while fetching or mapping ends here, including the non-null
            // assertions above. The progress bar is hidden and the exception is returned as the
            // page's error result.
            listener.hideProgressBar(true)
            exception.printStackTrace()
            LoadResult.Error(exception)
        }
    }
}
