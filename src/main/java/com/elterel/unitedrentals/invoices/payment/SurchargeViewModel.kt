/*
 * Loads the surcharge for the selected invoices and the chosen credit card, and publishes loading
 * state and SurchargeViewData through the inherited _isLoading and _data. onPaymentMethodChanged
 * drives it: picking a new card starts a load that replaces any running one, and any other method
 * cancels it and publishes NoSurchargeAvailable. resetData and clearErrorEvent clear what has been
 * published.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.invoices.toInvoiceId
import com.elterel.unitedrentals.invoices.helpers.SurchargeErrorFactory
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SurchargeViewModel(
    private val model: PaymentModel,
    private val surchargeErrorFactory: SurchargeErrorFactory,
    private val localStore: LocalStore
) : SelectedInvoiceListItemsViewModel() {
    /**
     * The card whose surcharge is requested; it is set just before each load.
     */
    private var cardId: CardId? = null
    private var previousPaymentMethod: PaymentMethod? = null
    private var surchargeJob: Job? = null

    fun onPaymentMethodChanged(paymentMethodListItem: PaymentMethodListItem) {
        val paymentMethod = paymentMethodListItem.paymentMethod
        if (paymentMethod is PaymentMethod.CreditCardPaymentMethod) {
            // Only reload surcharges when a different card is picked
            if (paymentMethod != previousPaymentMethod) {
                cardId = paymentMethod.creditCard.cardId
                loadSurcharges()
            }
        } else {
            surchargeJob?.cancel()
            _isLoading.value = false
            _data.value = SurchargeViewData.NoSurchargeAvailable
        }
        // This is stored for every method, not just cards, so card A, then a bank method, then
        // card A again reloads A's surcharge.
        previousPaymentMethod = paymentMethod
    }

    private fun loadSurcharges() {
        val invoices = selectedInvoicesListItems
        // With no invoices selected, an error is published and no request starts.
        if (invoices.isEmpty()) {
            handleError(IllegalStateException("InvoiceListItem is not set"))
            return
        }

        // Cancelling the older request, together with the isActive checks, means only the newest
        // card's result reaches _data.
        surchargeJob?.cancel()
        surchargeJob = viewModelScope.launch {
            _isLoading.value = true
            try {
                val invoiceIds = invoices.map { it.invoiceId.toInvoiceId() }
                val surcharge = model.loadSurcharges(invoiceIds, cardId)
                if (isActive) _data.value = SurchargeViewData.SurchargeAvailable(surcharge)
            } catch (e: Throwable) {
                if (isActive) handleError(e)
            } finally {
                // Runs on both success and failure; a superseded request leaves the flag to the newer one.
                if (isActive) _isLoading.value = false
            }
        }
    }

    private fun handleError(error: Throwable) {
        // The lambda publishes whatever view data the factory builds from the error.
        surchargeErrorFactory.handleCommonViewDataError(error, { _data.value = it })
    }

    fun resetData() {
        // Clearing this makes the next pick of the same card load again.
        previousPaymentMethod = null
        _data.value = null
        _isLoading.value = false
    }
    val creditCardSurchargeInfo: String
        get() = localStore.getCreditCardSurchargeMessage() ?: ""

    // Drops a surcharge error, so it is not shown again when the payment screen comes back.
    fun clearErrorEvent() {
        // Only error data is cleared, so a loaded surcharge stays in place.
        if (_data.value?.commonReportableError != null) _data.value = null
    }
}
