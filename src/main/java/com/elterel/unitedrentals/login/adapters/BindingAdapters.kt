/*
 * Supplies data binding adapters for login form fields: focus listeners, error text, visibility
 * toggles and live validation. The two validator adapters attach a TextWatcher and a focus
 * listener to a field. Each edit or focus change runs the TextValidator and passes the result to a
 * private helper, which writes error or helper text onto the layout or, for the state dropdown,
 * onto its inner stateLayout. Edits show messages only while the validator's hasFocus value is
 * false, while focus changes always show them.
 */
package com.elterel.unitedrentals.login.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidationMessage
import com.elterel.unitedrentals.util.validator.ValidatorResult
import kotlin.jvm.JvmStatic

@Suppress("TooManyFunctions")
class BindingAdapters private constructor() {

    companion object {

        @Suppress("UNUSED")
        @JvmStatic
        @BindingAdapter("onFocusChange")
        fun onFocusChange(text: TextInputEditText, listener: View.OnFocusChangeListener?) {
            // This assigns the listener directly, so it replaces any focus listener on the field,
            // including the one setTextValidator installs on the same edit text; whichever adapter
            // runs last wins.
            text.onFocusChangeListener = listener
        }

        @JvmStatic
        @Suppress("UNUSED")
        @BindingAdapter("validationError")
        fun setErrorText(view: TextInputLayout, error: String?) {
            // Null and "" both end up as null, so binding an empty string clears any error being
            // shown.
            if (error.isNullOrEmpty()) {
                view.error = null
            } else {
                view.error = error
            }
        }

        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        @JvmStatic
        @BindingAdapter("textValidator")
        fun setTextValidator(view: TextInputLayout, validator: TextValidator?) {

            view.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Passing an empty ValidationMessage still shows the chain message when the
                // validator has one, because setTextMessage prefers it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clear the previous message
                    setTextMessage(validator, view, ValidationMessage())
                    validator?.run {
                        // Messages are only shown while the field is not focused
                        val focus = hasFocus.value == false
                        // validate runs on every keystroke; focus only decides whether its result
                        // is written to the layout.
                        validateText(validator, view, s.toString(), focus)
                    }
                }
            })

            // This replaces any listener set through onFocusChange. The order is: initialize when
            // focus is gained, record the new focus state, then validate with messages always
            // shown because focus defaults to true. Leaving the field therefore shows errors at
            // once.
            view.editText?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && validator != null) {
                    validator?.initializeValidator()
                }

                validator?.setFocus(hasFocus)
                validateText(validator, view, view.editText?.text.toString())
            }
        }

        @JvmStatic
        @Suppress("UNUSED")
        @BindingAdapter("visibleIfNotEmpty")
        fun visibleIfNotEmpty(view: View, text: String?) {
            // Used for plain views; TextView gets the overload below, which also writes the text.
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }


        @JvmStatic
        @Suppress("UNUSED")
        @BindingAdapter("visibleIfNotEmpty")
        fun visibleIfNotEmpty(view: TextView, text: String?) {
            // The text is written even when it is null or empty, so old text does not stay on the
            // hidden view.
            view.text = text
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        @JvmStatic
        @Suppress("UNUSED")
        @BindingAdapter("visibility")
        fun visibility(view: View, isVisible: Boolean?) {
            // A null value leaves visibility as it is; only true and false change it.
            isVisible?.let {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }

        /**
         * A non-null chainValidatorMessage from the validator overrides the message passed in. The
         * error is always written, but helper text is written only when the error is exactly ""; a
         * null error leaves the previous helper text in place.
         */
        private fun setTextMessage(validator: TextValidator?, layout: TextInputLayout, message: ValidationMessage) {
            var chainMessage = validator?.chainValidatorMessage
            var mMessage = message

            chainMessage?.let {
                mMessage = chainMessage
            }

            layout.error = mMessage.error
            if (mMessage.error?.isEmpty() == true) {
                layout.helperText = mMessage.hint
            }
        }

        /**
         * The text is validated even when focus is false, and the result is then dropped. The
         * focus listener relies on the default of true.
         */
        private fun validateText(validator: TextValidator?, layout: TextInputLayout, text: String?, focus: Boolean = true) {
            validator?.run {
                val result = validator.validate(text.orEmpty())
                if (focus) {
                    // An Error fills the error slot and a Hint fills the hint slot; any other
                    // result passes an empty ValidationMessage.
                    when (result) {
                        is ValidatorResult.Error ->
                            setTextMessage(validator, layout, ValidationMessage(result.text))
                        is ValidatorResult.Hint ->
                            setTextMessage(validator, layout, ValidationMessage(hint = result.text))
                        else ->
                            setTextMessage(validator, layout, ValidationMessage())
                    }
                }
            }
        }

        /**
         * Writes to the dropdown's inner stateLayout rather than to the dropdown itself; there is
         * no helper-text path here.
         */
        private fun setStateMessage(down: StateAndProvinceMaterialDropDown, message: String?) {
            down.binding.stateLayout.error = message
        }

        @JvmStatic
        @Suppress("UNUSED")
        @BindingAdapter("stateValidator")
        fun setStateValidator(view: StateAndProvinceMaterialDropDown, validator: TextValidator) {
            // Works like setTextValidator but on the dropdown's state field. Here the validator is
            // non-null, and no message is cleared before validating.
            view.binding.state.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val focus = validator.hasFocus.value == false
                    validateState(validator, view, s.toString(), focus)
                }
            })

            // Assigned as a property, so it replaces any earlier focus listener on the state
            // field.
            view.binding.state.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        validator.initializeValidator()
                    }

                    validator.setFocus(hasFocus)
                    validateState(validator, view, view.binding.state.text.toString())
                }
        }

        private fun validateState(
            validator: TextValidator,
            down: StateAndProvinceMaterialDropDown,
            text: String?,
            focus: Boolean = true
        ) {
            val result = validator.validate(text.orEmpty())
            if (focus) {
                // Hint and all other results both pass "", so only an Error ever shows text on the
                // state layout.
                when (result) {
                    is ValidatorResult.Error ->
                        setStateMessage(down, result.text)
                    is ValidatorResult.Hint ->
                        setStateMessage(down, "")
                    else ->
                        setStateMessage(down, "")
                }
            }
        }
    }
}
