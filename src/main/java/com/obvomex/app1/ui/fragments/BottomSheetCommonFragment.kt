/*
 * Shows one of five two-button confirmation sheets (language, logout, exit, account deletion,
 * notification permission) and reports the user's choice through a BottomSheetDualButtonListener.
 * onCreateView builds the button text style and background brush, then composes the layout picked
 * by the "bottom_sheet_screen" argument. Each label starts as a resource or literal English string
 * and is replaced when the AMSLanguageUtils callback returns. The listener gets
 * onNegativeButtonClick once per close: click handlers call dismiss() and then the listener, while
 * back press and swipe reach it through onDismiss. The private dismissedInCode flag, set in
 * dismiss() and cleared in onDismiss, keeps these two paths apart.
 */
package com.obvomex.app1.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.app1.R
import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Open, with protected colours, styles and shape, so a subclass can change them; it must do so
 * before the first composition, because the composables read these fields when they draw.
 */
open class BottomSheetCommonFragment : BottomSheetDialogFragment() {

    /**
     * Filled in onCreateView and read only there; it is lateinit, so reading it before
     * onCreateView throws.
     */
    private lateinit var defaultData: DefaultData
    /**
     * These defaults are read from AMSThemeColorUtils when the instance is constructed, not each
     * time the sheet is shown.
     */
    protected var backColor: Color = AMSThemeColorUtils.bottomSheetDefaultBackColor
    protected var titleColor: Color = AMSThemeColorUtils.bottomSheetTitleColor
    protected var textColor: Color = AMSThemeColorUtils.bottomSheetTextColor
    /**
     * Private, unlike the title and text colours: only this class sets the outline of the cancel
     * buttons and their text colour.
     */
    private var borderColor: Color = AMSThemeColorUtils.bottomSheetButtonBorderColor
    private var cancelTextColor: Color = AMSThemeColorUtils.bottomSheetCancelTextColor
    /**
     * Assigned in onCreateView before setContent; every layout except account deletion paints its
     * positive button with it.
     */
    protected lateinit var btnBackgroundColor: Brush
    /**
     * Also set in onCreateView, from the theme's button text colour. The positive labels of the
     * language, logout, exit and notification layouts use it.
     */
    protected lateinit var fontStyleButton: TextStyle
    /**
     * Only the notification layout uses this. The Text there passes titleColor, which takes
     * precedence over the mergeTextColor held here.
     */
    protected val headingStyle = TextStyle(
        color = AMSThemeColorUtils.mergeTextColor,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AMSFontUtils.currentParagraphFont
    )

    /**
     * The notification layout passes textColor with it for the description. The cancel caption
     * also uses it but overrides the size, so it shows at 16sp, not 12sp.
     */
    protected val descriptionStyle = TextStyle(
        color = AMSThemeColorUtils.mergeTextColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AMSFontUtils.currentParagraphFont
    )

    /**
     * Builds the language sheet: a title row with a close icon, a description, and a cancel/select
     * button pair. Only cancel and the close icon dismiss the sheet. Select calls
     * onPositiveButtonClick and leaves the sheet open.
     */
    @Composable
    private fun displayLanguageChangePopup() {
        // Only the top corners are rounded (10dp). The bottom corners are square because the sheet
        // sits on the bottom edge.
        Column(
            modifier = Modifier
                .background(
                    backColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // The remember key is empty, so the resource text is only the first value. After
                // that, only the translation callback changes it.
                var language by remember { mutableStateOf(getString(R.string.select_language)) }
                // The call sits in the composable body, so it runs again each time this scope
                // recomposes. The lambda writes the translated text into the remembered state,
                // which redraws the label.
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.select_language),
                    "en"
                ) { language = it }
                // weight(1f) gives the title all the row width the 22dp close icon leaves, which
                // pushes the icon to the end.
                Text(
                    text = language,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp)
                        .weight(1f),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = titleColor,
                    fontFamily = AMSFontUtils.profileScreenFont
                )
                // contentDescription is null, so accessibility services get no label for this
                // close control.
                Image(
                    painter = painterResource(R.drawable.cross_button),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .size(22.dp)
                        .clickable {
                            // The negative callback is called here, after the sheet closes.
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                )
            }
            // Same pattern as the title: the resource string first, then the translated text once
            // the callback delivers it.
            var description by remember { mutableStateOf(getString(R.string.language_desc)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.language_desc),
                "en"
            ) { description = it }
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = textColor,
                fontFamily = AMSFontUtils.profileScreenFont
            )
            // The 44dp bottom padding leaves the space under the buttons. Both buttons take
            // weight(1f), so they split the row evenly, with 4.85dp on each side of the gap
            // between them.
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 44.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {
                // Modifier order matters here. The border is drawn outside the clip, and clickable
                // comes after clip, so the press ripple stays inside bottomShape.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, color = borderColor),
                            shape = bottomShape
                        )
                        .clip(bottomShape)
                        .weight(1f)
                        .clickable {
                            // dismiss() sets dismissedInCode first, so onDismiss skips its own
                            // negative callback, and the listener call on the next line is the
                            // only one.
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                ) {

                    var descriptionTxt by remember { mutableStateOf(getString(R.string.cancel)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.cancel),
                        "en"
                    ) { descriptionTxt = it }
                    Text(
                        text = descriptionTxt,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.profileScreenFont
                    )
                }
                // A Box with the themed brush background. bottomShape is applied both as the clip
                // and as the background shape, so the fill and the ripple have the same outline.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(bottomShape)
                        .background(btnBackgroundColor, shape = bottomShape)
                        .clickable {
                            // There is no dismiss() here. The sheet stays open until the listener
                            // or the host closes it. If that happens through this class's
                            // dismiss(), no extra negative callback follows.
                            listener?.onPositiveButtonClick()
                        }
                ) {

                    var selectBtn by remember { mutableStateOf(getString(R.string.select)) }
                    // Unlike the other labels in this layout, the select text goes through
                    // downloadLanguageStaticModel, which takes no source language argument.
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.select)
                    ) { selectBtn = it }

                    Text(
                        text = selectBtn,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        style = fontStyleButton,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Logout sheet. Its layout matches the language sheet, but both buttons dismiss before calling
     * the listener, so a positive choice also closes the sheet.
     */
    @Composable
    private fun displayLogout() {
        Column(
            modifier = Modifier
                .background(
                    backColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                // The title uses downloadLanguageStaticModel, while the description and cancel
                // text below use the source-string variant with "en".
                var logout by remember { mutableStateOf(getString(R.string.logout_title)) }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.logout_title)
                ) { logout = it }
                // The font is currentHeadingFont, or profileScreenFont when that is null. The
                // language and exit layouts always use profileScreenFont.
                Text(
                    text = logout,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp)
                        .weight(1f),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = titleColor,
                    fontFamily = AMSFontUtils.currentHeadingFont ?: AMSFontUtils.profileScreenFont
                )
                Image(
                    painter = painterResource(R.drawable.cross_button),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .clickable {
                            // This close icon calls the listener itself. It also has no size
                            // modifier, unlike the 22dp icons in the other layouts.
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                )
            }
            var description by remember { mutableStateOf(getString(R.string.logout_desc)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.logout_desc),
                "en"
            ) { description = it }
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = textColor,
                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
            )
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 44.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {
                // The cancel button is built like the one in the language sheet. It uses the
                // onClick = form of clickable, which behaves the same as the trailing lambda.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, color = borderColor),
                            shape = bottomShape
                        )
                        .clip(bottomShape)
                        .weight(1f)
                        .clickable(onClick = {
                            dismiss()
                            listener?.onNegativeButtonClick()
                        })
                ) {
                    var cancel by remember { mutableStateOf(getString(R.string.cancel)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.cancel),
                        "en"
                    ) { cancel = it }
                    Text(
                        text = cancel,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
                    )
                }
                // Positive logout button: dismiss() runs before onPositiveButtonClick, so the flag
                // blocks the negative callback that onDismiss would otherwise send.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(bottomShape)
                        .background(btnBackgroundColor, shape = bottomShape)
                        .clickable(onClick = {
                            dismiss()
                            listener?.onPositiveButtonClick()
                        })
                ) {
                    var btnLogout by remember { mutableStateOf(getString(R.string.logout)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.logout)
                    ) { btnLogout = it }
                    Text(
                        text = btnLogout,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        style = fontStyleButton,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Exit confirmation. Like the language sheet, the positive button only notifies the listener
     * and doesn't dismiss. Every label uses profileScreenFont.
     */
    @Composable
    private fun displayExitPopup() {
        Column(
            modifier = Modifier
                .background(
                    backColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                var exit by remember { mutableStateOf(getString(R.string.exit)) }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.exit),
                    "en"
                ) { exit = it }
                Text(
                    text = exit,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp)
                        .weight(1f),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = titleColor,
                    fontFamily = AMSFontUtils.profileScreenFont
                )
                Image(
                    painter = painterResource(R.drawable.cross_button),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .size(22.dp)
                        .clickable {
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                )
            }
            var description by remember { mutableStateOf(getString(R.string.exit_desc)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.exit_desc),
                "en"
            ) { description = it }
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = textColor,
                fontFamily = AMSFontUtils.profileScreenFont
            )
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 44.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, color = borderColor),
                            shape = bottomShape
                        )
                        .clip(bottomShape)
                        .weight(1f)
                        .clickable {
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                ) {
                    var cancel by remember { mutableStateOf(getString(R.string.cancel)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.cancel),
                        "en"
                    ) { cancel = it }
                    Text(
                        text = cancel,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.profileScreenFont
                    )
                }
                // The positive button has the themed brush and fontStyleButton, just like the one
                // in the language sheet.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(bottomShape)
                        .background(btnBackgroundColor, shape = bottomShape)
                        .clickable {
                            // The sheet stays open after this callback, so whatever handles the
                            // exit has to close it or leave the screen.
                            listener?.onPositiveButtonClick()
                        }
                ) {
                    var exit by remember { mutableStateOf(getString(R.string.exit_yes)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.exit_yes),
                        "en"
                    ) { exit = it }
                    Text(
                        text = exit,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        style = fontStyleButton,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Account deletion sheet. The positive button uses a fixed fill colour and white text, so the
     * theme's button colours do not apply to it. Both buttons dismiss before calling the listener.
     */
    @Composable
    private fun displayDeleteAccount() {
        Column(
            modifier = Modifier
                .background(
                    backColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // Arrangement.End has no visible effect: the title's weight(1f) already takes all the
            // space the icon leaves, just as with Start in the other layouts.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                // The variable is called exit, but it holds the delete_account title and is local
                // to this row.
                var exit by remember { mutableStateOf(getString(R.string.delete_account)) }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.delete_account)
                ) { exit = it }
                Text(
                    text = exit,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 0.dp)
                        .weight(1f),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = titleColor,
                    fontFamily = AMSFontUtils.currentHeadingFont ?: AMSFontUtils.profileScreenFont
                )
                Image(
                    painter = painterResource(R.drawable.cross_button),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .size(22.dp)
                        .clickable {
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                )
            }
            var description by remember { mutableStateOf(getString(R.string.delete_desc)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.delete_desc),
                "en"
            ) { description = it }
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = textColor,
                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
            )
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 44.dp
                ),
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp, bottom = 0.dp)
                        .border(
                            BorderStroke(1.dp, color = borderColor),
                            shape = bottomShape
                        )
                        .clip(bottomShape)
                        .weight(1f)
                        .clickable {
                            dismiss()
                            listener?.onNegativeButtonClick()
                        }
                ) {
                    var cancel by remember { mutableStateOf(getString(R.string.cancel)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.cancel),
                        "en"
                    ) { cancel = it }
                    Text(
                        text = cancel,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
                    )
                }
                // This is a Row, not a Box. Its end padding of 5dp has no match in the other
                // layouts. The background is a fixed RGB colour rather than btnBackgroundColor.
                Row(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(bottomShape)
                        .background(Color(255, 77, 95), shape = bottomShape)
                        .clickable {
                            // The same ordering as logout: the sheet closes before
                            // onPositiveButtonClick runs.
                            dismiss()
                            listener?.onPositiveButtonClick()
                        }
                ) {
                    var yesBtn by remember { mutableStateOf(getString(R.string.yes)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.yes),
                        "en"
                    ) { yesBtn = it }
                    // The colour and size are given directly, not through fontStyleButton, so the
                    // theme's button text colour does not reach this label.
                    Text(
                        text = yesBtn,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
                    )
                }
            }
        }
    }

    /**
     * Notification permission sheet. The close icon sits at the top end of the column, followed by
     * an 85dp icon, a centred title and a description. At the bottom, two buttons are separated by
     * a 10dp spacer. Enable only notifies the listener and leaves the sheet open.
     */
    @Composable
    private fun displayNotificationPopup() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    backColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                )
        ) {

           // align(Alignment.End) puts the icon at the right edge of the full-width column. The
           // click handler dismisses first, then calls the listener, the same as the cancel
           // button.
           Image(painter = painterResource(R.drawable.cross_button), contentDescription = null,modifier = Modifier.padding(12.dp).size(22.dp).align(
               Alignment.End).clickable {
               dismiss()
               if (listener != null) {
                   listener?.onNegativeButtonClick()
               }
           })

            // This icon only decorates the sheet: it has no click handler and no content
            // description.
            Image(
                painter = painterResource(R.drawable.ic_notification_bottom_sheet),
                contentDescription = null, modifier = Modifier
                    .size(85.dp)
                    .align(Alignment.CenterHorizontally)
            )

            // The source text here is a literal English string, not a resource, so only the
            // translation callback changes what users outside English see.
            var enableNotif by remember { mutableStateOf("Enable notifications") }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                "Enable notifications",
                "en"
            ) { enableNotif = it }
            // The explicit color argument takes precedence over the mergeTextColor in
            // headingStyle. The style still sets the 20sp W700 font.
            Text(
                text = enableNotif,
                modifier = Modifier
                    .padding(start = 0.dp, top = 23.dp, end = 0.dp, bottom = 0.dp)
                    .align(Alignment.CenterHorizontally),
                color = titleColor,
                style = headingStyle
            )
            // Reads the string through resources.getString, which returns the same text as
            // getString in the other layouts.
            var bottomDesc by remember { mutableStateOf(resources.getString(R.string.notif_desc)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                resources.getString(R.string.notif_desc),
                "en"
            ) { bottomDesc = it }
            // Padding of 40dp on each side narrows the centred description compared with the 16dp
            // margins used elsewhere.
            Text(
                text = bottomDesc, color = textColor,
                style = descriptionStyle,
                modifier = Modifier
                    .padding(start = 40.dp, top = 9.dp, end = 40.dp, bottom = 0.dp),
                textAlign = TextAlign.Center

            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 40.dp,
                        end = 16.dp,
                        bottom = 31.dp
                    ),
                horizontalArrangement = Arrangement.Start
            ) {
                var cancelCaption by remember { mutableStateOf(getString(R.string.cancel)) }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.cancel),
                    "en"
                ) { cancelCaption = it }
                // Order of modifiers: border, then padding, then clickable. The outline covers the
                // whole weighted cell, but only the area inside the 11dp vertical padding responds
                // to taps.
                Text(
                    text = cancelCaption,
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, borderColor, bottomShape)
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable {
                            dismiss()
                            if (listener != null) {
                                listener?.onNegativeButtonClick()
                            }
                        },
                    textAlign = TextAlign.Center,
                    color = cancelTextColor,
                    style = descriptionStyle,
                    fontSize = 16.sp
                )
                // The buttons here are 10dp apart. The other layouts use 4.85dp of padding on each
                // button.
                Spacer(modifier = Modifier.width(10.dp))
                // A literal source string, as for the title. The button shows "Enable" until a
                // translation comes back.
                var enableCaption by remember { mutableStateOf("Enable") }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    "Enable",
                    "en"
                ) { enableCaption = it }

                // The background is drawn before the padding, so the brush fills the padded cell.
                // clickable comes after the padding, so taps only count inside it. Unlike the
                // other positive buttons, this one is not clipped.
                Text(
                    text = enableCaption,
                    style = fontStyleButton,
                    modifier = Modifier
                        .weight(1f)
                        .background(btnBackgroundColor, shape = bottomShape)
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable {
                            // There is no dismiss() on this path, so the sheet stays open after
                            // the permission request starts.
                            if (listener != null) {
                                listener?.onPositiveButtonClick()
                            }
                        },
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * setStyle has to run before the dialog is created, which is why it is called here and not in
     * onCreateView; the theme it applies is a resource outside this class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.UpiBottomSheetDialogTheme
        )
    }

    private lateinit var mView: ComposeView
    /**
     * Builds the Compose host and fills the lateinit style fields before setContent, because the
     * composables read them when they are first drawn.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        // The composition is disposed when the lifecycle owner of the view tree is destroyed, not
        // when the view is detached from its window.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        // Only the parse step below reads defaultData; the layouts themselves do not use it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())


        // When there is no custom button text colour, null is passed through. A list that is
        // present must have at least one entry, since get(0) on an empty list throws.
        val buttonTextColor = AMSThemeColorUtils.getButtonTextColor(
            ColorUtils.getButtonCustomTextColor()?.colorList?.get(0)
        )
        // Built once for each view, so a theme change shows up only the next time the view is
        // created.
        fontStyleButton = TextStyle(
            color = buttonTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.currentParagraphFont
        )


        // This base colour goes through AMSThemeColorUtils and then AMSComposeViewUtils to become
        // the Brush stored in btnBackgroundColor.
        val btnBackColor = AMSColorUtils.buttonBackgroundColor


        // The parsed theme button colour is not used further.
        val button_backgroundColor = defaultData.theme?.base_style?.button_color?.let {
            // parseColor still runs even though its result is not used, so a theme button_color
            // string it can't parse throws IllegalArgumentException here.
            Color(android.graphics.Color.parseColor(it))
        }


        // Assigned before setContent; if it were assigned after, the first composition would read
        // an uninitialised lateinit field.
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getButtonBackColor(btnBackColor)
        )

        // The argument is read inside the content lambda, so it is read when composition runs, not
        // when setContent is called.
        view.setContent {
            // A missing argument or missing arguments bundle becomes the empty string.
            val targetScreen = arguments?.getString("bottom_sheet_screen") ?: ""

            // Only these five keys draw anything. Any other value, the empty string included,
            // matches no branch and leaves the sheet empty.
            when (targetScreen) {
                "language" -> displayLanguageChangePopup()
                "logout" -> displayLogout()
                "exit" -> displayExitPopup()
                "delete" -> displayDeleteAccount()
                "settings" -> displayNotificationPopup()
            }
        }
        // Holds the same view returned below. This class reads it nowhere else.
        mView = view
        return view
    }

    /**
     * Tells onDismiss whether the close went through the overridden dismiss(), where the caller
     * has already notified the listener, or came from the dialog itself.
     */
    private var dismissedInCode = false

    /**
     * Every click handler that closes the sheet goes through this method, so the flag is set on
     * each of those paths.
     */
    override fun dismiss() {
        // The flag is set before super.dismiss(), so it is already true by the time onDismiss
        // runs.
        dismissedInCode = true
        super.dismiss()
    }

    /**
     * This runs for every dismissal. The listener gets onNegativeButtonClick here only when the
     * sheet closes without a dismiss() call, such as back press or swipe.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // A close started by dismiss() skips this branch, because the handler that called
        // dismiss() has already notified the listener.
        if (!dismissedInCode) {
            listener?.onNegativeButtonClick()
        }
        // Reset on every dismissal, so the next close starts from false, even on the same
        // instance.
        dismissedInCode = false
        super.onDismiss(dialog)
        // Requests a second, state-loss-tolerant dismissal. dismissAllowingStateLoss is not the
        // overridden dismiss(), so the flag stays false.
        activity?.runOnUiThread {
            // This guard skips the call once the fragment has been removed or detached.
            if (isAdded && !isDetached) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Null by default. Every call site uses ?., so a sheet without a listener still closes but
     * reports nothing.
     */
    private var listener: BottomSheetDualButtonListener? = null
    /**
     * A protected var, so a subclass can swap the shape used for every button's border, clip and
     * background.
     */
    protected var bottomShape: Shape = AMSIconUtils.buttonShape

    /**
     * Can be called at any time before a tap. Each click lambda reads the field when it runs, not
     * when the layout was composed.
     */
    fun setListener(listener: BottomSheetDualButtonListener?) {
        this.listener = listener
    }
}
