/*
 * Offers US state or Canadian province codes in a material dropdown whose choices depend on a
 * bound "country" value, and exposes the selection as a two-way "state" attribute. setCountry
 * replaces the adapter and the hint only when the country code differs from the last one applied.
 * An item click writes the chosen text into the field and calls the inverse-binding listener, and
 * getState then reads that text back. Input type TYPE_NULL together with onFocus keeps the soft
 * keyboard closed and opens the list instead.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.StateProvinceMaterialDropdownBinding
import com.elterel.unitedrentals.util.extensions.hideKeyboard

class StateAndProvinceMaterialDropDown : LinearLayout {

    internal lateinit var binding: StateProvinceMaterialDropdownBinding
    /**
     * Remembers the last applied code so that rebinding the same country keeps the existing
     * adapter. It starts null, so the first call always builds one.
     */
    private var country: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {

        binding = StateProvinceMaterialDropdownBinding
            .inflate(LayoutInflater.from(context), this)

        // Needed to remove keyboard for material dropdown on focus
        binding.state.setInputType(InputType.TYPE_NULL)
    }

    // Needed to remove keyboard for material dropdown on focus
    fun onFocus() {
        this.hideKeyboard()
        binding.state.showDropDown()
    }

    fun setCountry(countryCode: String) {

        if (country != countryCode) {
            country = countryCode

            var states =
                resources.getTextArray(R.array.american_states)
            var provinces =
                resources.getTextArray(R.array.canadian_provinces)

            // Any other code, for example "MX", gets the state array followed by the province
            // array.
            val stateAndProvinceCodes = when (countryCode) {
                "US" ->
                    states

                "CA" ->
                    provinces

                else ->
                    states
                        .plus(provinces)
            }

            // The hint follows the same three-way split as the list contents.
            when (countryCode) {
                "US" ->
                    binding.stateLayout.hint = context.getString(R.string.state)

                "CA" ->
                    binding
                        .stateLayout.hint = context.getString(R.string.province)

                else ->
                    binding
                        .stateLayout.hint = context.getString(R.string.state_province)
            }

            context?.let { context ->

                val stateAdapter = ArrayAdapter<CharSequence>(
                    context, R.layout.state_dropdown_item, stateAndProvinceCodes
                )

                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                // Replacing the adapter does not clear the text already shown in the field.
                binding.state.setAdapter(stateAdapter)
            }
        }
    }

    companion object {

        @BindingAdapter("country")
        @JvmStatic
        fun setCountry(view: StateAndProvinceMaterialDropDown, value: String) {

            // Delegates to the instance method, which filters out repeated country codes.
            view.setCountry(value)
        }

        @BindingAdapter("stateAttrChanged")
        @JvmStatic
        fun setListener(view: StateAndProvinceMaterialDropDown, listener: InverseBindingListener) {
            // This listener is the only path that reports user selections back to the bound model.
            view.binding.state.setOnItemClickListener { parent, _, position, _ ->
                val selected = parent.getItemAtPosition(position) as String
                // Passing false as the filter flag sets the text without running the dropdown's
                // filtering on it.
                view.binding.state.setText(selected, false)
                // Notifies data binding that the state of the binding expression's dependencies
                // changed and therefore the binding expression must be reevaluated.
                listener.onChange()
            }
        }

        @BindingAdapter("state")
        @JvmStatic
        fun setState(view: StateAndProvinceMaterialDropDown, value: String) {
            // The filter flag is false here too, so a value set from the model does not filter the
            // list.
            view.binding.state.setText(value, false)
        }

        @InverseBindingAdapter(attribute = "state")
        @JvmStatic
        fun getState(view: StateAndProvinceMaterialDropDown): String {
            // Returns whatever text is shown, which is an empty string before anything is chosen.
            return view.binding.state.text.toString()
        }
    }
}
