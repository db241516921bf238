/*
 * Formats typed input as a Canadian postal code in the pattern A1A 1A1 and reports through two
 * single-fire events: corrected text plus cursor position, and a mask of typed characters laid
 * over the pattern. Android calls onTextChanged before afterTextChanged, so focusPosition is set
 * before checkAfterChanged reads it. currentLength keeps the last length seen, so a new length
 * that is not longer counts as a deletion and skips reformatting.
 */
package com.elterel.unitedrentals.login.shared

import android.text.Editable
import com.elterel.unitedrentals.base.SingleLiveEvent
import kotlin.math.min

open class CanadianZipTextWatcher : ZipTextWatcher {

    private val updateTextEventBacking: SingleLiveEvent<Pair<String, Int>> = SingleLiveEvent()
    override val updateTextEvent: SingleLiveEvent<Pair<String, Int>> = updateTextEventBacking

    private val updateMaskTextEventBacking: SingleLiveEvent<String> = SingleLiveEvent()
    override val updateMaskTextEvent: SingleLiveEvent<String> = updateMaskTextEventBacking

    private var currentLength = 0
    override val zipPattern = "A1A 1A1"
    private var focusPosition = 0
    private val space = " "

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val text = s.toString()
            checkAfterChanged(text)
        }
    }

    fun checkAfterChanged(text: String) {
        //Handle backspace on either number or letter
        if (currentLength >= text.length) {
            if (text.isEmpty()) currentLength = 0
            else {
                currentLength = text.length
                dropLastIfEmptyOrDash(text)
            }
            setZipMaskText(text)
            return
        }

        //Difference in length greater than 2 indicates a paste
        val lengthDiff = text.length - currentLength > 2
        currentLength = text.length

        //Handle mask, setting, and position
        if (isInWrongFormat(text)) {
            val formattedText = getFormattedZip(text)
            // A fourth character means the second half has begun, so the space is put back: "K1A0"
            // becomes "K1A 0".
            if (formattedText.length > 3) {
                postZip(setZipWithOneSpace(formattedText), lengthDiff)
            } else {
                postZip(formattedText, lengthDiff)
            }
        } else {
            setZipMaskText(text)
        }
    }

    private fun getZipPattern(text: String): CharArray {
        return if (text.length > 3) {
            zipPattern.toCharArray()
        } else {
            "A1A".toCharArray()
        }
    }

    //Update mask upon text change to show users what new character is still needed
    private fun setZipMaskText(text: String) {
        // Only the first half of the pattern shows until a fourth character exists: "K1" gives
        // "K1A" and "K1A 0" gives "K1A 0A1". Characters past the pattern length are ignored.
        val zipChars = getZipPattern(text)
        text.forEachIndexed { i, c ->
            if (i < zipChars.size) zipChars[i] = c
        }
        updateMaskTextEvent.postValue(zipChars.joinToString(""))
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing one character at the end of "K1" gives start 2 and before 0, so focusPosition 3
        // is just after the new character.
        focusPosition = start + before + 1

        //Handle auto insert of one space after 3 characters
        if (s != null && focusPosition == 0 && s.length > 2 && count - before == 1) {
            focusPosition = s.length
        }
    }

    private fun setZipWithOneSpace(text: String): String {
        //Add one space after 3 characters and handle cursor placement on auto-inserted space
        if (focusPosition == 4) focusPosition++
        return text.substring(0, 3) + space + text.substring(3, min(text.length, 6))
    }

    private fun postZip(text: String, lengthDiff: Boolean) {
        //Handle cursor position for mid text and paste insertion
        if (focusPosition > text.length || lengthDiff) focusPosition = text.length
        setZipMaskText(text)
        // The posted text is recorded so the edit it triggers compares against the formatted
        // length.
        currentLength = text.length
        updateTextEvent.postValue(Pair(text, focusPosition))
    }

    private fun dropLastIfEmptyOrDash(s: String) {
        if (s.isNotEmpty() && (s.last().isWhitespace() || s.last().toString() == "-")) {
            postZip(s.dropLast(1), true)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    private fun isInWrongFormat(s: String): Boolean {
        var counter = 0
        s.forEach {
            when {
                // Allowed indices follow "A1A 1A1": letters at 0, 2 and 5, digits at 1, 4 and 6,
                // and a space or dash only at 3. "K1A0" fails at index 3.
                it.isDigit() && !listOf(1, 4, 6).contains(counter) -> return true
                it.isLetter() && !listOf(0, 2, 5).contains(counter) -> return true
                it == space[0] && counter != 3 -> return true
                it.toString() == "-" && counter != 3 -> return true
            }
            counter++
        }
        return false
    }

    private fun getFormattedZip(s: String): String {
        // Separators are stripped. A character is kept only if it fits the next letter-or-digit
        // slot, so at most six remain, and letters are uppercased at the end. Example: "k1a-0b1"
        // gives "K1A0B1", and "11a" drops both digits and gives "A".
        val withoutSpecialCharacters = s.replace("[^A-Za-z0-9]".toRegex(), "")
        val outputZip = StringBuilder()
        var zipPosition = 0
        withoutSpecialCharacters.forEach { c ->
            if (c.isDigit() && zipPosition in listOf(1, 3, 5)) {
                outputZip.append(c)
                zipPosition++
            }
            if (c.isLetter() && zipPosition in listOf(0, 2, 4)) {
                outputZip.append(c)
                zipPosition++
            }
        }
        return outputZip.toString().uppercase()
    }
}
