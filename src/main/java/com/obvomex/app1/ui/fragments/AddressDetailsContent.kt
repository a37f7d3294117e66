/*
 * Renders the saved billing and shipping addresses as two rounded cards. Each card has a pencil
 * icon that opens the matching edit screen. When the host fragment was opened from the cart, the
 * screen also adds an optional create-account toggle and a Continue button. Every colour, flag,
 * string, navigation call and view-model call goes through the AddressFragmentCompose passed in,
 * so the only state kept here is in Compose `remember` slots. Address lines are built from the
 * non-empty fields, with country and state codes swapped for names from ApiData's country list.
 * Continue checks the required fields in a fixed order and toasts a translated message for the
 * first gap. It then reports the create-account choice and pushes AdditionalFieldFragment only
 * when every check passed.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Wraps one host fragment and its two address models. Either model may be null: a null model
 * leaves its card with only the header and edit icon, and a null billing model also skips all
 * Continue validation.
 */
internal class AddressDetailsContent(
    private val fragment: AddressFragmentCompose,
    private val billingInfo: Billing?,
    private val shippingInfo: Shipping?
) {
    /**
     * Builds the whole screen body as one Column: the billing card, then the shipping card, then
     * the cart-only section. The host fragment's properties are read while composing, and its
     * flags are read again when a click happens.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke() {
        val compose = fragment
        // These local copies of the models are what the null checks, the text building and the
        // Continue click handler below read.
        val billing = billingInfo
        val shipping = shippingInfo
        // The outer column is painted with the host's backColor. Each card adds its own 16dp side
        // padding and its own border. The first card gets 16dp top padding, while the shipping
        // card and the cart rows use 9dp.
        Column(modifier = Modifier.background(compose.backColor)) {
            // Billing address card
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 16.dp, 16.dp, 0.dp)
                    .background(compose.itemBackColor, RoundedCornerShape(10.dp))
                    .border(BorderStroke(1.dp, compose.itemBorderColor), RoundedCornerShape(10.dp))
            ) {
                // A 14dp inner padding sits inside the bordered card. It holds the header row with
                // the title and edit icon, then the details column.
                Column(modifier = Modifier.padding(14.dp)) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // The title starts as the untranslated resource string and is kept across
                        // recompositions by `remember`. The translation callback on the next line
                        // overwrites it.
                        var billingTitle by remember { mutableStateOf(compose.getString(R.string.billing_details)) }
                        // This call runs on every composition of this row, not just once. Each
                        // callback delivery reassigns billingTitle, and because the value is
                        // backed by mutableStateOf, the Text recomposes with the delivered text.
                        AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.billing_details)) {
                            billingTitle = it
                        }
                        // weight(1f) makes the title take all the width the edit icon leaves,
                        // which keeps the icon at the right edge of the card.
                        Text(
                            text = billingTitle,
                            modifier = Modifier.padding(0.dp, 2.dp, 0.dp, 0.dp).weight(1f),
                            color = compose.itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_edit),
                            contentDescription = "",
                            modifier = Modifier.clickable {
                                // A fresh BillingDetailsFragmentCompose is built on each tap. Its
                                // arguments carry the host's current flags so the edit screen gets
                                // the same context.
                                val detailsFragment: Fragment = BillingDetailsFragmentCompose()
                                val bundle = Bundle()
                                // The three host flags are read at tap time, not at composition
                                // time. A create-account toggle made before the tap is therefore
                                // passed on as radio_default_selection.
                                bundle.putBoolean("from_cart_screen", compose.isFromCartScreen)
                                bundle.putBoolean("update_profile_in_checkout", compose.showUpdateAccount)
                                bundle.putBoolean("radio_default_selection", compose.isRadioSelected)
                                // This flag is always true here, telling the target screen it is
                                // opened through the edit icon of an existing card.
                                bundle.putBoolean("is_edit_address", true)
                                detailsFragment.arguments = bundle
                                // Navigation is delegated to the host fragment's addFragment. This
                                // class never touches the fragment manager itself.
                                compose.addFragment(detailsFragment)
                            },
                            colorFilter = ColorFilter.tint(compose.itemArrowColor)
                        )
                    }
                    // The details sit 10dp below the header. Every line after the name gets 3.7dp
                    // top padding, and the address line also gets 2dp at the bottom.
                    Column(modifier = Modifier.fillMaxWidth().padding(0.dp, 10.dp, 0.dp, 0.dp)) {
                        Column {
                            // With no billing model, nothing is drawn under the header, so the
                            // card shows only its title and edit icon.
                            if (billing != null) {
                                // Joins first and last name with a single space only when both are
                                // present. For example, "Jo" and "Doe" gives "Jo Doe", "Jo" and ""
                                // gives "Jo", and "" and "Doe" gives "Doe". Two empty parts give
                                // "", and the name line is skipped.
                                val fullName = if (billing.first_name.isNotEmpty()) {
                                    if (billing.last_name.isNotEmpty()) {
                                        billing.first_name + " " + billing.last_name
                                    } else {
                                        billing.first_name
                                    }
                                } else if (billing.last_name.isNotEmpty()) {
                                    billing.last_name
                                } else {
                                    ""
                                }
                                // The name line has no top padding because it is the first line
                                // under the header's 10dp gap.
                                if (fullName.isNotEmpty()) {
                                    Text(
                                        text = fullName,
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                // A null or empty company produces no line; any other value is
                                // shown as it is.
                                if (!billing.company.isNullOrEmpty()) {
                                    Text(
                                        text = billing.company,
                                        modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 0.dp),
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                // Email and phone lines appear only when non-empty, and only on
                                // the billing card. The shipping card shows neither field.
                                if (billing.email.isNotEmpty()) {
                                    Text(
                                        text = billing.email,
                                        modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 0.dp),
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                if (billing.phone.isNotEmpty()) {
                                    Text(
                                        text = billing.phone,
                                        modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 0.dp),
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                // The address line is built only when Utils.anyNotEmpty accepts
                                // the six address fields. Otherwise the card ends after the
                                // contact lines.
                                val hasAddress = Utils.anyNotEmpty(
                                    billing.address_1,
                                    billing.address_2,
                                    billing.city,
                                    billing.state,
                                    billing.country,
                                    billing.postcode
                                )
                                if (hasAddress) {
                                    // Every part after address_1 is appended as ", part", so the
                                    // text starts with a separator whenever address_1 is empty.
                                    // The removePrefix below strips it. For example, address_1 "",
                                    // address_2 "Flat 2" and city "Springfield" build ", Flat 2,
                                    // Springfield", which becomes "Flat 2, Springfield".
                                    var addressText = if (billing.address_1.isNotEmpty()) "" + billing.address_1 else ""
                                    if (billing.address_2.isNotEmpty()) {
                                        addressText = addressText + ", " + billing.address_2
                                    }
                                    if (billing.city.isNotEmpty()) {
                                        addressText = addressText + ", " + billing.city
                                    }
                                    // Both values start as the raw codes. They remain the shown
                                    // text when no country in the list matches, or when the
                                    // country matches but none of its states does. getAllCountries
                                    // is called during composition with requireContext, so the
                                    // host must be attached while this composes.
                                    var countryName: String? = billing.country
                                    var stateName: String? = billing.state
                                    // Replace country and state codes with their display names
                                    val matchedCountries = ApiData.getInstance()
                                        .getAllCountries(compose.requireContext())
                                        .filter { it.code.equals(billing.country, ignoreCase = true) }
                                    // Only the first country whose code equals billing.country,
                                    // ignoring case, is used. States are searched only inside that
                                    // country, so a state code is never turned into a name unless
                                    // its country matched first.
                                    if (matchedCountries.isNotEmpty()) {
                                        val country = matchedCountries.first()
                                        countryName = country.name
                                        val matchedStates = country.states.filter {
                                            it.code.equals(billing.state, ignoreCase = true)
                                        }
                                        if (matchedStates.isNotEmpty()) {
                                            stateName = matchedStates.first().name
                                        }
                                    }
                                    // This checks the original state field, not the looked-up
                                    // name. An empty state code therefore adds nothing, even
                                    // though stateName is a non-null empty string.
                                    if (billing.state.isNotEmpty()) {
                                        addressText = addressText + ", " + stateName
                                    }
                                    // The final order of parts is address_1, address_2, city,
                                    // state, country, postcode. Empty parts are left out along
                                    // with their separator.
                                    if (billing.country.isNotEmpty()) {
                                        addressText = addressText + ", " + countryName
                                    }
                                    if (billing.postcode.isNotEmpty()) {
                                        addressText = addressText + ", " + billing.postcode
                                    }
                                    // removePrefix strips only one leading ", ", which is enough
                                    // because at most one separator can come before the first
                                    // present part.
                                    addressText = addressText.removePrefix(", ")
                                    if (addressText.endsWith(", ")) {
                                        addressText.replace(", ", "")
                                    }
                                    // A Text is emitted only for a non-empty result, so no blank
                                    // padded line appears.
                                    if (addressText.isNotEmpty()) {
                                        Text(
                                            text = addressText,
                                            modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 2.dp),
                                            color = compose.itemSecondaryColor,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Shipping address card
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 9.dp, 16.dp, 0.dp)
                    .background(compose.itemBackColor, RoundedCornerShape(10.dp))
                    .border(BorderStroke(1.dp, compose.itemBorderColor), RoundedCornerShape(10.dp))
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    // The shipping header mirrors the billing one: a translated title weighted to
                    // fill the row, followed by the edit icon.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // The same translate-on-compose pattern as the billing title, using the
                        // shipping_details resource as the starting text.
                        var shippingTitle by remember { mutableStateOf(compose.getString(R.string.shipping_details)) }
                        AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.shipping_details)) {
                            shippingTitle = it
                        }
                        Text(
                            text = shippingTitle,
                            modifier = Modifier.padding(0.dp, 2.dp, 0.dp, 0.dp).weight(1f),
                            color = compose.itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_edit),
                            contentDescription = "",
                            modifier = Modifier.clickable {
                                // Opens ShippingDetailsFragmentCompose with the same four
                                // arguments as the billing edit icon, read from the host at tap
                                // time.
                                val detailsFragment: Fragment = ShippingDetailsFragmentCompose()
                                val bundle = Bundle()
                                bundle.putBoolean("from_cart_screen", compose.isFromCartScreen)
                                bundle.putBoolean("update_profile_in_checkout", compose.showUpdateAccount)
                                bundle.putBoolean("radio_default_selection", compose.isRadioSelected)
                                bundle.putBoolean("is_edit_address", true)
                                detailsFragment.arguments = bundle
                                compose.addFragment(detailsFragment)
                            },
                            colorFilter = ColorFilter.tint(compose.itemArrowColor)
                        )
                    }
                    Column(modifier = Modifier.fillMaxWidth().padding(0.dp, 10.dp, 0.dp, 0.dp)) {
                        Column {
                            // A null shipping model leaves this card with only its header and edit
                            // icon.
                            if (shipping != null) {
                                // The same name join as billing: one space only when both parts
                                // are non-empty, and the line is skipped when both are empty.
                                val shipName = if (shipping.first_name.isNotEmpty()) {
                                    if (shipping.last_name.isNotEmpty()) {
                                        shipping.first_name + " " + shipping.last_name
                                    } else {
                                        shipping.first_name
                                    }
                                } else if (shipping.last_name.isNotEmpty()) {
                                    shipping.last_name
                                } else {
                                    ""
                                }
                                if (shipName.isNotEmpty()) {
                                    Text(
                                        text = shipName,
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                // Shipping shows the name, the company and then the address line,
                                // with no email or phone line.
                                if (shipping.company.isNotEmpty()) {
                                    Text(
                                        text = shipping.company,
                                        modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 0.dp),
                                        color = compose.itemSecondaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                    )
                                }
                                // The shipping address line is gated by the same Utils.anyNotEmpty
                                // check over the six shipping fields.
                                val shipHasAddress = Utils.anyNotEmpty(
                                    shipping.address_1,
                                    shipping.address_2,
                                    shipping.city,
                                    shipping.state,
                                    shipping.country,
                                    shipping.postcode
                                )
                                if (shipHasAddress) {
                                    // Built the same way as the billing line: ", "-separated parts
                                    // in the same order, with a leading separator when address_1
                                    // is empty that removePrefix later strips.
                                    var shipAddressText = if (shipping.address_1.isNotEmpty()) "" + shipping.address_1 else ""
                                    if (shipping.address_2.isNotEmpty()) {
                                        shipAddressText = shipAddressText + ", " + shipping.address_2
                                    }
                                    if (shipping.city.isNotEmpty()) {
                                        shipAddressText = shipAddressText + ", " + shipping.city
                                    }
                                    // The raw shipping codes remain as the shown text unless a
                                    // country, and then a state within it, matches ignoring case.
                                    var shipCountryName: String? = shipping.country
                                    var shipStateName: String? = shipping.state
                                    // Replace country and state codes with their display names
                                    val shipMatchedCountries = ApiData.getInstance()
                                        .getAllCountries(compose.requireContext())
                                        .filter { it.code.equals(shipping.country, ignoreCase = true) }
                                    // Only the first matching country is used, and the state
                                    // search is limited to its states.
                                    if (shipMatchedCountries.isNotEmpty()) {
                                        val shipCountry = shipMatchedCountries.first()
                                        shipCountryName = shipCountry.name
                                        val shipMatchedStates = shipCountry.states.filter {
                                            it.code.equals(shipping.state, ignoreCase = true)
                                        }
                                        if (shipMatchedStates.isNotEmpty()) {
                                            shipStateName = shipMatchedStates.first().name
                                        }
                                    }
                                    // As with billing, the original code field decides whether a
                                    // state or country part is appended. The resolved name decides
                                    // what text is appended.
                                    if (shipping.state.isNotEmpty()) {
                                        shipAddressText = shipAddressText + ", " + shipStateName
                                    }
                                    if (shipping.country.isNotEmpty()) {
                                        shipAddressText = shipAddressText + ", " + shipCountryName
                                    }
                                    if (shipping.postcode.isNotEmpty()) {
                                        shipAddressText = shipAddressText + ", " + shipping.postcode
                                    }
                                    // A single leading separator is stripped, covering the case of
                                    // an empty address_1.
                                    shipAddressText = shipAddressText.removePrefix(", ")
                                    if (shipAddressText.endsWith(", ")) {
                                        shipAddressText.replace(", ", "")
                                    }
                                    // An empty result emits no Text.
                                    if (shipAddressText.isNotEmpty()) {
                                        Text(
                                            text = shipAddressText,
                                            modifier = Modifier.padding(0.dp, 3.7.dp, 0.dp, 2.dp),
                                            color = compose.itemSecondaryColor,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Everything below appears only when the host was opened from the cart screen. Outside
            // the cart flow, the screen ends with the two cards.
            if (compose.isFromCartScreen) {
                // radioState is seeded from the host's isRadioSelected when it first enters
                // composition. After that, `remember` keeps it, and only the row click below
                // updates it.
                val radioState = remember { mutableStateOf(compose.isRadioSelected) }
                // The create-account row is drawn only when showCreateAccount is true. radioState
                // is still created when the row is hidden.
                if (compose.showCreateAccount) {
                    // Create-account option toggled by tapping the whole row
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp, 9.dp, 16.dp, 0.dp)
                            .background(compose.itemBackColor, RoundedCornerShape(10.dp))
                            .border(BorderStroke(1.dp, compose.itemBorderColor), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                // Flips the host flag first and then copies it into radioState.
                                // The radio Image reads radioState, so the icon switches on the
                                // same tap. The host flag is what Continue and the edit-screen
                                // arguments read.
                                compose.isRadioSelected = !compose.isRadioSelected
                                radioState.value = compose.isRadioSelected
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon follows radioState.value: the selected drawable when true, the
                        // unselected one when false.
                        Image(
                            painter = painterResource(if (radioState.value) R.drawable.ic_radio_selected else R.drawable.ic_new_radio_unselected),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp).size(20.dp)
                        )
                        // The create-account label uses the same pattern: the resource string
                        // first, then whatever text the translation callback delivers.
                        var createAccountTitle by remember { mutableStateOf(compose.getString(R.string.create_account)) }
                        AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.create_account)) {
                            createAccountTitle = it
                        }
                        Text(
                            text = createAccountTitle,
                            color = compose.itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    }
                }
                // The button text colour is derived from the first entry of the custom button
                // colour list. If colorList is null, the safe call passes null to
                // getEPButtonTextColor.
                val colorList = ColorUtils.getButtonCustomTextColor().colorList
                val buttonTextColor = AMSThemeColorUtils.getEPButtonTextColor(colorList?.get(0))
                // A shared style for the Continue label supplies colour, weight and font family.
                // The paragraph font falls back to FontFamily.Default when none is set.
                val buttonTextStyle = TextStyle(
                    color = buttonTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
                )
                compose.defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)
                }
                compose.defaultData.theme?.base_style?.button_color?.let {
                    Color(android.graphics.Color.parseColor(it))
                }
                // The button background brush comes from AMSColorUtils.getButtonBackgroundColor,
                // converted by AMSComposeViewUtils for use as a Compose background.
                val buttonBrush = AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.getButtonBackgroundColor())
                // Continue button: validates the addresses before moving to the additional fields
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .background(buttonBrush, AMSIconUtils.getButtonShape())
                        .clickable {
                            // The handler body runs only when preventMultipleClicks returns true.
                            // A tap it rejects does no validation, no view-model call and no
                            // navigation.
                            if (AMSViewUtils.preventMultipleClicks()) {
                                // canContinue starts true, so with a null billing model validation
                                // is skipped entirely and navigation proceeds.
                                var canContinue = true
                                if (billing != null) {
                                    // With a billing model present, the flag is reset to false.
                                    // Only the `shipping == null` branch or the final else set it
                                    // back to true, so any toast branch blocks navigation.
                                    canContinue = false
                                    // `when` takes the first matching branch, so each tap shows at
                                    // most one toast. Billing is checked in this order: first
                                    // name, last name, email, phone, country, address_1, city,
                                    // state, postcode. For example, billing with an empty phone
                                    // and an empty city toasts only the phone message.
                                    when {
                                        billing.first_name.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_first_name)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.last_name.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_last_name)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.email.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_email)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.phone.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_phone)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.country.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_country)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.address_1.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_bill_address)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.city.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_bill_town)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.state.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_bill_state)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        billing.postcode.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_bill_postal_code)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        // Shipping fields are examined only after every billing
                                        // check passes. A null shipping model is then accepted as
                                        // it is.
                                        shipping == null -> canContinue = true
                                        // Shipping is checked in this order: first name, last
                                        // name, country, address_1, city, state, postcode. Email
                                        // and phone are not required for shipping.
                                        shipping.first_name.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_first_name)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.last_name.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_last_name)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.country.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_ship_country)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.address_1.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_ship_address)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.city.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_ship_city)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.state.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_ship_state)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        shipping.postcode.isNullOrEmpty() ->
                                            AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.empty_bill_postal_code)) {
                                                ViewUtils.showToastMessage(compose, it)
                                            }
                                        else -> canContinue = true
                                    }
                                }
                                // This runs on every accepted tap, before the canContinue check,
                                // so the shared view model receives the create-account choice even
                                // when validation fails. The value is true only when the row is
                                // shown and its radio is selected.
                                compose.sharedViewModel.createAccountSelected(
                                    compose.showCreateAccount && compose.isRadioSelected
                                )
                                // AdditionalFieldFragment is pushed through the host only when the
                                // checks above passed, or were skipped because billing was null.
                                if (canContinue) {
                                    compose.addFragment(AdditionalFieldFragment())
                                }
                            }
                        }
                        .clip(AMSIconUtils.getButtonShape())
                ) {
                    // The Continue label is translated the same way, starting from the
                    // continue_string resource.
                    var continueTitle by remember { mutableStateOf(compose.getString(R.string.continue_string)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(compose.getString(R.string.continue_string)) {
                        continueTitle = it
                    }
                    // The explicit 16sp fontSize takes precedence over the 14sp in
                    // buttonTextStyle. The colour, weight and font family still come from the
                    // style.
                    Text(
                        text = continueTitle,
                        modifier = Modifier.align(Alignment.Center).padding(12.3.dp),
                        fontSize = 16.sp,
                        style = buttonTextStyle
                    )
                }
            }
        }
    }
}
