/*
 * Shows a name-sorted, selectable list of languages and, once the user confirms a choice in a
 * warning sheet, stores that choice and launches the animation screen. onViewCreated builds the
 * list from Utils, marks the stored language as checked and wires the adapter, whose tap callback
 * records the tapped entry in languageData and then opens the sheet. The bottom sheet dialog is
 * only created in onViewCreated, so showBottomSheet and the confirm path must run after it.
 * Closing the sheet in any way redraws every row.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentLanguageBinding
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.AnimationActivity
import com.obvomex.app1.ui.adapters.LanguageAdapter
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.google.android.material.bottomsheet.BottomSheetDialog

class LanguageFragment : BaseFragment<SplashViewModel, FragmentLanguageBinding, SplashRepository>(),
    AMSTitleBarListener, Animation.AnimationListener {

    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Set by the adapter callback just before the sheet opens; because it is lateinit, reading it
     * before any tap throws.
     */
    lateinit var languageData: CustomerLanguageModel


    override fun getViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLanguageBinding =
        FragmentLanguageBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository =
        SplashRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )

    override fun getApplication(): Application = requireActivity().application

    fun setLanguage(language: CustomerLanguageModel) {
        // Keeps only the part before the first hyphen, so a code like "en-US" is stored as "en",
        // while a code without a hyphen is kept whole.
        Prefs.saveString(requireContext(), "selected_language_code", language.code.split("-")[0])
        Prefs.saveString(requireContext(), "selected_language_name", language.name)
        // The sheet is not dismissed here, and the new activity is started on top of this screen.
        val i = Intent(requireContext(), AnimationActivity::class.java)
        startActivity(i)
    }

    private fun showBottomSheet() {
        // Content is set again on every call, so the listeners below bind to the freshly inflated
        // views; the !! lookups throw if that layout lacks these ids.
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_language_warning)

        val cancel = bottomSheetDialog.findViewById<ImageView>(R.id.cancel)!!
        val confirm = bottomSheetDialog.findViewById<TextView>(R.id.action_confirm)!!
        cancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        confirm.setOnClickListener {
            setLanguage(languageData)
        }

        bottomSheetDialog.show()
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onNetworkReconnected() {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.language))
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val languageList = Utils.getAllLanguages()
        if (languageList.size > 1) languageList.sortBy { it.name }
        // When a value is stored, only the entry whose name equals it is checked and all others
        // are cleared; when it is empty, the flags stay as Utils returned them.
        val language = Prefs.getString(requireContext(), "language")
        if (language.isNotEmpty()) {
            for (i: CustomerLanguageModel in languageList) {
                i.isChecked = i.name == language
            }
        }
        val adapter = LanguageAdapter(languageList, requireContext()) {
            languageData = it
            showBottomSheet()
        }

        binding.rvLanguage.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true
            this.adapter = adapter
        }

        // Any dismissal, including through the cancel button, redraws all rows.
        bottomSheetDialog.setOnDismissListener {
            adapter.notifyDataSetChanged()
        }

    }

}
