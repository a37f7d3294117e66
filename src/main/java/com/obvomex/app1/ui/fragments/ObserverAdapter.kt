package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter class for handling observations of [LiveData] within the `MyOrdersFragment`.
 * This adapter wraps an observer lambda to be used as an `Observer` in a specific context.
 *
 * @property function The lambda function to be invoked when the observed [LiveData] changes.
 */
class ObserverAdapter(private val function: Function1<Any?, *>) : Observer<Any?>, FunctionAdapter {
    /**
     * Invokes the lambda function when the observed [LiveData] changes.
     *
     * @param any The new value of the observed [LiveData].
     */
    override fun onChanged(any: Any?) {
        // The lambda's result is discarded; only its side effects matter to the observer.
        function(any)
    }

    /**
     * Checks if this adapter's lambda function is equal to the lambda function of another adapter.
     *
     * @param other The object to compare with.
     * @return `true` if the adapters have the same lambda function, `false` otherwise.
     */

    override fun equals(other: Any?): Boolean {
        // Any Observer that also exposes a function delegate can compare equal, not only this
        // class.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        // Adapters wrapping the same lambda are equal even when they are different wrapper
        // objects.
        return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    /**
     * Gets the underlying lambda function represented by this adapter.
     *
     * @return The lambda function.
     */

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Generates a hash code based on the lambda function.
     *
     * @return The hash code value.
     */

    override fun hashCode(): Int {
        // Matches equals: both use the delegate.
        return getFunctionDelegate().hashCode()
    }
}
