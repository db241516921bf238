/*
 * Wraps one ContractData under a data field, with no included list.
 */
package com.elterel.unitedrentals.networkmodel.contracts

data class ContractDto(
        val data: ContractData
)
