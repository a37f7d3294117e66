package com.obvomex.baselibrary.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Turns the theme's colour models into Compose paint.
 */
object AMSComposeViewUtils {

    /**
     * The brush for [colorModel]: its first colour for a solid model, otherwise a linear gradient
     * along the model's angle or a radial gradient, with the stops at their given locations.
     * Without colours the brush is transparent.
     */
    fun getComposeBackgroundColor(colorModel: AMSColorModel?): Brush {
        val items = colorModel?.colorList.orEmpty().filter { !it.hex.isNullOrEmpty() }
        if (items.isEmpty()) return SolidColor(Color.Transparent)
        val colors = items.map { toColor(it) }
        if (colors.size == 1 || colorModel?.colorType == AMSViewUtils.ColorType.NORMAL) {
            return SolidColor(colors[0])
        }
        val stops = stopsOf(items)
        return if (colorModel?.colorType == AMSViewUtils.ColorType.CIRCLE) {
            Brush.radialGradient(*stops.zip(colors).toTypedArray())
        } else {
            angledGradient(colorModel?.colorAngle ?: 0f, colors, stops)
        }
    }

    /** True for colours closer to black than to white (relative luminance below one half). */
    fun isColorDark(color: Color): Boolean = color.luminance() < 0.5f

    internal fun toColor(item: AMSColorItem): Color {
        val argb = android.graphics.Color.parseColor(normalizeHex(item.hex ?: "#000000"))
        val alpha = (item.alpha ?: 1f).coerceIn(0f, 1f)
        return Color(argb).copy(alpha = alpha * (android.graphics.Color.alpha(argb) / 255f))
    }

    /** "#abc" is widened to "#aabbcc" so that the platform parser accepts it. */
    internal fun normalizeHex(hex: String): String {
        val value = hex.trim()
        if (value.length == 4 && value.startsWith("#")) {
            return "#" + value.substring(1).map { "$it$it" }.joinToString("")
        }
        return value
    }

    /**
     * Stop positions in 0..1. Locations may be fractions or percentages; missing ones are spread
     * evenly.
     */
    private fun stopsOf(items: List<AMSColorItem>): List<Float> {
        val given = items.map { it.location?.toString()?.trim()?.removeSuffix("%")?.toFloatOrNull() }
        if (given.any { it == null }) {
            return items.indices.map { if (items.size == 1) 0f else it.toFloat() / (items.size - 1) }
        }
        val percent = given.any { it!! > 1f }
        return given.map { (if (percent) it!! / 100f else it!!).coerceIn(0f, 1f) }
    }

    /**
     * A linear gradient at [angle] degrees (0 runs upwards, 90 to the right, as in CSS) across
     * whatever area it paints.
     */
    private fun angledGradient(angle: Float, colors: List<Color>, stops: List<Float>): Brush {
        return object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                val radians = Math.toRadians(angle.toDouble())
                val dx = sin(radians).toFloat()
                val dy = -cos(radians).toFloat()
                val half = (abs(size.width * dx) + abs(size.height * dy)) / 2f
                val center = Offset(size.width / 2f, size.height / 2f)
                val from = Offset(center.x - dx * half, center.y - dy * half)
                val to = Offset(center.x + dx * half, center.y + dy * half)
                return LinearGradientShader(from, to, colors, stops)
            }
        }
    }
}
