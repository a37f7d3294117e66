package com.obvomex.baselibrary.payments

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Payment methods with a radio button each, under a button; the button hands the chosen method to
 * the listener.
 */
class AMSPaymentsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    private var listener: AMSPaymentsListener? = null
    private var methods by mutableStateOf<List<AMSPaymentsValue>>(emptyList())
    private var style by mutableStateOf<AMSPaymentsComposeValue?>(null)

    fun setListener(listener: AMSPaymentsListener) {
        this.listener = listener
    }

    fun createShippingList(list: ArrayList<AMSPaymentsValue>, value: AMSPaymentsComposeValue) {
        methods = list
        style = value
    }

    @androidx.compose.runtime.Composable
    override fun Content() {
        var chosen by remember(methods) { mutableStateOf(methods.firstOrNull()) }
        val value = style ?: return
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            methods.forEach { method ->
                Row(Modifier.fillMaxWidth().clickable { chosen = method }, verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(method === chosen, onClick = { chosen = method },
                        colors = RadioButtonDefaults.colors(selectedColor = AMSThemeColorUtils.defaultPrimaryColor))
                    Text(method.title ?: "", color = AMSThemeColorUtils.defaultPrimaryColor, fontSize = 15.sp,
                        fontFamily = AMSFontUtils.currentParagraphFont)
                }
            }
            Text(value.text ?: "", textAlign = TextAlign.Center, color = AMSThemeColorUtils.getButtonTextColor(value.textColor),
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).clip(AMSIconUtils.buttonShape)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(value.buttonColor))
                    .clickable { chosen?.let { listener?.onItemClicked(it) } }.padding(14.dp))
        }
    }
}
