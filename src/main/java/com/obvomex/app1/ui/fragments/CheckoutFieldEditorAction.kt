/*
 * A no-argument action that applies a chosen label to a checkout field. It writes the label into
 * the field's value state, clears the error flag, reports the label through onChange and then
 * passes it to a view model. The public constructor used sets the mode, and options holds either
 * the country list or a reference to the state key.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import com.obvomex.app1.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

// kind 0 handles the country view, any other kind the shipping state view
class CheckoutFieldEditorAction private constructor(
    private val kind: Int,
    private val valueState: MutableState<*>,
    private val label: String,
    private val errorState: MutableState<*>,
    private val fragment: CheckoutFieldEditorFragmentCompose,
    private val options: Any?,
    private val onChange: Function1<*, *>
) : () -> Any? {

    /**
     * Country mode: the list given here is later paired with the chosen label.
     */
    constructor(
        valueState: MutableState<*>,
        label: String,
        errorState: MutableState<*>,
        fragment: CheckoutFieldEditorFragmentCompose,
        countries: List<*>,
        onChange: Function1<*, *>
    ) : this(0, valueState, label, errorState, fragment, countries, onChange)

    /**
     * State mode: stateRef's element must hold a String when the action runs, or the cast throws.
     */
    constructor(
        valueState: MutableState<*>,
        label: String,
        errorState: MutableState<*>,
        onChange: Function1<*, *>,
        fragment: CheckoutFieldEditorFragmentCompose,
        stateRef: Ref.ObjectRef<*>
    ) : this(1, valueState, label, errorState, fragment, stateRef, onChange)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (valueState as MutableState<Any?>).value = label
            (onChange as (String) -> Unit)(label)
            // Here the fragment's own view model receives the whole country list together with the
            // chosen label.
            fragment.viewModel.setCountry(Pair(options as List<CountryDataItem>, label))
            (errorState as MutableState<Any?>).value = false
        }
        else -> {
            (valueState as MutableState<Any?>).value = label
            (errorState as MutableState<Any?>).value = false
            (onChange as (String) -> Unit)(label)
            // This mode uses the shared view model instead and clears the error before onChange
            // runs, where country mode clears it last.
            fragment.getSharedViewModel().resetShippingStateValue((options as Ref.ObjectRef<*>).element as String, label)
        }
    }
}
