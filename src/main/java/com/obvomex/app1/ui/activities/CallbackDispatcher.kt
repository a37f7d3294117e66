/*
 * Adapts two captured lambda bodies to one function type: invoke casts the four stored values and
 * the callback to the types its branch's target method expects, then forwards them along with the
 * incoming value. Each cast throws at run time if the constructor was given values that do not
 * match the branch its classId picks.
 */
package com.obvomex.app1.ui.activities

import android.widget.AutoCompleteTextView
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.ui.fragments.CheckoutFieldEditorFragment
import com.google.mlkit.nl.translate.TranslateRemoteModel
import java.io.Serializable
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2

// Holds the captured values of two unrelated callbacks; classId selects which one runs.
class CallbackDispatcher(
    private val owner: Any?,
    private val payload: Serializable?,
    private val target: Any?,
    private val detail: Any?,
    private val callback: Function1<*, *>,
    private val classId: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when(classId) {
            0 -> {
                // Only null passes this cast, since Void has no instances; any non-null value
                // throws here.
                val result = value as Void?
                AnimationActivity.`initTranslation$lambda$6`(
                    owner as TranslateRemoteModel,
                    payload as D_2,
                    target as Set<*>,
                    detail as B_2,
                    callback as (Any?) -> Unit,
                    result
                )
            }
            else -> {

                // Every classId other than 0 lands here; the casts to ArrayList check only the
                // list class, not the element types.
                CheckoutFieldEditorFragment.`setupStateDropdown$lambda$15`(
                    owner as CheckoutFieldEditorFragment,
                    payload as ArrayList<*>,
                    target as AutoCompleteTextView,
                    detail as CustomCheckoutField.CustomField,
                    callback as (Any?) -> Unit,
                    value as ArrayList<String>
                )
            }
        }
    }
}
