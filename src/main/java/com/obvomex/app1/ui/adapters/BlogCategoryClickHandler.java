/*
 * Callback that ignores its own argument and calls a two-argument function with the stored blog
 * category's id, as a String, and its name. An empty string replaces a null name; for example, id
 * 12 with a null name invokes the function with "12" and "".
 */
package com.obvomex.app1.ui.adapters;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BlogCategoryClickHandler implements Function1 {
    public final int key;
    public final Function2 function;
    public final Value value;

    public BlogCategoryClickHandler(Function2 function2, Value value, int key) {
        this.key = key;
        this.function = function2;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return this.function.invoke(String.valueOf(this.value.getId()), this.value.getName() != null ? this.value.getName() : "");
            default:
                return this.function.invoke(String.valueOf(this.value.getId()), this.value.getName() != null ? this.value.getName() : "");
        }
    }
}
