package com.obvomex.app1.utililty

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

/**
 * View, text and number helpers. Callers use both forms, ViewUtils.gone(view) and view.gone(),
 * so each helper used both ways is declared twice (the extension under its own JVM name).
 */
@OptIn(ExperimentalContracts::class)
object ViewUtils {

    // region visibility
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmName("goneView")
    fun View.gone() = gone(this)

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmName("showView")
    fun View.show() = show(this)

    fun visibleOnlyIf(view: View?, visible: Boolean) {
        if (visible) show(view) else gone(view)
    }

    @JvmName("visibleOnlyIfView")
    fun View.visibleOnlyIf(visible: Boolean) = visibleOnlyIf(this, visible)

    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    @JvmName("isVisibleView")
    fun View.isVisible(): Boolean = isVisible(this)

    val View.isVisible: Boolean
        @JvmName("isVisibleProperty") get() = isVisible(this)

    /** Slides the view in from below; onStart runs first, so it can show the view's parent. */
    fun slideUp(view: View, onStart: () -> Unit) {
        onStart()
        view.startAnimation(slide(0f, 1f, 0f))
    }

    /** Slides the view out downwards and runs onEnd when it is out of sight. */
    fun slideDown(view: View, onEnd: () -> Unit) {
        val animation = slide(0f, 0f, 1f)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) = onEnd()
        })
        view.startAnimation(animation)
    }

    private fun slide(x: Float, fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, x,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 300 }
    // endregion

    // region views
    fun setBackGroundColor(view: View, color: String?) {
        view.setBackgroundColor(Color.parseColor(color))
    }

    /** Shows text struck through, as for an old price. */
    fun strikeThroughText(textView: TextView, text: String?) {
        textView.text = text
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    @JvmName("strikeThroughTextView")
    fun TextView.strikeThroughText(text: String?) = strikeThroughText(this, text)

    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmName("loadImageView")
    fun ImageView.loadImage(url: String?) = loadImage(this, url)

    fun loadImageWithoutCorners(imageView: ImageView, url: String?) = loadImage(imageView, url)

    fun loadImageWithCorner(imageView: ImageView, url: String?) {
        val radius = (8 * imageView.resources.displayMetrics.density).toInt()
        Glide.with(imageView).load(url).transform(RoundedCorners(radius)).into(imageView)
    }

    fun hideKeyboard(fragment: Fragment) {
        val manager = fragment.requireContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
    }

    @JvmName("hideKeyboardFragment")
    fun Fragment.hideKeyboard() = hideKeyboard(this)

    fun showToastMessage(fragment: Fragment, message: String?) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmName("showToastMessageFragment")
    fun Fragment.showToastMessage(message: String?) = showToastMessage(this, message)

    fun showSnackBar(fragment: Fragment, message: String) {
        Snackbar.make(fragment.requireView(), message, Snackbar.LENGTH_SHORT).show()
    }

    @JvmName("showSnackBarFragment")
    fun Fragment.showSnackBar(message: String) = showSnackBar(this, message)

    fun printLog(source: Any, message: String?) {
        Log.d(if (source is String) source else source.javaClass.simpleName, message.toString())
    }

    @JvmName("printLogFrom")
    fun Any.printLog(message: String?) = printLog(this, message)
    // endregion

    // region screens
    fun startNewActivity(activity: Activity, target: Class<*>) {
        activity.startActivity(Intent(activity, target))
    }

    fun startNewAndFinishCurrentActivity(activity: Activity, target: Class<*>) {
        startNewActivity(activity, target)
        activity.finish()
    }

    @JvmName("startNewAndFinishCurrent")
    fun Activity.startNewAndFinishCurrentActivity(target: Class<*>) =
        startNewAndFinishCurrentActivity(this, target)

    /** Button of the dialog that closes the screen. */
    @JvmStatic
    fun finishActivity(activity: Activity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }

    // endregion

    // region values
    fun hasData(list: Collection<*>?): Boolean {
        contract { returns(true) implies (list != null) }
        return !list.isNullOrEmpty()
    }

    @JvmName("hasDataCollection")
    fun Collection<*>?.hasData(): Boolean = hasData(this)

    fun hasData(text: String?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrEmpty()
    }

    @JvmName("hasDataString")
    fun String?.hasData(): Boolean = hasData(this)

    fun isNotNullOrEmpty(list: Collection<*>?): Boolean {
        contract { returns(true) implies (list != null) }
        return !list.isNullOrEmpty()
    }

    @JvmName("isNotNullOrEmptyCollection")
    fun Collection<*>?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty(this)

    /** Settings switches are 1 when on. */
    fun isEnabled(value: Int?): Boolean = value == 1

    @JvmName("isEnabledInt")
    fun Int?.isEnabled(): Boolean = isEnabled(this)

    fun isEnabled(value: String?): Boolean = value == "1" || value.equals("true", ignoreCase = true)

    fun isEnabled(value: Boolean?): Boolean = value == true

    @JvmName("isEnabledString")
    fun String?.isEnabled(): Boolean = isEnabled(this)

    @JvmName("isEnabledBoolean")
    fun Boolean?.isEnabled(): Boolean = isEnabled(this)

    /** A stored "visited" flag still false. */
    fun isNotVisited(visited: Boolean): Boolean = !visited

    fun isEmptyOrZero(value: String?): Boolean = value.isNullOrEmpty() || value == "0"

    fun isNumeric(text: String?): Boolean = text?.toDoubleOrNull() != null

    fun capitalizeFirstLetter(text: String?): String =
        text.orEmpty().replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /** Text with its HTML markup and entities turned into plain characters. */
    fun asHtmlString(text: String?): String =
        Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().trim()

    @JvmName("asHtmlStringOf")
    fun String?.asHtmlString(): String = asHtmlString(this)

    /** Text with its character entities (&amp;#36; for $, &amp;amp; …) decoded. */
    fun asCharacterString(text: String?): String =
        Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()

    @JvmName("asCharacterStringOf")
    fun String?.asCharacterString(): String = asCharacterString(this)

    /**
     * The plain price (price replaces the receiver's text when given), without the currency symbol:
     * Utils.getPrice's callers format it and add the symbol themselves.
     */
    fun String?.getPriceString(currencySymbol: String?, price: String? = this): String =
        price.orEmpty().replace(asCharacterString(currencySymbol), "")

    /** The number in value, cut to format (e.g. "%.2f"); 0.0 when value is not a number. */
    fun convertStringToDouble(value: String?, format: String = "%.2f"): Double =
        String.format(Locale.US, format, value?.toDoubleOrNull() ?: 0.0).toDouble()

    @JvmName("convertStringToDoubleOf")
    fun String?.convertStringToDouble(format: String = "%.2f"): Double = convertStringToDouble(this, format)

    fun changeToFloat(value: String?): Float = value?.toFloatOrNull() ?: 0f

    @JvmName("changeToFloatOf")
    fun String?.changeToFloat(): Float = changeToFloat(this)

    fun roundTo(value: Float, decimals: Int): Float =
        String.format(Locale.US, "%.${decimals}f", value).toFloat()

    @JvmName("roundToFloat")
    fun Float.roundTo(decimals: Int): Float = roundTo(this, decimals)

    fun roundTo(value: Double, decimals: Int): Double =
        String.format(Locale.US, "%.${decimals}f", value).toDouble()

    /** The number in the receiver (decimal separator given) written with that many decimals. */
    fun String.roundTo(decimals: Int, separator: String): String =
        String.format(Locale.US, "%.${decimals}f", replace(separator, ".").toDoubleOrNull() ?: 0.0)

    /** Rounds points as the rewards setting says: "ceil" up, "floor" down, else to nearest. */
    fun changeRounding(value: Double, rounding: String): Double = when (rounding) {
        "ceil" -> ceil(value)
        "floor" -> floor(value)
        else -> round(value)
    }

    fun roundToInt(value: Double, rounding: String): Int = changeRounding(value, rounding).toInt()
    // endregion
}
