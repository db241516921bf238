/*
 * Opens feedback forms through UrMedallia and builds their custom parameter maps from profile and
 * rental data. A form request registers the caller's callback, applies the parameters, sets the
 * form language from the device locale, and then shows the form; the locale step goes on to show
 * the form whatever its outcome. When showing fails because the SDK reports it is not initialized,
 * the helper re-initializes once and replays the whole request. retryCounter enforces that limit
 * across the asynchronous callbacks. All other failures go to the caller's onError.
 */
package com.elterel.unitedrentals.helpcenter.presenters

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.localizedText
import java.util.Locale

class MedalliaHelperImpl(
    val localStore: LocalStore,
    private val urMedallia: UrMedallia,
    private val profileInteractor: ProfileInteractor,
    private val sharedTextProvider: SharedTextProvider,
    private val crashReportService: CrashReportService,
    private val context: Context
) : MedalliaHelper {

    companion object {
        private const val DELIVERY_STATUS_UNAVAILABLE = "Delivery Status Unavailable"
        private const val SDK_NOT_INITIALIZED = "SDK not initialized"
        /**
         * Allows one re-initialization per request flow before an SDK-not-initialized error is
         * reported to the caller.
         */
        private const val MAX_RETRIES = 1
    }

    /**
     * Shared by every form request, and reset once a request's flow completes or re-initialisation fails.
     */
    private var retryCounter = 0

    override fun showMedalliaForm(formId: String, parameters: HashMap<String, Any?>, callback: MedalliaCallback) {
        try {
            urMedallia.setFormListener(callback)
            // An empty map, which the param builders return when data is missing, skips the
            // setCustomParameters call entirely.
            if (parameters.isNotEmpty()) {
                urMedallia.setCustomParameters(parameters)
            }
            // Uses the first configured locale as a lowercase BCP 47 tag, so en-US becomes en-us.
            val selectedLanguage = context.resources.configuration.locales[0].toLanguageTag().lowercase(Locale.ROOT)
            urMedallia.updateCustomLocale(selectedLanguage, object : UrMedalliaCallback {
                override fun onSuccess() {
                    showForm(formId, parameters, callback)
                }

                override fun onError(error: UrMedalliaError) {
                    // A failed locale update does not block the form; it is shown either way.
                    showForm(formId, parameters, callback)
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while setting up the request land here; they
            // are logged, and the caller gets a localized generic message instead of the raw
            // error.
            crashReportService.logException(e)
            callback.onError(context.getString(R.string.medallia_feedback_form_error))
        }
    }

    private fun showForm(formId: String, parameters: HashMap<String, Any?>, callback: MedalliaCallback) {
        urMedallia.showForm(formId, object : UrMedalliaCallback {
            override fun onSuccess() {
                // A successful show ends the flow, so the retry budget is restored for the next
                // request.
                retryCounter = 0
                callback.onSuccess()
            }

            override fun onError(error: UrMedalliaError) {
                handleMedalliaError(formId, parameters, callback, error)
            }
        })
    }

    fun handleMedalliaError(
        formId: String,
        parameters: HashMap<String, Any?>,
        callback: MedalliaCallback,
        error: UrMedalliaError
    ) {
        // Trace: the first not-initialized error sees retryCounter 0, raises it to 1 and
        // re-initializes. If the replayed request fails the same way, 1 is not below MAX_RETRIES,
        // so the counter resets and the error is reported. Any other message is reported at once.
        if (error.message.contains(SDK_NOT_INITIALIZED) && retryCounter < MAX_RETRIES) {
            retryCounter++
            initMedalliaOnShowFormError(formId, parameters, callback)
        } else {
            retryCounter = 0
            callback.onError(error.message)
        }
    }

    /**
     * Success is ignored and errors are forwarded; this path never retries or touches
     * retryCounter.
     */
    override fun handleNotification(formId: String, callback: MedalliaCallback) {
        urMedallia.handleNotification(formId, object : UrMedalliaCallback {
            override fun onSuccess() {
            }

            override fun onError(error: UrMedalliaError) {
                callback.onError(error.message)
            }
        })
    }

    override fun createDeliveryTrackerFeedbackParams(
        profile: ProfileEntity?,
        rentalDetailViewData: RentalDetailViewData?
    ): HashMap<String, Any?> {
        // Both the profile and the rental data are required; if either is null, control falls
        // through to the empty map, which showMedalliaForm treats as no custom parameters.
        profile?.let {
            rentalDetailViewData?.let {
                return hashMapOf(
                    MedalliaHelper.ID_PARAM to profile.dalUserGuid,
                    MedalliaHelper.EMAIL_PARAM to profile.email,
                    MedalliaHelper.CONTRACT_ID_PARAM to rentalDetailViewData.contractId,
                    MedalliaHelper.STATUS_PARAM to getStatus(rentalDetailViewData),
                    MedalliaHelper.EQUIPMENT_ID_PARAM to rentalDetailViewData.equipmentItemId,
                )
            }
        }
        return HashMap()
    }

    override fun showMedalliaErrorForm(
        formId: String,
        callback: MedalliaCallback
    ) {
        showMedalliaForm(formId, createErrorMessageParams(), callback)
    }

    override fun createErrorMessageParams(): HashMap<String, Any?> {
        profileInteractor.getUserProfile()?.let {
            return hashMapOf(
                MedalliaHelper.ID_PARAM to it.dalUserGuid,
                MedalliaHelper.EMAIL_PARAM to it.email,
            )
        }
        return HashMap()
    }

    override fun getStatus(rentalDetailViewData: RentalDetailViewData): String {
        // Without delivery data, the rental's own transaction status is used; with it, the
        // delivery's status is used, falling back to the unavailable text when that chain yields
        // null.
        val status = if (rentalDetailViewData.rentalDeliveryData == null)
            rentalDetailViewData.transactionStatus.text.localizedText(sharedTextProvider)
        else
            rentalDetailViewData.rentalDeliveryData?.transactionStatus?.text?.localizedText(
                sharedTextProvider
            ) ?: DELIVERY_STATUS_UNAVAILABLE

        // Lowercased with the root locale so the result doesn't vary with device language; for
        // example, the fallback becomes "delivery status unavailable", and a null status becomes
        // an empty string.
        return status.orEmpty().lowercase(Locale.ROOT)
    }

    private fun initMedalliaOnShowFormError(
        formId: String,
        parameters: HashMap<String, Any?>,
        callback: MedalliaCallback
    ) {
        urMedallia.init(object : UrMedalliaCallback {
            override fun onSuccess() {
                // Replays the full request, including listener, parameters and locale, rather than
                // only the show step.
                showMedalliaForm(formId, parameters, callback)
            }

            override fun onError(error: UrMedalliaError) {
                // A failed re-initialization ends the flow, so the counter is reset before the
                // error is reported.
                retryCounter = 0
                callback.onError(error.message)
            }
        })
    }
}
