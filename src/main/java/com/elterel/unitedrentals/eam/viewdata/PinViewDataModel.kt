/*
 * Display model for one PIN; phoneFormatted holds a formatted copy of cellPhone. Empty is an
 * instance with all strings blank and ACTIVE status.
 */
package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.urshared.eam.entity.PinStatus

data class PinViewDataModel(
    val code: String,
    val note: String,
    val operatorGroupName: String,
    val email: String,
    val cellPhone: String,
    val status: PinStatus,
    val keyId: String,
    val phoneFormatted: String
) {
    companion object {
        val Empty =
            PinViewDataModel("", "", "", "", "", PinStatus.ACTIVE, "", "")
    }
}
