/*
 * Passes Resource results for default data to GettingStartedFragment. Kind 0 handles the
 * default-data result and any other kind handles the V1 result, so each observer needs its own
 * kind.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GettingStartedResourceCallback implements Function1
{
    public final int kind;
    public final GettingStartedFragment fragment;

    public GettingStartedResourceCallback(GettingStartedFragment gettingStartedFragment , int i)
    {
        this.kind = i;
        this.fragment = gettingStartedFragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        // Both handlers return nothing, so Unit.INSTANCE is returned to the Kotlin caller.
        switch (this.kind)
        {
            case 0:
                this.fragment.handleDefaultDataResult((Resource)value);
                return Unit.INSTANCE;
            default:
                this.fragment.handleDefaultDataV1Result((Resource)value);
                return Unit.INSTANCE;
        }
    }
}
