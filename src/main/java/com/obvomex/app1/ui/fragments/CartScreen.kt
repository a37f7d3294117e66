package com.obvomex.app1.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.utililty.ViewUtils

/**
 * ViewUtils.openCartScreen, kept beside the screens it opens (every caller is a screen of this
 * package). Opens the cart as HomeActivity's bottom menu does: the web cart (setting
 * ams_wc_cart_url) when the product web-view flag is 1 and that URL is set, else the native cart.
 */
fun ViewUtils.openCartScreen(fragment: BaseFragment<*, *, *>, defaultData: DefaultData?, settingsData: SettingsData?) {
    val bundle = Bundle()
    var cart: Fragment = CartFragment()
    if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
        val url = settingsData?.firstOrNull { it.id == "ams_wc_cart_url" }?.value
        bundle.putString("url", url.toString())
        if (url != null && url.toString().isNotEmpty()) cart = CustomWebFragment()
    }
    cart.arguments = bundle
    fragment.addFragment(cart)
}
