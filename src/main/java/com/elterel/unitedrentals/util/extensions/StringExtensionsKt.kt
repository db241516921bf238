/*
 * String and value helpers for text display: word capitalization, dotted version comparison, US
 * phone formatting, input filtering, list bullets, comma-separated decoding, email matching, and
 * Compose AnnotatedString builders that bold a value or highlight a search match. All are
 * independent top-level functions with no shared state. isVersionOlderThanMinimum relies on
 * parseVersion, and filterInputCharacters dispatches to the three character-stripping helpers.
 * Both phone formatters reduce input to digits before reshaping it.
 */
package com.elterel.unitedrentals.util.extensions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.data.util.capitalizing

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

fun String.capitalizeAllWord(): String {
    if (trim().isEmpty()) {
        return this.trim()
    }

    // Splitting on single spaces turns runs of spaces into empty pieces, which are skipped below,
    // so "  a   b " comes back with exactly one space between words.
    val stringList = this.trim().split(" ").toMutableList()

    val stringBuilder = StringBuilder()

    for (word in stringList) {
        if (word.trim().isEmpty()) {
            continue
        }

        val firstLetter = word[0]

        // Words starting with a non-letter, such as "3rd", are appended unchanged.
        if (firstLetter.isLetter()) {
            stringBuilder.append(word.capitalizing() + " ")
        } else {
            stringBuilder.append("$word ")
        }
    }

    return stringBuilder.toString().trim()
}

/**
 * True only when this version is strictly lower, e.g. "1.2.3 (45)" vs "1.3.0" gives [1,2,3] vs
 * [1,3,0]; index 0 ties and index 1 has 3 > 2, so true. Equal versions give false.
 */
fun String.isVersionOlderThanMinimum(minimumVersion: String): Boolean {
    if (minimumVersion.isEmpty()) {
        return false
    }

    // Anything after the first space (e.g. a build number) is ignored
    val currentVersion = this.parseVersion()
    val minimumVersionVersions = minimumVersion.parseVersion()

    // A version with other than three components, such as "1.2", is never reported as older.
    if (currentVersion.size != 3 || minimumVersionVersions.size != 3) {
        return false
    }

    // Compare each component
    for (index in 0 until minOf(currentVersion.size, minimumVersionVersions.size)) {
        if (minimumVersionVersions[index] > currentVersion[index]) {
            return true
        } else if (minimumVersionVersions[index] < currentVersion[index]) {
            return false
        }
    }
    return false
}

fun String.parseVersion(): List<Int> {
    // Non-numeric components become 0, so "1.x.3" parses to [1,0,3] and an empty string parses to
    // [0].
    val currentVersionString = this.substringBefore(" ")
    val currentVersionComponents = currentVersionString.split(".")

    return if (currentVersionComponents.isNotEmpty()) {
        currentVersionComponents.map {
            it.toIntOrNull() ?: 0
        }
    } else {
        emptyList()
    }
}

fun areCoordinatesValid(latitude: String, longitude: String): Boolean {
    return !latitude.isEmptyOrZero() && !longitude.isEmptyOrZero()
}

fun String.isEmptyOrZero(): Boolean {
    // Only these literal forms count as zero; "0.00" or " 0" do not.
    return this.isEmpty() || this == "0" || this == "0.0"
}

fun String.removeNonDigits() = replace("[^0-9]".toRegex(), "")

fun String.removeNonDigitsNorDash() = replace("[^0-9\\-]".toRegex(), "")

fun String.formatUsPhoneWithoutPrefix(withDash: Boolean = false): String {

    if (isBlank()) return ""

    val pure = removeNonDigits()
    // Eleven digits lose the first digit whatever it is, so "+1 (555) 123-4567" becomes
    // "5551234567".
    val normalized =
        if (pure.length == 11){
            pure.substring(1).trim()
        } else {
            pure.trim()
        }

    // Dashes are added only for exactly ten digits; otherwise the bare digit string is returned.
    return if (normalized.length == 10 && withDash) {
        val areaCode = normalized.substring(0, 3)
        val exchangeCode = normalized.substring(3, 6)
        val lineNumber = normalized.substring(6, normalized.length)
        "${areaCode}-${exchangeCode}-${lineNumber}"
    } else normalized
}

fun String.formatAsPhone(): String {
    val pure = removeNonDigits()
    val normalized = if (pure.length == 11) pure.substring(1).trim() else pure.trim()

    // Input that does not reduce to ten digits is returned exactly as given, punctuation included.
    if (normalized.isEmpty()) return this
    if (normalized.length != 10) return this

    val areaCode = normalized.substring(0, 3)
    val exchangeCode = normalized.substring(3, 6)
    val lineNumber = normalized.substring(6)

    return "${areaCode}-${exchangeCode}-${lineNumber}"
}

fun String.addListLevel(level: Int, firstLine: Boolean = false): String {
    val stringBuilder = StringBuilder()
    // Four spaces per level, then a glyph chosen by level; every level from 2 up shares the third
    // glyph, and a newline is prepended unless firstLine.
    for (i in 0 until level) {
        stringBuilder.append("    ")
    }
    stringBuilder.append(
        when (level) {
            0 -> "\u2022"
            1 -> "\u25AA"
            else -> "\u25AB"
        }
    )

    return (if (!firstLine) "\n" else "") + stringBuilder + " " + this
}

fun String.splitWithDelimiter(delimiter: String): List<String> =
    if (this.isEmpty()) {
        emptyList()
    } else {
        // Zero-width lookbehind/lookahead splits keep the delimiter as its own element: "a,b" with
        // "," yields ["a", ",", "b"]. The delimiter is inserted as regex syntax, not quoted.
        val regex = "((?<=$delimiter)|(?=$delimiter))".toRegex()
        this.split(regex).filter { it.isNotEmpty() }
    }

fun String?.decodeCommaSeparatedValues(): List<String> {
    val charSet = StandardCharsets.UTF_8.name()
    return this?.let {
        // Decoding happens before splitting, so an encoded "a%2Cb" becomes two entries; null input
        // gives an empty list and blank entries are dropped.
        URLDecoder.decode(it, charSet).split(",").map { category ->
            category.trim()
        }.filter { category ->
            category.isNotEmpty()
        }
    }.orEmpty()
}

/**
 * A dot at index 0 leaves the string unchanged; "12.75" becomes "12".
 */
fun String.removeDecimalPart() = indexOf(".").let { if (it > 0) substring(0, it) else this }

//Slicing string "This my string" : suffixString = "..." : 6 final string will be "This m..."
fun String.truncate(charsAmount: Int, suffixString: String) =
    if (length > charsAmount) take(charsAmount) + suffixString else this

fun String.isValidEmail(): Boolean {
    val emailValidationRegex =
        "(?!\\.)(?!.*?\\.\\.)(?!\\-)(?!\\+)([a-zA-Z0-9_\\+\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)"

    // matches() requires the whole string to fit the pattern, not just a substring.
    return Pattern.compile(emailValidationRegex).matcher(this).matches()
}

fun String?.emptyIfNull() = this ?: ""

fun String.deleteNonAlphanumeric() = this.replace("[^A-Za-z0-9]".toRegex(), "")


fun withBoldValue(text: String, value: String?, separator: Separator = Separator.SPACE): AnnotatedString = buildAnnotatedString {
    append(text)
    // With a null or empty value, neither separator nor value is added, leaving just the text.
    if (!value.isNullOrEmpty()) {
        append(separator.value)
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(value)
        }
    }
}

fun Pair<String, String?>.toStringWithSecondBold(
    separator: Separator = Separator.SPACE
): AnnotatedString = buildAnnotatedString {
    append(this@toStringWithSecondBold.first)
    if (!second.isNullOrEmpty()) {
        append(separator.value)
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(this@toStringWithSecondBold.second)
        }
    }
}

/**
 * Plain-text counterpart of toStringWithSecondBold, with a colon separator by default.
 */
fun Pair<String, String?>.toStringWithSeparator(separator: Separator = Separator.COLON): String {
    return buildString {
        append(this@toStringWithSeparator.first)
        if (!second.isNullOrEmpty()) {
            append(separator.value)
            append(this@toStringWithSeparator.second)
        }
    }
}

fun String.filterInputCharacters(type: FilterInputCharacters) = when (type) {
    FilterInputCharacters.NONE -> this
    FilterInputCharacters.DIGIT -> this.removeNonDigits()
    FilterInputCharacters.DIGIT_DASH -> this.removeNonDigitsNorDash()
    FilterInputCharacters.ALPHANUMERIC -> this.deleteNonAlphanumeric()
}

fun String.limitInputCharacters(maxLength: Int?): String {
    // A string exactly maxLength long goes through substring, which keeps its full content.
    return if (maxLength == null || this.length < maxLength) {
        this
    } else {
        this.substring(0, maxLength)
    }
}

fun String.highlightSearchText(
    searchText: String,
    textColor: androidx.compose.ui.graphics.Color
): AnnotatedString {
    val highlightedText = this
    return buildAnnotatedString {

        // Only the first, case-sensitive occurrence is marked; "hammer" searched for "mm" gives
        // index 2 and marked positions [2, 3].
        val index = highlightedText.indexOf(searchText)
        var count = 0

        //Get a list of indexes that should be bold
        val typedLetters = if (index < 0) emptyList() else searchText.mapIndexedNotNull { _, _ ->
            count++.plus(index)
        }

        //Prepares the string, applying the bold attribute to the letters if necessary
        highlightedText.forEachIndexed { index, char ->
            val isTypedLetter: Boolean = typedLetters.contains(index)
            val fontWeight = if (isTypedLetter) FontWeight.Bold else FontWeight.Normal
            val highlightColor: androidx.compose.ui.graphics.Color =
                if (isTypedLetter) customLightColors.primaryLow.copy(alpha = .2f) else Color.Transparent

            // Each character gets its own span, so text color applies everywhere while weight and
            // background change only on marked positions.
            withStyle(
                style = SpanStyle(
                    color = textColor,
                    fontWeight = fontWeight,
                    background = highlightColor
                )
            ) { append(char) }
        }
    }
}

fun Float?.formatWithOptionalDecimal(): String {
    if (this == null) return ""

    // Rounding to one decimal only picks the pattern: 2.96 gives 3.0, so "%.0f" prints "3"; 4.5
    // stays 4.5 and prints "4.5". Null yields "".
    val roundedValue = (this * 10.0f).roundToInt() / 10.0

    return if (roundedValue % 1.0 == 0.0) {
        String.format(Locale.US, "%.0f", this)
    } else {
        String.format(Locale.US, "%.1f", this)
    }
}
