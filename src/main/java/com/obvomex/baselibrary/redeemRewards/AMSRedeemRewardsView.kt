package com.obvomex.baselibrary.redeemRewards

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Redeem points: the balance and the minimum, a field for the points with their worth, and a
 * redeem button. Points over the balance or under the minimum show an error instead of reaching
 * the listener.
 */
class AMSRedeemRewardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    private var listener: AMSRedeemRewardsListener? = null
    private var value by mutableStateOf<AMSRedeemRewardsValue?>(null)

    fun setListener(listener: AMSRedeemRewardsListener) {
        this.listener = listener
    }

    fun createRedeemRewards(value: AMSRedeemRewardsValue) {
        this.value = value
    }

    @androidx.compose.runtime.Composable
    override fun Content() {
        val value = value ?: return
        var points by remember(value) { mutableStateOf(value.pointsApplied?.toString() ?: "") }
        var error by remember(value) { mutableStateOf("") }
        val primary = AMSThemeColorUtils.getLoginPrimaryColor(value.primaryTextColorObject)
        val secondary = AMSThemeColorUtils.getLoginSecondaryColor(value.secondaryTextColorObject)
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(value.totalPoints ?: "", color = primary, fontSize = 20.sp)
            Text("${value.minimumPointsText ?: ""} ${value.minimumPoints ?: ""}", color = secondary, fontSize = 13.sp)
            OutlinedTextField(points, { points = it.filter(Char::isDigit); error = "" }, Modifier.fillMaxWidth().padding(top = 12.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            val worth = listener?.getPointsToPrice(points).orEmpty()
            if (worth.isNotEmpty()) Text("${value.currencySymbol ?: ""}$worth", color = secondary, fontSize = 13.sp)
            if (error.isNotEmpty()) Text(error, color = Color.Red, fontSize = 12.sp)
            Text("Redeem", textAlign = TextAlign.Center, color = AMSThemeColorUtils.getButtonTextColor(value.buttonTextColorObject),
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).clip(AMSIconUtils.buttonShape)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getButtonBackColor(value.buttonColorObject)))
                    .clickable {
                        val entered = points.toLongOrNull()
                        when {
                            entered == null || entered > (value.totalPoints?.toDoubleOrNull()?.toLong() ?: 0L) ->
                                error = value.maximumPointsError ?: ""
                            entered < (value.minimumPoints?.toDoubleOrNull()?.toLong() ?: 0L) ->
                                error = "${value.minimumPointsText ?: ""} ${value.minimumPoints ?: ""}"
                            else -> listener?.onRedeemClick(points)
                        }
                    }.padding(14.dp))
        }
    }
}
