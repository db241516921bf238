package com.elterel.unitedrentals.customviews.compose.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * A [VisualTransformation] that formats phone number input as the user types,
 * using libphonenumber's [com.google.i18n.phonenumbers.AsYouTypeFormatter].
 *
 * @param countryCode ISO 3166-1 alpha-2 country code that drives formatting,
 *   e.g. `"US"`, `"CA"`, `"GB"`.
 */
class PhoneNumberVisualTransformation(
    private val countryCode: String
) : VisualTransformation {

    /**
     * The formatter keeps state between inputs. Every filter call rebuilds its output from
     * scratch, so this instance must not be shared with other fields.
     */
    private val formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)

    override fun filter(text: AnnotatedString): TransformedText {
        val input = text.text

        // Raw digits (strip any non-digit characters, preserve leading +)
        val raw = buildString {
            // Every character other than a digit or '+' is dropped before it reaches the
            // formatter.
            input.forEach { c -> if (c.isDigit() || c == '+') append(c) }
        }

        val formatted = formatAsYouType(raw)

        // ── Offset mapping ────────────────────────────────────────────────
        // Positions are mapped by counting digits: a raw offset maps to the
        // formatted position that has the same number of digits before it.
        // Non-digit chars in formatted (spaces, parens, dashes) are skipped.
        val offsetTranslator = object : OffsetMapping {
            // Walks formatted until it has passed as many digits as precede offset in raw. If
            // formatted were "(212) 555-1234", offset 3 would map to 6, just before the fourth
            // digit.
            override fun originalToTransformed(offset: Int): Int {
                // Skip a leading '+' in the raw string
                if (offset == 0) return 0
                val rawStart = (if (input.startsWith("+")) 1 else 0).coerceAtMost(offset)
                val digitsBefore = input.substring(rawStart, offset).filter { it.isDigit() }.length
                var digitsConsumed = 0
                var fi = 0
                for (c in formatted) {
                    if (c.isDigit()) {
                        if (digitsConsumed == digitsBefore) break
                        digitsConsumed++
                    }
                    fi++
                }
                // Clamped because the loop runs to the end when the cursor is past the last digit.
                return minOf(fi, formatted.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                val rawStart = if (input.startsWith("+") && offset > 0) 1 else 0
                // Only digits before offset are counted, so a cursor on a separator maps to the
                // digit boundary before it.
                val digitsBefore = formatted.substring(0, offset).filter { it.isDigit() }.length
                var seen = 0
                input.forEachIndexed { i, c -> if (c.isDigit() && ++seen == digitsBefore) return i + 1 }
                return if (digitsBefore == 0) rawStart else input.length
            }
        }

        return TransformedText(AnnotatedString(formatted), offsetTranslator)
    }

    /**
     * Clears the shared [AsYouTypeFormatter], feeds each character of [number]
     * into it and returns the progressively formatted string.
     */
    private fun formatAsYouType(number: String): String {
        // Clearing is required on every call. Without it, digits from earlier recompositions would
        // pile up in the formatter.
        formatter.clear()
        var formatted = ""
        for (c in number) {
            formatted = if (c == '+') {
                formatter.inputDigitAndRememberPosition(c)
            } else {
                formatter.inputDigit(c)
            }
        }
        // Empty input never enters the loop and yields "".
        return formatted
    }
}
