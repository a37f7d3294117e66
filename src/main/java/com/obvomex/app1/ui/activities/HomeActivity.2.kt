package com.obvomex.app1.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.BottomMenuItems
import com.obvomex.app1.network.models.defaultData.CustomProMenus
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter

class HomeActivity() : BaseActivity(), AMSBottomEventListener {

    private var data: DefaultData? = null
    private lateinit var mBinding: ActivityHomeBinding
    private val bottomAdapter = AMSViewFragmentAdapter(supportFragmentManager)
    private val listOfFragments = ArrayList<Fragment>()
    /**
     * -1 marks that no tab is selected by default yet.
     */
    private var defaultSelection: Int? = -1
    private val bottomMenuItems: List<AMSBottomMenuList> = ArrayList()
    private val bottomHash: HashMap<Int, BottomMenuItems> = HashMap()
    private var moreFragment: List<Fragment> = ArrayList()
    private var isFlatIcon = true
    /**
     * -1 marks that no bottom tab holds the cart.
     */
    private var cartItemPosition: Int = -1
    private var chatFloatValue: AMSFloatingModel = AMSFloatingModel()
    private val networkViewModel by viewModels<NetworkViewModel>()
    private var isFirstDefault = ColorUtils.isFirstDefault()

    /**
     * Display floating button if app internet is available
     */
    private fun appOnline(isOnline: Boolean) {
        // mBinding must be set before this runs, or the lateinit access throws. The chat icon is
        // shown only while online and with the floating chat setting enabled.
        with(ViewUtils) {
            mBinding.imgChatFloat.visibleOnlyIf(
                isOnline && data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon.isEnabled()
            )
        }
    }

    /**
     * True only when all seven routing fields are empty, meaning the notification names no screen
     * or item to open.
     */
    private fun checkNotificationData(notificationBody: NotificationHandler) =
        notificationBody.web_view_url.isEmpty() && notificationBody.item_id.isEmpty() && notificationBody.item_title.isEmpty() && notificationBody.item_type.isEmpty() && notificationBody.post_type.isEmpty() && notificationBody.slug.isEmpty() && notificationBody.rest_base.isEmpty()

    /**
     * True only for the exact lowercase string "black"; a null or any other colour gives false.
     */
    private fun checkFlatIcon(bottomMenu: BottomMenuItems): Boolean {
        var value = false

        try {
            if (bottomMenu.item_icon_flaticon_color != null) {
                if (bottomMenu.item_icon_flaticon_color == "black") {
                    value = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return value
    }

    /**
     * Returns the position of the bottom tab matching [currentItem] (and [item], if given)
     * among the first four tabs, or -1 if there is none.
     */
    private fun checkCurrentFragmentInBottom(
        currentItem: String, item: CustomProMenus? = null
    ): Int {
        // count is the tab's position in the map's iteration order, not its key. It starts at -1
        // so the first tab visited is position 0.
        var count = -1
        var fragmentMatchPosition = -1
        // Only the first four tabs visited (positions 0 to 3) can match. A type that is first
        // found at position 4 or later gives -1 and stops the search.
        for ((_, bottomTab) in bottomHash) {
            count++
            if (bottomTab.item_type == currentItem) {
                if (count >= 4) {
                    fragmentMatchPosition = -1
                    break
                } else {
                    // With no item given, the first tab of the matching type wins.
                    if (item == null) {
                        fragmentMatchPosition = count
                        break
                    } else {
                        // For web_view and the fixed screens, only the first tab of that type is
                        // compared. If its fields differ, the result is -1 even when a later tab
                        // of the same type would match. The list types below instead move on to
                        // the next tab.
                        when (bottomTab.item_type) {
                            "web_view" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.web_view_url == item.web_view_url && bottomTab.item_name == item.item_name) count else -1
                                break
                            }

                            "home",
                            "cart",
                            "chat",
                            "profile",
                            "orders",
                            "settings" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.item_name == item.item_name) count else -1
                                break
                            }

                            "taxonomy",
                            "search",
                            "pages" -> {

                                // All four of post type, slug, selected item id and name must be
                                // equal. Otherwise the search goes on to the next tab of the same
                                // type.
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }

                            }

                            "post_search" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.individual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_categories" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_type" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "page_list",
                            "blog_list" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.individual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            else -> {
                                // An item type with no rule here never matches a tab.
                                fragmentMatchPosition = -1
                                break
                            }
                        }
                    }
                }
            } else {
                continue
            }
        }
        return fragmentMatchPosition
    }

    /**
     * Same as [checkCurrentFragmentInBottom], matching against the data of a notification.
     */
    private fun checkCurrentFragmentInBottomForNotification(
        currentItem: String, item: NotificationHandler? = null
    ): Int {
        // Same walk as above. The notification's item_title stands in for the tab name and item_id
        // for the selected item id.
        var count = -1
        var fragmentMatchPosition = -1
        for ((_, bottomTab) in bottomHash) {
            count++
            if (bottomTab.item_type == currentItem) {
                // Tabs at position 4 or later in iteration order are never reported, the same as
                // in the search above.
                if (count >= 4) {
                    fragmentMatchPosition = -1
                    break
                } else {
                    if (item == null) {
                        fragmentMatchPosition = count
                        break
                    } else {
                        when (bottomTab.item_type) {
                            "web_view" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.web_view_url == item.web_view_url && bottomTab.item_name == item.item_title) count else -1
                                break
                            }

                            "home",
                            "cart",
                            "chat",
                            "profile",
                            "orders",
                            "settings" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.item_name == item.item_title) count else -1
                                break
                            }

                            "taxonomy",
                            "search",
                            "pages" -> {

                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }

                            }

                            "post_search" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_categories" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_type" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "page_list",
                            "blog_list" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            else -> {

                                fragmentMatchPosition = -1
                                break
                            }
                        }
                    }
                }
            } else {
                continue
            }
        }
        return fragmentMatchPosition
    }

    private fun checkPermission(): Boolean {
        val permissionNeeded: MutableList<String> = ArrayList()

        // Each flag is on only when the setting equals 1. A null data, theme or permissions block
        // leaves every flag false.
        val cameraPermission = data?.theme?.app_settings?.android_permissions?.is_enable_camera_permission == 1
        val contactsReadPermission = data?.theme?.app_settings?.android_permissions?.is_enable_contacts_permission == 1
        val micPermission = data?.theme?.app_settings?.android_permissions?.is_enable_microphone_permission == 1
        val locationPermission = data?.theme?.app_settings?.android_permissions?.is_enable_foreground_location_permission == 1
        val backGroundLocationPermission = data?.theme?.app_settings?.android_permissions?.is_enable_background_location_permission == 1
        val photoPermission = data?.theme?.app_settings?.android_permissions?.is_enable_photos_permission == 1
        val videoPermission = data?.theme?.app_settings?.android_permissions?.is_enable_videos_permission == 1

        // Notification permission is asked only on Android 13 or later, only when it is not yet
        // granted, and only when push is enabled. In every other case, including push being off,
        // push is marked activated.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && API.isPushNotificationEnable() == 1
        ) {
            permissionNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            API.setPushNotificationActivated(true)
        }

        if (cameraPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.CAMERA)

            // From Android 13, image access is READ_MEDIA_IMAGES. Older versions use the external
            // storage read and write permissions instead.
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)

                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // The same permission can be added here a second time after the camera block. For example,
        // with camera, photo and video all on below Android 13, READ_EXTERNAL_STORAGE appears
        // three times.
        if (photoPermission) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        if (videoPermission) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        if (micPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.RECORD_AUDIO)

            // READ_MEDIA_AUDIO exists only from Android 13, so older versions ask for the
            // microphone alone.
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
        }

        if (contactsReadPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.READ_CONTACTS)
        }

        // Fine and coarse location are asked together, so the user is offered both levels of
        // accuracy.
        if (locationPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        // Background location is a separate permission only from Android 10, so it is skipped
        // below that version.
        if (backGroundLocationPermission && VERSION.SDK_INT >= VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        // Returns false as soon as a request is sent, even though the user has not answered yet.
        // The answer comes back through the permission result callback with request code 100. True
        // means nothing was left to ask.
        return if (permissionNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionNeeded.toTypedArray(),
                100
            )
            false
        } else true
    }

    /**
     * Sum of the quantities of all cart products, for example quantities 2 and 3 give 5. An empty
     * cart gives 0.
     */
    private fun getCartCount(): Int {
        var cartCount = 0
        // map is used only for its side effect of adding to cartCount. The list it builds is
        // thrown away.
        ApiData.getInstance().getCartProducts(this)
            .map { cartCount += it.quantity.toInt() }
        return cartCount
    }


    /**
     * Asks only for notification permission, with request code 111, so its result can be told
     * apart from the batch request. When the permission is missing on a version below Android 13,
     * nothing is requested and push is not marked activated.
     */
    private fun getNotificationPermission(){
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                111
            )
        } else API.setPushNotificationActivated(true)
    }
}
