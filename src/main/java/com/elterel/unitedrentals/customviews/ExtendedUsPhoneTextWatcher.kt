/*
 * Reformats a phone-number field as the user edits it, into "(XXX) XXX-XXXX" with an optional "1"
 * or "+1 " prefix. It does not edit the text itself; it publishes the result with a cursor
 * position through updateTextEvent. onTextChanged records where the edit happened.
 * afterTextChanged compares the new length with currentLength, the length it last saw, and sends
 * single-character deletions to removeSpecialSigns and everything else to formatPhone. formatPhone
 * rebuilds the text from its digits only when isInWrongFormat finds a separator missing or
 * misplaced, so text that is already formatted posts nothing.
 */
package com.elterel.unitedrentals.customviews

import android.text.Editable
import android.text.TextWatcher
import com.elterel.unitedrentals.base.SingleLiveEvent

/**
 * This Class is for formatting the Phone Number TextField in the proper format and ignoring the keyboard symbols.
 */
class ExtendedUsPhoneTextWatcher : TextWatcher {

    companion object {
        /**
         * Length of the longest output, "+1 (555) 123-4567"; afterTextChanged caps currentLength
         * at this value.
         */
        const val MAX_CHARS_NUMBER = 17
    }

    /**
     * Length of the text last handled; afterTextChanged treats a text exactly one character
     * shorter as a deletion, so every branch, whether it posts or not, keeps this value updated.
     */
    private var currentLength = 0
    /**
     * Cursor offset for the text to post; onTextChanged sets it to the end of the replaced range,
     * and setFocusPosition then moves it past inserted digits and separators.
     */
    private var focusPosition = 0
    private val dash = "-"
    private val opening = "("
    private val closing = ")"
    private val space = " "
    private val plusOne = "+1"
    private val one = "1"
    /**
     * Carries the formatted text and the cursor offset to place in it.
     */
    val updateTextEvent = SingleLiveEvent<Pair<String, Int>>()

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        focusPosition = start + before
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){

    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged(s.toString())
    }

    /**
     * Formats the given text as a phone number and posts the result.
     * @param s the currentString in the text field.
     */
    fun afterTextChanged(s: String) {
        if (currentLength > MAX_CHARS_NUMBER) {
            currentLength = MAX_CHARS_NUMBER
        }
        // A text exactly one character shorter than the last one counts as a single deletion, so
        // it is trimmed rather than rebuilt.
        if (currentLength == s.length + 1) {
            removeSpecialSigns(s)
            return
        }
        formatPhone(s)
    }

    private fun formatPhone(s: String) {
        // More than two characters added at once, such as a paste, makes postNumber put the cursor
        // at the end.
        val isNewCharacterAdded = s.length - currentLength > 2
        currentLength = s.length
        val unformattedNumber = s
        // Example: typing "5" into an empty field gives base "5", which lacks "(", so it becomes
        // "(5" with the cursor at 2.
        if (isInWrongFormat(unformattedNumber)) {
            val number = setNumberWithNoSpecialSign(unformattedNumber)
            val numberBase = getBaseOfNumber(number)
            val stringPrefix = getPrefixOfNumber(number)

            setFocusPosition(stringPrefix)
            // The branch follows the number of digits after the prefix: up to 3 gives "(555", 4 to
            // 6 gives "(555) 12", and more gives "(555) 123-4567", with digits past the tenth
            // dropped by the min bound in setPartWithDash.
            when {
                numberBase.length in 4..6 -> {
                    postNumber(setFirstPart(number), isNewCharacterAdded)
                }
                numberBase.length > 6 -> postNumber(setPartWithDash(number), isNewCharacterAdded)
                else -> postNumber(setOpeningPart(number), isNewCharacterAdded)
            }
        }
    }

    /**
     * Picks the case only by the new length against the prefix length P, whichever character was
     * deleted. Losing part of the prefix clears the field, and one character past it leaves only
     * the prefix. At P+6, e.g. "(555) ", and at P+10, e.g. "(555) 123-", the trailing separators
     * are cut. These two cases leave currentLength one above the posted length, so a later call
     * with the posted text lands in the else branch, which removes the last one.
     */
    private fun removeSpecialSigns(s: String) {
        val stringPrefix = getPrefixOfNumber(s)
        when {
            s.length < stringPrefix.length -> {
                currentLength = 0
                postNumber("", false)
            }
            s.length == stringPrefix.length + 1 -> {
                currentLength = stringPrefix.length
                postNumber(stringPrefix, false)
            }
            s.length == stringPrefix.length + 6 -> {
                currentLength -= 2
                val newNumber = s.substring(0, stringPrefix.length + 4)
                postNumber(newNumber, false)
            }
            s.length == stringPrefix.length + 10 -> {
                currentLength -= 1
                val newNumber = s.substring(0, stringPrefix.length + 9)
                postNumber(newNumber, false)
            }
            else -> {
                currentLength -= 1
            }
        }
    }

    private fun dashCount(s: String): Int {
        var blankSigns = 0
        for (i in s.indices) {
            if (s[i] == '-') {
                blankSigns++
            }
        }
        return blankSigns
    }

    /**
     * Keeps digits and '+', then drops leading 0s and 1s after any prefix; e.g. "+1 (015) 5"
     * becomes "+10155" and then "+155".
     */
    private fun setNumberWithNoSpecialSign(number: String): String {
        val unformattedNumber = number.replace("[^0-9\\+]".toRegex(), "")
        return removeStartingOneOrZero(unformattedNumber)
    }

    /**
     * Returns the text after a leading "+1" or "1"; trim drops the space that follows "+1" in
     * formatted text.
     */
    private fun getBaseOfNumber(number: String): String {
        var numberBase = number
        if (number.startsWith(plusOne)) {
            numberBase = number.substring(2).trim()
        } else if (number.startsWith(one)) {
            numberBase = number.substring(1).trim()
        }
        return numberBase
    }

    /**
     * Returns the prefix as it appears in formatted text, so its length is the offset of "(".
     */
    private fun getPrefixOfNumber(number: String): String {
        val stringPrefix =
                when {
                    number.startsWith(plusOne) -> plusOne + space
                    number.startsWith(one) -> one
                    else -> ""
                }
        return stringPrefix
    }

    /**
     * The second replace also removes any '+' left after the prefix, e.g. "+5" in the last branch
     * becomes "5".
     */
    private fun removeStartingOneOrZero(number: String): String {
        return when {
            number.startsWith(plusOne) -> plusOne +
                    number.substring(2).trimStart('0', '1')
                            .replace("[^0-9]".toRegex(), "")
            number.startsWith(one) -> one +
                    number.substring(1).trimStart('0', '1')
                            .replace("[^0-9]".toRegex(), "")
            else -> number.trimStart('0', '1')
                    .replace("[^0-9]".toRegex(), "")
        }
    }

    private fun setOpeningPart(number: String): String {
        return when {
            number.startsWith(plusOne) -> plusOne +
                    space +
                    opening +
                    number.substring(2, number.length)
            number.startsWith(one) -> one +
                    opening +
                    number.substring(1, number.length)
            else -> opening +
                    number.substring(0, number.length)
        }
    }

    private fun setFirstPart(number: String): String {
        return when {
            number.startsWith(plusOne) -> plusOne +
                    space +
                    opening +
                    number.substring(2, 5) +
                    closing +
                    space +
                    number.substring(5, number.length)
            number.startsWith(one) -> one +
                    opening +
                    number.substring(1, 4) +
                    closing +
                    space +
                    number.substring(4, number.length)
            else -> opening +
                    number.substring(0, 3) +
                    closing +
                    space +
                    number.substring(3, number.length)
        }
    }

    private fun setPartWithDash(number: String): String {
        return when {
            number.startsWith(plusOne) -> plusOne +
                    space +
                    opening +
                    number.substring(2, 5) +
                    closing +
                    space +
                    number.substring(5, 8) +
                    dash +
                    number.substring(8, Math.min(number.length, 12))
            number.startsWith(one) -> one +
                    opening +
                    number.substring(1, 4) +
                    closing +
                    space +
                    number.substring(4, 7) +
                    dash +
                    number.substring(7, Math.min(number.length, 11))
            else -> opening +
                    number.substring(0, 3) +
                    closing +
                    space +
                    number.substring(3, 6) +
                    dash +
                    number.substring(6, Math.min(number.length, 10))
        }
    }

    /**
     * Moves the cursor to the end when it would fall past the text or after a bulk insert.
     */
    private fun postNumber(number: String, isNewCharacterAdded: Boolean) {
        if (focusPosition > number.length || isNewCharacterAdded) {
            focusPosition = number.length
        }
        updateTextEvent.postValue(Pair(number, focusPosition))
    }

    /**
     * Steps the cursor past the typed digit, keeps it after "(", and jumps it over any separator
     * the formatting puts in its way. Example with no prefix: typing a fourth digit at offset 4 of
     * "(5554" gives 5, which jumps by two to 7, the end of "(555) 4". The maximum is P+14, the end
     * of a full number.
     */
    private fun setFocusPosition(stringPrefix: String) {
        focusPosition += 1
        val phoneLength = stringPrefix.length
        if (focusPosition <= phoneLength) {
            focusPosition = phoneLength + 1
        }
        when (focusPosition) {
            phoneLength + 5 -> focusPosition += 2
            phoneLength + 1, phoneLength + 6, phoneLength + 10 -> focusPosition += 1
            else -> if (focusPosition > phoneLength + 14) {
                focusPosition = phoneLength + 14
            }
        }
    }

    /**
     * Expected positions follow "(XXX) XXX-XXXX": '(' at 0, ')' at 4, the space at 5 and '-' at 9;
     * any of these found elsewhere marks the text for rebuilding.
     */
    private fun specialSignInWrongPlace(unformattedNumber: String): Boolean {
        var isSpecialSignInWrongPlace = false
        var numberOfCharacterBeforeInsert = 0
        for (element in unformattedNumber) {
            when (element) {
                '-' -> if (numberOfCharacterBeforeInsert != 9) {
                    isSpecialSignInWrongPlace = true
                }
                '(' -> if (numberOfCharacterBeforeInsert != 0) {
                    isSpecialSignInWrongPlace = true
                }
                ')' -> if (numberOfCharacterBeforeInsert != 4) {
                    isSpecialSignInWrongPlace = true
                }
                ' ' -> if (numberOfCharacterBeforeInsert != 5) {
                    isSpecialSignInWrongPlace = true
                }
            }
            numberOfCharacterBeforeInsert++
        }
        return isSpecialSignInWrongPlace
    }

    /**
     * Also true when a separator the current length requires is absent, when there is not exactly
     * one dash past length 9, or when the text runs over 14 characters.
     */
    private fun specialSignNotAdded(unformattedNumber: String): Boolean {
        return unformattedNumber.isNotEmpty() && !unformattedNumber.contains("(") ||
                unformattedNumber.length > 4 && !unformattedNumber.contains(")") ||
                unformattedNumber.length > 5 && !unformattedNumber.contains(") ") ||
                unformattedNumber.length > 9 && dashCount(
                        unformattedNumber) != 1 || unformattedNumber.length > 14
    }

    /**
     * Checks only the part after the prefix, so the positions tested match the bare pattern.
     */
    private fun isInWrongFormat(unformattedNumber: String): Boolean {
        val unformattedNumberBase = getBaseOfNumber(unformattedNumber)
        return specialSignInWrongPlace(unformattedNumberBase) ||
                specialSignNotAdded(unformattedNumberBase)
    }
}
