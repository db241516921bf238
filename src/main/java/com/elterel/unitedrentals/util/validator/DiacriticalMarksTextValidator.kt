package com.elterel.unitedrentals.util.validator

import com.elterel.unitedrentals.login.provider.PatternProvider

/**
 * DiacriticalMarksTextValidator Is a TextValidator that can be used to validate a text with diacritical marks
 * @param errorMessage The error message to be shown when the text has diacritical marks
 * @param patternProvider The pattern provider to be used to validate the text
 */
class DiacriticalMarksTextValidator(
    private val errorMessage: String,
    private val patternProvider: PatternProvider,
    override var validatorResult: ValidatorResult = ValidatorResult.Initialized
) : BaseTextValidator(validatorResult) {
    override fun validate(stringToValidate: String): ValidatorResult {
        val indexesOfDiacriticalMarks = mutableListOf<Int>()
        validatorResult = if (hasDiacriticalMarks(stringToValidate, indexesOfDiacriticalMarks)) {
            // Each character is listed once even if it appears several times. For example, "éaé"
            // lists only "é".
            val wrongCharacters = indexesOfDiacriticalMarks.map { stringToValidate[it] }.distinct()
            // errorMessage is used as a format string, and the joined characters fill its
            // placeholder, for example "é, ü".
            val message = String.format(errorMessage, wrongCharacters.joinToString(SEPARATOR))
            onErrorResult(message)
        } else {
            ValidatorResult.Success
        }
        return super.onValidationResult()
    }

    /**
     * Appends to the caller's list and reports whether the list is non-empty afterwards, so
     * callers must pass an empty list.
     */
    fun hasDiacriticalMarks(input: String, wrongCharsIndexes: MutableList<Int>): Boolean {
        patternProvider.provideDiacriticalMarksPattern().matcher(input).apply {
            while (this.find()) {
                // Every index in a match's span is recorded, so multi-character matches list all
                // their characters.
                for (i in this.start() until this.end()) {
                    wrongCharsIndexes.add(i)
                }
            }
        }
        return wrongCharsIndexes.isNotEmpty()
    }

    companion object {
        private const val SEPARATOR = ", "
    }
}
