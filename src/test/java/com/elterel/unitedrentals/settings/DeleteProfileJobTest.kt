package com.elterel.unitedrentals.settings

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.tap
import com.medallia.digital.mobilesdk.MDExternalError
import com.medallia.digital.mobilesdk.MDResultCallback
import com.medallia.digital.mobilesdk.MedalliaDigital
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Delete profile from the app's start: Settings → the user's profile → "Delete my digital profile" opens the feedback
 * SDK's deletion form. The SDK is a stand-in that shows nothing; the form request it receives is read here.
 */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["com.medallia.digital.mobilesdk"], shadows = [DeleteProfileJobTest.FormRequests::class])
class DeleteProfileJobTest {
    @get:Rule
    val backend = SignedInBackend()

    /** Notes the forms and custom parameters the app hands the feedback SDK; the stand-in's own answer follows. */
    @Implements(MedalliaDigital::class)
    class FormRequests {
        companion object {
            val forms = mutableListOf<String>()
            var parameters: Map<String, Any?> = emptyMap()
            /** The SDK's error for the form request, if it is to fail. */
            var failWith: String? = null

            @JvmStatic @Implementation
            fun showForm(formId: String, callback: MDResultCallback) {
                forms += formId
                val message = failWith ?: return callback.onSuccess()
                callback.onError(MDExternalError::class.java.getDeclaredConstructor(Int::class.java, String::class.java)
                    .apply { isAccessible = true }.newInstance(7, message))
            }

            @JvmStatic @Implementation
            fun setCustomParameters(parameters: HashMap<String, Any?>) {
                this.parameters = HashMap(parameters)
            }
        }
    }

    @Before
    fun noFormsYet() {
        FormRequests.forms.clear()
        FormRequests.failWith = null
    }

    private fun deleteProfile() {
        FromStart.main()
        tap("More")
        tap("Jane Miller")
        tap("Delete my digital profile")
    }

    @Test
    fun deleteProfileOpensTheDeletionFormForTheUser() {
        deleteProfile()
        FromStart.waitFor { FormRequests.forms.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("50283"), FormRequests.forms)
        assertEquals(mapOf("Email" to "jane@acme.example", "ID" to "g-jane"), FormRequests.parameters)
        // The stand-in answers as a reachable service: no error is shown.
        see("USER INFORMATION")
        Ui.gone("The feedback form could not be opened.")
    }

    @Test
    fun aFormTheServiceCannotOpenIsReported() {
        FormRequests.failWith = "Form 50283 is not available"
        deleteProfile()
        see("Form 50283 is not available")
    }
}
