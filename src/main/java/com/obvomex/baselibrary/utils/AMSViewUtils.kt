package com.obvomex.baselibrary.utils

import android.content.Context
import android.os.SystemClock
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.material.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontFamily
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import java.math.RoundingMode

/**
 * View helpers shared by the library's screens and the app: showing and hiding views, click
 * debouncing, images, HTML text, prices and the shimmer placeholder.
 */
object AMSViewUtils {

    /** How a colour model is painted: one solid colour, a linear or a radial gradient. */
    enum class ColorType {
        NORMAL, LINEAR, CIRCLE
    }

    /** Where the login and forgot-password forms sit on the screen. */
    enum class LoginLayoutPosition {
        TOP, CENTER, BOTTOM, POSITION_2, POSITION_3, POSITION_4
    }

    /** Shape of the social login buttons. */
    enum class SocialLoginIconType {
        SQUARE, CIRCLE, ROUNDED, PILL, RECTANGLE, OVAL
    }

    /** Alignment of a title bar heading. */
    enum class TitleTextAlign {
        START, CENTER
    }

    /** Taps closer together than this are dropped by the debounced listeners. */
    private const val CLICK_INTERVAL_MS = 600L

    private var lastClickTime = 0L

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun showToast(view: View, message: String) {
        Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
    }

    fun isValidEmail(email: String): Boolean {
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * True when the last accepted tap is at least [CLICK_INTERVAL_MS] old; the tap is then
     * recorded. A second tap within the interval gives false.
     */
    fun preventMultipleClicks(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < CLICK_INTERVAL_MS) return false
        lastClickTime = now
        return true
    }

    /** Runs [listener] for a tap on [view] unless the view's previous tap was too recent. */
    fun setDebouncedClickListener(view: View, listener: (View) -> Unit) {
        var lastViewClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastViewClick >= CLICK_INTERVAL_MS) {
                lastViewClick = now
                listener(view)
            }
        }
    }

    @JvmName("setDebouncedClickListenerOn")
    fun View.setDebouncedClickListener(listener: (View) -> Unit) {
        setDebouncedClickListener(this, listener)
    }

    /** Plain text of an HTML fragment (entities decoded, tags dropped). */
    fun asHtmlString(text: String): String {
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    /** As [asHtmlString], for a value that may be missing (giving ""), trimmed. */
    fun asHtmlString2(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return asHtmlString(text).trim()
    }

    @JvmName("asHtmlString2Of")
    fun String?.asHtmlString2(): String = asHtmlString2(this)

    fun setImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .placeholder(AMSThemeColorUtils.placeHolderImage)
            .error(AMSThemeColorUtils.placeHolderImage)
            .into(imageView)
    }

    fun setOrderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(AMSThemeColorUtils.placeHolderImage)
            .error(AMSThemeColorUtils.placeHolderImage)
            .into(imageView)
    }

    /** Material typography with every style set in [fontFamily]. */
    fun getTypography(fontFamily: FontFamily): Typography {
        return Typography(defaultFontFamily = fontFamily)
    }

    /**
     * A price in the store's format (decimals, separators and currency position from the
     * WooCommerce settings), with the store's currency symbol. [utils] is the app's helper object
     * the callers hand over; the format follows [settingsData] alone.
     */
    fun changePriceText(defaultData: DefaultData?, utils: Any, price: String, settingsData: SettingsData?): String {
        return storePrice(price, settingsData, asHtmlString2(defaultData?.currency_symbol))
    }

    /** A price with two decimals and the currency on the left. */
    fun formatPrice(price: String, currencySymbol: String): String {
        return storePrice(price, null, currencySymbol)
    }

    /**
     * A price in the store's format; without a [currencySymbol] the store's own symbol is used.
     */
    fun formatPrice(currencySymbol: String, price: String, defaultData: DefaultData?, settingsData: SettingsData?): String {
        val currency = currencySymbol.ifEmpty { asHtmlString2(defaultData?.currency_symbol) }
        return storePrice(price, settingsData, currency)
    }

    /**
     * Formats a plain decimal [price] as the store shows prices: its number of decimals (cut, not
     * rounded, 2 by default), thousands and decimal separators, and the currency on the side it is
     * set to. Text that is no number is given back as it is.
     */
    private fun storePrice(price: String, settingsData: SettingsData?, currency: String): String {
        val amount = price.trim().toBigDecimalOrNull() ?: return price
        fun setting(id: String): String? = settingsData?.firstOrNull { it.id == id }?.value?.toString()
        val decimals = setting("woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val thousandSeparator = setting("woocommerce_price_thousand_sep")?.let { if (it.isBlank()) it else asHtmlString(it) } ?: ""
        val decimalSeparator = asHtmlString2(setting("woocommerce_price_decimal_sep")).ifEmpty { "." }
        val plain = amount.setScale(decimals.coerceAtLeast(0), RoundingMode.DOWN).abs().toPlainString()
        val integerPart = plain.substringBefore('.')
        val decimalPart = plain.substringAfter('.', "")
        val grouped = integerPart.reversed().chunked(3).joinToString(thousandSeparator).reversed()
        val number = (if (amount.signum() < 0) "-" else "") + grouped +
                (if (decimalPart.isNotEmpty()) decimalSeparator + decimalPart else "")
        return when (setting("woocommerce_currency_pos")) {
            "right" -> "$number$currency"
            "left_space" -> "$currency $number"
            "right_space" -> "$number $currency"
            else -> "$currency$number"
        }
    }

    /** A light band sweeping across the modified element while it waits for content. */
    fun shimmerLoadingAnimation(modifier: Modifier): Modifier = modifier.composed {
        val transition = rememberInfiniteTransition(label = "shimmer")
        val offset = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1000f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "shimmerOffset"
        )
        val colors = listOf(
            AMSThemeColorUtils.shimmerBackColorBox,
            AMSThemeColorUtils.shimmerColor,
            AMSThemeColorUtils.shimmerBackColorBox
        )
        background(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(offset.value - 500f, 0f),
                end = Offset(offset.value, 0f)
            )
        )
    }

    @JvmName("shimmerLoadingAnimationOf")
    fun Modifier.shimmerLoadingAnimation(): Modifier = shimmerLoadingAnimation(this)
}
