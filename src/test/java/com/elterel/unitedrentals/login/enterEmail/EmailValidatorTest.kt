/*
 * Checks the e-mail validator built on a real application context, so its messages come from the
 * app's string resources. Each test calls validate first, then passes that Boolean and the input
 * to getMessage, which picks the text: none for a valid address, the invalid-e-mail text for a
 * malformed one and the required-field text for an empty one.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.provider.LoginTextResourceProvider
import com.elterel.unitedrentals.login.provider.PatternProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The e-mail step's rule, joined as the login module joins it. */
@RunWith(AndroidJUnit4::class)
class EmailValidatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Both providers are real instances, so the pattern checked is the one PatternProvider gives
     * the app.
     */
    private val validator = EmailValidator(LoginTextResourceProvider(context), PatternProvider())

    @Test
    fun wellFormedAddressPasses() {
        val valid = validator.validate("jane@acme.example")
        assertTrue(valid)
        assertNull(validator.getMessage(valid, "jane@acme.example"))
    }

    @Test
    fun malformedAddressIsRefusedWithTheInvalidText() {
        listOf("jane", "jane@", "@acme.example", "jane acme@example.com").forEach {
            // The input is also the assertion message, so a failure names the address that was
            // accepted.
            assertFalse(it, validator.validate(it))
        }
        assertEquals(context.getString(R.string.error_invalid_email), validator.getMessage(false, "jane@"))
    }

    @Test
    fun emptyOrNullIsRefusedWithTheRequiredText() {
        assertFalse(validator.validate(null))
        assertFalse(validator.validate(""))
        assertEquals(context.getString(R.string.validator_required_field), validator.getMessage(false, ""))
    }
}
