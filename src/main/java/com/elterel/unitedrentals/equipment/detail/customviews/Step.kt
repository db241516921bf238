/*
 * Describes one entry of a step list: its label, a status icon fixed by its subclass, and an
 * optional connector drawable. Because the class is sealed, these three subclasses are the only
 * kinds.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import androidx.annotation.DrawableRes
import com.elterel.unitedrentals.R

sealed class Step(val text: String,
                  @DrawableRes val stepDrawableRes: Int,
                  @DrawableRes val linkDrawableRes: Int? = null) {
    /**
     * Each subclass fixes stepDrawableRes to its own icon, so callers supply only the text and the
     * link. A null link makes StepIconView hide the connector.
     */
    class CompleteStep(text: String, @DrawableRes linkDrawableRes: Int? = null) :
        Step(text, R.drawable.ic_step_complete, linkDrawableRes)
    class ActiveStep(text: String, @DrawableRes linkDrawableRes: Int? = null) :
        Step(text, R.drawable.ic_step_active, linkDrawableRes)
    class IncompleteStep(text: String, @DrawableRes linkDrawableRes: Int? = null) :
        Step(text, R.drawable.ic_step_incomplete, linkDrawableRes)
}
