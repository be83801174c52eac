/*
 * Carries a Compose DrawStyle into Android text painting as a character span. Fill switches the
 * paint to fill. Stroke sets stroke mode and copies its width, miter, join and cap onto the paint.
 * As an UpdateAppearance span it changes only how text is drawn, not its layout.
 */
package textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class TextStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        // A null paint is left alone, so the span is a no-op then.
        if (tp == null) return

        // Any DrawStyle other than Fill or Stroke leaves the paint unchanged.
        when (style) {
            Fill -> {
                tp.setStyle(Paint.Style.FILL)
            }
            is Stroke -> {
                tp.setStyle(Paint.Style.STROKE)
                tp.setStrokeWidth(style.width)
                tp.setStrokeMiter(style.miter)
                // A join value outside the three known ones falls back to MITER, as does an
                // unknown cap below with BUTT.
                tp.setStrokeJoin(when (style.join) {
                    StrokeJoin.Miter -> Paint.Join.MITER
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                })
                tp.setStrokeCap(when (style.cap) {
                    StrokeCap.Butt -> Paint.Cap.BUTT
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                })
                // Clears any path effect already on the paint; the Stroke's own pathEffect is not
                // applied.
                tp.setPathEffect(null)
            }
        }
    }
}
