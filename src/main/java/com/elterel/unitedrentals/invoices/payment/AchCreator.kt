/*
 * Runs the screen that adds an ACH payment method. getData picks a field set for the currency,
 * ties its validity to the save-enabled state, and returns view data whose callbacks route back
 * into this class. Saving re-validates, reads the fields into request parameters and calls the
 * payment model on a main-thread scope. It then turns success, an error status or a failure into
 * submitResultState plus an analytics event. Leaving the screen asks for confirmation only when
 * the fields hold input, and getData must run before any callback because it creates the fields.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.entities.invoices.payment.ach.CreateAchResult
import com.elterel.unitedrentals.infrastructure.time.toLocalDateKotlinDate
import com.elterel.unitedrentals.invoices.payment.errors.CreateAchErrorFactory
import com.elterel.unitedrentals.invoices.viewdata.FieldsWithValidation
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.invoices.entity.ach.AchPaymentType
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

class AchCreator constructor(
    private val paymentModel: PaymentModel,
    private val accountInteractor: AccountInteractor,
    private val fieldsFactory: AchCreationFieldsFactory,
    private val errorFactory: CreateAchErrorFactory,
    private val analytics: Analytics,
    private val regionConfigurationManager: RegionConfigurationManager,

    ) {

    /**
     * Null until getData runs, and replaced by a fresh empty set on each getData call, so earlier
     * input is dropped.
     */
    private var validationFields: FieldsWithValidation? = null

    /**
     * Driven by the validators. It is forced to false while a request runs and set back to true on
     * any error.
     */
    private val isSaveEnabled = mutableStateOf(false)

    /**
     * Null means there is no result to show. During a save it holds Loading, then Success or error
     * view data, and onConfirmed clears it.
     */
    private val submitResultState = mutableStateOf<PaymentViewData?>(null)

    /**
     * Main.immediate keeps the state writes on the main thread. SupervisorJob keeps one failing
     * launch from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val unsavedChangesAction = mutableStateOf<UnsavedChangesInfo?>(null)

    /**
     * Stored by getData so that readDataFromFields can send it with the request.
     */
    private var currency: Currency = Currency.USD

    fun getData(currency: Currency, onDone: () -> Unit): CreateAchViewData {
        this.currency = currency

        initValidators(currency)

        return CreateAchViewData(
            onSave = {
                onCreateClicked(onDone)
            },
            onBack = {
                verifyUnsavedChanges(it)
            },
            isSaveEnabled = isSaveEnabled,
            submitResultState = submitResultState,
            onConfirmed = {
                onCreateConfirm()
            },
            unsavedChangesActionState = unsavedChangesAction,
            onSelectionChanged = {
                validate()
            },
            validationFields = validationFields!!,
            onStart = { analyticsAddAchStart() },
            regionConfigurationManager = regionConfigurationManager,
        )

    }

    private fun getValidationFieldsBasedOnCurrency(currency: Currency): FieldsWithValidation? {
        return when (currency) {
            Currency.CAD -> {
                fieldsFactory.createCADFields()
            }

            Currency.AUD -> {
                fieldsFactory.createAUDFields()
            }

            Currency.NZD -> {
                fieldsFactory.createNZDFields()
            }

            else -> {
                fieldsFactory.createUSDFields()
            }
        }
    }


    private fun initValidators(currency: Currency) {
        this.validationFields = getValidationFieldsBasedOnCurrency(currency)
        // Each change in validity reported by the fields is copied into isSaveEnabled.
        validationFields?.initValidators {
            isSaveEnabled.value = it
        }
    }

    private fun validate() {
        validationFields?.let { isSaveEnabled.value = it.isValidated() }
    }

    private fun verifyUnsavedChanges(continueAction: () -> Unit) {
        if (checkChangesDone()) {
            // When the prompt's callback gets true, the input is discarded, a cancel is logged and
            // navigation goes on. When it gets false, the prompt is only dismissed and the user
            // stays.
            unsavedChangesAction.value = UnsavedChangesInfo { saveChanges ->
                if (saveChanges) {
                    analyticsAddAchCancel()
                    unsavedChangesAction.value = null
                    resetChanges()
                    continueAction()
                } else {
                    unsavedChangesAction.value = null
                }
            }
        } else {
            resetChanges()
            continueAction()
        }
    }

    /**
     * Returns true when no field set exists, so a creator that was never set up still asks before
     * leaving.
     */
    private fun checkChangesDone(): Boolean {
        validationFields?.let {
            return !it.isEmpty()
        }
        return true
    }

    private fun resetChanges() {
        validationFields?.reset()
    }

    private fun onCreateClicked(onDone: () -> Unit) {
        // Re-validating first stops a stale enabled flag from submitting invalid fields.
        validate()
        if (isSaveEnabled.value) {
            createAchPaymentMethod(onDone)
        }
    }

    private fun createAchPaymentMethod(onDone: () -> Unit) {
        try {
            // Turning save off before the launch keeps a second tap from starting a duplicate
            // request.
            isSaveEnabled.value = false
            submitResultState.value = PaymentViewData.Loading
            // The fields are read synchronously at tap time. An exception thrown while reading,
            // such as a failed cast, lands in the outer catch.
            val params = readDataFromFields()
            scope.launch {
                try {
                    val result = paymentModel.createAchPaymentMethod(params)
                    handleSuccess(result, params.type, onDone)
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Throwable) {
                    handleError(exception)
                    analyticsAddAchFailed()
                }
            }
        } catch (exception: Throwable) {
            debugPrintln(exception.message ?: "createAchPaymentMethod error")
            handleError(exception)
            analyticsAddAchFailed()
        }
    }

    private fun handleSuccess(
        result: CreateAchResult,
        paymentType: String,
        onDone: () -> Unit
    ) {
        // Only Success resets the form and calls onDone. ErrorStatus shows a reportable error and
        // logs the server message, and Error goes through the shared error handling.
        when (result) {
            is CreateAchResult.Success -> {
                analyticsAddAchSuccess(paymentType)
                isSaveEnabled.value = true
                submitResultState.value = PaymentViewData.Success
                resetChanges()
                onDone()
            }

            is CreateAchResult.ErrorStatus -> {
                isSaveEnabled.value = true
                submitResultState.value = errorFactory.createReportableError()
                analyticsAddAchFailed(result.message)
            }

            is CreateAchResult.Error -> {
                handleError(result.error)
                analyticsAddAchFailed()
            }
        }
    }

    private fun analyticsAddAchSuccess(type: String) {
        // A type string that is not recognised is logged as SAVING.
        analytics.invoices.achAddPaymentSuccess(
            AchPaymentType.fromString(type) ?: AchPaymentType.SAVING
        )
    }

    private fun analyticsAddAchFailed(message: String? = null) {
        // With no explicit message, it uses the message of the error view data that handleError
        // has just written. This is why every caller runs handleError first, and why an error with
        // no message logs an empty string.
        val msg = message ?: (submitResultState.value as? PaymentViewData.Error)?.reportableErrorViewData?.message
        analytics.invoices.achAddPaymentFailed(msg ?: "")
    }

    private fun analyticsAddAchStart() {
        analytics.invoices.achAddPaymentStarted()
    }

    private fun analyticsAddAchCancel() {
        analytics.invoices.achAddPaymentCancelled()
    }

    private fun handleError(error: Throwable) {
        // The error factory writes the error view data into submitResultState. Save is then turned
        // back on so the user can retry.
        errorFactory.handleCommonViewDataError(
            exception = error, errorState = submitResultState
        )
        isSaveEnabled.value = true
    }

    private fun readDataFromFields(): CreateAchParams {
        // If there is no default account, the request is sent with an empty account id.
        val usualAccount = accountInteractor.getDefaultAccount()
        validationFields!!.run {
            return CreateAchParams(
                accountId = usualAccount?.id?.value ?: "",
                type = commonFieldsData.type.value.toApiValue(),
                routingNumber = getAdditionalNumber(),
                bankAccountNumber = commonFieldsData.accountNumber.value,
                currency = this@AchCreator.currency,
                bankName = commonFieldsData.bankName.value,
                effectiveDate = (commonFieldsData.getEffectiveDate()).toLocalDateKotlinDate(),
                expireDate = (commonFieldsData.expirationLocalDate.value as LocalDate).toLocalDateKotlinDate()
            )
        }
    }

    private fun onCreateConfirm() {
        // Puts the screen back in the no-result state once the user confirms the outcome.
        submitResultState.value = null
    }

    fun onDestroy() {
        // Cancels any request still in progress. Launches on the cancelled scope do not run, so
        // the creator should not be used after this.
        scope.cancel()
    }
}
