/*
 * Shows a title above up to four text rows, each hidden until its own setter is called. Every row
 * setter sends its arguments through getSpanned, which joins the plain text, an optional
 * separator, a space and an optional bold part into one styled string. No method here hides a row
 * again once it has been shown.
 */
package com.elterel.unitedrentals.equipment.detail.customviews

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.elterel.unitedrentals.databinding.DetailElementViewBinding

class DetailElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStylesRest: Int = 0
) :
    LinearLayout(context, attrs, defStyle, defStylesRest) {

    /**
     * The value is appended straight after the row text and before the fixed space. NONE appends
     * nothing, so it gives the same result as passing null.
     */
    enum class Separator(val value: String) {
        COLON (":"),
        SPACE (" "),
        NONE ("")
    }

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout as soon as it is constructed.
     */
    private var binding: DetailElementViewBinding = DetailElementViewBinding.inflate(
        LayoutInflater.from(
            context
        ),
        this,
        true
    )

    /**
     * All four rows start GONE, so only rows that get a setter call take up space.
     */
    init {
        binding.firstRow.visibility = View.GONE
        binding.secondHiddenRow.visibility = View.GONE
        binding.secondRow.visibility = View.GONE
        binding.thirdRow.visibility = View.GONE
    }

    /**
     * Sets only the heading text and does not change any row's visibility.
     */
    fun setTile(title: String){
        binding.elementMainTitle.text = title
    }

    fun setFirstRow(text: String, boldPart: String? = null, separator: Separator? = null){
        with (binding) {
            firstRow.visibility = View.VISIBLE
            firstRow.text = getSpanned(text, boldPart, separator)
        }
    }

    fun setSecondHiddenRow(text: String, boldPart: String? = null, separator: Separator? = null){
        with (binding) {
            secondHiddenRow.visibility = View.VISIBLE
            secondHiddenRow.text = getSpanned(text, boldPart, separator)
        }
    }

    fun setSecondRow(text: String, boldPart: String? = null, separator: Separator? = null){
        with (binding) {
            secondRow.visibility = View.VISIBLE
            secondRow.text = getSpanned(text, boldPart, separator)
        }
    }

    fun setThirdRow(text: String, boldPart: String? = null, separator: Separator? = null){
        with (binding) {
            thirdRow.visibility = View.VISIBLE
            thirdRow.text = getSpanned(text, boldPart, separator)
        }
    }

    /**
     * Example: text "Status", separator COLON and boldPart "Open" give "Status: Open" with only
     * "Open" in bold. A trailing space is appended even when boldPart is null. The builder is
     * copied into an immutable SpannedString.
     */
    private fun getSpanned(text: String, boldPart: String?, separator: Separator?): SpannedString {
        return SpannableStringBuilder().apply {
            append(text)
            separator?.let { append(it.value) }
            append(Separator.SPACE.value)

            boldPart?.let {
                val boldStyle = StyleSpan(Typeface.BOLD)
                // The start index is read before the bold text is appended, so the span covers
                // only the bold part.
                val beginIndex = length
                append(it)
                setSpan(boldStyle, beginIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }.let(::SpannedString)
    }
}
