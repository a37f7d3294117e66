/*
 * Builds the checkout step that shows extra checkout fields, collects the user's answers, saves
 * them, and then moves the user on or updates their account. onViewCreated loads the stored
 * default, login and checkout field data and builds one view per additional field through
 * inflateFields, which calls the add* builders. Each builder adds its layout through addLayout and
 * writes input back into the field's userInput. On tapping the button, areDetailsValid and then
 * updateAllDataForApi run, followed by account registration, a profile update or navigation.
 * Registration, profile update and auth-cookie LiveData form a chain of callbacks that ends in the
 * same navigation choice, driven by flags from two activity-scoped view models and the global
 * Utils.manageStock.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentAdditionalFieldBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.network.models.checkoutFields.MetaDataField
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.AdditionalFieldRepository
import com.obvomex.app1.ui.viewmodel.AdditionalFieldViewModel
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.isPhoneNumberValid
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.util.Calendar

/**
 * Fragment whose field views are created at runtime from server-defined checkout fields. The
 * fields' userInput values are the state that validation, saving and the API calls read later.
 */
class AdditionalFieldFragment :
    BaseFragment<AdditionalFieldViewModel, FragmentAdditionalFieldBinding, AdditionalFieldRepository>() {

        /**
         * Scoped to the activity, so the account choices made on an earlier screen reach this
         * fragment through its LiveData flags.
         */
        private val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()
        /**
         * Also activity-scoped; it supplies the cart total and the manageStock flag that together
         * pick the next screen.
         */
        private val cartSharedViewModel: CartSharedViewModel by activityViewModels()

        /**
         * Assigned first thing in onViewCreated. It is needed for the plugin check and every API
         * URL below, so any use before that throws.
         */
        private lateinit var defaultData: DefaultData
        /**
         * Null until a stored login exists or registration succeeds. getUserAuthCookies and
         * updateUserProfile silently do nothing while it is null.
         */
        private var loginData: LoginData? = null
        /**
         * Holds the same field objects the builders write userInput into, so validation and saving
         * read back what the user typed.
         */
        private var additionalFields: CheckoutFieldData? = null
        /**
         * True only when defaultData lists the checkout field editor plugin by its exact path; it
         * gates all checks in areDetailsValid.
         */
        private var isCheckoutFieldEditor = false

        /**
         * These three flags mirror the shared view model's LiveData. The click handler tests
         * create and forced-create before update, so create wins when both are set.
         */
        private var updateAccountSelected = false
        private var createAccountSelected = false
        private var forcefullyCreateAccount = false
        /**
         * Cart total from the shared view model. Exactly 0f sends the user straight to
         * PaymentsFragment with order_status "processing".
         */
        private var totalAmount: Float = 0f

        // Get user theme color
        private val backColor = AMSThemeColorUtils.getDefaultBackgroundColor() // Use User background color from theme settings
        /**
         * Theme colours are read once, when the fragment instance is constructed, and reused for
         * every field view built later.
         */
        private val itemPrimaryColor =
            AMSThemeColorUtils.getDefaultPrimaryColor() // Use User primaryTextColor from theme settings
        private val itemSecondaryColor =
            AMSThemeColorUtils.getDefaultSecondaryColor() // Use User secondaryTextColor from theme settings

        /**
         * Gives the base class the hosting activity's Application, so it is only valid while the
         * fragment is attached.
         */
        override fun getApplication(): Application {
            return requireActivity().application
        }

        /**
         * attachToParent is false because the fragment machinery adds the returned root to the
         * container itself.
         */
        override fun getFragmentBinding(
            inflater: LayoutInflater, container: ViewGroup?
        ): FragmentAdditionalFieldBinding = FragmentAdditionalFieldBinding.inflate(inflater, container, false)

        /**
         * Builds the repository on an ApiInterface instance created by remoteDataSource.
         */
        override fun getFragmentRepository() =
            AdditionalFieldRepository(remoteDataSource.buildApi(ApiInterface::class.java))

        override fun getViewModel() = AdditionalFieldViewModel::class.java

        /**
         * Online state: hides the offline image and shows the form together with the button.
         */
        override fun observeNetworkStatus() {
            ViewUtils.gone(binding.ivNoInternet)
            ViewUtils.show(binding.nestedScrollView)
            ViewUtils.show(binding.amsButton)
        }

        /**
         * Offline state hides the button with the form, so no submit can be started without a
         * connection.
         */
        override fun observeNetworkStatusOff() {
            ViewUtils.show(binding.ivNoInternet)
            ViewUtils.gone(binding.nestedScrollView)
            ViewUtils.gone(binding.amsButton)
        }

        /**
         * Nothing is reloaded on reconnect; the field views built in onViewCreated keep their
         * state.
         */
        override fun onNetworkReconnected() {
        }

        /**
         * Setup order matters: defaultData and loginData are loaded before the field check,
         * observers and click handler use them.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Both values come from the ApiData singleton's local store, not from a network call.
            defaultData = ApiData.getInstance().getDefaultData(requireContext())
            loginData = ApiData.getInstance().getLoginData(requireContext())

            binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.how_next))
            binding.amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    leftButtonHandle(leftButton, this@AdditionalFieldFragment)
                }
            })

            binding.clParent.setBackgroundColor(backColor.toArgb())

            // Runs before any field view exists, so it only reaches the static layout; each
            // builder applies fonts to its own views later, inside post.
            applyDynamicFontsToAllTextElements()

            // Load Checkout Fields
            additionalFields = ApiData.getInstance().getCheckoutFields(requireContext())
            // Matches the plugin entry by its full path string, so any other path for the same
            // plugin leaves validation off.
            isCheckoutFieldEditor = defaultData.active_plugins
                .any { it.plugin == "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php" }

            // Without additional fields, the dynamic container is hidden and a single static
            // order-notes text area with an optional hint is shown instead.
            if (additionalFields?.checkout_additional_fields == null) {
                ViewUtils.gone(binding.llContainer)

                ViewUtils.show(binding.layoutCustomFieldTextArea.llTextAreaParent)
                // The label arrives through an asynchronous translation callback; the font is
                // applied in post so it lands after the new text is set.
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.order_notes)) { label ->
                    binding.layoutCustomFieldTextArea.tvLabel.text = label
                    binding.layoutCustomFieldTextArea.tvLabel.post {
                        applyFontToView(binding.layoutCustomFieldTextArea.tvLabel)
                        applyFontToView(binding.layoutCustomFieldTextArea.etValue)
                    }
                }
                binding.layoutCustomFieldTextArea.tvLabel.setTextColor(itemSecondaryColor.toArgb())

                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.optional)) { hint ->
                    binding.layoutCustomFieldTextArea.etValue.hint = hint
                }
            } else {
                // Non-null here, so every entry in the list is offered to inflateFields; entries
                // with unknown types are skipped there.
                additionalFields?.checkout_additional_fields?.let { checkoutAdditionalFields ->

                    ViewUtils.show(binding.llContainer)
                    ViewUtils.gone(binding.layoutCustomFieldTextArea.llTextAreaParent)

                    inflateFields(checkoutAdditionalFields)
                }
            }

            // Each observer copies the latest LiveData value into a plain field, so the click
            // handler reads it synchronously.
            sharedViewModel.createAccount.observe(viewLifecycleOwner) {
                createAccountSelected = it
            }

            sharedViewModel.updateAccount.observe(viewLifecycleOwner) {
                updateAccountSelected = it
            }

            sharedViewModel.forcefullyCreateAccount.observe(viewLifecycleOwner) {
                forcefullyCreateAccount = it
            }

            // Setup button click listeners
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.next)) {
                val value = AMSButtonComposeValue()
                value.buttonText = it
                binding.amsButton.createButtonView(value)
            }
            with(AMSViewUtils) {
                // setDebouncedClickListener comes from AMSViewUtils, which is in scope through
                // with(AMSViewUtils).
                binding.amsButton.setDebouncedClickListener {
                    ViewUtils.hideKeyboard(this@AdditionalFieldFragment)
                    // A visible progress bar means a request is still running, so repeat taps are
                    // ignored until it is hidden again.
                    if (ViewUtils.isVisible(binding.progressBar)) return@setDebouncedClickListener
                    // Validation must pass before saving. updateAllDataForApi stores the meta
                    // fields before any request or navigation starts.
                    if (areDetailsValid()) {
                        updateAllDataForApi()

                        when {
                            // Registers a new account from the locally saved billing data. If none
                            // is stored, nothing happens and no progress bar is shown.
                            createAccountSelected || forcefullyCreateAccount -> {
                                val localBillingData = ApiData.getInstance()
                                    .getLocalBillingData(requireContext())
                                if (localBillingData != null) {
                                    ViewUtils.show(binding.progressBar)
                                    // The !! throws if the default data has no register endpoint
                                    // URL. The map's billing entry is the whole billing object,
                                    // not a flattened copy.
                                    viewModel.registerUser(
                                        defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!, hashMapOf<String, Any>(
                                            "email" to localBillingData.email,
                                            "password" to "",
                                            "first_name" to localBillingData.first_name,
                                            "last_name" to localBillingData.last_name,
                                            "register_type" to "0",
                                            "social_access_token" to "",
                                            "social_id" to "",
                                            "phone" to "",
                                            "billing" to localBillingData
                                        ).apply {
                                            // Shipping is attached only when a local shipping
                                            // record exists; otherwise the request has no shipping
                                            // key.
                                            val localShippingData =
                                                ApiData.getInstance()
                                                    .getLocalShippingData(requireContext())
                                            if (localShippingData != null) {
                                                this["shipping"] = localShippingData
                                            }
                                        }
                                    )
                                }
                            }
                            // An existing account gets its billing and shipping updated;
                            // navigation then follows the editProfileData and authCookies
                            // callbacks.
                            updateAccountSelected -> updateUserProfile()
                            else -> {
                                // manageStock true skips the shipping method screen. For example,
                                // total 0f leads to PaymentsFragment with "processing", and total
                                // 25f with the setting at 1 leads to PaymentMethodFragment.
                                if (Utils.manageStock) {
                                    if (totalAmount == 0f) {
                                        val paymentsFragment = PaymentsFragment()
                                        val bundle = Bundle()
                                        bundle.putString("order_status", "processing")
                                        paymentsFragment.arguments = bundle

                                        addFragment(paymentsFragment)
                                    } else {
                                        // Only the integer value 1 turns on the payment method
                                        // selection screen; null or any other value goes to
                                        // PaymentsFragment.
                                        if (ColorUtils.defaultData?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1) {
                                            addFragment(PaymentMethodFragment())
                                        } else {
                                            addFragment(PaymentsFragment())
                                        }
                                    }


                                } else {
                                    // Without manageStock, the user picks a shipping method next.
                                    addFragment(ShippingMethodFragment())
                                }
                            }
                        }
                    }
                }
            }

            // Utils.manageStock decides the next screen in both navigation paths. This observer is
            // tied to the view's lifecycle.
            cartSharedViewModel.manageStock.observe(viewLifecycleOwner) {
                // Writes the cart flag into the global Utils field that both navigation branches
                // read.
                Utils.manageStock = it
            }

            // Registration success starts the chain registerUser, then updateUserProfile, then
            // editProfileData, then getUserAuthCookies, then authCookies, then navigation.
            viewModel.registerUser.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        // Must be set before updateUserProfile, whose null check on loginData
                        // would otherwise skip the profile update.
                        loginData = it.value
                        ApiData.getInstance().setLoginData(requireContext(), Gson().toJson(loginData))
                        sharedViewModel.onDetailsUpdate()
                        // Marks the session as logged in for other screens that read this
                        // preference key.
                        Prefs.saveBoolean(requireContext(), "isLoggedIn", true)

                        updateUserProfile()
                    }

                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        // Falls back to the generic message when the failure carries no error body
                        // message.
                        ViewUtils.showToastMessage(this, it.errorBody?.message ?: getString(R.string.something_went_wrong))
                    }

                    else -> ViewUtils.gone(binding.progressBar)
                }
            }

            // A profile update success stores the returned profile, notifies the shared view
            // model, clears local copies and fetches auth cookies.
            viewModel.editProfileData.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(it.value))
                        sharedViewModel.onDetailsUpdate()
                        // The local billing and shipping copies are removed only after the server
                        // has accepted them, so a failed update keeps them for a retry.
                        Prefs.remove(requireContext(), "local_billing_data")
                        Prefs.remove(requireContext(), "local_shipping_data")
                        getUserAuthCookies()
                    }

                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        ViewUtils.showToastMessage(this, it.errorBody?.message ?: getString(R.string.something_went_wrong))
                    }

                    else -> ViewUtils.gone(binding.progressBar)
                }
            }

            // Null values are ignored entirely. Any non-null result hides the progress bar after
            // the when, but only Success stores cookies and navigates.
            viewModel.authCookies.observe(viewLifecycleOwner) {
                if (it != null) {
                    when (it) {
                        is Resource.Success -> {
                            ApiData.getInstance().setAuthCookies(requireContext(), Gson().toJson(it.value))
                            // Same decision as the no-account branch of the click handler, so both
                            // paths land on the same screen for the same cart state.
                            if (Utils.manageStock) {
                                if (totalAmount == 0f) {
                                    val paymentsFragment = PaymentsFragment()
                                    val bundle = Bundle()
                                    bundle.putString("order_status", "processing")
                                    paymentsFragment.arguments = bundle

                                    addFragment(paymentsFragment)
                                } else {
                                    if (ColorUtils.defaultData?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1) {
                                        addFragment(PaymentMethodFragment())
                                    } else {
                                        addFragment(PaymentsFragment())
                                    }
                                }


                            } else {
                                addFragment(ShippingMethodFragment())
                            }
                        }

                        else -> {
                            /* do nothing */
                        }
                    }

                    ViewUtils.gone(binding.progressBar)
                }
            }

            // A stored profile is refreshed only on Success, but auth cookies are requested for
            // any non-null result.
            viewModel.userProfile.observe(viewLifecycleOwner) {
                if (it != null) {
                    when (it) {
                        is Resource.Success -> {
                            ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(it.value))
                        }

                        else -> ViewUtils.gone(binding.progressBar)
                    }

                    getUserAuthCookies()
                }
            }

            // Cached so the zero-total check reads a plain value at click time.
            cartSharedViewModel.totalAmount.observe(viewLifecycleOwner) {
                totalAmount = it
            }

        }

    /**
     * Dispatches on the field's type string; types not listed, such as an empty or misspelled
     * type, add no view. A heading has no callback, so its userInput is never set. Every other
     * callback writes the raw value into the same field object that areDetailsValid and
     * updateAllDataForApi read.
     */
    private fun inflateFields(checkoutAdditionalFields: List<CustomCheckoutField>) {

        checkoutAdditionalFields.forEach { field ->
            when (field.type) {
                "text" -> addTextView(field) {
                    field.userInput = it
                }

                "password" -> addTextView(field) {
                    field.userInput = it
                }

                "checkbox" -> addCheckBoxView(field) {
                    field.userInput = it
                }

                "date" -> addDateView(field) {
                    field.userInput = it
                }

                "heading" -> addHeadingView(field)

                "select" -> addDropdownView(field) {
                    field.userInput = it
                }

                "multiselect" -> addMultiSelectLayout(field) {
                    field.userInput = it
                }

                "radio" -> addRadioView(field) {
                    field.userInput = it
                }

                "textarea" -> addTextArea(field) {
                    field.userInput = it
                }
            }
        }
    }

    /**
     * Builds a multi-line text field whose full text is copied into userInput on every change.
     */
    private fun addTextArea(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_textarea)

        val tvLabelLayout = fieldView.findViewById<TextView>(R.id.tvLabel)
        val etEditTextLayout = fieldView.findViewById<EditText>(R.id.etValue)
        tvLabelLayout.setTextColor(itemSecondaryColor.toArgb()) // Use User secondary color from theme
        etEditTextLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
        // getCustomField supplies the display name and the finer input type used by the builders.
        val fieldData = field.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            tvLabelLayout.text = it
            tvLabelLayout.post {
                applyFontToView(tvLabelLayout)
                applyFontToView(etEditTextLayout)
            }
        }
        // A null placeholder is passed as empty text to the translation call.
        AMSLanguageUtils.downloadLanguageModel(field.placeholder ?: "") {
            etEditTextLayout.hint = it
        }

        val fieldWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit with the complete current text, so clearing the box stores an
            // empty string, not null.
            override fun afterTextChanged(s: Editable?) {
                onDataInput(s.toString())
            }
        }
        etEditTextLayout.addTextChangedListener(fieldWatcher)
    }

    /**
     * Builds a radio group with one button per option, styled in code.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addRadioView(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_radio)

        val tvLabelLayout = fieldView.findViewById<TextView>(R.id.tvLabel)
        val rgControlLayout = fieldView.findViewById<RadioGroup>(R.id.rgControl)
        tvLabelLayout.setTextColor(itemSecondaryColor.toArgb()) // Use User secondary color from theme
        val fieldData = field.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            tvLabelLayout.text = it
            tvLabelLayout.post {
                applyFontToView(tvLabelLayout)
            }
        }
        // With null options the group stays empty, nothing can be chosen and userInput stays null.
        field.options?.let { options ->
            options.forEach { option ->
                val radioButton = RadioButton(requireContext())
                // Fresh ids are needed because RadioGroup tracks the checked button by id.
                radioButton.id = View.generateViewId()

                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // Margins and padding here are raw pixels, not dp, so spacing varies with screen
                // density.
                layoutParams.setMargins(
                    0, 30, 0, 0
                ) // You can adjust the margin values as needed
                radioButton.setPadding(15, 0, 0, 0)
                radioButton.layoutParams = layoutParams

                radioButton.text = option
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                radioButton.setButtonDrawable(R.drawable.selector_rdb_billing)
                rgControlLayout.addView(radioButton)
            }
            // Turns the checked id back into a child position and uses it to index options. This
            // relies on the group holding only these buttons, in options order; for example, with
            // options A, B, C, checking the third gives index 2 and "C".
            rgControlLayout.setOnCheckedChangeListener { group, checkedId ->
                val radioButton = group.findViewById<RadioButton>(checkedId)
                val index = group.indexOfChild(radioButton)
                onDataInput(options[index])
            }
        }
    }

    /**
     * Builds a read-only style field that opens a checkbox popup and shows the chosen options as
     * comma-separated text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addMultiSelectLayout(
        field: CustomCheckoutField, onDataInput: (String) -> Unit
    ) {
        val fieldView = addLayout(R.layout.layout_custom_field_multiselect)

        val tilByLayout = fieldView.findViewById<TextInputLayout>(R.id.tilBy)
        val etEditTextLayout = fieldView.findViewById<EditText>(R.id.etValue)

        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            tilByLayout.hint = it
            tilByLayout.post {
                applyFontToView(tilByLayout)
                applyFontToView(etEditTextLayout)
            }
        }

        tilByLayout.setHintTextColor(ColorStateList.valueOf(itemSecondaryColor.toArgb())) // Use User secondary color from theme
        etEditTextLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
        // Sets the untranslated name directly. Whichever of this line and the translation callback
        // runs last decides the shown hint.
        tilByLayout.hint = field.getCustomField(requireContext()).fieldName

        // A null options list is replaced with an empty list, so the popup opens with no rows.
        val options = (field.options as ArrayList<String>?) ?: ArrayList()

        // One selection entry per option, all unselected at first. The list lives as long as this
        // view and is shared by every popup opened from it.
        val multipleOptionsList: ArrayList<MultipleOptionData> = options.map {
            MultipleOptionData(it, false)
        } as ArrayList<MultipleOptionData>

        // Re-marks the entries named in the current text before opening the popup, so the popup
        // shows them as checked. Splitting "Red, Blue" on "," gives "Red" and " Blue", and
        // trimming makes both match. This only sets flags to true; entries absent from the text
        // keep their previous flag.
        etEditTextLayout.setOnClickListener { _ ->
            val currentText = etEditTextLayout.text.toString()
            if (currentText.isNotEmpty()) {
                val selectedItems = currentText.split(",")
                selectedItems.forEach { item ->
                    val foundItem =
                        multipleOptionsList.filter { it.name == item.trim().toString() }
                    if (foundItem.isNotEmpty()) foundItem.first().isSelected = true
                }
            }

            // Shows the chosen text in the field and stores the same text in userInput.
            openMultipleSelectionPopup(multipleOptionsList) {
                etEditTextLayout.setText(it)
                onDataInput(it)
            }
        }
    }

    /**
     * Shows a dialog of checkboxes over the shared selection list and returns the checked names
     * through onDataInput when Apply is tapped.
     */
    private fun openMultipleSelectionPopup(
        multipleOptionsList: ArrayList<MultipleOptionData>,
        onDataInput: (String) -> Unit
    ) {

        val inflater: LayoutInflater = layoutInflater
        val alertLayout: View =
            inflater.inflate(R.layout.layout_multi_selection_dialog, null)

        val svSearch = alertLayout.findViewById<SearchView>(R.id.svSearch)
        val rvItemList = alertLayout.findViewById<RecyclerView>(R.id.rvItemList)
        val btnCancel = alertLayout.findViewById<Button>(R.id.btnCancel)
        val btnApply = alertLayout.findViewById<Button>(R.id.btnApply)

        // The search view is expanded and shown open, but set non-focusable so the keyboard does
        // not appear on its own.
        svSearch.isActivated = true
        svSearch.queryHint = getString(R.string.search_hint)
        svSearch.onActionViewExpanded()
        svSearch.isIconified = false
        svSearch.isFocusable = false
        svSearch.requestFocusFromTouch()

        val alert: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(requireContext())
        alert.setView(alertLayout)
        alert.setCancelable(true)

        val dialog: android.app.AlertDialog = alert.create()

        // The dialog is shown before the adapter is attached; the rows appear once the
        // RecyclerView lays out.
        dialog.show()

        val adapter = CommonRecyclerAdapter(
            R.layout.item_checkbox,
            multipleOptionsList
        ) { _, item, _, view ->

            val chkName = view.findViewById<CheckBox>(R.id.chkName)
            chkName.text = item.name
            chkName.isChecked = item.isSelected
            // The listener is attached after isChecked is set, so binding a row does not write
            // back. Toggling updates the first entry whose name equals the checkbox text, so with
            // duplicate names only the first entry changes.
            chkName.setOnCheckedChangeListener { _, isChecked ->
                multipleOptionsList.first { it.name == chkName.text }.isSelected = isChecked
            }
        }

        rvItemList.layoutManager = LinearLayoutManager(requireContext())
        rvItemList.adapter = adapter

        svSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        // Dismisses without calling onDataInput; flags already toggled in the list stay as set for
        // the next opening.
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Collects the checked entries in list order and joins their names with ", ". For example,
        // options Red, Green, Blue with Red and Blue checked give "Red, Blue", which the tap
        // handler can split again.
        btnApply.setOnClickListener {
            val listOfSelectedItems = arrayListOf<MultipleOptionData>()
            multipleOptionsList.forEach { item ->
                if (item.isSelected) listOfSelectedItems.add(item)
            }

            onDataInput(listOfSelectedItems.joinToString(", ") { it.name })
            dialog.dismiss()
        }
    }

    /**
     * Builds a single-line style text input whose keyboard and masking follow the field's finer
     * type.
     */
    private fun addTextView(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_edittext)

        val tilByLayout = fieldView.findViewById<TextInputLayout>(R.id.tilBy)
        val etEditTextLayout = fieldView.findViewById<TextInputEditText>(R.id.etValue)

        tilByLayout.setHintTextColor(ColorStateList.valueOf(itemSecondaryColor.toArgb())) // Use User secondary color from theme
        tilByLayout.setDefaultHintTextColor(ColorStateList.valueOf(itemSecondaryColor.toArgb())) // Use User secondary color from theme
        etEditTextLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
        etEditTextLayout.setHintTextColor(itemSecondaryColor.toArgb())
        val fieldData = field.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            tilByLayout.hint = it
            tilByLayout.post {
                applyFontToView(tilByLayout)
                applyFontToView(etEditTextLayout)
            }
        }


        // "number" uses the phone keypad, which also allows characters like + and -. "password"
        // both sets the password variation and masks the text. Any other type gets plain
        // multi-line text.
        when (fieldData.fieldType) {
            "email" -> {
                etEditTextLayout.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }

            "number" -> {
                etEditTextLayout.inputType = InputType.TYPE_CLASS_PHONE
            }

            "password" -> {
                etEditTextLayout.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                etEditTextLayout.transformationMethod = PasswordTransformationMethod()
            }

            else -> {
                etEditTextLayout.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        }

        // Same watcher behaviour as the text area: the complete text is copied on each edit.
        val fieldWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onDataInput(s.toString())
            }
        }
        etEditTextLayout.addTextChangedListener(fieldWatcher)
    }

    /**
     * Display-only heading: shows the raw name at once, and the translation replaces it when it
     * arrives.
     */
    private fun addHeadingView(field: CustomCheckoutField) {
        val fieldView = addLayout(R.layout.layout_custom_field_heading)

        val tvHeadingLayout = fieldView.findViewById<TextView>(R.id.tvHeading)
        tvHeadingLayout.text = field.getCustomField(requireContext()).fieldName
        AMSLanguageUtils.downloadLanguageModel(field.getCustomField(requireContext()).fieldName) {
            tvHeadingLayout.text = it
            tvHeadingLayout.post {
                applyFontToView(tvHeadingLayout)
            }
        }

        tvHeadingLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
    }

    /**
     * Stores "true" or "false" as text. A box the user never touches leaves userInput null, so a
     * required checkbox fails validation until it is toggled at least once.
     */
    private fun addCheckBoxView(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_checkbox)

        val chckBox = fieldView.findViewById<CheckBox>(R.id.chckBox)
        chckBox.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme

        val fieldData = field.getCustomField(requireContext())
        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            chckBox.text = it
            chckBox.post {
                applyFontToView(chckBox)
            }
        }

        chckBox.setOnCheckedChangeListener { _, isChecked ->
            onDataInput(isChecked.toString())
        }
    }


    /**
     * Builds a date field that can only be filled through the date picker.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun addDateView(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_date)

        val tilByLayout = fieldView.findViewById<TextInputLayout>(R.id.tilBy)
        val etEditTextLayout = fieldView.findViewById<TextInputEditText>(R.id.etValue)
        tilByLayout.setHintTextColor(ColorStateList.valueOf(itemSecondaryColor.toArgb())) // Use User secondary color from theme
        etEditTextLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
        val fieldData = field.getCustomField(requireContext())
        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            tilByLayout.hint = it
            tilByLayout.post {
                applyFontToView(tilByLayout)
                applyFontToView(etEditTextLayout)
            }
        }

        // TYPE_NULL keeps the soft keyboard from opening, so the picker is the only way to enter a
        // value.
        etEditTextLayout.inputType = InputType.TYPE_NULL
        // Both a click and gaining focus open the picker, so the field can be reached by tapping
        // or by moving focus into it.
        etEditTextLayout.setOnClickListener {
            openDatePicker {
                etEditTextLayout.setText(it)
                onDataInput(it)
            }
        }
        etEditTextLayout.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                openDatePicker {
                    etEditTextLayout.setText(it)
                    onDataInput(it)
                }
            }
        }
    }

    /**
     * The picker starts on the current day. Calendar months are zero-based, so the callback adds
     * 1: day 5 with month index 2 becomes "5/ 3/ " followed by the year, including the spaces
     * after each slash.
     */
    private fun openDatePicker(onDateSet: (String) -> Unit) {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                onDateSet("$dayOfMonth/ ${month + 1}/ $year")
            }, year, month, day
        )
        datePickerDialog.show()
    }

    /**
     * Builds a dropdown whose selected option text is stored as userInput.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addDropdownView(field: CustomCheckoutField, onDataInput: (String) -> Unit) {
        val fieldView = addLayout(R.layout.layout_custom_field_dropdown)

        val actDrpDwnLayout = fieldView.findViewById<AutoCompleteTextView>(R.id.actDrpDwn)
        actDrpDwnLayout.setTextColor(itemPrimaryColor.toArgb()) // Use User Primary color from theme
        val fieldData = field.getCustomField(requireContext())

        AMSLanguageUtils.downloadLanguageModel(fieldData.fieldName) {
            actDrpDwnLayout.hint = it
            actDrpDwnLayout.post {
                applyFontToView(actDrpDwnLayout)
            }
        }
        // A null options list gives an empty adapter, so the dropdown opens with nothing to pick.
        val options = field.options ?: ArrayList()

        val adapter = DropdownArrayAdapter(requireContext(), options)
        // Stores the adapter's item text for the tapped row, which is the option string itself.
        actDrpDwnLayout.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val selectedItem = parent.getItemAtPosition(position).toString()
                onDataInput(selectedItem)
            }

        actDrpDwnLayout.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // Returning true consumes every touch, so a tap always focuses the field and opens the
        // list instead of normal text editing.
        actDrpDwnLayout.setOnTouchListener { _, _ ->
            actDrpDwnLayout.requestFocus()
            actDrpDwnLayout.showDropDown()
            true
        }
    }

    /**
     * Inflates with the container as parent so the layout params resolve, then appends the view.
     * Fields therefore appear in the same order as the list.
     */
    private fun addLayout(layout: Int): View {
        val fieldView =
            layoutInflater.inflate(
                layout,
                binding.llContainer,
                false
            ) // Set false to do not attach parent
        binding.llContainer.addView(fieldView)
        return fieldView
    }

    /**
     * Does nothing unless dynamic fonts are configured.
     */
    private fun applyDynamicFontsToAllTextElements() {
        if (!AMSFontUtils.hasDynamicFonts) return
        applyFontToContainerTextViews(binding.root)
    }

    /**
     * Visits direct children only; nested groups are reached because applyFontToView recurses into
     * any ViewGroup.
     */
    private fun applyFontToContainerTextViews(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            val viewGroup = container[i]
            applyFontToView(viewGroup)
        }
    }

    /**
     * The title bar is skipped because it sets its own typeface. Any TextView subclass, including
     * edit texts and dropdowns, gets the paragraph typeface when one is set. Other ViewGroups,
     * such as TextInputLayout, are walked so their inner text views are covered.
     */
    fun applyFontToView(view: View) {
        // Skip applying typeface to titlebar as it is handled by titlebar internally
        if (view is AMSTitleBar) {
            return
        }
        if (view is TextView) {
            if (AMSFontUtils.currentParagraphTypeface != null) {
                view.typeface = AMSFontUtils.currentParagraphTypeface!!
            }
        } else if (view is TextInputEditText) {
            AMSFontUtils.currentParagraphTypeface?.let {
                view.typeface = it
            }
        } else if (view is EditText) {
            AMSFontUtils.currentParagraphTypeface?.let {
                view.typeface = it
            }
        } else if (view is AutoCompleteTextView) {
            AMSFontUtils.currentParagraphTypeface?.let {
                view.typeface = it
            }
        } else if (view is ViewGroup) {
            applyFontToContainerTextViews(view)
        }
    }

    /**
     * The authorization value is token_type, a space, then access_token; for example, a token type
     * of Bearer gives "Bearer" followed by the token. The !! throws if the default data has no
     * auth-cookie URL.
     */
    private fun getUserAuthCookies() {
        if (loginData != null) {
            viewModel.getUserAuthCookies(
                defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
                "${loginData?.token_type} ${loginData?.access_token}"
            )
        }
    }

    /**
     * The body holds only the billing and shipping records that exist locally. With neither stored
     * it is an empty map. The progress bar is shown only when a request is actually sent.
     */
    private fun updateUserProfile() {
        if (loginData != null) {
            ViewUtils.show(binding.progressBar)
            viewModel.editProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                "${loginData?.token_type} ${loginData?.access_token}", hashMapOf<String, Any>()
                    .apply {
                        val localBillingData = ApiData.getInstance()
                            .getLocalBillingData(requireContext())
                        if (localBillingData != null) {
                            this["billing"] = localBillingData
                        }
                        val localShippingData = ApiData.getInstance()
                            .getLocalShippingData(requireContext())
                        if (localShippingData != null) {
                            this["shipping"] = localShippingData
                        }
                    }
            )
        }
    }

    /**
     * Gathers every enabled, non-default field from the billing, shipping and additional lists, in
     * that order. A null name or input is stored as an empty string. The result replaces the saved
     * checkout fields as a whole.
     */
    private fun updateAllDataForApi() {
        val allDataInput = ArrayList<MetaDataField>()

        additionalFields?.let { checkoutFieldData ->
            checkoutFieldData.checkout_billing_fields?.forEach {
                if (it.isEnabled && !it.isDefaultField) allDataInput.add(
                    MetaDataField(
                        it.field_name ?: "",
                        it.userInput ?: ""
                    )
                )
            }
            checkoutFieldData.checkout_shipping_fields?.forEach {
                if (it.isEnabled && !it.isDefaultField) allDataInput.add(
                    MetaDataField(
                        it.field_name ?: "",
                        it.userInput ?: ""
                    )
                )
            }
            checkoutFieldData.checkout_additional_fields?.forEach {
                if (it.isEnabled && !it.isDefaultField) allDataInput.add(
                    MetaDataField(
                        it.field_name ?: "",
                        it.userInput ?: ""
                    )
                )
            }
        }

        ApiData.getInstance().setSavedCheckoutFields(requireContext(), allDataInput)
    }

    /**
     * Checks run only when isCheckoutFieldEditor is set (the checkout field editor plugin is
     * active); otherwise the fields are accepted as they are.
     */
    private fun areDetailsValid(): Boolean {
        if (isCheckoutFieldEditor) {
            // With the plugin active but no checkout data stored, submission is blocked with the
            // empty-field message.
            if (additionalFields == null) {
                ViewUtils.showToastMessage(this, getString(R.string.empty_field))
                return false
            }
            // Stops at the first failing field and shows one toast for it, so later fields are not
            // checked until it is fixed.
            additionalFields?.checkout_additional_fields?.forEach {
                // For example, a required field named Company with empty input shows "Company"
                // followed by the required text and returns false.
                if (it.isRequired) {
                    if (it.userInput.isNullOrEmpty()) {
                        ViewUtils.showToastMessage(
                            this,
                            it.getCustomField(requireContext()).fieldName + getString(R.string.required)
                        )
                        return false
                    }
                }
                // Each listed validation is applied by name, ignoring case. It runs even for
                // optional fields, so an optional field with a phone validation left empty is
                // checked against the phone rule too. Unknown validation names are ignored.
                it.validations.forEach { validationType ->

                    when {
                        validationType.equals("phone", ignoreCase = true) -> {
                            if (!it.userInput.isPhoneNumberValid()) {
                                ViewUtils.showToastMessage(
                                    this, getString(
                                        R.string.validation_message_invalid,
                                        it.getCustomField(requireContext()).fieldName
                                    )
                                )
                                return false
                            }
                        }

                        validationType.equals("email", ignoreCase = true) -> {
                            if (!Utils.isValidEmail(it.userInput.toString())) {
                                ViewUtils.showToastMessage(
                                    this, getString(
                                        R.string.validation_message_invalid,
                                        it.getCustomField(requireContext()).fieldName
                                    )
                                )
                                return false
                            }
                        }

                        validationType.equals("number", ignoreCase = true) -> {
                            if (!ViewUtils.isNumeric(it.userInput)) {
                                ViewUtils.showToastMessage(
                                    this, getString(
                                        R.string.validation_message_invalid,
                                        it.getCustomField(requireContext()).fieldName
                                    )
                                )
                                return false
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * A plain ArrayAdapter using the platform one-line dropdown item layout, so each row shows the
     * option string unchanged.
     */
    private class DropdownArrayAdapter(
        context: Context, dropdownItems: List<String>
    ) : ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, dropdownItems)


}
