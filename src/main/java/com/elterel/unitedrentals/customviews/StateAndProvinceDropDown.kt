/*
 * Custom LinearLayout that inflates a dropdown layout into itself. It fills the spinner with US
 * states, Canadian provinces or both, depending on the source of a given ProvinceOrState. Callers
 * push a value in with setStateOrProvince and read the pick back as display text or as a state
 * code.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.StateProvinceDropdownBinding
import com.elterel.unitedrentals.entities.base.CountrySource
import com.elterel.unitedrentals.entities.base.ProvinceOrState
import com.elterel.unitedrentals.entities.base.findByStateName
import com.elterel.unitedrentals.entities.base.getAllAmericanCanadianStates

class StateAndProvinceDropDown : LinearLayout {

    private lateinit var binding: StateProvinceDropdownBinding

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so binding is ready before any other method runs.
     */
    private fun init() {
        binding = StateProvinceDropdownBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setStateOrProvince(usState: ProvinceOrState?) {
        binding.run {
            state.visibility = View.GONE
            stateSpinner.visibility = View.VISIBLE

            // A null value lists US states followed by Canadian provinces, and no entry is
            // preselected.
            val tempArray = when (usState?.source) {
                null -> resources.getTextArray(R.array.american_states) + resources.getTextArray(R.array.canadian_provinces)
                CountrySource.US -> resources.getTextArray(R.array.american_states)
                CountrySource.Canada -> resources.getTextArray(R.array.canadian_provinces)
            }
            context?.let {
                ArrayAdapter(it, R.layout.us_state_spinner_item, tempArray).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    stateSpinner.adapter = this
                }
            }

            usState?.let {
                // The index comes from getAllAmericanCanadianStates for the same source, so that
                // list's order must match the string array shown.
                stateSpinner.setSelection(getAllAmericanCanadianStates(it.source).indexOf(it))
            }
        }
    }

    fun getSelectedStateName(): String {
        return binding.stateSpinner.run {
            // Maps the displayed name back through findByStateName and returns its stateCode, or
            // an empty string when no entry matches.
            findByStateName(selectedItem as String)?.stateCode ?: ""
        }
    }

    /**
     * Returns the displayed text itself, or an empty string when nothing is selected.
     */
    fun getSelectedItem(): String = binding.stateSpinner.selectedItem?.toString() ?: ""
}
