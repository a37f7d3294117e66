/*
 * Builds a bottom sheet in Compose with a title, a close cross and one radio row for each sorting
 * option. The caller first sets the options and the listener, then shows the sheet; onCreateView
 * reads both fields when the content composes. Picking a row reports to the listener and dismisses
 * the sheet. The cross calls onCloseClick and then dismisses.
 */
package com.obvomex.baselibrary.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Bottom sheet listing the sort options with a radio button each. A tap reports the option's
 * position and name to the listener and closes the sheet; the cross reports a close.
 */
class AMSSortingComposeView : BottomSheetDialogFragment() {

    /**
     * Plain fields, not Compose state, so they are read when the content composes; setting them
     * after that does not redraw the sheet.
     */
    private var sortingValue: AMSSortingValue? = null
    private var listener: AMSSortingListener? = null

    fun setSortingList(value: AMSSortingValue) {
        sortingValue = value
    }

    fun setListener(listener: AMSSortingListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxWidth().background(AMSThemeColorUtils.bottomSheetDefaultBackColor).padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Sort by", color = AMSThemeColorUtils.bottomSheetTitleColor, fontSize = 17.sp,
                            fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.currentHeadingFont, modifier = Modifier.weight(1f))
                        // The listener is told before the sheet is dismissed, and a missing
                        // listener still lets the sheet close.
                        Icon(Icons.Filled.Close, contentDescription = "close", tint = AMSThemeColorUtils.bottomSheetTextColor,
                            modifier = Modifier.clickable { listener?.onCloseClick(); dismiss() })
                    }
                    // With no sorting value, or an empty list, the sheet shows only its header
                    // row.
                    sortingValue?.sortingList.orEmpty().forEachIndexed { index, option ->
                        val name = (option as? AMSValueList)?.sortName ?: option?.toString() ?: ""
                        // A radio shows as selected only when sortCheck is exactly true.
                        val checked = (option as? AMSValueList)?.sortCheck == true
                        // The row and its radio share this action, so both report the same thing.
                        // The id passed is the option's position in the list, not its sortIndex,
                        // and isCheck is always true.
                        val pick = { listener?.onItemClick(index, name, true); dismiss() }
                        Row(Modifier.fillMaxWidth().clickable(onClick = pick), verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(checked, onClick = pick,
                                colors = RadioButtonDefaults.colors(selectedColor = AMSThemeColorUtils.bottomSheetTitleColor))
                            Text(name, color = AMSThemeColorUtils.bottomSheetTextColor, fontSize = 15.sp,
                                fontFamily = AMSFontUtils.currentParagraphFont)
                        }
                    }
                }
            }
        }
}
