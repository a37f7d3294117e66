/*
 * Shows the appearance screen where the user picks light, system or dark colors. The fragment
 * reuses the splash ViewModel with a repository built on the API interface and inflates its own
 * binding. Once the view exists, it hands the AMS appearance view a title-bar config, three color
 * modes and their matching labels, plus two handlers. Picking a mode saves it and relaunches the
 * app from the animation activity so the new colors take effect.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentAppearanceBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.AnimationActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.baselibrary.appearance.AMSAppearanceValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils

class AppearanceFragment : BaseFragment<SplashViewModel, FragmentAppearanceBinding, SplashRepository>() {
    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentAppearanceBinding.inflate(inflater, container, false)

    override fun getViewModel() = SplashViewModel::class.java
    override fun getApplication(): Application = requireActivity().application
    /**
     * Left empty, so reconnecting reloads nothing on this screen.
     */
    override fun onNetworkReconnected() {}


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createUI()
    }

    private fun createUI() {
        with(binding.amsAppearanceView) {
            val appearanceConfig = AMSAppearanceValue().apply {
                titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
                titleHeading = "Appearance"
                // Preselects whichever mode was last stored through ColorUtils.updateColorMode.
                selectedAppearance = ColorUtils.getSavedColorMode(requireContext())
                version = "Version ${API.APP_CODE_VERSION}"
            }

            // Kept in the same order as items: position 0 is LIGHT with the light label, 1 is
            // DEFAULT with the system label, 2 is DARK with the dark label.
            val colorModes = listOf(
                AMSColorUtils.ColorMode.LIGHT,
                AMSColorUtils.ColorMode.DEFAULT,
                AMSColorUtils.ColorMode.DARK,
            )

            val items = listOf(
                getString(R.string.theme_option_light),
                getString(R.string.theme_option_system),
                getString(R.string.theme_option_dark)
            )
            createAppearanceView(
                appearanceConfig,
                colorModes,
                items,
                { leftButtonHandle(it, this@AppearanceFragment) },
                {
                    // Saving the mode restarts the app so the new colors apply everywhere
                    ColorUtils.updateColorMode(it, requireContext())
                    // Starting the animation activity before finishing keeps the app running while
                    // the old screens close.
                    startActivity(Intent(requireContext(), AnimationActivity::class.java))
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, leaving the fresh AnimationActivity as the entry point.
                    requireActivity().finishAffinity()
                }
            )
        }

    }

}
