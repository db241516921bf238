/*
 * Holds the Compose-observable form state for the ACH fields shared by create flows, along with
 * the validators for bank name, account number and expiration date. A caller builds a blank
 * instance through getEmpty and edits the MutableState fields from the UI. It can then test
 * isEmpty, or call reset to return every field and validator to its starting state. Date picking
 * works through an event: onExpirationDatePickerClick posts picker bounds and a listener, and that
 * listener later writes the chosen date into expirationLocalDate and a formatted text state.
 */
package com.elterel.unitedrentals.invoices.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerData
import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import com.elterel.unitedrentals.util.toLocalDate
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC
import com.elterel.unitedrentals.util.toZonedDateTimeAtZone
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset

data class CreateAchCommonFields(
    val bankName: MutableState<String>,
    val type: MutableState<AchTransactionType>,
    val accountNumber: MutableState<String>,
    val expirationLocalDate: MutableState<LocalDate?>,
    val electronicTermsAndConditions: MutableState<Boolean>,
    val achTermsAndConditions: MutableState<Boolean>,
    var expirationDatePickerEvent: SingleLiveEvent<DatePickerData>,
    var bankNameTextValidator: TextValidator,
    var accountNumberTextValidator: TextValidator,
    var expirationDateTextValidator: TextValidator,
    val countryCode: String
) {
    /**
     * Computed on every call from the device's default clock and zone, so the value changes after
     * midnight.
     */
    fun getEffectiveDate() = LocalDate.now()

    fun isEmpty(): Boolean {
        // True only when each field still holds the value that getEmpty and reset assign, so a
        // form with only CHECKING selected counts as empty; countryCode and the validators are not
        // checked.
        return bankName.value.isEmpty() &&
                type.value == AchTransactionType.CHECKING &&
                accountNumber.value.isEmpty() &&
                expirationLocalDate.value == null &&
                electronicTermsAndConditions.value.not() &&
                achTermsAndConditions.value.not()
    }

    fun reset() {
        bankName.value = ""
        type.value = AchTransactionType.CHECKING
        accountNumber.value = ""
        expirationLocalDate.value = null
        electronicTermsAndConditions.value = false
        achTermsAndConditions.value = false
        // Replaces any pending picker data held by the event with null, so no stale picker request
        // remains after the reset.
        expirationDatePickerEvent.postValue(null)
        // Resets the same three validators that listOfValidators returns, so any validator added
        // there is reset here too.
        listOfValidators().forEach { it.reset() }
    }

    /**
     * Order is bank name, account number, expiration date; the list is built fresh from the
     * current var fields, so it reflects any reassigned validator.
     */
    fun listOfValidators(): List<TextValidator> {
        return listOf(
            bankNameTextValidator,
            accountNumberTextValidator, expirationDateTextValidator
        )
    }

    fun onExpirationDatePickerClick(expiredDateFormatted: MutableState<String>) {
        val today = MaterialDatePicker.todayInUtcMilliseconds().toLocalDate()
        // Example: with today on 10 May and a stored date of 10 May, the stored date is before 11
        // May, so the picker opens on 11 May; with no stored date it opens on
        // DEFAULT_EXPIRATION_DATE.
        val selectedDate = (expirationLocalDate.value ?: DEFAULT_EXPIRATION_DATE)
        // The preselected date is never earlier than tomorrow
        val defaultDate = selectedDate.takeIf { it.isBefore(today.plusDays(1)).not() }
                ?: today.plusDays(1)
        val defaultDateMillis = defaultDate.toStartOfDayMillisUTC()
        val maxDateMillis = today.plusDays(1).toStartOfDayMillisUTC()

        val minDateMillis = LAST_AVAILABLE_DATE.toStartOfDayMillisUTC()
        val positiveButtonClickListener =
            MaterialPickerOnPositiveButtonClickListener<Long> {
                // The selection is read back at UTC, matching the UTC start-of-day millis used for
                // the bounds, so the same calendar day is recovered; a null selection leaves both
                // states unchanged.
                it?.toZonedDateTimeAtZone(ZoneOffset.UTC)?.toLocalDate()?.let { date ->
                    expirationLocalDate.value = date
                    expiredDateFormatted.value = LocaleAwareDateFormatter.formatDate(
                        date,
                        SharedDateTimeFormatConfig.dateShort()
                    )
                }
            }
        // The title is an empty string; the millis values are passed positionally as default date,
        // then maximum, then minimum.
        expirationDatePickerEvent.postValue(
            DatePickerData(
                "", defaultDateMillis, maxDateMillis,
                minDateMillis, positiveButtonListener = positiveButtonClickListener
            )
        )
    }

    companion object {
        private val LAST_AVAILABLE_DATE = LocalDate.of(
            2100, 1, 1
        )
        /**
         * Evaluated once when the companion is first initialized, so it is three years after that
         * moment, not after each click.
         */
        private val DEFAULT_EXPIRATION_DATE = LocalDate.now().plusYears(3)

        /**
         * When accountNumberValidator is null, a chain is built that requires text, rejects
         * characters flagged by DiacriticalMarksTextValidator, and limits input to 17 characters;
         * bank name follows the same chain with a 30-character limit. The expiration date is only
         * checked for being non-empty. All validators start as Uninitialized, and countryCode is
         * only stored.
         */
        fun getEmpty(
            textProvider: ValidationTextProvider,
            accountNumberValidator: TextValidator? = null,
            countryCode: String
        ): CreateAchCommonFields {
            return CreateAchCommonFields(
                mutableStateOf(""),
                mutableStateOf(AchTransactionType.CHECKING),
                mutableStateOf(""),
                mutableStateOf(null),
                mutableStateOf(false),
                mutableStateOf(false),
                expirationDatePickerEvent = SingleLiveEvent(),
                bankNameTextValidator = ChainTextValidator(
                    NonEmptyTextValidator(textProvider.fieldIsRequiredText),
                    DiacriticalMarksTextValidator(
                        errorMessage = textProvider.incorrectCharacterText,
                        PatternProvider(),
                    ),
                    LengthTextValidator(
                        maxLength = 30,
                        maxLengthErrorText = textProvider.limitedLengthText,
                    ),
                    initialResult = ValidatorResult.Uninitialized
                ),
                accountNumberTextValidator = accountNumberValidator ?: ChainTextValidator(
                    NonEmptyTextValidator(textProvider.fieldIsRequiredText),
                    DiacriticalMarksTextValidator(
                        errorMessage = textProvider.incorrectCharacterText,
                        PatternProvider(),
                    ),
                    LengthTextValidator(
                        maxLength = 17,
                        maxLengthErrorText = textProvider.limitedLengthText,
                    ),
                    initialResult = ValidatorResult.Uninitialized
                ),
                expirationDateTextValidator = NonEmptyTextValidator(
                    textProvider.fieldIsRequiredText,
                    ValidatorResult.Uninitialized
                ),
                countryCode = countryCode
            )
        }
    }
}
