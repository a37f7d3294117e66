/*
 * Adapts a Kotlin function to a lifecycle Observer, passing every changed value straight to it.
 * Equality and hash code follow the wrapped function, so two adapters around the same function
 * count as one observer.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class CartFragmentObserverAdapter(
    private val function: Function1<Any?, Any?>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
