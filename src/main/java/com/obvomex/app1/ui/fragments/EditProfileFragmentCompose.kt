/*
 * Shows an edit-profile form built in Compose inside a view-binding layout, and sends the changed
 * first and last name to the profile API. onViewCreated loads defaultData and loginData from
 * ApiData, sets up the title bar, and either composes the form or shows the no-internet panel,
 * depending on connectivity. It also observes viewModel.editProfileData. In CreateUi, the submit
 * button checks the first name and then the last name before calling submitDetails, which builds
 * the bearer token and field map for viewModel.editProfile. The observer hides the progress bar
 * and then handles the result. On success it stores the returned profile as JSON, notifies the
 * shared view model and closes the fragment; on failure it shows a translated toast. defaultData
 * must be assigned before CreateUi composes, because it is a lateinit property that the form and
 * submitDetails both read.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentEditProfileComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * BaseFragment is given the view model class, binding and repository through the overrides below.
 * Implementing AMSTitleBarListener lets the title bar send its back press to onLeftButtonClick.
 */
class EditProfileFragmentCompose : BaseFragment<ProfileViewModel, FragmentEditProfileComposeBinding, ProfileRepository>(), AMSTitleBarListener {


    /**
     * Assigned in onViewCreated before any setContent call; reading it earlier, from CreateUi or
     * submitDetails, throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * When this stays null, submitDetails does nothing: no request is sent and no progress bar is
     * shown.
     */
    private var loginData: LoginData? = null

    /**
     * Scoped to the host activity, so the profileUpdated() call on success reaches any other
     * fragment of that activity holding the same instance.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getViewModel() = ProfileViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    )=FragmentEditProfileComposeBinding.inflate(inflater,container,false)

    override fun getFragmentRepository(): ProfileRepository{
        // The repository wraps the ApiInterface built by the base fragment's remoteDataSource.
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * These theme colours are read once, when the fragment instance is constructed, and stay fixed
     * for that instance.
     */
    private val backColor: Color = AMSThemeColorUtils.getEPBackgroundColor()

    private val itemBorderColor: Color = AMSThemeColorUtils.getEPBorderColor()
    private val itemPrimaryColor: Color = AMSThemeColorUtils.getEPPrimaryColor()
    val itemSecondaryColor: Color = AMSThemeColorUtils.getEPSecondaryColor()
    private val itemPrimary2Text: Color = AMSThemeColorUtils.getEPPrimary2Color()
    /**
     * Starts from the theme default for a null input and is overwritten with the theme's button
     * colour on every composition of CreateUi.
     */
    private var buttonBackColor: AMSColorModel = AMSThemeColorUtils.getEPButtonBackColor(null)
    private val errorTextColor: Color = AMSThemeColorUtils.getEPErrorTextColor()

    private val cursorTextColor: Color = AMSThemeColorUtils.getEPCursorColor()


    /**
     * The opt-in is required because BringIntoViewRequester and its modifier are experimental
     * foundation APIs.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun CreateUi(){

        // A missing arguments bundle or a missing key both give an empty string; the value is only
        // displayed, in the disabled field below.
        val email: String = arguments?.getString("email", "")?:""

        //region first name
        val showFNError = remember {
            mutableStateOf(false)
        }
        val showLNError = remember {
            mutableStateOf(false)
        }

        // A missing argument gives an empty field rather than null.
        val firstName: String = arguments?.getString("first_name")?:""
        val firstNameField = remember {
            // The selection is set to the text length so the cursor starts at the end, e.g. "Ann"
            // gets TextRange(3). Because of remember, the argument is read only on first
            // composition, so recompositions keep the user's edits.
            mutableStateOf(TextFieldValue(firstName, TextRange(firstName.length)))
        }

        // The focus requester, bring-into-view requester and coroutine scope together let the
        // field scroll itself into view when focused, for example when the keyboard covers it.
        val firstNameRequester = remember { FocusRequester() }
        val firstNameBringIntoViewRequester = remember { BringIntoViewRequester() }
        val firstNameCoroutineScope = rememberCoroutineScope()
        // Mirrors the field's focus state so the LaunchedEffect below can react when focus
        // changes.
        val isFirstNameFocused = remember { mutableStateOf(false) }

        val lastName: String = arguments?.getString("last_name") ?: ""
        val lastNameField = remember {
            mutableStateOf(
                TextFieldValue(lastName, TextRange(lastName.length))
            )
        }

        val lastNameRequester = remember { FocusRequester() }
        val lastNameBringIntoViewRequester = remember { BringIntoViewRequester() }
        val lastNameCoroutineScope =
            rememberCoroutineScope()
        val isLastNameFocused = remember { mutableStateOf(false) }
        //endregion

        Column(
            modifier = Modifier
                .background(backColor),
            verticalArrangement = Arrangement.Top
        ) {


                Row(
                    modifier = Modifier.padding(16.dp, 20.dp, 16.dp, 0.dp)) {
                    TextField(
                        value = firstNameField.value,
                        onValueChange = {
                            firstNameField.value = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(firstNameRequester)
                            .onFocusChanged {
                                // bringIntoView is a suspend function, so it is launched in the
                                // remembered scope and not called directly from the focus
                                // callback.
                                isFirstNameFocused.value = it.isFocused
                                if (it.isFocused) {
                                    firstNameCoroutineScope.launch {
                                        firstNameBringIntoViewRequester.bringIntoView()
                                    }
                                }
                            }
                            .bringIntoViewRequester(firstNameBringIntoViewRequester)
                            .border(
                                BorderStroke(1.dp, itemBorderColor),
                                shape = RoundedCornerShape(6.dp)
                            ),

                        textStyle = TextStyle(
                            color = itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                ?: AMSFontUtils.getReviewScreenFont()
                        ), //APP FONT
                        label = {
                            val fnt = remember { mutableStateOf(getString(R.string.ams_first_name)) }
                            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_first_name)) {
                                // The callback swaps the resource text for the translated one, and
                                // because fnt is remembered state the label recomposes with the
                                // translation.
                                fnt.value = it
                            }
                            Text(
                                text = fnt.value,
                                color = itemSecondaryColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                    ?: AMSFontUtils.getReviewScreenFont()
                            )
                        },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = cursorTextColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = itemSecondaryColor
                        )
                    )
                }
                // Keyed on the focus flag, so the effect restarts only when focus changes, and
                // losing focus leaves the selection untouched. For example, when "Maria" gains
                // focus the selection becomes TextRange(5).
                LaunchedEffect(isFirstNameFocused.value) {
                    // Keep the cursor at the end of the text when the field gains focus
                    if (isFirstNameFocused.value) {
                        firstNameField.value = firstNameField.value.copy(
                            selection = TextRange(firstNameField.value.text.length)
                        )
                    }
                }
                // Shown under the first-name field only while the submit handler has set the flag.
                if (showFNError.value) {
                    val fnErrorText = remember { mutableStateOf(getString(R.string.ams_firstname_required)) }
                    val label = getString(R.string.ams_firstname_required)
                    AMSLanguageUtils.downloadLanguageStaticModel(label) {
                        fnErrorText.value = it
                    }

                    Text(
                        text = fnErrorText.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp, 6.dp, 16.dp, 0.dp),
                        color = errorTextColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            ?: AMSFontUtils.getProfileScreenFont()
                    )
                }


                Row(
                    modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp)) {
                    // The last-name label text is held here in the Row scope and read by the label
                    // slot of the field below.
                    val lnt = remember { mutableStateOf(getString(R.string.ams_lastname_required)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_lastname_required)) {
                        lnt.value = it
                    }
                    TextField(
                        value = lastNameField.value,
                        onValueChange = { lastNameField.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(lastNameRequester)
                            .onFocusChanged {
                                // Same focus handling as the first-name field, using its own
                                // requesters and scope.
                                isLastNameFocused.value = it.isFocused
                                if (it.isFocused) {
                                    lastNameCoroutineScope.launch {
                                        lastNameBringIntoViewRequester.bringIntoView()
                                    }
                                }
                            }
                            .bringIntoViewRequester(lastNameBringIntoViewRequester)
                            .border(
                                BorderStroke(1.dp, itemBorderColor),
                                shape = RoundedCornerShape(6.dp)
                            ),

                        textStyle = TextStyle(
                            color = itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                ?: AMSFontUtils.getReviewScreenFont()
                        ), //APP FONT
                        label = {
                            Text(
                                text = lnt.value,
                                color = itemSecondaryColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                    ?: AMSFontUtils.getReviewScreenFont()
                            )
                        },
                        placeholder = {},
                        singleLine = true,

                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = cursorTextColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = itemSecondaryColor
                        )
                    )
                }
                // Same cursor-to-end behaviour as the first-name field, driven by the last-name
                // focus flag.
                LaunchedEffect(isLastNameFocused.value) {
                    // Keep the cursor at the end of the text when the field gains focus
                    if (isLastNameFocused.value) {
                        lastNameField.value = lastNameField.value.copy(
                            selection = TextRange(lastNameField.value.text.length)
                        )
                    }
                }
                // Shown under the last-name field only when the first name passed validation and
                // the last name is empty.
                if (showLNError.value) {
                    val lnErrorText = remember { mutableStateOf(getString(R.string.ams_lastname_error)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_lastname_error)) {
                        lnErrorText.value = it
                    }

                    Text(
                        text = lnErrorText.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp, 6.dp, 16.dp, 0.dp),
                        color = errorTextColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            ?: AMSFontUtils.getProfileScreenFont()
                    )
                }

                Row(
                    modifier = Modifier
                        .padding(16.dp, 10.dp, 16.dp, 0.dp)
                ) {

                    // The email label is translated in the same way as the other labels.
                    val emailLabel = remember { mutableStateOf(getString(R.string.ams_email)) }

                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_email)) {
                        emailLabel.value = it
                    }

                    // Passing enabled = false and a no-op onValueChange makes the email
                    // display-only, so it can't be focused or edited. disabledIndicatorColor is
                    // set to transparent so the disabled state also draws no underline.
                    TextField(
                        value = email,
                        onValueChange = { },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(1.dp, itemBorderColor),
                                shape = RoundedCornerShape(6.dp)
                            ),
                        enabled = false,
                        textStyle = TextStyle(
                            color = itemPrimary2Text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                ?: AMSFontUtils.getProfileScreenFont()
                        ), //APP FONT,
                        label = {
                            Text(
                                text = emailLabel.value,
                                color = itemSecondaryColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                                    ?: AMSFontUtils.getReviewScreenFont()
                            )
                        },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = cursorTextColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                            focusedLabelColor = itemSecondaryColor
                        ),
                    )

                }

                var btnColor: AMSColorModel? = null

                var textColor: Color? = null

                // btnColor is set only when every link from theme to app_data is non-null;
                // otherwise it stays null and the default button colour applies below.
                defaultData.theme?.base_style?.button_color_object?.app_data?.let { data ->
                    btnColor = ColorUtils.getCustomBackgroundColor(data)
                }

                // android.graphics.Color.parseColor throws IllegalArgumentException for a string
                // it can't parse, and here that exception would be raised during composition.
                defaultData.theme?.let { theme ->
                    theme.base_style?.let { style ->
                        style.button_color?.let { btColor ->
                            textColor =
                                androidx.compose.ui.graphics.Color(
                                    android.graphics.Color.parseColor(
                                        btColor
                                    )
                                )
                        }
                    }
                }

                // Runs on every composition and reassigns the fragment field, not a local value.
                buttonBackColor = AMSThemeColorUtils.getEPButtonBackColor(btnColor)

                val buttonBackColor2 = SolidColor(AMSThemeColorUtils.getEPButtonBack2Color(null))

                // This colour is what the submit box actually paints as its background.
                val composeBackgroundColor =
                    AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getCPButtonBackColor(
                        AMSColorUtils.getButtonBackgroundColor()
                    ))

                // A null colorList passes null on, but an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                val buttonTextColor =
                    AMSThemeColorUtils.getEPButtonTextColor(ColorUtils.getButtonCustomTextColor().colorList?.get(0))


            // Padding comes first, so the background and border are drawn inside the 16 dp
            // horizontal and 20 dp vertical margin.
            val buttonBoxModifier = Modifier
                .padding(16.dp, 20.dp)
                .fillMaxWidth()
                .background(composeBackgroundColor, AMSIconUtils.getButtonShape())
                .border(1.dp, itemBorderColor, AMSIconUtils.getButtonShape())

            // The first failing check wins: with both names empty, only the first-name error
            // shows. isEmpty does not trim, so a name of a single space passes. Only when both are
            // non-empty is the keyboard hidden and the request sent.
            val buttonModifier = buttonBoxModifier
                .clickable {
                    showFNError.value = false
                    showLNError.value = false
                    if(firstNameField.value.text.isEmpty()){
                        showFNError.value = true
                    }else if(lastNameField.value.text.isEmpty()){
                        showLNError.value = true
                    }else{
                        ViewUtils.hideKeyboard(this@EditProfileFragmentCompose)
                        submitDetails(firstNameField.value.text, lastNameField.value.text)
                    }
                }
                .clip(AMSIconUtils.getButtonShape())

            // Inner spacing between the submit label and the edge of the button box.
            val buttonTextModifier = Modifier
                .padding(12.3.dp)


            Box(modifier = buttonModifier) {

                // The submit label starts as the resource text and is replaced by the translation
                // callback.
                val btnLbl: MutableState<String> =
                    remember { mutableStateOf(getString(R.string.ams_submit)) }

                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.ams_submit)
                ) { btnLbl.value = it }

                Text(
                    text = btnLbl.value,
                    modifier = Modifier.align(Alignment.Center).then(buttonTextModifier),
                    style = TextStyle(
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: AMSFontUtils.getProfileScreenFont()
                    ),
                )
            }
        }

    }

    private fun submitDetails(firstName: String, lastName: String) {

        // The progress bar is shown only when loginData is present and the request is sent, and
        // the observer below is what hides the bar again.
        loginData?.let {
            ViewUtils.show(binding.progressBar)
            // The token type and access token are joined with a single space, e.g. "Bearer
            // abc123".
            val bearerToken = "${it.token_type} ${it.access_token}"

            // The request body carries only the two name keys; the email is not sent.
            val data = HashMap<String, Any>()
            data["first_name"] = firstName
            data["last_name"] = lastName
            // The !! throws NullPointerException if api_version_info, the profile entry or its
            // apiUrl is null. That would happen after the progress bar has already been made
            // visible.
            viewModel.editProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                bearerToken,
                data
            )
        }

    }

    /**
     * Suppresses the lint check on the base-class override.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values must be loaded here, before setContent composes CreateUi, because the form
        // reads defaultData directly.
        defaultData =  ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        // Sets up the title bar with its heading, registers this fragment as its listener and
        // shows a back button.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.edit_profile))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)


        // Connectivity is checked only once, here; later changes arrive through
        // observeNetworkStatus and observeNetworkStatusOff.
        if(Utils.isOnline(requireContext())){
            binding.rlNoInternet.visibility = View.GONE
            binding.composeView.visibility = View.VISIBLE
            binding.composeView.setContent {
                CreateUi()
            }
        }else{
            binding.imgNoInternet.visibility = View.VISIBLE
            binding.rlNoInternet.visibility = View.VISIBLE
            binding.composeView.visibility = View.GONE
            binding.imgNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }

        // Tied to viewLifecycleOwner so the observer stops with the view. Null values are skipped,
        // and any non-null result hides the progress bar before it is handled.
        viewModel.editProfileData.observe(viewLifecycleOwner){
            it?.let{
                ViewUtils.gone(binding.progressBar)
                when (it) {
                    is Resource.Success -> {
                        // On success the translated toast is shown, the returned value is stored
                        // as Gson JSON, the shared view model is notified, and the fragment
                        // removes itself. The cast to HomeActivity throws ClassCastException under
                        // any other host activity.
                        AMSLanguageUtils.downloadLanguageStaticModel("Profile Updated") { translation ->
                            ViewUtils.showToastMessage(this, translation)
                        }
                        val data = Gson().toJson(it.value)
                        ApiData.getInstance().setUserProfileData(requireContext(),data)
                        profileSharedViewModel.profileUpdated()
                        (requireActivity() as HomeActivity).removeSubFragment(this)
                    }
                    is Resource.Failure -> {
                        // The server's message is used when present, otherwise the generic
                        // resource text. It goes through downloadLanguageModel rather than the
                        // static variant used for labels.
                        val errorBody = it.errorBody
                        AMSLanguageUtils.downloadLanguageModel(errorBody?.message ?: getString(R.string.something_went_wrong)) { translation ->
                            ViewUtils.showToastMessage(this, translation)
                        }

                    }
                }
            }
        }

        // Sets the root layout to the same background colour the Compose column uses.
        binding.editProfileRoot.setBackgroundColor(backColor.toArgb())



    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Back handling is delegated to the base fragment's leftButtonHandle.
        leftButtonHandle(leftButton, this)
    }

    /**
     * Shows the form and sets its content again when the network comes back. It relies on
     * defaultData already having been assigned in onViewCreated.
     */
    override fun observeNetworkStatus() {
        binding.rlNoInternet.visibility = View.GONE
        binding.composeView.visibility = View.VISIBLE
        binding.composeView.setContent {
            CreateUi()
        }
    }

    /**
     * Same as the offline branch of onViewCreated: hides the form and shows the themed no-internet
     * image.
     */
    override fun observeNetworkStatusOff() {
        binding.imgNoInternet.visibility = View.VISIBLE
        binding.rlNoInternet.visibility = View.VISIBLE
        binding.composeView.visibility = View.GONE
        binding.imgNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
    }

    override fun onNetworkReconnected() {
    }

}
