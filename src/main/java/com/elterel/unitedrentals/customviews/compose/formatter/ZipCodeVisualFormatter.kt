package com.elterel.unitedrentals.customviews.compose.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Visual formatter for postal codes that automatically inserts separators.
 *
 * This transformation supports both:
 * - U.S. ZIP codes → XXXXX or XXXXX-XXXX
 * - Canadian postal codes → A1A 1A1
 *
 * The formatter performs real-time UI formatting while preserving
 * the underlying raw input value in the text field state.
 */
class ZipCodeVisualFormatter(
    private val isCanadianFormat: Boolean = false,
) : VisualTransformation {

    /**
     * Applies visual formatting to the raw input text.
     *
     * OffsetMapping ensures the cursor behaves correctly even
     * as separators are inserted dynamically.
     */
    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(
            formatZipCode(text),
            object : OffsetMapping {

                /**
                 * Maps cursor position from raw input
                 * to formatted representation.
                 */
                override fun originalToTransformed(offset: Int): Int {
                    // The format is fixed when the object is built, so toggling country needs a
                    // new instance.
                    return if (isCanadianFormat) {
                        originalToTransformedCanadian(offset)
                    } else {
                        originalToTransformedUs(offset)
                    }
                }

                /**
                 * Maps cursor position from formatted text
                 * back to the underlying raw value.
                 */
                override fun transformedToOriginal(offset: Int): Int {
                    return if (isCanadianFormat) {
                        transformedToOriginalCanadian(offset)
                    } else {
                        transformedToOriginalUs(offset)
                    }
                }

                private fun originalToTransformedCanadian(offset: Int): Int =
                    when {
                        // The first three characters stay in place; later offsets shift past the
                        // inserted space, so raw 4 becomes 5.
                        offset <= 3 -> offset
                        else -> offset + 1 // space
                    }

                private fun originalToTransformedUs(offset: Int): Int =
                    when {
                        // Offsets 0 to 5 are unchanged. Offsets 6 to 9 move one place to the right
                        // for the dash. Anything larger is capped at 10, the length of
                        // "12345-6789".
                        offset <= 5 -> offset
                        offset in 6..9 -> offset + 1 // dash
                        else -> 10
                    }

                private fun transformedToOriginalCanadian(offset: Int): Int =
                    when {
                        offset <= 3 -> offset
                        else -> offset - 1
                    }

                private fun transformedToOriginalUs(offset: Int): Int =
                    when {
                        // Offset 6, just after the dash, maps back to 5, the end of the first
                        // group.
                        offset <= 5 -> offset
                        offset in 6..10 -> offset - 1
                        else -> 9
                    }
            }
        )

    /**
     * The result depends only on length. Empty input, or input longer than 9 (US) or 6 (Canada),
     * renders as "". The raw value is expected to have been trimmed by preFormatZipCode.
     */
    private fun formatZipCode(zipCode: AnnotatedString): AnnotatedString =
        AnnotatedString(
            if (isCanadianFormat) {
                formatCanadianZip(zipCode)
            } else {
                formatUsZip(zipCode)
            }
        )

    /**
     * Formats U.S. ZIP codes:
     *
     * Examples:
     * 123              → 123
     * 12345            → 12345
     * 123456789        → 12345-6789
     */
    private fun formatUsZip(zipDigits: CharSequence): String =
        when (zipDigits.length) {
            in 1..5 -> zipDigits.toString()
            in 6..9 -> {
                // No digit check is made here; the content is shown as given.
                val first = zipDigits.subSequence(0, 5).toString()
                val second =
                    zipDigits.subSequence(5, zipDigits.length).toString()
                "$first-$second"
            }
            else -> ""
        }

    /**
     * Formats Canadian postal codes:
     *
     * Examples:
     * A        → A
     * A1       → A1
     * A1A      → A1A
     * A1A1     → A1A 1
     * A1A1A    → A1A 1A
     * A1A1A1   → A1A 1A1
     */
    private fun formatCanadianZip(zipChars: CharSequence): String =
        when (zipChars.length) {
            in 1..3 ->
                zipChars.toString().map(Char::uppercaseChar).joinToString("")

            in 4..6 -> {
                // Uppercasing is only visual; the raw value keeps its case.
                val first =
                    zipChars.subSequence(0, 3).toString().map(Char::uppercaseChar).joinToString("")

                val second =
                    zipChars.subSequence(3, zipChars.length)
                        .toString()
                        .map(Char::uppercaseChar)
                        .joinToString("")

                "$first $second"
            }

            else -> ""
        }

    companion object {

        private const val US_ZIP_LENGTH = 9
        private const val CAN_ZIP_LENGTH = 6

        /**
         * Raw persistence formatter.
         *
         * Produces unformatted values for:
         * - U.S. ZIP  → 123456789
         * - Canada    → A1A1A1
         */
        fun preFormatZipCode(
            text: String,
            isCanadianFormat: Boolean,
        ): String {
            // The Canadian path enforces letter/digit alternation, while the US path only keeps
            // digits.
            val formatted =
                if (isCanadianFormat) {
                    filterCanadianZip(text)
                } else {
                    text.filter(Char::isDigit)
                }

            val maxLength =
                if (isCanadianFormat) {
                    CAN_ZIP_LENGTH
                } else {
                    US_ZIP_LENGTH
                }

            // Truncating to 9 or 6 keeps stored values within the lengths that formatZipCode
            // renders.
            return if (formatted.length > maxLength) {
                formatted.substring(0, maxLength)
            } else {
                formatted
            }
        }

        /**
         * Enforces Canadian postal code format:
         *
         * Pattern:
         * LETTER NUMBER LETTER NUMBER LETTER NUMBER
         *
         * Example:
         * A1A1A1
         */
        private fun filterCanadianZip(text: String): String =
            buildString {
                // Here `length` is the builder's current length, so position counts only accepted
                // characters and a rejected one doesn't advance it. Example: "1A1A1A" loses its
                // leading '1' and becomes "A1A1A".
                text
                    .filter(Char::isLetterOrDigit)
                    .forEach { character ->

                        val isValidCharacter =
                            when {
                                // Odd positions → letters
                                length % 2 == 0 &&
                                        character.isLetter() ->
                                    true

                                // Even positions → digits
                                length % 2 == 1 &&
                                        character.isDigit() ->
                                    true

                                else -> false
                            }

                        if (isValidCharacter) {
                            append(character.uppercaseChar())
                        }
                    }
            }
    }
}
