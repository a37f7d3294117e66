/*
 * Shows a language picker built from the base library's language view, with the stored language
 * preference selected at the start. When a language is picked and the device is online, a
 * confirmation bottom sheet opens. On confirm, the sheet runs the supplied callback, detaches its
 * listener, dismisses itself and starts AnimationActivity with the chosen code and name. When
 * offline, the no-internet text goes to AMSLanguageUtils and whatever text its callback hands back
 * is toasted. The base fragment obtains the view model, binding and repository through the
 * overrides.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentLanguageComposeBinding
import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.AnimationActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.language.AMSLanguageListener
import com.obvomex.baselibrary.language.AMSLanguageValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class LanguageFragmentCompose : BaseFragment<SplashViewModel, FragmentLanguageComposeBinding, SplashRepository>(),
    Animation.AnimationListener, AMSTitleBarListener, AMSLanguageListener {

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun getFragmentRepository(): SplashRepository {
        // The repository wraps an ApiInterface built by the base class's remoteDataSource.
        val client : ApiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(client)
    }

    /**
     * attachToParent is false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?)
    : FragmentLanguageComposeBinding = FragmentLanguageComposeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsLanguageView.createLanguageView(
            AMSLanguageValue().apply {
                // Registering this fragment routes the language view's selection events to
                // onLanguageSelected.
                setLanguageListener(this@LanguageFragmentCompose)
                setTitleBarLeftButton(AMSTitleBar.LeftButtonType.BACK)
                setTitleHeading(resources.getString(R.string.set_language))
                // The preselection is read from the preference stored under the "language" key.
                setSelectedLanguage(Prefs.getString(requireContext(), "language"))
            }
        )
    }

    override fun onLanguageSelected(languageName: String,
                                    languageCode: String,
                                    languageTitle: String,
                                    onBottomSheetDismiss: () -> Unit,
                                    onLanguageChangeConfirm: () -> Unit,) {
        if(Utils.isOnline(requireContext())) {
            val bottomSheetFragment = BottomSheetCommonFragment()
            // Arguments are set before show() so they are present when the sheet is created.
            bottomSheetFragment.arguments = Bundle().apply {
                putString("bottom_sheet_screen", "language")
            }

            bottomSheetFragment.show(requireActivity().supportFragmentManager, bottomSheetFragment.tag)
            bottomSheetFragment.setListener(object : BottomSheetDualButtonListener {
                override fun onNegativeButtonClick() {
                    // Cancelling only runs the caller's dismiss callback, and no activity is
                    // started.
                    onBottomSheetDismiss()
                }

                override fun onPositiveButtonClick() {
                    onLanguageChangeConfirm()
                    // The listener is cleared before dismissing so no later button event reaches
                    // this handler.
                    bottomSheetFragment.setListener(null)
                    bottomSheetFragment.dismiss()
                    // For example, "pt-BR" is sent as "pt", and a code with no '-' is sent whole.
                    // The display name is passed unchanged.
                    val intent = Intent(requireContext(), AnimationActivity::class.java).apply {
                        // Only the part of the code before the first '-' is passed on
                        putExtra("selected_language_code", languageCode.split("-")[0])
                        putExtra("selected_language_name", languageName)

                    }
                    startActivity(intent)
                }
            })
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_internet)) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Back-button handling is delegated to the base class's leftButtonHandle.
     */
    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * Reconnection needs no action on this screen.
     */
    override fun onNetworkReconnected() {
    }

    /**
     * The animation callbacks do no work and only satisfy Animation.AnimationListener.
     */
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
