package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.DrawStyle
import graphics.Fill
import graphics.Stroke

/**
 * Applies a DrawStyle to text drawn in the spanned range; UpdateAppearance lets a change in style
 * redraw without a new layout.
 */
class TextStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        if (tp == null) return

        when (style) {
            Fill -> {
                tp.setStyle(Paint.Style.FILL)
            }
            is Stroke -> {
                tp.setStyle(Paint.Style.STROKE)
                tp.setStrokeWidth(style.width)
                tp.setStrokeMiter(style.miter)
                // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL; any other value falls back
                // to MITER.
                tp.setStrokeJoin(when (style.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                })
                // Cap codes 0, 1 and 2 map to BUTT, ROUND and SQUARE; any other value falls back
                // to BUTT.
                tp.setStrokeCap(when (style.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                })
                // Clears any path effect left on the shared paint so the stroke draws solid.
                tp.setPathEffect(null)
            }
        }
    }
}
