/*
 * Formats US ZIP input as five digits or ZIP+4, with a dash at index 5. checkAfterChanged leaves
 * well-formed growth alone. Otherwise it strips non-digits, reinserts the dash and posts the text
 * plus cursor through updateTextEvent. Every path also posts a mask through updateMaskTextEvent.
 * currentLength and focusPosition carry state between the TextWatcher callbacks.
 */
package com.elterel.unitedrentals.login.shared

import android.text.Editable
import com.elterel.unitedrentals.base.SingleLiveEvent

class UsZipTextWatcher : ZipTextWatcher {

    override val updateTextEvent = SingleLiveEvent<Pair<String, Int>>()
    override val updateMaskTextEvent = SingleLiveEvent<String>()
    override val zipPattern = "00000-0000"

    private val dash = "-"
    private var currentLength = 0
    private var focusPosition = 0

    override fun afterTextChanged(s: Editable?) {
        s?.run { checkAfterChanged(toString()) }
    }

    @Suppress("MagicNumber")
    fun checkAfterChanged(text: String) {
        // On shrinking or same-length edits, a trailing space or dash is removed, then the mask is
        // refreshed.
        if (currentLength >= text.length) {
            if (text.isEmpty()) {
                currentLength = 0
            } else {
                dropLastIfEmptyOrDash(text)
                currentLength = text.length
            }
            setMaskText(text)
            return
        }

        // Growth of more than two characters is a paste, and the cursor then goes to the end.
        val pasted = currentLength < text.length && text.length - currentLength > 2
        currentLength = text.length

        // Text is kept unless a dash is off index 5, text over 5 characters lacks exactly one
        // dash, it exceeds 10 characters, or it holds a character other than digits, '/' and '-'.
        if (!(dashInWrongPlace(text) || (text.length > 5 && dashCount(text) != 1) || text.length > 10 || text.contains(
                Regex("[^0-9//-]")
            ))
        ) {
            setMaskText(text)
            return
        }
        val number = setZipWithNoDash(text)

        when {
            number.length > 5 -> postZip(setZipWithOneDash(number), pasted)
            else -> postZip(number, pasted)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        focusPosition = start + before + 1
    }

    private fun dashCount(s: String): Int {
        var count = 0
        for (i in s.indices) {
            if (s[i] == '-') count++
        }
        return count
    }

    private fun setZipWithNoDash(s: String): String {
        return s.replace(Regex("\\D"), "")
    }

    private fun setZipWithOneDash(text: String): String {
        // Example: typing 6 after "12345" sets focus 6, bumped to 7, which is the end of
        // "12345-6"; digits past nine are dropped.
        if (focusPosition == 6 ) {
            focusPosition++
        }
        return text.substring(0, 5) + dash + text.substring(5, minOf(text.length, 9))
    }

    private fun postZip(text: String, lengthDiff: Boolean) {
        if (focusPosition > text.length || lengthDiff) {
            focusPosition = text.length
        }
        setMaskText(text)
        updateTextEvent.postValue(Pair(text, focusPosition))
    }

    private fun dropLastIfEmptyOrDash(text: String) {
        if (text.isNotEmpty() && (text.last().isWhitespace() || text.last()
                .toString() == dash)
        ) {
            postZip(text.dropLast(1), true)
        }
    }

    private fun getZipPattern(text: String): CharArray =
        if (text.length > 5) zipPattern.toCharArray() else "00000".toCharArray()

    /**
     * Overlays the typed characters onto "00000" or zipPattern, so "123" posts "12300"; characters
     * past the pattern length are ignored.
     */
    private fun setMaskText(text: String) = getZipPattern(text).apply {
        text.forEachIndexed { index, item ->
            if (index < size) {
                this[index] = item
            }
        }
    }.joinToString("").run {
        updateMaskTextEvent.postValue(this)
    }

    private fun dashInWrongPlace(s: String): Boolean {
        var i = 0
        var wrongPlace = false
        for (c in s) {
            if (c == '-' && (i != 5)) {
                wrongPlace = true
            }
            i++
        }
        return wrongPlace
    }
}
