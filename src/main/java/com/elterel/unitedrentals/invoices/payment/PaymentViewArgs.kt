/*
 * Holds the state, text and callbacks for an invoice payment screen, and derives from them what
 * that screen and its sub-parts show. The screen reads state through the helper methods: error
 * detection first, then loader visibility, which depends on it, then the list of payment methods.
 * toPaymentAmountArgs and toPaymentMethodDropDownArgs then split these fields into narrower
 * argument objects for the amount and payment-method sections. Compose State fields let the UI
 * recompose when those values change. Two companion instances give fixed data for previews.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoiceListItems
import com.elterel.unitedrentals.invoices.preview.previewCreditInvoiceListItem
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge

data class PaymentViewArgs(
    val invoicesListItems: InvoiceListItems,
    val paymentMethodsProcessState: CommonViewData?,
    val onChooseCard: (PaymentMethodListItem) -> Unit,
    val onSubmit: () -> Unit,
    val onClose: () -> Unit,
    val isClosing: MutableState<Boolean>,
    val onInvoicesToPay: () -> Unit,
    val onResetErrors: () -> Unit,
    val onAddNewAchPaymentMethod: (currency: String) -> Unit,
    val surcharge: CommonViewData?,
    val isSurchargeLoadingState: State<Boolean>,
    val onEditPoClicked: (InvoiceListItem) -> Boolean,
    val shimmerCount: State<Int>,
    val paymentProcessState: PaymentViewData?,
    val paymentErrorState: ReportableErrorViewData?,
    val paymentOnPayErrorState: State<CommonViewData?>,
    val selectedPaymentMethod: PaymentMethodListItem? = null,
    val paymentTermsLinks: PaymentTermsLinks?,
    val paymentMethodSnackBarError: MutableState<Boolean>,
    val hasAchPaymentPermission: Boolean,
    val ccSurchargeInfo: String,
    val debitPaymentMethodType: DebitPaymentMethodType,
    val noValidPaymentText: String,
    val noValidPaymentPhone: String
) {
    /**
     * Combines three separate error sources: a reportable error, an Error payment state, or a
     * reportable error inside the pay-action state. Any one of them makes this true.
     */
    fun isPaymentError(): Boolean =
        paymentErrorState != null ||
            paymentProcessState is PaymentViewData.Error ||
            paymentOnPayErrorState.value?.commonReportableError != null

    /**
     * Membership is tested with equals against the Loading and Success values. So the loader stays
     * visible after Success as well as during Loading. For example, Success with a non-null
     * paymentErrorState gives false, because an error always hides the loader.
     */
    fun isPaymentLoaderVisible(): Boolean =
        listOf(
            PaymentViewData.Loading,
            PaymentViewData.Success
        ).contains(paymentProcessState) && !isPaymentError()

    /**
     * A null state counts as loading, so the loader shows before any payment-method result
     * arrives.
     */
    fun isPaymentMethodsLoaderVisible(): Boolean =
        paymentMethodsProcessState == null ||
            paymentMethodsProcessState is PaymentMethodsViewData.Loading

    /**
     * PartiallyError still carries a usable list, so its methods are shown just as they are for
     * Success. Null, Loading and any other state yield an empty list.
     */
    fun paymentMethods(): List<PaymentMethodListItem> =
        when (paymentMethodsProcessState) {
            is PaymentMethodsViewData.Success -> paymentMethodsProcessState.list
            is PaymentMethodsViewData.PartiallyError -> paymentMethodsProcessState.list
            else -> listOf()
        }

    /**
     * The surcharge flag is read from its State at call time, so these args hold a snapshot of it,
     * while shimmerCount is passed as the State itself. The payment-method loading check repeats
     * isPaymentMethodsLoaderVisible and must be kept in step with it.
     */
    fun toPaymentAmountArgs(shimmerInitialCount: Int) =
        PaymentAmountArgs(
            isSurchargeLoading = isSurchargeLoadingState.value,
            isPaymentMethodLoading = paymentMethodsProcessState == null ||
                paymentMethodsProcessState is PaymentMethodsViewData.Loading,
            surchargeViewData = surcharge,
            invoices = invoicesListItems,
            shimmerCount = shimmerCount,
            shimmerInitialCount = shimmerInitialCount,
            ccInfo = ccSurchargeInfo
        )

    /**
     * Arguments are positional, so their order must match the PaymentMethodDropDownArgs
     * constructor. The add-ACH callback is bound to the invoices' currency, so the drop-down calls
     * it with no arguments. The same currency string goes through CurrencyMapper, and the invoice
     * count is passed as size.
     */
    fun toPaymentMethodDropDownArgs(): PaymentMethodDropDownArgs =
        PaymentMethodDropDownArgs(
            paymentMethods(),
            onChooseCard,
            { onAddNewAchPaymentMethod(invoicesListItems.currency) },
            isSurchargeLoadingState,
            invoicesListItems.isAchPaymentRequired,
            hasAchPaymentPermission,
            debitPaymentMethodType,
            surcharge,
            selectedPaymentMethod,
            CurrencyMapper.mapFromString(invoicesListItems.currency),
            invoicesListItems.size
        )

    companion object {
        // Every constructor argument is positional, so changing the field order or count in
        // PaymentViewArgs means updating both previews. The state shown is a pay screen for a
        // debit and a credit invoice with an available surcharge, no payment-method or payment
        // state, and ACH permission granted.
        val previewArgs = PaymentViewArgs(
            InvoiceListItems.of(listOf(previewInvoiceListItem, previewCreditInvoiceListItem)),
            null,
            {},
            {},
            {},
            mutableStateOf(false),
            {},
            {},
            {},
            SurchargeViewData.SurchargeAvailable(Surcharge(10.0, 10.0)),
            mutableStateOf(false),
            { true },
            mutableIntStateOf(0),
            null,
            null,
            mutableStateOf(null),
            null,
            PaymentTermsLinks(
                fullText = "By clicking “SUBMIT”, you are agreeing to the Terms and " +
                    "Conditions for Credit Card Transactions and Terms and Conditions" +
                    " Regarding Electronic Communications.",
                termsLinkText1 = "Terms and Conditions for Credit Card Transactions",
                termsLinkText2 = "Terms and Conditions Regarding Electronic Communications",
                termsLinkUrl1 = "",
                termsLinkUrl2 = ""
            ),
            mutableStateOf(false),
            true,
            "",
            DebitPaymentMethodType.ACH,
            "",
            ""
        )

        // Matches previewArgs except that the surcharge is a SurchargeViewData.Error with a title
        // and message. This shows the screen when credit-card surcharge data could not be
        // retrieved.
        val previewErrorArgs = PaymentViewArgs(
            InvoiceListItems.of(listOf(previewInvoiceListItem, previewCreditInvoiceListItem)),
            null,
            {},
            {},
            {},
            mutableStateOf(false),
            {},
            {},
            {},
            SurchargeViewData.Error(
                reportableErrorViewData = ReportableErrorViewData("Error retrieving", false),
                errorTitle = "Error retrieving",
                errorMessage = "Connot pay wit credit card"
            ),
            mutableStateOf(false),
            { true },
            mutableIntStateOf(0),
            null,
            null,
            mutableStateOf(null),
            null,
            PaymentTermsLinks(
                fullText = "By clicking “SUBMIT”, you are agreeing to the Terms and " +
                    "Conditions for Credit Card Transactions and Terms and Conditions" +
                    " Regarding Electronic Communications.",
                termsLinkText1 = "Terms and Conditions for Credit Card Transactions",
                termsLinkText2 = "Terms and Conditions Regarding Electronic Communications",
                termsLinkUrl1 = "",
                termsLinkUrl2 = ""
            ),
            mutableStateOf(false),
            true,
            "",
            DebitPaymentMethodType.ACH,
            "",
            ""
        )
    }
}
