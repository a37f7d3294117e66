package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.F_2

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

    constructor(
        valueState: MutableState<*>,
        label: String,
        errorState: MutableState<*>,
        fragment: CheckoutFieldEditorFragmentCompose,
        countries: List<*>,
        onChange: Function1<*, *>
    ) : this(0, valueState, label, errorState, fragment, countries, onChange)

    /**
     * Here onChange comes before fragment, unlike in the country constructor. This follows the
     * parameter order of the shipping onClick.
     */
    constructor(
        valueState: MutableState<*>,
        label: String,
        errorState: MutableState<*>,
        onChange: Function1<*, *>,
        fragment: CheckoutFieldEditorFragmentCompose,
        stateRef: F_2
    ) : this(1, valueState, label, errorState, fragment, stateRef, onChange)

    /**
     * Each public constructor sets kind together with the type of options, so these casts match.
     * The private constructor stops any other pairing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> `CheckoutFieldEditorFragmentCompose$addCountryView$3$8`.onClick(
            valueState,
            label,
            errorState,
            fragment,
            options as List<*>,
            onChange
        )
        else -> `CheckoutFieldEditorFragmentCompose$addShippingStateView$4$8`.onClick(
            valueState,
            label,
            errorState,
            onChange,
            fragment,
            options as F_2
        )
    }
}
