/*
 * Picks the active ads other than app-open ones that are tied to a page name, and places them one
 * after another into a top or bottom container. getAdsData must run first, because it stores the
 * page name and both containers that showAd later reads, and it builds the filtered list. loadAd
 * walks that list, and for each ad showAd walks the ad's locations recursively. Banner and
 * interstitial steps move on to the next location only through the callback they pass to
 * AdClassView. Custom script ads are put into a WebView and move on at once.
 */
package com.obvomex.app1.utililty

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.Location

class AdViewUtils(activity: Activity) {

    private val appActivity: Activity = activity

    /**
     * These are set only by getAdsData, so calling showAd before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adsPage: String
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    private var isFullWidth = false


    fun getAdsData(
        activity: Activity,
        defaultData: DefaultData,
        adsPage: String,
        topView: LinearLayout,
        bottomView: LinearLayout
    ) {

        this.adsPage = adsPage
        this.adTopView = topView
        this.adBottomView = bottomView

        isFullWidth =
            ViewUtils.isEnabled(defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen)

        val ads: ArrayList<AppMonetizationDataItem> = arrayListOf()
        // The ApiData result is used when it is non-null, and the theme's monetization data is the
        // fallback.
        val adsData = ApiData.getInstance().getAdvertisementsData(appActivity.baseContext)?: defaultData.theme?.app_monetization?.app_monetization_data
        adsData?.forEach { ad ->
            if (ad.ad_status == "active" && ad.type != "app_open") {
                for (local in ad.location) {
                    // This match is a case-insensitive substring, so page "home" queues an ad for
                    // module "HomeScreen". showAd, however, renders a location only when
                    // module_name equals adsPage exactly. The break keeps each ad in the list at
                    // most once.
                    if (local.module_name.contains(adsPage, ignoreCase = true)) {
                        ads.add(ad)
                        break
                    }
                }
            }
        }

        if(ads.isNotEmpty()){
            loadAd(activity, ads, 0)
        }
    }

    private fun loadAd(activity: Activity, adsList: ArrayList<AppMonetizationDataItem>, position: Int) {
        // Reaching the list size ends the chain. An empty list never gets here, because getAdsData
        // checks for it first.
        if (position == adsList.size) {
        } else {
            val ad = adsList[position]
            showAd(activity, ad, ad.location, 0, onAdShowCompleted = {
                loadAd(activity, adsList, position + 1)
            })
        }
    }

    fun showAd(
        activity: Activity,
        ad: AppMonetizationDataItem,
        locationList: List<Location>,
        localPosition: Int,
        onAdShowCompleted: () -> Unit
    ) {
        // Once every location of this ad has been handled, the callback runs, and loadAd then
        // starts the next ad.
        if (localPosition == locationList.size) {
            onAdShowCompleted()
        } else {
            val local = locationList[localPosition].module_name
            if (local == adsPage) {
                when (ad.type) {
                    "banner" -> {
                        val adPosition = locationList[localPosition].ad_position
                        AdClassView().AdInitalize(
                            appActivity,
                            ad.android_ad_unit_id,
                            adPosition,
                            adTopView,
                            adBottomView,
                            isFullWidth
                        ) {
                            showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
                        }

                    }
                    "interstitial" -> {
                        val adClass: AdClassView = AdClassView()
                        adClass.interstitialAdInitialize(
                            appActivity,
                            ad.android_ad_unit_id
                        ) {
                            showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
                        }
                    }
                    "custom" -> {
                        // A non-numeric or zero width skips this location, which also keeps the
                        // height division below from dividing by zero.
                        val adWidth = ad.custom_ad_width.toIntOrNull()
                        if (adWidth == null || adWidth == 0) {
                            showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
                            return
                        }
                        val adLayout = LinearLayout(appActivity.baseContext)
                        val displayMetrics = activity.resources.displayMetrics
                        val screenWidth = displayMetrics.widthPixels
                        val iw = screenWidth
                        // The height keeps the custom aspect ratio at full screen width. For
                        // example, a 1080 px screen with a 300x250 ad gives 1080*250/300 = 900 px.
                        val ih =
                            (iw * ad.custom_ad_height.toInt()) / adWidth
                        adLayout.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ih
                        )
                        val adWebView = WebView(appActivity.baseContext)
                        adLayout.addView(adWebView)
                        // Any position other than "top" goes to the bottom container.
                        if (locationList[localPosition].ad_position == "top") {
                            adTopView.visibility = View.VISIBLE
                            adTopView.addView(adLayout)
                        } else {
                            adBottomView.visibility = View.VISIBLE
                            adBottomView.addView(adLayout)
                        }
                        val adClass: AdClassView = AdClassView()
                        adClass.scriptAdInitialize(
                            appActivity.baseContext,
                            adWebView,
                            ad.android_ad_custom_script,
                            ih
                        )
                        // Unlike banners and interstitials, this does not wait for the script to
                        // load before moving on.
                        showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
                    }
                    else -> {
                        showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
                    }
                }
            } else {
                showAd(activity, ad, locationList, localPosition + 1, onAdShowCompleted)
            }

        }
    }

    /**
     * This parses the string as a float, and null or unparseable input gives 120.
     */
    private fun getCustomAdHeight(padding: String?): Float {
        return try {
            val customHeight = padding!!.toFloat()
            customHeight
        } catch (e: Exception) {
            120f
        }
    }

    /**
     * The value is treated as dp and pixels are returned. For example, 120 at density 2.0 gives
     * 240, with any fraction truncated.
     */
    private fun convertPxToDp(context: Context, px: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.resources.displayMetrics).toInt()
    }

    /**
     * This is true only when implementation_version is present and not "1", so null, empty or "1"
     * gives false.
     */
    fun isNewAdsEnabled(defaultData: DefaultData): Boolean {
        val modVersion = defaultData.theme?.app_monetization?.implementation_version
        return !modVersion.isNullOrEmpty() && modVersion!="1"
    }

}
