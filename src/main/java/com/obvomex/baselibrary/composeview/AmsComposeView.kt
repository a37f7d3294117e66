/*
 * Paints an AMSColorModel behind ordinary views: the utility turns the model into a Compose Brush,
 * and a private Drawable draws that brush inside a shape as this FrameLayout's background, without
 * any composition. The two setters differ only in the shape, a plain rectangle or the theme's
 * button shape.
 */
package com.obvomex.baselibrary.composeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSIconUtils

/**
 * A block that paints a theme colour model (solid or gradient) behind the views of a section; as a
 * button background it takes the theme's button shape.
 */
class AmsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun createBackgroundColor(colorModel: AMSColorModel) {
        background = BrushDrawable(AMSComposeViewUtils.getComposeBackgroundColor(colorModel), RectangleShape)
    }

    fun createBackgroundButton(colorModel: AMSColorModel) {
        background = BrushDrawable(AMSComposeViewUtils.getComposeBackgroundColor(colorModel), AMSIconUtils.buttonShape)
    }

    /** Paints [brush] inside [shape] over the drawable's bounds. */
    private inner class BrushDrawable(private val brush: Brush, private val shape: Shape) : Drawable() {
        private val paint = Paint()
        private var drawAlpha = 1f

        override fun draw(canvas: Canvas) {
            val size = Size(bounds.width().toFloat(), bounds.height().toFloat())
            // Before layout the bounds may be 0 wide or high; nothing is drawn then.
            if (size.isEmpty()) return
            // Sizes the brush to the bounds, so a gradient spans the whole view, and folds in the
            // alpha set through setAlpha.
            brush.applyTo(size, paint, drawAlpha)
            // The outline is built at the origin with the current layout direction and the
            // context's density, so dp radii convert and uneven shapes mirror in RTL.
            val outline = shape.createOutline(
                size,
                if (layoutDirection == LAYOUT_DIRECTION_RTL) LayoutDirection.Rtl else LayoutDirection.Ltr,
                Density(context)
            )
            val path = Path().apply { addOutline(outline) }
            canvas.save()
            // Moves to the bounds' corner because the path starts at 0,0.
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            canvas.drawPath(path.asAndroidPath(), paint.asFrameworkPaint())
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            // Maps the framework's 0 to 255 range to 0 to 1, e.g. 128 to about 0.5.
            drawAlpha = alpha / 255f
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.asFrameworkPaint().colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
