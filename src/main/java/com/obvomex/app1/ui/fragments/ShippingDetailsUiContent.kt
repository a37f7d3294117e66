/*
 * Draws the shipping address form as an extension on ShippingDetailsFragmentCompose, so it reads
 * the fragment's colours, flags and view model directly and writes the two tick choices back into
 * the fragment. The main composable refreshes the view model from stored data, seeds one
 * remembered text state per field from it, and draws every input through the local field helper.
 * Country and state switch between a free text field and a read-only field with a dropdown,
 * depending on whether a list exists. Labels come from rememberLabel, which shows the resource
 * string at once and swaps in its translation when the download calls back. CheckRow draws both
 * tick rows.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The shipping address form of [ShippingDetailsFragmentCompose] (its createUi content). From the
 * cart it starts with a "ship to a different address" choice: left off, the billing address is
 * used for shipping and the form stays hidden. The form is prefilled from the profile (logged in)
 * or the locally kept shipping address (guest); Save checks the required fields and hands the
 * values, country and state as shown, to [ShippingDetailsFragmentCompose.updateShippingDetails].
 */
@Composable
internal fun ShippingDetailsFragmentCompose.ShippingDetailsUiContent() {
    val fragment = this
    val context = requireContext()
    // These four assignments sit outside remember, so they run again on every recomposition. The
    // user* getters below read the view model only on the first composition, because their results
    // are remembered.
    sharedViewModel.isLoggedIn = Prefs.getBoolean(context, "isLoggedIn")
    sharedViewModel.userProfileData = ApiData.getInstance().getUserProfileData(context)
    sharedViewModel.mainCountriesList = mainCountriesList
    sharedViewModel.localShippingData = ApiData.getInstance().getLocalShippingData(context)

    // Each field's state is remembered, so recompositions keep what the user typed instead of
    // resetting it from the view model.
    val firstName = remember { mutableStateOf(sharedViewModel.userFirstShippingName()) }
    val lastName = remember { mutableStateOf(sharedViewModel.userLastShippingName()) }
    val company = remember { mutableStateOf(sharedViewModel.userShippingCompany()) }
    // The country is read before the state: it loads the state list the state name comes from.
    val country = remember { mutableStateOf(sharedViewModel.userShippingCountry()) }
    val state = remember { mutableStateOf(sharedViewModel.userShippingState()) }
    val addressOne = remember { mutableStateOf(sharedViewModel.userShippingAddressOne()) }
    val addressTwo = remember { mutableStateOf(sharedViewModel.userShippingAddressTwo()) }
    val town = remember { mutableStateOf(sharedViewModel.userShippingTown()) }
    val postCode = remember { mutableStateOf(sharedViewModel.userShippingPostalCode()) }

    // Outside the cart the form is always shown, so its values are the shipping address.
    if (!isFromCartScreen) isShippingRadioSelected = true
    // showForm mirrors the fragment's isShippingRadioSelected as Compose state. The fragment flag
    // alone would not trigger a redraw when it is toggled.
    val showForm = remember { mutableStateOf(isShippingRadioSelected) }
    // This is a Compose copy of isUpdateProfileRadioSelected, kept in step with it by the
    // update-profile tick row.
    val updateProfile = remember { mutableStateOf(isUpdateProfileRadioSelected) }
    val countryExpanded = remember { mutableStateOf(false) }
    val stateExpanded = remember { mutableStateOf(false) }
    // Both dropdowns share this size. Each field's onGloballyPositioned writes it, so it holds the
    // size of whichever field was placed last. Both fields use fieldModifier inside the same 16dp
    // side padding.
    val fieldSize = remember { mutableStateOf(Size.Zero) }

    // This is not remembered, so the country list is read from ApiData again on every
    // recomposition. The country dropdown shows whether this list is empty.
    val countries = ApiData.getInstance().getAllShippingCountries(context)
    val countryNames = ArrayList(countries.map { it.name })
    // The state list is remembered, but the next line overwrites it on every composition from
    // country.value. As a result it follows whatever country is currently shown.
    val stateNames = remember { mutableStateOf(ArrayList<String>()) }
    // The states of the country shown (exact name match); none means the state is typed.
    stateNames.value = ArrayList(countries.firstOrNull { it.name == country.value }?.states?.map { it.name } ?: emptyList())

    val textStyle = TextStyle(
        color = itemPrimaryColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
    )
    // The background and both indicator lines are transparent, so the only outline a field shows
    // is the rounded border from fieldModifier.
    val fieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        cursorColor = cursorTextColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedLabelColor = itemSecondaryColor
    )
    val fieldModifier = Modifier
        .fillMaxWidth()
        .border(BorderStroke(1.dp, itemBorderColor), RoundedCornerShape(5.dp))
        .height(52.dp)

    // Every input goes through this helper. onValueChange writes straight into the passed state,
    // so the remembered states above are the only copy of the typed values that Save reads.
    // Passing readOnly makes the field ignore typing, for use with the dropdown fields.
    @Composable
    fun field(value: MutableState<String>, readOnly: Boolean = false, modifier: Modifier = fieldModifier,
              trailing: (@Composable () -> Unit)? = null, label: @Composable () -> Unit) {
        // Padding comes before background, so the 16dp sides and 10dp top show the Column's
        // backColor, not itemBackColor.
        Box(Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp).background(itemBackColor)) {
            TextField(
                value = value.value,
                onValueChange = { value.value = it },
                modifier = modifier,
                readOnly = readOnly,
                textStyle = textStyle,
                colors = fieldColors,
                singleLine = true,
                trailingIcon = trailing,
                label = label
            )
        }
    }

    // The column scrolls, so the nine fields plus the tick rows and button stay reachable on short
    // screens.
    Column(Modifier.background(backColor).verticalScroll(rememberScrollState())) {
        if (isFromCartScreen) {
            CheckRow(fragment, rememberLabel(fragment, R.string.ship_to_different_address), showForm.value) {
                // This flips the fragment flag first, then copies it into showForm, so the two
                // never disagree and the form appears or hides on the next recomposition.
                isShippingRadioSelected = !isShippingRadioSelected
                showForm.value = isShippingRadioSelected
            }
        }
        if (!isFromCartScreen || showForm.value) {
            // The labels are remembered inside this branch. Hiding the form drops them, and
            // showing it again creates them afresh and starts a new translation download.
            val firstNameLabel = rememberLabel(fragment, R.string.first_name)
            field(firstName) { ShippingFirstNameText(fragment, firstNameLabel) }
            val lastNameLabel = rememberLabel(fragment, R.string.last_name)
            field(lastName) { ShippingLastNameText(fragment, lastNameLabel) }
            val companyLabel = rememberLabel(fragment, R.string.company_name)
            field(company) { CompanyNameSecondaryText(fragment, companyLabel)() }

            val countryLabel = rememberLabel(fragment, R.string.country)
            // With no stored shipping countries there is nothing to pick from, so the country is
            // typed freely.
            if (countryNames.isEmpty()) {
                field(country) { CountryNameText(fragment, countryLabel)() }
            } else {
                Box {
                    field(country, readOnly = true,
                        modifier = fieldModifier.onGloballyPositioned { fieldSize.value = it.size.toSize() },
                        trailing = { ShippingDropdownArrowIcon(fragment)() }) { CountryNameValueText(fragment, countryLabel)() }
                    // The read-only field swallows taps, so this transparent layer opens the list.
                    Box(Modifier.matchParentSize().alpha(0f).clickable { countryExpanded.value = !countryExpanded.value })
                    // The menu width converts the field's measured pixel width to dp at the
                    // current density. Its height is capped at 500dp, so a long list scrolls
                    // inside the menu.
                    DropdownMenu(
                        expanded = countryExpanded.value,
                        onDismissRequest = { countryExpanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { fieldSize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(dropBackColor)
                    ) {
                        // The list receives the state's MutableState as well as the country's.
                        // After a country is picked, the state list above is rebuilt from that
                        // country on the next recomposition.
                        DropdownCountryList(countryNames, fragment, country, countryExpanded, state)(this)
                    }
                }
            }
            val addressOneLabel = rememberLabel(fragment, R.string.address_line_one)
            field(addressOne) { NameText(fragment, addressOneLabel)() }
            val addressTwoLabel = rememberLabel(fragment, R.string.address_line_two)
            field(addressTwo) { ShippingAddress2Text(fragment, addressTwoLabel) }
            val townLabel = rememberLabel(fragment, R.string.town)
            field(town) { ShippingTownText(fragment, townLabel) }

            val stateLabel = rememberLabel(fragment, R.string.state)
            // A state dropdown appears only when the shown country has states. For example,
            // switching to a country without states turns this into a text field that keeps the
            // current value.
            if (stateNames.value.isEmpty()) {
                field(state) { ShippingStateText(fragment, stateLabel) }
            } else {
                Box {
                    field(state, readOnly = true,
                        modifier = fieldModifier.onGloballyPositioned { fieldSize.value = it.size.toSize() },
                        trailing = { ShippingDropdownArrowIcon(fragment)() }) { ShippingStateTextAlt(fragment, stateLabel) }
                    // This is the same transparent tap layer as on the country field, because the
                    // read-only field swallows taps.
                    Box(Modifier.matchParentSize().alpha(0f).clickable { stateExpanded.value = !stateExpanded.value })
                    DropdownMenu(
                        expanded = stateExpanded.value,
                        onDismissRequest = { stateExpanded.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { fieldSize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(dropBackColor)
                    ) {
                        ShippingDropdownItems(fragment, stateNames, state, stateExpanded)
                    }
                }
            }
            val postCodeLabel = rememberLabel(fragment, R.string.bill_postal_code)
            field(postCode) { ShippingPostalText(fragment, postCodeLabel) }
        }

        // The update-profile tick does not depend on showForm, so it is shown even when the
        // address form is hidden.
        if (isUpdateProfileAvailable) {
            CheckRow(fragment, rememberLabel(fragment, R.string.update_profile), updateProfile.value) {
                isUpdateProfileRadioSelected = !isUpdateProfileRadioSelected
                updateProfile.value = isUpdateProfileRadioSelected
            }
        }

        val buttonTextStyle = TextStyle(
            color = AMSThemeColorUtils.getEPButtonTextColor(ColorUtils.getButtonCustomTextColor().colorList?.firstOrNull()),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
        )
        val saveLabel = rememberLabel(fragment, R.string.save)
        // The background and clip use the same button shape, and clip comes before clickable, so
        // the press ripple stays inside that shape.
        Box(
            Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth()
                .background(AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.getButtonBackgroundColor()), AMSIconUtils.buttonShape)
                .clip(AMSIconUtils.buttonShape)
                .clickable {
                    // When preventMultipleClicks() returns false, the tap is dropped with no
                    // validation and no save.
                    if (!AMSViewUtils.preventMultipleClicks()) return@clickable
                    // Validation runs only while the form is shown. If the user ships to the
                    // billing address, the prefilled values go on unchecked.
                    if (!isFromCartScreen || showForm.value) {
                        // The first empty required field is reported; company and line two are optional.
                        val missing = when {
                            firstName.value.isBlank() -> R.string.empty_first_name
                            lastName.value.isBlank() -> R.string.empty_last_name
                            country.value.isBlank() -> R.string.empty_ship_country
                            addressOne.value.isBlank() -> R.string.empty_ship_address
                            town.value.isBlank() -> R.string.empty_ship_city
                            state.value.isBlank() -> R.string.empty_ship_state
                            postCode.value.isBlank() -> R.string.error_enter_postal
                            else -> null
                        }
                        if (missing != null) {
                            // The message is translated asynchronously, so the toast appears when
                            // the callback runs, after return@clickable has already ended the
                            // handler.
                            AMSLanguageUtils.downloadLanguageStaticModel(getString(missing)) {
                                ViewUtils.showToastMessage(fragment, it)
                            }
                            return@clickable
                        }
                    }
                    // Every value is trimmed before it is passed on. Country and state are passed
                    // as the names the fields show.
                    updateShippingDetails(
                        firstName.value.trim(),
                        lastName.value.trim(),
                        company.value.trim(),
                        country.value.trim(),
                        addressOne.value.trim(),
                        addressTwo.value.trim(),
                        town.value.trim(),
                        state.value.trim(),
                        postCode.value.trim()
                    )
                }
        ) {
            Text(text = saveLabel.value, modifier = Modifier.align(Alignment.Center).padding(12.3.dp), style = buttonTextStyle)
        }
    }
}

/** A label that starts as the string resource and turns into its translation once that is ready. */
@Composable
private fun rememberLabel(fragment: ShippingDetailsFragmentCompose, resId: Int): MutableState<String> {
    // getString runs on every recomposition, but remember(resId) keeps the first state. The
    // translation download therefore starts once per resId while the label stays in composition.
    val text = fragment.getString(resId)
    return remember(resId) {
        mutableStateOf(text).also { label ->
            AMSLanguageUtils.downloadLanguageStaticModel(text) { label.value = it }
        }
    }
}

/** A tick box row: the theme's checked or unchecked picture and its label; a tap calls [onToggle]. */
@Composable
private fun CheckRow(fragment: ShippingDetailsFragmentCompose, label: MutableState<String>, checked: Boolean, onToggle: () -> Unit) {
    // Padding comes before clickable, so only the image and label area responds to taps, not the
    // 16dp side or 20dp top inset.
    Row(
        Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp).clickable { onToggle() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painterResource(if (checked) AMSThemeColorUtils.getDefaultCheckTickInt() else AMSThemeColorUtils.getDefaultUnCheckInt()),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = label.value,
            modifier = Modifier.padding(start = 6.dp),
            color = fragment.itemPrimaryColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
        )
    }
}
