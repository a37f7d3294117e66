/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Wrappers are equal when their wrapped functions are equal, so a new wrapper around the same
     * function compares equal to an earlier one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == (other as FunctionAdapter).functionDelegate
        } else {
            false
        }
    }

    /**
     * Hashes the wrapped function so that the hash agrees with equals.
     */
    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
