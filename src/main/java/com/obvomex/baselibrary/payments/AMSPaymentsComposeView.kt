/*
 * Draws a radio list of payment methods with a coloured button below it, all in Compose.
 * createShippingList supplies the methods and the button settings and preselects the first method.
 * Because the fields are Compose state, setting them redraws the view. Tapping a row changes the
 * choice locally. Only the button reports the chosen method to the listener, and the button is
 * inactive while nothing is chosen.
 */
package com.obvomex.baselibrary.payments

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The checkout's payment methods: one choice per method (the first chosen at start) and the
 * continue button in the given colours. The button reports the chosen method to the
 * [AMSPaymentsListener].
 */
class AMSPaymentsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Stays null until setListener, so a button tap before then is dropped by the safe call.
     */
    private var listener: AMSPaymentsListener? = null
    /**
     * Held as Compose state, so assigning a new list recomposes the rows.
     */
    private var methods by mutableStateOf(listOf<AMSPaymentsValue>())
    /**
     * Null until createShippingList runs, and while it is null Content draws nothing.
     */
    private var value by mutableStateOf<AMSPaymentsComposeValue?>(null)
    /**
     * Compared by identity in the rows, so two method objects with equal fields are still distinct
     * choices.
     */
    private var selected by mutableStateOf<AMSPaymentsValue?>(null)

    fun setListener(listener: AMSPaymentsListener) {
        this.listener = listener
    }

    /**
     * The methods are copied with toList, so later changes to the caller's ArrayList do not reach
     * the view. An empty list leaves nothing chosen, which keeps the button inactive.
     */
    fun createShippingList(methods: ArrayList<AMSPaymentsValue>, value: AMSPaymentsComposeValue) {
        this.methods = methods.toList()
        this.value = value
        selected = methods.firstOrNull()
    }

    @Composable
    override fun Content() {
        // Returns before drawing anything, so the view is blank until both the methods and the
        // button settings are given.
        val config = value ?: return
        val primary = AMSThemeColorUtils.defaultPrimaryColor
        Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
            LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                // Each row is clickable as a whole, so tapping anywhere on it changes the choice
                // and redraws the radio buttons.
                items(methods) { method ->
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 6.dp)
                            .border(1.dp, AMSThemeColorUtils.defaultSepColor, RoundedCornerShape(8.dp))
                            .clickable { selected = method }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null, so the radio button takes no taps of its own and the
                        // row's clickable handles the choice.
                        RadioButton(selected = method === selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = primary))
                        Text(
                            method.title, color = primary, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont,
                            modifier = Modifier.padding(start = 12.dp)
                        )
                    }
                }
            }
            // The button is disabled while selected is null. On a tap it hands the chosen method
            // to the listener, and the list itself never reports taps.
            Box(
                Modifier.fillMaxWidth().padding(16.dp).clip(AMSIconUtils.buttonShape)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(config.buttonColor))
                    .clickable(enabled = selected != null) { selected?.let { listener?.onItemClicked(it) } }
                    .padding(14.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label colour comes from the configured text colour item, with the theme's
                // button text colour passed to toComposeColor alongside it.
                Text(
                    config.text, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont,
                    color = config.textColor.toComposeColor(AMSThemeColorUtils.getButtonTextColor(null))
                )
            }
        }
    }
}
