package com.eldezo.eachvpn.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

class BorderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val size = MeasureUtil.MeasureState()

    override fun onDraw(canvas: Canvas) {
        // intentionally draws nothing
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Raw measure specs are stored, not pixel sizes.
        size.widthSpec = widthMeasureSpec
        size.heightSpec = heightMeasureSpec
        // MeasureUtil.applyAspectRatio must rewrite size in place, because super reads the adjusted specs
        // back from it.
        MeasureUtil.applyAspectRatio(size, 1.48f, layoutParams, paddingLeft + paddingRight, paddingTop + paddingBottom)
        super.onMeasure(size.widthSpec, size.heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // intentionally empty
    }

}
