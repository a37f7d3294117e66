package com.obvomex.app1.ui.fragments

import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.obvomex.app1.databinding.LayoutCustomFieldTextareaBinding
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel

/**
 * type picks the call and fixes the runtime types that ob1 and ob2 must have. A mismatch throws
 * ClassCastException only when run, not at construction.
 */
class FragmentTask(val type : Int, val ob1 : Any?, val ob2 : Any?) : Runnable {

    // Runs the fragment task selected by type with the two stored arguments
    override fun run() {
        when(type){
            0 -> {
                AdditionalFieldFragment.applyFontToDropdown(ob1 as AdditionalFieldFragment, ob2 as AutoCompleteTextView)
            }
            1 -> {
                AdditionalFieldFragment.applyFontToCheckBox(ob1 as AdditionalFieldFragment, ob2 as CheckBox)
            }
            2 -> {
                AdditionalFieldFragment.applyFontToTextAreaLabel(ob1 as AdditionalFieldFragment, ob2 as LayoutCustomFieldTextareaBinding)
            }
            3 -> {
                GalleryFragment.selectInitialImage(ob1 as GalleryFragment, ob2 as ProductDetailsImageModel)
            }
            4 -> {
                // Argument order is reversed here: the list comes first and the fragment second.
                ProductDetailsFragment.updateWithList(ob1 as ArrayList<*>, ob2 as ProductDetailsFragment)
            }
            5 -> {
                SearchFragment.refreshSearchList(ob1 as SearchFragment, ob2 as ArrayList<*>)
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
