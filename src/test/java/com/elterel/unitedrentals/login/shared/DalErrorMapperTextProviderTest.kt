/*
 * Feeds raw 400 response bodies to DalErrorMapperTextProvider, which reads them with
 * ErrorMessageParserImpl and maps the refused field names to string resources. Field names are
 * found both in a top-level message and in the titles of an errors list.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A 400 from the sign-in backend names the fields it refused; the text shown follows the first one in priority. */
@RunWith(AndroidJUnit4::class)
class DalErrorMapperTextProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val provider = DalErrorMapperTextProvider(context, ErrorMessageParserImpl())

    @Test
    fun refusedFieldsPickTheirTextEmailFirstAltPhoneAsPhone() {
        // Password and email are both refused here, and the e-mail text is the one chosen.
        assertEquals(
            context.getString(R.string.error_invalid_email),
            provider.get400ErrorText("""{"message":"Invalid parameters: password, email}"}""")
        )
        assertEquals(
            context.getString(R.string.error_invalid_phone),
            provider.get400ErrorText("""{"errors":[{"title":"Invalid parameters: altPhone"}]}""")
        )
    }

    @Test
    fun bodyWithoutKnownFieldGivesTheGeneralText() {
        // A body that is not JSON and a refused field with no text of its own both fall back to
        // the general request text.
        assertEquals(context.getString(R.string.error_request_general), provider.get400ErrorText("not json"))
        assertEquals(
            context.getString(R.string.error_request_general),
            provider.get400ErrorText("""{"message":"Invalid parameters: nickname"}""")
        )
    }
}
