/*
 * Keeps the configured icons, the button shape and the header settings as mutable singleton state:
 * the app calls the setters and screens read the matching members. Header and listing icons are
 * returned as stored, so callers get null when one is unset. Profile and setting icons go through
 * orEmpty and are never null. setIcon draws an icon into an ImageView: it loads the URL with Glide
 * or falls back to a drawable resource, then tints the view from AMSColorUtils.headerIconColor.
 * That colour must therefore be set before icons are drawn for the tint to take effect.
 */
package com.obvomex.baselibrary.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.model.AMSIconModel

/**
 * The icons the app configuration chooses for the header, listing, profile and settings screens,
 * and the shape of buttons. Icons the configuration leaves out stay empty, and the screens then
 * draw their built-in picture.
 */
object AMSIconUtils {


    /**
     * Kept as the raw string; buttonShape matches it on every read, so an unknown name gives the
     * midround shape.
     */
    private var buttonShapeName: String = "midround"

    /** Whether the header icons are black (flat) icons that the title bar tints. */
    private var headerIconBlack: Boolean = false

    /**
     * Only setHeaderIconBlack changes this flag; setIcon decides its tint from each icon's own
     * isBlack and not from this value.
     */
    val isHeaderIconBlack: Boolean get() = headerIconBlack

    /** Colour of the line under the title bar. */
    var headerSeparatorColor: AMSColorModel? = null
        /**
         * Only setHeaderSeparatorColorObject writes this; it starts null until the app provides a
         * colour.
         */
        private set

    private var hamburgerIconUrl: String? = null

    val headerHamburgerIconUrl: String? get() = hamburgerIconUrl

    /** An icon not set in the configuration: no URL, so the screen's built-in picture is drawn. */
    private fun orEmpty(icon: AMSIconModel?): AMSIconModel = icon ?: AMSIconModel("", true)

    /**
     * Shape of the buttons: "square" has sharp corners, "round" is pill shaped, and "midround"
     * (the default) has slightly rounded corners.
     */
    val buttonShape: Shape
        /**
         * The name is lowercased before matching. For example, "Round" gives
         * RoundedCornerShape(50), which rounds by 50 percent of the shorter side and so makes a
         * pill. "midround", "" or any other name gives 6.dp corners. A new Shape is built on every
         * read.
         */
        @JvmName("buttonShape") get() = when (buttonShapeName.lowercase()) {
            "square", "sharp" -> RectangleShape
            "round", "rounded" -> RoundedCornerShape(50)
            else -> RoundedCornerShape(6.dp)
        }

    /**
     * Java callers get the same shape through the renamed getter or through this function.
     */
    fun getButtonShape(): Shape = buttonShape

    /**
     * Any string is accepted here; buttonShape decides what it means when the shape is read.
     */
    fun setButtonShape(shape: String) {
        buttonShapeName = shape
    }

    /** The eye icon of password fields. */
    @DrawableRes
    val showPasswordIcon: Int = R.drawable.password_show

    fun setHeaderIconBlack(isBlack: Boolean) {
        headerIconBlack = isBlack
    }

    fun setHeaderSeparatorColorObject(colorObject: AMSColorModel?) {
        headerSeparatorColor = colorObject
    }

    fun setHeaderHamburgerIconUrl(url: String?) {
        hamburgerIconUrl = url
    }

    /**
     * The header and listing icons below share one pattern: a private nullable field, a read-only
     * property that returns it unchanged (null when unset), and a setter that accepts null to
     * clear it.
     */
    private var headerBackIconValue: AMSIconModel? = null

    val headerBackIcon: AMSIconModel? get() = headerBackIconValue

    fun setHeaderBackIcon(icon: AMSIconModel?) {
        headerBackIconValue = icon
    }

    private var headerSearchIconValue: AMSIconModel? = null

    val headerSearchIcon: AMSIconModel? get() = headerSearchIconValue

    fun setHeaderSearchIcon(icon: AMSIconModel?) {
        headerSearchIconValue = icon
    }

    private var headerShareIconValue: AMSIconModel? = null

    val headerShareIcon: AMSIconModel? get() = headerShareIconValue

    fun setHeaderShareIcon(icon: AMSIconModel?) {
        headerShareIconValue = icon
    }

    private var headerWishlistIconValue: AMSIconModel? = null

    val headerWishlistIcon: AMSIconModel? get() = headerWishlistIconValue

    fun setHeaderWishlistIcon(icon: AMSIconModel?) {
        headerWishlistIconValue = icon
    }

    private var headerBookmarkIconValue: AMSIconModel? = null

    val headerBookmarkIcon: AMSIconModel? get() = headerBookmarkIconValue

    fun setHeaderBookmarkIcon(icon: AMSIconModel?) {
        headerBookmarkIconValue = icon
    }

    private var headerCartIconValue: AMSIconModel? = null

    val headerCartIcon: AMSIconModel? get() = headerCartIconValue

    fun setHeaderCartIcon(icon: AMSIconModel?) {
        headerCartIconValue = icon
    }

    private var headerProfileIconValue: AMSIconModel? = null

    val headerProfileIcon: AMSIconModel? get() = headerProfileIconValue

    fun setHeaderProfileIcon(icon: AMSIconModel?) {
        headerProfileIconValue = icon
    }

    private var listingSortIconValue: AMSIconModel? = null

    val listingSortIcon: AMSIconModel? get() = listingSortIconValue

    fun setListingSortIcon(icon: AMSIconModel?) {
        listingSortIconValue = icon
    }

    private var listingFilterIconValue: AMSIconModel? = null

    val listingFilterIcon: AMSIconModel? get() = listingFilterIconValue

    fun setListingFilterIcon(icon: AMSIconModel?) {
        listingFilterIconValue = icon
    }

    private var listingListViewIconValue: AMSIconModel? = null

    val listingListViewIcon: AMSIconModel? get() = listingListViewIconValue

    fun setListingListViewIcon(icon: AMSIconModel?) {
        listingListViewIconValue = icon
    }

    private var listingGridViewIconValue: AMSIconModel? = null

    val listingGridViewIcon: AMSIconModel? get() = listingGridViewIconValue

    fun setListingGridViewIcon(icon: AMSIconModel?) {
        listingGridViewIconValue = icon
    }

    /**
     * Profile icons are read through functions that wrap the field in orEmpty, so a screen always
     * receives a model, with an empty URL when the icon is unset.
     */
    private var profileReward: AMSIconModel? = null

    fun setProfileRewardIcon(icon: AMSIconModel?) {
        profileReward = icon
    }

    /**
     * For example, before setProfileRewardIcon is called this returns AMSIconModel("", true);
     * setIcon treats that as no icon and draws the built-in drawable, tinted.
     */
    fun getProfileRewardIcon(): AMSIconModel = orEmpty(profileReward)

    private var profileBookmark: AMSIconModel? = null

    fun setProfileBookmarkIcon(icon: AMSIconModel?) {
        profileBookmark = icon
    }

    fun getProfileBookmarkIcon(): AMSIconModel = orEmpty(profileBookmark)

    private var profileWishlist: AMSIconModel? = null

    fun setProfileWishlistIcon(icon: AMSIconModel?) {
        profileWishlist = icon
    }

    fun getProfileWishlistIcon(): AMSIconModel = orEmpty(profileWishlist)

    private var profileOrderHistory: AMSIconModel? = null

    fun setProfileOrderHistoryIcon(icon: AMSIconModel?) {
        profileOrderHistory = icon
    }

    fun getProfileOrderHistoryIcon(): AMSIconModel = orEmpty(profileOrderHistory)

    private var profileSavedAddress: AMSIconModel? = null

    fun setProfileSavedAddressIcon(icon: AMSIconModel?) {
        profileSavedAddress = icon
    }

    fun getProfileSavedAddressIcon(): AMSIconModel = orEmpty(profileSavedAddress)

    private var profileChangePassword: AMSIconModel? = null

    fun setProfileChangePasswordIcon(icon: AMSIconModel?) {
        profileChangePassword = icon
    }

    fun getProfileChangePasswordIcon(): AMSIconModel = orEmpty(profileChangePassword)

    private var profileChat: AMSIconModel? = null

    fun setProfileChatIcon(icon: AMSIconModel?) {
        profileChat = icon
    }

    fun getProfileChatIcon(): AMSIconModel = orEmpty(profileChat)

    private var profileSettings: AMSIconModel? = null

    fun setProfileSettingsIcon(icon: AMSIconModel?) {
        profileSettings = icon
    }

    fun getProfileSettingsIcon(): AMSIconModel = orEmpty(profileSettings)

    private var profileLogout: AMSIconModel? = null

    fun setProfileLogoutIcon(icon: AMSIconModel?) {
        profileLogout = icon
    }

    fun getProfileLogoutIcon(): AMSIconModel = orEmpty(profileLogout)

    private var profileDeleteAccount: AMSIconModel? = null

    fun setProfileDeleteAccountIcon(icon: AMSIconModel?) {
        profileDeleteAccount = icon
    }

    fun getProfileDeleteAccountIcon(): AMSIconModel = orEmpty(profileDeleteAccount)

    /**
     * Setting icons are exposed as properties that apply orEmpty on every read, so a setter called
     * later is picked up on the next read.
     */
    private var settingPushNotifications: AMSIconModel? = null

    fun setSettingPushNotificationsIcon(icon: AMSIconModel?) {
        settingPushNotifications = icon
    }

    /** The push-notification row falls back to the notification icon. */
    val settingPushNotificationsIcon: AMSIconModel
        get() = orEmpty(settingPushNotifications ?: settingNotification)

    /**
     * This icon is also the fallback for settingPushNotificationsIcon; no member returns it on its
     * own.
     */
    private var settingNotification: AMSIconModel? = null

    fun setSettingNotificationIcon(icon: AMSIconModel?) {
        settingNotification = icon
    }

    private var settingSite: AMSIconModel? = null

    fun setSettingSiteIcon(icon: AMSIconModel?) {
        settingSite = icon
    }

    val settingSiteIcon: AMSIconModel get() = orEmpty(settingSite)

    private var settingCurrency: AMSIconModel? = null

    fun setSettingCurrencyIcon(icon: AMSIconModel?) {
        settingCurrency = icon
    }

    val settingCurrencyIcon: AMSIconModel get() = orEmpty(settingCurrency)

    private var settingLanguage: AMSIconModel? = null

    fun setSettingLanguageIcon(icon: AMSIconModel?) {
        settingLanguage = icon
    }

    val settingLanguageIcon: AMSIconModel get() = orEmpty(settingLanguage)

    private var settingTermsAndConditions: AMSIconModel? = null

    fun setSettingTermsAndConditionsIcon(icon: AMSIconModel?) {
        settingTermsAndConditions = icon
    }

    val settingTermsAndConditionsIcon: AMSIconModel get() = orEmpty(settingTermsAndConditions)

    private var settingChat: AMSIconModel? = null

    fun setSettingChatIcon(icon: AMSIconModel?) {
        settingChat = icon
    }

    val settingChatIcon: AMSIconModel get() = orEmpty(settingChat)

    private var settingAppearance: AMSIconModel? = null

    fun setSettingAppearanceIcon(icon: AMSIconModel?) {
        settingAppearance = icon
    }

    val settingAppearanceIcon: AMSIconModel get() = orEmpty(settingAppearance)

    private var settingOffline: AMSIconModel? = null

    fun setSettingOfflineIcon(icon: AMSIconModel?) {
        settingOffline = icon
    }

    val settingOfflineIcon: AMSIconModel get() = orEmpty(settingOffline)

    /**
     * Shows [icon] from its URL in [imageView], or [defaultFontIcon] when the configuration has no
     * icon or it fails to load. Black icons take the header icon colour.
     */
    fun setIcon(imageView: ImageView, icon: AMSIconModel?, @DrawableRes defaultFontIcon: Int) {
        // An empty URL counts as no icon, and orEmpty produces exactly that, so unset profile and
        // setting icons take this branch.
        if (icon == null || icon.iconUrl.isEmpty()) {
            setIcon(imageView, defaultFontIcon)
            return
        }
        // Glide loads the image asynchronously, and the error drawable is shown if the URL fails.
        // The tint set next stays on the view, so it applies to whichever image ends up showing.
        Glide.with(imageView.context).load(icon.iconUrl).error(defaultFontIcon).into(imageView)
        // The tint follows the icon's own isBlack flag, not isHeaderIconBlack.
        tint(imageView, icon.isBlack)
    }

    /** Shows the built-in [drawable] in [imageView], tinted with the header icon colour. */
    fun setIcon(imageView: ImageView, @DrawableRes drawable: Int) {
        imageView.setImageResource(drawable)
        // Built-in drawables always ask for the tint, so they take the header icon colour whenever
        // one is set.
        tint(imageView, true)
    }

    private fun tint(imageView: ImageView, isBlack: Boolean) {
        // Takes the first colour with a non-empty hex from the header icon model and ignores any
        // further gradient colours; toColor then applies that item's alpha.
        val color = AMSColorUtils.headerIconColor?.colorList?.firstOrNull { !it.hex.isNullOrEmpty() }
        // When the icon is not black or no header colour is set, the tint is cleared with null, so
        // a reused view does not keep a previous icon's tint.
        if (isBlack && color != null) {
            ImageViewCompat.setImageTintList(
                imageView, ColorStateList.valueOf(AMSComposeViewUtils.toColor(color).toArgb())
            )
        } else {
            ImageViewCompat.setImageTintList(imageView, null)
        }
    }
}
