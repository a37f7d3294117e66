/*
 * Draws a floating round icon in Compose and moves the whole view, by translation, as the user
 * drags it. createFloatIcon fills Compose state and so triggers a redraw; nothing is drawn until
 * it runs. Taps and drags do nothing until setOnIconClick has stored the parent, the activity and
 * the tap action, and that call also restores a saved offset.
 */
package com.obvomex.baselibrary.floatingIcon

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.utils.AMSComposeViewUtils

/**
 * A round floating icon (all apps, chat) drawn from an [AMSFloatingModel]. Once [setOnIconClick]
 * has given it its parent, it can be dragged anywhere inside that parent (above the optional
 * bottom view); the place is kept for the activity. A tap calls the click action.
 */
class AMSFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var model by mutableStateOf<AMSFloatingModel?>(null)
    private var defaultIcon by mutableStateOf(0)
    private var onClick: (() -> Unit)? = null
    private var parentView: View? = null
    private var bottomView: View? = null
    private var activity: Activity? = null

    fun createFloatIcon(model: AMSFloatingModel, @DrawableRes defaultIcon: Int) {
        this.defaultIcon = defaultIcon
        this.model = model
    }

    /**
     * [parent] bounds the dragging, [bottomView] (when given) is a view the icon stays above, and
     * [activity] keeps the dragged position across visits of the screen.
     */
    fun setOnIconClick(parent: View, bottomView: View?, activity: Activity, onClick: () -> Unit) {
        parentView = parent
        this.bottomView = bottomView
        this.activity = activity
        this.onClick = onClick
        val prefs = activity.getPreferences(Context.MODE_PRIVATE)
        // Only the x key is checked; savePosition writes both keys together, so y is expected
        // alongside it and otherwise reads as 0.
        if (prefs.contains(key("x"))) {
            translationX = prefs.getFloat(key("x"), 0f)
            translationY = prefs.getFloat(key("y"), 0f)
        }
    }

    /**
     * The key includes the view id: a view with id 42 uses floating_icon_42_x and
     * floating_icon_42_y, so views with different ids keep separate places in the same activity's
     * preferences.
     */
    private fun key(axis: String) = "floating_icon_${id}_$axis"

    private fun dragBy(dx: Float, dy: Float) {
        val parent = parentView ?: return
        val bottomLimit = (bottomView?.top ?: parent.height).toFloat()
        // Works in the parent's coordinates. With left 10, translationX 0, dx 500, parent width
        // 400 and width 56, the target 510 is cut to 344 and translationX becomes 334.
        // coerceAtLeast(0f) stops the upper bound from dropping below zero when the icon is wider
        // than the parent, which would make coerceIn throw.
        translationX = (left + translationX + dx).coerceIn(0f, (parent.width - width).toFloat().coerceAtLeast(0f)) - left
        translationY = (top + translationY + dy).coerceIn(0f, (bottomLimit - height).coerceAtLeast(0f)) - top
    }

    private fun savePosition() {
        activity?.getPreferences(Context.MODE_PRIVATE)?.edit()
            ?.putFloat(key("x"), translationX)?.putFloat(key("y"), translationY)?.apply()
    }

    @Composable
    override fun Content() {
        val value = model ?: return
        val tint = if (value.flatIcon) value.imageIconColor.toComposeColor(Color.White) else null
        // The pointerInput blocks use the key Unit, so they start once and read onClick and the
        // bounds when each event arrives; a later setOnIconClick still takes effect without
        // restarting them.
        Box(
            Modifier.size(56.dp).clip(CircleShape)
                .background(AMSComposeViewUtils.getComposeBackgroundColor(value.viewBackgroundColor))
                .pointerInput(Unit) { detectTapGestures { onClick?.invoke() } }
                .pointerInput(Unit) {
                    // The offset is saved once per drag, when it ends, not on each step; consuming
                    // each change keeps the movement from also reaching other handlers.
                    detectDragGestures(onDragEnd = { savePosition() }) { change, amount ->
                        change.consume()
                        dragBy(amount.x, amount.y)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            val iconModifier = Modifier.size(56.dp).padding(14.dp)
            // A non-empty URL wins over the default drawable; with no URL and a default of 0, only
            // the coloured circle shows.
            if (value.imageUrl.isNotEmpty()) {
                AsyncImage(value.imageUrl, null, iconModifier, colorFilter = tint?.let { ColorFilter.tint(it) })
            } else if (defaultIcon != 0) {
                Image(painterResource(defaultIcon), null, iconModifier, colorFilter = tint?.let { ColorFilter.tint(it) })
            }
        }
    }
}
