/*
 * Shared helpers for a store app, held in one singleton object with mutable flags that screens
 * read and write. The price helpers look up store settings in SettingsData by id and use them to
 * format, truncate and parse prices. Other helpers check connectivity, format server timestamps
 * and work out stock text, price pairs and discount-badge colours from a product Value. Dates take
 * two steps: parseDate turns a PHP-style format into a SimpleDateFormat pattern, which may contain
 * a __SFX__ placeholder. getDate then replaces that placeholder with the day's ordinal suffix
 * while formatting.
 */
package com.obvomex.app1.utililty

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Patterns
import android.util.TypedValue
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.obvomex.app1.R
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.shipping.Coupons
import com.obvomex.app1.utililty.ViewUtils.asCharacterString
import com.obvomex.app1.utililty.ViewUtils.convertStringToDouble
import com.obvomex.app1.utililty.ViewUtils.getPriceString
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.isNotNullOrEmpty
import com.obvomex.app1.utililty.ViewUtils.isVisible
import com.obvomex.app1.utililty.ViewUtils.roundTo

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {
    /**
     * Plain mutable fields that any caller reads and writes; the object adds no locking or change
     * notification, so readers see only the last value written.
     */
    var refreshWishList = false
    var showWishList = false
    /**
     * Kotlin already generates a JVM getter named getShowWishList for the showWishList property,
     * so this function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("showWishListOf") fun getShowWishList(): Boolean = showWishList
    var refreshProductList = false
    var refreshProductDetails = false
    var AWSBoldUrl = ""
    var AWSLightUrl = ""
    var AWSRegularUrl = ""
    var AWSFlatIconUrl = ""
    var manageStock =true
    var fragment=""
    var enteredPoints=""
    var notificationData= NotificationHandler()
    var applyCoupon = kotlin.collections.ArrayList<Coupons>()
    var productList = false
    var isFromMultiSite = false
    var isFromNotification = false
/**
 * Days 11 to 13 are checked first because their last digit would otherwise give "st", "nd" or
 * "rd": 12 gives "th", while 22 gives 22 % 10 = 2 and so "nd".
 */
private fun daySuffix(day: Int): String {
    return if (day in 11..13) {
        "th"
    } else {
        when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
}
/**
 * Replacements run in sequence on the growing string, so each one is ordered so that it never
 * rewrites letters added by an earlier step. For example, "M" becomes "MMM" before "n" adds a
 * single "M". Traced example: "j F Y" becomes "d F Y", then "d MMMM Y", then "d MMMM yyyy".
 */
fun parseDate(phpFormat: String): String {
    var dart = phpFormat
    if (dart.contains("d")) {
        dart = dart.replace("d", "dd")
    }
    if (dart.contains("j")) {
        dart = dart.replace("j", "d")
    }
    if (dart.contains("l")) {
        dart = dart.replace("l", "EEEE")
    }
    if (dart.contains("D")) {
        dart = dart.replace("D", "E")
    }
    if (dart.contains("M")) {
        dart = dart.replace("M", "MMM")
    }
    if (dart.contains("n")) {
        dart = dart.replace("n", "M")
    }
    if (dart.contains("m")) {
        dart = dart.replace("m", "MM")
    }
    if (dart.contains("F")) {
        dart = dart.replace("F", "MMMM")
    }
    if (dart.contains("y")) {
        dart = dart.replace("y", "yy")
    }
    if (dart.contains("Y")) {
        dart = dart.replace("Y", "yyyy")
    }
    // This step runs last so that the letters of "__SFX__" (S and F) are not rewritten by the
    // steps above. Example: "jS M Y" ends as "d__SFX__ MMM yyyy". getDate later swaps the
    // placeholder for a quoted suffix.
    if (phpFormat.contains("S")) {
        dart = dart.replace("S", "__SFX__")
    }
    return dart
}
/**
 * Stays null until getLoginBackgroundImage completes successfully, and is set back to null when a
 * load fails.
 */
var loginBitmap: Bitmap? = null
    /**
     * Suspends until Coil finishes the request, using a new ImageLoader on each call. On success,
     * the bitmap is read from the drawable as a BitmapDrawable; any other result stores null.
     */
    suspend fun getLoginBackgroundImage(context: Context, url: String) {
        val imageLoader: ImageLoader = ImageLoader(context)
        val request: ImageRequest = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(true)
            .build()
        val result = imageLoader.execute(request)
        loginBitmap = if (result is SuccessResult) {
            (result.drawable as BitmapDrawable).bitmap
        } else {
            null
        }
    }
    /**
     * Returns true as soon as one value has at least one character; with no arguments it returns
     * false.
     */
    fun anyNotEmpty(vararg values: String): Boolean {
        return values.any { it.isNotEmpty() }
    }
/** Utils.round(price, …): the same formatting, called with the price as first argument. */
@JvmName("roundPrice") fun round(price: String, settingsData: SettingsData?, currency: String): String =
    price.round(settingsData, currency)

/**
 * Settings default to 2 decimals, no thousands separator, "." as the decimal separator and "left"
 * for the currency position. Example with decimals 2, thousands ",", position "left" and currency
 * "$": "1234.5" becomes "1234.50", the integer part becomes "1,234", and the result is
 * "$1,234.50". Blank input returns "" without a currency sign.
 */
fun String.round(settingsData: SettingsData?, currency: String): String {
    val input = this; if (input.isBlank()) return ""
    // When the setting is missing, `?.value.toString()` yields the text "null"; that fails
    // toIntOrNull, so the fallback of 2 applies.
    val decimalsLimit = settingsData?.find { it.id == "woocommerce_price_num_decimals" }?.value.toString().toIntOrNull() ?: 2
    val thousandSep = settingsData?.find { it.id == "woocommerce_price_thousand_sep" }?.value?.toString()?.asCharacterString() ?: ""
    // An empty separator is replaced by "." because split("") would cut the number between every
    // character.
    val decimalSep = (settingsData?.find { it.id == "woocommerce_price_decimal_sep" }?.value?.toString()?.asCharacterString() ?: ".").ifEmpty { "." }
    val position = settingsData?.find { it.id == "woocommerce_currency_pos" }?.value?.toString() ?: "left"

    val roundedStr = input.roundToDecimal(decimalsLimit, decimalSep)
    val parts = roundedStr.split(decimalSep)
    if (parts.isEmpty()) return input

    val integerPart = parts.getOrNull(0) ?: "0"
    val decimalPart = parts.getOrNull(1) ?: ""

    val reversedInt = integerPart.reversed()
    val sb = StringBuilder()
    for (i in reversedInt.indices) {
        sb.append(reversedInt[i])
        // A separator goes after every third digit counted from the right, but never after the
        // last digit, so no separator leads the number. Example: "123456" is reversed to "654321",
        // becomes "654,321" and reverses back to "123,456".
        if ((i + 1) % 3 == 0 && (i + 1) != reversedInt.length && thousandSep.isNotEmpty()) {
            sb.append(thousandSep)
        }
    }

    val formattedInt = sb.toString().reversed()
    // With 0 decimals, roundToDecimal has already dropped the fraction, so only the integer part
    // is returned.
    val finalValue = if (decimalsLimit > 0 && decimalPart.isNotEmpty()) "$formattedInt$decimalSep$decimalPart" else formattedInt

    // Any position value other than the four handled here is treated as "left".
    return when (position) {
        "left" -> "$currency$finalValue"
        "right" -> "$finalValue$currency"
        "left_space" -> "$currency $finalValue"
        "right_space" -> "$finalValue $currency"
        else -> "$currency$finalValue"
    }
}

/**
 * BigDecimal turns exponent notation into plain digits before formatting; for example, "1E+3"
 * becomes "1000". Null, blank or non-numeric input returns the literal "0.00" with no currency
 * sign. A parse failure is only printed.
 */
fun safeRound(value: String?, settingsData: SettingsData, currency: String): String {
    var result = "0.00"
    if (value != null) {
        try {
            if (!value.isBlank()) {
                val plainValue = BigDecimal(value.trim()).toPlainString()
                result = plainValue.round(settingsData, currency)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return result
}

/**
 * Extra decimals are cut off, not rounded: "2.679" at 2 places gives "2.67". Missing digits are
 * padded with zeros: "1.5" gives "1.50" and "5" gives "5.00". The input must use "." as its
 * decimal point; the output uses dotSep instead.
 */
private fun String.roundToDecimal(decimalPlaces: Int, dotSep: String = "."): String {
    var numberString = this
    var remKeep: Int
    val dotIndex = numberString.indexOf(".", 0)
    if (decimalPlaces == 0 && dotIndex != -1) {
        // The part before the dot holds no dot, so the replace is a no-op here and "5.9" at 0
        // places gives "5".
        return numberString.take(dotIndex).replace(".", dotSep)
    } else if (dotIndex == -1) {
        numberString = "$numberString."
        for (i in 0 until decimalPlaces) {
            numberString = "${numberString}0"
        }
        return numberString.replace(".", dotSep)
    }
    val origDec = numberString.substring(dotIndex + 1)
    val remAvail = origDec.length
    if (remAvail < decimalPlaces) {
        remKeep = remAvail
        while (remKeep < decimalPlaces) {
            numberString = "${numberString}0"
            remKeep++
        }
        return numberString.replace(".", dotSep)
    } else {
        remKeep = decimalPlaces
    }
    val newDec = origDec.substring(0, remKeep)
    // Rebuilds the number from the integer part and the kept decimals, then swaps "." for the
    // configured separator.
    return "${numberString.substring(0, dotIndex) }.$newDec".replace(".", dotSep)
}
/**
 * Returns false for null settings. Otherwise it returns true only when reviews are enabled and
 * reviews are not restricted to verified buyers.
 */
fun isWriteReview(settingsData: SettingsData?): Boolean {
    if (settingsData == null) return false
    val reviewEnabled = isReviewEnabled(settingsData)
    val onlyVerified = reviewRatingOnlyVerifiedUser(settingsData)
    return reviewEnabled && !onlyVerified
}

/**
 * This check and the three like it compare the setting's value to "yes". A missing setting or null
 * settings gives false.
 */
fun isReviewEnabled(settingsData: SettingsData?): Boolean {
    val setting = settingsData?.firstOrNull { it.id == "woocommerce_enable_reviews" }
    return setting?.value == "yes"
}
    fun isReviewRatingEnabled(settingsData: SettingsData?): Boolean{
        val setting = settingsData?.firstOrNull { it.id == "woocommerce_enable_review_rating" }
        return setting?.value == "yes"
    }

fun reviewRatingOnlyVerifiedUser(settingsData: SettingsData?): Boolean {
    val setting = settingsData?.firstOrNull { it.id == "woocommerce_review_rating_verification_required" }
    return setting?.value == "yes"
}

fun shouldDisplayCoupons(settingsData: SettingsData?): Boolean {
    val setting = settingsData?.firstOrNull { it.id == "woocommerce_enable_coupons" }
    return setting?.value == "yes"
}

/**
 * Demo builds with API.APPETIZE_BUILD report online without asking the system. Otherwise the
 * active network's transports are checked in the order cellular, Wi-Fi, Ethernet, and any other
 * transport counts as offline. If there is no active network, getNetworkCapabilities returns null,
 * so the result is false.
 */
fun isOnline(context: Context): Boolean {
    if(API.APPETIZE_BUILD){
        return true
    }
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (connectivityManager != null) {
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (capabilities != null) {
            val hasWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val hasCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val hasEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

            if (hasCellular) {
                println("******************************NETWORK CELLULAR*************************************")
                return true
            } else if (hasWifi) {
                println("******************************NETWORK WIFI*************************************")
                return true
            }else if(hasEthernet){
                println("******************************NETWORK ETHERNET*************************************")
                return true
            }
        }
    }
    println("******************************NETWORK DISCONNECTED*************************************")

    return false
}

/**
 * Attaches the same listener instance to each given view.
 */
fun setOnClickListener(listener: View.OnClickListener, vararg views: View) {
    views.forEach { it.setOnClickListener(listener) }
}
/**
 * isOnline always runs first (and logs) before offline mode is consulted.
 */
fun isOnlineOrOffline(context: Context): Boolean {
    val isOnline = isOnline(context)
    return isOnline || ColorUtils.isOfflineMode()
}

/**
 * The ratio is read as "first:second" and the result equals price × first ÷ second. Example:
 * "1:10" with price 55 gives 10, then 5.5, which ViewUtils.roundToInt rounds using the rounding
 * value. A ratio without ":" makes pointsArray.get(1) throw IndexOutOfBoundsException.
 */
fun calculateEarnedRewardPoints(
    ratioString : String,
    rounding: String,
    price: Double): Int {
    val pointsArray = ratioString.split(":")
    val perPoint = ViewUtils.convertStringToDouble(pointsArray.get(0), "%.2f")
    val cartPrice = ViewUtils.convertStringToDouble(pointsArray.get(1), "%.2f")
    if (perPoint == cartPrice) {
        return ViewUtils.roundToInt(price, rounding)
    } else {
        // When the two parts are equal, the branch above skips the division, and the price itself
        // is rounded into points.
        val result = cartPrice / perPoint
        val earnedPoints = price / result
        return ViewUtils.roundToInt(earnedPoints, rounding)
    }
}

/**
 * Get price decimals as per woo settings
 * @param price it should be string eg. 180
 * @param context current screen context
 *
 * @return ret-price with number of decimals
 *
 * */
    fun getPriceDecimals(price: String,context: Context):String {
    // The price is first parsed to a Double with the currency symbol and sign removed. It is then
    // rebuilt with the symbol from DefaultData and the number of decimals and separator taken from
    // the settings, defaulting to "2" and ".".
    val decimalValue = getPriceFromString(price,context)
        val defaultData= ApiData.getInstance().getDefaultData(context)
    val settingsData = ApiData.getInstance().getSettingsData(context)
    var defaultValue = "2"
    var dotSeparator = "."
    if (settingsData != null) {
        val priceNumDecimal = settingsData.filter { it.id == "woocommerce_price_num_decimals" }
        defaultValue =
            if (priceNumDecimal.hasData()) priceNumDecimal.first().value.toString() else "2"
        val separator = settingsData.filter { it.id == "woocommerce_price_decimal_sep" }
        dotSeparator =
            if (separator.hasData()) separator.first().value.toString().asCharacterString() else "."
    }
    // Only an empty decimals setting returns the input price unchanged.
    if(defaultValue.isNotEmpty()){
        return when(defaultValue){
            "0"->{
                "${defaultData.currency_symbol.asCharacterString()}${"$decimalValue".replace(".",dotSeparator)}"
            }
            "1"->{
                "${defaultData.currency_symbol.asCharacterString()}${"$decimalValue".roundTo(1,dotSeparator).replace(".",dotSeparator)}"
            }
            "2"->{
                "${defaultData.currency_symbol.asCharacterString()}${"$decimalValue".roundTo(2,dotSeparator).replace(".",dotSeparator)}"
            }
            else->{
                // A non-numeric decimals setting falls back to 2 places rather than failing in
                // toInt.
                if(defaultValue.toIntOrNull()==null) {
                    "${defaultData.currency_symbol.asCharacterString()}${
                        "$decimalValue".roundTo(
                            2,
                            dotSeparator
                        ).replace(".", dotSeparator)
                    }"
                }else{
                    "${defaultData.currency_symbol.asCharacterString()}${"$decimalValue".roundTo(defaultValue.toInt(),dotSeparator).replace(".",dotSeparator)}"
                }
            }
        }
    }else{
        return price
    }
}

private fun getPriceFromString(priceString: String,context: Context): Double {
        val defaultData= ApiData.getInstance().getDefaultData(context)
        val originalString= ViewUtils.asHtmlString(defaultData.currency_symbol)
    return if (priceString.isNotEmpty()) {
        priceString.replace(originalString, "").replace("-","").replace("+","").replace(",",".").trim().toDouble()
    } else 0.0
}

/**
 * Generate random string
 * */
fun getRandomString(length: Int = 16) : String {
    // Each character is drawn independently from the 62 digits and ASCII letters. A length of 0 or
    // less is an empty range and gives "".
    val allowedChars = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}

/**
 * Convert dp to px (screen specific)
 * */
fun convertPxToDp(context:Context,value: Float): Int {
    val met = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, met).toInt()
}

/**
 * Reverses price formatting back to a Double. Settings default to 2 decimals, "," for thousands
 * and "." for decimals. The currency symbol, spaces and apostrophes are removed first. Anything
 * still unparseable at the end returns 0.0.
 */
fun String.toDigitPrice(settingsData:SettingsData?,currencySymbol: String):Double {
    if(this.isBlank()) return 0.0

    val decimals = settingsData
        ?.firstOrNull { it.id == "woocommerce_price_num_decimals" }
        ?.value?.toString()?.toIntOrNull() ?: 2

    val thousandSep = settingsData
        ?.firstOrNull { it.id == "woocommerce_price_thousand_sep" }
        ?.value?.toString()?.asCharacterString() ?: ","

    val decimalSep = settingsData
        ?.firstOrNull { it.id == "woocommerce_price_decimal_sep" }
        ?.value?.toString()?.asCharacterString() ?: "."
    var clean = this.replace(currencySymbol, "")
        .trim()
        .replace(" ", "")
        .replace("'", "")
    // When both separators are the same, the last `decimals` digits are taken as the fraction.
    // Example: "1.234.56" with "." for both and 2 decimals has its trailing "56" matched, and
    // "1.234." becomes "1234", giving 1234.56.
    if (thousandSep == decimalSep && decimalSep.isNotEmpty()) {
        val pattern = Regex("(\\d{${decimals}})$")
        val match = pattern.find(clean)
        if (match != null) {
            val decimalPart = match.value
            val wholePart = clean.substring(0, match.range.first)
            val wholeCleaned = wholePart.replace(thousandSep, "")
            clean = "$wholeCleaned.$decimalPart"
        } else {
            clean = clean.replace(thousandSep, "")
        }
    } else {
        if (thousandSep.isNotEmpty()) {
            clean = clean.replace(thousandSep, "")
        }
        // Only the last decimal separator becomes ".". Example: "1.234,50" with "." for thousands
        // and "," for decimals becomes "1234,50" and then "1234.50".
        if (decimalSep.isNotEmpty() && clean.contains(decimalSep)) {
            val idx = clean.lastIndexOf(decimalSep)
            clean = clean.substring(0, idx) + "." + clean.substring(idx + 1)
        }
    }

    val formattedDigits = clean.replace(",", "")
    return formattedDigits.toDoubleOrNull() ?: 0.0
}

/**
 * Uses ViewUtils' isVisible on each view; with no views it returns false.
 */
fun isAnyViewVisible(vararg views: View): Boolean {
    return views.any { it.isVisible }
}
/**
 * The in-memory API credentials change only when both values are non-empty and not "0". The
 * preferences always store whatever was passed, and consentData and multiSite are cleared on every
 * call.
 */
fun changeAppSettings(context: Context,clientId: String,clientSecret:String,appName: String) {
    if (!clientId.equals("") && !clientId.equals("0") && !clientSecret.equals("") && !clientSecret.equals("0")) {
        API.AMS_CLIENT_ID = clientId
        API.AMS_CLIENT_SECRET = clientSecret
    }
    Prefs.saveString(context, "client_id", clientId)
    Prefs.saveString(context, "client_secret", clientSecret)
    Prefs.remove(context, "consentData")
    Prefs.remove(context, "multiSite")
    Prefs.remove(context, "MergeAppName")
    Prefs.saveString(context, "MergeAppName", appName)
}

    /**
     * Writable only through setTimer; observers get the read-only timer view.
     */
    private val timerData = MutableLiveData<String>()
    val timer: LiveData<String> get() = timerData
    fun setTimer(time: String) {
        // LiveData.setValue must be called on the main thread; posting from a background thread
        // needs postValue instead.
        timerData.value = time
    }

fun isValidEmail(target: CharSequence): Boolean {
    // Matches the whole input against Android's email pattern, not just a part of it.
    return Patterns.EMAIL_ADDRESS.matcher(target).matches()
}
/**
 * Expands three-digit hex colours: "#abc" gives "#aabbcc". Strings of any other length, and
 * length-4 strings that don't match the pattern, come back unchanged. Null gives "".
 */
fun convert3DigToHex(color: String?): String {
    if (color != null) {
        var ret = color
        if (ret.length == 4) {
            val regex = """#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])""".toRegex()
            ret = color.replace(regex, "#$1$1$2$2$3$3")
            return ret
        }
        return ret
    } else {
        return ""
    }
}

// Method to open link in custom tabs inside the app
fun openLinkInCustomTab(context: Context, url: String){
    val customTabsIntent = CustomTabsIntent.Builder().build()
    customTabsIntent.launchUrl(context, Uri.parse(url))
}
/**
 * Builds a new list on each call, with 52 entries sorted by English name. Each entry holds the
 * English name, the native name, a code pairing the language code with itself (Chinese uses zh-cn)
 * and the two-letter code.
 */
fun getAllLanguages(): ArrayList<CustomerLanguageModel> {
        val listOfLanguages: ArrayList<CustomerLanguageModel> = ArrayList()
        listOfLanguages.add(CustomerLanguageModel("Afrikaans","Afrikaans","af-af","af"))
        listOfLanguages.add(CustomerLanguageModel("Albanian","shqiptare","sq-sq","sq"))
        listOfLanguages.add(CustomerLanguageModel("Arabic","العربية","ar-ar","ar"))
        listOfLanguages.add(CustomerLanguageModel("Belarusian","беларускі","be-be","be"))
        listOfLanguages.add(CustomerLanguageModel("Bulgarian","Български","bg-bg","bg"))
        listOfLanguages.add(CustomerLanguageModel("Catalan","Català","ca-ca","ca"))
        listOfLanguages.add(CustomerLanguageModel("Chinese","中國人","zh-cn","zh"))
        listOfLanguages.add(CustomerLanguageModel("Croatian","Hrvatski","hr-hr","hr"))
        listOfLanguages.add(CustomerLanguageModel("Czech","Čeština\u200e","cs-cs","cs"))
        listOfLanguages.add(CustomerLanguageModel("Danish","Dansk","da-da","da"))
        listOfLanguages.add(CustomerLanguageModel("Dutch","Nederlands","nl-nl","nl"))
        listOfLanguages.add(CustomerLanguageModel("English","English","en-en","en"))
        listOfLanguages.add(CustomerLanguageModel("Estonian","eesti keel","et-et","et"))
        listOfLanguages.add(CustomerLanguageModel("Finnish","Suomi","fi-fi","fi"))
        listOfLanguages.add(CustomerLanguageModel("French","Français","fr-fr","fr"))
        listOfLanguages.add(CustomerLanguageModel("Galician","galego","gl-gl","gl"))
        listOfLanguages.add(CustomerLanguageModel("Georgian","ქართული","ka-ka","ka"))
        listOfLanguages.add(CustomerLanguageModel("German","Deutsch","de-de","de"))
        listOfLanguages.add(CustomerLanguageModel("Greek","ελληνικά","el-el","el"))
        listOfLanguages.add(CustomerLanguageModel("Haitian","Ayisyen","ht-ht","ht"))
        listOfLanguages.add(CustomerLanguageModel("Hebrew","עִבְרִית","he-he","he"))
        listOfLanguages.add(CustomerLanguageModel("Hindi","हिन्दी","hi-hi","hi"))
        listOfLanguages.add(CustomerLanguageModel("Hungarian","magyar","hu-hu","hu"))
        listOfLanguages.add(CustomerLanguageModel("Icelandic","íslenskur","is-is","is"))
        listOfLanguages.add(CustomerLanguageModel("Indonesian","Bahasa Indonesia","id-id","id"))
        listOfLanguages.add(CustomerLanguageModel("Irish","Gaeilge","ga-ga","ga"))
        listOfLanguages.add(CustomerLanguageModel("Italian","Italiano","it-it","it"))
        listOfLanguages.add(CustomerLanguageModel("Japanese","日本語","ja-ja","ja"))
        listOfLanguages.add(CustomerLanguageModel("Korean","한국어","ko-ko","ko"))
        listOfLanguages.add(CustomerLanguageModel("Latvian","latviski","lv-lv","lv"))
        listOfLanguages.add(CustomerLanguageModel("Lithuanian","lietuviešu","lt-lt","lt"))
        listOfLanguages.add(CustomerLanguageModel("Macedonian","македонски","mk-mk","mk"))
        listOfLanguages.add(CustomerLanguageModel("Malay","Bahasa Melayu","ms-ms","ms"))
        listOfLanguages.add(CustomerLanguageModel("Maltese","Malti","mt-mt","mt"))
        listOfLanguages.add(CustomerLanguageModel("Norwegian","norsk","nb-nb","nb"))
        listOfLanguages.add(CustomerLanguageModel("Persian","فارسی","fa-fa","fa"))
        listOfLanguages.add(CustomerLanguageModel("Polish","Polski","pl-pl","pl"))
        listOfLanguages.add(CustomerLanguageModel("Portuguese","Português","pt-pt","pt"))
        listOfLanguages.add(CustomerLanguageModel("Romanian","română","ro-ro","ro"))
        listOfLanguages.add(CustomerLanguageModel("Russian","Русский","ru-ru","ru"))
        listOfLanguages.add(CustomerLanguageModel("Slovak","slovenský","sk-sk","sk"))
        listOfLanguages.add(CustomerLanguageModel("Slovenian","slovenski","sl-sl","sl"))
        listOfLanguages.add(CustomerLanguageModel("Spanish","Español","es-es","es"))
        listOfLanguages.add(CustomerLanguageModel("Swahili","Kiswahili","sw-sw","sw"))
        listOfLanguages.add(CustomerLanguageModel("Swedish","Svenska","sv-sv","sv"))
        listOfLanguages.add(CustomerLanguageModel("Tagalog","Tagalog","tl-tl","tl"))
        listOfLanguages.add(CustomerLanguageModel("Thai","ไทย","th-th","th"))
        listOfLanguages.add(CustomerLanguageModel("Turkish","Türkçe","tr-tr","tr"))
        listOfLanguages.add(CustomerLanguageModel("Ukrainian","українська","uk-uk","uk"))
        listOfLanguages.add(CustomerLanguageModel("Urdu","اردو","ur-ur","ur"))
        listOfLanguages.add(CustomerLanguageModel("Vietnamese","Tiếng Việt","vi-vi","vi"))
        listOfLanguages.add(CustomerLanguageModel("Welsh","Cymraeg","cy-cy","cy"))
        return listOfLanguages
    }
/**
 * Formats server timestamps of the form yyyy-MM-dd'T'HH:mm:ss into a display pattern. Null returns
 * "" and an empty date returns itself; an empty pattern falls back to "d MMM yyyy".
 */
@SuppressLint("SimpleDateFormat")
fun getDate(date: String?,datePattern: String = "d MMM yyyy"): String {
    var pattern= datePattern
    if(pattern.isEmpty()){
        pattern= "d MMM yyyy"
    }
        var formattedTimestamp = date
        if (!date.isNullOrEmpty()) {
            try {
                val timestampFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // "Z" is rewritten to "+0000". parse(String) reads only the leading text that fits
                // the pattern, so the zone text does not change the parsed time.
                val formatterUTC = timestampFormat.parse(date.replace("Z", "+0000"))
                if (formatterUTC != null) {
                    if(pattern.contains("__SFX__")){
                        val calendar=Calendar.getInstance()
                        calendar.time=formatterUTC
                        // The suffix is wrapped in quotes so that SimpleDateFormat prints it as
                        // literal text. Example: day 22 turns "d__SFX__ MMM yyyy" into "d'nd' MMM
                        // yyyy", which prints "22nd".
                        pattern=pattern.replace("__SFX__","'"+Utils.daySuffix(calendar.get(Calendar.DAY_OF_MONTH))+"'")
                    }
                    val formatter = SimpleDateFormat(pattern, Locale.getDefault())
                    formattedTimestamp = formatter.format(formatterUTC)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Retrying with the default pattern cannot help once it has failed too
                if (pattern == "d MMM yyyy") return date
                // Retries once with the default pattern; if that also fails, the inner call hits
                // the check above and returns the raw date, so recursion stops after one level.
                return getDate(date)
            }
        }
        return formattedTimestamp ?: ""
    }

/**
 * Counts every character, not only digits, and accepts lengths 6 to 14 inclusive; null is invalid.
 */
fun String?.isPhoneNumberValid() =
	if (this == null) false else length in 6..14

/**
 * Groups thousands with US symbols and prints no fraction, rounding half-even by default. Example:
 * 1234567.4f gives "1,234,567".
 */
fun formatter(f: Float, separate: String) = DecimalFormat("#,###", DecimalFormatSymbols(Locale.US)).format(f)

/**
 * Method to get order by according saved order by value
 *
 * @param settingsData
 *
 * @return orderBy and sortBy pair value
 */
fun getOrderBy(settingsData: SettingsData?): Pair<String, String> {
    if (settingsData != null) {
        val defaultOrderBy = settingsData.filter { it.id == "woocommerce_default_catalog_orderby" }
        if (defaultOrderBy.hasData()) {
            val orderByValue = defaultOrderBy[0].value
            val orderBy: String
            val sortBy: String
            when (orderByValue) {
                "price" -> {
                    orderBy = "price"
                    sortBy = "asc"
                }
                "date" -> {
                    orderBy = "date"
                    sortBy = "desc"
                }
                "rating" -> {
                    orderBy = "rating"
                    sortBy = "desc"
                }
                "popularity" -> {
                    orderBy = "popularity"
                    sortBy = "desc"
                }
                "menu_order" -> {
                    orderBy = "menu_order"
                    sortBy = "asc"
                }
                "price-desc" -> {
                    orderBy = "price"
                    sortBy = "desc"
                }
                else -> {
                    orderBy = "popularity"
                    sortBy = "desc"
                }
            }
            return Pair(orderBy, sortBy)
        } else {
            return Pair("popularity", "desc")
        }
    } else {
        return Pair("popularity", "desc")
    }
}
/**
 *
 * display product stock status as per manage stock settings
 *
 * @param details Product details
 * @param woocommerceStockStatus stock status
 * @param context Screen context
 *
 * @return Product stock status string and whether the product is available
 */
fun getStockStatus(details: Value,woocommerceStockStatus: String,context: Context): Pair<String?, Boolean>{
var stockTitle: String?
var stockStatusAvailable: Boolean
// A missing quantity counts as 0 in both the low-stock comparison and the displayed count.
val availableQty = details.stock_quantity ?: 0
if(details.manage_stock is Boolean){
    if(details.manage_stock==true){
        if(details.stock_status == "instock"){
            when(woocommerceStockStatus){
                "no_amount"->{
                    stockTitle=context.getString(R.string.in_stock)
                    stockStatusAvailable=true
                }
                "low_amount"->{
                    stockTitle=if(details.low_stock_amount!=null) {
                        // Example: a threshold of "5" with 3 in stock shows the low-count text
                        // with 3, while 8 in stock shows plain in-stock text.
                        if (getLowStockAmount(details.low_stock_amount) >= availableQty) {
                            stockStatusAvailable = true
                            context.getString(R.string.stock_low_count, availableQty)
                        } else {
                            stockStatusAvailable = true
                            context.getString(R.string.in_stock)
                        }
                    }else {
                        stockStatusAvailable = true
                        context.getString(R.string.in_stock)
                    }
                }
                else->{
                    stockStatusAvailable = true
                    stockTitle = context.getString(R.string.stock_count, availableQty)
                }
            }
        } else {
            if (details.stock_status == "outofstock") {
                stockTitle = context.getString(R.string.out_of_stock)
                stockStatusAvailable = false
            } else {
                // For managed stock that is neither in stock nor out of stock, only backorders
                // equal to "notify" make the item available with backorder text.
                if (details.backorders == "notify") {
                    stockTitle = context.getString(R.string.on_backorder)
                    stockStatusAvailable = true
                } else {
                    stockTitle = ""
                    stockStatusAvailable = false
                }
            }
        }
    } else {
        if (details.stock_status == "outofstock") {
            stockTitle = context.getString(R.string.out_of_stock)
            stockStatusAvailable = false
        } else {
            stockTitle=""
            stockStatusAvailable = details.stock_status == "instock"
        }
    }
}else {
    stockTitle=null
    stockStatusAvailable = false
}
    return Pair(stockTitle,stockStatusAvailable)
}
/**
 * Low stock threshold given as an Int or a numeric String; 0.0 otherwise.*/
private fun getLowStockAmount(lowStockAmount: Any?):Double {
    return when(lowStockAmount){
        is Int->{
            lowStockAmount.toDouble()
        }
        is String->{
            if(lowStockAmount.isNotEmpty()){
                lowStockAmount.toDouble()
            } else {
                0.0
            }
        }
        else->{
            0.0
        }
    }
}
/**
 * Display name of an app technology code
 * */
fun getTechString(value: Int) = when (value) {
    2 -> "Web to App"
    3 -> "Custom App"
    Keys.AppType.WORDPRESS -> "WordPress App"
    Keys.AppType.WOO_COMMERCE -> "WooCommerce App"
    else -> "Unspecified"
}
/**
 * Removes hyphens, spaces, dots and parentheses, then compares ignoring case, so "ab-c" equals "A
 * B C".
 */
fun checkIsEqual(firstStr: String, secondStr: String): Boolean {
    val symbolRegex = "[- .()]".toRegex()
    val formattedFirstStr = firstStr.replace(symbolRegex, "").uppercase()
    val formattedSecondStr = secondStr.replace(symbolRegex, "").uppercase()

    return formattedFirstStr == formattedSecondStr
}
/**
 * Returns (regular price to strike through, active price), using "0.0" when either is empty. The
 * display price is used only when price, regular or sale price is present. A literal "0.0" is
 * formatted with "0.00" passed as the second argument to getPriceString.
 */
fun getPrice(details: Value, defaultData: DefaultData): Pair<String, String>{
    val salePrice = details.sale_price ?: ""
    val regularPriceValue = details.regular_price ?: ""
    val priceVal = details.price ?: ""
    val priceToDisplay= details.ams_price_to_display ?: ""
    var regularPrice: String
    var salePriceTag = ""
    var activeProductPrice = ""
    val priceToDisplayTest=if(priceVal.isEmpty() && regularPriceValue.isEmpty() && salePrice.isEmpty()){
       ""
    }else{
        priceToDisplay
    }
    // For items on sale, the active price comes from the first non-empty value among the display
    // price, sale price, regular price and price.
    if (details.on_sale){
        regularPrice =regularPriceValue
        if(priceToDisplayTest.isNotEmpty()){
            activeProductPrice=if(priceToDisplayTest == "0.0"){
                priceToDisplayTest.getPriceString(defaultData.currency_symbol,"0.00")
            }else {
                priceToDisplayTest.getPriceString(defaultData.currency_symbol)
            }
        }else if(salePrice.isNotEmpty()) {
            activeProductPrice=if(salePrice == "0.0"){
                salePrice.getPriceString(defaultData.currency_symbol,"0.00")
            }else {
                salePrice.getPriceString(defaultData.currency_symbol)
            }
        }
        else if(regularPriceValue.isNotEmpty())
            activeProductPrice=regularPriceValue.getPriceString(defaultData.currency_symbol)
        else if(priceVal.isNotEmpty())
            activeProductPrice=priceVal.getPriceString(defaultData.currency_symbol)
        if(priceToDisplayTest.isNotEmpty() && regularPriceValue.isNotEmpty()) {
            // Scales the regular price by the same ratio the display price has to the sale price.
            // Example: regular 100, sale 80 and display 88 give a ratio of 1.25 and a regular
            // price of 110.0. A zero sale price skips this step to avoid dividing by zero.
            if (salePrice.convertStringToDouble()!=0.0) {
                val ratio = regularPriceValue.convertStringToDouble() / salePrice.convertStringToDouble()
                // BigDecimal's plain string keeps large values out of exponent form: 1.0E7 becomes
                // "10000000".
                regularPrice = java.math.BigDecimal("${ratio * (priceToDisplayTest.convertStringToDouble())}").toPlainString()
            }
        }
        if(regularPrice.isNotEmpty()) {
            regularPrice = if(regularPrice == "0.0"){
                regularPrice.getPriceString(defaultData.currency_symbol,"0.00")
            }else {
                regularPrice.getPriceString(defaultData.currency_symbol)
            }
        }
        salePriceTag = if(regularPrice.isEmpty()){
            "0.0"
        }else{
            regularPrice
        }
    }else {
        if (priceToDisplayTest.isNotEmpty()) {
            activeProductPrice=if(priceToDisplayTest == "0.0"){
                priceToDisplayTest.getPriceString(defaultData.currency_symbol,"0.00")
            }else {
                priceToDisplayTest.getPriceString(defaultData.currency_symbol)
            }
        } else if (priceVal.isNotEmpty()) {
            activeProductPrice=if(priceVal == "0.0"){
                priceVal.getPriceString(defaultData.currency_symbol,"0.00")
            }else {
                priceVal.getPriceString(defaultData.currency_symbol)
            }
        }
        else {
            activeProductPrice = ""
        }
    }
    val regular=if(salePriceTag.isEmpty()){ "0.0" }else salePriceTag
    val active=if(activeProductPrice.isEmpty()){ "0.0" }else activeProductPrice
    return Pair(regular,active)
}
@SuppressLint("ObsoleteSdkInt")
fun getLocaleStringResource(requestedLocale: Locale, resourceId: Int, context: Context): String {
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(requestedLocale)
    val localizedContext = context.createConfigurationContext(configuration)
    return localizedContext.getText(resourceId).toString()
}

/**
 * Returns (discount percentage, background colour, text colour), all empty when the item is not on
 * sale or the badge flag is not 1. The !! operators make a missing product_settings, flag or
 * colour throw NullPointerException instead of returning empty strings.
 */
fun getDiscountBadgeColorDetails(
    defaultData: DefaultData,
    item: Value ):Triple<String, String, String>{
    var discountPercentage = ""
    var bgColor = ""
    var textColor = ""
        if (item.on_sale) {
            val productSettings = defaultData.theme?.app_settings?.product_settings
            if (productSettings?.enable_discount_badge!! == 1) {
                discountPercentage = item.ams_product_discount_percentage.toInt().toString()
                if (productSettings?.discount_badge_bg_colour_object == null) {
                    bgColor = productSettings?.discount_badge_bg_colour!!
                    textColor = productSettings?.discount_badge_text_colour!!
                } else {
                    // When the background colour object has colours, the first hex of the
                    // background object and of the text object is used; otherwise the plain colour
                    // strings are used.
                    if (productSettings.discount_badge_bg_colour_object?.app_data?.colors?.isNotNullOrEmpty()!!) {
                        bgColor = productSettings.discount_badge_bg_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex!!
                        textColor = productSettings.discount_badge_text_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex!!
                    } else {
                        bgColor = productSettings.discount_badge_bg_colour!!
                        textColor = productSettings.discount_badge_text_colour!!
                    }
                }
            }
        }
        return Triple(discountPercentage,bgColor,textColor)
}
}
