/*
 * Groups one TextValidator for each checked pickup form field; countryCode and onSiteContact have
 * no validator here.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.util.validator.TextValidator

/**
 * All properties are vals, so changing one validator means building a copy and assigning it to the
 * validators state of PickupRequestSubmitFieldsData.
 */
data class PickupRequestSubmitFieldsDataValidators(
    val jobsiteValidator: TextValidator,
    val address1Validator: TextValidator,
    val address2Validator: TextValidator,
    val cityValidator: TextValidator,
    val equipmentLocationValidator: TextValidator,
    val equipmentKeyLocationValidator: TextValidator,
    val accessTimesValidator: TextValidator,
    val instructionsValidator: TextValidator,
    val zipValidator: TextValidator,
    val stateValidator: TextValidator
)
