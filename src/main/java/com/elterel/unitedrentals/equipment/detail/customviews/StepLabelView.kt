/*
 * Shows the text of one Step. The step's icon and link drawables are ignored here.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.elterel.unitedrentals.databinding.StepLabelViewBinding

class StepLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStylesRest: Int = 0
) :
    FrameLayout(context, attrs, defStyle, defStylesRest) {

    /**
     * The inflated layout is attached to this FrameLayout when it is constructed.
     */
    private var binding: StepLabelViewBinding = StepLabelViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setStep(step: Step) {
        binding.stepName.text = step.text
    }
}
