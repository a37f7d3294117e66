package com.obvomex.baselibrary.model

/**
 * One connected store of a multi-site app, as listed on the merge-app screen.
 */
class AMSMergeAppModel {
    var id: String = ""
    var appName: String? = null
    var clientId: String? = null
    var secret: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var siteUrl: String = ""
    var imageUrl: String = ""
    /** 1 for the parent store. */
    var parent: Int? = null
    var isSelected: Boolean = false
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
}
