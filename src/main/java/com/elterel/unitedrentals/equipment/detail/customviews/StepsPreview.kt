/*
 * Supplies a fixed list of four sample steps that both step columns use in the layout editor
 * preview.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import com.elterel.unitedrentals.R

object StepsPreview {
    /**
     * Listed top to bottom. The first step has no link, so its connector is hidden.
     */
    fun createPreview(): List<Step> =
        listOf(
            Step.IncompleteStep("Delivered", null),
            Step.IncompleteStep("Delivery Arrived", R.drawable.ic_step_dots_incomplete),
            Step.ActiveStep("Delivery En Route", R.drawable.ic_step_dots_incomplete),
            Step.CompleteStep("Pending Delivery", R.drawable.ic_step_line_active)
        )
}
