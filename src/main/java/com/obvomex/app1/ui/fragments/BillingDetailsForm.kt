/*
 * Builds the billing-address form for a fragment with Jetpack Compose. It fills each field from
 * the shared view model, and on submit it validates the entries and passes them to the fragment.
 * The class holds only the fragment reference and reads the view model, colors and flags through
 * it on every access. Each time the column content composes, it refreshes login, profile, country
 * and local billing data on the view model, then remembers one text state per field, so edits
 * survive recomposition but the fields are filled only once. The submit box checks the required
 * fields in a fixed order, turns country and state names into codes where a lookup succeeds, and
 * calls updateBillingDetails with the results.
 */
package com.obvomex.app1.ui.fragments

import android.graphics.Color as AndroidColor
import android.text.TextUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.isPhoneNumberValid
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The form is a plain class that wraps the fragment. It calls requireContext and getString on that
 * fragment during composition, so the fragment must be attached whenever invoke runs.
 */
class BillingDetailsForm(private val billingDetailsFragment: BillingDetailsFragmentCompose) {

    /**
     * These are custom getters, not stored copies. Each read goes back to the fragment, so a
     * replaced view model or changed color is picked up at the next composition.
     */
    private val sharedViewModel get() = billingDetailsFragment.sharedViewModel
    private val backColor get() = billingDetailsFragment.backColor
    private val itemBackColor get() = billingDetailsFragment.itemBackColor

    /**
     * Composes the whole scrollable form. Because it is an operator, the host can call an instance
     * like a function from inside its own composition.
     */
    @Composable
    operator fun invoke() {
        val scrollState = rememberScrollState()
        // Read once per composition, so the column background shows the fragment's backColor at
        // that moment.
        val backgroundColor = backColor

        // verticalScroll lets the eleven inputs, the optional checkbox and the button run past the
        // screen height. The scroll state is remembered, so the position survives recomposition.
        Column(
            Modifier
                .background(backgroundColor)
                .verticalScroll(scrollState)
        ) {
            // These view-model writes run on every recomposition of the column content. They come
            // before the remembered field states, so on first composition the field seeds are read
            // after login state, profile data, country list and local billing data have been
            // refreshed.
            sharedViewModel.isLoggedIn = Prefs.getBoolean(
                billingDetailsFragment.requireContext(),
                "isLoggedIn"
            )
            sharedViewModel.userProfileData =
                ApiData.getInstance().getUserProfileData(
                    billingDetailsFragment.requireContext()
                )

            // The fragment's mainCountriesList is copied onto the view model here. The dropdowns
            // below read their countries from ApiData instead.
            sharedViewModel.mainCountriesList = billingDetailsFragment.mainCountriesList
            sharedViewModel.localBillingData =
                ApiData.getInstance().getLocalBillingData(
                    billingDetailsFragment.requireContext()
                )

            // remember fills each field once from the view model's accessor. Later changes in the
            // view model do not reach the field, and edits stay in these states until submit
            // passes them on.
            val userFirstBillingName = remember {
                mutableStateOf(sharedViewModel.userFirstBillingName())
            }
            val userLastBillingName = remember {
                mutableStateOf(sharedViewModel.userLastBillingName())
            }
            val userBillingCompany = remember {
                mutableStateOf(sharedViewModel.userBillingCompany())
            }
            val userBillingEmail = remember {
                mutableStateOf(sharedViewModel.userBillingEmail())
            }
            val userBillingPhone = remember {
                mutableStateOf(sharedViewModel.userBillingPhone())
            }
            val userBillingCountry = remember {
                mutableStateOf(sharedViewModel.userBillingCountry())
            }
            val userBillingAddressOne = remember {
                mutableStateOf(sharedViewModel.userBillingAddressOne())
            }
            val userBillingAddressTwo = remember {
                mutableStateOf(sharedViewModel.userBillingAddressTwo())
            }
            val userBillingTown = remember {
                mutableStateOf(sharedViewModel.userBillingTown())
            }
            val userBillingState = remember {
                mutableStateOf(sharedViewModel.userBillingState())
            }
            val userBillingPostalCode = remember {
                mutableStateOf(sharedViewModel.userBillingPostalCode())
            }
            // These are the expanded flags for the two menus. They start closed, are toggled by
            // the invisible overlays, and are cleared by a selection or by dismissal.
            val openCountryDropdown = remember { mutableStateOf(false) }
            // Not remembered, so ApiData is asked for the list on every recomposition.
            // countryItems keeps only the names, in list order; these are what the menu shows and
            // what userBillingCountry holds after a pick.
            val countries = ApiData.getInstance().getAllBillingCountries(
                billingDetailsFragment.requireContext()
            )
            val countryItems = countries.map { it.name }
            val openStateDropdown = remember { mutableStateOf(false) }
            // Remembered, but overwritten below on any recomposition where the current country
            // text matches a country. Whether this list is empty decides if the state field is a
            // dropdown or free text.
            val stateItems = remember { mutableStateOf(ArrayList<String>()) }
            // Exact, case-sensitive match against the field text. With "Canada" in the list, a
            // typed "canada" matches nothing here, and stateItems keeps whatever it held before.
            val filteredBillingCountries = countries.filter { it.name == userBillingCountry.value }
            if (ViewUtils.isNotNullOrEmpty(filteredBillingCountries)) {
                // Only the first matching country's states are used, so duplicate country names
                // resolve to the earliest entry.
                val states = filteredBillingCountries.first().states
                val stateList = states.map { it.name }
                // The names are copied into a new ArrayList in the country's order. With the
                // default structural equality of mutableStateOf, assigning an equal list is not
                // treated as a change.
                stateItems.value = ArrayList<String>(stateList)
            }
            // Holds the pixel size of whichever dropdown field was laid out most recently. Both
            // menus take their width from it, and it stays Size.Zero until a dropdown field has
            // been positioned.
            val countrySize = remember { mutableStateOf(Size.Zero) }

            // Can be null, in which case the text style below falls back to FontFamily.Default.
            val customFontFamily = AMSFontUtils.getCurrentParagraphFont()

            // Shared by every input: entered text is drawn in itemPrimaryColor at 14sp, medium
            // weight.
            val defaultTextStyle = TextStyle(
                color = billingDetailsFragment.itemPrimaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = customFontFamily ?: FontFamily.Default
            )

            // The transparent background and indicator colors remove the default filled look. The
            // 1dp rounded border modifier on each field is then the only outline.
            val customTextFieldColors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = billingDetailsFragment.cursorTextColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = billingDetailsFragment.itemSecondaryColor
            )

            // The first field gets 19.7dp of top padding and later fields in a group get 10dp. The
            // first field after a dashed divider gets 0dp, because the divider's own 19dp vertical
            // padding already supplies the gap.
            Row(
                Modifier
                    .padding(start = 16.dp, top = 19.7.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                // The label starts as the string resource and is replaced by whatever
                // downloadLanguageStaticModel passes to its callback. The same pattern is used for
                // every label, message and the submit text in this form.
                val firstNameLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.first_name))
                }
                // The call sits directly in the composable body, so it is issued again on each
                // recomposition of this row, not only once.
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.first_name)
                ) { firstNameLabel.value = it }
                // Every text input uses this shape: full width, 52dp tall, single line, an empty
                // placeholder, and the label in itemSecondaryColor.
                TextField(
                    value = userFirstBillingName.value,
                    onValueChange = { userFirstBillingName.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = firstNameLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val lastNameLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.last_name))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.last_name)
                ) { lastNameLabel.value = it }
                TextField(
                    value = userLastBillingName.value,
                    onValueChange = { userLastBillingName.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = lastNameLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            // Company is one of only two fields that submit never checks; the other is address
            // line two.
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val companyLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.company_name))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.company_name)
                ) { companyLabel.value = it }
                TextField(
                    value = userBillingCompany.value,
                    onValueChange = { userBillingCompany.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = companyLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            // A dashed divider separates the name group from the contact group. The Canvas is 1dp
            // tall and the line is drawn along its top edge.
            Canvas(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                drawDashedDivider(this)
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val emailLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.email))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.email)
                ) { emailLabel.value = it }
                // Any text is accepted while typing. The format is checked only on submit, through
                // Utils.isValidEmail.
                TextField(
                    value = userBillingEmail.value,
                    onValueChange = { userBillingEmail.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = emailLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val phoneLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.phone))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.phone)
                ) { phoneLabel.value = it }
                // KeyboardType.Number only chooses the soft keyboard. The onValueChange filter
                // below is what keeps other characters out of userBillingPhone.
                TextField(
                    value = userBillingPhone.value,
                    onValueChange = {
                        // Only digits are accepted for the phone number
                        if (TextUtils.isDigitsOnly(it)) {
                            // TextUtils.isDigitsOnly returns true for an empty string, so clearing
                            // the field is allowed. A paste such as "+1 555" contains non-digits
                            // and is dropped whole, leaving the previous value.
                            userBillingPhone.value = it
                        }
                    },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = phoneLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            // The second divider separates the contact group from the address group.
            Canvas(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 19.dp)
                    .fillMaxWidth()
                    .height(1.dp)
            ) {
                drawDashedDivider(this)
            }
            // A Box is used instead of a Row so the invisible overlay can call matchParentSize and
            // lie exactly over the text field.
            Box(
                Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val countryLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.country))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.country)
                ) { countryLabel.value = it }
                // With no countries from ApiData, the country is plain editable text, and no menu,
                // overlay or size tracking is composed. If the list is still empty at submit, the
                // trimmed typed text itself is sent as the country code.
                if (countryItems.isEmpty()) {
                    TextField(
                        value = userBillingCountry.value,
                        onValueChange = { userBillingCountry.value = it },
                        Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = defaultTextStyle,
                        colors = customTextFieldColors,
                        singleLine = true,
                        placeholder = { Text(text = "") },
                        label = {
                            Text(text = countryLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                        }
                    )
                } else {
                    // readOnly keeps typing from changing the value, so the field changes only
                    // through select. onGloballyPositioned records the field's pixel size for the
                    // menu width.
                    TextField(
                        value = userBillingCountry.value,
                        onValueChange = { userBillingCountry.value = it },
                        Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { coordinates ->
                                countrySize.value = coordinates.size.toSize()
                            }
                            .height(52.dp),
                        readOnly = true,
                        textStyle = defaultTextStyle,
                        colors = customTextFieldColors,
                        singleLine = true,
                        placeholder = { Text(text = "") },
                        trailingIcon = {
                            Icon(
                                Icons.Filled.ArrowDropDown,
                                contentDescription = null,
                                tint = billingDetailsFragment.itemPrimaryColor
                            )
                        },
                        label = {
                            Text(text = countryLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                        }
                    )
                    // Invisible overlay that opens the country list
                    Box(
                        Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                // Checked at tap time. The flag is toggled rather than set, so a
                                // second tap while the menu is open closes it.
                                if (ViewUtils.isNotNullOrEmpty(countryItems)) {
                                    openCountryDropdown.value = !openCountryDropdown.value
                                }
                            }
                    )
                    // The stored pixel width is converted to dp through LocalDensity so the menu
                    // lines up with the field. For example, a 1080px field at density 3.0 gives a
                    // 360dp menu, and the height is capped at 500dp.
                    DropdownMenu(
                        expanded = openCountryDropdown.value,
                        onDismissRequest = { openCountryDropdown.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { countrySize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(billingDetailsFragment.dropBackColor)
                    ) {

                        // One clickable Text is drawn per country name, in the same order as the
                        // list.
                        countryItems.forEach { label ->
                            Text(
                                text = label,
                                Modifier.clickable {
                                    select(label, userBillingCountry, openCountryDropdown)
                                    // Clearing the state after a new country keeps a state name
                                    // from the previous country from going out with the new one.
                                    // The state field then shows the new country's list on the
                                    // next recomposition.
                                    userBillingState.value = ""
                                },
                                color = billingDetailsFragment.itemPrimaryColor
                            )
                        }
                    }
                }
            }
            // Address line one is required at submit; address line two below is optional.
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val addressOneLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.address_line_one))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.address_line_one)
                ) { addressOneLabel.value = it }
                TextField(
                    value = userBillingAddressOne.value,
                    onValueChange = { userBillingAddressOne.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = addressOneLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val addressTwoLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.address_line_two))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.address_line_two)
                ) { addressTwoLabel.value = it }
                TextField(
                    value = userBillingAddressTwo.value,
                    onValueChange = { userBillingAddressTwo.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = addressTwoLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val townLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.town))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.town)
                ) { townLabel.value = it }
                TextField(
                    value = userBillingTown.value,
                    onValueChange = { userBillingTown.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = townLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            // Another Box, again so the invisible overlay can cover the text field exactly.
            Box(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val stateLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.state))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.state)
                ) { stateLabel.value = it }
                // While stateItems is empty, which holds until a country with listed states has
                // matched, the state is typed freely.
                if (stateItems.value.isEmpty()) {
                    TextField(
                        value = userBillingState.value,
                        onValueChange = { userBillingState.value = it },
                        Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                            .height(52.dp),
                        textStyle = defaultTextStyle,
                        colors = customTextFieldColors,
                        singleLine = true,
                        placeholder = { Text(text = "") },
                        label = {
                            Text(text = stateLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                        }
                    )
                } else {
                    // Unlike the country field, this one is not readOnly and its arrow icon uses
                    // the default tint. It also writes countrySize, so the state menu is sized
                    // from the same shared value.
                    TextField(
                        value = userBillingState.value,
                        onValueChange = { userBillingState.value = it },
                        Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                            .onGloballyPositioned { coordinates ->
                                countrySize.value = coordinates.size.toSize()
                            }
                            .height(52.dp),
                        textStyle = defaultTextStyle,
                        colors = customTextFieldColors,
                        singleLine = true,
                        placeholder = { Text(text = "") },
                        trailingIcon = {
                            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                        },
                        label = {
                            Text(text = stateLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                        }
                    )
                    // Invisible overlay that opens the state list
                    Box(
                        Modifier
                            .matchParentSize()
                            .alpha(0f)
                            .clickable {
                                // Same toggle rule as the country overlay: the tap is honored only
                                // when the list has entries.
                                if (ViewUtils.isNotNullOrEmpty(stateItems.value)) {
                                    openStateDropdown.value = !openStateDropdown.value
                                }
                            }
                    )
                    // Follows the same width conversion and 500dp height cap as the country menu,
                    // reading the shared countrySize.
                    DropdownMenu(
                        expanded = openStateDropdown.value,
                        onDismissRequest = { openStateDropdown.value = false },
                        modifier = Modifier
                            .width(with(LocalDensity.current) { countrySize.value.width.toDp() })
                            .requiredSizeIn(maxHeight = 500.dp)
                            .background(billingDetailsFragment.dropBackColor)
                    ) {

                        stateItems.value.forEach { label ->
                            Text(
                                text = label,
                                Modifier.clickable {
                                    // Picking a state only sets the state text and closes its
                                    // menu; the country is left unchanged.
                                    select(label, userBillingState, openStateDropdown)
                                },
                                color = billingDetailsFragment.itemPrimaryColor
                            )
                        }
                    }
                }
            }
            Row(
                Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .background(itemBackColor)
            ) {
                val postalCodeLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.bill_postal_code))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.bill_postal_code)
                ) { postalCodeLabel.value = it }
                TextField(
                    value = userBillingPostalCode.value,
                    onValueChange = { userBillingPostalCode.value = it },
                    Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, billingDetailsFragment.itemBorderColor), RoundedCornerShape(5.dp))
                        .height(52.dp),
                    textStyle = defaultTextStyle,
                    colors = customTextFieldColors,
                    singleLine = true,
                    placeholder = { Text(text = "") },
                    label = {
                        Text(text = postalCodeLabel.value, color = billingDetailsFragment.itemSecondaryColor)
                    }
                )
            }
            // The checkbox row is composed only when the fragment allows a profile update. The
            // choice is stored in the fragment's isUpdateProfileRadioSelected flag.
            if (billingDetailsFragment.isUpdateProfileAvailable) {
                val updateProfileLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.update_profile))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.update_profile)
                ) { updateProfileLabel.value = it }
                // A local mirror filled once from the fragment flag. The image reads this state,
                // so the check mark redraws when a click flips it.
                val openUpdateProfileRadio = remember {
                    mutableStateOf(billingDetailsFragment.isUpdateProfileRadioSelected)
                }
                Row(
                    Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                        .clickable {
                            // Both flips must stay paired. Flipping only one would let the icon
                            // show a choice different from the fragment flag.
                            billingDetailsFragment.isUpdateProfileRadioSelected =
                                !billingDetailsFragment.isUpdateProfileRadioSelected
                            openUpdateProfileRadio.value =
                                !openUpdateProfileRadio.value
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // AMSThemeColorUtils supplies either the tick or the untick drawable, shown as
                    // a 20dp square with an empty content description.
                    Image(
                        painterResource(
                            if (openUpdateProfileRadio.value) AMSThemeColorUtils.getDefaultCheckTickInt()
                            else AMSThemeColorUtils.getDefaultUnCheckInt()
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        text = updateProfileLabel.value,
                        Modifier.padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    )
                }
            }
            // The first entry of the custom button text color list is passed to
            // getEPButtonTextColor. If colorList is null, null is passed instead.
            val deliveryButtonTextColor = AMSThemeColorUtils.getEPButtonTextColor(
                ColorUtils.getButtonCustomTextColor().colorList?.get(0)
            )
            val buttonTextStyle = TextStyle(
                color = deliveryButtonTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
            billingDetailsFragment.defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                ColorUtils.getCustomBackgroundColor(it)
            }
            billingDetailsFragment.defaultData.theme?.base_style?.button_color?.let {
                Color(AndroidColor.parseColor(it))
            }
            // This background is painted with AMSIconUtils.buttonShape; the same shape is used for
            // the clip at the end of the modifier chain.
            val buttonBackground = AMSComposeViewUtils.getComposeBackgroundColor(
                AMSColorUtils.getButtonBackgroundColor()
            )

            // The whole box acts as the submit button. Its clickable runs validation, code lookup
            // and the hand-off to the fragment, in that order.
            Box(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(buttonBackground, AMSIconUtils.buttonShape)
                    .clickable {
                        // preventMultipleClicks decides whether this tap may proceed. When it
                        // returns false, the tap is ignored before any validation runs.
                        if (!AMSViewUtils.preventMultipleClicks()) {
                            return@clickable
                        }
                        // Checks run in a fixed order: first name, last name, empty email, email
                        // format, empty phone, phone format, country, address one, town, state,
                        // postal code. Each failure shows one toast and returns, so only the first
                        // problem is reported. Emptiness is tested on the untrimmed text.
                        if (userFirstBillingName.value.isEmpty()) {
                            // The toast is shown from inside the downloadLanguageStaticModel
                            // callback, using the string that callback delivers.
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_first_name)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userLastBillingName.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_last_name)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingEmail.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_email)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        // Runs only after the empty check has passed, so an empty email reports
                        // empty_email rather than invalid_email.
                        if (!Utils.isValidEmail(userBillingEmail.value)) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.invalid_email)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingPhone.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_phone)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        // isPhoneNumberValid is a Utils extension. The input filter keeps typed
                        // text digit-only, but the value filled from the view model was never
                        // filtered, so it reaches this check as it was.
                        if (!userBillingPhone.value.isPhoneNumberValid()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.invalid_phone)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingCountry.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_country)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingAddressOne.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_bill_address)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingTown.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_bill_town)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        // The state is required even when the chosen country has no state list; in
                        // that case the user must type one.
                        if (userBillingState.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_bill_state)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        if (userBillingPostalCode.value.isEmpty()) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                billingDetailsFragment.getString(R.string.empty_bill_postal_code)
                            ) { ViewUtils.showToastMessage(billingDetailsFragment, it) }
                            return@clickable
                        }

                        // The trimmed texts are the fallback sent whenever the name lookup below
                        // fails.
                        val countryCodeText = userBillingCountry.value.trim()
                        val stateCodeText = userBillingState.value.trim()
                        // The country list is fetched again at tap time. Matching here ignores
                        // case, unlike the case-sensitive match that fills stateItems.
                        val countries = ApiData.getInstance()
                            .getAllBillingCountries(billingDetailsFragment.requireContext())
                        val selectedBillingCountry =
                            countries.filter { it.name.equals(userBillingCountry.value, true) }
                        var countryCode = countryCodeText
                        var stateCode = stateCodeText
                        // Send the country and state codes when the names are known
                        if (ViewUtils.hasData(selectedBillingCountry)) {
                            val selectedCountry = selectedBillingCountry.first()
                            countryCode = selectedCountry.code
                            // States are searched only within the matched country, so a state name
                            // is never resolved against another country's list.
                            val states = selectedBillingCountry.first().states
                            val selectedState = states.filter {
                                it.name.equals(userBillingState.value, true)
                            }
                            if (ViewUtils.hasData(selectedState)) {
                                stateCode = selectedState.first().code
                            }
                        }

                        // Arguments are positional and must stay in this order: first and last
                        // name, company, email, phone, country code, both address lines, town,
                        // state code, postal code. Text fields are trimmed here; codes that came
                        // from the lookup are passed exactly as stored.
                        billingDetailsFragment.updateBillingDetails(
                            userFirstBillingName.value.trim(),
                            userLastBillingName.value.trim(),
                            userBillingCompany.value.trim(),
                            userBillingEmail.value.trim(),
                            userBillingPhone.value.trim(),
                            countryCode,
                            userBillingAddressOne.value.trim(),
                            userBillingAddressTwo.value.trim(),
                            userBillingTown.value.trim(),
                            stateCode,
                            userBillingPostalCode.value.trim(),
                        )
                    }
                    .clip(AMSIconUtils.buttonShape)
            ) {
                val submitLabel = remember {
                    mutableStateOf(billingDetailsFragment.getString(R.string.bill_submit))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    billingDetailsFragment.getString(R.string.bill_submit)
                ) { submitLabel.value = it }
                // The explicit 16sp fontSize overrides the 14sp in buttonTextStyle; the color,
                // weight and font still come from the style.
                Text(
                    text = submitLabel.value,
                    Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle
                )
            }
        }
    }

    /**
     * Shared by both menus. It writes the chosen name into the given field state and closes the
     * given menu, so one tap updates the field and dismisses the list.
     */
    fun select(label: String, userBillingData: MutableState<String>, openDropdown: MutableState<Boolean>) {
        userBillingData.value = label
        openDropdown.value = false
    }

    /**
     * Draws one horizontal dashed line at y = 0 across the full canvas width, in the fragment's
     * lineColor.
     */
    private fun drawDashedDivider(drawScope: DrawScope) = with(drawScope) {
        val dashWidth = 10f
        val dashGap = 10f
        // The intervals are in pixels: 10 on, 10 off, with phase 0. A 300px-wide canvas therefore
        // shows 15 dashes, the first starting flush at the left edge.
        val dashPattern = PathEffect.dashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        drawLine(
            color = billingDetailsFragment.lineColor,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = dashPattern
        )
    }
}
