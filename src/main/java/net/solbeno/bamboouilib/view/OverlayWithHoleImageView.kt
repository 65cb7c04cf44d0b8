/*
 * An image view that can draw a translucent overlay over its image with a transparent circle cut
 * out of it. Nothing is overlaid until setHole gives a centre and radius. After that, each draw
 * paints the overlay over the whole canvas and then clears a circle using a CLEAR transfer mode.
 */
package net.solbeno.bamboouilib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View

class OverlayWithHoleImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private val paint: Paint = Paint().apply { isAntiAlias = true }

    /**
     * The default overlay is black with alpha 0xAA, about two-thirds opaque.
     */
    private var overlayColor = 0xAA000000.toInt()

    private val xferMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private var holePosition: PointF? = null
    private var holeRadius: Int = 0

    init {
        // Drawing into a software layer lets CLEAR leave the circle transparent within this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * The new color only takes effect on the next redraw, since this setter does not call
     * invalidate.
     */
    fun setOverlayColor(@ColorInt color: Int) {
        overlayColor = color
    }

    fun setHole(position: PointF, radius: Int) {
        holePosition = position
        holeRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        holePosition?.let {
            paint.color = overlayColor
            paint.style = Paint.Style.FILL

            // Draw everything with the overlay color
            canvas.drawPaint(paint)

            // Clear a "hole" in the canvas
            paint.xfermode = xferMode

            canvas.drawCircle(it.x, it.y, holeRadius.toFloat(), paint)
        }
    }
}
