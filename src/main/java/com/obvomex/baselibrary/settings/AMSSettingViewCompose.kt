/*
 * Builds a settings screen by inflating an XML layout that holds a title bar, a Compose host, a
 * version label and a backing container, then filling the Compose host with one rounded card for
 * each feature flag set on an AMSSettingsValue. Theme colors are copied from AMSThemeColorUtils
 * into fields at construction and again in createSettingsUi, and the composables read those fields
 * while drawing, so new theme colors only appear after createSettingsUi runs again. Each label is
 * first shown as passed in and then replaced by the text AMSLanguageUtils hands to its callback.
 * Taps and switch changes go to the optional settingsListener on the same value object and are
 * dropped when it is null.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * LinearLayout host for the settings screen; a caller builds it from code or XML and then calls
 * createSettingsUi to fill it.
 */
class AMSSettingViewCompose : LinearLayout {

    /**
     * Bound by initView from the inflated layout, so any method touching these lateinit views must
     * run after a constructor has finished.
     */
    private lateinit var composeView: ComposeView
    private lateinit var amsTitleBar: AMSTitleBar
    private lateinit var tvVersion: TextView
    private lateinit var settingsLayout: RelativeLayout

    /**
     * Set in both constructors; the shown methods use the context parameter directly rather than
     * this field.
     */
    private var appContext: Context? = null

    /**
     * Compose colors copied from AMSThemeColorUtils; the composables read them during composition,
     * and backColor and versionColor are also converted with toArgb for the plain Android views.
     */
    private var backColor: Color
    private var borderColor: Color
    private var textColor: Color
    private var text2Color: Color
    private var imageColor: Color
    private var arrowColor: Color
    private var boxBackColor: Color
    private var versionColor: Color

    /**
     * Code-only constructor; copies the current theme colors before initView so the fields hold
     * values before anything reads them.
     */
    constructor(context: Context) : super(context) {
        backColor = AMSThemeColorUtils.settingsBackColor
        borderColor = AMSThemeColorUtils.settingsBorderColor
        textColor = AMSThemeColorUtils.settingsTextColor
        text2Color = AMSThemeColorUtils.settingsText2Color
        imageColor = AMSThemeColorUtils.settingsImageColor
        arrowColor = AMSThemeColorUtils.settingsArrowColor
        boxBackColor = AMSThemeColorUtils.settingsBoxBackColor
        versionColor = AMSThemeColorUtils.settingsVersionColor
        appContext = context
        initView(context)
    }

    /**
     * XML-inflation constructor; same steps as the code-only one, and the attribute set is only
     * passed on to LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        backColor = AMSThemeColorUtils.settingsBackColor
        borderColor = AMSThemeColorUtils.settingsBorderColor
        textColor = AMSThemeColorUtils.settingsTextColor
        text2Color = AMSThemeColorUtils.settingsText2Color
        imageColor = AMSThemeColorUtils.settingsImageColor
        arrowColor = AMSThemeColorUtils.settingsArrowColor
        boxBackColor = AMSThemeColorUtils.settingsBoxBackColor
        versionColor = AMSThemeColorUtils.settingsVersionColor
        appContext = context
        initView(context)
    }

    /**
     * Inflates the layout into this view (attachToRoot is true, so its children become children of
     * this LinearLayout) and binds the four child views; the ids must exist in that layout or the
     * lookups fail.
     */
    private fun initView(context: Context) {
        // Lets the layout apply padding for system bars instead of drawing under them.
        this.fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_setting_view_compose, this, true)
        composeView = findViewById(R.id.compose_view)
        amsTitleBar = findViewById(R.id.ams_title_bar)
        tvVersion = findViewById(R.id.tv_version_name)
        settingsLayout = findViewById(R.id.settings)

        // Only the version TextView gets the dynamic typeface here; the Compose texts read
        // AMSFontUtils.currentParagraphFont themselves each time they compose.
        applyDynamicFontsToAllTextElements()
    }


    /**
     * Leaves the typeface set by the layout in place when AMSFontUtils reports no dynamic fonts.
     */
    private fun applyDynamicFontsToAllTextElements() {
        if (AMSFontUtils.hasDynamicFonts) {
            tvVersion.typeface = AMSFontUtils.currentParagraphTypeface
        }
    }

    /**
     * Entry point after construction: sets up the title bar, refreshes the color fields, hands the
     * Compose host a new content lambda, then fills and colors the version label. Calling it again
     * reruns all of these steps with the new value object.
     */
    fun createSettingsUi(amsSettingsValue: AMSSettingsValue) {
        // A null left button falls back to NONE, so the title bar always receives a concrete
        // button type.
        val leftButtonType = amsSettingsValue.titleBarLeftButton ?: AMSTitleBar.LeftButtonType.NONE
        amsTitleBar.setLeftButton(leftButtonType)
        amsTitleBar.setTitleBarHeading(amsSettingsValue.titleHeading)
        // Only left-button clicks are forwarded, to `settingsListener` when it is non-null.
        // Right-button clicks are dropped.
        amsTitleBar.setTitleBarListener(SettingsTitleBarListener(amsSettingsValue))

        // Colors are read again here, not only in the constructors, so a theme that changed since
        // construction is used by the Compose content set just below and by the two Android views
        // at the end.
        backColor = AMSThemeColorUtils.settingsBackColor
        borderColor = AMSThemeColorUtils.settingsBorderColor
        textColor = AMSThemeColorUtils.settingsTextColor
        text2Color = AMSThemeColorUtils.settingsText2Color
        imageColor = AMSThemeColorUtils.settingsImageColor
        arrowColor = AMSThemeColorUtils.settingsArrowColor
        boxBackColor = AMSThemeColorUtils.settingsBoxBackColor
        versionColor = AMSThemeColorUtils.settingsVersionColor

        // Runs after the heading, left button and listener are set, so the title bar redraws with
        // all of them in place.
        amsTitleBar.updateUI()

        // Compose setup
        composeView.setContent {
            // setContent replaces whatever content the Compose host had, so the card list always
            // matches the value object passed to the latest call.
            CreateUi(amsSettingsValue, )
        }


        // The raw version string is shown at once; the callback below overwrites it with the text
        // AMSLanguageUtils returns, so the label is never blank while that call is pending.
        tvVersion.text = amsSettingsValue.version

        // The version string itself is passed as the lookup text, and whatever the callback
        // returns replaces the label.
        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.version) { text ->
            tvVersion.text = text
        }

        // toArgb turns the Compose colors into the int form that Android views take.
        tvVersion.setTextColor(versionColor.toArgb())
        settingsLayout.setBackgroundColor(backColor.toArgb())
    }

    //----------------------create settings row--------------------
    @Composable
    private fun createSettingsRow(
        imageUrl: String,
        placeholder: Int,
        label: String,
        isBlack: Boolean,
        isStatic: Boolean = true,
        onClick: () -> Unit
    ) {
        // Time in milliseconds of the last accepted tap, kept across recompositions by remember.
        // Starting at 0 means the first tap always passes, since 0 + 500 is below any current
        // clock value.
        var state by remember { mutableStateOf(0L) }
        // Modifier order matters: padding comes first, so the 9 dp gap sits outside the border;
        // clip comes before background and clickable, so the fill and the press ripple stay inside
        // the 10 dp rounded corners.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                .border(
                    1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(10.dp)
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .fillMaxWidth()
                .background(color = boxBackColor)
                .clickable(onClick = {
                    // Ignore repeated taps within 500 ms
                    if (state + 500L < System.currentTimeMillis()) {
                        // Worked example: a tap at 10000 ms is accepted and stored; a tap at 10400
                        // fails because 10500 is not below 10400; a tap at 10600 passes and
                        // becomes the new stored time.
                        state = System.currentTimeMillis()
                        onClick()
                    }
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon first, then a weighted label that takes the remaining width, then a fixed 15 dp
            // arrow at the end.
            showImage(imageUrl, placeholder, isBlack)

            // Starts with the untranslated label; remember has no key, so later compositions keep
            // the stored text instead of taking up a new label argument.
            var mLabel by remember { mutableStateOf(label) }

            // isStatic picks which AMSLanguageUtils lookup runs; both write the result into
            // mLabel, which recomposes the Text. The lookup call sits in the composable body, so
            // it runs again on every composition of this row.
            if (isStatic) {
                AMSLanguageUtils.downloadLanguageStaticModel(label) { text ->
                    mLabel = text
                }
            } else {
                // Only the chat row passes isStatic = false and reaches this branch.
                AMSLanguageUtils.downloadLanguageModel(label) { text ->
                    mLabel = text
                }
            }

            // weight(1f) lets the label take all width left after the icon and arrow, pushing the
            // arrow to the right edge; the 20.7 dp vertical padding sets the card height.
            Text(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 20.7.dp)
                    .weight(1f),
                text = mLabel,
                color = textColor,
                fontSize = 14.sp, // 16 - 2
                fontWeight = FontWeight.W500,
                fontFamily = AMSFontUtils.currentParagraphFont
            )

            // Arrow tinted with arrowColor so it follows the theme rather than the drawable's own
            // color.
            Image(painter = painterResource(id = R.drawable.ic_arrow_next),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 14.dp, vertical = 0.dp)
                    .size(width = 15.dp, height = 15.dp),
                colorFilter = ColorFilter.tint(color = arrowColor)
            )
        }
    }


    /**
     * Loads the icon from imageUrl through Coil and shows the placeholder resource if loading
     * fails. isBlack decides whether imageColor is applied as a tint; otherwise the image keeps
     * its own colors. giveVerticalPadding adds 20 dp above and below, for rows whose text column
     * has no vertical padding of its own.
     */
    @Composable
    private fun showImage(imageUrl: String, placeholder: Int, isBlack: Boolean, giveVerticalPadding : Boolean = false) {
        // rememberAsyncImagePainter keeps the painter across recompositions for the same model, so
        // the URL is not fetched again on every redraw.
        Image(painter = rememberAsyncImagePainter(
            model = imageUrl,
            error = painterResource(id = placeholder)
        ), contentDescription = "",
            modifier = Modifier
                .padding(start = 14.dp, top = if(giveVerticalPadding) 20.dp else 0.dp, end = 0.dp, bottom = if(giveVerticalPadding) 20.dp else 0.dp)
                .size(width = 20.dp, height = 20.dp)
            ,
            colorFilter = if (isBlack) ColorFilter.tint(color = imageColor) else null
        )
    }

    /**
     * Builds the card column from the value object's flags, in a fixed order: notifications,
     * appearance, offline mode, multisite, currency, language, terms, chat. When no flag is set it
     * shows an empty-state image instead.
     */
    @Composable
    private fun CreateUi(
        amsSettingsValue: AMSSettingsValue,
    ) {

        // The column takes the theme background so the area between the cards matches the screen
        // behind them.
        Column(
            modifier = Modifier
                .background(color = backColor),
            verticalArrangement = Arrangement.Top
        ) {

            // Notifications card: the whole row is not clickable; only the switch reacts to input.
            if (amsSettingsValue.isNotificationsEnabled) {

                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                        .border(
                            1.dp, color = borderColor, shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(color = boxBackColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Icon URL, placeholder and tint flag come from AMSIconUtils, so the host app
                    // can swap icons without touching this view.
                    showImage(
                        AMSIconUtils.settingPushNotificationsIcon.iconUrl,
                        R.drawable.ic_push_notifications_settings,
                        AMSIconUtils.settingPushNotificationsIcon.isBlack
                    )

                    // Starts as the untranslated label and is replaced by the lookup callback just
                    // below.
                    var pushNotificationsState by remember {
                        mutableStateOf(amsSettingsValue.pushNotificationsLabel)
                    }

                    // Runs on each composition of this card and writes the returned text into
                    // pushNotificationsState.
                    AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.pushNotificationsLabel) { text ->
                        pushNotificationsState = text
                    }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7.dp)
                            .weight(1f),
                        text = pushNotificationsState,
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = AMSFontUtils.currentParagraphFont
                    )

                    // checked comes straight from the value object, with no local state, and the
                    // callback ignores the new position; the switch only shows another position
                    // once createSettingsUi is called with an updated notificationsToggleChecked.
                    // The scale shrinks the switch to about half its default size.
                    Switch(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            .scale(scaleX = 0.55f, scaleY = 0.5f),
                        checked = amsSettingsValue.notificationsToggleChecked,
                        onCheckedChange = { on ->
                            amsSettingsValue.settingsListener?.onPushNotificationClicked()
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = colorResource(id = R.color.black_four),
                            checkedBorderColor = colorResource(id = R.color.black_four),
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = colorResource(id = R.color.greyish),
                            uncheckedBorderColor = colorResource(id = R.color.greyish),
                        )
                    )
                }
            }

            // Appearance uses the shared row helper with the static lookup and the 500 ms tap
            // filter.
            if (amsSettingsValue.isAppearanceEnabled) {
                // The trailing lambda is the onClick passed to createSettingsRow and only runs for
                // taps the filter accepts.
                createSettingsRow(
                    AMSIconUtils.settingAppearanceIcon.iconUrl,
                    R.drawable.ic_appear_settings,
                    amsSettingsValue.appearanceLabel,
                    AMSIconUtils.settingAppearanceIcon.isBlack
                ) {
                    amsSettingsValue.settingsListener?.onAppearanceClicked()
                }

            }

            // Offline-mode card, laid out like the notifications card but with a switch that keeps
            // its own state.
            if (amsSettingsValue.isOfflineModeEnabled) {

                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                        .border(
                            1.dp, color = borderColor, shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(color = boxBackColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Same icon handling as the other cards, using the offline icon entry and its
                    // placeholder.
                    showImage(
                        AMSIconUtils.settingOfflineIcon.iconUrl,
                        R.drawable.ic_offline,
                        AMSIconUtils.settingOfflineIcon.isBlack
                    )

                    // Starts as the untranslated label and is replaced by the lookup callback just
                    // below.
                    var offlineModeState by remember {
                        mutableStateOf(amsSettingsValue.offlineModeLabel)
                    }

                    AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.offlineModeLabel) { text ->
                        offlineModeState = text
                    }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7.dp)
                            .weight(1f),
                        text = offlineModeState,
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = AMSFontUtils.currentParagraphFont
                    )

                    // Local switch state, seeded once from offlineModeToggleChecked; remember has
                    // no key, so a later change to that field in the same composition does not
                    // reseed it.
                    val checked = remember { mutableStateOf(amsSettingsValue.offlineModeToggleChecked) }
                    // Unlike the notifications switch, a tap flips the switch right away and then
                    // passes the new on/off value to onOfflineModeClicked.
                    Switch(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            .scale(scaleX = 0.55f, scaleY = 0.5f),
                        checked = checked.value,
                        onCheckedChange = { on ->
                            checked.value = on
                            amsSettingsValue.settingsListener?.onOfflineModeClicked(on)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = colorResource(id = R.color.black_four),
                            checkedBorderColor = colorResource(id = R.color.black_four),
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = colorResource(id = R.color.greyish),
                            uncheckedBorderColor = colorResource(id = R.color.greyish),
                        )
                    )
                }
            }

            // Multisite card: the whole row is clickable with the same 500 ms filter as
            // createSettingsRow, but it also has a subtitle line.
            if (amsSettingsValue.isMultisiteEnabled) {
                // Last accepted tap time for this card; starting at 0 lets the first tap through.
                var state by remember { mutableStateOf(0L) }

                // Same modifier order as the shared row: outer padding, border, rounded clip,
                // fill, then the click handler.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                        .border(
                            1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(color = boxBackColor)
                        .clickable(onClick = {
                            // Ignore repeated taps within 500 ms
                            if (state + 500L < System.currentTimeMillis()) {
                                // Worked example: with the last tap stored at 5000 ms, a tap at
                                // 5300 is ignored and a tap at 5501 is accepted.
                                state = System.currentTimeMillis()
                                amsSettingsValue.settingsListener?.onMultiSiteClicked()
                            }
                        }),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // true turns on the 20 dp top and bottom icon padding, which sets the card
                    // height because the text column beside it has no vertical padding.
                    showImage(
                        AMSIconUtils.settingSiteIcon.iconUrl,
                        R.drawable.ic_site_settings,
                        AMSIconUtils.settingSiteIcon.isBlack,
                            true
                    )

                    // Text column between icon and arrow; weight(1f) gives it the remaining width.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 0.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.Top
                    ) {

                        // Starts as the untranslated label and is replaced by the lookup callback
                        // just below.
                        var mState by remember {
                            mutableStateOf(amsSettingsValue.mergeAppLabel)
                        }

                        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.mergeAppLabel) { text ->
                            mState = text
                        }

                        Text(
                            text = mState,
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = AMSFontUtils.currentParagraphFont
                        )

                        // The subtitle appears only for a non-empty mergeAppName, and it is shown
                        // as given without a language lookup.
                        if (amsSettingsValue.mergeAppName.isNotEmpty()) {
                            Text(
                                modifier = Modifier
                                    .padding(
                                        start = 0.dp,
                                        top = 3.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ),
                                text = amsSettingsValue.mergeAppName,
                                color = text2Color,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = AMSFontUtils.currentParagraphFont
                            )
                        }
                    }

                    // Trailing arrow, the same as in the shared row helper.
                    Image(painter = painterResource(id = R.drawable.ic_arrow_next),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(width = 15.dp, height = 15.dp),
                        colorFilter = ColorFilter.tint(color = arrowColor)
                    )
                }
            }

            // Currency card: shows a label and the current value, and has no click handler and no
            // arrow.
            if (amsSettingsValue.showCurrency) {
                // Same outer padding, border, clip and fill as the other cards, without clickable.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                        .border(
                            1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(color = boxBackColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    showImage(
                        AMSIconUtils.settingCurrencyIcon.iconUrl,
                        R.drawable.ic_currency_settings,
                        AMSIconUtils.settingCurrencyIcon.isBlack
                    )

                    // The 12.3 dp vertical padding on a two-line column gives roughly the same
                    // card height as single-line rows that use 20.7 dp.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 12.3.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.Top
                    ) {

                        // Starts as the untranslated label and is replaced by the lookup callback
                        // just below.
                        var currencyLabelState by remember {
                            mutableStateOf(amsSettingsValue.currencyLabel)
                        }

                        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.currencyLabel) { text ->
                            currencyLabelState = text
                        }

                        Text(
                            text = currencyLabelState,
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = AMSFontUtils.currentParagraphFont
                        )

                        // The currency value goes through the same static lookup as the labels, so
                        // whatever text the callback returns replaces it on screen.
                        var currencyValueState by remember {
                            mutableStateOf(amsSettingsValue.currencyValue)
                        }

                        // Runs on each composition of this card and writes the returned text into
                        // currencyValueState.
                        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.currencyValue) { text ->
                            currencyValueState = text
                        }

                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 3.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                            text = currencyValueState,
                            color = text2Color,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = AMSFontUtils.currentParagraphFont
                        )
                    }
                }
            }

            // Language card: a two-line label and current language, clickable and with an arrow.
            if (amsSettingsValue.isLanguageEnabled) {
                // This click handler has no time filter, so each tap reaches onLanguageClicked; it
                // sits after clip, so its ripple stays inside the rounded shape.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 9.dp, end = 16.dp)
                        .border(
                            1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .clickable(onClick = {
                            amsSettingsValue.settingsListener?.onLanguageClicked()
                        })
                        .background(color = boxBackColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    showImage(
                        AMSIconUtils.settingLanguageIcon.iconUrl,
                        R.drawable.ic_language_settings,
                        AMSIconUtils.settingLanguageIcon.isBlack
                    )

                    Column(
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 12.3.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.Top
                    ) {

                        // Heading text, seeded with the raw label and replaced by the lookup
                        // callback.
                        var mLanguageLabel by remember {
                            mutableStateOf(amsSettingsValue.languageLabel)
                        }

                        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.languageLabel) { text ->
                            mLanguageLabel = text
                        }

                        // Current-language text, seeded and replaced in the same way as the
                        // heading.
                        var mLanguageText by remember {
                            mutableStateOf(amsSettingsValue.languageText)
                        }

                        AMSLanguageUtils.downloadLanguageStaticModel(amsSettingsValue.languageText) { text ->
                            mLanguageText = text
                        }

                        // Primary line in textColor at 14 sp.
                        Text(
                            text = mLanguageLabel,
                            color = textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = AMSFontUtils.currentParagraphFont
                        )

                        // Secondary line in text2Color at 10 sp, 3 dp below the heading.
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 3.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                            text = mLanguageText,
                            color = text2Color,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = AMSFontUtils.currentParagraphFont
                        )
                    }

                    // Trailing arrow, the same as in the other clickable cards.
                    Image(painter = painterResource(id = R.drawable.ic_arrow_next),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(width = 15.dp, height = 15.dp),
                        colorFilter = ColorFilter.tint(color = arrowColor)
                    )
                }

            }

            // Terms card, using the shared row with the static lookup and tap filter.
            if (amsSettingsValue.isTncEnabled) {
                createSettingsRow(
                    AMSIconUtils.settingTermsAndConditionsIcon.iconUrl,
                    R.drawable.ic_tnc_settings,
                    amsSettingsValue.tncLabel,
                    AMSIconUtils.settingTermsAndConditionsIcon.isBlack
                ) {
                    amsSettingsValue.settingsListener?.onTermsConditionsClicked()
                }
            }

            // Chat card; its label goes through the non-static lookup.
            if (amsSettingsValue.isChatEnabled) {
                // The fifth argument false sets isStatic, so createSettingsRow calls
                // downloadLanguageModel instead of downloadLanguageStaticModel.
                createSettingsRow(
                    AMSIconUtils.settingChatIcon.iconUrl,
                    R.drawable.ic_chat_settings,
                    amsSettingsValue.chatLabel,
                    AMSIconUtils.settingChatIcon.isBlack,
                    false
                ) {
                    amsSettingsValue.settingsListener?.onChatClicked()
                }
            }

            // Checks all eight card flags; only when every one is false does the empty-state image
            // show. Adding a new card flag needs a matching term here, or the image would show
            // beside that card.
            if (!amsSettingsValue.isNotificationsEnabled
                && !amsSettingsValue.isMultisiteEnabled
                && !amsSettingsValue.showCurrency
                && !amsSettingsValue.isLanguageEnabled
                && !amsSettingsValue.isTncEnabled
                && !amsSettingsValue.isChatEnabled
                && !amsSettingsValue.isAppearanceEnabled
                && !amsSettingsValue.isOfflineModeEnabled
            ) {

                // fillMaxSize with centered arrangement places the image in the middle of the
                // space the column gets.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The drawable id comes from AMSThemeColorUtils, so the empty image can change
                    // with the theme; its size is fixed at 167.7 by 101.1 dp.
                    Image(
                        painterResource(id = AMSThemeColorUtils.settingEmpty),
                        "",
                        Modifier
                            .size(width = 167.7.dp, height = 101.1.dp),
                    )
                }
            }
        }
    }
}
