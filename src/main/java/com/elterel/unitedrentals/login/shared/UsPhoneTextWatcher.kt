/*
 * Regroups US phone digits into 3-3-rest dash groups as the user types. onTextChanged stores where
 * the edit began, and afterTextChanged decides whether the text needs rebuilding. The rebuilt
 * text, with a cursor index, is posted through updateTextEvent rather than written into the
 * Editable. currentLength carries the previous length between calls, so shrinking edits pass
 * through untouched.
 */
package com.elterel.unitedrentals.login.shared

import android.text.Editable
import android.text.TextWatcher
import com.elterel.unitedrentals.base.SingleLiveEvent

class UsPhoneTextWatcher : TextWatcher {

    val updateTextEvent = SingleLiveEvent<Pair<String, Int>>()

    private val dash = "-"
    private var currentLength = 0
    private var focusPosition = 0

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged(s.toString())
    }

    @Suppress("MagicNumber")
    fun afterTextChanged(s: String) {
        // Growth by more than two characters counts as a paste, which later sends the cursor to
        // the end.
        val pasted = currentLength < s.length && s.length - currentLength > 2

        if (currentLength >= s.length) {
            currentLength = s.length
            return
        }

        currentLength = s.length

        // Rebuild when a dash is off indices 3 and 7, when a length of 4–7 lacks exactly one dash,
        // or when longer text lacks exactly two.
        if (dashInWrongPlace(s) || (s.length in 4..7 && dashCount(s) != 1) || (s.length > 7 && dashCount(
                s
            ) != 2)
        ) {
            var number = setNumberWithNoDash(s)
            // Example: typing 4 after "123" gives start 3, bumped to 4 and then 5, which is the
            // end of "123-4".
            setFocusPosition()

            number = when (number.length) {
                in 4..6 -> setNumberWithOneDash(number)
                else -> if (number.length > 6) setNumberWithTwoDash(number) else number
            }

            postNumber(number, pasted)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        focusPosition = start
    }

    private fun dashCount(s: String): Int {
        var count = 0
        for (i in s.indices) {
            if (s[i] == '-') count++
        }
        return count
    }

    private fun setNumberWithNoDash(s: String): String {
        return s.replace(Regex("\\D"), "")
    }

    private fun setNumberWithOneDash(number: String): String {
        return number.substring(0, 3) + dash + number.substring(3, number.length)
    }

    private fun setNumberWithTwoDash(number: String): String {
        return number.substring(0, 3) + dash + number.substring(3, 6) + dash + number.substring(
            6,
            number.length
        )
    }

    private fun postNumber(number: String, lengthDiff: Boolean) {
        if (focusPosition > number.length || lengthDiff) {
            focusPosition = number.length
        }
        updateTextEvent.postValue(Pair(number, focusPosition))
    }

    /**
     * Steps past the typed character, and once more at 4 or 8, where an inserted dash sits.
     */
    private fun setFocusPosition() {
        focusPosition++
        when (focusPosition) {
            4, 8 -> focusPosition += 1
        }
    }

    private fun dashInWrongPlace(s: String): Boolean {
        var i = 0
        var wrongPlace = false
        for (c in s) {
            if (c == '-' && (i !in listOf(3, 7))) {
                wrongPlace = true
            }
            i++
        }
        return wrongPlace
    }
}
