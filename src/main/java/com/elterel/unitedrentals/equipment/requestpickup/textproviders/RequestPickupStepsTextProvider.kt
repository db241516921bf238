/*
 * Declares the text that the pickup request steps need, so step code depends on this contract and
 * not on Android resources. RequestPickupTextProvider is the implementation backed by a Context.
 */
package com.elterel.unitedrentals.equipment.requestpickup.textproviders

interface RequestPickupStepsTextProvider {
    fun getContractStartText(): String
    fun getTimeZonesHintText(): String
    fun getDatePickerTitle(): String
    fun getSelectAllText(): String
    fun getUnselectAllText(): String
    fun getTimePickerTitle(): String
    fun getItemsToPickupTitle(): String
    fun getRatesUnavailableText(): String
    /**
     * Every override inherits the empty default for currencyValue, so calling without an amount
     * selects the implementation's wording that has no amount.
     */
    fun getRatesScheduleTextWithoutOrBeforePhrase(currencyValue: String = ""): String
    fun getRatesScheduleText(currencyValue: String = ""): String
    fun getDetailsInfoOnSubmitTodayText(): String
    fun getDetailsInfoOnSubmitFutureText(): String
    fun getQuantityLabelText(): String
    fun getRatesUnavailableDueToPickupText(): String
    fun getRatesUnavailableDueToTechnicalReasonPickupText(): String
    /**
     * value is the character limit to insert into the warning.
     */
    fun getMaxLengthWarningMessage(value: Int): String
    fun getSelectPickupContactTitle(): String
    fun getPickupAlreadyExistErrorTitle(): String
    fun getPickupAlreadyExistErrorMessage(): String
    fun getGotItLabel(): String
    fun getWrongQuantityErrorMessage(): String
    fun getWrongQuantityErrorTitle(): String
}
