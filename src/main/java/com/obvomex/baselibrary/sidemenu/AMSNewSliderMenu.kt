/*
 * Draws the side menu with Compose: a header row, the primary and secondary menus in a scrolling
 * column, social icons, and the version at the bottom. createSideMenu supplies the configuration,
 * and Content draws nothing until it has been called. The rows come separately from setLists.
 * Header text, version and the all-apps, profile and close buttons take the setter's value when
 * one was given, and otherwise the configuration's. A tap goes through onItem, which either asks
 * the listener to open a sub-menu or reports the item itself. SideMenuSection lays out one menu as
 * a list or a grid and is shared with the sub-menu.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The configurable side menu: a header (logo or name, and the buttons enabled), the primary and
 * secondary menus each as a list or a grid in their own colours, social links and the version.
 * Rows with sub-rows ask the listener to open the sub-menu; other rows are opened directly.
 */
class AMSNewSliderMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var listener: AMSSideMenuListener? = null
    /**
     * Every field below is snapshot state, so each setter redraws the menu.
     */
    private var value by mutableStateOf<AMSComposeSideMenuValue?>(null)
    /**
     * The drawn rows come from these, set by setLists, not from the config's primaryList and
     * secondaryList.
     */
    private var primary by mutableStateOf(listOf<AMSSideMenuItem>())
    private var secondary by mutableStateOf(listOf<AMSSideMenuItem>())
    private var titleNameState by mutableStateOf("")
    private var versionState by mutableStateOf("")
    /**
     * Null means the setter was never called, so Content falls back to the matching config flag.
     */
    private var allApps by mutableStateOf<Boolean?>(null)
    private var profile by mutableStateOf<Boolean?>(null)
    private var close by mutableStateOf<Boolean?>(null)

    fun setAMSSideMenuListener(listener: AMSSideMenuListener) {
        this.listener = listener
    }

    fun setVersion(version: String) {
        versionState = version
    }

    fun setTitleName(name: String) {
        titleNameState = name
    }

    fun enableAllApps(enable: Boolean) {
        allApps = enable
    }

    fun enableProfile(enable: Boolean) {
        profile = enable
    }

    fun enableClose(enable: Boolean) {
        close = enable
    }

    /**
     * Must be called before anything is drawn; the rows still need setLists.
     */
    fun createSideMenu(value: AMSComposeSideMenuValue) {
        this.value = value
    }

    /**
     * The lists are copied, so changing the caller's lists later has no effect until setLists is
     * called again.
     */
    fun setLists(primary: MutableList<AMSSideMenuItem>, secondary: MutableList<AMSSideMenuItem>) {
        this.primary = primary.toList()
        this.secondary = secondary.toList()
    }

    /**
     * Taps before createSideMenu are ignored. A row with sub-items is given to openSubMenu with
     * the config and the list it came from; any other row goes to onItemClicked.
     */
    private fun onItem(item: AMSSideMenuItem, isPrimary: Boolean) {
        val config = value ?: return
        if (config.enableHaptics) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        if (item.sideMenuSubItemList.isNotEmpty()) listener?.openSubMenu(item, config, isPrimary)
        else listener?.onItemClicked(item)
    }

    @Composable
    override fun Content() {
        val config = value ?: return
        // Header text, header icons, social tint and the version all use this colour, black by
        // default.
        val textColor = config.statusTextColor.toComposeColor(Color.Black)
        val border = config.mainBorderColor.toComposeColor(Color.LightGray)
        Column(Modifier.fillMaxSize().background(AMSComposeViewUtils.getComposeBackgroundColor(config.mainBackgroundColor)).statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The logo is drawn only for a non-empty image path, to the left of the title.
                if (config.statusImage.isNotEmpty()) AsyncImage(config.statusImage, null, Modifier.height(40.dp).padding(end = 12.dp))
                // A non-empty config title takes precedence over setTitleName.
                Text(
                    config.titleName?.takeIf { it.isNotEmpty() } ?: titleNameState, color = textColor, fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = AMSFontUtils.currentHeadingFont, modifier = Modifier.weight(1f)
                )
                // An explicit enable call takes precedence over the config. For example,
                // enableAllApps(false) hides the button even when enableAllAppsButton is true. The
                // settings button has no setter and follows the config only.
                if (allApps ?: config.enableAllAppsButton) HeaderButton(Icons.AutoMirrored.Filled.List, "all apps", textColor) { listener?.onAppMenuClicked() }
                if (profile ?: config.enableProfile) HeaderButton(Icons.Filled.AccountCircle, "profile", textColor) { listener?.onProfileButtonClicked() }
                if (config.enableSettingsButton) HeaderButton(Icons.Filled.Settings, "settings", textColor) { listener?.onSettingButtonClicked() }
                if (close ?: config.enableCloseButton) HeaderButton(Icons.Filled.Close, "close", textColor) { listener?.onCloseButtonClicked() }
            }
            // Weight 1 makes the list fill the space between the header and the version line, and
            // it scrolls when the menus are longer.
            LazyColumn(Modifier.weight(1f)) {
                // An empty (zero-height) first item would move the list past itself, hiding the primary menu that arrives later.
                if (primary.isNotEmpty()) item { SideMenuSection(primary, config, true) { onItem(it, true) } }
                // The divider is drawn only between two non-empty menus.
                if (primary.isNotEmpty() && secondary.isNotEmpty()) {
                    item { Box(Modifier.fillMaxWidth().padding(vertical = 8.dp).height(1.dp).background(border)) }
                }
                if (secondary.isNotEmpty()) item { SideMenuSection(secondary, config, false) { onItem(it, false) } }
                // An icon with an empty URL is drawn but does not respond to taps.
                if (config.socialList.isNotEmpty()) item {
                    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        config.socialList.forEach { social ->
                            AMSIconImage(
                                social.imagePath, Icons.Filled.Share, textColor, social.url, tinted = false,
                                modifier = Modifier.clickable(enabled = social.url.isNotEmpty()) {
                                    // FLAG_ACTIVITY_NEW_TASK lets the start work whether or not
                                    // the view's context is an Activity.
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(social.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                }
                            )
                        }
                    }
                }
            }
            // A non-empty config version takes precedence over setVersion.
            Text(
                config.version.ifEmpty { versionState }, color = textColor, fontSize = 12.sp,
                fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.padding(16.dp)
            )
        }
    }

    @Composable
    private fun HeaderButton(icon: ImageVector, description: String, tint: Color, onClick: () -> Unit) {
        // clickable comes before padding, so the padded area is part of the tap target.
        AMSIconImage(null, icon, tint, description, Modifier.clickable(onClick = onClick).padding(8.dp))
    }
}

/** Shape of a menu icon's tile as the theme names it. */
internal fun sideMenuShape(name: String?): Shape = when (name?.lowercase()) {
    "circle" -> CircleShape
    "square", "sharp_corner" -> RectangleShape
    else -> RoundedCornerShape(8.dp)
}

/**
 * One menu (primary or secondary) in its configured style: a list, or a grid of the configured
 * column count; icons and texts shown as configured. Shared with the sub-menu.
 */
@Composable
internal fun SideMenuSection(
    items: List<AMSSideMenuItem>,
    config: AMSComposeSideMenuValue,
    isPrimary: Boolean,
    onClick: (AMSSideMenuItem) -> Unit
) {
    // Every option below comes from the primary or the secondary group of the config, chosen by
    // isPrimary.
    val grid = if (isPrimary) config.primaryGridEnabled else config.secondaryGridEnabled
    // For example, "4" gives 4, while null or "abc" gives 3. "0" and "-2" are raised to 1.
    val columns = ((if (isPrimary) config.columnsPrimary else config.columnsSecondary)?.toIntOrNull() ?: 3).coerceAtLeast(1)
    val textColor = (if (isPrimary) config.textColorPrimary else config.textColorSecondary).toComposeColor(Color.Black)
    // The icon colour defaults to the text colour, which itself defaults to black.
    val iconColor = (if (isPrimary) config.iconColorPrimary else config.iconColorSecondary).toComposeColor(textColor)
    val iconBorder = (if (isPrimary) config.iconBorderColorPrimary else config.iconBorderColorSecondary).toComposeColor(Color.Transparent)
    val iconBack = AMSComposeViewUtils.getComposeBackgroundColor(if (isPrimary) config.iconBackgroundPrimary else config.iconBackgroundSecondary)
    val shape = sideMenuShape(if (isPrimary) config.imageShapePrimary else config.imageShapeSecondary)
    val showText = if (isPrimary) config.primaryShowTextEnabled else config.secondaryShowTextEnabled
    val showIcon = if (isPrimary) config.primaryShowIconsEnabled else config.secondaryShowIconsEnabled
    val icon = @Composable { item: AMSSideMenuItem ->
        if (showIcon) Box(
            Modifier.size(44.dp).background(iconBack, shape).border(1.dp, iconBorder, shape),
            contentAlignment = Alignment.Center
        ) {
            // The icon is tinted when it is marked black or is not flat; only a flat icon that is
            // not black keeps its own colours.
            AMSIconImage(item.itemImageUrl, Icons.Filled.Star, iconColor, item.itemName, tinted = item.blackIcon || !item.flatIcon)
        }
    }
    val label = @Composable { item: AMSSideMenuItem, modifier: Modifier, align: TextAlign ->
        if (showText) Text(
            item.itemName ?: "", color = textColor, fontSize = 15.sp, textAlign = align,
            fontFamily = AMSFontUtils.currentParagraphFont, modifier = modifier
        )
    }
    // For example, 7 items in 3 columns become rows of 3, 3 and 1.
    if (grid) {
        Column(Modifier.padding(8.dp)) {
            items.chunked(columns).forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    row.forEach { item ->
                        Column(
                            Modifier.weight(1f).clickable { onClick(item) }.padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            icon(item)
                            label(item, Modifier.padding(top = 4.dp), TextAlign.Center)
                        }
                    }
                    // Spacers fill the empty cells of a short last row, so its items keep the same
                    // width as the full rows above. Seven items in 3 columns add 2 spacers.
                    repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    } else {
        items.forEach { item ->
            Row(
                Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                icon(item)
                // Weight 1 makes the label take the free width, which pushes the arrow to the
                // row's end.
                label(item, Modifier.weight(1f).padding(start = 12.dp), TextAlign.Start)
                // The arrow marks rows that onItem will open as a sub-menu.
                if (item.sideMenuSubItemList.isNotEmpty()) AMSIconImage(null, Icons.AutoMirrored.Filled.KeyboardArrowRight, textColor, null)
            }
        }
    }
}
