package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The rows under one side-menu row, in the style of the menu they came from. The back arrow asks
 * the listener to close it; a row with rows of its own opens the next level.
 */
class AMSSideSubMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var listener: AMSSideMenuListener? = null
    private var titleNameState by mutableStateOf("")
    private var versionState by mutableStateOf("")
    private var parentItem by mutableStateOf<AMSSideMenuItem?>(null)
    private var value by mutableStateOf<AMSComposeSideMenuValue?>(null)
    private var isPrimaryMenu = true

    fun setTitleName(name: String) {
        titleNameState = name
    }

    fun setVersion(version: String) {
        versionState = version
    }

    fun setAMSSideSubMenuListener(listener: AMSSideMenuListener) {
        this.listener = listener
    }

    fun createSubMenuItems(item: AMSSideMenuItem, value: AMSComposeSideMenuValue, isPrimaryMenu: Boolean) {
        this.isPrimaryMenu = isPrimaryMenu
        this.value = value
        parentItem = item
    }

    @Composable
    override fun Content() {
        val config = value ?: return
        val item = parentItem ?: return
        val textColor = config.statusTextColor.toComposeColor(Color.Black)
        Column(Modifier.fillMaxSize().background(AMSComposeViewUtils.getComposeBackgroundColor(config.mainBackgroundColor)).statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                AMSIconImage(
                    null, Icons.AutoMirrored.Filled.ArrowBack, textColor, "back",
                    Modifier.clickable { listener?.removeSubMenu() }.padding(8.dp)
                )
                Text(
                    titleNameState, color = textColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                    fontFamily = AMSFontUtils.currentHeadingFont, modifier = Modifier.padding(start = 8.dp)
                )
            }
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                SideMenuSection(item.sideMenuSubItemList, config, isPrimaryMenu) { child ->
                    if (child.sideMenuSubItemList.isNotEmpty()) listener?.openSubMenu(child, config, isPrimaryMenu)
                    else listener?.onItemClicked(child)
                }
            }
            Text(versionState, color = textColor, fontSize = 12.sp, fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.padding(16.dp))
        }
    }
}
