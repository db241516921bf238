/*
 * Lists the contract detail views; ContractViewData exposes the current one as a StateFlow.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

enum class ContractDetailsViewType {
    DEFAULT, PDF
}
