package com.obvomex.app1.network.models.defaultData

/** A store connected to this app in a multisite setup. */
data class MultisiteConnectedStores(
    val app_id: String? = null,
    val app_name: String? = null,
    val client_id: String = "",
    val client_secret: String? = null,
    val country_iso: String? = null,
    val country_name: String? = null,
    val is_parent: Int? = null,
    val show_app_icon: Int? = null,
    val show_app_name: Int? = null,
    val show_country_flag: Int? = null,
    val show_country_name: Int? = null,
    val show_on_every_launch: Int? = null,
    val show_on_first_launch: Int? = null,
    val show_site_url: Int? = null,
    val store_url: String? = null,
    val user_id: String? = null,
    val app_icon_image: String? = null,
    val title: String = "",
    val show_locations: Int? = null,
    val show_distance: Int? = null,
    val layout: String? = null,
    val map_coordinates: MapCoordinates? = null,
    val location_marker_image: String? = null,
    val selected_location_marker_color_object: ColorObject1? = null,
    val location_marker_color_object: ColorObject1? = null,
    val is_black_icon: Int? = null,
) {
    /** Where the store is, for its point on the store map. */
    data class MapCoordinates(
        val latitude: Double? = null,
        val longitude: Double? = null,
    )
}
