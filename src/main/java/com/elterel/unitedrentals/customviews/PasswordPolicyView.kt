/*
 * Shows four password rules (length, capital letters, lowercase letters, digits) as text rows
 * whose wording comes from plural resources and which switch between plain and check-marked. Each
 * constructor inflates the layout, fills the rows with default counts and marks every rule unmet.
 * Callers may then pass their own counts to setTexts and flip each rule with its PolicyFulfilled
 * method. The texts must be set before any PolicyFulfilled call, because those calls read the
 * stored strings.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.PasswordPolicyViewBinding
import com.elterel.unitedrentals.util.extensions.getColorFromAttr

class PasswordPolicyView : ConstraintLayout {
    
    /**
     * The rule texts are kept without the checkmark, so the prefix can be added or dropped on each
     * toggle. Only setTexts assigns them.
     */
    private lateinit var capitalLettersCountText: String
    private lateinit var lowercaseLettersCountText: String
    private lateinit var numbersCountText: String
    private lateinit var passwordLengthText: String
    
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = PasswordPolicyViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )

        // In the layout editor preview, stop after inflation, so no default texts or states are
        // applied.
        if (isInEditMode) return

        setDefaultTexts()
        resetItems()
    }

    private fun setDefaultTexts() {
        // Default counts are 8 for length and 1 for each of the other three rules.
        setTexts(8, 1, 1, 1)
    }

    /**
     * Each count both picks the plural form and fills the format argument, so 1 and 8 can give
     * different wording. The rows get the new plain text, which drops any checkmark, while the
     * text color set earlier stays.
     */
    fun setTexts(lengthCount: Int, capitalsCount: Int, lowercasesCount: Int, numbersCount: Int) {
        passwordLengthText = resources.getQuantityString(
            R.plurals.password_policy_length,
            lengthCount,
            lengthCount.toString()
        )

        capitalLettersCountText = resources.getQuantityString(
            R.plurals.password_policy_capital_letters,
            capitalsCount,
            capitalsCount.toString()
        )

        lowercaseLettersCountText = resources.getQuantityString(
            R.plurals.password_policy_lowercase_letters,
            lowercasesCount,
            lowercasesCount.toString()
        )

        numbersCountText = resources.getQuantityString(
            R.plurals.password_policy_numbers_count,
            numbersCount,
            numbersCount.toString()
        )

        updateViewsVisibility()
    }

    private fun updateViewsVisibility() {
        updateTextView(binding.passwordLength, passwordLengthText)
        updateTextView(binding.capitalLetters, capitalLettersCountText)
        updateTextView(binding.lowercaseLetters, lowercaseLettersCountText)
        updateTextView(binding.numbersCount, numbersCountText)
    }

    /**
     * A null text hides the row. Any other text shows the row with that text.
     */
    private fun updateTextView(textView: TextView, text: String?) {
        text ?: run {
            textView.visibility = View.GONE
            return
        }

        textView.visibility = View.VISIBLE
        textView.text = text
    }

    fun setLengthPolicyFulfilled(isFulfilled: Boolean) {
        setPolicyFulfilled(binding.passwordLength, isFulfilled, passwordLengthText)
    }

    fun setCapitalLettersPolicyFulfilled(isFulfilled: Boolean) {
        setPolicyFulfilled(binding.capitalLetters, isFulfilled, capitalLettersCountText)
    }

    fun setLowercaseLettersPolicyFulfilled(isFulfilled: Boolean) {
        setPolicyFulfilled(binding.lowercaseLetters, isFulfilled, lowercaseLettersCountText)
    }

    fun setNumbersCountPolicyFulfilled(isFulfilled: Boolean) {
        setPolicyFulfilled(binding.numbersCount, isFulfilled, numbersCountText)
    }

    /**
     * Every rule starts unmet, with plain text in the primary text color.
     */
    private fun resetItems() {
        setLengthPolicyFulfilled(false)
        setCapitalLettersPolicyFulfilled(false)
        setLowercaseLettersPolicyFulfilled(false)
        setNumbersCountPolicyFulfilled(false)
    }

    /**
     * The color is a theme attribute resolved against this view's context. A fulfilled row reads
     * as the checkmark, a space and the rule text. An unfulfilled row gets the bare text, so
     * toggling back removes the prefix.
     */
    private fun setPolicyFulfilled(item: TextView, isFulfilled: Boolean, text: String) {
        val colorResId = if (isFulfilled) R.attr.colorCorrect else R.attr.colorTextPrimary
        item.text = if (isFulfilled) CHECKMARK.plus(" ").plus(text) else text
        item.setTextColor(context.getColorFromAttr(colorResId))
    }

    private lateinit var binding: PasswordPolicyViewBinding

    companion object {
        const val CHECKMARK = "\u2713"
    }
}
