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
import com.obvomex.app1.utililty.Utils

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

    /** Runs [onClick] for a tap on [view] unless the view's previous tap was too recent. */
    fun setDebouncedClickListener(view: View, onClick: () -> Unit) {
        var lastViewClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastViewClick >= CLICK_INTERVAL_MS) {
                lastViewClick = now
                onClick()
            }
        }
    }

    @JvmName("setDebouncedClickListenerOn")
    fun View.setDebouncedClickListener(onClick: () -> Unit) {
        setDebouncedClickListener(this, onClick)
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
     * WooCommerce settings), with the store's currency symbol.
     */
    fun changePriceText(defaultData: DefaultData?, utils: Utils, price: String, settingsData: SettingsData?): String {
        val currency = asHtmlString2(defaultData?.currency_symbol)
        return with(utils) { price.round(settingsData, currency) }
    }

    /** A price with two decimals and the currency on the left. */
    fun formatPrice(price: String, currencySymbol: String): String {
        return with(Utils) { price.round(null, currencySymbol) }
    }

    /**
     * A price in the store's format; without a [currencySymbol] the store's own symbol is used.
     */
    fun formatPrice(currencySymbol: String, price: String, defaultData: DefaultData?, settingsData: SettingsData?): String {
        val currency = currencySymbol.ifEmpty { asHtmlString2(defaultData?.currency_symbol) }
        return with(Utils) { price.round(settingsData, currency) }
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
