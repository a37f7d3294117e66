package com.obvomex.app1.ui.activities

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.util.Log
import androidx.fragment.app.Fragment

import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Locale

class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private lateinit var mBinding: ActivityHomeBinding
    private var data: DefaultData? = null
    private var currentFragment: Fragment? = null
    private val bottomMenuItems: MutableList<AMSBottomMenuList> = ArrayList()


    private fun isBackgroundStartActivityPermissionGranted(context: Context): Boolean {
        try {
            val manager = context.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            // Hidden AppOps check (op 10021) for MIUI's background activity start permission
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", *arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
            )
            // The int-op overload is looked up by name and invoked reflectively, and its boxed
            // result is cast to Int.
            val result = method.invoke(
                manager,
                10021,
                Process.myUid(),
                context.packageName
            ) as Int
            // Any mode other than MODE_ALLOWED, including ignored or default, counts as not
            // granted.
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.d("Exception", e.toString());
        }
        // Reached only when the reflective call throws; the check then reports granted, so no
        // settings prompt is shown.
        return true
    }

    private fun isBottomBarEnabled(data: DefaultData): Boolean {
        return data.theme?.let {
            it.app_settings?.app_bottom_menu
        }?.let {
            if (ViewUtils.isEnabled(it.enable_bottom_menu)) {
                // The enable flag alone is not enough: at least one item must have status 1, or
                // the bar counts as off.
                it.bottom_menu_items?.find { it.status == 1 } != null
            } else {
                false
            }
        } ?: false
    }

    /**
     * Returns the fragment for the first is_default == 1 item only when the menu is disabled but
     * still has items; otherwise null.
     */
    private fun isBottomBarHidden(data: DefaultData): Fragment? {
        return data.theme?.app_settings?.app_bottom_menu?.let {
            if (!ViewUtils.isEnabled(it.enable_bottom_menu) && ViewUtils.hasData(it.bottom_menu_items)) {
                it.bottom_menu_items?.filter { it.is_default == 1 }?.let { list ->
                    if (ViewUtils.hasData(list)) {
                        loadBottomBar(list[0])
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        }
    }

    private fun isInterComLaunch() {
        try {
            var isEnabled = false
            var intercomLibKey: String? = ""
            var chatAppKey: String? = ""

            if (data?.theme?.subscription_add_ons != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules != null) {
                if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.status != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.status == 1) {
                    if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!!.size > 0) {
                        // Only the first module with status 1, show_chat_on_all_screen 1 and
                        // module equal to API.INTERCOM_CHAT is used; the loop stops there.
                        for (i in 0 until data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!!.size) {
                            if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_status != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_status == 1) {
                                if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.show_chat_on_all_screen != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.show_chat_on_all_screen == 1) {
                                    if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module!!.isNotEmpty() && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data != null) {
                                        if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module!! == API.INTERCOM_CHAT) {
                                            intercomLibKey = data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.android_api_key
                                            chatAppKey = data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.android_app_id
                                            isEnabled = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (isEnabled) {
                val amsLauncher: AMSChatView = AMSChatViewImpl(this)
                // Either key may come back null, and the launcher is set up only when both are
                // present.
                if (chatAppKey != null && intercomLibKey != null) {
                    amsLauncher.setChatConfig(
                        AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                            .setChatAppId(chatAppKey).setChatApiKey(intercomLibKey).build()
                    )
                    // 200f is passed when more than one bottom menu item exists, 20f otherwise.
                    if (bottomMenuItems.size > 1) {
                        amsLauncher.initLauncher(this, this, 200f)
                    } else {
                        amsLauncher.initLauncher(this, this, 20f)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isOneSignal() {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        // The manufacturer is lower-cased with Locale.ROOT so the match does not depend on the
        // device locale.
        if (manufacturer == "xiaomi") {
            if (!isBackgroundStartActivityPermissionGranted(this)) {
                // The permission editor opens only when the sheet returns true; declining leaves
                // things as they are.
                showBottomSheet("settings") { result ->
                    if (result) {
                        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                        intent.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        intent.putExtra("extra_pkgname", packageName)
                        startActivity(intent)
                    }
                }
            }
        }
        var userProfileData: UserProfileData? = null
        try {
            // A failed profile lookup is swallowed, leaving the email empty below.
            userProfileData = ApiData.getInstance().getUserProfileData(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (API.isOneSignalEnable()) {
            try {
                // With no profile email, an empty string is passed to addEmail.
                var email = ""
                if (userProfileData?.email != null && userProfileData.email!!.isNotEmpty()) {
                    email = userProfileData.email!!
                }

                OneSignal.initWithContext(this, API.ONESIGNAL_APP_ID)
                OneSignal.Location.isShared = true

                OneSignal.User.setLanguage(Locale.getDefault().language)
                Log.e("ValueOfLanguage", "" + Locale.getDefault().language)
                OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                OneSignal.User.addEmail(email)
                OneSignal.Notifications
                    .addClickListener(object : INotificationClickListener {
                        override fun onClick(event: INotificationClickEvent) {
                            // The notification's additionalData is turned into JSON text and
                            // parsed into NotificationHandler; the !! below throws if parsing
                            // yields null.
                            val notificationHandler = Gson().fromJson(
                                event.notification.additionalData.toString(),
                                NotificationHandler::class.java
                            )
                            setNavigation(notificationHandler!!)
                        }
                    })
                // requestPermission is a suspend call, so it is launched on the main dispatcher
                // instead of blocking here.
                CoroutineScope(Dispatchers.Main).launch {
                    OneSignal.Notifications.requestPermission(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun isWebviewEnabled(dashboardData: List<DashboardDataItem>): Boolean {
        // True only for one web_view item, or for a home_header followed by a web_view; any other
        // count or order gives false.
        return if (dashboardData.size == 1 && dashboardData[0].style.view_type == "web_view") {
            true
        } else if (dashboardData.size == 2 && dashboardData[0].style.view_type == "home_header" && dashboardData[1].style.view_type == "web_view") {
            true
        } else {
            false
        }
    }

    private fun loadFragment(fragPos: Int) {
        Log.e("ViewPager position ", "" + fragPos)
        mBinding.homeContainer.showViewFragment(fragPos)
        currentFragment = mBinding.homeContainer.getCurrentFragment(fragPos)
    }

    private fun loadFromOtherScreens(fragPos: Int) {
        // Order matters: highlight the bar button, show the fragment, then clear the sub-view
        // fragments at that position.
        mBinding.amsBottomBar.updateButtonUI(fragPos)
        loadFragment(fragPos)
        mBinding.homeContainer.removeAllSubViewFragment(fragPos)
    }


}
