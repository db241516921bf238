/*
 * Checks PasswordValidator against the string resources of a real context. validate returns a
 * PasswordValidationResult that reports each rule as its own Boolean, along with isValid and
 * message. The confirmation field is checked apart by validateConfirmationPassword, whose Boolean
 * getMessageForConfirmationPassword turns into text.
 */
package com.elterel.unitedrentals.login.setPassword

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The password policy the set/reset/create password screen shows and enforces. */
@RunWith(AndroidJUnit4::class)
class PasswordValidatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val validator = PasswordValidator(context)

    @Test
    fun passwordMeetingEveryRulePasses() {
        val result = validator.validate("Passw0rd1")
        assertTrue(result.isValid)
        assertNull(result.message)
    }

    @Test
    fun eachMissingRuleIsReported() {
        // Each input breaks exactly one rule, so exactly one flag is false, in constructor order:
        // "Pass0rd" is too short at seven characters, "passw0rd1" has no upper-case letter,
        // "PASSW0RD1" has no lower-case letter and "Passwordx" has no digit.
        assertEquals(PasswordValidationResult(false, true, true, true), validator.validate("Pass0rd"))
        assertEquals(PasswordValidationResult(true, false, true, true), validator.validate("passw0rd1"))
        assertEquals(PasswordValidationResult(true, true, false, true), validator.validate("PASSW0RD1"))
        assertEquals(PasswordValidationResult(true, true, true, false), validator.validate("Passwordx"))
    }

    @Test
    fun passwordOverFiftyCharactersIsRefusedWithTheLimitText() {
        // Three characters meet the letter and digit rules and 48 fillers make 51, one over the
        // limit; the 50-character password below must still pass, so the bound of 50 is inclusive.
        val result = validator.validate("Aa1" + "x".repeat(48))
        assertFalse(result.isValid)
        assertEquals(context.getString(R.string.text_field_max_chars, 50), result.message)
        assertTrue(validator.validate("Aa1" + "x".repeat(47)).isValid)
    }

    @Test
    fun emptyPasswordAndMismatchedConfirmationAreRefused() {
        val empty = validator.validate("")
        assertFalse(empty.isValid)
        // An empty password gets the required-field text, not the text of a rule or of the length
        // limit.
        assertEquals(context.getString(R.string.validator_required_field), empty.message)
        // The two values differ only in their last character.
        assertFalse(validator.validateConfirmationPassword("Passw0rd2", "Passw0rd1"))
        assertEquals(context.getString(R.string.registration_password_does_not_match),
            validator.getMessageForConfirmationPassword(false))
    }
}
