/*
 * One-argument callback that forwards to a static handler in a fragment class, carrying four slots
 * of captured state whose meaning depends on kind. Each constructor fixes the kind and fills the
 * slots in the order its handler expects, and invoke casts each slot back to the type that
 * constructor stored.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.MutableState;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

public final class ComposeCallbackDispatcher implements Function1 {
    public final int kind;
    public final Object owner;

    public final Object primary;

    public final Object holder;
    public final Object secondary;

    public ComposeCallbackDispatcher(MutableState mutableState, Function1 function1, MutableState mutableState2, MutableState mutableState3) {
        // Kind 0: owner, primary and secondary hold MutableState objects and holder the Function1,
        // in the order onFieldValueChanged takes them.
        this.kind = 0;
        this.owner = mutableState;
        this.primary = mutableState2;
        this.holder = function1;
        this.secondary = mutableState3;
    }

    public ComposeCallbackDispatcher(MutableState mutableState, ProfileFragmentCompose profileFragmentCompose, MutableState mutableState2, MutableState mutableState3) {
        // Kind 3: the profile fragment sits in holder, the three states in the other slots.
        this.kind = 3;
        this.owner = mutableState;
        this.holder = profileFragmentCompose;
        this.primary = mutableState2;
        this.secondary = mutableState3;
    }

    public ComposeCallbackDispatcher(HomeFragment homeFragment, Object obj, Object obj2, RelativeLayout relativeLayout, int i) {
        // The caller's int becomes the kind and must be 1 or 2; any other value makes invoke cast
        // these HomeFragment slots to the wrong types and throw ClassCastException.
        this.kind = i;
        this.owner = homeFragment;
        this.primary = obj;
        this.secondary = obj2;
        this.holder = relativeLayout;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CheckoutFieldEditorFragmentCompose.onFieldValueChanged((MutableState) this.owner, (MutableState) this.primary, (Function1) this.holder, (MutableState) this.secondary, (String) obj);
            case 1:
                return HomeFragment.bindSaleProductsSeekToValue$lambda$2$lambda$1$lambda$0((HomeFragment) this.owner, (Value) this.primary, (ImageView) this.secondary, (RelativeLayout) this.holder, (View) obj);
            case 2:
                return HomeFragment.onTextItemClick((HomeFragment) this.owner, (TextView) this.primary, (Value) this.secondary, (RelativeLayout) this.holder, (View) obj);
            default:
                return ProfileFragmentCompose.refreshProfileData$lambda$9$lambda$8((MutableState) this.owner, (ProfileFragmentCompose) this.holder, (MutableState) this.primary, (MutableState) this.secondary, (Boolean) obj);
        }
    }
}
