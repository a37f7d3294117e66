/*
 * Wraps a lambda as a LiveData Observer, passing each emitted value straight to it.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer

/**
 * Observer adapter for LiveData observers in AdditionalFieldFragment.
 */
private class AdditionalFieldObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate() = function
    override fun onChanged(value: Any?) = function(value)
    /**
     * Two adapters are equal when they wrap the same function, and hashCode agrees, so a new
     * wrapper around one lambda matches an earlier one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
        functionDelegate == (other as kotlin.jvm.internal.FunctionAdapter).functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
