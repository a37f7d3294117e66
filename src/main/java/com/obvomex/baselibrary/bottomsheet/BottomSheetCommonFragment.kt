/*
 * Extends the app's bottom sheet and replaces its Compose content when a "bottom_sheet" argument
 * is present. setConfig and setListener must be called before the view is created, since
 * onCreateView reads config. Sheet draws the title row, description and optional button from the
 * model. It uses colours and styles such as backColor, headingStyle and bottomShape from the base
 * class. Dismissing the sheet by any path reports handleDialogViewGone.
 */
package com.obvomex.baselibrary.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.R

/**
 * The library's message sheet. It is the app's bottom sheet (same dialog theme, colours, fonts and
 * button style, from its base class) showing the screen named by the "bottom_sheet" argument from
 * a [BottomSheetModel]: "root" is a notice with one button and "custom_popup" a message with a
 * close cross. Button and cross taps go to the [OnDialogButtonClickListener].
 */
class BottomSheetCommonFragment : com.obvomex.app1.ui.fragments.BottomSheetCommonFragment() {

    /**
     * Of these callbacks, this class calls handleButton, onCloseButtonClicked and
     * handleDialogViewGone.
     */
    interface OnDialogButtonClickListener {
        fun handleButton(view: View, config: BottomSheetModel?)
        fun onCloseButtonClicked()
        fun onTranscationCompleted(product_id_custom: Any?, code_custom: Any?)
        fun handleDialogViewGone()
    }

    /**
     * Renames the property's setter on the JVM, where it would otherwise clash with
     * setConfig(BottomSheetModel), since both compile to the same signature.
     */
    @set:JvmName("assignConfig")
    var config: BottomSheetModel? = null

    private var dialogListener: OnDialogButtonClickListener? = null

    fun setConfig(config: BottomSheetModel) {
        this.config = config
    }

    fun setListener(listener: OnDialogButtonClickListener) {
        dialogListener = listener
    }

    /**
     * The cast below assumes the base class returns a ComposeView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Without the argument, the base class's view is returned untouched.
        val screen = arguments?.getString("bottom_sheet") ?: return view
        // Applied only when a config was set before the view was created. Otherwise the dialog
        // keeps its default.
        config?.let { dialog?.setCanceledOnTouchOutside(it.isCancellableOnTouchOutside) }
        (view as ComposeView).setContent { Sheet(screen, view) }
        return view
    }

    /**
     * The listener is told before the base dismissal runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dialogListener?.handleDialogViewGone()
        super.onDismiss(dialog)
    }

    @Composable
    private fun Sheet(screen: String, view: View) {
        // A missing config draws a default model. handleButton still receives the raw config,
        // which may be null.
        val model = config ?: BottomSheetModel()
        Column(
            Modifier.fillMaxWidth().background(backColor, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 32.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(model.dialogTitle ?: "", style = headingStyle.copy(color = titleColor), modifier = Modifier.weight(1f))
                // The cross appears only on "custom_popup" with showCrossButton true, and never on
                // "root".
                if (screen == "custom_popup" && model.showCrossButton) Image(
                    painterResource(R.drawable.cross_button), "close",
                    Modifier.size(22.dp).clickable {
                        // Close is reported first. dismiss() then leads to onDismiss, so the
                        // listener sees onCloseButtonClicked followed by handleDialogViewGone.
                        dialogListener?.onCloseButtonClicked()
                        dismiss()
                    }
                )
            }
            Text(
                model.dialogDescription ?: "", style = descriptionStyle.copy(color = textColor),
                modifier = Modifier.padding(top = 8.dp, bottom = 20.dp)
            )
            // An empty button text hides the button. A tap on it only calls the listener and does
            // not dismiss the sheet.
            if (model.positiveButtonText.isNotEmpty()) Box(
                Modifier.fillMaxWidth().clip(bottomShape).background(btnBackgroundColor, bottomShape)
                    .clickable { dialogListener?.handleButton(view, config) }.padding(vertical = 11.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(model.positiveButtonText, style = fontStyleButton, textAlign = TextAlign.Center)
            }
        }
    }
}
