/*
 * Edits the purchase order attached to either an invoice or a contract transaction and reports the
 * outcome as a Result. execute reads the account id and fetches the allowed purchase-order
 * formats. When formats arrive, it validates the order against them, checks that the order is not
 * empty, and dispatches to the invoice or contract repository by subtype. All failures are
 * gathered by the outer asResult. convertError then maps them, where it can, to EditPoError for
 * the caller.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ContractTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoError
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorType
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoValidator
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.InvoiceTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.TransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultHandler
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.ContractPurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.InvoicePurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.PurchaseOrderFormatsRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Use case to edit [TransactionPurchaseOrder] for either a contract or an invoice.
 */
class EditPurchaseOrderUseCase(
    private val purchaseOrderFormatsRepository: PurchaseOrderFormatsRepository,
    private val invoicePurchaseOrderRepository: InvoicePurchaseOrderRepository,
    private val contractPurchaseOrderRepository: ContractPurchaseOrderRepository,
    private val accountRepository: AccountRepository,
    private val transactionPurchaseOrder: TransactionPurchaseOrder,
    private val editPoValidator: EditPoValidator,
    private val validationResultHandler: ValidationResultHandler
) {

    /**
     * Executes the use case to edit a purchase order.
     *
     * @return A [Result] indicating success or failure of the operation.
     */
    suspend fun execute(): Result<Unit> = asResult {
        // Read once and reused both for the formats lookup and for the invoice edit parameters.
        val accountId = accountRepository.getAccountId()

        // The nested asResult keeps a failed formats lookup from ending the whole edit, so most
        // lookup failures only skip format validation.
        val poFormatsResult = asResult {
            purchaseOrderFormatsRepository.getAll(
                params = PurchaseOrderFormatsRepository.Params(accountId)
            )
        }

        // Only a session-expired failure is rethrown here, which makes the outer Result fail with
        // it; any other lookup failure is dropped and the edit continues.
        poFormatsResult.onFailure {
            if (it.isSessionExpired()) {
                throw it
            }
        }

        // Format validation runs only when the formats were fetched, so getOrThrow cannot throw
        // here.
        poFormatsResult.onSuccess {
            validationResultHandler.handleValidationResult(
                editPoValidator.validate(
                    purchaseOrder = transactionPurchaseOrder.purchaseOrder,
                    allowedFormats = poFormatsResult.getOrThrow(),
                )
            )
        }

        // The empty check runs even when format validation was skipped, so an empty value is
        // rejected before any repository call.
        validateParams(transactionPurchaseOrder.purchaseOrder)

        // Binding the property in the when subject lets the invoice branch receive it as
        // InvoiceTransactionPurchaseOrder; the else branch covers any other subtype by failing
        // with an UNKNOWN UrException.
        when (val transactionPurchaseOrder = transactionPurchaseOrder) {
            is InvoiceTransactionPurchaseOrder ->
                editForInvoice(accountId, transactionPurchaseOrder)

            is ContractTransactionPurchaseOrder ->
                editForContract()

            else -> throw UrException(
                errorType = ErrorType.UNKNOWN,
                innerException = IllegalStateException(
                    "Unknown subtype of TransactionPurchaseOrder: ${transactionPurchaseOrder::class.simpleName}",
                )
            )
        }
    }.convertError()

    /**
     * Validates the parameters of the purchase order.
     *
     * @param purchaseOrder The purchase order to validate.
     * @throws EditPoError If the purchase order is empty.
     */
    @Throws(EditPoError::class)
    private fun validateParams(purchaseOrder: PurchaseOrder) {
        // Throws as an EditPoError. convertError passes it through unchanged because it is not a
        // UrException.
        if (purchaseOrder.value.isEmpty()) throw EditPoError(EditPoErrorType.PO_EMPTY)
    }

    /**
     * Edits the purchase order for a contract.
     */
    private suspend fun editForContract() {
        // Only the purchase order and transaction id are sent; unlike the invoice edit, no account
        // id or sequence is passed.
        contractPurchaseOrderRepository.edit(
            editParams =
            ContractPurchaseOrderRepository.EditParams(
                transactionPurchaseOrder.purchaseOrder,
                transactionPurchaseOrder.transactionId,
            )
        )
    }

    /**
     * Edits the purchase order for an invoice.
     *
     * @param accountId The account ID associated with the invoice.
     * @param transactionPurchaseOrder The purchase order details.
     */
    private suspend fun editForInvoice(
        accountId: AccountId,
        transactionPurchaseOrder: InvoiceTransactionPurchaseOrder
    ) {
        // The account id is passed as its raw value, together with the invoice's transaction
        // sequence.
        invoicePurchaseOrderRepository.edit(
            editParams =
            InvoicePurchaseOrderRepository.EditParams(
                accountId = accountId.value,
                purchaseOrder = transactionPurchaseOrder.purchaseOrder,
                transactionId = transactionPurchaseOrder.transactionId,
                transactionSequence = transactionPurchaseOrder.transactionSequence
            )
        )
    }

    /**
     * Converts the exception to [EditPoError] if possible.
     *
     * @return A [Result] with the converted exception.
     */
    private fun Result<Unit>.convertError(): Result<Unit> {
        // First pass: a UrException of type INVALID_DATA becomes EditPoError(PO_INVALID_FORMAT),
        // keeping its inner exception. Every other failure and every success are left as they are.
        val converted = fold(
            {
                Result.success(it)
            },
            { exception ->
                when (exception) {
                    is UrException -> {
                        // For example, UrException(INVALID_DATA, inner = X) becomes
                        // EditPoError(PO_INVALID_FORMAT, inner = X). This holds even when X is
                        // itself an EditPoError, because the second pass never sees it.
                        if (exception.errorType == ErrorType.INVALID_DATA) {
                            Result.failure(
                                EditPoError(
                                    type = EditPoErrorType.PO_INVALID_FORMAT,
                                    innerException = exception.innerException
                                )
                            )
                        } else {
                            Result.failure(exception)
                        }
                    }

                    else -> Result.failure(exception)
                }
            }
        )
        // After the first pass, a remaining UrException can only have a type other than
        // INVALID_DATA; only those reach the unwrapping step.
        val exception = converted.exceptionOrNull()
        if (exception is UrException) {
            return converted.convertUrExceptionToEditPoError(exception)
        }
        return converted
    }

    /**
     * Converts [UrException] to [EditPoError] if inner exception is [EditPoError].
     *
     * @param exception The [UrException] to convert.
     * @return A [Result] with the converted exception.
     */
    private fun Result<Unit>.convertUrExceptionToEditPoError(exception: UrException): Result<Unit> {
        // For example, UrException(UNKNOWN, inner = EditPoError(PO_EMPTY)) yields a failure of
        // EditPoError(PO_EMPTY). A UrException with any other inner exception is returned
        // unchanged as this.
        return when (val innerException = exception.innerException) {
            is EditPoError -> {
                Result.failure(innerException)
            }

            else -> this
        }
    }
}
