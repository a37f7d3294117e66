/*
 * Declares a Retrofit service in which each suspend method sends one HTTP request and returns the
 * decoded response body. Most methods take the full endpoint as a @Url argument, so the caller
 * builds the address: an absolute URL replaces the Retrofit base URL, and a relative one is
 * resolved against it. Only performAdminLogout and fetchApps use a fixed path, so they depend on
 * the base URL. Headers are passed on every call through @HeaderMap, so the interface holds no
 * state and its calls need no set order.
 */
package com.obvomex.app1.network

import com.obvomex.app1.network.models.adminLogout.AdminLogoutResponse
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.blogCategories.BlogCategories
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.network.models.cart.VerifyCartItems
import com.obvomex.app1.network.models.cart.VerifyCartItemsResponse
import com.obvomex.app1.network.models.changePassword.ChangePasswordData
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.countries.CountryData
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.network.models.customApi.webview.CustomApiWebview
import com.obvomex.app1.network.models.customMenu.CustomMenu
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.network.models.forgotPassword.ForgotPasswordData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.initData.InitData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.login.VerifyUserData
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.order.GetOrderDetails
import com.obvomex.app1.network.models.pageDetailResponse.PageDetailResponse
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.network.models.productCategory.ProductCategoryResponse
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData
import com.obvomex.app1.network.models.reviews.ReviewData
import com.obvomex.app1.network.models.rewards.EffectiveRewardsDiscountModel
import com.obvomex.app1.network.models.rewards.RewardDiscountModel
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.shipping.ShippingMethodModel
import com.obvomex.app1.network.models.shipping.ShippingMethodResponse
import com.obvomex.app1.network.models.submitReview.SubmitReviewData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.network.response.AllAppsResponse
import com.google.gson.JsonElement

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every method is suspend, and all but fetchApps return the body type directly, so a non-2xx
 * status is thrown as an HttpException and a connection failure as an IOException; callers must
 * catch both.
 */
interface ApiInterface {
    @GET
    suspend fun getAllCategories(
        @Url productCategoryUrl: String,
        @HeaderMap headerMap: Map<String, String>
    ): List<ProductCategoryResponse>

    @GET
    suspend fun getInitData(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>
    ): InitData

    @POST
    suspend fun login(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: Map<String, String>,
    ): LoginData

    @POST
    suspend fun registerUser(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: Map<String, @JvmSuppressWildcards Any>,
    ): LoginData


    @GET
    suspend fun getUserProfile(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): UserProfileData


    @GET
    suspend fun getAllCountries(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>
    ): CountryData

    @GET
    suspend fun getProductReviews(
        @Url initDataUrl: String,
        @QueryMap data: HashMap<String, Any>,
        @HeaderMap headerMap: Map<String, String>,
    ): ReviewData

    @GET
    suspend fun getCheckoutFields(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): CheckoutFieldData

    /**
     * Unlike registerUser, the map's value type is nullable, so entries may be null. Whether a
     * null entry is written as JSON null or left out depends on the converter's settings.
     */
    @POST
    suspend fun createOrder(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): CreateOrderResponse

    /**
     * Parameters from data are added after any query string already present in initDataUrl.
     */
    @GET
    suspend fun getAllOrders(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): List<CreateOrderResponse>

    @GET
    suspend fun getWishList(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): List<String>

    /**
     * addWishList and removeFromWishList send the same AddWishList body type, so only the URL
     * decides which operation the server performs. Each decodes a JSON array of strings.
     */
    @POST
    suspend fun addWishList(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: AddWishList
    ): ArrayList<String>

    @POST
    suspend fun removeFromWishList(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: AddWishList
    ): ArrayList<String>

    @POST
    suspend fun submitReview(
        @Url initDataUrl: String,
        @Body data: HashMap<String, Any>,
        @HeaderMap headerMap: Map<String, String>,
    ): SubmitReviewData


    @POST
    suspend fun changePassword(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body bodyMap: Map<String, String>
    ): ChangePasswordData


    @POST
    suspend fun editUserProfile(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body bodyMap: Map<String, @JvmSuppressWildcards Any>
    ): UserProfileData


    @DELETE
    suspend fun deleteUser(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): UserProfileData


    @POST
    suspend fun forgotPassword(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body bodyData: Map<String, String>,
    ): ForgotPasswordData


    @GET
    suspend fun getDefaultData(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): DefaultData


    @GET
    suspend fun getProductDetails(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): Value

    @GET
    suspend fun getProductVariations(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): VariationsData

    /**
     * The values are typed Long, so each one is sent as a decimal string; 42L becomes "42".
     */
    @GET
    suspend fun getReviewRating(
        @Url initDataUrl: String,
        @QueryMap data: HashMap<String, Long>,
        @HeaderMap headerMap: Map<String, String>,
    ): ReviewRatingData


    @GET
    suspend fun getAllPages(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): PagesData

    @GET
    suspend fun getAllBlogs(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): PostsData

    /**
     * This sends the same kind of request as getAllBlogs but returns the parsed Gson tree instead
     * of PostsData. A response that does not match the model can still be read field by field.
     */
    @GET
    suspend fun getAllBlogsResponse(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): JsonElement

    @GET
    suspend fun getAllBlogCategories(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): BlogCategories

    @GET
    suspend fun getCustomMediaData(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): PostDetailResponseItem

    @GET
    suspend fun getPostDetails(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): PostDetailResponse


    @GET
    suspend fun getAsyncDashboard(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): DashboardData

    @GET
    suspend fun getCustomPageListData(
        @Url initDataUrl: String, @HeaderMap headerMap: Map<String, String>,
    ): CustomPageList

    @GET
    suspend fun getPagesSearchData(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): PagesData

    @GET
    suspend fun getRelatedPosts(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): PostsData

    @GET
    suspend fun getPageDetails(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: Map<String, @JvmSuppressWildcards Any>
    ): PageDetailResponse

    @GET
    suspend fun getFilterList(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): List<FilterResponse>


    @GET
    suspend fun getPaginatedPages(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): PagesData


    @GET
    suspend fun getBlogCategories(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): CustomPageList

    @GET
    suspend fun getPaymentMethods(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): List<PaymentMethodResponse>

    @POST
    suspend fun verifyCartItems(
        @Body data: VerifyCartItems,
        @Url productDetailsUrl: String,
        @HeaderMap headerMap: Map<String, String>
    ): VerifyCartItemsResponse


    @GET
    suspend fun getRewardsAndPoints(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): RewardsData

    @POST
    suspend fun getEffectiveDiscount(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: EffectiveRewardsDiscountModel
    ): List<RewardDiscountModel>

    @GET
    suspend fun getRelatedProducts(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): ArrayList<Value>



    /**
     * The GET sends no query map, so any coupon code has to be part of initDataUrl already.
     */
    @GET
    suspend fun checkCoupon(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): List<CouponModelElement>

    /**
     * The path has no leading slash, so it is appended to the base URL's own path rather than
     * replacing it.
     */
    @POST("user/logout")
    suspend fun performAdminLogout(
        @HeaderMap headerMap: Map<String, String>
    ): AdminLogoutResponse


    /**
     * Wrapping the result in Response means a non-2xx status does not throw. The caller must check
     * isSuccessful(), and body() is null when the call fails.
     */
    @POST("user/user-app")
    suspend fun fetchApps(
        @HeaderMap headerMap: Map<String, String>,
        @Body data: HashMap<String, Any>
    ): Response<AllAppsResponse>

    @GET
    suspend fun getCustomDataWebview(
        @Url initDataUrl: String, @HeaderMap headerMap: Map<String, String>
    ): CustomApiWebview

    @GET
    suspend fun getAppSettings(
        @Url initDataUrl: String, @HeaderMap headerMap: Map<String, String>
    ): SettingsData


    @GET
    suspend fun getMenuData(
        @Url initDataUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Query("menu_name") menuName: String,
    ): CustomMenu


    /**
     * This is a POST because the request details travel in a JSON body built from
     * ShippingMethodModel, not in the URL.
     */
    @POST
    suspend fun getShippingMethods(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body data: ShippingMethodModel
    ): List<ShippingMethodResponse>


    @GET
    suspend fun getAuthCookies(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
    ): AuthCookiesData

    @POST
    suspend fun verifyUser(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: Map<String, String>
    ): VerifyUserData

    @GET
    suspend fun getNewProduct(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap data: HashMap<String, Any>
    ): List<Value>

    /**
     * The body is left as a Gson JsonElement, so the caller has to check whether it is an object
     * or an array before reading fields.
     */
    @POST
    suspend fun getOrderDetails(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: GetOrderDetails
    ): JsonElement

    /**
     * ResponseBody returns the raw bytes with no conversion. The caller must read the body fully
     * or close it; otherwise the underlying connection is not released.
     */
    @POST
    suspend fun verifyIAPPurchase(
        @Url initDataUrl: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: IAPModel
    ): ResponseBody


    /**
     * The raw body is returned unparsed, for the same reason and with the same close rule as
     * verifyIAPPurchase.
     */
    @GET
    suspend fun getAllBookmarks(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): ResponseBody

    /**
     * The body is written as an object whose keys map to arrays of numbers; a key k with the list
     * [3, 7] becomes {"k":[3,7]}. The reply must be a JSON array of numbers to decode as
     * ArrayList<Long>.
     */
    @POST
    suspend fun addBookmark(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body bodyParams: HashMap<String, ArrayList<Long>>
    ): ArrayList<Long>

    /**
     * This sends the same body shape as addBookmark, so only the URL tells the server to remove
     * the ids instead of adding them.
     */
    @POST
    suspend fun removeBookmark(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body bodyParams: HashMap<String, ArrayList<Long>>
    ): ArrayList<Long>


}
