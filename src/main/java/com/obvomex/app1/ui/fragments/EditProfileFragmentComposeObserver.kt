/*
 * Wraps a Kotlin lambda as a LiveData Observer whose onChanged passes each value straight to it.
 * Equality and hashing go by the wrapped function, so two wrappers around one lambda compare equal
 * and hash alike.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class EditProfileFragmentComposeObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) = function(value)
}
