/*
 * Shows the account screen: a view-binding layout supplies the title bar, version label, progress
 * bar and a ComposeView, and CreateProfileView draws the tappable rows inside that ComposeView.
 * onViewCreated must load defaultData before anything else, because the composable, the country
 * request and the back-press logic all read it. CreateProfileView seeds login state, profile data
 * and display name from Prefs and ApiData once, then keeps them current through observers on
 * ProfileSharedViewModel. Row taps open other fragments through addFragment or HomeActivity, while
 * logout and account deletion first go through a confirmation bottom sheet. Both logout and
 * deletion clear stored preferences and notify the shared view models so other screens refresh.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProfileComposeBinding
import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProfileFragmentCompose :
    BaseFragment<ProfileViewModel, FragmentProfileComposeBinding, ProfileRepository>(),
    AMSTitleBarListener {

    /**
     * Assigned in onViewCreated from ApiData; any read before that throws
     * UninitializedPropertyAccessException, so the ComposeView content and getAllCountries are
     * only started after the assignment.
     */
    lateinit var defaultData: DefaultData
    /**
     * All three shared view models are scoped to the activity, so logout, login and profile-update
     * events sent here reach other fragments of the same activity, and events from them reach this
     * screen.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()
    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()
    private val productSharedViewModel: ProductSharedViewModel by activityViewModels()
    private var loginData: LoginData? = null
    /**
     * Starts as the untranslated settings label and is replaced by the translated one in
     * onViewCreated. The Settings row reads it at tap time, so a tap before the translation
     * arrives passes the untranslated text.
     */
    private var settingText: String? = null

    // ── Theme colors, read once when the fragment is created ──
    private val profileImage = AMSThemeColorUtils.getProfileImage()
    private val backColor = AMSThemeColorUtils.getProfileBackColor()
    private val itemBackColor = AMSThemeColorUtils.getProfileBoxBackColor()
    private val itemBorderColor = AMSThemeColorUtils.getProfileBorderColor()
    private val itemTextColor = AMSThemeColorUtils.getProfileTextColor()
    private val itemText2Color = AMSThemeColorUtils.getProfileText2Color()
    private val itemArrowColor = AMSThemeColorUtils.getProfileArrowColor()
    private val itemVersionText = AMSThemeColorUtils.getProfileVersionColor()
    private val itemImageColor = AMSThemeColorUtils.getProfileImageColor()

    /**
     * Builds the scrolling list of profile rows. Login flag, profile data and display name live in
     * remembered Compose state, seeded from Prefs and ApiData on first composition and later
     * changed by the logout callback and the shared view-model observers. Each change recomposes
     * the list, so rows gated on isLoggedIn appear or vanish without rebuilding the fragment.
     * Because the state is remembered without keys, a fresh read of Prefs only happens when
     * setContent installs a new composition, as the account-deletion observer does.
     */
    @Composable
    fun CreateProfileView() {
        loginData = ApiData.getInstance().getLoginData(requireContext())
        // Read once per composition; after that only the logout callback and the loginAction
        // observer change it.
        var isLoggedIn by remember { mutableStateOf(Prefs.getBoolean(requireContext(), "isLoggedIn")) }
        var userProfileData by remember { mutableStateOf(ApiData.getInstance().getUserProfileData(requireContext())) }

        // ── Name — compute once ──
        var name by remember {
            // Picks the label in order: guests get the login prompt, a logged-in user with no
            // stored profile gets an empty string, a user whose first and last names are both
            // empty gets the name field, and everyone else gets "first last". For example,
            // first_name "A" and last_name "B" give "A B", while empty first and last names with
            // name "AB" give "AB".
            mutableStateOf(
                if (!isLoggedIn) getString(R.string.login_or_signup)
                else if (userProfileData == null) ""
                else if (userProfileData?.first_name.isNullOrEmpty() == true && userProfileData?.last_name.isNullOrEmpty() == true) userProfileData?.name ?: ""
                else "${userProfileData!!.first_name} ${userProfileData!!.last_name}"
            )
        }

        // ── Translated login prompt for guests ──
        if (!isLoggedIn) {
            // Runs on every recomposition while the user is a guest; the callback replaces the
            // English prompt in name with the translated text once the language model returns it.
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.login_or_signup)) { name = it }
        }

        // ── Modifier chains — remember once ──
        val firstRowModifier = remember {
            // Wrapped in remember with no keys, so the chain is built once. That holds because the
            // colors it uses are fields read when the fragment is created and never change
            // afterwards.
            Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .border(1.dp, itemBorderColor, shape = RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(itemBackColor)
        }
        val profileImgModifier = remember { Modifier.padding(horizontal = 14.dp, vertical = 33.3.dp).size(40.dp) }
        val nameModifier = remember { Modifier.padding(horizontal = 0.dp, vertical = 10.dp) }
        val emailModifier = remember { Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp) }
        val rewardsModifier = remember { Modifier.padding(horizontal = 14.dp, vertical = 22.3.dp) }

        // Every row below is placed in this one scrollable column. Its background uses backColor,
        // the same color onViewCreated gives to the surrounding layout.
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .verticalScroll(rememberScrollState())
                .background(backColor),
            verticalArrangement = Arrangement.Top
        ) {
            // ── Store Login row ──
            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) } != true) {
                // Both gates must pass: the login/signup module is not marked disabled (a missing
                // setting counts as not disabled, since only a true result hides it) and
                // store_authorization is non-zero.
                if (defaultData.store_authorization != 0) {
                    Row(
                        modifier = firstRowModifier.clickable {
                            // A logged-in user goes to profile editing with first_name and
                            // last_name defaulted to empty strings; email is passed as-is and may
                            // be null. A guest is sent to the login screen instead.
                            if (isLoggedIn) {
                                val bundle = Bundle()
                                bundle.putString("first_name", userProfileData?.first_name ?: "")
                                bundle.putString("last_name", userProfileData?.last_name ?: "")
                                bundle.putString("email", userProfileData?.email)
                                (requireActivity() as HomeActivity).showChatIcon()
                                addFragment(EditProfileFragmentCompose().apply { arguments = bundle })
                            } else {
                                if (defaultData.store_authorization != 0) {
                                    // Signals the shared view model before pushing LoginFragment,
                                    // so observers elsewhere learn that the login screen is
                                    // opening.
                                    profileSharedViewModel.openLoginScreen()
                                    addFragment(LoginFragment())
                                }
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = profileImage),
                            contentDescription = "",
                            modifier = profileImgModifier
                        )
                        // Takes the remaining width between the avatar and the arrow, so long
                        // names are cut off by the single-line ellipsis below instead of pushing
                        // the arrow off-screen.
                        Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 29.dp).weight(1f)) {
                            if (isLoggedIn) {
                                // A logged-in user whose computed name is empty sees only the
                                // email in the small secondary style, so no blank heading line is
                                // drawn.
                                if (name.isEmpty()) {
                                    val email = userProfileData?.email ?: ""
                                    Text(text = email, color = itemText2Color, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = AMSFontUtils.getCurrentParagraphFont())
                                } else {
                                    Text(text = name, color = itemTextColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.getCurrentHeadingFont(), overflow = TextOverflow.Ellipsis, maxLines = 1)
                                    val email = userProfileData?.email ?: ""
                                    Text(text = email, modifier = emailModifier, color = itemText2Color, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = AMSFontUtils.getCurrentParagraphFont())
                                }
                            } else {
                                Text(text = name, modifier = nameModifier, color = itemTextColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.getCurrentHeadingFont())
                            }
                        }
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_black),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 47.3.dp).size(15.dp),
                            colorFilter = ColorFilter.tint(itemArrowColor)
                        )
                    }
                }
            }

            // ── Authenticated-only rows ──
            if (isLoggedIn) {
                // Only services 5 and 6 get the rewards, bookmarks, wishlist, orders and address
                // rows; every other service value gets only the bookmarks row in the else branch.
                if (defaultData.service == 5 || defaultData.service == 6) {
                    // ── Points & Rewards ──
                    if (defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                                .fillMaxWidth()
                                .border(1.dp, itemBorderColor, shape = RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .background(itemBackColor),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Loads the configured reward icon from its URL and falls back to the
                            // local coupon drawable if loading fails. Whether it is tinted follows
                            // getTintColor.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(AMSIconUtils.getProfileRewardIcon().iconUrl)
                                    .crossfade(true).error(R.drawable.ic_apply_coupon)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp).size(20.dp),
                                colorFilter = getTintColor(AMSIconUtils.getProfileRewardIcon().isBlack, itemImageColor)
                            )
                            // The heading starts empty and is filled when the translated text
                            // comes back, so this row shows no label until then.
                            val headingText = remember { mutableStateOf("") }
                            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.wooCommerce_points_and_rewards_plugin_heading)) { headingText.value = it }
                            Text(text = headingText.value, modifier = Modifier.weight(1f), color = itemTextColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = AMSFontUtils.getCurrentParagraphFont())
                            // Turns the balance into a label: 0 gives "0 points" and 120 gives
                            // "120 points". With no stored profile the label is empty.
                            val rewardsText = if (userProfileData != null) {
                                if (userProfileData?.ams_rewards_points_balance == 0) "0 points"
                                else "${userProfileData?.ams_rewards_points_balance} points"
                            } else {
                                ""
                            }
                            Text(text = rewardsText, modifier = rewardsModifier, color = itemArrowColor, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = AMSFontUtils.getCurrentParagraphFont())
                        }
                    }
                    // ── Bookmarks (shop) ──
                    if (isLoggedIn && defaultData.theme?.app_settings?.post_settings?.enable_bookmarking?.let { ViewUtils.isEnabled(it) } == true) {
                        AddRow(R.drawable.ic_heart_black, AMSIconUtils.getProfileBookmarkIcon(), getString(R.string.bookmarks)) {
                            addFragment(BookmarkFragment())
                        }
                    }
                    // ── Wishlist ──
                    if (Utils.showWishList) {
                        // Shown only when the global Utils.showWishList flag is set; it is checked
                        // on each recomposition.
                        AddRow(R.drawable.ic_single_wishlist, AMSIconUtils.getProfileWishlistIcon(), getString(R.string.profile_bookmark_list)) {
                            (requireActivity() as HomeActivity).showChatIcon()
                            addFragment(WishListFragment())
                        }
                    }
                    AddRow(R.drawable.ic_order_history, AMSIconUtils.getProfileOrderHistoryIcon(), getString(R.string.my_orders)) {
                        (requireActivity() as HomeActivity).showChatIcon()
                        addFragment(MyOrdersFragment())
                    }
                    // Service 6 hides address management here and also hides the change-password
                    // row below.
                    if (defaultData.service != 6) {
                        AddRow(R.drawable.ic_address_black, AMSIconUtils.getProfileSavedAddressIcon(), getString(R.string.profile_manage_address)) {
                            (requireActivity() as HomeActivity).showChatIcon()
                            (requireActivity() as HomeActivity).addFragment(AddressFragmentCompose())
                        }
                    }
                } else {
                    // ── Bookmarks ──
                    if (isLoggedIn && defaultData.theme?.app_settings?.post_settings?.enable_bookmarking?.let { ViewUtils.isEnabled(it) } == true) {
                        AddRow(R.drawable.ic_heart_black, AMSIconUtils.getProfileBookmarkIcon(), getString(R.string.bookmarks)) {
                            addFragment(BookmarkFragment())
                        }
                    }
                }
                // Sits outside the service 5/6 branch, so every logged-in user of any service
                // except 6 gets the change-password row.
                if (defaultData.service != 6) {
                    AddRow(R.drawable.ic_pwd_black, AMSIconUtils.getProfileChangePasswordIcon(), getString(R.string.profile_change_pwd)) {
                        (requireActivity() as HomeActivity).showChatIcon()
                        (requireActivity() as HomeActivity).addFragment(ChangePasswordFragmentCompose())
                    }
                }
            }

            // ── Chat ──
            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            // These three values are recomputed on each recomposition from defaultData. They
            // decide whether the chat row exists, what label it shows and which translation path
            // that label goes through.
            var chatLinkText = "Chat with us"
            var isStaticChatText = true
            var showChatRow = false
            // The chat row needs three things: the customer-support add-on status enabled, the
            // show-in-profile setting enabled, and a non-empty module list.
            if (ViewUtils.isEnabled(defaultData.theme?.subscription_add_ons?.customer_support_modules?.status)) {
                if (ViewUtils.isEnabled(defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile) &&
                    ViewUtils.hasData(customerSupportModules?.data)
                ) {
                    // Shown only when at least one support module is switched on
                    showChatRow = customerSupportModules?.data!!.any { it.module_status == 1 }
                    if (showChatRow) {
                        // A null or empty chatLinkTextInProfile keeps the default label.
                        if (!customerSupportModules?.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                            chatLinkText = customerSupportModules?.chatSetting?.chatLinkTextInProfile ?: chatLinkText
                        }
                        // A custom label goes through the dynamic language model, the default one through the static model
                        isStaticChatText = customerSupportModules?.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()
                    }
                }
            }
            if (showChatRow) {
                AddRow(R.drawable.ic_chat_profile, AMSIconUtils.getProfileChatIcon(), chatLinkText, isStatic = isStaticChatText) {
                    // Reads the configured label again at tap time and falls back to "Chat with
                    // us", so the chat screen title matches the label shown in the row.
                    val chatLink = defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInProfile
                    val chatText = if (chatLink.isNullOrEmpty()) "Chat with us" else chatLink
                    val customChatFragment = CustomChatFragment()
                    val bundle = Bundle()
                    bundle.putString("chat_title", chatText)
                    customChatFragment.arguments = bundle
                    addFragment(customChatFragment)
                }
            }

            // ── Settings ──
            AddRow(R.drawable.ic_setting_profile, AMSIconUtils.getProfileSettingsIcon(), getString(R.string.settings)) {
                // Passes settingText under the postTitle key, so the settings screen shows the
                // translated settings label once it has arrived.
                val settingsFragment = SettingsFragmentCompose()
                val titleBundle = Bundle()
                titleBundle.putString("postTitle", settingText)
                settingsFragment.arguments = titleBundle
                (requireActivity() as HomeActivity).addFragment(settingsFragment)
            }

            // ── Logout ──
            if (isLoggedIn) {
                // The fourth argument turns off the trailing arrow, so logout is drawn without the
                // navigation chevron.
                AddRow(R.drawable.ic_logout, AMSIconUtils.getProfileLogoutIcon(), getString(R.string.logout), false) {
                    val bottomSheet = BottomSheetCommonFragment()
                    val bundle = Bundle()
                    bundle.putString("bottom_sheet_screen", "logout")
                    bottomSheet.arguments = bundle
                    // The bottom sheet is shown through the activity's fragment manager, not this
                    // fragment's child manager, and its buttons are wired through the listener set
                    // next.
                    bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
                    bottomSheet.setListener(object : BottomSheetDualButtonListener {
                        override fun onNegativeButtonClick() {}

                        // Clears the stored session first, then sets isLoggedIn to false so the
                        // authenticated rows vanish on the next recomposition, and finally swaps
                        // the display name to the translated login prompt.
                        override fun onPositiveButtonClick() {
                            performLogout()
                            isLoggedIn = false
                            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.login_or_signup)) { name = it }
                        }
                    })
                }
            }

            // ── Delete Account ──
            if (isLoggedIn) {
                AddRow(R.drawable.ic_delete_black, AMSIconUtils.getProfileDeleteAccountIcon(), getString(R.string.delete_account), false) {
                    // The confirmation sheet is only offered when isOnline reports a connection;
                    // otherwise a translated no-network toast is shown and nothing else happens.
                    if (isOnline(requireContext(), this@ProfileFragmentCompose)) {
                        val bottomSheet = BottomSheetCommonFragment()
                        val bundle = Bundle()
                        bundle.putString("bottom_sheet_screen", "delete")
                        bottomSheet.arguments = bundle
                        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
                        // The progress bar is shown by the listener and hidden by the userDelete
                        // observer on any non-null response, success or failure.
                        bottomSheet.setListener(DeleteUserDialogListener(this@ProfileFragmentCompose))
                    } else {
                        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_network_msg)) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        }

        // ── SharedViewModel observers ──
        DisposableEffect(Unit) {
            // Registered once per composition through DisposableEffect(Unit) and removed in
            // onDispose. LiveData also passes an existing value to a new active observer, so this
            // observer can run as soon as it is registered.
            val loginObserver = Observer<Any?> { _ ->
                userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
                if (userProfileData == null) {
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.login_or_signup)) { name = it }
                    isLoggedIn = false
                } else {
                    // Uses the same name rule as the initial computation: name when first and last
                    // names are both empty, otherwise "first last".
                    name = if (userProfileData!!.first_name.isNullOrEmpty() && userProfileData!!.last_name.isNullOrEmpty()) userProfileData?.name ?: ""
                    else "${userProfileData?.first_name} ${userProfileData?.last_name}"
                    isLoggedIn = true
                }
            }
            profileSharedViewModel.loginAction.observe(viewLifecycleOwner, loginObserver)
            // Unlike the login observer, this one never changes isLoggedIn; it only refreshes the
            // profile data and the display name after a profile edit.
            val profileObserver = Observer<Any?> { _ ->
                userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
                if (userProfileData == null) {
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.login_or_signup)) { name = it }
                } else {
                    name = if (userProfileData!!.first_name.isNullOrEmpty() && userProfileData!!.last_name.isNullOrEmpty()) userProfileData?.name ?: ""
                    else "${userProfileData?.first_name} ${userProfileData?.last_name}"
                }
            }
            profileSharedViewModel.profileUpdated.observe(viewLifecycleOwner, profileObserver)
            // Removes both observers when the composition leaves, for example when setContent is
            // called again after account deletion, so a later composition does not leave duplicate
            // observers registered.
            onDispose {
                profileSharedViewModel.loginAction.removeObserver(loginObserver)
                profileSharedViewModel.profileUpdated.removeObserver(profileObserver)
            }
        }
    }

    /**
     * Draws one bordered row: an icon, a label in the profile-screen font and an optional arrow,
     * with the whole row clickable. An empty iconUrl uses the local drawable at its own size,
     * otherwise the URL is loaded at 20dp. Both icon forms are always tinted with itemImageColor.
     */
    @Composable
    private fun AddRow(drawable: Int, iconUrl: String = "", text: String, showArrow: Boolean = true, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                .fillMaxWidth()
                .border(1.dp, itemBorderColor, shape = RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(itemBackColor)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(id = drawable),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
                    colorFilter = ColorFilter.tint(itemImageColor)
                )
            } else {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp).size(20.dp),
                    colorFilter = ColorFilter.tint(itemImageColor)
                )
            }
            // Starts with the untranslated text and switches to the translated text when the
            // static language model calls back.
            val rowText = remember { mutableStateOf(text) }
            AMSLanguageUtils.downloadLanguageStaticModel(text) { rowText.value = it }
            Text(
                text = rowText.value,
                modifier = Modifier.weight(1f),
                color = itemTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.getProfileScreenFont()
            )
            if (showArrow) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_black),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp).size(15.dp),
                    colorFilter = ColorFilter.tint(itemArrowColor)
                )
            }
        }
    }

    /**
     * Same layout as the overload above, except that a URL icon is tinted only when isTinted is
     * true. The local drawable is always tinted.
     */
    @Composable
    private fun AddRow(drawable: Int, iconUrl: String = "", text: String, showArrow: Boolean = true, isTinted: Boolean, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                .fillMaxWidth()
                .border(1.dp, itemBorderColor, shape = RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(itemBackColor)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(id = drawable),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp),
                    colorFilter = ColorFilter.tint(itemImageColor)
                )
            } else {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp).size(20.dp),
                    colorFilter = if (isTinted) ColorFilter.tint(itemImageColor) else null
                )
            }
            val rowText = remember { mutableStateOf(text) }
            AMSLanguageUtils.downloadLanguageStaticModel(text) { rowText.value = it }
            Text(
                text = rowText.value,
                modifier = Modifier.weight(1f),
                color = itemTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.getProfileScreenFont()
            )
            if (showArrow) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_black),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp).size(15.dp),
                    colorFilter = ColorFilter.tint(itemArrowColor)
                )
            }
        }
    }

    /**
     * The row used by every call in CreateProfileView. The icon comes from an AMSIconModel: an
     * empty iconUrl draws the local drawable at 20dp, otherwise the URL is loaded with the
     * drawable as the error fallback. Tinting goes through getTintColor, and isStatic chooses
     * between the static and the dynamic language model for the label.
     */
    @Composable
    private fun AddRow(drawable: Int, model: AMSIconModel, text: String, showArrow: Boolean = true, isStatic: Boolean = true, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                .fillMaxWidth()
                .border(1.dp, itemBorderColor, shape = RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(itemBackColor)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (model.iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(id = drawable),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp).size(20.dp),
                    colorFilter = getTintColor(model.isBlack, itemImageColor)
                )
            } else {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(model.iconUrl).crossfade(true).error(drawable).build(),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 10.dp, bottom = 20.dp).size(20.dp),
                    colorFilter = getTintColor(model.isBlack, itemImageColor)
                )
            }
            val rowText = remember { mutableStateOf(text) }
            // Fixed resource strings use the static model; custom text from the server, such as a
            // custom chat label, goes through downloadLanguageModel.
            if (isStatic) {
                AMSLanguageUtils.downloadLanguageStaticModel(text) { rowText.value = it }
            } else {
                AMSLanguageUtils.downloadLanguageModel(text) { rowText.value = it }
            }
            Text(
                text = rowText.value,
                modifier = Modifier.weight(1f),
                color = itemTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
            if (showArrow) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_black),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp).size(15.dp),
                    colorFilter = ColorFilter.tint(itemArrowColor)
                )
            }
        }
    }

    /**
     * Returns a tint with the profile icon color only when AMSThemeColorUtils.checkFlatTheme
     * accepts the icon's isBlack flag, which is passed for both arguments. Otherwise it returns
     * null and the icon keeps its own colors.
     */
    private fun getTintColor(isBlack: Boolean, itemImageColor: Color): ColorFilter? {
        return if (AMSThemeColorUtils.checkFlatTheme(isBlack, isBlack)) {
            ColorFilter.tint(itemImageColor)
        } else {
            null
        }
    }

    private fun getAllCountries() {
        // Needs defaultData to be set and the countries endpoint URL to be configured; the result
        // arrives through the countryData observer registered in onViewCreated.
        viewModel.getCountryData(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)
    }

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel() = ProfileViewModel::class.java

    override fun onNetworkReconnected() {

    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentProfileComposeBinding.inflate(inflater, container, false)

    /**
     * Builds the repository the base fragment hands to ProfileViewModel, using an ApiInterface
     * created by remoteDataSource.
     */
    override fun getFragmentRepository() = ProfileRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner means the callback is only active while the
        // fragment is at least started, and it is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            // Missing arguments count as "not opened from the bottom bar".
                            val isBottomView: Boolean = if (arguments != null) {
                                requireArguments().getBoolean("fromBottom", false)
                            } else {
                                false
                            }
                            // Opened from the bottom bar, back goes to the activity's own back
                            // handling; opened as a sub-screen, the activity removes just this
                            // fragment. Outside HomeActivity the fragment manager pops its back
                            // stack, and any exception during this is only printed.
                            if (isBottomView) {
                                (requireActivity() as HomeActivity).activityBackPressed()
                            } else {
                                (requireActivity() as HomeActivity).removeSubFragment(this@ProfileFragmentCompose)
                            }
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only the menu button restores the floating chat icon; every button type is then passed
        // on to leftButtonHandle.
        if (leftButton == AMSTitleBar.LeftButtonType.MENU) {
            (requireActivity() as HomeActivity).showChatIcon()
        }
        leftButtonHandle(leftButton, this)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Has to come first, because the ComposeView content, getAllCountries and the back-press
        // logic all read defaultData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // The label becomes the translated word "Version", a space, then API.APP_CODE_VERSION, set
        // when the translation callback runs.
        AMSLanguageUtils.downloadLanguageStaticModel("Version") { versionName -> binding.tvVersionName.text = versionName + " " + API.APP_CODE_VERSION }
        settingText = getString(R.string.settings)

        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.settings)) { settingText = it }

        binding.profilePage.setBackgroundColor(backColor.toArgb())
        binding.tvVersionName.setTextColor(itemVersionText.toArgb())

        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.retutn_home_str1))
        binding.amsTitleBar.setTitleBarListener(this)

        // Any exception in this block, including a failed HomeActivity cast, is swallowed, and the
        // title bar keeps whatever was set before it.
        try {
            if (arguments != null) {
                val arguments = requireArguments()
                // Three outcomes: fromBottom true shows MENU when the activity menu is enabled and
                // NONE otherwise; fromBottom present but false leaves the left button untouched;
                // no fromBottom key shows BACK.
                if (arguments.containsKey("fromBottom")) {
                    if (arguments.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled())
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        else
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                }
                if (arguments.containsKey("postTitle")) {
                    val postTitle = arguments.getString("postTitle", "")
                    // An empty postTitle keeps the static heading set above.
                    if (postTitle.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle)
                    }
                }
            }
        } catch (e: Exception) {

        }

        // Single ComposeView handles the profile rows
        binding.composeView.setContent {
            // The composable reads defaultData and the login state when it first composes, which
            // is why this call follows the defaultData assignment.
            CreateProfileView()
        }

        // ── API observers ──
        viewModel.userDelete.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                // The progress bar is hidden for both success and failure, but only once a
                // non-null response arrives.
                ViewUtils.gone(binding.progressBar)
                when (response) {
                    is Resource.Success -> {
                        // Clears the login flag and the stored login, profile and wish-list
                        // entries before notifying the shared view model, so observers that reload
                        // from storage see the user as gone.
                        Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
                        Prefs.remove(requireContext(), "login_data")
                        Prefs.remove(requireContext(), "user_profile_data")
                        Prefs.remove(requireContext(), "wish_list")
                        profileSharedViewModel.accountDeleted()
                        // Installing new content disposes the old composition, so the remembered
                        // login flag, profile and name are rebuilt from the just-cleared
                        // preferences and the screen shows the guest layout.
                        binding.composeView.setContent {
                            CreateProfileView()
                        }
                    }
                    is Resource.Failure -> {
                        // An empty or missing error message produces no toast, so the failure is
                        // silent apart from the hidden progress bar.
                        if (!response.errorBody?.message.isNullOrEmpty()) {
                            ViewUtils.showToastMessage(this, response.errorBody?.message.toString())
                        }
                    }
                }
            }
        }

        getAllCountries()
        viewModel.countryData.observe(viewLifecycleOwner) { response ->
            if (response is Resource.Success) {
                // Only successful responses are stored; loading and failure states are ignored.
                ApiData.getInstance().setCountries(requireContext(), response.value!!)
            }
        }
    }

    /**
     * Clears the stored session, addresses, wish list and recently viewed products, then tells the
     * product, cart and profile view models and HomeActivity so other screens drop user data. The
     * auth cookies are overwritten with an empty string. The caller in CreateProfileView sets
     * isLoggedIn itself, since this method does not touch Compose state.
     */
    fun performLogout() {
        Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
        Prefs.remove(requireContext(), "login_data")
        Prefs.remove(requireContext(), "user_profile_data")
        Prefs.remove(requireContext(), "local_billing_data")
        Prefs.remove(requireContext(), "local_shipping_data")
        Prefs.remove(requireContext(), "wish_list")
        Prefs.remove(requireContext(), "recently_viewed_products")
        productSharedViewModel.updateRecentlyViewedProducts()
        // The string argument is passed to refreshList alongside the force flag true.
        cartSharedViewModel.refreshList(true, "ProfileFragmentCompose")
        profileSharedViewModel.onLogout()
        ApiData.getInstance().setAuthCookies(requireContext(), "")
        (requireActivity() as HomeActivity).onLogoutSuccess()
        // Without guest browsing the user is sent straight to the login screen
        defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let {
            // Only when the guest-browsing setting is present and evaluates to disabled; if it is
            // missing the let block does not run and the user stays on the profile screen.
            if (!ViewUtils.isEnabled(it)) {
                if (defaultData.store_authorization != 0) {
                    profileSharedViewModel.openLoginScreen()
                    (requireActivity() as HomeActivity).hideBottomBar()
                    (requireActivity() as HomeActivity).addFragment(LoginFragment())
                }
            }
        }
    }

    /**
     * Hides the floating chat icon when the support add-on is enabled and the profile chat link is
     * turned on, since the chat row covers it then; in every other case the icon is shown.
     */
    fun toggleFloatingChatIcon() {
        val chatModule = defaultData.theme?.subscription_add_ons?.customer_support_modules
        val isGlobalChatEnabled = ViewUtils.isEnabled(chatModule?.status)
        val isFloatingIconEnabled = ViewUtils.isEnabled(chatModule?.chatSetting?.showChatLinkInProfile) == true
        if (isGlobalChatEnabled && isFloatingIconEnabled) {
            (requireActivity() as HomeActivity).hideChatIcon()
        } else {
            (requireActivity() as HomeActivity).showChatIcon()
        }
    }
}
