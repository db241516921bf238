/*
 * Provides the same data-bound tooltip as the pro variant, but over a different generated layout
 * binding, and it relies on the base class's binding property rather than redeclaring it. Each
 * constructor inflates the layout into this view. The tooltipInfoText adapter toggles visibility
 * from whether the text is empty, and the stored animation flag picks animated or instant show and
 * hide.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.BindingAdapter
import com.elterel.unitedrentals.databinding.TooltipInfoLayoutBinding
import com.elterel.unitedrentals.util.extensions.fadeInAndSlideBack
import com.elterel.unitedrentals.util.extensions.fadeOutAndSlide
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import kotlin.jvm.JvmStatic

class TooltipInfoSimple : TooltipInfoBase<TooltipInfoLayoutBinding> {
    constructor(context: Context) : super(context) {
        init()
    }
    /**
     * This is the constructor used when the view is inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    companion object {
        @BindingAdapter("tooltipInfoText")
        @JvmStatic
        fun setTooltipInfoText(view: TooltipInfoSimple, value: String) {
            if (value.isEmpty()) {
                view.hideTooltip()
            } else {
                view.showTooltip()
                view.setTooltipInfoText(value)
            }
        }

        @BindingAdapter("tooltipAnimation")
        @JvmStatic
        fun setTooltipAnimation(view: TooltipInfoPro, value: Boolean) {
            view.setTooltipAnimation(value)
        }
    }

    /**
     * Defaults to true, so until the flag is set both show and hide go through the animated
     * extensions.
     */
    private var tooltipAnimation: Boolean = true

    private fun init() {
        // Inflating with this view as parent puts the layout's views inside the tooltip itself;
        // the binding is assigned here so setTooltipInfoText has a target.
        binding = TooltipInfoLayoutBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    override fun setTooltipInfoText(value: String) {
        binding.tooltipText.text = value
    }

    override fun setTooltipAnimation(value: Boolean) {
        tooltipAnimation = value
    }

    override fun getTooltipAnimation(): Boolean  {
        return tooltipAnimation
    }

    override fun showTooltip() {
        if (getTooltipAnimation()) {
            fadeInAndSlideBack()
        } else {
            // The instant path resets the offset and opacity so the view appears fully in place
            // even if an earlier hide moved it.
            translationY = 0f
            alpha = 1f
            this.show()
        }
    }

    override fun hideTooltip() {
        if (getTooltipAnimation()) {
            fadeOutAndSlide()
        } else {
            translationY = 90f
            alpha = 0f
            this.hide()
        }
    }
}
