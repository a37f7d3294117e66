/*
 * Wraps a Kotlin callback so that a boxed Boolean can be unboxed and forwarded to it as a plain
 * boolean. The kind chosen at construction does not change what happens, because each case runs
 * the same call.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class BooleanCallbackDispatcher implements Function1
{
    /**
     * The kind is stored for each instance, but every case in invoke, including the default,
     * forwards the value in the same way.
     */
    public final int kind;
    public final Function1 function;

    public BooleanCallbackDispatcher(Function1 function1 , int id)
    {
        this.kind = id;
        this.function = function1;
    }

    @Override
    public final Object invoke(Object value)
    {
        // The value must be a non-null Boolean. A null value throws NullPointerException when it
        // is unboxed, and any other type throws ClassCastException. Whatever the wrapped function
        // returns goes back to the caller.
        switch (this.kind)
        {
            case 0:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 1:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 2:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 3:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 4:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 5:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 6:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 7:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 8:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 9:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 10:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 11:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 12:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 13:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 14:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            case 15:
                return this.function.invoke(((Boolean)(value)).booleanValue());
            default:
                return this.function.invoke(((Boolean)(value)).booleanValue());
        }
    }
}
