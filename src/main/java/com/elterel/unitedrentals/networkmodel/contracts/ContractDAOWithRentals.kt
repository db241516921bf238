/*
 * Pairs one contract's data with a list of Rental records.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class ContractDAOWithRentals(
    val data: ContractData,
    val included: List<Rental>
) {

}
