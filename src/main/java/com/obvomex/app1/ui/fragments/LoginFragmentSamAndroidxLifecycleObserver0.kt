/*
 * Adapts a Kotlin function to an androidx lifecycle Observer and forwards each changed value to
 * it. Equality and hash code follow the wrapped function, so two adapters around the same function
 * are equal.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LoginFragmentSamAndroidxLifecycleObserver0(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Only another Observer that is also a FunctionAdapter can compare equal, and any other
        // object gives false.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
