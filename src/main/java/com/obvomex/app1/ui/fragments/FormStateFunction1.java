/*
 * Provides one callback class for many form fields across the edit-profile, new-review,
 * product-details, profile and reviews screens. Each instance holds one MutableState and an id,
 * and invoke passes the new input, together with that state, to the matching static change
 * handler. One instance therefore updates exactly one field's state. Most ids take a String; ids 3
 * and 6 take a TextFieldValue and id 7 an Integer.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

public final class FormStateFunction1 implements Function1 {
    public final int id;
    /**
     * Supplied by the composable that creates the callback; this class only hands it on and never
     * writes it itself.
     */
    public final MutableState state;

    public FormStateFunction1(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Ids 0 to 6 belong to edit-profile, 7 to 10 to new-review, 11 to 14 to product details,
        // 15 to 23 to profile and 24 to 26 to reviews. Id 26 and any id outside 0 to 25 reach
        // onSearchChange.
        switch (this.id) {
            case 0:
                return EditProfileFragmentCompose.onFirstNameChange(this.state, (String) value);
            case 1:
                return EditProfileFragmentCompose.onLastNameChange(this.state, (String) value);
            case 2:
                return EditProfileFragmentCompose.onEmailChange(this.state, (String) value);
            case 3:
                // Password fields pass a TextFieldValue rather than a String, so the cursor and
                // selection travel with the text.
                return EditProfileFragmentCompose.onPasswordChange(this.state, (TextFieldValue) value);
            case 4:
                return EditProfileFragmentCompose.onPhoneChange(this.state, (String) value);
            case 5:
                return EditProfileFragmentCompose.onCountryCodeChange(this.state, (String) value);
            case 6:
                return EditProfileFragmentCompose.onConfirmPasswordChange(this.state, (TextFieldValue) value);
            case 7:
                // The rating arrives boxed, so a null value raises NullPointerException during
                // unboxing instead of reaching onRatingChange.
                return NewReviewFragmentNew.onRatingChange(this.state, ((Integer) value).intValue());
            case 8:
                return NewReviewFragmentNew.onTitleChange(this.state, (String) value);
            case 9:
                return NewReviewFragmentNew.onReviewChange(this.state, (String) value);
            case 10:
                return NewReviewFragmentNew.onNameChange(this.state, (String) value);
            case 11:
                return ProductDetailsFragment.onQuantityTextChange(this.state, (String) value);
            case 12:
                return ProductDetailsFragment.onNoteChange(this.state, (String) value);
            case 13:
                return ProductDetailsFragment.onPincodeChange(this.state, (String) value);
            case 14:
                return ProductDetailsFragment.onCouponChange(this.state, (String) value);
            case 15:
                return ProfileFragmentCompose.onNameChange(this.state, (String) value);
            case 16:
                return ProfileFragmentCompose.onEmailChange(this.state, (String) value);
            case 17:
                return ProfileFragmentCompose.onPhoneChange(this.state, (String) value);
            case 18:
                return ProfileFragmentCompose.onAddressChange(this.state, (String) value);
            case 19:
                return ProfileFragmentCompose.onCityChange(this.state, (String) value);
            case 20:
                return ProfileFragmentCompose.onStateChange(this.state, (String) value);
            case 21:
                return ProfileFragmentCompose.onCountryChange(this.state, (String) value);
            case 22:
                return ProfileFragmentCompose.onPostcodeChange(this.state, (String) value);
            case 23:
                // The only case that targets a nested profile composable rather than a fragment
                // class directly.
                return ProfileFragmentCompose$CreateProfileView$2$13$1$2.onValueChange(this.state, (String) value);
            case 24:
                return ReviewsFragmentNew.onSortChange(this.state, (String) value);
            case 25:
                return ReviewsFragmentNew.onFilterChange(this.state, (String) value);
            default:
                return ReviewsFragmentNew.onSearchChange(this.state, (String) value);
        }
    }
}
