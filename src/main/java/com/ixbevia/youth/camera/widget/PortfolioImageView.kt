/*
 * Makes an RCImageView's height follow its measured width at a fixed 997:750 ratio, ignoring the
 * height the parent offers.
 */
package com.ixbevia.youth.camera.widget

import android.content.Context
import android.util.AttributeSet
import com.ixbevia.youth.camera.widget.rclayout.RCImageView

class PortfolioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RCImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer math truncates: width 750 gives 997, and width 1080 gives 1435.
        val height = width * 997 / 750
        setMeasuredDimension(width, height)
    }

}
