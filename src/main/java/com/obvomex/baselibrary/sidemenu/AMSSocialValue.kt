package com.obvomex.baselibrary.sidemenu

/**
 * A social network link of the side menu: its icon and the address it opens.
 */
data class AMSSocialValue(val imagePath: String?, val url: String)
