/*
 * Wraps the Medallia Digital SDK so callers deal only with UrMedalliaCallback and UrMedalliaError,
 * not the SDK callback types. Each method forwards to a static MedalliaDigital call and adapts its
 * success or error back to the caller. init first starts the SDK with the application and key,
 * then pushes the device locale before it reports success. Form closes are relayed through a
 * separate MedalliaCallback.
 */
package com.elterel.unitedrentals.helpcenter.presenters

import android.app.Application
import com.medallia.digital.mobilesdk.MDCallback
import com.medallia.digital.mobilesdk.MDExternalError
import com.medallia.digital.mobilesdk.MDFormListener
import com.medallia.digital.mobilesdk.MDFormListenerData
import com.medallia.digital.mobilesdk.MDResultCallback
import com.medallia.digital.mobilesdk.MedalliaDigital

class UrMedallia(private val application: Application, private val apiKey: String) {

    companion object {
        /**
         * Code reported when the SDK passes a null error, so callers always get an Int code.
         */
        const val UKNOWN_ERROR_CODE = -1
    }

    fun init(callback: UrMedalliaCallback) {

        MedalliaDigital.init(application, apiKey, object : MDResultCallback {
            override fun onSuccess() {
                // The caller's success is held back until the locale update finishes, so the
                // caller hears the result only after both steps.
                updateCustomLocale(getCurrentLocale(), object : UrMedalliaCallback {
                    override fun onSuccess() {
                        callback.onSuccess()
                    }

                    // Initialization still counts as successful if the locale update fails
                    override fun onError(error: UrMedalliaError) {
                        callback.onSuccess()
                    }

                })
            }

            override fun onError(error: MDExternalError?) {
                callback.onError(getUrMedalliaError(error))
            }
        })
    }

    fun showForm(formId: String, callback: UrMedalliaCallback) {
        MedalliaDigital.showForm(formId, object : MDResultCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(error: MDExternalError?) {
                callback.onError(getUrMedalliaError(error))
            }
        })
    }

    fun handleNotification(formId: String, callback: UrMedalliaCallback) {
        MedalliaDigital.handleNotification(formId, object : MDResultCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(error: MDExternalError?) {
                callback.onError(getUrMedalliaError(error))
            }

        })
    }

    fun setCustomParameters(parameters: HashMap<String, Any?>) {
        MedalliaDigital.setCustomParameters(parameters)
    }

    fun updateCustomLocale(locale: String, callback: UrMedalliaCallback) {
        MedalliaDigital.updateCustomLocale(locale, object : MDCallback {
            override fun onError(error: MDExternalError?) {
                callback.onError(getUrMedalliaError(error))
            }

            override fun onSuccess(result: String?) {
                callback.onSuccess()
            }
        })
    }

    /**
     * Takes the first locale in the app configuration as a lowercased language tag; for example,
     * en-US becomes en-us.
     */
    private fun getCurrentLocale(): String =
        application.resources.configuration.locales[0].toLanguageTag().lowercase()

    fun setFormListener(callback: MedalliaCallback) {
        MedalliaDigital.setFormListener(object : MDFormListener() {
            // Only the form-closed event is overridden, so other listener events keep
            // MDFormListener's default handling.
            override fun onFormClosed(formData: MDFormListenerData) {
                super.onFormClosed(formData)
                callback.onClose()
            }
        })
    }

    /**
     * A null SDK error becomes UKNOWN_ERROR_CODE with an empty message; otherwise the SDK code and
     * message are carried over.
     */
    private fun getUrMedalliaError(error: MDExternalError?): UrMedalliaError {
        return if (error == null) {
            UrMedalliaError(errorCode = UKNOWN_ERROR_CODE, message = "")
        } else {
            UrMedalliaError(errorCode = error.errorCode, message = error.message)
        }
    }
}
