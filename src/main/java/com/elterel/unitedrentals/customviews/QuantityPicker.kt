/*
 * Shows a spinner and a label for choosing a quantity from an item's quantitiesToPick list, and
 * exposes that quantity to data binding as a two-way "quantity" attribute. The "quantityData"
 * adapter calls setData, which writes the returned quantity into the label and fills the spinner.
 * After that, each spinner selection updates the label and posts to updateQuantityEvent.
 * setListener turns those posts into inverse-binding onChange calls, and the binding then reads
 * the label back through getQuantity. The label is the single value the binding reads and writes,
 * so it has to hold an integer string.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.databinding.QuantityPickerLayoutBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.util.extensions.addWidth
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show

class QuantityPicker : LinearLayout {

    /**
     * Every constructor assigns this through init, and the companion adapters reach into it
     * directly.
     */
    internal lateinit var binding: QuantityPickerLayoutBinding
    /**
     * Each quantity string the user selects is posted here, and setListener forwards it to data
     * binding.
     */
    val updateQuantityEvent = SingleLiveEvent<String>()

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

    /**
     * Passing this as the parent attaches the inflated views as children of the picker.
     */
    private fun init() {
        binding = QuantityPickerLayoutBinding
            .inflate(LayoutInflater.from(context), this)
    }

    fun setData(data: SchedulePickupListItem) {
        binding.quantitySpinnerContainer.show()
        // The label is filled before any spinner callback, so getQuantity already has a value to
        // read.
        binding.quantitySpinnerLabel.text = data.quantityReturned.value.toString()
        setUpQuantityPicker(data)
    }

    private fun setUpQuantityPicker(data: SchedulePickupListItem) {
        binding.quantitySpinner.adapter =
            ArrayAdapter<String>(
                binding.quantitySpinner.context,
                R.layout.rental_quantity_row_item_primary_text,
                data.quantitiesToPick
            )
        // For options "1", "5" and "10" the longest length is 2, so the spinner is widened by 2;
        // an empty list gives null and the width stays as it is.
        val maxLengthString = data.quantitiesToPick.maxByOrNull { it.length }
        maxLengthString?.let {
            binding.quantitySpinner.addWidth(it.length)
        }

        binding.quantitySpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                // The first callback restores the returned quantity instead of reporting a change
                var initialized = false

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The first callback comes from the spinner's initial selection, so it is not
                    // reported. Instead the selection moves to the option equal to
                    // quantityReturned: a returned 3 with options "0".."5" selects index 3.
                    // indexOfFirst gives -1 when no option matches.
                    if (!initialized) {
                        val index =
                            data.quantitiesToPick.indexOfFirst { it == data.quantityReturned.value.toString() }
                        initialized = true
                        binding.quantitySpinner.setSelection(index)
                    } else {
                        // The value comes from the same list the adapter shows, so position maps
                        // directly to it.
                        val quantitySelected = data.quantitiesToPick[position]
                        binding.quantitySpinnerLabel.text = quantitySelected
                        updateQuantityEvent.postValue(quantitySelected)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    companion object {
        @BindingAdapter("quantityData")
        @JvmStatic
        fun setQuantityData(view: QuantityPicker, value: SchedulePickupListItem?) {
            // A null item hides the whole picker; otherwise the picker is shown and refilled.
            if (value == null) view.hide() else {
                view.show()
                view.setData(value)
            }
        }

        @BindingAdapter("quantityAttrChanged")
        @JvmStatic
        fun setListener(view: QuantityPicker, listener: InverseBindingListener) {
            // Each posted quantity makes data binding call getQuantity again to pull the new
            // value.
            view.updateQuantityEvent.observeForever {
                listener.onChange()
            }
        }

        @BindingAdapter("quantity")
        @JvmStatic
        fun setQuantity(view: QuantityPicker, value: Int) {
            // Only the label changes here; the spinner's selection is left as it is.
            view.binding.quantitySpinnerLabel.text = value.toString()
        }

        @InverseBindingAdapter(attribute = "quantity")
        @JvmStatic
        fun getQuantity(view: QuantityPicker): Int {
            // toInt throws NumberFormatException unless the label holds a whole number.
            return view.binding.quantitySpinnerLabel.text.toString().toInt()
        }
    }
}
