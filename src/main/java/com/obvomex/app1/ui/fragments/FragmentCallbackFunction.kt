/*
 * Routes one call to one of nine fragment callbacks, chosen by the integer type, so a single
 * Function1 class can stand in for many separate lambdas. The constructor captures up to three
 * arguments, and invoke supplies the fourth as p1. Each branch casts the stored values to the
 * types its target expects, so a caller must place each argument in the position that branch
 * reads, or a ClassCastException is thrown. The value of the chosen call is handed back as the
 * result of invoke.
 */
package com.obvomex.app1.ui.fragments

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.Menu
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

/**
 * The meaning of ob1, ob2 and ob3 changes with type; for example, ob1 is a TextInputLayout for
 * type 0 but an AppUpdateManager for the else branch.
 */
class FragmentCallbackFunction(val ob1 : Any?, val ob2 : Any?, val type : Int, val ob3 : Any?) : Function1<Any?,Any?> {

    // Invokes the fragment callback selected by type with the stored arguments and p1
    override fun invoke(p1: Any?): Any? {
        // The when is used as an expression, so whatever the selected callback returns becomes the
        // return value of invoke.
        return when(type){
            0 -> {
                AdditionalFieldFragment.setMultiSelectHint(ob1 as TextInputLayout,  ob2 as AdditionalFieldFragment, ob3 as EditText, p1 as String)
            }
            1 -> {
                AdditionalFieldFragment.setTextAreaHeading(ob1 as TextView,  ob2 as AdditionalFieldFragment, ob3 as EditText, p1 as String)
            }
            2 -> {
                GettingStartedFragment.handleSettingsResult(ob1 as GettingStartedFragment,  ob2 as String, ob3 as DefaultData, p1 as Resource<*>)
            }
            3 -> {
                HomeFragment.addCartProductsIconClick(ob1 as HomeFragment, ob2 as CartProductItem, ob3 as ImageView, p1 as View)
            }
            4 -> {
                MenuFragment.onPrimaryMenuWithSecondaryResolved(ob1 as MenuFragment, ob2 as ArrayList<*>, ob3 as Menu, p1 as Resource<*>)
            }
            5 -> {
                ProductDetailsFragment.loadWebViewContent(ob1 as String, ob2 as WebView,  ob3 as ProductDetailsFragment, p1 as String)
            }
            6 -> {
                ProfileFragmentCompose.refreshUserState(ob1 as MutableState<*>, ob2 as ProfileFragmentCompose, ob3 as MutableState<*>, p1 as Boolean)
            }
            // Type 7 ignores ob1 and reads only ob2, ob3 and p1.
            7 -> {
                (ob2 as SplashFragment).completeLanguageSetup(ob3 as ((Boolean) -> Unit), p1 as Boolean)
            }
            else -> {
                (ob2 as SplashFragment).handleUpdateInfo(ob1 as AppUpdateManager, ob3 as DefaultData, p1 as AppUpdateInfo)
            }
        }
    }
}
