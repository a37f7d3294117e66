package com.obvomex.app1.ui.activities

import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.BottomMenuItems
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private lateinit var mBinding: ActivityHomeBinding

    private var previousBottomBarPostition = 0
    private val bottomAdapter = AMSViewFragmentAdapter(this)

    private val listOfFragments = ArrayList<Fragment>()
    private var defaultSelection: Int? = null
    private val bottomMenuItems: MutableList<AMSBottomMenuList> = ArrayList()

    // This is the list of all bottom bar fragment which have status = 1.
    private val bottomHash = HashMap<Int, BottomMenuItems>()

    // This is the list of tab_layout item which are shown inside more page.
    private var moreFragment: MutableList<Fragment> = mutableListOf()


    // This contains the value weather we have to load black icon or color icon.
    private var isFlatIcon: Boolean = true


    private var cartItemPosition: Int = 0

    // Builds the bottom bar: its menu items, their icons and colours, the "more" grid menu, and the bar view itself.
    private fun initBottomBar(data: DefaultData) {
        val defaultData = ApiData.getInstance().getDefaultData(this@HomeActivity)
        val bottomBar = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        // This ll show that its ll be black icon by default if only one is not black icon then it ll convert to dynamic icon.
        if (!bottomBar.isNullOrEmpty()) {
            bottomBar.forEach { it1 ->
                if (it1.status == 1) {
                    // Items are keyed by item_position, so two active items with the same position
                    // keep only the later one. Iteration below follows HashMap order, not the
                    // order of bottomBar.
                    this.bottomHash[it1.item_position] = it1
                    if (!checkFlatIcon(it1)) {
                        isFlatIcon = false
                    }
                }
            }
            // With more than five active items a "more" tab appears, and a non-black menu icon on
            // that tab also switches the whole bar to coloured icons.
            if (bottomHash.size > 5 && bottomStyle?.bottom_menu_icon_colour_type_for_menu != "black")
                isFlatIcon = false
        }
        // j counts active items and j2 counts adapter slots. They drift apart once the "more" tab
        // takes a slot.
        var j2 = 0
        var j = 0
        this.bottomHash.forEach { (key, l1) ->
            if (l1.status == 1) {
                val bottomMenuList = AMSBottomMenuList()

                bottomMenuList.isFlatIcon = isFlatIcon
                bottomMenuList.isBlackIcon = checkFlatIcon(l1)


                val imageUrl = when (l1.item_icon_type) {
                    "bold" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.bold + "/" + l1.item_icon
                    }
                    "regular" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.regular + "/" + l1.item_icon
                    }
                    "light" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.light + "/" + l1.item_icon
                    }
                    "flaticon" -> {
                        data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + data.aws_directory?.icons?.flaticon + "/" + l1.item_icon
                    }
                    else -> {
                        data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + "icons" + "/" + l1.item_icon
                    }
                }

                if (l1.item_type == "cart") {
                    bottomMenuList.isIconBadget = true
                    // This is j, the index among active items, not the adapter slot. For example,
                    // a cart that is the 6th of 7 items gets 5.
                    cartItemPosition = j
                }
                bottomMenuList.imageUrl = imageUrl
                bottomMenuList.textValue = l1.item_name

                bottomMenuList.setDefault(l1.is_default)
                // With five or fewer items, every item gets its own bar slot and there is no
                // "more" tab.
                if (this.bottomHash.size <= 5) {
                    loadBottomBar(l1)?.let {
                        this.bottomMenuItems.add(bottomMenuList)
                        bottomAdapter.addFragment(j2, it)
                        listOfFragments.add(it)
                    }
                    if (bottomBar != null && bottomBar[key].is_default == 1) {
                        defaultSelection = j2
                    }
                    // j2 advances even when loadBottomBar returns null, so a skipped item leaves
                    // its slot index unused.
                    j2++
                } else {
                    if (j < 4) {
                        loadBottomBar(l1)?.let {
                            this.bottomMenuItems.add(bottomMenuList)
                            bottomAdapter.addFragment(j2, it)
                            listOfFragments.add(it)
                        }
                        if (bottomBar != null && bottomBar[key].is_default == 1) {
                            defaultSelection = j2
                        }
                        // After the 4th item, the "more" tab goes into the next slot. With 7
                        // items, slots 0–3 hold items, slot 4 holds the more tab, and j2 ends at
                        // 5. bottomMenuItems then holds 4 + 1 + 3 = 8 entries.
                        if (j == 3 && bottomHash.size > 5) {
                            val moreFragment =
                                mBinding.amsBottomBar.moreFragment
                            bottomStyle?.let {
                                val bottomMenuList = AMSBottomMenuList()

                                bottomMenuList.isFlatIcon = isFlatIcon
                                bottomMenuList.isBlackIcon =
                                    it.bottom_menu_icon_colour_type_for_menu == "black"

                                if (it.bottom_menu_icon_for_menu != null) {
                                    bottomMenuList.imageUrl = data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + data.aws_directory?.icons?.flaticon + "/" + it.bottom_menu_icon_for_menu
                                }
                                if (it.bottom_menu_text_for_menu != null) {
                                    bottomMenuList.textValue = it.bottom_menu_text_for_menu
                                }
                                // j2 is bumped before adding, so the more tab sits one slot after
                                // the 4th item. The j2++ below then moves past it.
                                j2++
                                this.bottomMenuItems.add(bottomMenuList)
                                bottomAdapter.addFragment(j2, moreFragment)
                            }
                        }
                        j2++
                    } else {
                        // Items past the 4th live only in the more list. None of them gets an
                        // adapter slot unless it is the default.
                        loadBottomBar(false, l1)?.let {
                            this.bottomMenuItems.add(bottomMenuList)
                            this.moreFragment.add(it)
                            if (l1.is_default == 1) {
                                // The default item from the more list gets its own fragment at
                                // slot j2. j2 is not advanced here, so a later default would
                                // replace it in the same slot.
                                loadBottomBar(true, l1)?.let {
                                    defaultSelection = j2
                                    bottomAdapter.addFragment(j2, it)
                                }

                            }

                        }

                    }

                }
                j++
            }
        }
        mBinding.homeContainer.setViewAdapter(bottomAdapter)
        // A default selection of -1 falls back to the first item.
        previousBottomBarPostition = defaultSelection?.takeIf { it != -1 } ?: 0
        loadFragment(defaultSelection?.takeIf { it != -1 } ?: 0)
        var textNormalHex: String? = null
        var textSelectedHex: String? = null
        var imageNormalHex: String? = null
        var imageSelectedHex: String? = null
        var borderColorHex: String? = null
        var opacity: Float? = null
        // If reading any colour throws, the remaining hex values stay null and are still passed to
        // setHex below.
        try {
            textNormalHex = ColorUtils.bottomBarNormalTextColor
            textSelectedHex = ColorUtils.bottomBarSelectedTextColor
            imageNormalHex = ColorUtils.bottomBarNormalIconColor
            imageSelectedHex = ColorUtils.bottomBarSelectedIconColor
            borderColorHex = ColorUtils.bottomBarBorderColor
            opacity = ColorUtils.bottomBarBorderAlpha
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        /// This handles the label text and icons.
        val showText =
            data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1
        val showIcon =
            data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1

        val textNormalColor = AMSColorItem()
        textNormalColor.setHex(textNormalHex)

        val textSelectedColor = AMSColorItem()
        textSelectedColor.setHex(textSelectedHex)
        val iconNormalColor = AMSColorItem()
        iconNormalColor.setHex(imageNormalHex)
        val iconSelectedColor = AMSColorItem()
        iconSelectedColor.setHex(imageSelectedHex)
        val borderColor = AMSColorItem()
        borderColor.setHex(borderColorHex)
        borderColor.setAlpha(opacity)

        // Configuration of the bottom bar itself.
        val bottomBarValue = AMSBottomBarValue.Builder.setBottomMenuList(bottomMenuItems)
            .setTextNormalColor(textNormalColor)
            .setTextSelectedColor(textSelectedColor)
            .setImageNormalColor(iconNormalColor)
            .setImageSelectedColor(iconSelectedColor)
            .setBorderColor(borderColor)
            .setShowText(showText)
            .setShowIcon_2(showIcon).build()
        
        // The haptic setting comes from the cached ApiData copy, not from the data argument.
        bottomBarValue.setEnableHaptics(ViewUtils.isEnabled(defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch))
        
        // bottom_menu_style must be present. The !! throws here, outside the try below.
        val showMoreGrid = bottomStyle!!.bottom_menu_show_grid_view == 1
        val moreTextColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle.bottom_menu_grid_view_icon_text_color_object?.app_data)
        val moreIconColorObject =

            ColorUtils.getCustomBackgroundColor(bottomStyle.bottom_menu_grid_view_icon_color_object?.app_data)


        val moreTileBackgroundColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle.bottom_menu_grid_view_tile_background_color_object?.app_data)

        val moreTileBorderObject = ColorUtils.getCustomBackgroundColor(bottomStyle.bottom_menu_grid_view_tile_border_color_object?.app_data)

        val moreBackgroundColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle.bottom_menu_grid_view_bg_color_object?.app_data)

        // With no page background object, the more page falls back to a light grey at full
        // opacity.
        var moreBackgroundPageColorObject = ColorUtils.getCustomColorString("#EEEEEE","1")
        bottomStyle.bottom_menu_grid_page_bg_color_object?.let {
            moreBackgroundPageColorObject = ColorUtils.getCustomBackgroundColor(it.app_data)
        }


        val showMoreIcon = bottomStyle.bottom_menu_grid_view_show_icon == 1
        val showMoreText = bottomStyle.bottom_menu_grid_view_show_text == 1

        // A missing column count gives a two-column grid.
        val showColumns = bottomStyle.bottom_menu_grid_view_column ?: 2
        // The values must match exactly. Anything else, including null, gives Circle.
        val tileShape = when (bottomStyle.bottom_menu_grid_view_tile_shape) {
            "reactangular" -> {
                AMSBottomBarValue.TileShape.Square
            }
            "square" -> {
                AMSBottomBarValue.TileShape.RoundCornerSquare
            }
            else -> {
                AMSBottomBarValue.TileShape.Circle
            }
        }

        val moreSelectedTextColorObject = bottomStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        }
        val moreSelectedIconColorObject = bottomStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        }
        // Unlike the other selected colours, a missing tile background becomes an empty
        // AMSColorModel rather than null.
        val moreSelectedTileBackground = bottomStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        } ?: AMSColorModel()
        val moreSelectedBorderColorObject = bottomStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data?.let {
            ColorUtils.getCustomBackgroundColor(it)
        }


        val more = AMSBottomMenuList()
        // This takes the raw icon value as stored, without the aws_url prefix that the more tab
        // entry in the list receives.
        bottomStyle.bottom_menu_icon_for_menu?.let { it1 -> more.imageUrl = it1 }
        bottomStyle.bottom_menu_text_for_menu?.let { it1 -> more.textValue = it1 }


        // Any exception while building or applying the bar configuration is only printed, and
        // createBottomBar is then never reached.
        try {
            val moreTextColor = moreTextColorObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreIconColor = moreIconColorObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreTileBorder = moreTileBorderObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedTextColor = moreSelectedTextColorObject?.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedIconColor = moreSelectedIconColorObject?.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedTileBorder = moreSelectedBorderColorObject?.colorList?.firstOrNull() ?: AMSColorItem()

            val moreBottomBarValue = AMSBottomBarValue.MoreBuilder.moreBackgroundColor(moreBackgroundColorObject)
                .moreViewBackgroundColor(moreBackgroundPageColorObject!!)
                .moreTextColor(moreTextColor)
                .moreIconColor(moreIconColor)
                .moreTileBackgroundColor(moreTileBackgroundColorObject)
                .moreTileBorderColor(moreTileBorder)
                .isShowGridInMore(showMoreGrid)
                .isMoreShowIcon(showMoreIcon)
                .isMoreShowText(showMoreText)
                .gridColumn(showColumns)
                .tileShape(tileShape)
                .moreBottomMenu(more)
                .moreSelectedIconColor(moreSelectedIconColor)
                .moreSelectedTextColor(moreSelectedTextColor)
                .moreSelectedTileBackgroundColor(moreSelectedTileBackground)
                .moreSelectedTileBorderColor(moreSelectedTileBorder).build()
            moreBottomBarValue.setEnableHaptics(ViewUtils.isEnabled(defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch))

            val bottomBarBackgroundColor = ColorUtils.getBottomBarBackgroundColor()

            mBinding.amsBottomBar.apply {
               // The listener, configuration and background are all applied before
               // createBottomBar, which builds the bar from them.
               setBottomBarEvent(this@HomeActivity)
                setBottomMenuConfig(bottomBarValue)
                bottomBarBackgroundColor?.let {
                    setBottomBackgroundColor(it)
                }
                setMoreBottomMenuConfig(moreBottomBarValue)
                showBottom(true)
               createBottomBar()
            }
        } catch (initBottomBarError: Exception) {
            initBottomBarError.printStackTrace()
        }


    }

}
