/*
 * Serves as the two-argument recompose callback that Compose calls with a Composer and an Integer
 * flag word. It routes that call back to the recomposeContent routine of one of eight fragments,
 * chosen by id. The fragment is stored as BaseFragment and cast to the concrete type inside each
 * case, so the constructor's id and fragment must match.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import com.obvomex.app1.base.BaseFragment;

import kotlin.jvm.functions.Function2;

public final class ComposeFragmentFunction2 implements Function2 {
    public final int id;
    public final BaseFragment fragment;
    /**
     * Fixed at construction and passed unchanged on every call, next to the flags that Compose
     * supplies fresh each time.
     */
    public final int changed;

    public ComposeFragmentFunction2(BaseFragment baseFragment, int changed, int id) {
        this.id = id;
        this.fragment = baseFragment;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // Cases 0 to 6 cover edit-profile, home, new-review, payment-method, product-list, profile
        // and shipping-method. Any other id treats the fragment as WishListFragment, and a
        // fragment of a mismatched type raises ClassCastException.
        switch (this.id) {
            case 0:
                return EditProfileFragmentCompose.recomposeContent((EditProfileFragmentCompose) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return HomeFragment.recomposeContent((HomeFragment) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return NewReviewFragmentNew.recomposeContent((NewReviewFragmentNew) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return PaymentMethodFragment.recomposeContent((PaymentMethodFragment) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 4:
                return ProductListComposeFragment.recomposeContent((ProductListComposeFragment) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 5:
                return ProfileFragmentCompose.recomposeContent((ProfileFragmentCompose) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 6:
                return ShippingMethodFragment.recomposeContent((ShippingMethodFragment) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                return WishListFragment.recomposeContent((WishListFragment) this.fragment, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
