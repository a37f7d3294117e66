/*
 * Shows a form for writing a product review, filling and hiding the name and email fields from the
 * stored profile when the user is logged in, and showing the rating bar according to the stored
 * settings. onViewCreated loads the default data, sets up the title bar, applies the settings and
 * starts observing the view model's submit result. A submit click checks the fields in a fixed
 * order and stops at the first failure with a toast. Otherwise it posts a map of form values to an
 * endpoint URL taken from the default data. On success the shared activity view model gets the
 * product id, a thank-you toast is shown and the fragment removes itself from HomeActivity.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentNewReviewBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.submitReview.SubmitReviewData
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ReviewsViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class NewReviewFragment :
    BaseFragment<ReviewsViewModel, FragmentNewReviewBinding, ReviewsRepository>() {

    /**
     * Assigned in onViewCreated and read by submitReview, which can only run after the submit
     * button is wired there.
     */
    private lateinit var defaultData: DefaultData
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * Only settingsList can change it: any value other than "yes" for the required-rating setting
     * sets it to false.
     */
    private var isRatingMandatory = true // Default to true if not found in settings

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentNewReviewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        ReviewsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onNetworkReconnected() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        with(binding) {
            amsTitleBar.apply {
                setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                setTitleBarHeading(resources.getString(R.string.reviews))
                setTitleBarListener(object : AMSTitleBarListener {
                    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                        leftButtonHandle(leftButton, this@NewReviewFragment)
                    }
                })
            }
            // When the user is not logged in, or no profile is stored, both fields keep the
            // visibility the layout gives them, so validation follows the layout.
            if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                //fill with profile data
                val userProfile = ApiData.getInstance().getUserProfileData(requireContext())
                userProfile?.let {
                    // A hidden name field is still filled, because submitReview sends etName's
                    // text as "reviewer" whether the field is visible or not.
                    if (!it.name.isNullOrEmpty()) {
                        ViewUtils.gone(tilName)
                        etName.setText(userProfile.name)
                    } else {
                        ViewUtils.show(tilName)
                    }
                    // Only emptiness is checked here, so a non-empty email is hidden without any
                    // format check.
                    if (userProfile.email.isEmpty()) {
                        ViewUtils.show(tilEmail)
                    } else {
                        ViewUtils.gone(tilEmail)
                        etEmail.setText(userProfile.email)
                    }
                }
            }
            // Apply settings visibility and mandatory status
            applySettingsVisibilityAndMandatoryStatus()

            btnSubmit.createButtonView(getString(R.string.submit))
            btnSubmit.setOnClickListener {
                onSubmitClicked()
            }
            // Observing with viewLifecycleOwner stops result delivery once the view is destroyed.
            viewModel.submitReviewData.observe(viewLifecycleOwner) {
                handleSubmitResult(it)
            }
        }
    }

    private fun applySettingsVisibilityAndMandatoryStatus() {
        val settingsList = ApiData.getInstance().getSettingsData(requireContext())

        // Entries are applied in list order, so a later entry with the same id overrides an
        // earlier one. A null list leaves the rating bar's layout visibility and keeps rating
        // mandatory.
        settingsList?.forEach { setting ->
            ViewUtils.printLog(this, setting.id)
            when (setting.id) {
                "woocommerce_enable_review_rating" -> {
                    // Top-level visibility for the rating bar
                    ViewUtils.visibleOnlyIf(binding.rbReview, setting.value is String && setting.value == "yes")
                }
                "woocommerce_review_rating_required" -> {
                    // Set the mandatory status for the rating bar
                    isRatingMandatory = setting.value == "yes"
                }
            }
        }
    }

    private fun handleSubmitResult(result: Resource<SubmitReviewData>) {
        when (result) {
            is Resource.Success -> {
                // The shared view model is notified before the fragment is removed, so other
                // screens in the activity can react to the submitted product id.
                sharedViewModel.onReviewSubmitted(result.value.product_id) // Notify review submitted
                val message = getString(R.string.review_submitted_thank_you)
                ViewUtils.showToastMessage(this, message)
                (requireActivity() as HomeActivity).removeSubFragment(this)
            }

            is Resource.Failure -> ViewUtils.showToastMessage(this, result.errorBody?.message ?: getString(R.string.something_went_wrong))
        }
    }

    private fun onSubmitClicked() {
        ViewUtils.hideKeyboard(this)

        // A hidden rating bar never blocks submission. A rating of 0f means no star was chosen.
        if (isRatingMandatory && ViewUtils.isVisible(binding.rbReview) && binding.rbReview.rating == 0f) {
            val message = getString(R.string.please_select_rating)
            showError(message)
            return
        }

        // isEmpty lets whitespace-only text through.
        if (binding.etReview.text.toString().isEmpty()) {
            val message = getString(R.string.please_write_review)
            showError(message)
            return
        }

        if (ViewUtils.isVisible(binding.tilName) && binding.etName.text.toString().isEmpty()) {
            val message = getString(R.string.please_provide_your_name)
            showError(message)
            return
        }

        // Emptiness is checked before format, so an empty email gets the "provide email" message
        // rather than "invalid email".
        if (ViewUtils.isVisible(binding.tilEmail) && binding.etEmail.text.toString().isEmpty()) {
            val message = getString(R.string.please_provide_email)
            showError(message)
            return
        }

        if (ViewUtils.isVisible(binding.tilEmail) && !Utils.isValidEmail(binding.etEmail.text.toString())) {
            val message = getString(R.string.enter_valid_email)
            showError(message)
            return
        }

        submitReview()
    }

    private fun submitReview() {
        // The !! throws if the API version info, the endpoint entry or its URL is null.
        viewModel.submitReview(
            defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!,
            HashMap<String, Any>().apply {
                this["review"] = binding.etReview.text.toString()
                this["product_id"] = ApiData.getInstance().getSelectedProduct().first.id
                // Email and name are always sent. If their fields are hidden and were never
                // filled, the values are empty strings.
                this["reviewer_email"] = binding.etEmail.text.toString()
                if (ViewUtils.isVisible(binding.rbReview)) {
                    // The float is sent as text, so a three-star rating becomes "3.0". When the
                    // bar is hidden, the key is left out entirely.
                    this["rating"] = binding.rbReview.rating.toString()
                }
                this["reviewer"] = binding.etName.text.toString()
            }
        )
    }

    private fun showError(message: String) {
        ViewUtils.showToastMessage(this, message)
    }

    override fun getViewModel() = ReviewsViewModel::class.java
    override fun getApplication() = requireActivity().application

}
