/*
 * Draws the header as a Compose view in which every visible part is snapshot state, so the setters
 * only change state and Content recomposes. Content puts a status-bar spacer over a 56 dp row. The
 * row holds the left button, then the heading or search field taking the remaining width, then the
 * right buttons in the order given. Every button and search event goes to titleBarListener, and
 * both listener forms end up there. Theme colours are read in init and again on each updateUI
 * call, and a heading shows at once and is replaced by its translation when that arrives.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.composeview.hexToComposeColor
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * The screen header: a left button (back or menu), the heading or a search field in the centre,
 * and the right buttons the screen asks for (search, cart with its count, wishlist, share, …).
 * Taps go to [titleBarListener]. Colours, icons and the heading font come from the theme
 * (AMSColorUtils, AMSIconUtils, AMSFontUtils) and are read again by [updateUI].
 */
class AMSTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * NONE draws a 12 dp spacer, so the heading does not touch the edge.
     */
    enum class LeftButtonType { BACK, MENU, NONE }

    /**
     * NONE never reaches the bar, because both setRightButton overloads filter it out.
     */
    enum class RightButtonType { SEARCH, CART, WISH, SHARE, PROFILE_ICON, BOOK, CLEAR, OTHER_TEXT, SIGN_IN, NONE }

    /**
     * While the centre state is null, the heading text is drawn.
     */
    enum class CenterType { SEARCH }

    /** The two-method listener some library screens use instead of [AMSTitleBarListener]. */
    interface TitleBarListener {
        fun leftButtonClicked(leftButtonType: LeftButtonType)
        fun rightButtonClicked(rightButtonType: RightButtonType)
    }

    /**
     * The setter gets another JVM name because a plain property setter would have the same
     * signature as the setTitleBarListener(AMSTitleBarListener?) function below.
     */
    @set:JvmName("assignTitleBarListener")
    var titleBarListener: AMSTitleBarListener? = null

    /**
     * Stays false while the View superclass constructor runs, before this class's fields exist.
     * The setBackgroundColor override uses it to send such early calls to the View instead of the
     * Compose brush.
     */
    private var ready = false
    private var leftButtonState by mutableStateOf(LeftButtonType.NONE)
    private var rightButtons by mutableStateOf(listOf<RightButtonType>())
    private var heading by mutableStateOf("")
    /**
     * Plain field, not state: the heading asked for most recently. It lets a translation that
     * arrives late for an earlier heading be dropped.
     */
    private var headingSource = ""
    private var centerTypeState by mutableStateOf<CenterType?>(null)
    private var searchText by mutableStateOf("")
    private var cartCount by mutableStateOf("")
    private var cartVisible by mutableStateOf(false)
    private var otherTextState by mutableStateOf("")
    private var wishlisted by mutableStateOf(false)
    /**
     * In pixels. While null, Content uses the title height recorded by AMSColorUtils.
     */
    private var statusHeight by mutableStateOf<Float?>(null)
    private var barAlpha by mutableStateOf(1f)
    private var barBrush by mutableStateOf<Brush>(SolidColor(Color.White))
    private var textColor by mutableStateOf(Color.Black)
    private var iconColor by mutableStateOf(Color.Black)

    /**
     * ready is set before updateUI, so the theme colour is read into barBrush rather than into the
     * View background.
     */
    init {
        ready = true
        updateUI()
    }

    fun setTitleBarListener(listener: AMSTitleBarListener?) {
        titleBarListener = listener
    }

    /**
     * Wraps the two-method listener so that the rest of the class only ever calls
     * AMSTitleBarListener.
     */
    fun setTitleBarListener(listener: TitleBarListener) {
        titleBarListener = object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: LeftButtonType) = listener.leftButtonClicked(leftButton)
            override fun onRightButtonClick(rightButton: RightButtonType) = listener.rightButtonClicked(rightButton)
        }
    }

    fun setLeftButton(leftButton: LeftButtonType) {
        leftButtonState = leftButton
    }

    fun setRightButton(rightButton: RightButtonType) {
        // Passing NONE clears all the right buttons.
        rightButtons = listOf(rightButton).filter { it != RightButtonType.NONE }
    }

    fun setRightButton(rightButtons: List<RightButtonType?>) {
        // Nulls and NONE are dropped. The order is kept, and a duplicate type is drawn twice.
        this.rightButtons = rightButtons.filterNotNull().filter { it != RightButtonType.NONE }
    }

    /** Shows [heading] at once and its translation once the language model returns it. */
    fun setTitleBarHeading(heading: String) {
        headingSource = heading
        this.heading = heading
        // The check drops stale results. If "A" is set and then "B" before A's translation
        // returns, A's callback finds headingSource equal to "B" and leaves the heading alone.
        AMSLanguageUtils.downloadLanguageModel(heading) { if (headingSource == heading) this.heading = it }
    }

    /** As [setTitleBarHeading], for fixed app texts that go through the static translations. */
    fun setTitleBarStaticHeading(staticContent: String) {
        headingSource = staticContent
        heading = staticContent
        // Same guard as in setTitleBarHeading, but through the static English translation path.
        AMSLanguageUtils.downloadLanguageStaticModel(staticContent) { if (headingSource == staticContent) heading = it }
    }

    fun setCenterType(centerType: CenterType) {
        centerTypeState = centerType
    }

    fun setCartText(count: String, visibility: Int) {
        cartCount = count
        // Only VISIBLE shows the badge. INVISIBLE and GONE both hide it, and the cart icon itself
        // stays.
        cartVisible = visibility == VISIBLE
    }

    fun setOtherText(text: String) {
        otherTextState = text
    }

    fun overrideWishlistIcon(isAdded: Boolean) {
        wishlisted = isAdded
    }

    /** Room left above the bar for the status bar, in pixels; by default the height the theme recorded. */
    fun setStatusHeight(height: Float) {
        statusHeight = height
    }

    fun setTitleVisibility(visibility: Int, animate: Boolean = true) {
        // Stops any fade still running, so a half-finished hide cannot override the new request.
        animate().cancel()
        // With animate false, or no change, visibility is applied at once and the alpha is
        // restored to 1.
        if (!animate || this.visibility == visibility) {
            this.visibility = visibility
            alpha = 1f
        } else if (visibility == VISIBLE) {
            // Showing starts fully transparent and fades in over 200 ms.
            alpha = 0f
            this.visibility = VISIBLE
            animate().alpha(1f).setDuration(200).start()
        } else {
            // Hiding fades out first. The end action then applies the visibility and resets the
            // alpha to 1, so the next show starts from a known value.
            animate().alpha(0f).setDuration(200).withEndAction {
                this.visibility = visibility
                alpha = 1f
            }.start()
        }
    }

    fun setBackgroundAlpha(alpha: Float) {
        // Only the bar background uses this alpha, while text and icons stay opaque. For example,
        // 1.4 becomes 1 and -0.2 becomes 0.
        barAlpha = alpha.coerceIn(0f, 1f)
    }

    override fun setBackgroundColor(color: Int) {
        // After init this only changes the bar brush. The View's own background is left as it is;
        // setViewBackgroundColor paints that.
        if (ready) barBrush = SolidColor(Color(color)) else super.setBackgroundColor(color)
    }

    fun setTitleBackgroundColor(colorModel: AMSColorModel) {
        // The brush may be a gradient, depending on the model's colour type.
        barBrush = AMSComposeViewUtils.getComposeBackgroundColor(colorModel)
    }

    /** Paints the view itself behind the bar, e.g. transparent over a header image. */
    fun setViewBackgroundColor(hex: String, alpha: Float) {
        // super is called so that the View behind the bar is painted rather than the bar brush.
        super.setBackgroundColor(hexToComposeColor(hex, alpha, Color.Transparent).toArgb())
    }

    /** Reads the theme's title colours again. */
    fun updateUI() {
        // The brush is replaced only when the theme has a title colour. Otherwise the current
        // brush stays, which is white by default.
        AMSColorUtils.getTitleBackColor()?.let { barBrush = AMSComposeViewUtils.getComposeBackgroundColor(it) }
        textColor = AMSColorUtils.secondaryColor?.colorList?.firstOrNull().toComposeColor(Color.Black)
        // The icon colour falls back to the text colour just computed, so icons match the text
        // when the theme has no header icon colour.
        iconColor = AMSColorUtils.headerIconColor?.colorList?.firstOrNull().toComposeColor(textColor)
    }

    @Composable
    override fun Content() {
        val density = LocalDensity.current
        // Pixels from setStatusHeight or the theme. These are converted to dp below, so 72 px at
        // density 3 gives a 24 dp spacer.
        val topPx = statusHeight ?: AMSColorUtils.getTitleHeight().toFloat()
        // The background covers the spacer too, so the bar colour runs up behind the status bar.
        Column(Modifier.fillMaxWidth().background(barBrush, alpha = barAlpha)) {
            Spacer(Modifier.height(with(density) { topPx.toDp() }))
            Row(
                Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                when (leftButtonState) {
                    LeftButtonType.BACK -> BarIcon(AMSIconUtils.headerBackIcon, Icons.AutoMirrored.Filled.ArrowBack, "back") {
                        titleBarListener?.onLeftButtonClick(LeftButtonType.BACK)
                    }
                    LeftButtonType.MENU -> BarIcon(AMSIconModel(AMSIconUtils.headerHamburgerIconUrl ?: "", AMSIconUtils.isHeaderIconBlack), Icons.Filled.Menu, "menu") {
                        titleBarListener?.onLeftButtonClick(LeftButtonType.MENU)
                    }
                    LeftButtonType.NONE -> Spacer(Modifier.padding(start = 12.dp))
                }
                // Weight 1 gives the centre all the width the buttons leave. A long heading is cut
                // to one line with an ellipsis instead of pushing the buttons off.
                Box(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                    if (centerTypeState == CenterType.SEARCH) SearchField() else Text(
                        heading,
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AMSFontUtils.currentHeadingFont,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Drawn in the order of the list set last.
                rightButtons.forEach { RightButton(it) }
            }
        }
    }

    @Composable
    private fun SearchField() {
        // The typed text lives in this view's state, and the listener sees it only when the
        // keyboard's search action is pressed.
        BasicTextField(
            value = searchText,
            onValueChange = { searchText = it },
            singleLine = true,
            textStyle = TextStyle(color = textColor, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont),
            cursorBrush = SolidColor(textColor),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { titleBarListener?.onSearchFinished(searchText) }),
            modifier = Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) titleBarListener?.onSearchBarClicked() },
            decorationBox = { inner ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) {
                        // The hint shows only while the field is empty, at half the text colour's
                        // alpha. inner() is drawn after it, so the field sits on top of the hint.
                        if (searchText.isEmpty()) Text(stringResource(R.string.search_hint), color = textColor.copy(alpha = 0.5f), fontSize = 16.sp)
                        inner()
                    }
                    // The clear icon appears only once text is typed. It empties the local text
                    // first and then notifies the listener.
                    if (searchText.isNotEmpty()) BarIcon(null, Icons.Filled.Clear, "clear") {
                        searchText = ""
                        titleBarListener?.onSearchClearClicked()
                    }
                }
            }
        )
    }

    @Composable
    private fun RightButton(type: RightButtonType) {
        // The trailing Unit makes the lambda a () -> Unit, since the safe call alone would give
        // Unit?.
        val click = { titleBarListener?.onRightButtonClick(type); Unit }
        when (type) {
            RightButtonType.SEARCH -> BarIcon(AMSIconUtils.headerSearchIcon, Icons.Filled.Search, "search", click)
            RightButtonType.SHARE -> BarIcon(AMSIconUtils.headerShareIcon, Icons.Filled.Share, "share", click)
            RightButtonType.PROFILE_ICON -> BarIcon(AMSIconUtils.headerProfileIcon, Icons.Filled.AccountCircle, "profile", click)
            RightButtonType.BOOK -> BarIcon(AMSIconUtils.headerBookmarkIcon, Icons.Filled.Star, "bookmark", click)
            RightButtonType.CLEAR -> BarIcon(null, Icons.Filled.Clear, "clear", click)
            // When wishlisted, a null model skips the theme icon and forces the filled heart.
            // Otherwise the theme's wishlist icon is used, with the outline heart as fallback.
            RightButtonType.WISH -> BarIcon(
                if (wishlisted) null else AMSIconUtils.headerWishlistIcon,
                if (wishlisted) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "wishlist", click
            )
            // The Box lets the count badge overlap the icon's top end as a white-on-red circle.
            RightButtonType.CART -> Box {
                BarIcon(AMSIconUtils.headerCartIcon, Icons.Filled.ShoppingCart, "cart", click)
                if (cartVisible) Text(
                    cartCount,
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier.align(Alignment.TopEnd).background(Color.Red, CircleShape).padding(horizontal = 5.dp, vertical = 1.dp)
                )
            }
            // OTHER_TEXT draws the text from setOtherText, and SIGN_IN draws the login string
            // resource.
            RightButtonType.OTHER_TEXT -> BarText(otherTextState, click)
            RightButtonType.SIGN_IN -> BarText(stringResource(R.string.login), click)
            RightButtonType.NONE -> Unit
        }
    }

    @Composable
    private fun BarText(text: String, onClick: () -> Unit) {
        Text(
            text,
            color = textColor,
            fontSize = 14.sp,
            fontFamily = AMSFontUtils.currentParagraphFont,
            modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp)
        )
    }

    @Composable
    private fun BarIcon(icon: AMSIconModel?, fallback: ImageVector, description: String, onClick: () -> Unit) {
        // Passes the theme model's URL and its black flag as tinted. Without a model the URL is
        // null and tinted is true, so the fallback vector is drawn with iconColor.
        AMSIconImage(
            url = icon?.iconUrl,
            fallback = fallback,
            tint = iconColor,
            description = description,
            modifier = Modifier.clickable(onClick = onClick).padding(10.dp),
            tinted = icon?.isBlack ?: true
        )
    }
}
