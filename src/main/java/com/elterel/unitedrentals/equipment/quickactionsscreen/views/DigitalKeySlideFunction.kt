/*
 * Wraps the digital key view model as a Boolean callback, passing each slide on or off state to
 * onSlide.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyViewModel

private class DigitalKeySlideFunction(
    private val viewModel: DigitalKeyViewModel
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        viewModel.onSlide(isOn)
    }
}
