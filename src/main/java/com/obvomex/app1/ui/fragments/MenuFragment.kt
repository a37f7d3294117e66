/*
 * Builds the app's side menu inside a fragment and handles taps from it. It picks between an older
 * menu view (sideMenu) and a newer view (newSideMenu) based on whether the menu settings include a
 * primary_menu_status. onViewCreated reads DefaultData, configures both views and then fills the
 * visible one. The data comes either from locally configured "custompro" entries or from primary
 * and secondary menus that the view model fetches and the fragment observes for the view's
 * lifetime. Items become AMSSideMenuItem trees, built recursively for children. For the newer
 * view, styling, social links and both lists are gathered in amsComposeMenuValue and pushed
 * through setLists. Listener callbacks route taps to dial, email or share intents, or to
 * HomeActivity.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat

import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentMenuBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.customMenu.CustomMenuItem
import com.obvomex.app1.network.models.defaultData.CustomProMenus
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.Menu
import com.obvomex.app1.repository.MenuRepository
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.MenuViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSComposeSideMenuValue
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuListener
import com.obvomex.baselibrary.sidemenu.AMSSideSubMenu
import com.obvomex.baselibrary.sidemenu.AMSSocialValue

/**
 * Implements AMSSideMenuListener, so the old menu, the new menu and the sub menu all call back
 * into this fragment.
 */
class MenuFragment : BaseFragment<MenuViewModel, FragmentMenuBinding, MenuRepository>(),
    AMSSideMenuListener {
    /**
     * Set to true in openSubMenu and back to false in removeSubMenu.
     */
    private var isSubMenuOpened: Boolean = false
    /**
     * Bound from the binding in onViewCreated and null before that; later code reaches it with !!,
     * so it relies on that setup having run.
     */
    private var sideMenu: AMSSideMenu? = null
    private var newSideMenu: AMSNewSliderMenu? = null
    /**
     * Also reassigned to the same binding view each time openSubMenu runs.
     */
    private var sideSubMenu: AMSSideSubMenu? = null
    /**
     * Assigned first thing in onViewCreated. The tap callbacks read it later, so they depend on
     * onViewCreated having got past that first line; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Decides which of the two menu views is shown, whether setSideMenuData does anything, and
     * which branch fills the menu.
     */
    private var isOldMenu = true
    /**
     * Created in onViewCreated just before setSideMenuData. After that, setSideMenuData,
     * checkSocialIcon and setSecondaryList all write into this single instance.
     */
    private lateinit var amsComposeMenuValue: AMSComposeSideMenuValue

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole setup runs inside one try block. Any exception, such as a !! on a missing
        // settings field, is printed and the rest of the setup is skipped, which leaves the menu
        // only partly configured.
        try {
            defaultData = ApiData.getInstance().getDefaultData(requireContext())

            sideMenu = binding.amsSideMenu
            newSideMenu = binding.amsNewSideMenu
            sideSubMenu = binding.amsSideSubMenu
            // menuModel may be null. A null model, or one without primary_menu_status, leads to
            // the old menu.
            val menuModel = defaultData.theme?.app_settings?.menu

            // Only whether primary_menu_status is present matters here, not its value. For
            // example, a status of 0 still selects the new view; isEnabled later decides whether a
            // primary list is loaded at all.
            if (menuModel?.primary_menu_status == null) {
                isOldMenu = true
                ViewUtils.show(binding.amsSideMenu)
                ViewUtils.gone(binding.amsNewSideMenu)
            } else {
                isOldMenu = false
                ViewUtils.gone(binding.amsSideMenu)
                ViewUtils.show(binding.amsNewSideMenu)
            }

            // The !! throws if general_settings or the flag is missing. The outer catch then
            // aborts the rest of the setup.
            val disableLoginSignupModule =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let {
                    ViewUtils.isEnabled(it)
                }!!
            // The old menu shows a profile button only when the login module is not disabled and
            // store_authorization is non-zero. For example, store_authorization 0 means no button.
            // The new menu never shows one.
            val addProfileButton =
                if (!disableLoginSignupModule) defaultData.store_authorization != 0 else false


            // Both views get the same listener, version text and all-apps flag whichever one is
            // visible. Only the profile flag differs between them.
            sideMenu!!.setAMSSideMenuListener(this@MenuFragment)
            sideMenu!!.setVersion("Version ${API.APP_CODE_VERSION}")
            sideMenu!!.enableAllApps(API.IS_DEMO)
            sideMenu!!.enableProfile(addProfileButton)

            newSideMenu!!.setAMSSideMenuListener(this@MenuFragment)
            newSideMenu!!.setVersion("Version ${API.APP_CODE_VERSION}")
            newSideMenu!!.enableAllApps(API.IS_DEMO)
            newSideMenu!!.enableProfile(false)

            // This local value shadows the Fragment's arguments property. A "fromBottom" value of
            // true hides the close button on both views; if the key is missing or false, each view
            // keeps its default.
            val arguments = arguments
            if (arguments != null) {
                try {
                    if (arguments.containsKey("fromBottom")) {
                        if (arguments.getBoolean("fromBottom")) {
                            sideMenu!!.enableClose(false)
                            newSideMenu!!.enableClose(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Falls back to the theme's header_app_name when app_name is empty. The !! there
            // throws if that is missing too, and the outer catch handles it.
            if (defaultData.app_name.isNotEmpty()) {
                sideMenu?.setTitleName(defaultData.app_name)
                newSideMenu?.setTitleName(defaultData.app_name)
            } else {
                sideMenu?.setTitleName(defaultData.theme?.base_style?.header_app_name!!.toString())
                newSideMenu?.setTitleName(defaultData.theme?.base_style?.header_app_name!!.toString())
            }

            // A single accumulator for the primary items, filled by whichever branch below runs.
            // In the server-backed branches it is captured by the observer lambdas and filled when
            // data arrives.
            val list: MutableList<AMSSideMenuItem> = ArrayList<AMSSideMenuItem>()

            // Must come after isOldMenu is decided and before setSideMenuData, which reads the
            // flag and writes into this object.
            amsComposeMenuValue = AMSComposeSideMenuValue()
            setSideMenuData()

            if (isOldMenu) {
                // Both spellings of the custom-pro menu type lead to the local list.
                if (menuModel?.menu_type == "custompro" || menuModel?.menu_type == "custom_pro") {

                    //prepare menu
                    val customMenuList = menuModel?.custom_pro_menus
                    // Only a non-null list that ViewUtils.hasData accepts is turned into menu
                    // items. Otherwise the old menu gets no items and no customer info.
                    if (customMenuList != null && ViewUtils.hasData(customMenuList)) {
                        customMenuList.forEachIndexed { index, item ->

                            if (item.status == 1) {
                                val menuItem: AMSSideMenuItem = AMSSideMenuItem()
                                menuItem.itemImageUrl = getUrl(item)
                                menuItem.itemName = item.item_name
                                menuItem.itemPosition = item.item_position.toString()
                                menuItem.itemStatus = item.status
                                menuItem.itemType = item.item_type
                                menuItem.itemUrl = item.web_view_url
                                menuItem.individual_id = item.individual_selected_item_id
                                menuItem.slug = item.slug
                                menuItem.restBase = item.rest_base
                                menuItem.itemTitle = item.item_title
                                menuItem.postType = item.post_type
                                menuItem.itemObject = item.`object`
                                menuItem.itemValue = item.value
                                menuItem.isCustomPro = true
                                // Every kept item except the one at original index 1 gets tree
                                // "0". For entries at indices 0, 1 and 2, items 0 and 2 get "0"
                                // and item 1 keeps AMSSideMenuItem's own default.
                                if (index != 1) {
                                    menuItem.tree = "0"
                                }
                                // On the old menu, flatIcon comes from each item's own colour
                                // check. The new-menu branches instead use a single value for the
                                // whole list.
                                menuItem.flatIcon = checkFlatIcon(item)
                                list.add(menuItem)
                            }
                        }
                        // Items are created before customer info is added, so the email, call and
                        // share entries come after the menu list is built.
                        sideMenu!!.createMenuItems(list)
                        showCustomerInfo()
                    }
                } else {
                    // The menu is fetched from the server instead. The !! on apiUrl throws if the
                    // endpoint is missing. The menu ids are sent as default_menus' toString with
                    // the brackets removed: if it is a list like [12, 15], the request gets "12,
                    // 15".
                    ViewUtils.show(binding.progressBar)
                    viewModel.getPrimaryMenuData(
                        defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!,
                        menuModel?.default_menus?.toString()!!.replace("[", "").replace("]", "")
                    )
                    try {
                        // The observer is tied to the view lifecycle. Null values are ignored and
                        // the progress bar stays visible. A result that is not a Success still
                        // adds customer info, but no items.
                        viewModel.primaryMenu.observe(viewLifecycleOwner) {
                            if (it != null) {
                                ViewUtils.gone(binding.progressBar)
                                if (it is Resource.Success) {
                                    // Server items take their position from the loop index and
                                    // always get status 1. Children are converted recursively by
                                    // addSubItem.
                                    it.value.forEachIndexed { index, item ->
                                        val menuItem = AMSSideMenuItem()
                                        menuItem.itemName = item.title
                                        menuItem.itemPosition = index.toString()
                                        menuItem.itemStatus = 1
                                        menuItem.itemType = item.type
                                        menuItem.itemUrl = item.url
                                        menuItem.postType = item.post_type
                                        menuItem.sideMenuSubItemList = addSubItem(item.children)
                                        menuItem.itemObject = item.`object`
                                        menuItem.itemObjectId = item.object_id
                                        menuItem.isCustomPro = false
                                        list.add(menuItem)
                                    }
                                    sideMenu!!.createMenuItems(list)
                                    showCustomerInfo()
                                } else {
                                    showCustomerInfo()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // The new menu with local custom-pro data. menuModel is non-null here, because the
                // menu_type comparison above only matched through a non-null model.
                if (menuModel?.menu_type == "custompro" || menuModel?.menu_type == "custom_pro") {
                    val primaryMenuList = menuModel.primary_menu

                    // The primary list is built only when the status is enabled and the list has
                    // data. Otherwise only the secondary list is loaded.
                    if (ViewUtils.isEnabled(menuModel.primary_menu_status) && ViewUtils.hasData(primaryMenuList)) {
                        //prepare menu
                        val isFlatIcon = checkFlatIcon(primaryMenuList!!)
                        primaryMenuList.forEachIndexed { index, item ->
                            if (item.status == 1) {
                                val menuItem: AMSSideMenuItem = AMSSideMenuItem()
                                menuItem.itemImageUrl = getUrl(item)
                                menuItem.itemName = item.item_name
                                menuItem.itemPosition = item.item_position.toString()
                                menuItem.itemStatus = item.status
                                menuItem.itemType = item.item_type
                                menuItem.itemUrl = item.web_view_url
                                menuItem.individual_id = item.individual_selected_item_id
                                menuItem.slug = item.slug
                                menuItem.restBase = item.rest_base
                                menuItem.itemTitle = item.item_title
                                menuItem.postType = item.post_type
                                menuItem.itemObject = item.`object`
                                // blackIcon comes from the per-item check, while flatIcon below
                                // uses the list-wide value.
                                menuItem.blackIcon = checkFlatIcon(item)
                                menuItem.itemValue = item.value
                                menuItem.isCustomPro = true
                                menuItem.sideMenuSubItemList = addCustomProSubItem(item.children, isFlatIcon)
                                if (index != 1) {
                                    menuItem.tree = "0"
                                }
                                menuItem.flatIcon = isFlatIcon
                                list.add(menuItem)
                            }
                        }

                        // Stored before setSecondaryList runs, because every path through
                        // setSecondaryList ends by pushing primaryList and secondaryList to the
                        // view together.
                        amsComposeMenuValue.primaryList = list
                        setSecondaryList(menuModel)
                    } else {
                        setSecondaryList(menuModel)
                    }
                } else {
                    // The primary list is fetched from the server. setSecondaryList is called
                    // inside the observer so that primaryList is already set when the lists are
                    // pushed. On a non-Success result the secondary list is still loaded,
                    // alongside whatever primaryList holds.
                    if (ViewUtils.isEnabled(menuModel?.primary_menu_status)) {
                        ViewUtils.show(binding.progressBar)
                        viewModel.getPrimaryMenuData(
                            defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!,
                            menuModel?.default_menus?.toString()!!.replace("[", "").replace("]", "")
                        )
                        try {
                            viewModel.primaryMenu.observe(viewLifecycleOwner) {
                                if (it != null) {
                                    ViewUtils.gone(binding.progressBar)
                                    if (it is Resource.Success) {
                                        // Items are converted the same way as in the old-menu
                                        // server branch: index positions, status 1, children via
                                        // addSubItem.
                                        it.value.forEachIndexed { index, item ->
                                            val menuItem = AMSSideMenuItem()
                                            menuItem.itemName = item.title
                                            menuItem.itemPosition = index.toString()
                                            menuItem.itemStatus = 1
                                            menuItem.itemType = item.type
                                            menuItem.itemUrl = item.url
                                            menuItem.postType = item.post_type
                                            menuItem.sideMenuSubItemList = addSubItem(item.children)
                                            menuItem.itemObject = item.`object`
                                            menuItem.itemObjectId = item.object_id
                                            menuItem.isCustomPro = false
                                            list.add(menuItem)
                                        }
                                        amsComposeMenuValue.primaryList = list
                                        // The !! is on the captured menuModel; this branch is only
                                        // reached when the primary status is enabled.
                                        setSecondaryList(menuModel!!)
                                    } else {
                                        setSecondaryList(menuModel!!)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (menuModel != null) {
                        setSecondaryList(menuModel)
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only does anything for the new menu. It copies the menu settings into amsComposeMenuValue,
     * adds the social links and creates the view. The view is therefore created before any primary
     * or secondary list exists; those arrive later through setLists.
     */
    private fun setSideMenuData() {
        if (!isOldMenu) {
            amsComposeMenuValue.apply {
                val menuSettings = defaultData.theme?.app_settings?.menu?.settings
                // If settings are missing, the style fields are left at the object's defaults, but
                // social links are still added and the view is still created.
                menuSettings?.let {
                    mainBackgroundColor =
                        ColorUtils.getCustomBackgroundColor(menuSettings.menu_bg_colour_object?.app_data)
                    titleName = menuSettings.menu_text
                    menuBarType = menuSettings.menu_bar_type
                    // Single-colour fields take the first entry of colorList, while background
                    // fields keep the whole ColorUtils result. An empty colorList makes get(0)
                    // throw, which onViewCreated's catch handles.
                    mainBorderColor =
                        ColorUtils.getCustomBackgroundColor(menuSettings.menu_border_colour_object?.app_data).colorList?.get(
                            0
                        )
                    statusTextColor =
                        ColorUtils.getCustomBackgroundColor(menuSettings.menu_text_colour_object?.app_data).colorList?.get(
                            0
                        )
                    // The logo URL is built from aws_url, user_id, app_id, the flaticon directory
                    // and the logo name, joined by slashes. For example "A", 5, 9, "ic" and
                    // "l.png" give "A/5/9/ic/l.png".
                    if (menuSettings.menu_logo.isNotEmpty()) {
                        val directory =
                            "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${menuSettings.menu_logo}"
                        statusImage = directory
                    }


                    // These flags are fixed rather than read from settings: profile and settings
                    // buttons hidden, close button shown, all-apps following API.IS_DEMO.
                    enableProfile = false
                    enableCloseButton = true
                    enableAllAppsButton = API.IS_DEMO
                    enableSettingsButton = false

                    version = "Version ${API.APP_CODE_VERSION}"


                    // primary menu

                    textColorPrimary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.primary_menu_text_color_object?.app_data).colorList?.get(
                            0
                        )
                    iconColorPrimary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.primary_menu_icon_color_object?.app_data).colorList?.get(
                            0
                        )
                    iconBorderColorPrimary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.primary_menu_grid_border_colour_object?.app_data).colorList?.get(
                            0
                        )
                    iconBackgroundPrimary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.primary_menu_grid_bg_colour_object?.app_data)
                    imageShapePrimary = menuSettings.primary_menu_icon_shape
                    primaryGridEnabled =
                        ViewUtils.isEnabled(menuSettings.primary_menu_show_grid_layout)
                    primaryShowTextEnabled = ViewUtils.isEnabled(menuSettings.primary_menu_show_text)
                    primaryShowIconsEnabled = ViewUtils.isEnabled(menuSettings.primary_menu_show_icons)

                    // Grid column counts are copied as given, with no range check here.
                    columnsPrimary = menuSettings.primary_menu_grid_column

                    // secondary menu

                    textColorSecondary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.secondary_menu_text_color_object?.app_data).colorList?.get(
                            0
                        )
                    iconColorSecondary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.secondary_menu_icon_color_object?.app_data).colorList?.get(
                            0
                        )
                    iconBorderColorSecondary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.secondary_menu_grid_border_color_object?.app_data).colorList?.get(
                            0
                        )
                    iconBackgroundSecondary =
                        ColorUtils.getCustomBackgroundColor(menuSettings.secondary_menu_grid_bg_color_object?.app_data)
                    imageShapeSecondary = menuSettings.secondary_menu_icon_shape
                    secondaryGridEnabled =
                        ViewUtils.isEnabled(menuSettings.secondary_menu_show_grid_layout)
                    secondaryShowTextEnabled = ViewUtils.isEnabled(menuSettings.secondary_menu_show_text)
                    secondaryShowIconsEnabled =
                        ViewUtils.isEnabled(menuSettings.secondary_menu_show_icons)

                    columnsSecondary = menuSettings.secondary_menu_grid_column


                    // Reads the same settings path again through defaultData rather than through
                    // menuSettings.
                    enableHaptics =
                        ViewUtils.isEnabled(defaultData.theme?.app_settings?.menu?.settings?.enable_haptic_on_touch)
                }

            }
            // Runs before createSideMenu so that socialList is already in place when the view is
            // built.
            checkSocialIcon(defaultData)
            newSideMenu!!.createSideMenu(amsComposeMenuValue)
        }
    }

    //for old menu
    private fun addSubItem(childMenu: List<CustomMenuItem>): MutableList<AMSSideMenuItem> {
        // Converts server menu children recursively, with no status filter. Each item's position
        // is its index among its siblings, and the recursion ends at items whose children list is
        // empty.
        val sideMenuItemList: MutableList<AMSSideMenuItem> = mutableListOf()
        childMenu.forEachIndexed { index, item ->
            val menuItem: AMSSideMenuItem = AMSSideMenuItem()
            menuItem.itemName = item.title
            menuItem.itemPosition = index.toString()
            menuItem.itemStatus = 1
            menuItem.itemType = item.type
            menuItem.itemUrl = item.url
            menuItem.sideMenuSubItemList = addSubItem(item.children)
            menuItem.itemObject = item.`object`
            menuItem.itemObjectId = item.object_id
            menuItem.isCustomPro = false
            sideMenuItemList.add(menuItem)
        }
        return sideMenuItemList

    }

    //for newer version
    private fun addCustomProSubItem(
        childMenu: List<CustomProMenus>?,
        isFlatIcon: Boolean
    ): MutableList<AMSSideMenuItem> {
        // Converts custom-pro children recursively. Only entries with status 1 are kept, positions
        // come from item_position, and tree is not set. The list-wide isFlatIcon is passed down
        // unchanged.
        val sideMenuItemList: MutableList<AMSSideMenuItem> = mutableListOf()
        // A null children list gives an empty result.
        childMenu?.forEachIndexed { _, menus ->
            if (menus.status == 1) {
                val menuItem: AMSSideMenuItem = AMSSideMenuItem()
                menuItem.itemImageUrl = getUrl(menus)
                menuItem.itemName = menus.item_name
                menuItem.itemPosition = menus.item_position.toString()
                menuItem.itemStatus = menus.status
                menuItem.itemType = menus.item_type
                menuItem.itemUrl = menus.web_view_url
                menuItem.individual_id = menus.individual_selected_item_id
                menuItem.slug = menus.slug
                menuItem.restBase = menus.rest_base
                menuItem.itemTitle = menus.item_title
                menuItem.postType = menus.post_type
                menuItem.itemObject = menus.`object`
                menuItem.itemValue = menus.value
                menuItem.isCustomPro = true
                menuItem.flatIcon = isFlatIcon
                menuItem.blackIcon = checkFlatIcon(menus)
                menuItem.sideMenuSubItemList = addCustomProSubItem(menus.children, isFlatIcon)
                sideMenuItemList.add(menuItem)
            }
        }
        return sideMenuItemList

    }

    /**
     * Together with the three overrides below, these are the hooks BaseFragment uses to create the
     * view model, repository, binding and Application.
     */
    override fun getViewModel(): Class<MenuViewModel> {
        return MenuViewModel::class.java
    }

    override fun getFragmentRepository(): MenuRepository {
        // remoteDataSource, database and networkManager come from BaseFragment. The API interface
        // is built freshly for each repository created.
        return MenuRepository(
            remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager
        )
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentMenuBinding {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container.
        return FragmentMenuBinding.inflate(inflater, container, false)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onAppMenuClicked() {
        // Opens AuthActivity with FromStartUp set to false, but only when Utils.isOnline reports a
        // connection; when offline, the tap does nothing.
        if (Utils.isOnline(requireContext())) {
            val authIntent = Intent(requireActivity(), AuthActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("FromStartUp", false)
            authIntent.putExtras(bundle)
            startActivity(authIntent)
        }
    }

    /**
     * Arrow taps are accepted but have no effect.
     */
    override fun onArrowClicked(position: AMSSideMenuItem) {

    }

    override fun onCallClicked() {
        // ACTION_DIAL opens the dialer with the business phone number filled in, without placing
        // the call. If no app can handle it, startActivity's exception is caught.
        val callintent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:" + defaultData.theme?.app_settings?.customer_information?.business_phone_value)
        )
        try {
            startActivity(callintent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCloseButtonClicked() {
        try {
            (requireActivity() as HomeActivity).removeSubFragment(this@MenuFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onEmailClicked() {
        try {
            val TO = defaultData.theme?.app_settings?.customer_information?.business_email_value
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address comes
            // from customer information, not from the tapped item.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$TO")
            }

            requireActivity().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reconnecting does not reload the menu.
     */
    override fun onNetworkReconnected() {
    }

    /**
     * Assumes the host is HomeActivity and, unlike onCloseButtonClicked, does not catch a failed
     * cast.
     */
    override fun onProfileButtonClicked() {
        (requireActivity() as HomeActivity).addFragment(ProfileFragment())
    }

    override fun onSettingButtonClicked() {
        (requireActivity() as HomeActivity).addFragment(SettingsFragmentCompose())
    }

    //customer info
    private fun showCustomerInfo() {
        // Returns early when there is no customer information. It is only called from the old-menu
        // branches, so only sideMenu gets these entries.
        val customerInformation =
            defaultData.theme?.app_settings?.customer_information ?: return

        if (customerInformation.enable_customer_information_bool == 1) {
            // Icons are loaded from "<aws_url>/<user_id>/<app_id>/icons/". For example "A", 5 and
            // 9 give "A/5/9/icons/" followed by the icon name.
            val directory =
                "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/"
            var emailURL = ""
            var phoneURL = ""
            var shareURL = ""

            val customerInfoBasePath = "${directory}icons/"

            // An empty icon name leaves emailURL as "", while a null one makes the !! throw. The
            // same rule applies to the phone and share icons below.
            if (customerInformation.business_email_icon?.isNotEmpty()!!) {
                emailURL =
                    StringBuilder(customerInfoBasePath).append(customerInformation.business_email_icon)
                        .toString()
            }

            if (customerInformation.business_phone_icon?.isNotEmpty()!!) {
                phoneURL =
                    StringBuilder(customerInfoBasePath).append(customerInformation.business_phone_icon)
                        .toString()
            }

            if (customerInformation.share_app_icon?.isNotEmpty()!!) {
                shareURL =
                    StringBuilder(customerInfoBasePath).append(customerInformation.share_app_icon)
                        .toString()
            }

            // The email entry appears only when it is enabled and an address is set. The icon is
            // black only when its colour is exactly "black"; the title is required by !!.
            if (customerInformation.enable_business_email_bool == 1) {
                var isBlackEmailIcon = false
                if (customerInformation.business_email_iconcolor?.isNotEmpty() == true) {
                    if (customerInformation.business_email_iconcolor == "black") {
                        isBlackEmailIcon = true
                    }
                }

                if (customerInformation.business_email_value?.isNotEmpty() == true) {
                    sideMenu!!.enableEmail(
                        customerInformation.business_email_title!!, emailURL, isBlackEmailIcon
                    )
                }
            }

            // The phone entry follows the same enabled, value and black-icon rules as the email
            // entry.
            if (customerInformation.enable_business_phone_bool == 1) {
                var isBlackPhoneIcon = false
                if (customerInformation.business_phone_iconcolor?.isNotEmpty() == true) {
                    if (customerInformation.business_phone_iconcolor == "black") {
                        isBlackPhoneIcon = true
                    }
                }
                if (customerInformation.business_phone_value?.isNotEmpty() == true) {
                    sideMenu!!.enableCall(
                        customerInformation.business_phone_title!!, phoneURL, isBlackPhoneIcon
                    )
                }
            }

            // The share entry follows the same rules, keyed on share_app_value.
            if (customerInformation.enable_share_app_bool == 1) {
                var isShareIcon = false
                if (customerInformation.share_app_iconcolor?.isNotEmpty() == true) {
                    if (customerInformation.share_app_iconcolor == "black") {
                        isShareIcon = true
                    }
                }
                if (customerInformation.share_app_value?.isNotEmpty() == true) {
                    sideMenu!!.enableShare(
                        customerInformation.share_app_title!!, shareURL, isShareIcon
                    )
                }
            }


        }


    }

    override fun onShareClicked() {
        // Opens the system chooser with the configured share_app_value as plain text.
        ShareCompat.IntentBuilder(requireContext()).setType("text/plain").setChooserTitle("Share URL")
            .setText(defaultData.theme?.app_settings?.customer_information?.share_app_value)
            .startChooser()
    }

    override fun openSubMenu(
        item: AMSSideMenuItem,
        menu: AMSComposeSideMenuValue,
        isPrimaryMenu: Boolean
    ) {
        // Shows the sub menu view and rebinds it each time. It receives the tapped item, the
        // compose style values and whether the item came from the primary list, and this fragment
        // becomes its listener.
        ViewUtils.show(binding.amsSideSubMenu)
        isSubMenuOpened = true
        sideSubMenu = binding.amsSideSubMenu
        // A null item name gives an empty title.
        sideSubMenu?.setTitleName(item.itemName ?: "")
        sideSubMenu?.createSubMenuItems(item, menu, isPrimaryMenu)
        sideSubMenu?.setAMSSideSubMenuListener(this)
        sideSubMenu?.setVersion("Version ${API.APP_CODE_VERSION}")
    }

    override fun removeSubMenu() {
        isSubMenuOpened = false
        // Only hides the view; its items remain until the next openSubMenu call replaces them.
        ViewUtils.gone(binding.amsSideSubMenu)
    }

    override fun onItemClicked(position: AMSSideMenuItem) {
        ViewUtils.printLog(this@MenuFragment, "On Item Click")
        // Routing matches itemType without regard to case, so "Email" and "EMAIL" both reach the
        // email handler. Email, share and phone use itemValue; every other type is handed to
        // HomeActivity.
        when {
            position.itemType?.equals("email", true) == true -> {
                onMenuEmailClicked(position.itemValue)
            }
            position.itemType?.equals("share", true) == true -> {
                onMenuShareClicked(position.itemValue)
            }
            position.itemType?.equals("phone", true) == true -> {
                onMenuCallClicked(position.itemValue)
            }
            else -> {
                // Converts the item back into CustomProMenus for HomeActivity. value is always ""
                // here, nullable fields fall back to "", and item_name, status and post_type are
                // passed as they are.
                val customProMenus = CustomProMenus(
                    item_name = position.itemName,
                    item_type = position.itemType ?: "",
                    status = position.itemStatus,
                    web_view_url = position.itemUrl ?: "",
                    object_id = position.itemObjectId ?: "",
                    value = "",
                    rest_base = position.restBase ?: "",
                    slug = position.slug ?: "",
                    post_type = position.postType,
                    item_title = position.itemTitle ?: "",
                    individual_selected_item_id = position.individual_id ?: "",
                    `object` = position.itemObject ?: "",
                    type = position.type ?: "",
                    customPro = position.isCustomPro
                )
                (requireActivity() as HomeActivity).onSideMenuLoad(customProMenus)
            }
        }
    }

    /**
     * Covers three cases. A server-backed secondary menu (enabled, with a non-empty type and
     * default_secondary_menu) loads asynchronously. A local custom list (enabled, with an empty
     * type) is built directly. Anything else just pushes the current lists. Every path ends in
     * setLists, so the new view always receives primaryList.
     */
    private fun setSecondaryList(menuModel: Menu) {
        if (ViewUtils.isEnabled(menuModel.secondary_menu_status)
            && menuModel.secondary_menu_type?.isNotEmpty() == true
            && menuModel.default_secondary_menu?.isNotEmpty() == true
        ) {
            ViewUtils.show(binding.progressBar)
            // The ids are sent with brackets stripped from their string form, the same way as for
            // the primary menu.
            viewModel.getSecondaryMenuData(
                defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!,
                menuModel.default_secondary_menu.toString().replace("[", "").replace("]", "")
            )

            try {
                viewModel.secondaryMenu.observe(viewLifecycleOwner) {
                    // Null values leave the spinner showing. A non-Success result still calls
                    // setLists, so the primary list appears without a secondary one.
                    if (it != null) {
                        ViewUtils.gone(binding.progressBar)
                        if (it is Resource.Success) {
                            // A new list is built for each Success value and replaces
                            // secondaryList as a whole.
                            val secondaryMenuItems = mutableListOf<AMSSideMenuItem>()
                            it.value.forEachIndexed { index, item ->
                                val menuItem = AMSSideMenuItem()
                                menuItem.itemName = item.title
                                menuItem.itemPosition = index.toString()
                                menuItem.itemStatus = 1
                                menuItem.itemType = item.type
                                menuItem.itemUrl = item.url
                                menuItem.postType = item.post_type
                                menuItem.sideMenuSubItemList = addSubItem(item.children)
                                menuItem.itemObject = item.`object`
                                menuItem.itemObjectId = item.object_id
                                menuItem.isCustomPro = false
                                secondaryMenuItems.add(menuItem)
                            }
                            amsComposeMenuValue.secondaryList = secondaryMenuItems
                            newSideMenu!!.setLists(
                                amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList
                            )
                        } else {
                            newSideMenu!!.setLists(
                                amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // If registering the observer throws, the current lists are still pushed so the
                // view is not left empty.
                e.printStackTrace()
                newSideMenu!!.setLists(
                    amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList
                )
            }
        } else if (ViewUtils.isEnabled(menuModel.secondary_menu_status)
            && menuModel.secondary_menu_type.isNullOrEmpty()
        ) {
            //prepare menu
            val secondaryMenu2List = mutableListOf<AMSSideMenuItem>()
            val secondaryMenuList = menuModel.secondary_menu
            // Without data, secondaryList keeps whatever it held before, and setLists below still
            // runs.
            if (ViewUtils.hasData(secondaryMenuList)) {
                // List-wide value: true only when every secondary entry is "black". It is shared
                // by all entries and their children.
                val isFlatIcon = checkFlatIcon(secondaryMenuList!!)
                secondaryMenuList.forEachIndexed { index, item ->
                    if (item.status == 1) {
                        val menuItem: AMSSideMenuItem = AMSSideMenuItem()
                        menuItem.itemImageUrl = getUrl(item)
                        menuItem.itemName = item.item_name
                        menuItem.itemPosition = item.item_position.toString()
                        menuItem.itemStatus = item.status
                        menuItem.itemType = item.item_type
                        menuItem.itemUrl = item.web_view_url
                        menuItem.individual_id = item.individual_selected_item_id
                        menuItem.slug = item.slug
                        menuItem.restBase = item.rest_base
                        menuItem.itemTitle = item.item_title
                        menuItem.postType = item.post_type
                        menuItem.itemObject = item.`object`
                        menuItem.isCustomPro = true
                        menuItem.blackIcon = checkFlatIcon(item)
                        menuItem.sideMenuSubItemList =
                            addCustomProSubItem(item.children, isFlatIcon)
                        menuItem.itemValue = item.value
                        // Same tree rule as the primary list: every kept entry except the one at
                        // original index 1 gets "0".
                        if (index != 1) {
                            menuItem.tree = "0"
                        }
                        menuItem.flatIcon = isFlatIcon
                        secondaryMenu2List.add(menuItem)
                    }
                }

                amsComposeMenuValue.secondaryList = secondaryMenu2List
            }
            newSideMenu!!.setLists(
                amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList
            )
        } else {
            newSideMenu!!.setLists(
                amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList
            )
        }
    }

    private fun getUrl(items: CustomProMenus): String {
        // The icon base URL is chosen by item_icon_type. "bold", "light" and "regular" have their
        // own bases, and any other value, including null, uses the flat-icon base. For example,
        // "light" with "x.png" gives Utils.AWSLightUrl + "x.png".
        return when (items.item_icon_type) {
            "bold" -> {
                Utils.AWSBoldUrl + items.item_icon
            }
            "light" -> {
                Utils.AWSLightUrl + items.item_icon
            }
            "regular" -> {
                Utils.AWSRegularUrl + items.item_icon
            }
            else -> {
                Utils.AWSFlatIconUrl + items.item_icon
            }
        }
    }

    private fun checkFlatIcon(bottomMenu: CustomProMenus): Boolean {
        return try {
            // Returns false only when the colour is exactly "". null, "black" or any other text
            // gives true, and so does an exception.
            !(bottomMenu.item_icon_flaticon_color != null && bottomMenu.item_icon_flaticon_color == "")
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    private fun checkFlatIcon(list: List<CustomProMenus>): Boolean {
        return try {
            // True only when every entry's colour is "black"; an empty list also gives true
            // because 0 equals 0. For example, ["black", "white"] keeps 1 of 2, so the result is
            // false.
            list.filter {
                it.item_icon_flaticon_color == "black"
            }.size == list.size
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    private fun checkSocialIcon(defaultData: DefaultData) {

        // Social links are added only when social_menu_status is exactly 1.
        if (defaultData.theme?.app_settings?.menu?.social_menu_status != 1) return

        // Keeps only entries with status 1 and sorts by item_position, with missing positions last
        // through Int.MAX_VALUE. For example, positions 3, null and 1 come out as 1, 3, null.
        val socialMenuList =
            defaultData.theme?.app_settings?.menu?.social_menu?.filter { it.status == 1 }
                ?.sortedBy { it.item_position ?: Int.MAX_VALUE } ?: emptyList()
        if (socialMenuList.isNotEmpty()) {
            val amsSocialValues = mutableListOf<AMSSocialValue>()
            socialMenuList.forEach { socialMenu ->
                // no icon path at all when the item has no icon
                val imagePath =
                    if (socialMenu.item_icon != null) {
                        // aws_url, the directory and the icon name are joined with no separator,
                        // so any slashes must already be part of those values. If the directory is
                        // missing, the path is "".
                        defaultData.aws_directory?.socialIcon?.default?.let {
                            "${defaultData.aws_url}$it${socialMenu.item_icon}"
                        } ?: ""
                    } else {
                        null
                    }
                var itemValue = socialMenu.item_value
                itemValue = if (itemValue != null && itemValue.isNotEmpty()) {
                    if (!itemValue.contains("http")) {
                        "https://$itemValue"
                    } else {
                        itemValue
                    }
                } else {
                    ""
                }
                amsSocialValues.add(AMSSocialValue(imagePath, itemValue))
            }
            // socialList is replaced only when at least one enabled entry exists.
            amsComposeMenuValue.socialList = amsSocialValues
        }
    }

    //email from menu
    private fun onMenuEmailClicked(value: String?) {
        try {
            // A null value does nothing. Failures such as a missing email app are caught and
            // printed.
            if (value != null) {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$value")
                }

                requireActivity().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //call from menu
    private fun onMenuCallClicked(value: String?) {
        try {
            // A null value does nothing. The dialer opens with the number filled in, and failures
            // are caught.
            if (value != null) {
                val callintent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${value}"))
                startActivity(callintent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //share from menu
    private fun onMenuShareClicked(value: String?) {
        // A null value does nothing. Unlike the email and call handlers, the chooser start is not
        // wrapped in a try.
        if (value != null) {
            ShareCompat.IntentBuilder(requireContext()).setType("text/plain")
                .setChooserTitle("Share URL").setText(value)
                .startChooser()
        }
    }


}
