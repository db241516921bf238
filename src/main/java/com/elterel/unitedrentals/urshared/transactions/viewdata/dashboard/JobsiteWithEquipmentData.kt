/*
 * Pairs a jobsite with its equipment and SIM-active counts and related transaction ids.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

data class JobsiteWithEquipmentData(
    val jobsite: Jobsite,
    val equipmentCount: Int,
    val simActiveCount: Int,
    val transactionIds: List<String>,
)
