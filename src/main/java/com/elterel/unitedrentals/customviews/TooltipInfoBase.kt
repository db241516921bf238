/*
 * Defines the shared contract for tooltip views: a LinearLayout subclass typed by its view
 * binding, where subclasses fill the binding, set the text, and show or hide the view with or
 * without animation depending on a stored flag.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

abstract class TooltipInfoBase<T: ViewBinding> : LinearLayout {

    protected open lateinit var binding: T

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    )

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    abstract fun setTooltipInfoText(value: String)

    abstract fun setTooltipAnimation(value: Boolean)

    abstract fun getTooltipAnimation(): Boolean

    abstract fun showTooltip()

    abstract fun hideTooltip()
}
