/*
 * Drives each form validator with input strings and checks three things: the ValidatorResult that
 * validate returns, what isSuccess reports afterwards, and, for ChainTextValidator, the error and
 * hint pair it builds. The validators hold state between calls: a focus flag, a starting result
 * given at construction, and a last result that initializeValidator and reset replace. Message
 * templates receive the configured limit through %d.
 */
package com.elterel.unitedrentals.util.validator

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.login.provider.PatternProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules of the form validators and how their messages show. */
@RunWith(AndroidJUnit4::class)
class TextValidatorsTest {

    /**
     * The cast to Error makes a test fail with a ClassCastException when Success or Hint comes
     * back, instead of comparing texts.
     */
    private fun ValidatorResult.errorText() = (this as ValidatorResult.Error).text

    @Test
    fun nonEmptyRejectsBlankAndHidesTheMessageWhileFocused() {
        val validator = NonEmptyTextValidator("Required")
        // Whitespace-only input counts as empty, and the error carries the text given to the
        // constructor.
        assertEquals("Required", validator.validate("   ").errorText())
        assertEquals(ValidatorResult.Success, validator.validate(" a "))

        // While focused, empty input is still an Error, but with empty text so that no message
        // shows, and isSuccess stays false.
        validator.setFocus(true)
        val focused = validator.validate("")
        assertEquals("", focused.errorText())
        assertFalse(validator.isSuccess())
    }

    @Test
    fun uninitializedValidatorIsNoSuccessUntilInitialized() {
        val validator = NonEmptyTextValidator("Required", ValidatorResult.Uninitialized)
        assertFalse(validator.isSuccess())
        // Moves the validator out of Uninitialized into a state that isSuccess accepts, without
        // validating any text.
        validator.initializeValidator()
        assertTrue(validator.isSuccess())
    }

    @Test
    fun lengthGivesErrorBelowMinimumAndHintAtMaximum() {
        // With a minimum of 3, "ab" (2 characters) fails and %d becomes 3.
        val min = LengthTextValidator(minLength = 3, minLengthText = "At least %d")
        assertEquals("At least 3", min.validate("ab").errorText())
        assertEquals(ValidatorResult.Success, min.validate("abc"))

        // With a maximum and a hint, input below 4 characters is Success, while exactly 4 gives a
        // Hint, which isSuccess still counts as success.
        val max = LengthTextValidator(maxLength = 4, hintMessage = "%d characters at most")
        assertEquals(ValidatorResult.Success, max.validate("abc"))
        val atLimit = max.validate("abcd")
        assertEquals("4 characters at most", (atLimit as ValidatorResult.Hint).text)
        assertTrue(max.isSuccess())

        // With a maximum error text instead, 4 characters pass and a fifth gives an Error with %d
        // set to 4.
        val maxWithError = LengthTextValidator(maxLength = 4, maxLengthErrorText = "Over %d")
        assertEquals(ValidatorResult.Success, maxWithError.validate("abcd"))
        assertEquals("Over 4", maxWithError.validate("abcde").errorText())
    }

    @Test
    fun bankRoutingNumberChecksDigitsLengthAndChecksum() {
        // Under the 3-7-1 routing weights, 011000015 sums to 0+7+1+0+0+0+0+7+5 = 20, a multiple of
        // ten. Ending it in 6 instead gives 21.
        val validator = BankRoutingNumberTextValidator("Invalid routing number")
        assertEquals(ValidatorResult.Success, validator.validate("011000015"))
        assertEquals("Invalid routing number", validator.validate("011000016").errorText())
        assertEquals("Invalid routing number", validator.validate("01100001").errorText())
        assertEquals("Invalid routing number", validator.validate("01100001a").errorText())
    }

    @Test
    fun chainReportsTheFirstErrorBeforeAnyHint() {
        val chain = ChainTextValidator(
            arrayOf(
                LengthTextValidator(maxLength = 2, hintMessage = "%d max"),
                NonEmptyTextValidator("Required"),
                LengthTextValidator(minLength = 3, minLengthText = "At least %d"),
            )
        )
        // On empty input the chain reports NonEmpty's "Required", not the minimum-length error
        // that follows it. The hint stays empty because 0 characters is below the maximum of 2.
        assertEquals(ValidationMessage(error = "Required", hint = ""), chain.processValidationForResultMessage(""))
        // "ab" reaches the maximum of 2, which adds the hint, and fails the minimum of 3, which
        // supplies the error, so both are reported together.
        assertEquals(ValidationMessage(error = "At least 3", hint = "2 max"), chain.processValidationForResultMessage("ab"))
        assertEquals("At least 3", chain.validatorResult.errorText())
    }

    @Test
    fun chainResetReturnsToItsStartingResult() {
        val chain = ChainTextValidator(NonEmptyTextValidator("Required"))
        assertEquals("Required", chain.validate("").errorText())
        assertFalse(chain.isSuccess())

        // Reset returns the chain to Initialized rather than to the last failure, so isSuccess is
        // true again without any input.
        chain.reset()
        assertEquals(ValidatorResult.Initialized, chain.validatorResult)
        assertTrue(chain.isSuccess())
    }

    @Test
    fun emailIsTrimmedAndMayBeLeftEmptyOnlyWhenAllowed() {
        // The address is trimmed before matching, so the padded address passes, while blank input
        // trims to empty and fails unless allowEmpty is set.
        val required = EmailPatternTextValidator("Bad e-mail", PatternProvider())
        assertEquals(ValidatorResult.Success, required.validate("  jane@example.com "))
        assertEquals("Bad e-mail", required.validate("jane@").errorText())
        assertEquals("Bad e-mail", required.validate("   ").errorText())
        assertEquals(ValidatorResult.Success, EmailPatternTextValidator("Bad e-mail", PatternProvider(), allowEmpty = true).validate(" "))
    }

    @Test
    fun canadianPostalCodeMustFitWithoutSurroundingSpaces() {
        // Upper case with a space and lower case without one both pass, but a leading space fails,
        // so this validator does not trim as the e-mail one does.
        val validator = ZipCaTextValidator("Bad postal code", PatternProvider())
        assertEquals(ValidatorResult.Success, validator.validate("K1A 0B1"))
        assertEquals(ValidatorResult.Success, validator.validate("k1a0b1"))
        assertEquals("Bad postal code", validator.validate(" K1A 0B1").errorText())
    }
}
