/*
 * Builds the checkout field editor: it requests the store's checkout field definitions, draws them
 * all in one Compose view, checks what the user entered, and saves the billing fields before
 * opening the additional fields step. onViewCreated loads the default and settings data, derives
 * the account creation flags, starts the request and observes the result. onCheckoutFieldsLoaded
 * then stores the fields in checkoutFields and sets the Compose content. Each add…View composable
 * draws one kind of field, starts from the field's userInput where it reads it, and passes edits
 * to the callback it is given. The country picker reports its choice through viewModel.setCountry,
 * the two state pickers read state names from viewModel.stateList and listen to the shared
 * activity view model, and onContinueClick needs checkoutFields to be loaded first.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.activityViewModels
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.userProfile.Billing
import com.google.gson.Gson
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import com.obvomex.app1.R
import android.view.View
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.background
import androidx.compose.material.icons.filled.DateRange
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvomex.app1.network.ApiInterface
import android.widget.ImageView
import androidx.compose.ui.viewinterop.AndroidView
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData
import java.util.ArrayList
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.obvomex.app1.utililty.Prefs
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.isPhoneNumberValid
import java.util.Calendar
import android.app.Application
import android.os.Bundle
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * BaseFragment is parameterised with the view model, binding and repository types, and the
 * overrides at the end of the class supply each of them: the binding inflater, the repository
 * built on ApiInterface and the FieldEditorViewModel class.
 */
class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {
    /**
     * Gate for the billing state observer in addBillingStateView, which acts on a reset only while
     * this is true and sets it back to false itself. Each time it is set to true, exactly one
     * emitted pair gets through.
     */
    var isBillingCountryClicked = false

    /**
     * Color of the text the user entered or picked in every field. It is built once per fragment
     * instance from the review screen color setting, so a theme change needs a new instance to
     * take effect.
     */
    val itemPrimaryColor = Color(AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailText).toULong())

    /**
     * Color of field labels, focused labels and most trailing icons.
     */
    val itemSecondaryColor = Color(AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldText).toULong())

    /**
     * Color of the 1dp rounded border drawn around every input field.
     */
    private val itemBorderColor = Color(AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailBorder).toULong())

    /** Background of the field list (InflateCheckoutFieldsContent): the theme's screen background. */
    val backColor = AMSThemeColorUtils.getDefaultBackgroundColor()

    /**
     * Billing state input with two modes. While no state names are known it is a free-text field,
     * and after the shared view model signals a billing country change it becomes a read-only
     * dropdown of the names in viewModel.stateList. Either way, the chosen or typed value goes to
     * dataInput.
     */
    @Composable
    fun addBillingStateView(
        field: CustomCheckoutField,
        dataInput: (data: String) -> Unit
    ) {

        // The profile's billing and shipping data are passed so that getCustomField can resolve
        // the label against the signed-in user; with no profile both are null.
        val userData = ApiData.getInstance().getUserProfileData(requireContext())
        val r = field.getCustomField(requireContext(), userData?.billing, userData?.shipping)
        // Seeded once from userInput, so a stored value is shown on entry; later changes come only
        // from typing, a menu pick or the observer below.
        var selectedOption: MutableState<String> = remember {
            mutableStateOf(field.userInput ?: "")
        }

        // The mode switch: an empty list shows the free-text field and a non-empty one shows the
        // dropdown. It is always replaced with a new list rather than mutated, so Compose sees the
        // change.
        val mSelectedStates = remember { mutableStateOf(ArrayList<String?>()) }
        // Measured width of the read-only field, used to size the menu. It stays Size.Zero until
        // the first layout pass reports a size.
        var textfieldSize = remember { mutableStateOf(Size.Zero) }
        var expanded = remember { mutableStateOf(false) }

        // Written only inside the observer callback. A value delivered during observe itself is
        // set before the log call below; later deliveries write to a local that is no longer read.
        var temp = ""
        // Pair.second becomes the shown text, and the current viewModel.stateList is copied into
        // name form. For example, a list of three states gives a three-entry menu, while a null
        // list switches back to free text.
        getSharedViewModel().resetBillingStateValue.observe(viewLifecycleOwner) { pair ->
            if (isBillingCountryClicked) {
                isBillingCountryClicked = false
                temp = pair.first
                selectedOption.value = pair.second
                // A null state list means no states are known for the country, so the field goes
                // back to plain typing.
                if (viewModel.stateList.value == null) {
                    mSelectedStates.value = ArrayList<String?>()
                } else {
                    val mutableList: ArrayList<String?> = ArrayList<String?>()
                    for (state in viewModel.stateList.value!!) {
                        mutableList.add(state.name)
                    }
                    mSelectedStates.value = mutableList
                }
            }
        }

        ViewUtils.printLog(this, temp)

        // The mode is chosen on every composition from the current list, so a new list from the
        // observer swaps the widget.
        if (mSelectedStates.value.isEmpty()) {
            // Free-text mode: each keystroke updates the shown value and is passed straight to
            // dataInput.
            TextField(
                value = selectedOption.value,
                onValueChange = {
                    selectedOption.value = it
                    dataInput(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        BorderStroke(1.dp, itemBorderColor), RoundedCornerShape(5.dp)
                    ),
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.reviewScreenFont
                ),
                label = {
                    Text(
                        text = r.label ?: "",
                        color = itemSecondaryColor,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    )
                },
                placeholder = { Text(text = "") },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = itemSecondaryColor
                )
            )

        } else {
            // Up Icon when expanded and down icon when collapsed
            // On above there is a TextField button which display the currently selected option

            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp),
            ) {
                // onValueChange ignores edits, so the shown text changes only through a menu pick
                // or the observer.
                TextField(
                    // to display the current selected option
                    value = selectedOption.value,
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    // Non-editable
                    onValueChange = { },
                    // we want to fill the maximum width available
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(
                                1.dp,
                                itemBorderColor
                            ), RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            // This value is used to assign to the DropDown the same width
                            textfieldSize.value = coordinates.size.toSize()
                        },
                    label = {
                        Text(
                            text = r.label ?: "",
                            color = itemSecondaryColor,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        )
                    },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        Icon(
                            imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            tint = itemSecondaryColor
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )
                // A transparent box the same size as the field sits on top and catches taps, so
                // the field itself never takes focus. The menu opens only when there are state
                // names to list.
                Box(
                    modifier = Modifier
                        // to match the size of the TextField
                        .matchParentSize()
                        // to make it transparent
                        .alpha(0f)
                        .clickable(onClick = {
                            // to open and close drop down on text field click
                            if (ViewUtils.isNotNullOrEmpty(mSelectedStates.value)) expanded.value =
                                !expanded.value
                        })
                )
                // The measured pixel width is turned into dp with the current density, so the menu
                // lines up with the field. The menu is capped at 500dp tall and scrolls beyond
                // that.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textfieldSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp),
                ) {
                    // A null entry in the list is shown, stored and reported as an empty string.
                    for (stateName in mSelectedStates.value) {
                        DropdownMenuItem(onClick = {
                            selectedOption.value = stateName.orEmpty()
                            dataInput(stateName.orEmpty())
                            expanded.value = false
                        }) {
                            Text(text = stateName.orEmpty())
                        }
                    }
                }
            }
        }

    }

    /**
     * Checkbox drawn as an image plus label, where tapping anywhere on the row flips it. It always
     * starts unchecked, because the field's userInput is not read here.
     */
    @Composable
    fun addCheckBoxView(field: CustomCheckoutField, function: (value: String) -> Unit) {
        val context = requireContext()
        val customField = field.getCustomField(context)
        // Reset to false whenever this composable enters composition again.
        val isChecked = remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .padding(top = 30.dp)
                .clickable(onClick = { toggleCheckBoxState(isChecked, function) }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = if (isChecked.value) R.drawable.ic_check_checkbox_selected else R.drawable.ic_check_checkbox),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = customField.fieldName,
                modifier = Modifier.padding(start = 10.dp),
                color = itemPrimaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
        }
    }

    /**
     * Flips the state first and then reports the new value as text. For example, a box going from
     * unchecked to checked reports "true", and the next tap reports "false".
     */
    private fun toggleCheckBoxState(
        checkBoxState: MutableState<Boolean>,
        function: (String) -> Unit
    ) {
        checkBoxState.value = !checkBoxState.value
        function(checkBoxState.value.toString())
    }

    private var rootView: View? = null

    private val pairCheck = Pair(false,"")

    private val selectorColor = Color(0x1a334155)

    /**
     * Cursor color for the country, shipping state and single-line text fields; the other fields
     * use black.
     */
    private val cursorTextColor = Color(0xfffc2d63)

    /**
     * Country input. When billing countries exist it is a read-only dropdown of their names,
     * otherwise a free-text field. A pick is shown, sent to onItemSelected, and sent to
     * viewModel.setCountry together with the full billing country list, which presumably lets the
     * view model resolve the chosen name.
     */
    @Composable
    fun addCountryView(
        field: CustomCheckoutField,
        onItemSelected: (String) -> Unit,
    ) {
        val context = requireContext()

        val userProfileData =
            ApiData.getInstance().getUserProfileData(context)

        val customField =
            field.getCustomField(requireContext(), userProfileData?.billing, userProfileData?.shipping)
        // Only billing countries are offered in the menu; the preset lookup below searches all
        // countries instead.
        var countries = ApiData.getInstance().getAllBillingCountries(requireContext())


        // Seeded from userInput, so a country picked earlier survives and blocks the preset below.
        val offeredTextState = remember { mutableStateOf(field.userInput ?: "") }
        val expandedState = remember { mutableStateOf(false) }
        val textAreaSize = remember { mutableStateOf(Size.Zero)}

        // fieldText is treated as a country code and matched without regard to case, so "fr" finds
        // the entry whose code is "FR". That entry's name, not its code, is what is shown and
        // reported.
        if (customField.fieldText.length > 0) {
            val country = ApiData.getInstance().getAllCountries(requireContext()).filter { value ->
                value.code.equals(customField.fieldText, ignoreCase = true)
            }
            if (country.isNotEmpty()) {
                val countryName = country.first()
                // Only an empty field takes the stored country, so a country already picked (and
                // kept in userInput) is not reported over on a later composition.
                if (offeredTextState.value.isEmpty()) {
                    // These steps run during composition. The empty check stops them from
                    // repeating on the next composition, because offeredTextState is no longer
                    // empty after this assignment.
                    offeredTextState.value = countryName.name
                    onItemSelected.invoke(countryName.name)
                    viewModel.setCountry(Pair(countries, countryName.name))
                }
            }

        }

        if (field.userInput?.isEmpty() == true || field.userInput == null) {

        } else {
            // The user input is only asserted to be set; its value is not used here.
            field.userInput!!
        }


        // Menu labels in the same order as the billing country list.
        val temp = countries.map {
            it.name
        }
        // takeIf returns the list only when it is empty, so this branch is taken exactly when
        // there are no billing countries.
        if (temp.takeIf { it.isEmpty() } != null) {
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 10.dp, bottom = 0.dp)
                    .border(1.dp, color = itemBorderColor, RoundedCornerShape(5.dp)),
                value = offeredTextState.value,
                onValueChange = {
                    offeredTextState.value = it
                },
                singleLine = true,
                label = {
                    Text(
                        text = customField.fieldLabel,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.getReviewScreenFont(),
                        color = itemSecondaryColor
                    )
                },
                placeholder = {
                    Text(text = "")
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontFamily = AMSFontUtils.getReviewScreenFont(),
                    fontWeight = FontWeight.W500
                ),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent, // hide the indicator
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = itemSecondaryColor,
                )
            )

        } else {

            // Dropdown mode: the read-only field, a transparent overlay that catches taps, and the
            // menu share this Box.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 10.dp, bottom = 0.dp)
            ) {
                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, color = itemBorderColor, RoundedCornerShape(5.0.dp))
                        .onGloballyPositioned {
                            // The width is stored in pixels and converted to dp when the menu is
                            // sized.
                            textAreaSize.value = Size(it.size.width.toFloat(), it.size.height.toFloat())
                        },
                    value = offeredTextState.value,
                    onValueChange = {
                        offeredTextState.value = it
                    },
                    readOnly = true,
                    singleLine = true,
                    label = {
                        Text(
                            text = customField.fieldLabel,
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getReviewScreenFont(),
                            color = itemSecondaryColor
                        )
                    },
                    placeholder = {
                        Text(text = "")
                    },
                    trailingIcon = {
                        Icon(
                            imageVector = if (expandedState.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            tint = itemPrimaryColor
                        )
                    },
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.getReviewScreenFont(),
                        fontWeight = FontWeight.W500
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorTextColor,
                        focusedIndicatorColor = Color.Transparent, // hide the indicator
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor,
                    )
                )

                // Invisible overlay that opens and closes the country list when the field is tapped.
                Box(modifier = Modifier
                    .matchParentSize()
                    .alpha(0.0f)
                    .clickable {
                        if (ViewUtils.isNotNullOrEmpty(temp)) {
                            expandedState.value = !expandedState.value
                        }
                    }
                )

                // The menu follows expandedState and closes on outside taps through
                // onDismissRequest.
                DropdownMenu(
                    expanded = expandedState.value,
                    onDismissRequest = { expandedState.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textAreaSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)
                ) {

                    // Every pick does three things in order: it updates the shown name, reports it
                    // to onItemSelected, and sends the pair to viewModel.setCountry, before
                    // closing the menu.
                    temp.forEach {
                        DropdownMenuItem(
                            onClick = {
                                offeredTextState.value = it
                                onItemSelected.invoke(it)
                                viewModel.setCountry(Pair(countries, it))
                                expandedState.value = false
                            },
                            content =
                            {
                                Text(
                                    text = it,
                                    fontSize = 14.sp,
                                    fontFamily = AMSFontUtils.getReviewScreenFont(),
                                    color = itemPrimaryColor,
                                    fontWeight = FontWeight.W500,
                                    modifier = Modifier
                                        .width(IntrinsicSize.Max)
                                )
                            }
                        )
                    }
                }
            }

        }
    }

    /**
     * Background of the date, dropdown, multi-select and single-line text rows.
     */
    private val itemBackColor = Color(AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailBack).toULong())

    /**
     * Date input. A read-only field with a calendar icon is covered by a transparent overlay, and
     * tapping it opens the platform date picker. The picked date, as formatted by
     * notifyDateSelected, is shown and passed to userInput.
     */
    @Composable
    fun addDateView(
        item: CustomCheckoutField,
        userInput: ((String) -> Unit)
    ) {

        val customField = item.getCustomField(requireContext())
        // Seeded once from userInput, so a stored date is shown on entry.
        val textState = remember { mutableStateOf(item.userInput ?: "") }

        Row(
            Modifier
                .padding(
                    top = 10.dp,
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
                .background(color = itemBackColor),
            horizontalArrangement = Arrangement.Start
        ) {

            Box(modifier = Modifier) {

                TextField(
                    value = textState.value,
                    onValueChange = {

                    },
                    readOnly = true,
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont,
                        color = itemPrimaryColor),
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ),
                            shape = RoundedCornerShape(5.dp)
                        ),
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color.Transparent,
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor,
                    ),
                    singleLine = true,
                    label = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The label content is the lambda returned by DateFieldTitle, invoked
                            // inside this Row.
                            DateFieldTitle(customField)()
                        }
                    },
                    placeholder = {},
                    trailingIcon = {
                        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                    }
                )

                // Invisible overlay: tapping the read-only field opens the date picker
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // The callback runs only when the user confirms a date. Cancelling the
                            // dialog leaves both the text and the caller's value unchanged.
                            openDatePicker(onDateSet = { date ->
                                textState.value = date
                                userInput(date)
                            })
                        }
                )
            }

        }
    }

    /**
     * Single-choice dropdown over field.options. The field shows the selected value and a
     * transparent overlay toggles the menu; the menu entries come from DropdownOptionsMenu, which
     * receives the same selected and expanded states.
     */
    @Composable
    fun addDropdownView(field: CustomCheckoutField, onItemSelected: (String) -> Unit) {
        val customField = field.getCustomField(requireContext())

        // Selected value, text field size and expanded state of the dropdown
        val selectedValue = remember {
            // Seeded once from userInput, so a stored choice is shown on entry.
            mutableStateOf(field.userInput ?: "")
        }
        val mTextFieldSize = remember { mutableStateOf(Size.Zero) }
        val expanded = remember { mutableStateOf(false) }

        Row(
            horizontalArrangement = Arrangement.Start, modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .background(
                    color = itemBackColor
                )
        ) {
            Box(Modifier) {
                TextField(
                    value = selectedValue.value,
                    readOnly = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            color = itemBorderColor,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            //This value is used to assign to the DropDown the same width
                            mTextFieldSize.value = coordinates.size.toSize()
                        },
                    label = { DropdownFieldTitle(customField, this@CheckoutFieldEditorFragmentCompose)() },
                    placeholder = { },
                    trailingIcon = {
                        if (expanded.value) Icon(
                            Icons.Filled.ArrowDropUp,
                            contentDescription = null,
                            tint = itemSecondaryColor
                        )
                        else Icon(
                            Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = itemSecondaryColor
                        )
                    },
                    singleLine = true,
                    onValueChange = { },
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor,
                    )
                )
                // Invisible overlay that toggles the menu when the field has options
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // The menu toggles only when ViewUtils.isNotNullOrEmpty accepts
                            // field.options, so a field without options never opens it.
                            if (ViewUtils.isNotNullOrEmpty(field.options)) expanded.value =
                                !expanded.value
                        })


                // Create a drop-down menu with list of items,
                DropdownMenu(expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { mTextFieldSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)) {
                    // The lambda returned by DropdownOptionsMenu is invoked with the menu's own
                    // scope as receiver. It gets selectedValue and expanded, the same state
                    // objects this field displays and checks.
                    DropdownOptionsMenu(field, onItemSelected, selectedValue, expanded)(this)
                }

            }
        }
    }

    /**
     * Non-input row: it shows the field name in bold with vertical spacing and reports nothing.
     */
    @Composable
    fun addHeadingView(field: CustomCheckoutField) {
        val customField = field.getCustomField(requireContext())
        customField.apply {
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(0.dp, 20.dp)
            ) {
                Text(
                    text = fieldName,
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.currentParagraphFont
                )
            }
        }
    }

    /**
     * Multi-select input. The field shows the chosen option names joined by ", ", and tapping it
     * opens openMultipleSelectionPopup with each option pre-checked from the current text.
     * Confirming replaces the text and reports it to onInput.
     */
    @Composable
    fun addMultiSelectLayout(field: CustomCheckoutField, onInput: (String) -> Unit) {
        val context = requireContext()
        val customField = field.getCustomField(context)

        // Seeded from userInput. Its comma-separated pieces decide which options appear checked
        // when the popup opens.
        var text = remember { mutableStateOf(field.userInput ?: "") }
        var size = remember { mutableStateOf(Size.Zero) }
        var expanded = remember { mutableStateOf(false) }

        Row(
            Modifier
                .padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                .background(itemBackColor),
            horizontalArrangement = Arrangement.Start
        ) {
            Box {
                TextField(
                    value = text.value,
                    // Read-only field: the value only changes through the selection popup
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, itemBorderColor),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            size.value = coordinates.size.toSize()
                        },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = {
                        Text(
                            text = customField.title,
                            fontSize = 17.sp,
                            color = itemSecondaryColor,
                            modifier = Modifier.background(Color.Transparent)
                        )
                    },
                    placeholder = {
                        Text(text = "")
                    },
                    trailingIcon = {
                        AndroidView(
                            modifier = Modifier.background(Color.Transparent),
                            factory = { context ->
                                val view =
                                    LayoutInflater.from(context)
                                        .inflate(
                                            R.layout.icon_trailing_text_field,
                                            null, false
                                        )
                                view
                            },
                            update = {
                                when (expanded.value) {
                                    // The update block runs again whenever expanded changes,
                                    // swapping the arrow drawable on the inflated view.
                                    true -> {
                                        it.findViewById<ImageView>(R.id.iv_trailing_icon_text_field)
                                            .setImageResource(R.drawable.up_arrow_black)
                                    }

                                    false -> {
                                        it.findViewById<ImageView>(R.id.iv_trailing_icon_text_field)
                                            .setImageResource(R.drawable.down_arrow_black)
                                    }
                                }
                            })
                    },
                    readOnly = true,
                    isError = false,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )
                // optionsList is rebuilt during every composition of this scope, so the popup
                // always starts from the current text rather than from earlier dialog state.
                val optionsList = remember { mutableStateOf(ArrayList<MultipleOptionData>()) }
                field.options?.let { options ->
                    val list = ArrayList<MultipleOptionData>()
                    // Pieces are trimmed before comparing, so text "Red, Blue" gives "Red" and "
                    // Blue", which check the options "Red" and "Blue" and leave "Green" unchecked.
                    val fieldValues = text.value.split(",")
                    for (option in options) {
                        list.add(
                            MultipleOptionData(
                                option, fieldValues.isNotEmpty() && fieldValues.any { f ->
                                    f.trim() == option
                                }
                            )
                        )
                    }
                    optionsList.value = list
                }

                // Invisible overlay over the field that opens the selection popup on tap
                Box(
                    Modifier
                        .matchParentSize()
                        .alpha(0.0f)
                        .clickable {
                            // The arrow flips up while the popup is open. The callback below sets
                            // it back when a choice is confirmed.
                            expanded.value = true
                            openMultipleSelectionPopup(optionsList.value) { string ->
                                expanded.value = false
                                // The text change triggers recomposition, which rebuilds
                                // optionsList from the new text; clearing it here drops the list
                                // that the dialog changed.
                                text.value = string
                                onInput(string)
                                optionsList.value = ArrayList()
                            }
                        })
            }
        }
    }

    // Shows the field's options as a radio list; tapping a row selects it and reports its name.
    @Composable
    fun addRadioView(
        ff: CustomCheckoutField,
        replaceTextValue: (String) -> Unit
    ) {
        // The converted field supplies the heading text, while the options come from the raw field
        // ff.
        val field = ff.getCustomField(requireContext())
        Column(
            modifier = Modifier.padding(
                vertical = 20.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(bottom = 20.dp),
                text = field.fieldName,
                color = itemPrimaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AMSFontUtils.currentParagraphFont
            )
            // A fresh unselected list is built on each composition, but remember keeps only the
            // first one, so rows start unselected and userInput is not read.
            val optionList = ArrayList<MultipleOptionData>()
            ff.options?.forEach { optionList.add(MultipleOptionData(it, false)) }
            val selectedCategoryName = remember {
                mutableStateOf(optionList)
            }

            selectedCategoryName.value.forEach {
                // The row equal to the first entry has no top padding; every other row is spaced
                // 30dp below the one above it.
                val rowPadding = when (it) {
                    selectedCategoryName.value[0] -> {
                        0.dp
                    }
                    else -> {
                        30.dp
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(top = rowPadding)
                        .clickable {
                            // The copy holds the same option objects as optionList, so setting
                            // isSelected here also changes those shared objects. Exactly one
                            // option ends up selected by name: tapping B among A, B, C gives
                            // false, true, false.
                            val tempSelectedCategoryNames = ArrayList<MultipleOptionData>().apply {
                                addAll(optionList)
                            }
                            tempSelectedCategoryNames.forEach { optionData ->
                                optionData.isSelected = optionData.name == it.name
                            }
                            // The caller hears of the choice before the list state is replaced.
                            replaceTextValue.invoke(it.name)
                            // Reset first so the state change is seen even with equal contents
                            selectedCategoryName.value = arrayListOf()
                            selectedCategoryName.value = tempSelectedCategoryNames
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon follows isSelected on the option objects in the current list.
                    Image(
                        painter = painterResource(
                            id = when (it.isSelected) {
                                true -> {
                                    R.drawable.ic_check
                                }
                                else -> {
                                    R.drawable.ic_uncheck
                                }
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        modifier = Modifier.padding(start = 10.dp),
                        text = it.name,
                        color = itemPrimaryColor,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.currentParagraphFont
                    )
                }
            }
        }
    }

    /**
     * Shipping state input, built like the billing version but without the click gate. The
     * observer always applies a reset from resetShippingStateValue: it shows pair.second and
     * reloads state names from viewModel.stateList. With names the field is a dropdown; without
     * them it is free text.
     */
    @Composable
    private fun addShippingStateView(
        field: CustomCheckoutField,
        onUserTyping: (String) -> Unit
    ) {
        // As in the billing case, the profile's addresses are passed so the label can be resolved
        // for the signed-in user.
        val userProfile = ApiData.getInstance().getUserProfileData(requireContext())
        val item = field.getCustomField(
            requireContext(),
            userProfile?.billing,
            userProfile?.shipping
        )

        // mutableStateOf to hold selected item
        val selectedText = remember { mutableStateOf(field.userInput ?: "") }
        // mutableStateOf to hold states list
        val states = remember { mutableStateOf(ArrayList<String>()) }

        // mutableStateOf to hold size of TextField
        val size = remember { mutableStateOf(Size.Zero) }
        // mutableStateOf to hold whether the dropdown is expanded
        val isCursorEnabled = remember { mutableStateOf(false) }

        // Keeps the first value of the latest pair so it can be sent back unchanged with every new
        // value.
        var userCallingValue = ""
        getSharedViewModel().resetShippingStateValue.observe(viewLifecycleOwner) {
            userCallingValue = it.first
            selectedText.value = it.second

            // A null state list switches the field to free text; otherwise the names replace the
            // menu entries.
            if (viewModel.stateList.value == null) {
                states.value = arrayListOf()
            } else {
                states.value = viewModel.stateList.value?.map { it.name } as ArrayList<String>
            }
        }

        // The mode is chosen on each composition from the latest list delivered by the observer.
        if (states.value.isEmpty()) {
            // Typed text is not stored locally. It goes to the shared view model, and selectedText
            // changes only when the observer receives it back, so the shown text depends on that
            // round trip.
            TextField(
                value = selectedText.value, onValueChange = {
                    getSharedViewModel().resetShippingStateValue(userCallingValue, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        1.dp,
                        itemBorderColor,
                        RoundedCornerShape(5.dp)
                    ),
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.reviewScreenFont
                ),
                label = {
                    Text(text = item.label, color = itemSecondaryColor)
                },
                placeholder = {},
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = itemSecondaryColor
                )
            )
        } else {

            // Dropdown mode: the read-only field, a transparent overlay that catches taps, and the
            // menu share this Box.
            Box(
                Modifier
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
            ) {

                // Edits are ignored; the shown text changes through menu picks or the observer.
                TextField(
                    value = selectedText.value,
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, itemBorderColor),
                            RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            // This value is used to assign to the DropDown the same width
                            size.value =
                                Size(
                                    coordinates.size.width.toFloat(),
                                    coordinates.size.height.toFloat()
                                )
                        },
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = {
                        Text(text = item.label, color = itemSecondaryColor)
                    },
                    placeholder = {},
                    trailingIcon = {
                        // Up Icon when expanded and down icon when collapsed
                        Icon(
                            if (isCursorEnabled.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = itemPrimaryColor
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorTextColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )

                // Invisible layer over the field that toggles the dropdown
                Box(
                    Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // This is for not expanding dropdown if list is empty
                            if (ViewUtils.isNotNullOrEmpty(states.value)) {
                                // Flips the open state, which drives both the menu and the
                                // trailing arrow.
                                isCursorEnabled.value = !isCursorEnabled.value
                            }
                        }
                )

                // Drop Down Menu
                DropdownMenu(
                    expanded = isCursorEnabled.value,
                    onDismissRequest = { isCursorEnabled.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { size.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)
                ) {
                    // Showing data from server as state list
                    states.value.forEach { label ->
                        DropdownMenuItem(onClick = {
                            selectedText.value = label
                            isCursorEnabled.value = false
                            onUserTyping(label)
                            getSharedViewModel().resetShippingStateValue(userCallingValue, label)
                        }) {
                            Text(
                                text = label,
                                color = itemPrimaryColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.reviewScreenFont
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Multi-line text input, at least four lines tall, with every edit passed to
     * checkoutFieldListener. It always starts empty, because fillValue is "" and userInput is not
     * read.
     */
    @Composable
    fun addTextArea(
        field: CustomCheckoutField,
        checkoutFieldListener: (String) -> Unit
    ) {
        // The initial text; remember keeps it only for the first composition.
        val fillValue = ""
        val customField = field.getCustomField(requireContext())
        var checkoutField by remember { mutableStateOf(fillValue) }

        Row(modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
            TextField(
                value = checkoutField,
                onValueChange = {
                    checkoutField = it
                    checkoutFieldListener.invoke(it)
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        Modifier.border(
                            BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ), shape = RoundedCornerShape(5)
                        )
                    ),
                placeholder = { },
                label = {
                    Text(
                        text = customField.fieldLabel,
                        color = itemSecondaryColor
                    )
                },
                enabled = true,
                singleLine = false,
                minLines = 4,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedLabelColor = itemSecondaryColor,

                    ),
            )
        }
    }

    /**
     * Single-line text input whose keyboard and masking follow fieldType. When the "isLoggedIn"
     * preference is set, the field is resolved against the profile's billing and shipping data, so
     * a saved value can prefill it.
     */
    @Composable
    fun addTextView(
        field: CustomCheckoutField,
        checkoutFieldListener: (String) -> Unit
    ) {
        // Logged out, getCustomField gets no profile data, so customField.fieldText has no profile
        // value to offer.
        val customField = if (Prefs.getBoolean(
                requireContext(),
                "isLoggedIn"
            )
        ) {
            val userProfile =
                ApiData.getInstance().getUserProfileData(requireContext())
            field.getCustomField(
                requireContext(),
                userProfile?.billing,
                userProfile?.shipping
            )
        } else {
            field.getCustomField(requireContext())
        }


        // The initial value is computed once and kept across recompositions. Later changes to
        // field.userInput or the profile are not picked up. A non-empty userInput wins; otherwise
        // customField.fieldText, the profile's saved value, is used.
        var checkoutField by remember {
            mutableStateOf(
                if (!field.userInput.isNullOrEmpty()) field.userInput ?: ""
                else customField.fieldText
            )
        }

        // On every composition with a non-empty value, that value is reported, so a prefilled
        // value reaches the caller without any edit. The listener can receive the same value more
        // than once, including right after onValueChange.
        if (checkoutField.isNotEmpty())
            checkoutFieldListener.invoke(checkoutField)

        // Recomputed on each composition from fieldType below; Text is the default.
        var keyboardType = KeyboardType.Text

        // A mutable box, so the trailing icon and visualTransformation below read the flag set by
        // the when block.
        val isPassword = Ref.BooleanRef()

        // For example, "email" gives the email keyboard without masking, and "password" gives the
        // password keyboard, masking and a show or hide icon. Any other type, including null, gets
        // plain text.
        when (customField.fieldType) {
            "password" -> {
                keyboardType = KeyboardType.Password
                isPassword.element = true
            }

            "email" -> {
                keyboardType = KeyboardType.Email
            }

            "number" -> {
                keyboardType = KeyboardType.Number
            }

            else -> {
                keyboardType = KeyboardType.Text
            }
        }

        // Starts false, so a password field is masked until its icon is tapped.
        var passwordVisible by remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .background(itemBackColor)
        ) {
            TextField(
                value = checkoutField,
                onValueChange = {
                    checkoutField = it
                    checkoutFieldListener.invoke(it)
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getReviewScreenFont()
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        Modifier.border(
                            BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ), shape = RoundedCornerShape(5)
                        )
                    ),
                trailingIcon = {
                    val image = if (passwordVisible)
                        R.drawable.password_show
                    else R.drawable.password_hide
                    // Please provide localized description for accessibility services
                    val description = if (passwordVisible) "Hide password" else "Show password"

                    if (isPassword.element) {
                        // Flipping the flag recomposes the field, which swaps both the icon and
                        // the masking.
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Image(painter = painterResource(id = image), contentDescription = description)
                        }
                    }

                },
                placeholder = { },
                label = {
                    Text(
                        text = customField.fieldLabel,
                        color = itemSecondaryColor
                    )
                },
                enabled = true,
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent, focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = cursorTextColor,
                    focusedLabelColor = itemSecondaryColor,
                ),
                visualTransformation = if (isPassword.element) {
                    // Masking applies only to password fields, and only while passwordVisible is
                    // false.
                    if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    autoCorrect = true,
                )
            )
        }
    }

  /**
   * Set by onCheckoutFieldsLoaded once the request succeeds. areDetailsValid and onContinueClick
   * read it, so calling them before that throws UninitializedPropertyAccessException.
   */
  lateinit var checkoutFields: CheckoutFieldData

  /**
   * Set together with the two flags below by checkConditionsForAccountCreations.
   */
  private var isRadioSelected = false

  private var showUpdateAccount = false

  private var showCreateAccount = false

  /**
   * Loaded first in onViewCreated, because checkConditionsForAccountCreations and getCustomFields
   * both read it.
   */
  private lateinit var defaultData: DefaultData

  /**
   * Scoped to the activity, so every fragment of that activity that asks for this type gets the
   * same instance. The delegate resolves it on the first read of value.
   */
  private val sharedViewModelDelegate = activityViewModels<BillingShippingDetailsSharedViewModel>()

  /**
   * Used by both state pickers to observe resets and, for shipping, to send new values.
   */
  fun getSharedViewModel(): BillingShippingDetailsSharedViewModel = sharedViewModelDelegate.value

  // ── Field Population ──
  private fun getCustomFields() {
    // The progress bar stays visible until onCheckoutFieldsLoaded hides it, on success or on any
    // other result.
    ViewUtils.show(binding.progressBar)
    // The URL chain in defaultData must be present; a null anywhere along it throws
    // NullPointerException at the !! before any request is made.
    viewModel.getCustomFields(
      defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!
    )
  }

  private fun inflateCheckoutFields() {
    // ★ Render entire checkout fields via a single Compose view
    binding.amsComposeView.setContent {
      // setContent replaces whatever the Compose view showed, so a later successful load redraws
      // the whole list. The content is the lambda returned by InflateCheckoutFieldsContent,
      // invoked with this fragment.
      InflateCheckoutFieldsContent(this@CheckoutFieldEditorFragmentCompose)()
    }
  }

  // ── Validation ──
  private fun areDetailsValid(isShippingRadioSelected: Boolean): Boolean {
    // Without billing fields there is nothing to validate or save, so a toast is shown and
    // continuing is refused.
    if (checkoutFields.checkout_billing_fields == null) {
      ViewUtils.showToastMessage(this, getString(R.string.billing_fields_unavailable))
      return false
    }

    // Fields are checked in list order and the first failure stops the check with a single toast.
    // Disabled fields are skipped entirely, including their validations.
    for (field in checkoutFields.checkout_billing_fields ?: emptyList()) {
      if (!field.isEnabled) continue

      // The toast is the field name followed by the required text, with no separator added here.
      if (field.isRequired && field.userInput.isNullOrEmpty()) {
        ViewUtils.showToastMessage(
          this, field.getCustomField(requireContext()).fieldName + getString(R.string.required)
        )
        return false
      }

      // Only the first matching rule kind is checked for each validation entry
      for (validation in field.validations) {
        // The rule names are compared without regard to case, so "Phone" and "phone" both select
        // the phone check.
        if (validation.equals("phone", true)) {
          if (!field.userInput.isPhoneNumberValid()) {
            ViewUtils.showToastMessage(
              this, getString(R.string.validation_message_invalid, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        } else if (validation.equals("email", true)) {
          // toString turns a null input into the text "null", which is what the email check then
          // sees.
          if (!Utils.isValidEmail(field.userInput.toString())) {
            ViewUtils.showToastMessage(
              this, getString(R.string.validation_message_invalid, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        } else if (validation.equals("number", true)) {
          if (!ViewUtils.isNumeric(field.userInput)) {
            ViewUtils.showToastMessage(
              this, getString(R.string.validation_message_invalid, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        }
      }
    }

    // Shipping fields are only checked for a required but empty value: the enabled flag and format
    // rules are not applied to them.
    if (isShippingRadioSelected) {
      for (field in checkoutFields.checkout_shipping_fields ?: emptyList()) {
        if (field.isRequired && field.userInput.isNullOrEmpty()) {
          ViewUtils.showToastMessage(
            this, field.getCustomField(requireContext()).fieldName + getString(R.string.required)
          )
          return false
        }
      }
    }
    // Reached only when every check above passed.
    return true
  }

  /**
   * Continue, under the fields (the view-based editor's onContinueClick): once the billing fields
   * pass [areDetailsValid] they become the checkout's billing address (the country field holds the
   * country's name, the address its code), the fields are kept with what was entered for the
   * order's meta data, and the additional fields come next.
   */
  fun onContinueClick() {
    // false means the shipping fields are not checked here.
    if (!areDetailsValid(false)) return
    // Keys drop the "billing_" prefix, so "billing_first_name" becomes "first_name". A null name
    // gives the key "", a null input gives "", and when two fields share a key the later one wins.
    val input = checkoutFields.checkout_billing_fields.orEmpty()
      .associate { it.field_name.orEmpty().removePrefix("billing_") to it.userInput.orEmpty() }
    // The picker stores a country's name, so the name is looked up among all countries to find its
    // code.
    val code = ApiData.getInstance().getAllCountries(requireContext()).firstOrNull { it.name == input["country"] }?.code
    // For example, input "France" with a matching entry coded "FR" is saved as "FR". With no match
    // the name is kept, and with no country field the value is "".
    val billing = Gson().toJson(input + ("country" to (code ?: input["country"].orEmpty())))
    // The map goes through JSON so that Gson can fill Billing from its keys; keys with no matching
    // Billing property are skipped.
    ApiData.getInstance().storeLocalBillingData(requireContext(), Gson().fromJson(billing, Billing::class.java))
    // The whole field set, with every userInput, is stored before the next step opens.
    ApiData.getInstance().setCheckoutFields(requireContext(), checkoutFields)
    addFragment(AdditionalFieldFragment())
  }

  // ── Account Creation Logic ──
  private fun checkConditionsForAccountCreations() {
    // Each flag is true only when the matching account_settings entry has the value "yes". A
    // missing entry or a null account_settings leaves it false.
    var isCheckoutLoginReminder = false
    var isGuestCheckout = false
    var isSignUpCheckout = false

    var showCreateAccountOnCheckout: Boolean
    var isCreateAccountSelected: Boolean
    var isForceAccountCreation = false

    // Ids other than the three below are ignored.
    defaultData.account_settings?.forEach {
      when (it.id) {
        "woocommerce_enable_checkout_login_reminder" -> {
          isCheckoutLoginReminder = it.value == "yes"
        }

        "woocommerce_enable_guest_checkout" -> {
          isGuestCheckout = it.value == "yes"
        }

        "woocommerce_enable_signup_and_login_from_checkout" -> {
          isSignUpCheckout = it.value == "yes"
        }
      }
    }

    when {
      // Across all eight cases the login reminder never changes the result. With sign-up off
      // nothing is shown or selected; with sign-up and guest checkout on, the option is shown and
      // preselected; with sign-up on and guest checkout off, creation is forced and the option is
      // hidden.
      isCheckoutLoginReminder && isGuestCheckout && isSignUpCheckout -> {
        showCreateAccountOnCheckout = true
        isCreateAccountSelected = true
      }

      isCheckoutLoginReminder && isGuestCheckout && !isSignUpCheckout -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = false
      }

      !isCheckoutLoginReminder && isGuestCheckout && isSignUpCheckout -> {
        showCreateAccountOnCheckout = true
        isCreateAccountSelected = true
      }

      isCheckoutLoginReminder && !isGuestCheckout && isSignUpCheckout -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = true
        isForceAccountCreation = true
      }

      !isCheckoutLoginReminder && !isGuestCheckout && isSignUpCheckout -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = true
        isForceAccountCreation = true
      }

      isCheckoutLoginReminder && !isGuestCheckout && !isSignUpCheckout -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = false
      }

      !isCheckoutLoginReminder && isGuestCheckout.not() && isSignUpCheckout.not() -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = false
      }

      else -> {
        showCreateAccountOnCheckout = false
        isCreateAccountSelected = false
      }
    }

    // Forced creation applies only to a user who is not logged in.
    getSharedViewModel().setForcefullyAccountCreate(
      !Prefs.getBoolean(requireContext(), "isLoggedIn") && isForceAccountCreation
    )


    // The show_update_profile_toggle_on_checkout setting must be present; a null anywhere along
    // the chain throws NullPointerException.
    val isEditProfileToggle = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout
      ?.let { ViewUtils.isEnabled(it) }!!

    // When neither option applies, the two show flags are cleared and isRadioSelected keeps its
    // earlier value.
    if (showCreateAccountOnCheckout || isEditProfileToggle) {
      if (showCreateAccountOnCheckout) {
        // A logged-in user never sees account creation and sees the update option only when the
        // profile toggle is on. For example, a logged-in user with the toggle on gets
        // showUpdateAccount and isRadioSelected both true.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
          showUpdateAccount = false
          showCreateAccount = false
          isRadioSelected = false

          if (isEditProfileToggle) {
            showUpdateAccount = true
            isRadioSelected = true
          }
        } else {
          // A guest sees account creation, preselected according to the settings table above.
          showCreateAccount = true
          showUpdateAccount = false
          isRadioSelected = isCreateAccountSelected
        }
      } else {
        // Only the profile toggle is on, so only a logged-in user gets the update option.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
          showUpdateAccount = true
          showCreateAccount = false
          isRadioSelected = true
        } else {
          showUpdateAccount = false
          showCreateAccount = false
          isRadioSelected = false
        }
      }
    } else {
      showUpdateAccount = false
      showCreateAccount = false
    }
  }

  /**
   * The dialog opens on today's date. Calendar months are zero-based, which notifyDateSelected
   * corrects when formatting.
   */
  private fun openDatePicker(onDateSet: (String) -> Unit) {
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    DatePickerDialog(
      requireContext(),
      { view, selectedYear, selectedMonth, selectedDay ->
        notifyDateSelected(onDateSet, view, selectedYear, selectedMonth, selectedDay)
      },
      year, month, dayOfMonth
    ).show()
  }

  /**
   * Shows a searchable checkbox list of array in a dialog. Checking a box changes the matching
   * item in array, and Done reports the checked names joined by ", ", or "" when none are checked.
   * Cancel closes the dialog without calling onDataInput.
   */
  private fun openMultipleSelectionPopup(
    array: ArrayList<MultipleOptionData>,
    onDataInput: (String) -> Unit
  ) {
    val view = layoutInflater.inflate(
      R.layout.layout_multi_selection_dialog, null
    )
    val filter = view.findViewById<SearchView>(R.id.svSearch)
    val recyclerView = view.findViewById<RecyclerView>(R.id.rvItemList)


    val cancelBtn = view.findViewById<Button>(R.id.btnCancel)
    val doneBtn = view.findViewById<Button>(R.id.btnApply)

    // The search view starts expanded with its hint showing, rather than as a collapsed icon.
    filter.isActivated = true
    filter.queryHint = getString(R.string.search_hint)
    filter.onActionViewExpanded()
    filter.isIconified = false
    filter.isFocusable = false
    filter.requestFocusFromTouch()

    val builder = AlertDialog.Builder(requireContext())
    builder.setView(view)
    builder.setCancelable(true)
    val dialog = builder.create()
    dialog.show()

    // Each row binds against the full array rather than the filtered list it shows, so checks made
    // while filtering still change the items in array.
    val recyclerViewAdapter = CommonRecyclerAdapter(
      R.layout.item_checkbox, array, onBind = { position, item, list, viewCheckbox ->
        bindMultipleOptionItem(array, position, item, list, viewCheckbox)
      })

    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.adapter = recyclerViewAdapter

    filter.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }

      // Keeps items whose name contains the query, ignoring case; an empty or null query keeps
      // every item.
      override fun onQueryTextChange(newText: String?): Boolean {
        recyclerViewAdapter.refreshAdapter(array.filter { field ->
          field.name.contains(newText.orEmpty(), ignoreCase = true)
        } as ArrayList<MultipleOptionData>)
        recyclerViewAdapter.notifyDataSetChanged()
        return true
      }

    })

    cancelBtn.setOnClickListener {
      dialog.dismiss()
    }

    // Reads isSelected from array, which the checkbox listeners have been updating.
    doneBtn.setOnClickListener {
      val selectedOptions = array.filter { it.isSelected }
      if (selectedOptions.isNotEmpty()) {
        // Names keep their order in array, so with A and C checked out of A, B, C the result is
        // "A, C". This is the form that addMultiSelectLayout splits on commas.
        val builder = StringBuilder()
        selectedOptions.forEachIndexed { index, e ->
          builder.append(e.name)
          if (index < selectedOptions.lastIndex) {
            builder.append(", ")
          }
        }
        onDataInput.invoke(builder.toString())
      } else {
        onDataInput.invoke("")
      }
      dialog.dismiss()
    }
  }

  /**
   * Helpers that take the fragment or the callbacks as parameters instead of reading instance
   * state.
   */
  companion object {

    /**
     * Forwards to the fragment's addTextView.
     */
    @Composable
    private fun addTextViewContent(
      compose: CheckoutFieldEditorFragmentCompose,
      field: CustomCheckoutField,
      function: (String) -> Unit
    ) = compose.addTextView(field, function)

    /**
     * Stores the new text and then passes it on to the callback.
     */
    private fun textViewValueChanged(
      textFieldValue: MutableState<String>,
      callback: (String) -> Unit,
      it: String
    ): Unit {
      textFieldValue.value = it
      callback.invoke(it)
      return Unit
    }

    /**
     * APi Response Handler Invoker
     */
    private fun onCheckoutFieldsLoaded(
      compose: CheckoutFieldEditorFragmentCompose,
      resource: Resource<*>?
    ): Unit {
      // On success the progress bar is hidden, the fields are stored through ApiData,
      // checkoutFields is assigned and the view is built, in that order, so the content exists
      // only after the field set is in place. Any other result, including null, only hides the
      // progress bar.
      when (resource) {
        is Resource.Success<*> -> {
          ViewUtils.gone(compose.binding.progressBar)

          ApiData.getInstance()
            .setCheckoutFields(compose.requireContext(), resource.value as CheckoutFieldData)

          compose.checkoutFields = resource.value as CheckoutFieldData

          compose.inflateCheckoutFields()
        }

        else -> {
          ViewUtils.gone(compose.binding.progressBar)
        }
      }
      return Unit
    }

    private fun notifyDateSelected(
      onDataInput: (String) -> Unit,
      view: DatePicker, year: Int, month: Int, dayOfMonth: Int
    ) {
      // The zero-based month is shifted by one, and neither day nor month is zero-padded. For
      // example, day 7 with month index 0 gives "7/ 1/ " followed by the year, keeping the spaces
      // after each slash.
      onDataInput.invoke("$dayOfMonth/ ${month + 1}/ $year")
    }

    private fun bindMultipleOptionItem(
      multipleOptionList: ArrayList<MultipleOptionData>,
      i: Int,
      item: MultipleOptionData,
      arrayList: List<MultipleOptionData>,
      viewCheckbox: View
    ) {
      // Every bind sets the row's text and checked state from the item and then attaches a
      // listener that writes changes back to the list.
      viewCheckbox.findViewById<CheckBox>(R.id.chkName).apply {
        text = item.name
        isChecked = item.isSelected
        setOnCheckedChangeListener { buttonView, isChecked ->
          onMultipleOptionCheckChanged(multipleOptionList, this, buttonView, isChecked)
        }
      }
    }

    private fun onMultipleOptionCheckChanged(
      arrays: ArrayList<MultipleOptionData>,
      checkBox: CheckBox,
      buttonView: CompoundButton,
      isChecked: Boolean
    ) {
      // Updates the first item whose name equals the checkbox text, so with duplicate names only
      // the first one changes; when no name matches, first throws NoSuchElementException.
      arrays.first { it.name == checkBox.text }.isSelected = isChecked
    }
  }

    /**
     * Loaded in onViewCreated together with defaultData.
     */
    private var settingsData: SettingsData? = null

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * The binding is inflated without attaching it, leaving that to the fragment machinery.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCheckoutFieldEditorComposeBinding.inflate(inflater, container, false)

    /**
     * The repository gets an API client that remoteDataSource builds for ApiInterface.
     */
    override fun getFragmentRepository() = FieldEditorRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModel(): Class<FieldEditorViewModel> {
        return FieldEditorViewModel::class.java
    }

    /**
     * Nothing is reloaded when the network comes back.
     */
    override fun onNetworkReconnected() {}

    /**
     * The order matters: defaultData must be loaded before the account flags are derived and
     * before the request reads its URL. The observer is registered after the request starts, which
     * works because a LiveData observer receives the latest value when it becomes active.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        checkConditionsForAccountCreations()

        binding.amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                leftButtonHandle(leftButton, this@CheckoutFieldEditorFragmentCompose)
            }
        })

        getCustomFields()

        // Each result goes to onCheckoutFieldsLoaded, and a success rebuilds the Compose content.
        viewModel.checkoutFieldData.observe(viewLifecycleOwner) { onCheckoutFieldsLoaded(this, it) }
    }
}
