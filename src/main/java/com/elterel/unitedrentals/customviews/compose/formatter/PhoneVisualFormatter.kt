/*
 * Shows a raw digit string as a formatted phone number in a Compose text field and maps cursor
 * positions between the raw and formatted text. filter builds the formatted text through
 * formatPhone and an OffsetMapping. Both choose their layout through isPhoneWithPrefix, which
 * treats a leading "1" as a country code unless forceShortFormat is set. The companion's
 * preFormatPhone strips non-digits and trims to 10 or 11 digits. Without that trim, longer input
 * formats to an empty string.
 */
package com.elterel.unitedrentals.customviews.compose.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Digit count without the country code; preFormatPhone allows one more when the input starts with
 * "1".
 */
private const val PHONE_NUMBER_LENGTH = 10
private const val PREFIX_AREA = "1"

/**
 * When forceShortFormat is true, a leading "1" is formatted as the first area-code digit instead
 * of as a country code.
 */
class PhoneVisualFormatter(
    private val forceShortFormat: Boolean = false,
) : VisualTransformation {

    private fun formatPhone(phoneValue: AnnotatedString): AnnotatedString =
        AnnotatedString(
            when {
                isPhoneWithPrefix(phoneValue) -> phoneValue.formatWithPrefix()
                else -> phoneValue.formatWithoutPrefix()
            }
        )

    /**
     * Groups as 3-3-rest, for example "5551234" becomes "(555) 123-4". An empty input or more than
     * 11 digits gives "".
     */
    private fun CharSequence.formatWithoutPrefix(): String =
        when (length) {
            in 1..3 -> "(${this}"
            in 4..6 -> {
                val area = subSequence(0, 3).toString()
                val prefix = subSequence(3, length).toString()
                "($area) $prefix"
            }
            in 7..11 -> {
                val area = subSequence(0, 3).toString()
                val prefix = subSequence(3, 6).toString()
                val lineNumber = subSequence(6, length).toString()
                "($area) $prefix-$lineNumber"
            }
            else -> ""
        }

    /**
     * first() cannot throw here, because this is only reached when the text starts with "1". For
     * example "15551234567" becomes "+1 (555) 123-4567".
     */
    private fun CharSequence.formatWithPrefix(): String {
        val countryCode = first()

        return when (length) {
            in 1..1 -> "+${countryCode}"
            in 2..4 -> "+$countryCode (${subSequence(1, length).toString()}"
            in 5..7 -> {
                val area = subSequence(1, 4).toString()
                val prefix = subSequence(4, length).toString()
                "+$countryCode ($area) $prefix"
            }
            in 8..14 -> {
                val area = subSequence(1, 4).toString()
                val prefix = subSequence(4, 7).toString()
                val lineNumber = subSequence(7, length).toString()
                "+$countryCode ($area) $prefix-$lineNumber"
            }

            else -> ""
        }
    }

    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(
            text = formatPhone(text),
            offsetMapping = object : OffsetMapping {
                // The prefix check reads the original text on each call, so the mapping always
                // matches the layout formatPhone chose.
                override fun originalToTransformed(offset: Int): Int =
                    when {
                        isPhoneWithPrefix(text) -> originalToTransformedWithPrefix(offset)
                        else -> originalToTransformedWithoutPrefix(offset)
                    }

                override fun transformedToOriginal(offset: Int): Int =
                    when {
                        isPhoneWithPrefix(text) -> transformedToOriginalWithPrefix(offset)
                        else -> transformedToOriginalWithoutPrefix(offset)
                    }

                // Each range adds the separators placed before that digit. Raw offset 4 ("1555")
                // maps to 7 ("+1 (555"), 7 maps to 12 and 11 maps to 17, the full formatted
                // length.
                private fun originalToTransformedWithPrefix(offset: Int): Int =
                    when {
                        offset == 0 -> 0
                        offset <= 1 -> offset + 1
                        offset <= 4 -> offset + 3
                        offset <= 7 -> offset + 5
                        offset <= 11 -> offset + 6
                        else -> 17
                    }

                // Raw offset 3 maps to 4 ("(555"), 6 maps to 9 ("(555) 123") and 10 maps to 14,
                // after the dash. Anything past 11 is pinned to 15.
                private fun originalToTransformedWithoutPrefix(offset: Int): Int =
                    when {
                        offset == 0 -> 0
                        offset <= 3 -> offset + 1
                        offset <= 6 -> offset + 3
                        offset <= 11 -> offset + 4
                        else -> 15
                    }

                // Inverse of originalToTransformedWithPrefix: 2 maps to 1, 7 to 4, 12 to 7 and 17
                // to 11. Offsets that fall inside a separator snap to the nearest digit boundary.
                private fun transformedToOriginalWithPrefix(offset: Int): Int =
                    when {
                        offset == 0 -> 0
                        offset <= 2 -> offset - 1
                        offset <= 7 -> offset - 3
                        offset <= 12 -> offset - 5
                        offset <= 17 -> offset - 6
                        else -> 11
                    }

                // Inverse of originalToTransformedWithoutPrefix, capped at 11 digits.
                private fun transformedToOriginalWithoutPrefix(offset: Int): Int =
                    when {
                        offset == 0 -> 0
                        offset <= 4 -> offset - 1
                        offset <= 9 -> offset - 3
                        offset <= 15 -> offset - 4
                        else -> 11
                    }
            }
        )

    /**
     * A leading "1" on the untrimmed field value alone switches both formatting and offset mapping
     * to the prefixed layout.
     */
    private fun isPhoneWithPrefix(phone: AnnotatedString) =
        phone.startsWith(PREFIX_AREA) && forceShortFormat.not()

    companion object {
        // Example: "+1 (555) 123-45678" keeps the digits "155512345678" (12). It starts with "1",
        // so the limit is 11 and the result is "15551234567".
        fun preFormatPhone(text: String): String {

            val prePhone = text.filter { it.isDigit() }

            val maxLength = when {
                prePhone.startsWith(PREFIX_AREA) -> PHONE_NUMBER_LENGTH + 1
                else -> PHONE_NUMBER_LENGTH
            }

            val phone = when {
                prePhone.length > maxLength -> prePhone.substring(0 until maxLength)
                else -> prePhone
            }
            return phone
        }
    }
}
