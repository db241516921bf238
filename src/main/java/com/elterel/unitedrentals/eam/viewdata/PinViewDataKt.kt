/*
 * Converts between PIN entities and view models. A Pin becomes a display model with its phone run
 * through the caller's formatter, a model can be wrapped with Compose-observable selection state,
 * and a model can be turned back into a NewPin for an account.
 */
@file:JvmName("PinViewDataKt")

package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.urshared.eam.entity.NewPin
import com.elterel.unitedrentals.urshared.eam.entity.Pin

fun Pin.toPinViewDataModel(formatPhone: (String) -> String): PinViewDataModel {
    return PinViewDataModel(
        code = pinCode,
        note = note,
        operatorGroupName = operatorGroupName,
        email = email,
        cellPhone = cellPhone,
        status = status,
        keyId = keyId,
        phoneFormatted = formatPhone(cellPhone)
    )
}

fun PinViewDataModel.toSelectablePin(isSelected: Boolean): SelectablePinViewData {
    return SelectablePinViewData(pin = this, isSelected = mutableStateOf(isSelected))
}

/**
 * Status, key id and formatted phone are not passed on; NewPin gets the account id and five fields
 * of the model.
 */
fun PinViewDataModel.toNewPin(accountId: String): NewPin {
    return NewPin.from(
        accountId,
        code,
        note,
        operatorGroupName,
        email,
        cellPhone
    )
}
