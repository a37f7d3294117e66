package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomChatBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatViewImpl

/**
 * The support chat screen, opened by the chat tab, the floating chat icon and the chat rows of
 * settings and profile: a title bar headed by the "chat_title" argument, and the store's chat
 * service (the first active module of customer_support_modules that the chat library serves),
 * opened through the chat library when the screen is shown and again when its tab is chosen once
 * more.
 */
class CustomChatFragment : BaseFragment<SplashViewModel, FragmentCustomChatBinding, SplashRepository>(),
    AMSTitleBarListener {

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCustomChatBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel() = SplashViewModel::class.java

    /** The chat service's own view keeps its connection; the screen has nothing to reload. */
    override fun onNetworkReconnected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As a bottom-bar tab the left button is the menu (when the app has one); elsewhere back.
        val fromBottom = arguments?.getBoolean("fromBottom") ?: false
        val leftButton = if (!fromBottom) {
            AMSTitleBar.LeftButtonType.BACK
        } else if ((activity as? HomeActivity)?.isMenuEnabled() == true) {
            AMSTitleBar.LeftButtonType.MENU
        } else {
            AMSTitleBar.LeftButtonType.NONE
        }
        val title = arguments?.getString("chat_title")
        binding.titleBar.setLeftButton(leftButton)
        binding.titleBar.setTitleBarHeading(if (title.isNullOrEmpty()) getString(R.string.contact_us) else title)
        binding.titleBar.setTitleBarListener(this)
        // The floating chat icon is not shown over the chat itself.
        (activity as? HomeActivity)?.enableChatFloatingIcon(View.GONE)
        openChat()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * The chat tab was chosen again: the chat opens once more. Before the screen's view exists
     * (the tab's first choice) onViewCreated opens it.
     */
    fun onRefreshClick() {
        if (view != null) {
            openChat()
        }
    }

    private fun openChat() {
        val module = ApiData.instance.getDefaultData(requireContext()).theme?.subscription_add_ons
            ?.customer_support_modules?.data
            ?.firstOrNull { it.module_status == 1 && it.module == API.INTERCOM_CHAT } ?: return
        val appId = module.module_data?.android_app_id ?: return
        val apiKey = module.module_data.android_api_key ?: return
        val chatView = AMSChatViewImpl(requireContext())
        chatView.setChatConfig(
            AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                .setChatAppId(appId).setChatApiKey(apiKey).build()
        )
        chatView.openChat(requireActivity())
    }
}
