/*
 * Draws the reward-redemption form with Compose from an AMSRedeemRewardsValue and a listener.
 * createRedeemRewards stores the value and seeds the points field, and Content draws nothing until
 * it has been called. Balance and minimum are compared as numbers to decide whether the field and
 * the button are enabled. While the field holds digits, the listener is asked for their price on
 * every recomposition, and a tap on the enabled button hands it the entered points.
 */
package com.obvomex.baselibrary.redeemRewards

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Redeeming reward points: the balance, the minimum needed, a points field with what the points
 * are worth (asked of the [AMSRedeemRewardsListener]) and the redeem button. Below the minimum
 * the configured message shows and the button is off.
 */
class AMSRedeemRewardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * The listener is a plain field; it is read only when the price line is drawn and when the
     * button is tapped.
     */
    private var listener: AMSRedeemRewardsListener? = null
    /**
     * Both are snapshot state, so setting them from createRedeemRewards or from typing redraws
     * Content.
     */
    private var value by mutableStateOf<AMSRedeemRewardsValue?>(null)
    private var points by mutableStateOf("")

    fun setListener(listener: AMSRedeemRewardsListener) {
        this.listener = listener
    }

    /**
     * Call this before the view is shown; until then Content returns without drawing anything.
     * Each call replaces the config and resets the field to pointsApplied.
     */
    fun createRedeemRewards(value: AMSRedeemRewardsValue) {
        this.value = value
        points = value.pointsApplied?.toString().orEmpty()
    }

    @Composable
    override fun Content() {
        val config = value ?: return
        val primary = config.primaryTextColorObject.toComposeColor(AMSThemeColorUtils.defaultPrimaryColor)
        val secondary = config.secondaryTextColorObject.toComposeColor(AMSThemeColorUtils.defaultSecondaryColor)
        val font = AMSFontUtils.currentParagraphFont
        // Text that is empty or not a number counts as 0. For example, totalPoints "120" with
        // minimumPoints "150" gives false, which disables the field and button and shows the
        // error; two empty strings give 0 >= 0, which is true.
        val enough = (config.totalPoints.toDoubleOrNull() ?: 0.0) >= (config.minimumPoints.toDoubleOrNull() ?: 0.0)
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(config.totalPoints, color = primary, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = font)
            Text("${config.minimumPointsText} ${config.minimumPoints}", color = secondary, fontSize = 14.sp, fontFamily = font)
            // Every character that is not a digit is dropped, so "1a2" becomes "12" and "12.5"
            // becomes "125". Only whole numbers of points can be entered.
            BasicTextField(
                value = points,
                onValueChange = { text -> points = text.filter { it.isDigit() } },
                singleLine = true,
                enabled = enough,
                textStyle = TextStyle(color = primary, fontSize = 16.sp, fontFamily = font),
                cursorBrush = SolidColor(primary),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth().border(1.dp, secondary, RoundedCornerShape(8.dp)).padding(12.dp)
            )
            // The price is asked for again on each recomposition with the current text. With no
            // listener, only the currency symbol is shown.
            if (points.isNotEmpty()) {
                Text("${config.currencySymbol}${listener?.getPointsToPrice(points) ?: ""}", color = secondary, fontSize = 14.sp, fontFamily = font)
            }
            // The message is shown whenever the balance is below the minimum, regardless of the
            // field's content.
            if (!enough) Text(config.maximumPointsError, color = Color.Red, fontSize = 13.sp, fontFamily = font)
            // The button needs both enough points and a non-empty field; otherwise it is dimmed to
            // half opacity and ignores taps.
            Box(
                Modifier.fillMaxWidth().alpha(if (enough && points.isNotEmpty()) 1f else 0.5f).clip(AMSIconUtils.buttonShape)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getButtonBackColor(config.buttonColorObject)))
                    .clickable(enabled = enough && points.isNotEmpty()) { listener?.onRedeemClick(points) }
                    .padding(14.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label comes from a string resource, while the other texts come from the
                // config.
                Text(
                    stringResource(R.string.rewards_redeem_title), fontSize = 16.sp, fontFamily = font,
                    color = AMSThemeColorUtils.getButtonTextColor(config.buttonTextColorObject)
                )
            }
        }
    }
}
