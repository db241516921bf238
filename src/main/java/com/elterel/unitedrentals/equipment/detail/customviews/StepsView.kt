/*
 * Places the icon column and the label column side by side. Each setStep adds the same Step to
 * both, so their rows stay in line, and clearView empties both and hides the whole view.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.elterel.unitedrentals.databinding.StepsViewBinding

class StepsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStylesRest: Int = 0
) : LinearLayout(context, attrs, defStyle, defStylesRest) {

    private var binding: StepsViewBinding = StepsViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        orientation = HORIZONTAL
    }

    /**
     * Makes the view visible on every add, which undoes the GONE set by clearView. To rebuild the
     * list, call clearView and then setStep for each step from top to bottom.
     */
    fun setStep(step: Step) {
        visibility = View.VISIBLE
        binding.stepsIconView.addStep(step)
        binding.stepsLabelView.addStep(step)
    }

    /**
     * Both columns are cleared together. Clearing only one would leave the icons and labels out of
     * line.
     */
    fun clearView() {
        binding.stepsIconView.clearView()
        binding.stepsLabelView.clearView()
        visibility = View.GONE
    }
}
