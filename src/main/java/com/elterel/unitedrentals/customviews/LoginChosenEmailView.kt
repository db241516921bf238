/*
 * Compound view showing a chosen email address with a button to change it. Construction inflates
 * the layout and, outside the layout editor, hides the email text. setEmail later shows that text
 * view with the given address. A binding adapter attaches an onChangeEmailClick listener to the
 * button.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.elterel.unitedrentals.databinding.LoginChosenEmailViewBinding

class LoginChosenEmailView: ConstraintLayout {

    private lateinit var binding: LoginChosenEmailViewBinding
    var emailText: String? = null
    var isBiometricVisible = false

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        binding = LoginChosenEmailViewBinding.inflate(layoutInflater, this)
        // In the layout editor the view stops after inflation and skips the visibility update.
        if (isInEditMode) {
            return
        }
        // emailText is still null here, so the email view starts hidden.
        updateViewsVisibility()
    }

    private fun updateViewsVisibility() {
        updateTextView(binding.email, emailText)
    }

    /**
     * Null hides the view; any non-null text, including an empty string, shows the view with that
     * text.
     */
    private fun updateTextView(textView: TextView, text: String?) {
        if (text == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("onChangeEmailClick")
        fun onChangeEmailClick(view: LoginChosenEmailView, clickListener: OnClickListener) {
            view.binding.ctaButton.setOnClickListener(clickListener)
        }
    }

    fun setEmail(email: String) {
        updateTextView(binding.email, email)
    }
}
