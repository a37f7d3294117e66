package com.obvomex.baselibrary.mergeapp

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * The store map of the multi-site screen: one marker per store location, coloured with the
 * store's marker colour (its selected colour for the store in use), framed so all stores show.
 */
object AMSMergeComposeView {

    /**
     * Maps need Google Play services; without them (or when the app's manifest does not declare
     * their version, which the check refuses) the screen shows the list alone.
     */
    fun isMapAvailable(context: Context): Boolean = try {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    } catch (e: IllegalStateException) {
        false
    }

    @Composable
    fun StoreMap(
        points: List<AMSMergeAppValue.MapCoordinates>,
        selectedAppId: String?,
        modifier: Modifier,
        onMarkerClick: (AMSMergeAppValue.MapCoordinates) -> Unit
    ) {
        val cameraState = rememberCameraPositionState()
        LaunchedEffect(points) {
            if (points.size == 1) {
                cameraState.move(CameraUpdateFactory.newLatLngZoom(LatLng(points[0].latitude, points[0].longitude), 12f))
            } else if (points.size > 1) {
                val bounds = LatLngBounds.builder().apply { points.forEach { include(LatLng(it.latitude, it.longitude)) } }.build()
                cameraState.move(CameraUpdateFactory.newLatLngBounds(bounds, 80))
            }
        }
        GoogleMap(modifier = modifier, cameraPositionState = cameraState) {
            points.forEach { point ->
                val hex = if (point.appId == selectedAppId) point.selectedColorHex else point.colorHex
                val hsv = FloatArray(3).also { android.graphics.Color.colorToHSV(parseOr(hex), it) }
                Marker(
                    state = MarkerState(LatLng(point.latitude, point.longitude)),
                    title = point.appName,
                    snippet = point.countryName,
                    icon = BitmapDescriptorFactory.defaultMarker(hsv[0]),
                    onClick = {
                        onMarkerClick(point)
                        false
                    }
                )
            }
        }
    }

    private fun parseOr(hex: String?): Int = try {
        android.graphics.Color.parseColor(hex)
    } catch (e: Exception) {
        android.graphics.Color.RED
    }
}
