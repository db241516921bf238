package com.elterel.unitedrentals.login.shared

import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.JvmStatic

data class InfoOrErrorViewData(
    val message: String,
    val isInfo: Boolean
) {
    companion object {
        @JvmStatic
        @BindingAdapter("validationErrorOrInfo")
        fun setErrorOrInfoText(view: TextInputLayout, data: InfoOrErrorViewData?) {
            // A null or empty message clears both error and helper text; info clears any
            // earlier error and sets helperText.
            if (data?.message != null && data.message.isNotEmpty()) {
                if (data.isInfo) {
                    view.error = null
                    view.helperText = data.message
                } else {
                    view.error = data.message
                }
            } else {
                view.error = null
                view.helperText = null
            }
        }
    }
}
