/*
 * Selection callback for the checkout field editor. Each run puts the pair's first item into a
 * shared reference and its second item into the error text. It then fills a Compose state with the
 * state names currently held by the fragment's ViewModel. The two constructors take the same
 * values in different order and only set kind to 0 or 1. Kind 0 always runs. Kind 1 runs only
 * while the fragment's billing-country flag is set, and it clears that flag, so each flagged click
 * is handled once.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Selection callback for [CheckoutFieldEditorFragmentCompose]; [kind] picks which state layout handler runs.
 */
internal class CheckoutFieldEditorLambda : (Pair<*, *>) -> Unit {
    private val fragment: CheckoutFieldEditorFragmentCompose
    private val valueRef: Ref.ObjectRef<*>
    private val valueState: MutableState<Any>
    private val errorState: MutableState<String>
    val kind: Int

    constructor(valueRef: Ref.ObjectRef<*>, valueState: MutableState<Any>, fragment: CheckoutFieldEditorFragmentCompose, errorState: MutableState<String>) {
        this.kind = 0
        this.fragment = fragment
        this.valueRef = valueRef
        this.valueState = valueState
        this.errorState = errorState
    }

    constructor(fragment: CheckoutFieldEditorFragmentCompose, valueRef: Ref.ObjectRef<*>, valueState: MutableState<Any>, errorState: MutableState<String>) {
        this.kind = 1
        this.fragment = fragment
        this.valueRef = valueRef
        this.valueState = valueState
        this.errorState = errorState
    }

    override fun invoke(it: Pair<*, *>) {
        when (kind) {
            0 -> {
                (valueRef as Ref.ObjectRef<Any?>).element = it.first
                // The second item must be a String, or this cast throws ClassCastException.
                errorState.value = it.second as String
                // A null state list yields an empty list of names rather than failing.
                valueState.value = ArrayList(fragment.viewModel.stateList.value.orEmpty().map { state -> state.name })
            }
            else -> if (fragment.isBillingCountryClicked) {
                // The flag is reset before updating, so later callbacks do nothing until the
                // fragment sets it again.
                fragment.isBillingCountryClicked = false
                (valueRef as Ref.ObjectRef<Any?>).element = it.first
                errorState.value = it.second as String
                valueState.value = ArrayList(fragment.viewModel.stateList.value.orEmpty().map { state -> state.name })
            }
        }
    }
}
