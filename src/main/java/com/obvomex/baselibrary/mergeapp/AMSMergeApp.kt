/*
 * Shows the connected stores as a Compose list, with an optional map above or below it.
 * createMergeApp puts the stores and settings in Compose state, which redraws Content. The
 * listener is a plain field read at each tap, so row and marker taps both reach the one set last.
 * Each row's distance comes from the device's last known location and the store's map point,
 * matched by id.
 */
package com.obvomex.baselibrary.mergeapp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.model.AMSMergeAppModel
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The multi-site store chooser: the connected stores as a list (icon or flag, name, country, site
 * as each store allows, the store in use ticked) and, when enabled and maps are available, a map
 * of their locations. Tapping a store or its marker reports it to the [AMSMergeAppListener].
 */
class AMSMergeApp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var listener: AMSMergeAppListener? = null
    private var stores by mutableStateOf(listOf<AMSMergeAppModel>())
    private var value by mutableStateOf<AMSMergeAppValue?>(null)

    fun setMergeAppListener(listener: AMSMergeAppListener) {
        this.listener = listener
    }

    /**
     * Nothing is drawn until this is called, as Content returns early while the value is null.
     */
    fun createMergeApp(stores: List<AMSMergeAppModel>, value: AMSMergeAppValue) {
        this.stores = stores
        this.value = value
    }

    /** The device's last known position, when the app may read it. */
    private fun lastLocation(): Location? {
        // Only coarse location permission is checked; without it the result is null and no
        // distances show.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the last fix of each enabled provider and keeps the newest by time; null when none
        // has one.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    @Composable
    override fun Content() {
        val config = value ?: return
        val points = config.locationPoints.orEmpty()
        // The map needs all three: enabled, at least one point, and Play services available.
        val showMap = config.isMapEnabled && points.isNotEmpty() && AMSMergeComposeView.isMapAvailable(context)
        val here = if (config.isShowDistance) lastLocation() else null
        val map = @Composable {
            // The marker of the first store flagged selected gets its selected colour. A marker
            // tap is matched back to a store by id, and markers with no matching store are
            // ignored.
            AMSMergeComposeView.StoreMap(points, stores.firstOrNull { it.isSelected }?.id, Modifier.fillMaxWidth().height(260.dp)) { point ->
                stores.firstOrNull { it.id == point.appId }?.let { listener?.onItemClick(it) }
            }
        }
        Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
            if (config.isTitleEnabled && !config.title.isNullOrEmpty()) Text(
                config.title ?: "", fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = AMSThemeColorUtils.defaultPrimaryColor,
                fontFamily = AMSFontUtils.currentHeadingFont, modifier = Modifier.padding(16.dp)
            )
            // mapLayout 1 puts the map above the list; any other value, with the map shown, puts
            // it below.
            if (showMap && config.mapLayout == 1) map()
            // Weight 1 lets the list take the height the title and map leave.
            LazyColumn(Modifier.weight(1f)) {
                items(stores) { store ->
                    val point = points.firstOrNull { it.appId == store.id }
                    // distanceBetween writes metres into the array's first slot, divided here into
                    // kilometres: 2460 m gives 2.46. A store without a point, or no device
                    // location, shows no distance.
                    val distance = if (here != null && point != null) FloatArray(1).also {
                        Location.distanceBetween(here.latitude, here.longitude, point.latitude, point.longitude, it)
                    }[0] / 1000f else null
                    StoreRow(store, distance)
                }
            }
            if (showMap && config.mapLayout != 1) map()
        }
    }

    @Composable
    private fun StoreRow(store: AMSMergeAppModel, distanceKm: Float?) {
        val primary = AMSThemeColorUtils.defaultPrimaryColor
        val secondary = AMSThemeColorUtils.defaultSecondaryColor
        // The border is primary for the selected store. clickable sits inside the outer padding
        // but outside the inner one, so the whole bordered box takes taps.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)
                .border(1.dp, if (store.isSelected) primary else AMSThemeColorUtils.defaultSepColor, RoundedCornerShape(8.dp))
                .clickable { listener?.onItemClick(store) }.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Either flag shows the same imageUrl, clipped to a 40 dp circle and untinted.
            if (store.showAppIcon == 1 || store.showCountryFlag == 1) {
                AMSIconImage(store.imageUrl, Icons.Filled.Place, secondary, store.appName, Modifier.clip(CircleShape), 40.dp, tinted = false)
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                if (store.showAppName == 1) Text(store.appName ?: "", color = primary, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont)
                if (store.showCountryName == 1) Text(store.countryName ?: "", color = secondary, fontSize = 13.sp, fontFamily = AMSFontUtils.currentParagraphFont)
                // The site line is skipped when the URL is empty, even if enabled.
                if (store.showSiteUrl == 1 && store.siteUrl.isNotEmpty()) Text(store.siteUrl, color = secondary, fontSize = 12.sp)
                // Rounded to one decimal: 2.46 becomes 2.5 km. String.format uses the default
                // locale, so the separator may be a comma.
                distanceKm?.let { Text(String.format("%.1f km", it), color = secondary, fontSize = 12.sp) }
            }
            if (store.isSelected) AMSIconImage(null, Icons.Filled.CheckCircle, primary, "selected", size = 22.dp)
        }
    }
}
