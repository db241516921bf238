/*
 * Shows a whole number typed into a Compose text field with locale grouping separators while
 * keeping the caret in the right place. preFormatText cleans raw input before it is stored and
 * returns only an empty string, a lone minus, the previous value, or a Long's own string form.
 * filter then displays that raw value grouped and saves each good result in currentText. Its
 * OffsetMapping reads currentText to move cursor offsets across the inserted separators, so it
 * relies on formatAsCurrency having already run for the same text.
 */
package com.elterel.unitedrentals.invoices.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.elterel.unitedrentals.util.extensions.removeDecimalPart
import com.elterel.unitedrentals.util.extensions.removeNonDigits
import com.elterel.unitedrentals.util.extensions.removeNonDigitsNorDash
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * This formatter uses the format: 1,000,000. It is locale based and it is easily injected to a BasicTextField
 * LOCALE based means, if we pass a country like DE, the locale becomes 1.000.000
 * */

class NumberToCurrencyVisualFormatter(locale: Locale = Locale.getDefault()): VisualTransformation {

    companion object{
        /**
         * The cap counts any minus sign, so a negative value keeps nine digits, and 12345678901 is
         * cut to 1234567890.
         */
        private const val MAX_LENGTH = 10

        /**
         * current is the value already held by the field; it comes back unchanged when the cleaned
         * text will not parse as a Long, so a bad keystroke is dropped.
         */
        fun preFormatText(text: String, current: String): String{
            if(text.isEmpty()){
                return text
            }

            if (text == "-"){
                return text
            }

            // The sign is read before digits are stripped, because stripping would also lose the
            // minus.
            val prefix = if(text.removeNonDigitsNorDash().startsWith(prefix = "-")) "-" else ""
            var filtered = prefix + text.removeNonDigits().replace(",", "").removeDecimalPart()

            if ( filtered.length > MAX_LENGTH){
                filtered = filtered.substring(startIndex = 0, endIndex = MAX_LENGTH)
            }

            //The user selected all the value and deleted it -> expected result to get just a single "-"
            if (filtered == "-0"){
                return "-"
            }

            //Here we handle the scenario when a character is invalid
            val transformToRawValue = filtered.toLongOrNull()
            // Going through Long drops leading zeros, so 007 is stored as 7.
            return if (transformToRawValue == null) current else transformToRawValue.toString()
        }
    }

    /**
     * The pattern groups in threes with the locale's separator and shows no fraction digits, so
     * 1234567 becomes 1,234,567 in an English locale.
     */
    internal val formatter = DecimalFormat("#,###,###", DecimalFormatSymbols(locale))
    /**
     * Last good formatted output; it is shown again when input does not parse, and the offset
     * mapping reads it.
     */
    internal var currentText = AnnotatedString("")
    private fun formatAsCurrency(text: AnnotatedString): AnnotatedString {
        if(text.isEmpty()){
            return text
        }

        val filtered: String = text.text.replace(",", "").removeDecimalPart()

        if (filtered == "-0") {
            return AnnotatedString("-")
        }

        if (filtered == "-") return AnnotatedString(filtered)

        // Unparsable text leaves the display at its previous formatted value.
        if (filtered.toDoubleOrNull() == null){
            return currentText
        }

        currentText = filtered.toDouble().let { AnnotatedString(formatter.format(it)) }
        return currentText
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            formatAsCurrency(text),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {

                    if(text.isEmpty() || offset == 0) return 0

                    if (text.text == "-") return 1

                    var newOffset = offset

                    // Adds one for each separator in the shown text up to and including the
                    // character at offset; raw 1234 shown as 1,234 with offset 2 reads 1,2, finds
                    // one separator and maps to 3, just after the 2.
                    val character = if (currentText.length > offset) currentText.text.substring(0, offset + 1) else currentText.text
                    character.forEach {
                        if (it == formatter.decimalFormatSymbols.groupingSeparator) {
                            newOffset++
                        }
                    }
                    return newOffset
                }

                override fun transformedToOriginal(offset: Int): Int {

                    if(text.text == "-") return 1

                    if (offset == 0) {
                        return 0
                    }

                    // Subtracts the separators before the shown offset and clamps the result to
                    // the raw length, so offset 5 in 1,234 maps back to 4.
                    val substring = currentText.text.substring(0, offset)
                    val noSpecialCharacters =
                        substring.replace(formatter.decimalFormatSymbols.groupingSeparator.toString(), "")
                    val specialCharNum = substring.length - noSpecialCharacters.length
                    val newOffset = offset - specialCharNum

                    return if (newOffset > text.length) {
                        text.length
                    } else newOffset
                }
            },
        )
    }
}
