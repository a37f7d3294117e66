package com.obvomex.app1.ui.fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker

import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils

import java.util.Calendar

/**
 * Checkout Field Editor Screen
 *
 * Uses Jetpack Compose for ALL dynamic checkout fields.
 */
class CheckoutFieldEditorFragmentCompose :
  BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding,
    FieldEditorRepository>() {

  /**
   * Assigned only on a successful fields response. Reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var checkoutFields: CheckoutFieldData

  private var isRadioSelected = false
  private var showUpdateAccount = false
  private var showCreateAccount = false

  private lateinit var defaultData: DefaultData

  fun getSharedViewModel(): BillingShippingDetailsSharedViewModel = sharedViewModelDelegate.value

  // ── Field Population ──
  private fun getCustomFields() {
    // Hidden again in onCheckoutFieldsLoaded whatever the outcome.
    ViewUtils.show(binding.progressBar)
    viewModel.getCustomFields(
      defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl!!
    )
  }

  private fun inflateCheckoutFields() {
    // ★ Render entire checkout fields via a single Compose view
    binding.amsComposeView.setContent {
      CheckoutFieldsContent(screen = this@CheckoutFieldEditorFragmentCompose)
    }
  }

  // ── Validation ──
  private fun areDetailsValid(isShippingRadioSelected: Boolean): Boolean {
    // A null billing list fails validation, while an empty one passes.
    if (checkoutFields.checkout_billing_fields == null) {
      ViewUtils.showToastMessage(this, getString(2131952587))
      return false
    }

    for (field in checkoutFields.checkout_billing_fields ?: emptyList()) {
      // Disabled billing fields are skipped entirely.
      if (!field.isEnabled) continue

      if (field.isRequired() && field.userInput.isNullOrEmpty()) {
        ViewUtils.showToastMessage(
          this, field.getCustomField(requireContext()).fieldName + getString(2131952066)
        )
        return false
      }

      // Only the first matching rule kind is checked for each validation entry
      for (validation in field.validations) {
        if (kotlin.text.u_2.C(validation, "phone", true)) {
          if (!Utils.isPhoneNumberValid(field.userInput)) {
            ViewUtils.showToastMessage(
              this, getString(2131952062, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        } else if (kotlin.text.u_2.C(validation, "email", true)) {
          if (!Utils.isValidEmail(field.userInput.toString())) {
            ViewUtils.showToastMessage(
              this, getString(2131952062, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        } else if (kotlin.text.u_2.C(validation, "number", true)) {
          if (!ViewUtils.isNumeric(field.userInput)) {
            ViewUtils.showToastMessage(
              this, getString(2131952062, field.getCustomField(requireContext()).fieldName)
            )
            return false
          }
        }
      }
    }

    if (isShippingRadioSelected) {
      // Shipping fields are checked only for required input, including disabled ones, and their
      // validation rules are not applied.
      for (field in checkoutFields.checkout_shipping_fields ?: emptyList()) {
        if (field.isRequired() && field.userInput.isNullOrEmpty()) {
          ViewUtils.showToastMessage(
            this, field.getCustomField(requireContext()).fieldName + getString(2131952066)
          )
          return false
        }
      }
    }
    return true
  }

  // ── Account Creation Logic ──
  private fun checkConditionsForAccountCreations() {
    var isCheckoutLoginReminder = false
    var isGuestCheckout = false
    var isSignUpCheckout = false

    var showCreateAccountOnCheckout: Boolean
    var isCreateAccountSelected: Boolean
    var isForceAccountCreation = false

    // Settings that are absent stay false. If an id repeats, the last entry wins.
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
      // Sign-up off never shows the create option. Guest checkout off with sign-up on forces
      // creation and hides the choice. Both on shows it preselected, whatever the login reminder
      // says.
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

    // Forced creation applies only to users who are not logged in.
    getSharedViewModel().setForcefullyAccountCreate(
      !Prefs.getBoolean(requireContext(), "isLoggedIn") && isForceAccountCreation
    )


    val isEditProfileToggle = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout
      ?.let { ViewUtils.isEnabled(it) }!!

    // Logged-in users never get the create option. They see the update option only when the
    // profile toggle is enabled. Logged-out users without the create option see neither.
    if (showCreateAccountOnCheckout || isEditProfileToggle) {
      if (showCreateAccountOnCheckout) {
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
          showUpdateAccount = false
          showCreateAccount = false
          isRadioSelected = false

          if (isEditProfileToggle) {
            showUpdateAccount = true
            isRadioSelected = true
          }
        } else {
          showCreateAccount = true
          showUpdateAccount = false
          isRadioSelected = isCreateAccountSelected
        }
      } else {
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
      // isRadioSelected keeps whatever value it had before.
      showUpdateAccount = false
      showCreateAccount = false
    }
  }

  private fun openDatePicker(onDateSet: (String) -> Unit) {
    // The picker opens on today's date in the device's default time zone.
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

  private fun openMultipleSelectionPopup(
    array: ArrayList<MultipleOptionData>,
    onDataInput: (String) -> Unit
  ) {
    val view = layoutInflater.inflate(
      2131558646, null
    )
    val filter = view.findViewById<SearchView>(2131362836)
    val recyclerView = view.findViewById<RecyclerView>(2131362798)


    val cancelBtn = view.findViewById<Button>(2131361961)
    val doneBtn = view.findViewById<Button>(2131361964)

    filter.isActivated = true
    filter.queryHint = getString(2131952660)
    filter.onActionViewExpanded()
    filter.isIconified = false
    filter.isFocusable = false
    filter.requestFocusFromTouch()

    val builder = AlertDialog.Builder(requireContext())
    builder.setView(view)
    builder.setCancelable(true)
    val dialog = builder.create()
    dialog.show()

    val recyclerViewAdapter = CommonRecyclerAdapter(
      2131558626, array, function = { position, item, list, viewCheckbox ->
        bindMultipleOptionItem(array, position, item, list, viewCheckbox)
      })

    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.adapter = recyclerViewAdapter

    filter.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        // An empty or null query matches every item. The cast holds because the standard filter
        // builds an ArrayList, and the items are the same objects as in array.
        recyclerViewAdapter.data = array.filter { field ->
          field.name.contains(newText.orEmpty(), ignoreCase = true)
        } as ArrayList<MultipleOptionData>
        recyclerViewAdapter.notifyDataSetChanged()
        return true
      }

    })

    cancelBtn.setOnClickListener {
      dialog.dismiss()
    }

    doneBtn.setOnClickListener {
      // Reads the full list rather than the adapter's filtered data, so selections hidden by the
      // current query still count. For example, Red and Blue give "Red, Blue".
      val selectedOptions = array.filter { it.isSelected }
      if (selectedOptions.isNotEmpty()) {
        val builder = StringBuilder()
        selectedOptions.forEachIndexed { index, e ->
          builder.append(e.name)
          if (index < selectedOptions.lastIndex) {
            builder.append(", ")
          }
        }
        onDataInput.invoke(builder.toString())
      } else {
        // An empty selection still reports "", which clears any earlier value.
        onDataInput.invoke("")
      }
      dialog.dismiss()
    }
  }

  companion object {

    @Composable
    private fun addTextViewContent(
      compose: CheckoutFieldEditorFragmentCompose,
      field: CustomCheckoutField,
      function: (String) -> Unit
    ) = compose.addTextView(field, function)

    private fun textViewValueChanged(
      textFieldValue: MutableState<String>,
      callback: (String) -> Unit,
      it: String
    ): Unit {
      // Local state is updated first so the field recomposes with the typed text, then the value
      // is passed on.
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
      when (resource) {
        is Resource.Success<*> -> {
          ViewUtils.gone(compose.binding.progressBar)

          ApiData.getInstance()
            .setCheckoutFields(compose.requireContext(), resource.value as CheckoutFieldData)

          // Must be assigned before inflateCheckoutFields, which hands this fragment to the
          // Compose content.
          compose.checkoutFields = resource.value as CheckoutFieldData

          compose.inflateCheckoutFields()
        }

        else -> {
          // Any non-success state, including null, hides the spinner without rendering fields.
          ViewUtils.gone(compose.binding.progressBar)
        }
      }
      return Unit
    }

    private fun notifyDateSelected(
      onDataInput: (String) -> Unit,
      view: DatePicker, year: Int, month: Int, dayOfMonth: Int
    ) {
      // DatePicker months are zero-based, so month 0 becomes 1, giving "7/ 1/ <year>" with a space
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
      viewCheckbox.findViewById<CheckBox>(2131362002).apply {
        // The label must be set before isChecked. A recycled row still carries its previous
        // listener, which fires on the isChecked change and looks items up by the current label.
        // Setting the new name first means it only rewrites this item's own value.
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
      // Looks up the item by the checkbox label, so the first item with that name gets updated
      // when names repeat, and a label that matches no item throws NoSuchElementException. The
      // flag lives on the shared item, so it survives filtering.
      arrays.first { it.name == checkBox.text }.isSelected = isChecked
    }
  }
}
