/*
 * Wraps a plain function as a LiveData Observer and forwards each onChanged value to it. Equality
 * and hash code come from the wrapped function, so two adapters over the same function are equal
 * and hash alike.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        // Another Observer that is also a FunctionAdapter yields its delegate. Anything else
        // yields null, which never equals this adapter's non-null delegate.
        val function: Function<*>? = (other as? Observer<*>)?.let { otherObserver ->
            (other as? FunctionAdapter)?.let { otherFunctionAdapter ->
                otherFunctionAdapter.getFunctionDelegate()
            }
        }
        return getFunctionDelegate() == function
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
