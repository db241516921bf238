/*
 * Stacks one StepIconView per added Step in a vertical column, top to bottom in the order the
 * steps are added.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.elterel.unitedrentals.R

class StepsIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStylesRest: Int = 0
) : LinearLayout(context, attrs, defStyle, defStylesRest) {

    /**
     * Holds only the views made by addStep, so clearView removes those and keeps the children
     * inflated from steps_icon_view.
     */
    private val steps: MutableList<StepIconView> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.steps_icon_view, this, true
        )
        orientation = VERTICAL

        // Only in the layout editor, the column is filled with sample steps so the preview is not
        // empty.
        if (isInEditMode) {
            StepsPreview.createPreview().forEach(::addStep)
        }
    }

    fun addStep(step: Step) {
        // A new view is made on every call, so adding the same Step twice shows it twice.
        val stepView = StepIconView(context).apply { setStep(step) }
        this.addView(stepView)
        steps.add(stepView)
    }

    fun clearView() {
        steps.forEach { step -> this.removeView(step) }
        steps.clear()
    }
}
