package com.obvomex.baselibrary.mergeapp

/**
 * How the merge-app screen shows the connected stores: a title, and optionally a map of their
 * locations.
 */
class AMSMergeAppValue {
    var title: String? = null
    var isMapEnabled: Boolean = false
    var isShowDistance: Boolean = false
    var isTitleEnabled: Boolean = false

    /** 1 for the map above the list, 0 for the list alone. */
    var mapLayout: Int = 0
    var locationPoints: MutableList<MapCoordinates>? = mutableListOf()

    /** A store's marker on the map. isParent is 1 for the parent store. */
    class MapCoordinates(
        val isParent: Int?,
        val latitude: Double,
        val longitude: Double,
        val appName: String?,
        val countryName: String?,
        val appId: String,
        val markerPath: String?,
        val selectedColorHex: String,
        val colorHex: String,
        val isBlackIcon: Int
    )
}
