package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: (Any?) -> Unit) : androidx.lifecycle.Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(parameter: Any?) {
        function(parameter)
    }
    /**
     * Equality and hash follow the wrapped function, so two wrappers of one lambda match the same
     * registered observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }
    override val functionDelegate: Function<*> = function
    override fun hashCode() = functionDelegate.hashCode()

}
