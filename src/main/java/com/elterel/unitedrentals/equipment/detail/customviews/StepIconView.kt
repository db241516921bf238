/*
 * Draws the icon for one Step along with its optional connector image, both loaded from drawable
 * resources.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elterel.unitedrentals.databinding.StepIconViewBinding

class StepIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private var binding: StepIconViewBinding = StepIconViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The link's visibility is set from the null check first. When the link is null, any earlier
     * link drawable stays in place but is hidden. The status icon is replaced on every call.
     */
    fun setStep(step: Step){
        binding.stepLink.visibility = if (step.linkDrawableRes != null) View.VISIBLE else View.GONE
        binding.stepIcon.setImageDrawable(ContextCompat.getDrawable(
            context,
            step.stepDrawableRes))

        step.linkDrawableRes?.let { linkDrawableRes ->
            binding.stepLink.setImageDrawable(ContextCompat.getDrawable(
                context,
                linkDrawableRes))
        }
    }
}
