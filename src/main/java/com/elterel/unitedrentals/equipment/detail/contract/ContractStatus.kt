/*
 * Two-state contract status; each value carries the string resource shown for it and serves as a
 * rental-detail contract model.
 */
package com.elterel.unitedrentals.equipment.detail.contract

import androidx.annotation.StringRes
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract

enum class ContractStatus(@StringRes val displayLabel: Int) : RentalDetailContract.Model {
    OPEN(R.string.contract_open_label),
    NOT_OPEN(R.string.contract_not_open_label)
}
