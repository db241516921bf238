/*
 * Keeps the editable fields of an equipment address as Compose state and decides whether saving is
 * allowed. initialize sets the country flag, picks US states or Canadian provinces for the state
 * list, copies any existing location into the fields and validates once. onValidate must be called
 * again after edits to refresh isSaveEnabled, which needs non-empty address1, city, state and zip
 * plus a passing zip check from the country's validator. getLocationData reads the current field
 * values back into an EquipmentLocationData.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.elterel.unitedrentals.requestservice.viewdata.EquipmentLocationData
import com.elterel.unitedrentals.urshared.app.utils.subdivision.CanadianProvince
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import com.elterel.unitedrentals.util.validator.TextValidator

class EquipmentLocationViewModel(
    val address1Validator: TextValidator,
    val address2Validator: TextValidator,
    val cityValidator: TextValidator,
    private val zipUsValidator: TextValidator,
    private val zipCaValidator: TextValidator,
) : ViewModel() {

    /**
     * Set only by initialize and false by default, so before initialize the US validator and US
     * state list apply.
     */
    private var isCanadian: Boolean = false

    val address1: MutableState<String> = mutableStateOf("")
    val address2: MutableState<String> = mutableStateOf("")
    val city: MutableState<String> = mutableStateOf("")
    val zip: MutableState<String> = mutableStateOf("")
    val state: MutableState<String> = mutableStateOf("")
    val subdivisionNames: MutableState<List<String>> = mutableStateOf<List<String>>(listOf())
    val isSaveEnabled: MutableState<Boolean> = mutableStateOf(false)

    fun initialize(initialData: EquipmentLocationData?, isCanadian: Boolean) {
        // Stored before setSubdivisionNames and onValidate because both read it.
        this.isCanadian = isCanadian
        setSubdivisionNames()
        // With null data the fields keep their current values.
        initialData?.let { location ->
            address1.value = location.address1
            address2.value = location.address2
            city.value = location.city
            state.value = location.state
            zip.value = location.zip
        }
        onValidate()
    }

    /**
     * Ensures that all the required fields are valid before enabling save button
     */
    fun onValidate() {
        // address2 is optional, and because && short-circuits, the zip validator runs only when
        // all four required fields are non-empty.
        isSaveEnabled.value = address1.value.isNotEmpty()
                && city.value.isNotEmpty()
                && state.value.isNotEmpty()
                && zip.value.isNotEmpty()
                && isTextValidatorsSuccess()
    }

    /**
     * Validates the zip code with the validator for the current country
     */
    private fun isTextValidatorsSuccess(): Boolean {
        // validate runs on the current zip before isSuccess is read from the same validator.
        zipTextValidator().validate(zip.value)
        return zipTextValidator().isSuccess()
    }

    /**
     * Gets the subdivision names and sets its values
     */
    fun setSubdivisionNames() {
        val subdivisionNames = UnitedStatesState.entries.map { it.subdivisionName }
        val caProvinceNames = CanadianProvince.entries.map { it.subdivisionName }
        this.subdivisionNames.value = if (isCanadian) caProvinceNames else subdivisionNames
    }

    /**
     * Returns the zip code validator for the current country
     */
    fun zipTextValidator(): TextValidator = if (isCanadian) zipCaValidator else zipUsValidator

    /**
     * Returns the location built from the current field values
     */
    fun getLocationData(): EquipmentLocationData {
        return EquipmentLocationData(
            address1 = address1.value,
            address2 = address2.value,
            city = city.value,
            state = state.value,
            zip = zip.value
        )
    }
}
