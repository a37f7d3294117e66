/*
 * Runs one of nine fragment actions, chosen by the integer type, so a single Runnable class can
 * serve many posted tasks. Both arguments are fixed at construction, and run casts them to
 * whatever the selected branch needs. Any type outside 0 to 7, including negative values, runs the
 * addFragmentIfAttached branch.
 */
package com.obvomex.app1.ui.fragments

import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.obvomex.app1.databinding.LayoutCustomFieldTextareaBinding
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel

class FragmentTask(val type : Int, val ob1 : Any?, val ob2 : Any?) : Runnable {

    // Runs the fragment task selected by type with the two stored arguments
    override fun run() {
        when(type){
            0 -> {
                (ob1 as AdditionalFieldFragment).applyFontToView(ob2 as AutoCompleteTextView)
            }
            1 -> {
                (ob1 as AdditionalFieldFragment).applyFontToView(ob2 as CheckBox)
            }
            // The text area binding supplies two views, and the font is applied to each of them in
            // turn.
            2 -> {
                val textArea = ob2 as LayoutCustomFieldTextareaBinding
                (ob1 as AdditionalFieldFragment).applyFontToView(textArea.tvLabel)
                // After the cast on the previous line, ob1 is smart-cast here as an
                // AdditionalFieldFragment.
                ob1.applyFontToView(textArea.etValue)
            }
            3 -> {
                (ob1 as GalleryFragment).selectInitialImage(ob2 as ProductDetailsImageModel)
            }
            4 -> {
                // Generic casts are erased at runtime, so only the ArrayList type is checked here,
                // not the element type Value.
                ProductDetailsFragment.updateVariationImages(ob1 as ArrayList<Value>, ob2 as ProductDetailsFragment)
            }
            5 -> {
                (ob1 as SearchFragment).refreshList(ob2 as ArrayList<String>)
            }
            6 -> {
                (ob1 as SplashFragment).observeSettingsData(ob2 as () -> Unit)
            }
            7 -> {
                (ob1 as SplashFragment).updateLanguageConfig(ob2 as String)
            }
            else -> {
                (ob1 as SplashFragment).addFragmentIfAttached(ob2 as Fragment)
            }
        }
    }
}
